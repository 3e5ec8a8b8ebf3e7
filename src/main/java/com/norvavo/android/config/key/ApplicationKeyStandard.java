package com.norvavo.android.config.key;

import android.text.TextUtils;

import com.norvavo.android.config.Configuration;

/**
 * A key without the V1 structure. It is sent to the server as it is and changes nothing in the
 * configuration: the default server, no beta.
 */
public class ApplicationKeyStandard extends ApplicationKey {

    public ApplicationKeyStandard(Configuration configuration) {
        super(configuration);
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(configuration.apiKey);
    }

    @Override
    public void apply() {
    }
}
