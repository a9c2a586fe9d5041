/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served): the
 * members the app calls. It collects and sends no report anywhere.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
