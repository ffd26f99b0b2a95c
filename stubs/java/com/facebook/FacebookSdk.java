// Stand-in for the Facebook SDK's FacebookSdk (a sign-in service that is not rebuilt here): keeps
// the application context it is initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("FacebookSdk.sdkInitialize has not been called");
        }
        return applicationContext;
    }
}
