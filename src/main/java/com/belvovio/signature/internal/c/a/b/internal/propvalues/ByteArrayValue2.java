/*
 * Holds a tag whose value is an array of single bytes, read from and written to a tag data stream.
 * Values of up to four bytes are read inline at the entry offset, and longer ones through a stored
 * 32-bit offset. measure writes only the longer ones and reports how many bytes it wrote.
 * setValue, setBytes, getValue and wrapValues all go through the one bytes field, and copyTo
 * carries that array into a fresh instance built by newInstance.
 */
package com.belvovio.signature.internal.c.a.b.internal.propvalues;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.datastreams.DataReader;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.datastreams.DataWriter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.thirdparty.lib.imaging.internal.tiff6.TiffDataType;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.ArrayHelper;

/**
 * Byte array tag.
 */
public final class ByteArrayValue2 extends ArrayTag
{
    @Override
    public void setValue(Object value)
    {
        // Null passes this check and clears the stored bytes; any other value that is not a byte[]
        // is rejected.
        if (value != null && !TypeHelper.isInstanceOf(value, byte[].class))
        {
            throw new ArgumentException2("Only byte array is supported.");
        }
        this.bytes = TypeHelper.castAs(value, byte[].class);
    }
    
    @Override
    public int getType()
    {
        return 1;
    }
    
    @Override
    public Object getValue()
    {
        return this.bytes;
    }
    
    /**
     * The bytes array.
     */
    private byte[] bytes;
    
    /**
     * Gets the bytes.
     * 
     * @return The bytes array.
     */
    public final byte[] getBytes()
    {
        return bytes;
    }
    
    /**
     * Sets the bytes.
     * 
     * @param value The bytes array.
     */
    public final void setBytes(byte[] value)
    {
        bytes = value;
    }
    
    @Override
    public long measure(DataWriter dataStream)
    {
        if (dataStream == null)
        {
            throw new ArgumentNullException2("dataStream");
        }
        long length = 0L;
        long count = DotNetArray.fromBytes(bytes).getLength();
        // Only arrays longer than four bytes are written here, and the result is the byte count
        // written: six bytes give 6, while three bytes give 0 because they fit in the entry
        // itself.
        if (this.bytes != null && count > 4L)
        {
            dataStream.writeBytes(this.bytes);
            length = count;
        }
        return length;
    }
    
    /**
     * Gets the size of tag's elements in bytes.
     * 
     * @return The size of tag's elements in bytes.
     */
    @Override
    public long elementSize()
    {
        return 1L;
    }
    
    /**
     * Initializes a new instance of the {@link ByteArrayValue2} class.
     * 
     * @param id Tag id.
     */
    public ByteArrayValue2(int id)
    {
        // only the low 16 bits form the tag id
        super(id & 0xffff);
    }
    
    @Override
    protected void readValue(DataReader reader, long offset, long elementsCount)
    {
        // Four or fewer bytes sit directly at the entry offset; for example, a count of 3 reads
        // three bytes there.
        if (elementsCount <= 4L)
        {
            this.setBytes(reader.readBytes(offset, elementsCount));
        }
        else
        {
            // longer values are stored at an unsigned offset
            long valueOffset = (reader.readUInt(offset) & 4294967295L);
            // The whole block must lie inside the reader; if it runs past the end, bytes keeps its
            // previous value.
            if (valueOffset + elementsCount <= reader.getLength())
            {
                this.setBytes(reader.readBytes(valueOffset, elementsCount));
            }
        }
    }
    
    @Override
    protected TiffDataType newInstance()
    {
        // The new instance takes only the tag id; copyTo fills in the bytes afterwards.
        return new ByteArrayValue2(this.getTagId());
    }
    
    @Override
    protected void copyTo(TiffDataType target)
    {
        ((ByteArrayValue2)target).setBytes(ArrayHelper.copyBytes(this.getBytes()));
        // The byte array is set on the target before the base class copies its own state.
        super.copyTo(target);
    }
    
    @Override
    protected void writeOutOfLine(DataWriter dataStream)
    {
        dataStream.writeBytes(this.getBytes());
        // Pads the written bytes up to four, so two bytes are followed by two zero bytes.
        dataStream.writeBytes(new byte[4 - this.getBytes().length]);
    }

    @Override
    public DotNetArray wrapValues()
    {
        return DotNetArray.fromBytes(bytes);
    }
}
