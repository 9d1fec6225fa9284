package com.belvovio.signature.internal.gif2;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.internal.serialization.DeserializationException;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;

/**
 * Gif logical screen descriptor.
 */
public class LogicalScreenDescriptor
{
    /**
     * The six header bytes: the first three are the signature and the last three the version.
     * writeTo emits them in that order.
     */
    private static final int HEADER_LENGTH = 6;
    /**
     * The seven bytes after the header: width at offset 0, height at 2, then packed fields,
     * background colour index and pixel aspect ratio at 4, 5 and 6.
     */
    private static final int DESCRIPTOR_LENGTH = 7;
    private final byte[] signature;
    private final byte[] version;

    private int width;
    private int height;
    private byte packedFields;
    private byte backgroundColorIndex;
    private byte pixelAspectRatio;

    /**
     * Set only by setters that actually change a value. Cleared by writeTo.
     */
    private boolean modified;
    
    public LogicalScreenDescriptor(
        int width,
        int height,
        byte packedFields,
        byte backgroundColorIndex,
        byte pixelAspectRatio)
        {
            // Uses a fixed six-byte header; the other constructor splits it into signature and
            // version.
            this(new byte[] {0x47, 0x49, 0x46, 0x38, 0x39, 0x61}, width, height, packedFields, backgroundColorIndex, pixelAspectRatio);
        }
    
    public LogicalScreenDescriptor(
            byte[] formatVersion,
            int width,
            int height,
            byte packedFields,
            byte backgroundColorIndex,
            byte pixelAspectRatio)
    {
        if (formatVersion == null)
        {
            throw new ArgumentNullException("formatVersion");
        }

        // The header must be exactly six bytes, because it is split 3 + 3 below.
        if (formatVersion.length != 6)
        {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        }

        // The header is copied into fresh arrays, so later changes to the caller's array do not
        // reach this descriptor.
        this.signature = new byte[3];
        this.version = new byte[3];

        System.arraycopy(formatVersion, 0, this.signature, 0, 3);
        System.arraycopy(formatVersion, 3, this.version, 0, 3);
        this.width = width;
        this.height = height;
        this.packedFields = packedFields;
        this.backgroundColorIndex = backgroundColorIndex;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    /**
     * Gets a value indicating whether this instance is modified.
     * If true a block modification writes to the output stream needed. 
     * @return true if this instance is modified; otherwise, false.
     */
    public boolean isModified()
    {
        return this.modified;
    }

    /**
     * Gets the index of the background color.
     * @return The index of the background color.
     */
    public byte getBackgroundColorIndex()
    {
        return this.backgroundColorIndex;
    }

    /**
     * Sets the index of the background color.
     * @param value The index of the background color.
     */
    public void setBackgroundColorIndex(byte value)
    {
        // Assigning the value already held leaves modified unchanged.
        if (TypeHelper.toByteValue(Byte.valueOf(value), 6) != TypeHelper.toByteValue(Byte.valueOf(this.backgroundColorIndex), 6))
        {
            this.backgroundColorIndex = value;
            this.modified = true;
        }
    }

    /**
     * Gets the signature of gif format. Must be "GIF" string.
     * @return The signature of gif format.
     */
    public String getSignature()
    {
        return Encoding2.getAscii().getString(this.signature, 0, this.signature.length);
    }

    /**
     * Gets the gif format version.
     * @return The gif format version.
     */
    public String getVersion()
    {
        return Encoding2.getAscii().getString(this.version, 0, this.version.length);
    }

    /**
     * Gets the width of the logical screen after rendering.
     * @return The width of the logical screen.
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets the width of the logical screen after rendering.
     * @param value The width of the logical screen.
     */
    public void setWidth(int value)
    {
        if (TypeHelper.toUInt16Value(Integer.valueOf(value), 8) != TypeHelper.toUInt16Value(Integer.valueOf(this.width), 8))
        {
            this.width = value;
            this.modified = true;
        }
    }

    /**
     * Gets the height of the logical screen after rendering.
     * @return The height of the logical screen.
     */
    public int getHeight()
    {
        return this.height;
    }

    /**
     * Sets the height of the logical screen after rendering.
     * @param value The height of the logical screen.
     */
    public void setHeight(int value)
    {
        if (TypeHelper.toUInt16Value(Integer.valueOf(value), 8) != TypeHelper.toUInt16Value(Integer.valueOf(this.height), 8))
        {
            this.height = value;
            this.modified = true;
        }
    }

    /**
     * Gets the pixel aspect ratio.
     * @return The pixel aspect ratio.
     */
    public byte getPixelAspectRatio()
    {
        return this.pixelAspectRatio;
    }

    /**
     * Sets the pixel aspect ratio.
     * @param value The pixel aspect ratio.
     */
    public void setPixelAspectRatio(byte value)
    {
        if (TypeHelper.toByteValue(Byte.valueOf(this.pixelAspectRatio), 6) != TypeHelper.toByteValue(Byte.valueOf(value), 6))
        {
            this.pixelAspectRatio = value;
            this.modified = true;
        }
    }

    /**
     * Gets a value indicating whether presents a global color table.
     * @return true if present global color table; otherwise, false.
     */
    public boolean hasGlobalColorTable() {
        // Bit 7 (mask 128) of the packed fields is the global colour table flag.
        return (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & 128) != 0;
    }

    /**
     * Sets a value indicating whether presents a global color table.
     * @param value if set to true indicates that the global color table is present; otherwise, false.
     */
    public void setGlobalColorTable(boolean value)
    {
        if (value != this.hasGlobalColorTable())
        {
            if (value)
            {
                this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) | 128);
            }
            else
            {
                // 128 ^ 255 = 127, which clears only bit 7.
                this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & (128 ^ 255));
            }

