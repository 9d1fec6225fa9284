/*
 * Contract for int buffers with element get and set by both int and long index, over ArrayAccess.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface IntBuffer extends ArrayAccess<Integer> {
    int getInt(int index);

    void setInt(int index, int value);

    int getIntAt(long index);

    void setIntAt(long index, int value);
}
