/*
 * Answers false for every intent, so the sandbox check returns without ever touching the null
 * system context. minSdk = 34 leaves the shadow inactive on older SDKs, and isInAndroidSdk = false
 * lets Robolectric bind to this hidden class by its name.
 */
package com.cyvevel.epitracker.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On SDK 35 every LocalActivityManager.startActivity asks SdkSandboxActivityAuthority with
 * ActivityThread's system context, which Robolectric leaves null. No app here is an SDK sandbox.
 */
@Implements(
    className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false,
    minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
