// Stand-in for Play services' com.google.android.gms.common.api.CommonStatusCodes (Google Maven
// only, not served by the registries this build can reach): the two codes SmsBroadcastRecevier
// tells apart.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
