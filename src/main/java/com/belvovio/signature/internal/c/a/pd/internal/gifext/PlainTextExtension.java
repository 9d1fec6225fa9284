package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 /// <summary>
 /// Extension introducing plain text data.
 /// </summary>
 */
public class PlainTextExtension extends GifBlockBase
{
    /// <summary>
    /// Extension label.
    /// </summary>
    public static final byte PLAIN_TEXT_LABEL = 0x01;

    /// <summary>
	///     Block size.
	/// </summary>
    public static final byte BLOCK_SIZE = 12;

    public static final byte TEXT_BLOCK_SIZE = (byte) (TypeConverter.convertValue(BLOCK_SIZE, 6) + 3);

    /// <summary>
    /// Left position of text grid.
    /// </summary>
    private int left;

    /// <summary>
    /// Top position of text grid.
    /// </summary>
    private int top;

    /// <summary>
    /// Width of text grid in pixels.
    /// </summary>
    private int width;

    /// <summary>
    /// Height of text grid in pixels.
    /// </summary>
    private int height;

    /// <summary>
    /// Width of text character cell in pixels.
    /// </summary>
    private byte cellWidth;

    /// <summary>
    /// Height of text character cell in pixels.
    /// </summary>
    private byte cellHeight;

    /// <summary>
    /// Index in color table of text colour.
    /// </summary>
    private byte foregroundColorIndex;

    /// <summary>
    /// Index in color table of text background colour.
    /// </summary>
    private byte backgroundColorIndex;

    /// <summary>
    /// The text data.
    /// </summary>
    private byte[] text = new byte[] {0x20}; //write int block at least 1 symbol

    /// <summary>
    ///     Initializes a new instance of the <see cref="PlainTextExtension" /> class.
    /// </summary>
    public PlainTextExtension()
    {
    }

    /// <summary>
    ///     Initializes a new instance of the <see cref="PlainTextExtension" /> class.
    /// </summary>
    /// <param name="left">Left position of text grid.</param>
    /// <param name="top">Top position of text grid.</param>
    /// <param name="width">Width of text grid in pixels.</param>
    /// <param name="height">Height of text grid in pixels.</param>
    /// <param name="cellWidth">Width of text character cell in pixels.</param>
    /// <param name="cellHeightValue">Height of text character cell in pixels.</param>
    /// <param name="foregroundColorIndexValue">Index in color table of text colour.</param>
    /// <param name="backgroundColorIndex">Index in color table of text background colour.</param>
    /// <param name="text">The text data.</param>
    public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeightValue, byte foregroundColorIndexValue, byte backgroundColorIndex, byte[] text)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        this.cellWidth = cellWidth;
        this.cellHeight = cellHeightValue;

        this.foregroundColorIndex = foregroundColorIndexValue;
        this.backgroundColorIndex = backgroundColorIndex;

        this.text = text;
    }

    /// <summary>
    ///     Gets or sets index in color table of text colour.
    /// </summary>
    public byte getForegroundColorIndex()
    {
        return foregroundColorIndex;
    }

    /**
     * Marks the block changed only when the new value differs from the stored one; the other byte
     * and int setters follow the same rule.
     */
    public void setForegroundColorIndex(byte value)
    {
        if (TypeConverter.convertValue(foregroundColorIndex, 6) != TypeConverter.convertValue(value, 6))
        {
            foregroundColorIndex = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets index in color table of text background colour.
    /// </summary>
    public byte getBackgroundColorIndex()
    {
        return backgroundColorIndex;
    }

    public void setBackgroundColorIndex(byte value)
    {
        if (TypeConverter.convertValue(backgroundColorIndex, 6) != TypeConverter.convertValue(value, 6))
        {
            backgroundColorIndex = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets width of text character cell in pixels.
    /// </summary>
    public byte getCellWidth()
    {
        return cellWidth;
    }

    public void setCellWidth(byte value)
    {
        if (TypeConverter.convertValue(cellWidth, 6) != TypeConverter.convertValue(value, 6))
        {
            cellWidth = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets height of text character cell in pixels.
    /// </summary>
    public byte getCellHeight()
    {
        return cellHeight;
    }

    public void setCellHeight(byte value)
    {
        if (TypeConverter.convertValue(cellHeight, 6) != TypeConverter.convertValue(value, 6))
        {
            cellHeight = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets left position of text grid.
    /// </summary>
    public int getLeft()
    {
        return left;
    }

    /**
     * Stored as an int, but write keeps only the low 16 bits, so values above 65535 do not survive
     * a write.
     */
    public void setLeft(int value)
    {
        if (TypeConverter.convertIntValue(left, 8) != TypeConverter.convertIntValue(value, 8))
        {
            left = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets top position of text grid.
    /// </summary>
    public int getTop()
    {
        return top;
    }

    public void setTop(int value)
    {
        if (TypeConverter.convertIntValue(top, 8) != TypeConverter.convertIntValue(value, 8))
        {
            top = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets width of text grid in pixels.
    /// </summary>
    public int getWidth()
    {
        return width;
    }

    public void setWidth(int value)
    {
        if (TypeConverter.convertIntValue(width, 8) != TypeConverter.convertIntValue(value, 8))
        {
            width = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets height of text grid in pixels.
    /// </summary>
    public int getHeight()
    {
        return height;
    }

    public void setHeight(int value)
    {
        if (TypeConverter.convertIntValue(height, 8) != TypeConverter.convertIntValue(value, 8))
        {
            height = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Gets or sets the text data.
    /// </summary>
    public byte[] getText()
    {
        return text;
    }

    /**
     * At least one byte is required, like the single space the field starts with, so the text
     * sub-blocks never carry empty data.
     */
    public void setText(byte[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        if (value.length < 1)
        {
            throw new ArgumentOutOfRangeException("value", "At least 1 data byte is required.");
        }
        // Compares references only, so editing the current array in place does not mark the block
        // changed.
        if (value != text)
        {
            text = value;
            markChanged(true);
        }
    }

    /// <summary>
    ///     Writes GIF data block of text extension into given stream.
    /// </summary>
    /// <param name="stream">Stream to write to.</param>
    @Override
    public void write(Stream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        stream.writeByte((byte) 33);
        stream.writeByte(PLAIN_TEXT_LABEL);
        // 12 bytes: four 2-byte grid fields (left, top, width, height) plus four 1-byte cell and
        // colour fields.
        stream.writeByte(BLOCK_SIZE);

        byte[] two = new byte[2];

        // Only the first 2 of the 4 bytes from BitConverter are written. These are the low 16 bits
        // in little-endian order, as GIF expects, e.g. 300 is written as 0x2C 0x01.
        stream.write(BitConverter.getBytes(left), 0, 2);
        stream.write(BitConverter.getBytes(top), 0, 2);
        stream.write(BitConverter.getBytes(width), 0, 2);
        stream.write(BitConverter.getBytes(height), 0, 2);
        // The single-byte fields follow in GIF order: cell width, cell height, foreground index,
        // background index.
        stream.writeByte(cellWidth);
        stream.writeByte(cellHeight);
        stream.writeByte(foregroundColorIndex);
        stream.writeByte(backgroundColorIndex);

        // The text goes out as data sub-blocks after the fixed 12-byte header.
        ImageStreamHelper.writeSubBlocks(this.text, stream);
    }
}
