// Stand-in for Play services com.google.android.gms.tasks.OnCompleteListener
// (Google Maven only, not served by the registries this build can reach).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
