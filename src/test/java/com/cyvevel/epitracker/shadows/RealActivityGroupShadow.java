package com.cyvevel.epitracker.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real ActivityGroup.getCurrentActivity() run (Robolectric's own returns null). */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {}
