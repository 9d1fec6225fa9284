/*
 * Holds a flags word and asks its owner to ensure it is initialized whenever the lower 32 bits
 * change.
 */
package com.belvovio.signature.internal.slides;

class OwnedFlags extends AbstractFormatBase {
    private long flags;
    private final PVIObject owner;

    public OwnedFlags(PVIObject owner) {
        // Starts with all lower 32 bits set.
        this.flags = 4294967295L;
        this.owner = owner;
    }

    public final long getFlags() { return this.flags; }

    // Only the lower 32 bits are compared to detect a change
    public final void setFlags(long value) {
        if ((this.flags & 4294967295L) != (value & 4294967295L)) {
            this.flags = value;
            this.notifyOwner();
        }
    }

    private void notifyOwner() {
        if (this.owner != null) {
            this.owner.ensureInitialized();
        }
    }
}
