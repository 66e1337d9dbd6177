package com.brisaria.hbsongshui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
