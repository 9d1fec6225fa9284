/*
 * Keeps one replaceable MemoryScope reference and hands back MemoryScope.ROOT whenever none, or
 * null, has been stored.
 */
package com.belvovio.signature.internal.allocation;

public class OptionsHolder implements ReferenceHolder {
    private MemoryScope options;

    @Override
    public final MemoryScope getReference() {
        return (this.options == null) ? MemoryScope.ROOT : this.options;
    }

    @Override
    public final void setReference(MemoryScope value) {
        this.options = value;
    }
}
