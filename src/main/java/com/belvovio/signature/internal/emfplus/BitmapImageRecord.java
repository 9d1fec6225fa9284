/*
 * Holds a palette header and raw pixel rows for BitmapDataRecord.getSource, which reads the
 * palette entries and copies the rows in order. It cannot produce an image or bytes on its own:
 * getSource throws, so getColor throws too, and getBytes is not supported. Equality and hashing
 * compare the header and the rows element by element, and the size is the header's size plus the
 * row lengths.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.images.BitmapImage;
import com.belvovio.signature.internal.c.a.s.internal.images.Image;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public final class BitmapImageRecord extends EmfPlusDataBase
{

    private PaletteObject header;

    /**
     * Rows are copied end to end into the target pixel buffer, so their order is the pixel order.
     */
    private byte[][] imageRows;

    public final PaletteObject getHeader()
    {
        return this.header;
    }

    public final void setHeader(PaletteObject value)
    {
        this.header = value;
    }

    public final byte[][] getImageRows()
    {
        return this.imageRows;
    }

    public final void setImageRows(byte[][] value)
    {
        this.imageRows = value;
    }

    @Override
    public Bitmap getSource()
    {
        throw new WmfStrictException("Use EmfPlusBitmap.GetBitmap() instead of this.");
    }

    @Override
    public Image getColor()
    {
        // Always ends in the WmfStrictException from getSource before any BitmapImage is built.
        return new BitmapImage(getSource());
    }

    @Override
    public byte[] getBytes()
    {
        throw new NotSupportedException();
    }

    private boolean valuesEqual(BitmapImageRecord other)
    {
        // Rows compare by content, not by array identity.
        return ObjectUtils.safeEquals(this.header, other.header) && DocumentUtils.objectArraysEqual(this.imageRows, other.imageRows);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        return TypeHelper.isInstance(obj, BitmapImageRecord.class) && valuesEqual((BitmapImageRecord)obj);
    }

    @Override
    public int hashCode()
    {
        return ((this.header != null) ? (this.header.hashCode()) : 0) * 397
                ^ (this.imageRows != null ? (SystemArray.wrapNested(this.imageRows, 1, true).hashCode()) : 0);
    }

    @Override
    public int sizeInBytes()
    {
        // A null header or null rows add nothing. Example: a header of size h with rows of 4 and 6
        // bytes plus a null row gives h + 10.
        int size = 0;
        if (this.header != null)
        {
            size += this.getHeader().sizeInBytes();
        }
        if (this.imageRows != null)
        {
            for (byte[] row : this.imageRows)
            {
                if (row != null)
                {
                    size += row.length;
                }
            }
        }
        return size;
    }
}
