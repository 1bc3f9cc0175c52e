package com.cyvevel.epitracker.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost build indicators and start each tab's activity. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {}
