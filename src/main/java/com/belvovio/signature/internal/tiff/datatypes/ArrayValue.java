/*
 * Provides the shared sizing and writing logic for TIFF entries whose value is a typed array.
 * Subclasses supply the array and the byte size of one element. From these the count and the
 * out-of-line size are derived, and writeValues decides whether the 4-byte value field of the
 * entry holds an offset or the elements themselves.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.imaging.codec.engine.internal.conversion.Operators;
import com.belvovio.signature.internal.imaging.codec.engine.internal.io.TiffStream;

public abstract class ArrayValue extends com.belvovio.signature.internal.imaging.codec.engine.internal.tiff5.TiffDataType
{
    public abstract long getElementSize();

    public abstract com.belvovio.signature.internal.imaging.codec.engine.internal.arrayutil.SystemArray getArrayObject();

    @Override
    public final long getCount()

    {
        long count = 0;
        if (this.getArrayObject() != null)
        {
            count = Operators.castToUInt32(this.getArrayObject().getLength(), 9);
        }

        return count;
    }

    @Override
    public final long getValueSize()
    {
        // The total is element size times count, reported as 0 when it fits the 4-byte value
        // field; for example 3 shorts give 6 bytes and go out of line, while 2 shorts give 4 bytes
        // and report 0.
        long size = Operators.castToUInt32(Operators.castToUInt32(this.getElementSize(), 10) * Operators.castToUInt32(this.getCount(), 10), 10);
        if (Operators.castToUInt32(size, 10) <= 4)
        {
            size = 0;
        }

        return size;
    }

    /// <summary>Initializes a new instance of the <see cref="ArrayValue"/> class.</summary>
    /// <param name="tag">The tag.</param>
    protected ArrayValue(int tag)
    {
        super(tag);
    }

    @Override
    protected final void writeValues(TiffStream dataStream, long offsetToValue)

    {
        if (Operators.castToUInt32(this.getValueSize(), 10) > 0)
        {
            dataStream.writeUInt32(offsetToValue);
        }
        else
        {
            if (this.getArrayObject() == null)
            {
                // No elements: fill the value field with zero.
                dataStream.writeInt32(0);
            }
            else
            {
                this.writeElements(dataStream);
            }
        }
    }

    protected abstract void writeElements(TiffStream dataStream);
}
