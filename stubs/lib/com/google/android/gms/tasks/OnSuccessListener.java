// Stand-in for Play services com.google.android.gms.tasks.OnSuccessListener
// (Google Maven only, not served by the registries this build can reach).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
