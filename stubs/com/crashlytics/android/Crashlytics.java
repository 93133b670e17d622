package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash reporting kit that Fabric starts.
 */
public class Crashlytics {
}