            this.modified = true;
        }
    }

    /**
     * Gets a value indicating whether the color table is sorted.
     * @return true if the color table is sorted; otherwise, false.
     */
    public boolean isColorTableSorted()
    {
        // Bit 3 (mask 8) of the packed fields is the sort flag.
        return (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & 8) != 0;
    }

    /**
     * Sets a value indicating whether the color table is sorted.
     * @param value true if the color table is sorted; otherwise, false.
     */
    public void setColorTableSorted(boolean value)
    {
        if (value != this.isColorTableSorted())
        {
            if (value)
            {
                this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) | 8);
            }
            else
            {
                this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & (8 ^ 255));
            }

            this.modified = true;
        }
    }

    /**
     * Gets the color resolution. This value should 
     * represent the size of the entire palette.
     * @return The color resolution.
     */
    public byte getColorResolution()
    {
        // Bits 4 to 6 (mask 112). For example, packed fields 0xF7 give (0x70 >> 4) = 7.
        return (byte) ((this.packedFields & 112) >> 4);
    }

    /**
     * Sets the color resolution. This value should 
     * represent the size of the entire palette.
     * @param value The color resolution.
     */
    public void setColorResolution(byte value)
    {
        if (TypeHelper.toByteValue(Byte.valueOf(value), 6) != TypeHelper.toByteValue(Byte.valueOf(this.getColorResolution()), 6))
        {
            // 112 ^ 255 = 0x8F, which clears bits 4 to 6 and keeps the flags and table size.
            this.packedFields &= (byte)(112 ^ 255);
            // Only the low three bits of value are kept. For example, 3 becomes 0x30, and 9 is
            // stored as 1.
            this.packedFields = (byte) (this.packedFields & 255 | (value & 7) << 4 & 255);
            this.modified = true;
        }
    }

    /**
     * Gets the size of the color table. Pixel buffer can use
     * no more than elements of the palette to represent their colors.
     * @return The size of the color table.
     */
    public int getColorTableSize()
    {
        // Bits 0 to 2 hold n, and the size is 2 << n. For example, n = 0 gives 2 and n = 7 gives
        // 256.
        return 2 << (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & 7);
    }

    /**
     * Sets the size of the color table. Pixel buffer can use
     * no more than elements of the palette to represent their colors.
     * @param value The size of the color table.
     */
    public void setColorTableSize(int value)
    {
        // Compares against the requested size, so a size that rounds to the current bits still
        // rewrites them and sets modified.
        if (value != this.getColorTableSize())
        {
            byte pow = 0;
            // Counts halvings until the value is at most 3, so sizes round down to a power of two.
            // For example, 256 gives 7 and 200 gives 6 (a table of 128). Values of 3 or less give
            // 0.
            while (value > 3)
            {
                value >>= 1;
                pow++;
            }

            // 7 ^ 255 = 0xF8, which clears the old size bits before the new exponent is ORed in.
            this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) & (7 ^ 255));
            this.packedFields = (byte) (TypeHelper.toByteValue(Byte.valueOf(this.packedFields), 6) | TypeHelper.toByteValue(Byte.valueOf(pow), 6));
            this.modified = true;
        }
    }

    /**
     * Create a packed fields value from palette size, global color table presence, sort mode.
     * @param value Size of the palette to represent in packed form.
     * @param hasGlobalColorTable Indicates whether present global color table.
     * @param areColorsSorted Indicates whether colors are sorted.
     * @param colorResolution The color resolution.
     * @return Packed fields value that encapsulates palette size, global color table presence, sort mode.
     */
    public static byte packColorTableInfo(int value, boolean hasGlobalColorTable, boolean areColorsSorted, byte colorResolution)
    {
        byte pow = 0;

        // Same rounding as setColorTableSize. For example, 256 gives 7.
        while (value > 3)
        {
            value >>= 1;
            pow++;
        }
        byte rv = pow;

        if (areColorsSorted)
        {
            rv = (byte) (TypeHelper.toByteValue(Byte.valueOf(rv), 6) | 8);
        }

        // Checked after the sort bit is set, but before anything is shifted into bits 4 to 6.
        if ((TypeHelper.toByteValue(Byte.valueOf(colorResolution), 6)) > 7)
        {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        }

        // Example: size 256, resolution 7, unsorted, global table gives 0x07 | 0x70 | 0x80 = 0xF7.
        rv = (byte) (rv & (byte)255 | (colorResolution & 255) << 4 & 255);

        if (hasGlobalColorTable)
        {
            rv = (byte) (rv & 255 | (byte)128);
        }

        return rv;
    }

    /**
     * Write the descriptor to the stream.
     * @param stream The stream to write into.
     */
    public void writeTo(BoundedStream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // The descriptor is always written at the start of the stream. The field order below
        // matches what readFrom expects.
        stream.setPosition(0);
        stream.writeBytes(this.signature);
        stream.writeBytes(this.version);
        stream.writeBytes(BitConverter2.getBytes(this.width));
        stream.writeBytes(BitConverter2.getBytes(this.height));
        stream.writeByte(this.packedFields);
        stream.writeByte(this.backgroundColorIndex);
        stream.writeByte(this.pixelAspectRatio);

        // Only cleared after every field has been written. If a write throws, the instance stays
        // modified.
        this.modified = false;
    }

    /**
     * Constructs new instance of logical screen descriptor and read data from the stream to this object.
     * @param stream The stream to read data from.
     * @param relaxed Indicates whether there is no errors when exceptions thrown.
     * @return Returns new instance of logical screen descriptor with information of logical screen descriptor blocks of gif image.
     */
    public static LogicalScreenDescriptor readFrom(BoundedStream stream, boolean relaxed)
    {
        // Reads from the start of the stream whatever its current position. The stream is left
        // just past the 13 descriptor bytes on success.
        stream.rewind();

        LogicalScreenDescriptor descriptor = null;
        byte[] tmpData = new byte[HEADER_LENGTH];
        int readBytes = stream.readBytes(tmpData);

        if (readBytes == tmpData.length)
        {
            // Every header byte must match exactly, except the fifth, which may take either of two
            // values.
            if (TypeHelper.toByteValue(Byte.valueOf(tmpData[0]), 6) == 0x47
                && TypeHelper.toByteValue(Byte.valueOf(tmpData[1]), 6) == 0x49
                && TypeHelper.toByteValue(Byte.valueOf(tmpData[2]), 6) == 0x46
                && TypeHelper.toByteValue(Byte.valueOf(tmpData[3]), 6) == 0x38
                && (TypeHelper.toByteValue(Byte.valueOf(tmpData[4]), 6) == 0x39 || TypeHelper.toByteValue(Byte.valueOf(tmpData[4]), 6) == 0x37)
                && TypeHelper.toByteValue(Byte.valueOf(tmpData[5]), 6) == 0x61)
            {
                byte[] descrData = new byte[DESCRIPTOR_LENGTH];

                readBytes = stream.readBytes(descrData);
                if (readBytes == descrData.length)
                {
                    int width = BitConverter2.toUInt16(descrData, 0);
                    int height = BitConverter2.toUInt16(descrData, 2);
                    byte packedFields = descrData[4];
                    byte backgroundColorIndex = descrData[5];
                    byte pixelAspectRatio = descrData[6];
                    // tmpData is the six header bytes just read; the constructor copies them.
                    descriptor = new LogicalScreenDescriptor(tmpData, width, height, packedFields, backgroundColorIndex, pixelAspectRatio);
                }
                else if (!relaxed)
                {
                    String message = StringFormatter.format("Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", (Object) descrData.length, (Object) readBytes);
                    throw new DeserializationException(message);
                }
            }
            else if (!relaxed)
            {
                throw new DeserializationException("The GIF version is not supported.");
            }
        }
        else if (!relaxed)
        {
            String message = StringFormatter.format("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", (Object) tmpData.length, (Object) readBytes);
            throw new DeserializationException(message);            
        }
        
        // Non-null only when all 13 bytes were read and the header matched.
        return descriptor;
    }
}
