/*
 * Serves a primitive pixel array to its PixelSequence as exactly one segment per pass. The segment
 * is a view straight over the array when the range covers the whole array or is not strided;
 * otherwise it is a copy of the range in a temporary array. The next moveNext ends the pass,
 * writes any copy back unless the sequence is read-only, and resets so a new pass can start.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ArrayPixelEnumerator<T> extends PixelSourceBase<T> {
    private final Class<T> elementType;
    private final Object array;
    private Object copyBuffer;
    private boolean finished;

    public ArrayPixelEnumerator(Class<T> elementType, Object array, PixelSequence<T> owner) {
        super(owner);
        this.elementType = elementType;
        this.array = array;
    }

    @Override
    public boolean moveNext() {
        if (finished) {
            return false;
        }

        // A current segment means it was already handed out, so this call ends the pass; changes
        // made to a copied segment reach the array only through this write-back.
        if (sequence.getCurrent() != null) {
            if (copyBuffer != null && !sequence.readOnly) {
                BaseArray.copy(copyBuffer, 0, array, (int)sequence.elementOffset, (int)sequence.elementCount);
            }

            resetState();
            return false;
        }

        if (sequence.fullRange || !sequence.strided) {
            sequence.setCurrent(new BufferSegment<T>(array, sequence.elementOffset, sequence.elementCount, sequence.bounds));
        } else {
            // The copy holds just elementCount elements, so the segment built from it starts at
            // index 0.
            copyBuffer = TypeHelper.createArray(elementType, new int[] { (int)sequence.elementCount });
            BaseArray.copy(array, (int)sequence.elementOffset, copyBuffer, 0, (int)sequence.elementCount);
            sequence.setCurrent(new BufferSegment<T>(copyBuffer, sequence.bounds));
        }

        return true;
    }

    @Override
    public void resetState() {
        sequence.setCurrent(null);
        finished = false;
        copyBuffer = null;
    }
}
