// Stand-in for Firebase ML's on-device translator (Google Maven only, not served by the
// registries this build can reach). No served package translates, so translate hands back the
// text it is given and there is no model to download; both tasks are already complete.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseTranslator {
    public Task<String> translate(String text) {
        return Tasks.forResult(text);
    }

    public Task<Void> downloadModelIfNeeded() {
        return Tasks.forResult(null);
    }
}
