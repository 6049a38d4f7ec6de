/*
 * Holds a single shared INSTANCE and no other state or behaviour.
 */
package com.ta.jaws.Utils;

public final class SmsBroadcastRecevierListener{
    public static final SmsBroadcastRecevierListener INSTANCE = new SmsBroadcastRecevierListener();

    private SmsBroadcastRecevierListener() {
    }
}
