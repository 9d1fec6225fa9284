/*
 * Bitmap record holding position and size as longs plus a raw byte payload, from which setData
 * derives a string from the first width bytes and an array of the height bytes that follow.
 * Equality and hashing cover all seven fields, the derived ones included, and require the exact
 * same runtime type.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class BitmapRecord extends com.belvovio.signature.internal.c.a.s.internal.metafile.AbstractRecord
{
    private long left;

    public final long getLeft()
    {
        return left;
    }

    public final void setLeft(long value)
    {
        left = value;
    }

    private long top;

    public final long getTop()
    {
        return top;
    }

    public final void setTop(long value)
    {
        top = value;
    }

    private long width;

    public final long getWidth()
    {
        return width;
    }

    public final void setWidth(long value)
    {
        width = value;
    }

    private long height;

    public final long getHeight()
    {
        return height;
    }

    public final void setHeight(long value)
    {
        height = value;
    }

    private byte[] data;

    public final byte[] getData()
    {
        return data;
    }

    /**
     * width and height must be set before this call, since both are read here and later changes to
     * them do not refresh text or extra; data must hold at least width+height bytes.
     */
    public final void setData(byte[] value)
    {
        data = value;
        // The casts to int keep only the low 32 bits of width and height.
        text = com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getString(data, 0, (int) width);

        byte[] bytes = new byte[(int) height];
        // Example: width 3, height 2 and five data bytes give text from bytes 0 to 2 and extra
        // holding bytes 3 and 4.
        com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy.copy(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(data), (int) width, com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(bytes), 0, (int) height);
        extra = bytes;
    }

    /**
     * text and extra have no accessors; they are set only by setData and read only by equality and
     * hashing.
     */
    private String text;

    private byte[] extra;


    public BitmapRecord(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader parent)
    {
        super(parent);
    }


    protected final boolean equalsFields(com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord obj)
    {
        return super.equalsFields(obj) && left == obj.left && top == obj.top && width == obj.width && height == obj.height
                && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(data, obj.data)
                && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.stringEquals(text, obj.text)
                && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(extra, obj.extra);
    }


    @Override
    public boolean equals(Object obj)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Comparing runtime types means a subclass instance never equals a BitmapRecord, even with
        // the same fields.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
        {
            return false;
        }
        return this.equalsFields((BitmapRecord) obj);
    }

    @Override
    public int hashCode()
    {
        int hashCode = super.hashCode();
        // Each step multiplies the running hash by 397 and XORs in the next field; longs
        // contribute only their low 32 bits.
        hashCode = (hashCode * 397) ^ (int) left;
        hashCode = (hashCode * 397) ^ (int) top;
        hashCode = (hashCode * 397) ^ (int) width;
        hashCode = (hashCode * 397) ^ (int) height;
        hashCode = (hashCode * 397) ^ (data != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(data).hashCode() : 0);
        hashCode = (hashCode * 397) ^ (text != null ? text.hashCode() : 0);
        hashCode = (hashCode * 397) ^
                (extra != null ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(extra).hashCode() : 0);

        return hashCode;
    }
}
