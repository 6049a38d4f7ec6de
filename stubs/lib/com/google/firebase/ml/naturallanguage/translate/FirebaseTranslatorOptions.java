// Stand-in for Firebase ML's FirebaseTranslatorOptions (Google Maven only, not served by the
// registries this build can reach). The stand-in translator ignores the language pair.
package com.google.firebase.ml.naturallanguage.translate;

public final class FirebaseTranslatorOptions {
    private FirebaseTranslatorOptions() {}

    public static final class Builder {
        public Builder setSourceLanguage(int language) {
            return this;
        }

        public Builder setTargetLanguage(int language) {
            return this;
        }

        public FirebaseTranslatorOptions build() {
            return new FirebaseTranslatorOptions();
        }
    }
}
