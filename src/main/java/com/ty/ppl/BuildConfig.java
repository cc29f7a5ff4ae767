package com.ty.ppl;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
