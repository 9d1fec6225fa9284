/*
 * Base class for pixel buffers with a fixed size and channel count. It computes the row stride
 * once at construction and checks lengths in getPixelBytes and setPixels. Storage itself is left
 * to subclasses through readBytes, writeBytes and toBytes. needsCopy lets a subclass ask for the
 * incoming array to be cloned before writeBytes sees it.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class ImageData2
{
    private final int channels;
    private final int stride;
    private final Size size = new Size();

    protected ImageData2(Size size, int channelCount)
    {
        this.copySize(size);
        this.channels = channelCount;
        this.stride = PsdStreamUtils.computeRowBytes(size, this.channels);
    }

    public final int getChannels()
    {
        return this.channels;
    }

    public final int getStride()
    {
        return this.stride;
    }

    public final Size getSize()
    {
        return this.size;
    }

    private void copySize(Size from)
    {
        // Fills this object's own Size from the argument instead of keeping the caller's
        // reference.
        from.CloneTo(this.size);
    }

    protected abstract boolean needsCopy();

    public byte[] getPixelBytes()
    {
        long expected = (long) this.stride * this.size.getHeight();
        PsdStreamUtils.validateByteArrayLength(expected);
        byte[] array = new byte[(int)expected];
        this.readBytes(array);
        return array;
    }

    public abstract byte[] toBytes();

    public final void setPixels(byte[] array)
    {
        long expected = (long) this.stride * this.size.getHeight();
        // The length must match exactly. For example, stride 12 and height 4 require 48 bytes, and
        // 47 or 49 throws ArgumentException.
        if (array.length != expected)
        {
            throw new ArgumentException("Array length is not equal to image length.", "array");
        }

        if (this.needsCopy())
        {
            array = TypeHelper.castTo(array.clone(), byte[].class);
        }

        this.writeBytes(array);
    }

    public abstract void writeBytes(byte[] array);

    public abstract void readBytes(byte[] array);
}
