/*
 * Answers whether a byte count can be allocated by actually allocating it, while allocate simply
 * returns a new array of the given size.
 */
package com.belvovio.signature.internal.c.a.s.internal.memory;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

class ProbingAllocator implements Allocator {
    @Override
    public byte[] allocate(int size) {
        return new byte[size];
    }

    // Checks availability by really allocating the requested amount in chunks.
    @Override
    public final boolean canAllocate(long size) {
        IGenericList buffers = new List<>();

        try {
            while (size > 0L) {
                // A single Java array cannot exceed the int range, so requests above 2147483646
                // bytes are split into chunks sized by TypeHelper.clampToBits, and a smaller
                // remainder is taken whole; a size of zero or less skips the loop and returns
                // true.
                long consumed = size > 2147483646L ? TypeHelper.clampToBits(2147483646, 9) :
                        size;

                size -= consumed;
                // Every chunk stays referenced in the list until the finally block, so all of them
                // are live together and the probe tests the total rather than each piece.
                buffers.addItem(new byte[(int) consumed]);
            }

            return true;
        } catch (OutOfMemoryError err) {
            return false;
        } finally {
            // Runs on success and on OutOfMemoryError alike, clearing each slot so no probe buffer
            // stays reachable through the list.
            for (int idx = buffers.size() - 1; idx >= 0; --idx) {
                buffers.set_Item(idx, null);
            }
        }
    }
}
