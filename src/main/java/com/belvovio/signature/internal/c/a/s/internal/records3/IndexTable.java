/*
 * Holds a base index, a length and an indices array; assigning the array also sets length.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class IndexTable extends RecordBase
{
    private int baseIndex;

    public final void setBaseIndex(int value)
    {
        this.baseIndex = value;
    }

    private int length;

    public final int getLength()
    {
        return this.length;
    }

    public final void setLength(int value)
    {
        this.length = value;
    }

    // Index values; setting them also updates the length.
    private int[] indices;

    /**
     * A null array throws NullPointerException; a five-element array sets length to 5, replacing
     * any earlier setLength value.
     */
    public final void setIndices(int[] value)
    {
        indices = value;
        length = indices.length;
    }
}
