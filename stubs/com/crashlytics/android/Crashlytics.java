// Stand-in for Crashlytics, which can't be had here: crash() throws, as the real crash would.
package com.crashlytics.android;

public class Crashlytics {

    private static final Crashlytics instance = new Crashlytics();

    public static Crashlytics getInstance() {
        return instance;
    }

    public void crash() {
        throw new RuntimeException("Crashlytics test crash");
    }
}
