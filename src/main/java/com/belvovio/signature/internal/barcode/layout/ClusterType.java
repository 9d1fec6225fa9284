/*
 * Two cluster families, each carrying a fixed int value; all returns a fresh copy of values(), and
 * fromName throws IllegalArgumentException for an unknown name.
 */
package com.belvovio.signature.internal.barcode.layout;

public enum ClusterType {
    ISO_24728_Main(0),

    ISO_24723_Composite(1);

    public static ClusterType[] all() {
        return values().clone();
    }

    public static ClusterType fromName(String aName) {
        return Enum.valueOf(ClusterType.class, aName);
    }

    public int getValue() {
        return value;
    }

    private final int value;

    ClusterType(int value) {
        this.value = value;
    }
}
