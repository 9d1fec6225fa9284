/*
 * Carries an arbitrary byte payload under a key with a type tag chosen by the caller. It writes
 * the tag and then the bytes as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public final class RawDataValue extends DescriptorItem
{
    public RawDataValue(DescriptorString key, int tag)
    {
        super(key);
        // The tag is fixed at construction, and both typeTag() and writeBody report this same
        // value.
        this.tag = tag;
    }

    private final int tag;

    @Override
    public int typeTag()
    {
        return this.tag;
    }


    private byte[] data;

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] value)
    {
        this.data = value;
    }

    @Override
    public int size()
    {
        int size = this.headerSize();
        // A null payload adds nothing, so the size is just the header size.
        if (data != null)
        {
            size += data.length;
        }
        return size;
    }

    @Override
    protected void writeBody(DataWriter writer)
    {
        writer.write(ByteConverter.toBytes(tag));
        writer.write(data);
    }
}
