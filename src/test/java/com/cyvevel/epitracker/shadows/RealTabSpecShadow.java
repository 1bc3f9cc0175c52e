package com.cyvevel.epitracker.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Lets the real TabSpec.setIndicator/setContent run. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {}
