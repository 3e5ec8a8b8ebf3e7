package com.norvavo.android.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;

/**
 * String utility methods
 */
public final class Strings {
    private Strings() {
    }

    /**
     * Returns the number of code points in a string
     *
     * @param s string to count the code points of
     * @return number of code points, or -1 if null
     */
    public static int countCodePoints(String s) {
        // Counts code points, not bytes or chars. A surrogate pair counts as 1, so "a" followed by
        // one emoji gives 2.
        return s == null ? -1 : Character.codePointCount(s, 0, s.length());
    }

    /**
     * Ensures a non-null string value
     *
     * @param s string value
     * @return non null string value
     */
    public static String ensure(String s) {
        String result;
        // Any non-empty input is returned unchanged, including whitespace-only strings.
        if (s == null || s.length() == 0) {
            result = "";
        } else {
            result = s;
        }
        return result;
    }

    /**
     * Returns true if a String is null, empty or only whitespace, false otherwise
     *
     * @param str String to test
     * @return true/false
     */
    public static boolean isEmptyString(String str) {
        // Treats whitespace-only strings as empty as well, e.g. " \t" returns true.
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                if (!Character.isWhitespace(str.charAt(i))) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Joins a collection of strings
     *
     * @param collection collection of strings
     * @param separator  separator to put between strings
     * @return joined string
     */
    public static String join(Collection<?> collection, String separator) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = collection.iterator();
        // The separator goes only between elements. An empty collection yields "", and a null
        // element is appended as "null".
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            if (!iterator.hasNext()) {
                break;
            }
            builder.append(separator);
        }
        return builder.toString();
    }

    /**
     * Joins an array of strings
     *
     * @param strings   array of strings to join
     * @param separator separator to put between strings
     * @return joined string
     */
    public static String join(String[] strings, String separator) {
        Collection<String> stringCollection = new ArrayList<String>();
        // A null array throws NullPointerException here.
        for (String string : strings) {
            stringCollection.add(string);
        }
        return join(stringCollection, separator);
    }

    /**
     * Returns an MD5 string hash representation of a string value
     *
     * @param s string to represent as md5 hex string
     * @return string hash representation
     */
    public static String md5Hex(String s) {
        String md5String = null;
        byte[] md5Bytes;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            // Any failure, including a null input, makes the method return null rather than throw.
            md5Bytes = messageDigest.digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
        // BigInteger drops leading zero digits, so a digest starting with byte 0x0a gives 31 hex
        // chars. The loop pads it back to the 32 that 128 bits need.
        md5String = new BigInteger(1, md5Bytes).toString(16);
        while (md5String.length() < 32) {
            md5String = "0" + md5String;
        }
        return md5String;
    }

    /**
     * Returns a random string value
     *
     * @return random string
     */
    public static String randomString() {
        UUID uuid = UUID.randomUUID();
        String uuidString = uuid.toString();
        // Yields a 32-character lowercase hex string derived from a random UUID.
        return md5Hex(uuidString);
    }

}
