package com.ixrotor.vmwidget;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
