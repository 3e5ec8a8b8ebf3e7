/*
 * Lists the kinds of attachment a report can carry, and isSupported checks a kind against the
 * supported list that the injector provides.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;

public enum AttachmentType {
    SCREENSHOT,
    CAMERA,
    GALLERY,
    VIDEO;

    public static boolean isSupported(AttachmentType type) {
        boolean result = false;
        // Compares by identity, so the method returns true only when the exact constant appears in
        // the injected list.
        for (AttachmentType supportedType : DaggerInjector.get().getSupportedAttachmentTypes()) {
            if (supportedType == type) {
                result = true;
                break;
            }
        }
        return result;
    }

}
