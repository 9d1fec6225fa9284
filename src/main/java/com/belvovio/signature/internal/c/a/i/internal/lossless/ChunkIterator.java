package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.collections.ComplexArray;

/**
 * Presents the items of a linked chain of PixOrCopyBlock chunks as one sequence, chunk by chunk.
 */
public class ChunkIterator {
    private ComplexArray<PixOrCopy> items;
    private PixOrCopyBlock chunks;

    /// <summary>
    /// Initializes a new instance of the <see cref="ChunkIterator"/> class.
    /// </summary>
    /// <param name="source">The source.</param>
    ChunkIterator(PixOrCopyRefs source) {
        this.chunks = source.getFirstBlock();
        // A source without blocks leaves items null, so tryAdvance returns false at once.
        if (source.getFirstBlock() != null) {
            items = chunks.getBuffer();
            count = chunks.getCount();
        } else {
            items = null;
            count = 0;
        }
    }

    private int index;
    private int count;

    /// <summary>
    /// Gets the current item.
    /// </summary>
    final PixOrCopy getCurrent() {
        return current;
    }

    /// <summary>
    /// Sets the current item.
    /// </summary>
    final void setCurrent(PixOrCopy value) {
        current = value;
    }

    private PixOrCopy current;

    /// <summary>
    /// Moves to next.
    /// </summary>
    void moveNext() {
        index++;
        // Reaching the chunk's count moves to the next block and resets index to 0.
        if (index == count) {
            loadNextChunk();
        }
    }

    /// <summary>
    /// Tries to advance.
    /// </summary>
    boolean tryAdvance() {
        // Reads the item at index without advancing. Returns false once the chain is exhausted or
        // the slot holds null.
        if (items != null) {
            current = items.get(index);
            return current != null;
        }
        return false;
    }

    /// <summary>
    /// Loads the next chunk.
    /// </summary>
    private void loadNextChunk() {
        PixOrCopyBlock nextblock = chunks.getNext();

        // take the items of the next block.
        items = nextblock == null ? null : nextblock.getBuffer();
        count = nextblock == null ? 0 : nextblock.getCount();

        chunks = nextblock;
        index = 0;
    }
}
