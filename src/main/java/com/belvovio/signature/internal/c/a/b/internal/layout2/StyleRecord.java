/*
 * Links a ReferenceEntry to a Packet of attributes. Both are held by reference and may be null
 * until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class StyleRecord extends Node2 {
    private ReferenceEntry reference;
    private Packet attributes;

    public final ReferenceEntry getReference() {
        return reference;
    }

    public final void setReference(ReferenceEntry value) {
        reference = value;
    }

    public final Packet getAttributes() {
        return attributes;
    }

    public final void setAttributes(Packet value) {
        attributes = value;
    }
}
