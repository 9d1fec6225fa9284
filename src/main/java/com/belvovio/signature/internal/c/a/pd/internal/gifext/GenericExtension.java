package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * An generic extension. Extension with custom label.
 */
public class GenericExtension extends GifBlockBase
{
    /// <summary>
    /// Extension label.
    /// </summary>
    private byte label;

    /// <summary>
    /// Gets or sets extension label.
    /// </summary>
    public byte getLabel()
    {
        return label;
    }

    /**
     * Marks the block changed only when the new label differs from the stored one.
     */
    public void setLabel(byte value)
    {
        if (TypeConverter.convertValue(this.label, 6) != TypeConverter.convertValue(value, 6))
        {
            label = value;
            this.markChanged(true);
        }
    }

    /// <summary>
    /// Gets or sets the data.
    /// </summary>
    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] value)
    {
        // Compares references only, so editing the current array in place does not mark the block
        // changed.
        if (data != value)
        {
            data = value;
            this.markChanged(true);
        }
    }

    /// <summary>
    /// The data.
    /// </summary>
    private byte[] data;

    public GenericExtension()
    {
    }

    /// <param name="label">Extension label.</param>
    /// <param name="dataValue">The data.</param>
    public GenericExtension(byte label, byte[] dataValue)
    {
        // Fields are set directly, so construction does not mark the block changed.
        this.label = label;
        data = dataValue;
    }

    /// <summary>
    /// Writes extension to given stream.
    /// </summary>
    /// <param name="stream">Stream to write to instance data to.</param>
    @Override
    public void write(Stream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // No block-size byte is written; everything after the caller-chosen label comes from the
        // data sub-blocks.
        stream.writeByte((byte) 33);
        stream.writeByte(label);

        if (data != null)
        {
            ImageStreamHelper.writeSubBlocks(data, stream);
        }
        else
        {
            // Null data still yields a complete extension: a lone 0 is the sub-block terminator,
            // which gives an empty data sequence.
            stream.writeByte((byte) 0);
        }
    }
}
