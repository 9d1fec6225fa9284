/*
 * Provides one shared instance through INSTANCE and declares no other state.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

/** Shared default instance. */
public class Sentinel {
    public static final Sentinel INSTANCE = new Sentinel();
}
