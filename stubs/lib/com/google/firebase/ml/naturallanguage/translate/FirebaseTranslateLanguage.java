// Stand-in for Firebase ML's FirebaseTranslateLanguage (Google Maven only, not served by the
// registries this build can reach): the two languages the app names.
package com.google.firebase.ml.naturallanguage.translate;

public final class FirebaseTranslateLanguage {
    public static final int EN = 11;
    public static final int HI = 22;

    private FirebaseTranslateLanguage() {}
}
