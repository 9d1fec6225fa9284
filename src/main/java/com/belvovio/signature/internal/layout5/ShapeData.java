/*
 * Holds a byte array, a RectF descriptor and a boolean flag, each fixed at construction and
 * returned by its getter.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeData {
    private byte[] bytes;
    private com.belvovio.signature.internal.document.layout.internal.RectF descriptor;
    private boolean flagged;

    ShapeData(byte[] bytes, com.belvovio.signature.internal.document.layout.internal.RectF descriptor, boolean flagged) {
        this.bytes = bytes;
        this.descriptor = descriptor;
        this.flagged = flagged;
    }

    /**
     * Returns the same array passed to the constructor, not a copy, so changes made through it
     * show up here.
     */
    final byte[] getBytes() {
        return this.bytes;
    }

    final com.belvovio.signature.internal.document.layout.internal.RectF getDescriptor() {
        return this.descriptor;
    }

    final boolean isFlagged() {
        return this.flagged;
    }
}
