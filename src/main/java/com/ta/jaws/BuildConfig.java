package com.ta.jaws;

/** The build's constants (this build does not generate BuildConfig). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.ta.jaws";
}
