/*
 * Contract for float buffers: get and set by int index, and get by long index, on top of
 * ArrayAccess.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.flatarrays.ArrayAccess;

public interface FloatBuffer extends ArrayAccess<Float>
{
    float getFloat(int index);

    void setFloat(int index, float value);

    float getFloatAt(long index);
}
