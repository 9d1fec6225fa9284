/*
 * Holds a single compile-time debug switch for the imaging package, set to false.
 */
package com.belvovio.signature.internal.c.a.b.internal.imaging;

public class FeatureFlags {
    public static final boolean DEBUG = false;
}
