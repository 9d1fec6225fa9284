/*
 * Models a bitmap header record whose generation and size are fixed by one flag: with bit 14 set
 * the core layout applies, otherwise the larger one. The getters work out the value from the flag
 * on each call. The setters accept only the value that matches the current flag and throw
 * InvalidDataException for any other. Because that check reads the flag, callers must call
 * setCoreHeader before setSize or setGeneration. Width, height and a rectangle are kept alongside
 * as plain state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class Os22xHeader extends PdfVisitor
{
    private static final int SIZE_24 = 24;
    private static final int SIZE_16 = 16;
    private static final int SIZE_36 = 36;
    private static final int SIZE_28 = 28;

    public Os22xHeader(final PdfObjectBase pdfObject)
    {
        super(pdfObject);
    }

    // the expected value depends on flag bit 14
    @Override
    public int getGeneration()
    {
        final int sizeToReturn;
        if (isCoreHeader())
        {
            sizeToReturn = SIZE_16;
        }
        else
        {
            sizeToReturn = SIZE_24;
        }
        return sizeToReturn;
    }

    @Override
    public void setGeneration(int value)
    {
        // Accepts only 16 with the core flag set and only 24 without it, so passing 24 while the
        // flag is set throws with a message that ends in the formatted value.
        if (isCoreHeader() && value == SIZE_16)
        {
            super.setSize(value);
        }
        else if (!isCoreHeader() && value == SIZE_24)
        {
            super.setSize(value);
        }
        else
        {
            throw new InvalidDataException(StringUtils.concat(new String[]{"Invalid value: ", IntFormatter.format(value)}));
        }
    }

    public boolean isCoreHeader()
    {
        return isFlagSet(14);
    }

    public void setCoreHeader(boolean value)
    {
        setFlag(14, value);
    }

    public byte getKind()
    {
        return super.getFlagsByte();
    }

    public void setKind(byte value)
    {
        super.setFlagsByte(value);
    }

    @Override
    public int getSize()
    {
        // Does not read any stored size: it returns 28 when the core flag is set and 36 otherwise.
        final int sizeToReturn;
        if (isCoreHeader())
        {
            sizeToReturn = SIZE_28;
        }
        else
        {
            sizeToReturn = SIZE_36;
        }
        return sizeToReturn;
    }

    @Override
    public void setSize(int value)
    {
        if (isCoreHeader() && value == SIZE_28)
        {
            super.setSize(value);
        }
        else if (!isCoreHeader() && value == SIZE_36)
        {
            super.setSize(value);
        }
        else
        {
            // Unlike setGeneration, this message does not include the rejected value.
            throw new InvalidDataException("Invalid value");
        }
    }

    private float width;

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float value)
    {
        width = value;
    }

    private float height;

    public float getHeight()
    {
        return height;
    }

    public void setHeight(float value)
    {
        height = value;
    }

    private final RectangleF2 rect = new RectangleF2();

    public RectangleF2 getRect()
    {
        return rect;
    }

    public void setRect(RectangleF2 value)
    {
        // Writes into the final rect in place, so a reference returned by getRect stays live.
        value.CloneTo(rect);
    }
}
