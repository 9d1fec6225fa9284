/*
 * A node of kind 3 that holds a reference to a GlueNode2. release disposes that glue, a missing
 * reference makes the node empty, and sameAs also requires both nodes to point at the very same
 * glue object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

final class PointerNode extends Node2 {
    private GlueNode2 handle;

    PointerNode(int subType, GlueNode2 pointer) {
        super(3, subType);
        handle = pointer;
    }

    PointerNode(int subType, GlueNode2 pointer, byte data) {
        super(3, subType, data);
        handle = pointer;
    }

    GlueNode2 getHandle() {
        return handle;
    }

    void setHandle(GlueNode2 value) {
        handle = value;
    }

    @Override
    void release() {
        if (handle != null) {
            handle.dispose();
        }
    }

    @Override
    boolean isEmpty() {
        return handle == null;
    }

    @Override
    boolean sameAs(Node2 other, boolean compareContents) {
        // A node with no handle never matches, not even another node without a handle; handles are
        // compared by reference, not by the glue's contents.
        if (!super.sameAs(other, compareContents)) {
            return false;
        }

        if (handle == null) {
            return false;
        }

        PointerNode pn = TypeConverter.cast(other, PointerNode.class);
        if (pn == null) {
            return false;
        }

        return handle == pn.handle;
    }
}
