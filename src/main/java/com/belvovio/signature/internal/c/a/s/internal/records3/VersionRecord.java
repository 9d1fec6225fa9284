/*
 * Stores major, minor and patch numbers through setters only, with no ordering or comparison
 * logic.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class VersionRecord extends SimpleRecord {
    private int major;
    private int minor;
    private int patch;

    public final void setMajor(int value) {
        major = value;
    }

    public final void setMinor(int value) {
        minor = value;
    }

    public final void setPatch(int value) {
        patch = value;
    }
}
