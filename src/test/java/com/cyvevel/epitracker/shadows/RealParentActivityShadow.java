/*
 * Answers getParent() from the real Activity's private mParent field, read by reflection, instead
 * of from Robolectric's own state. A top-level activity was attached with no parent, so it still
 * gets null.
 */
package com.cyvevel.epitracker.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Lets getParent() return the group that hosts a screen (Robolectric's own returns null). */
@Implements(Activity.class)
public class RealParentActivityShadow extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
