/*
 * Holds two state flags: enabled starts true, modified starts false, and this code only reads
 * them.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

public final class StateFlags {
    public StateFlags() {
        this.enabled = true;
    }

    public final boolean getModified() {
        return this.modified;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    private boolean modified;

    private boolean enabled;
}
