/*
 * Holds one 16-byte ICO directory entry as a raw byte array and reads or writes its fields at
 * fixed offsets. Width, height, colour count and reserved are single bytes at 0 to 3. Planes and
 * bit count are 16-bit values at 4 and 6, and size and offset are 32-bit values at 8 and 12. An
 * entry is either built for writing, with size and offset optionally set later through the
 * setters, or read from the stream's current position.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.ico;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.core.shared.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.core.shared.imaging.internal.streams.ByteStream;

public class IconDirectoryEntry
{
    public static final int ENTRY_SIZE = 16;
    private final byte[] data;

	public IconDirectoryEntry(int width, int height, int colorCount, int bitCount, int size, int offset)
    {
        ByteStream bytes = new ByteStream();

        // Only the low byte is stored, so a width of 256 becomes 0, which getWidth reads back as
        // 256; larger values lose their high bits.
        bytes.writeByte((byte)(width));
        bytes.writeByte((byte) (height));
        // A colour count is stored only for images of 8 bits per pixel or less; 256 colours at 8
        // bits still stores 0 after the byte cast.
        bytes.writeByte(bitCount <= 8 ? (byte)colorCount : (byte)0);

        bytes.writeByte((byte)0); //reserved
        // Planes is written as 0 here; setPlanes can overwrite it.
        bytes.write(BitConverter2.getBytes((short)0));
        bytes.write(BitConverter2.getBytes((short)bitCount));
        bytes.write(BitConverter2.getBytes(size));
        bytes.write(BitConverter2.getBytes(offset));

        data = bytes.toArray();

	}

    /**
     * Leaves size and offset at 0; setSize and setOffset overwrite them in place.
     */
    public IconDirectoryEntry(int width, int height, int colorCount, int bitCount)
    {
        this(width, height, colorCount, bitCount, 0, 0);
    }

    public IconDirectoryEntry(final byte[] data)
    {
        this.data = data;
    }

    public final byte[] getData()
    {
        return data;
    }

    // A stored value of 0 stands for 256 pixels.
    public final int getWidth()
    {
        return (getData()[0] & 0xFF) == 0 ? 256 : getData()[0] & 0xFF;
    }

    public final void setWidth(int value)
    {
        getData()[0] = (byte) value;
    }

    public final int getHeight()
    {
        return (getData()[1] & 0xFF) == 0 ? 256 : getData()[1] & 0xFF;
    }

    public final void setHeight(int value)
    {
        getData()[1] = (byte) value;
    }

    /**
     * Returned as a signed byte, so counts from 128 to 255 read as negative; 200 reads as -56.
     */
    public final byte getColorCount()
    {
        return getData()[2];
    }

    public final void setColorCount(byte value)
    {
        getData()[2] = value;
    }

    public final byte getReserved()
    {
        return getData()[3];
    }

    public final short getPlanes()
    {
        return (short) BitConverter2.toInt16(data, 4);
    }

    /**
     * Setters write little-endian through ByteOrderConverter, while getters read through
     * BitConverter2 from the same backing array.
     */
    public final void setPlanes(short value)
    {
        ByteOrderConverter.littleEndian.writeInt16(value, data, 4);
    }

    public final short getBitCount()
    {
        return (short) BitConverter2.toInt16(data, 6);
    }

    public final void setBitCount(short value)
    {
        ByteOrderConverter.littleEndian.writeInt16(value, data, 6);
    }

    public final int getSize()
    {
        return BitConverter2.toInt32(data, 8);
    }

    public final void setSize(int value)
    {
        ByteOrderConverter.littleEndian.writeInt32(value, data, 8);
    }

    public final int getOffset()
    {
        return BitConverter2.toInt32(data, 12);
    }

    public final void setOffset(int value)
    {
        ByteOrderConverter.littleEndian.writeInt32(value, data, 12);
    }

    public static IconDirectoryEntry read(final StreamContainer stream)
    {
        final byte[] data = new byte[ENTRY_SIZE];
        // Reads from the current position without seeking. In the ICO layout entry i starts at 6 +
        // 16 × i, so the caller must place the stream just after the header or after the previous
        // entry.
        stream.read(data);

        return new IconDirectoryEntry(data);
    }
}
