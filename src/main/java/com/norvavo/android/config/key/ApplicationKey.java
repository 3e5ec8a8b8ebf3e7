/*
 * Chooses how the configured API key is read and applied. newInstance tries the version 1 parser,
 * then the standard one, and falls back to an empty key, returning the first candidate whose
 * isValid is true. Callers then call apply on the returned key.
 */
package com.norvavo.android.config.key;

import com.norvavo.android.config.Configuration;

import java.util.zip.Adler32;

public abstract class ApplicationKey {

    Configuration configuration;

    /**
     * Returns 0 for null. Otherwise it returns the Adler-32 of the string's bytes in the platform
     * default charset.
     */
    public static long adler32(String str) {
        if (str == null) {
            return 0;
        }
        Adler32 adler32 = new Adler32();
        byte[] bytes = str.getBytes();
        adler32.update(bytes, 0, bytes.length);
        return adler32.getValue();
    }

    public static String checksumAdler32(String text) {
        return Long.toHexString(adler32(text));
    }

    public abstract void apply();

    public static ApplicationKey newInstance(Configuration configuration) {
        ApplicationKey ak = new ApplicationKeyV1(configuration);
        if (ak.isValid()) {
            return ak;
        }
        ak = new ApplicationKeyStandard(configuration);
        if (ak.isValid()) {
            return ak;
        }
        return new ApplicationKeyEmpty();
    }

    public abstract boolean isValid();

    ApplicationKey(Configuration configuration) {
        this.configuration = configuration;
    }
}
