/*
 * Tracks a position inside a RunPart: the run plus an index into its text, where a run without
 * text counts as one unit long. Writable instances move through set, setToFirst, setToLast and
 * reset. An instance from createReadOnly keeps no position of its own; it reads its parent's node
 * and index on every call, so it follows the parent as the parent moves, and it throws on any
 * attempt to move it. Equality compares the run by reference and the index by value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ChunkIndex
{
    private RunPart node;
    private int index;
    /**
     * When non-null, this instance is a read-only view and the node and index fields above are
     * ignored.
     */
    private ChunkIndex parent;

    ChunkIndex() throws Exception {
        this.reset();
    }

    ChunkIndex(final RunPart node, final int index) throws Exception {
        this.set(node, index);
    }

    final RunPart getNode() {
        if (this.parent == null) {
            return this.node;
        }
        return this.parent.node;
    }

    final int getIndex() {
        if (this.parent == null) {
            return this.index;
        }
        return this.parent.index;
    }

    final void set(final RunPart node, final int index) throws Exception {
        this.setNode(node);
        this.setIndex(index);
    }

    final void setToLast(final RunPart node) throws Exception {
        this.setNode(node);
        // A text length of 5 gives index 4. A run with empty text gives 0 rather than -1, and so
        // does a run without text, since its length counts as 1.
        this.setIndex(Math.max(0, getLength(this.getNode()) - 1));
    }

    final void setToFirst(final RunPart node) throws Exception {
        this.setNode(node);
        this.setIndex(0);
    }

    final void reset() throws Exception {
        this.setNode(null);
        // A null node is the cleared state that isEmpty checks, and the index is parked at
        // Integer.MIN_VALUE.
        this.setIndex(-2147483648);
    }

    final boolean isEmpty() {
        return this.getNode() == null;
    }

    /**
     * An empty position is never last; with a text length of 5, index 4 and above count as last.
     */
    final boolean isLast() throws Exception {
        return !this.isEmpty() && this.getIndex() >= getLength(this.getNode()) - 1;
    }

    private static int getLength(final RunPart run) throws Exception {
        if (run.hasText()) {
            return run.getTextLength();
        }
        return 1;
    }

    final int getValue() throws Exception {
        // A run of length 0 or 1, including a run without text, yields the run's own code point
        // instead of indexing into its text.
        if (getLength(this.getNode()) <= 1) {
            return this.getNode().getCodePoint();
        }
        return this.getNode().getCodePointAt(this.getIndex());
    }

    final char getCharacter() throws Exception {
        return this.getNode().getCharAt(this.getIndex());
    }

    static ChunkIndex createReadOnly(final ChunkIndex parent) throws Exception {
        final ChunkIndex chunkIndex = new ChunkIndex();
        // The parent is assigned after construction because the constructor's reset passes through
        // checkWritable, which would throw if the parent were already set.
        chunkIndex.parent = parent;
        return chunkIndex;
    }

    private void checkWritable() throws Exception {
        if (this.parent != null) {
            throw new Exception("ChunkIndex, instance is read-only");
        }
    }

    private void setNode(final RunPart node) throws Exception {
        this.checkWritable();
        this.node = node;
    }

    private void setIndex(final int index) throws Exception {
        this.checkWritable();
        this.index = index;
    }

    final boolean equalsChunk(final ChunkIndex other) {
        if (ObjectUtil.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, other)) {
            return true;
        }
        return this.getNode() == other.getNode() && this.getIndex() == other.getIndex();
    }

    @Override
    public final boolean equals(final Object o) {
        return this.equalsChunk(ObjectUtil.tryCast(o, ChunkIndex.class));
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
