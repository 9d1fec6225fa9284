/*
 * Holds an embedded metafile as its type, declared size and raw bytes. getColor parses the bytes
 * into a Metafile, getSource renders that to a Bitmap, and getBytes hands back the raw bytes.
 * Equality and hashing cover all three fields, with byte content compared, while the string form
 * shows only type and size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.gdiplus.enums.MetafileDataType;
import com.belvovio.signature.internal.c.a.s.internal.images.Image;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 Metafile
*/
public class EmfMetafileRecord extends EmfPlusDataBase
{
    
    private long type;
    
    /**
     * Stored and compared as given; it is not checked against the data length and does not enter
     * sizeInBytes.
     */
    private long dataSize;
    
    private byte[] rawData;

    /**
     Gets the Type of MetafileDataType
     <value>The Type.</value>
    */
    public final long getType()
    {
        return this.type;
    }
    /**
     Sets the Type of MetafileDataType
     <value>The Type.</value>
    */
    public final void setType(long value)
    {
        this.type = value;
    }
    
    /**
     Gets the Size in bytes of the metafile data.
     <value>The Size in bytes of the metafile data.</value>
    */
    public final long getDataSize()
    {
        return this.dataSize;
    }
    /**
     Sets the Size in bytes of the metafile data.
     <value>The Size in bytes of the metafile data.</value>
    */
    public final void setDataSize(long value)
    {
        this.dataSize = value;
    }
    
    /**
     Gets the Metafile data.
     <value>The Metafile data.</value>
    */
    public final byte[] getData()
    {
        return this.rawData;
    }
    /**
     Sets the Metafile data.
     <value>The Metafile data.</value>
    */
    public final void setData(byte[] value)
    {
        this.rawData = value;
    }
    
    @Override
    public Bitmap getSource()
    {
        // Parses the bytes anew on each call and converts the result, so repeated calls repeat the
        // work.
        return getColor().toBitmap();
    }
    
    @Override
    public Image getColor()
    {
        // The stream reads straight from the stored array. Loading must finish inside the try,
        // since the stream is disposed as soon as Metafile.load returns or throws.
        MemoryStream2 ms = new MemoryStream2(getData());
        try
        {
            return Metafile.load(ms);
        }
        finally
        {
            if (ms != null)
                ms.dispose();
        }
    }

    /**
     Returns raw image bytes
    */
    @Override
    public byte[] getBytes()
    {
        // Returns the stored array itself, so changes made through it alter this record.
        return getData();
    }

    protected final boolean valuesEqual(EmfMetafileRecord other)
    {
        // Byte arrays compare by content; two records with the same bytes but different declared
        // sizes are unequal.
        return this.type == other.type && this.dataSize == other.dataSize && DocumentUtils.byteArraysEqual(getData(), other.getData());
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
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return valuesEqual((EmfMetafileRecord)obj);
    }

    @Override
    public int hashCode()
    {
        int result = (int)this.type;
        result = (result * 397) ^ (int)(this.dataSize);
        // Uses a content-based array hash, matching the content comparison in valuesEqual.
        result = (result * 397) ^ ((this.getData() != null) ? SystemArray.wrap(this.getData()).hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // The data bytes are left out of the text.
        return StringHelper.format("[Type: {0}, MetafileDataSize: {1}]",
            new Object[]{EnumFormatter.format(MetafileDataType.class, this.type), Long.valueOf(this.dataSize)});
    }

    @Override
    public int sizeInBytes()
    {
        // 8 fixed bytes plus the data length. Example: 100 data bytes give 108, and no data gives
        // 8.
        int total = 8;
        if (this.getData() != null)
        {
            total += this.getData().length;
        }
        return total;
    }
}
