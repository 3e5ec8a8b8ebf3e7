package com.norvavo.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Lets Activity.showDialog(int, Bundle) run the framework's own code under Robolectric. The default
 * ShadowActivity asks only onCreateDialog(int), so an activity that builds its managed dialog in
 * onCreateDialog(int, Bundle), as the SDK's screenshot editor does, shows nothing there. Named in
 * the @Config of the tests that need it.
 */
@Implements(Activity.class)
public class RealManagedDialogs extends ShadowActivity {

    @RealObject
    private Activity realActivity;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        return reflector(ActivityDirect.class, realActivity).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface ActivityDirect {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
