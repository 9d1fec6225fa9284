/*
 * A character node that pairs a character code, passed to the Node2 base, with a TexGlue
 * reference. It counts as a boundary when that reference is the shared TexGlue.zero instance, and
 * it matches another node only when both share the very same glue object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

final class CharNode2 extends Node2 {
    private TexGlue charRef;

    CharNode2(int character, TexGlue charRef) {
        super(0, character);
        this.charRef = charRef;
    }

    CharNode2(int character, TexGlue charRef, byte font) {
        super(0, character, font);
        this.charRef = charRef;
    }

    TexGlue getCharRef() {
        return charRef;
    }

    void setCharRef(TexGlue charRef) {
        this.charRef = charRef;
    }

    @Override
    boolean isBoundary() {
        // The test is by identity, so a distinct glue with zero values is not a boundary.
        return charRef == TexGlue.zero;
    }

    @Override
    void clearCharRef() {
        charRef = null;
    }

    @Override
    boolean matches(Node2 other, boolean includeGlue) {
        if (!super.matches(other, includeGlue))
            return false;
        // Once clearCharRef has run, this node matches nothing, not even another cleared node.
        if (charRef == null)
            return false;
        CharNode2 p = TypeConverter.tryCast(other, CharNode2.class);
        // The other node must also be a CharNode2 and must hold the same glue object.
        return (p != null) && (charRef == p.charRef);
    }
}
