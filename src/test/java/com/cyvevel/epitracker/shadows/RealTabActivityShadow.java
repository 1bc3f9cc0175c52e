package com.cyvevel.epitracker.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets the real TabActivity run, so getTabHost() is the layout's TabHost. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivity {}
