/*
 * A Marker for a holder, built with null as its second base argument, that also carries a
 * LineBreaker2 returned by getOwner.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

public class OwnerHolder extends Marker {
    private LineBreaker2 owner;
    public OwnerHolder(LayoutItem holder, LineBreaker2 owner) {
        super(holder, null);
        this.owner = owner;
    }

    public final LineBreaker2 getOwner() {
        return owner;
    }
}
