package com.norvavo.android.config.key;

/**
 * Stands for a missing or unusable key: never valid, and applying it changes nothing.
 */
public class ApplicationKeyEmpty extends ApplicationKey {

    public ApplicationKeyEmpty() {
        super(null);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void apply() {
    }
}
