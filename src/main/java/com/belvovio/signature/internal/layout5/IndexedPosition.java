/*
 * Ties a frame to a fixed offset and exposes the frame's range shifted back by that offset. It
 * also carries a position value that callers set and read.
 */
package com.belvovio.signature.internal.layout5;

final class IndexedPosition {
    private Frame owner;
    /**
     * Integer.MIN_VALUE marks a position that has not been set yet, which isUnset tests, so that
     * value cannot serve as a real position.
     */
    private int cachedPosition = Integer.MIN_VALUE;
    private int offset;

    IndexedPosition(Frame owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    final Frame getOwner() {
        return owner;
    }

    final int getStartOffset() throws Exception {
        return owner.getRange().getStartOffset() - offset;
    }

    final int getEndOffset() throws Exception {
        return owner.getRange().getEndOffset() - offset;
    }

    final int getCachedPosition() {
        return cachedPosition;
    }

    final void setCachedPosition(int value) {
        cachedPosition = value;
    }

    final boolean isUnset() {
        return cachedPosition == Integer.MIN_VALUE;
    }
}
