// Stand-in for Play services com.google.android.gms.tasks.OnFailureListener
// (Google Maven only, not served by the registries this build can reach).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
