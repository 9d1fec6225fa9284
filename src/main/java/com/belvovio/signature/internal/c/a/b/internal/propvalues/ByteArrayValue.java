/*
 * Holds a tag's value as an array of signed bytes and moves it between the tag and a data stream.
 * readValue takes up to four bytes straight from the entry slot and reads longer data from the
 * 32-bit offset stored there. measure writes only the out-of-line data, and writeOutOfLine fills
 * the four-byte slot for short arrays. setValue, setBytes and readValue all replace the single
 * values field that the other methods read.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataReader;
import com.belvovio.signature.internal.c.a.b.internal.streams.DataWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ArrayHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;

public final class ByteArrayValue extends ArrayTag
{
    private byte[] values;

    /**
     * Keeps only the low 16 bits of the id, so 0x10110 becomes 0x0110.
     */
    public ByteArrayValue(int tagId)
    {
        super(tagId & 0xffff);
    }

    public final byte[] getBytes()
    {
        return this.values;
    }

    public final void setBytes(byte[] value)
    {
        this.values = value;
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.wrap(this.values);
    }

    @Override
    public long elementSize()
    {
        return 1;
    }

    @Override
    public int getType()
    {
        return 6;
    }

    @Override
    public Object getValue()
    {
        return this.values;
    }

    @Override
    public void setValue(Object value)
    {
        // Null is accepted and clears the value; any other type, such as an int array, throws.
        if ((value != null) && !TypeHelper.isInstanceOf(value, byte[].class)) {
            throw new ArgumentException2("Only signed byte array is supported.");
        }
        this.values = TypeHelper.asType(value, byte[].class);
    }

    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long written = 0L;
        long length = DotNetArray.wrap(this.values).getLongLength();
        // Arrays of four bytes or fewer live in the entry itself, so nothing goes out of line and
        // 0 is returned; a 10-byte array is written and 10 is returned.
        if ((this.values != null) && (length > 4L))
        {
            written = length;
            dataStream.writeSBytes(this.values);
        }
        return written;
    }

    @Override
    protected void readValue(DataReader dataStream, long position, long count)
    {
        // Up to four bytes are stored inline; longer data sits at an offset.
        if (count <= 4L)
        {
            this.values = dataStream.readSBytes(position, count);
        }
        else
        {
            // The mask reads the offset as an unsigned 32-bit number. If offset plus count runs
            // past the end of the stream, values is left as it was.
            long offset = 0xFFFFFFFFL & dataStream.readUInt(position);
            if (offset + count <= dataStream.getLength()) {
                this.values = dataStream.readSBytes(offset, count);
            }
        }
    }

    @Override
    protected TiffDataType2 newInstance()
    {
        // Creates an empty instance with the same tag id; copyTo supplies the values.
        return new ByteArrayValue(getTagId());
    }

    @Override
    protected void copyTo(TiffDataType2 otherPropValue)
    {
        ((ByteArrayValue)otherPropValue).values = ArrayHelper.cloneBytes(this.values);
        super.copyTo(otherPropValue);
    }

    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeSBytes(this.values);
        // Pads the slot to four bytes, so a 3-byte array gets one zero byte; this expects the
        // array to hold at most four bytes.
        dataStream.writeBytes(new byte[4 - this.values.length]);
    }
}
