package com.belvovio.signature.internal.bmp;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.io.BinaryWriter;

/**
 * Parsed layout: offset, size, count, level and flags in the first 16 bytes, then header size,
 * width, height, planes, compression and image size up to byte 40.
 */
public class BitmapInfoHeader2 extends HeaderBase {
    private long headerSize = 0;

    /**
     * Gets the bimap width in pixels.
     *
     * @return Width in pixels.
     */
    public final long getWidth() {
        return width;
    }

    /**
     * Sets the bimap width in pixels.
     *
     * @param value Width in pixels.
     */
    public final void setWidth(long value) {
        width = value;
    }

    private long width = 0;

    /**
     * Gets the bitmap height in pixels. If positive, the bitmap is a bottom-up DIB and its origin is the lower-left corner.
     * If negative, the bitmap is a top-down DIB and its origin is the upper-left corner.
     *
     * @return Height in pixels.
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Sets the bitmap height in pixels. If positive, the bitmap is a bottom-up DIB and its origin is the lower-left corner.
     * If negative, the bitmap is a top-down DIB and its origin is the upper-left corner.
     *
     * @param value Height in pixels.
     */
    public final void setHeight(int value) {
        height = value;
    }

    private int height = 0;

    /**
     * Gets the number of planes for the target device.
     *
     * @return Number of planes.
     */
    public final int getPlaneCount() {
        return planeCount;
    }

    /**
     * Sets the number of planes for the target device.
     *
     * @param value Number of planes.
     */
    public final void setPlaneCount(int value) {
        planeCount = value;
    }

    private int planeCount = 0;

    /**
     * Gets the type of bitmap compression.
     *
     * @return Compression type.
     */
    public final long getCompression() {
        return compression;
    }

    /**
     * Sets the type of bitmap compression.
     *
     * @param value Compression type.
     */
    public final void setCompression(long value) {
        compression = value;
    }

    private long compression = 0;

    /**
     * Gets the size, in bytes, of the result image.
     *
     * @return Result image size.
     */
    public final long getImageSize() {
        return imageSize;
    }

    /**
     * Sets the size, in bytes, of the result image.
     *
     * @param value Result image size.
     */
    public final void setImageSize(long value) {
        imageSize = value;
    }

    private long imageSize = 0;

    private int[] colorMasks = null;

    public final int[] getColorMasks() {
        return colorMasks;
    }

    public final void setColorMasks(int[] value) {
        colorMasks = value;
    }

    /**
     * Reads 12 bytes when the header size is 3 and 16 bytes when it is 6. Any other header size
     * returns without reading from the stream or changing anything. Only the first three 32-bit
     * values become masks; the fourth value in the 16-byte case is consumed and dropped. infoRec
     * must hold at least one element. colorsUsed grows by the number of bytes read, modulo 2^32;
     * for example, 0xFFFFFFF8 plus 12 wraps to 4.
     */
    public static void readColorMasks(BitmapInfoHeader2 header, InfoRecord[] infoRec, StreamSlice stream) {
        byte[] data;
        if (header.getHeaderSize() == 3) {
            data = new byte[12];
        } else {
            if (header.getHeaderSize() != 6) {
                return;
            }
            data = new byte[16];
        }
        stream.read(data, 0, data.length);
        header.setColorMasks(new int[]{
                (int) BitConverter2.readInt32(data, 0),
                (int) BitConverter2.readInt32(data, 4),
                (int) BitConverter2.readInt32(data, 8)
        });
        // the sum is kept within the unsigned 32-bit range
        infoRec[0].colorsUsed = (infoRec[0].colorsUsed & 0xFFFFFFFFL) + (data.length & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    /**
     * Defaults are offset 40, flags 0x20 and level 1, with every other field zero. The V4 writeTo
     * gives header size 3 to a header whose flags are 32 and whose header size is still 0.
     */
    public BitmapInfoHeader2() {
        this.setOffset(40);
        this.setFlags(0x20);
        this.setLevel(1);
    }

    /**
     * Creates instance from byte array in little endian format.
     *
     * @param data Array of the bytes.
     */
    BitmapInfoHeader2(byte[] data) {
        // Exactly 12 bytes (24 / 2) selects the short layout with 16-bit size and count. Lengths
        // of 13 to 15 match neither branch and, like anything under 12, leave every field at zero.
        // Null data throws NullPointerException.
        if (data.length == (24 / 2)) {
            this.setOffset(BitConverter2.readUInt32(data, 0));
            this.setSize((int) (BitConverter2.readInt16(data, 4)));
            this.setCount((int) (BitConverter2.readInt16(data, 6)));
            this.setLevel((int) (BitConverter2.readUInt16(data, 8)));
            this.setFlags((int) (BitConverter2.readUInt16(data, 10)));

        } else if (data.length > (24 / 2)) {
            if (data.length >= 16) {
                this.setOffset(BitConverter2.readUInt32(data, 0));
                this.setSize((int) (BitConverter2.readInt32(data, 4)));
                this.setCount((int) (BitConverter2.readInt32(data, 8)));
                this.setLevel((int) (BitConverter2.readUInt16(data, 12)));
                this.setFlags((int) (BitConverter2.readUInt16(data, 14)));

                // The dimension fields are read only from 40 bytes up. Shorter input leaves them
                // at zero.
                if (data.length >= 40) {
                    this.setHeaderSize(BitConverter2.readUInt32(data, 16));
                    // Width is read unsigned into a long. Height stays signed because its sign
                    // selects bottom-up or top-down row order.
                    this.setWidth(BitConverter2.readUInt32(data, 20));
                    this.setHeight((int) (BitConverter2.readInt32(data, 24)));
                    this.setPlaneCount((int) (BitConverter2.readInt32(data, 28)));
                    this.setCompression(BitConverter2.readUInt32(data, 32));
                    this.setImageSize((long) (BitConverter2.readUInt32(data, 36)));
                }
            }
        }
    }

    /**
     * Gets the header size.
     */
    public final long getHeaderSize() {
        return this.headerSize;
    }

    /**
     * Sets the header size.
     */
    public final void setHeaderSize(long value) {
        this.headerSize = value;
    }

    /**
     * Function to write the information to stream
     */
    public void writeTo(StreamSlice streamContainer) {
        BitmapInfoHeader2 header = this;
        BinaryWriter writer = new BinaryWriter(streamContainer.getBaseStream());
        // The order and width of these writes define the output layout. The V4 override appends
        // its fields after them, so reordering here shifts every field that follows.
        writer.writeLong(header.getOffset());
        writer.writeInt(header.getSize());
        writer.writeInt(header.getCount());
        writer.writeShort(header.getLevel());
        writer.writeShort(header.getFlags());
        writer.writeLong(((BitmapInfoHeader2) header).getHeaderSize());
        writer.writeLong(((BitmapInfoHeader2) header).getWidth());
        writer.writeInt(((BitmapInfoHeader2) header).getHeight());
        writer.writeInt(((BitmapInfoHeader2) header).getPlaneCount());
        writer.writeLong(((BitmapInfoHeader2) header).getCompression());
        writer.writeLong(((BitmapInfoHeader2) header).getImageSize());
    }

    /**
     * Creates new Bitmap V2 header
     */
    public static BitmapInfoHeader2 createDefault() {
        return new BitmapInfoHeader2();
    }

    public static BitmapInfoHeader2 parse(byte[] buffer) {
        return new BitmapInfoHeader2(buffer);
    }
}
