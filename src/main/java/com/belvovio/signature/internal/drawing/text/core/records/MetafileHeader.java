/*
 * Record with a fixed signature, a size and an int array of entries.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

import com.belvovio.signature.internal.drawing.text.core.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

public final class MetafileHeader extends Record {
    private int size;
    private int[] entries;

    /**
     * The signature is a constant, not a field, so no instance can hold another value.
     */
    public int getSignature() {
        return 134248036;
    }

    /**
     * This setter only validates: the matching value is accepted and nothing is stored, and any
     * other value throws ArgumentOutOfRangeException2.
     */
    public void setSignature(int value) {
        if (value != getSignature()) {
            throw new ArgumentOutOfRangeException2("value", "Signature must be set to 0x08007664");
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public int[] getEntries() {
        return entries;
    }

    public void setEntries(int[] value) {
        entries = value;
    }

    @Override
    public CloneableObject copy() {
        MetafileHeader clone = (MetafileHeader) super.copy();

        // The entries array is duplicated so the clone and the original can change elements
        // independently; a null array stays null.
        clone.entries = entries == null ? null : entries.clone();

        return clone;
    }

}
