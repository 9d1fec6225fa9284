package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions.LzwFormatException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;

/**
 * The description of the overall image dimensions
 */
public class GifLogicalScreen {
    private final byte[] signature;
    private final byte[] version;

    /**
     * Gets image width
     */
    public int getWidth() {
        return width;
    }

    private int width;

    /**
     * Gets image height
     */
    public int getHeight() {
        return height;
    }

    private int height;

    private byte packedFields;

    private byte backgroundIndex;

    private byte aspectRatio;

    private boolean modified;

    /**
     * Creates a new instance of the {@link GifLogicalScreen} class
     *
     * @param imgWidth         Results image width
     * @param imgHeight        Result image height
     * @param screenPackedInfo Packed fields
     * @param fillIndex        Background color index
     * @param screenAspectX    Pixel aspect ratio
     */
    public GifLogicalScreen(int imgWidth, int imgHeight, byte screenPackedInfo, byte fillIndex, byte screenAspectX) {
        // The default header is the GIF89a signature and version.
        this(new byte[] { 0x47, 0x49, 0x46, 0x38, 0x39, 0x61 }, imgWidth, imgHeight, screenPackedInfo, fillIndex,
                screenAspectX);
    }

    /**
     * Creates a new instance of the {@link GifLogicalScreen} class
     *
     * @param formatVersion    Version of the format signature
     * @param imgWidth         Results image width
     * @param imgHeight        Result image height
     * @param screenPackedInfo Packed fields
     * @param fillIndex        Background color index
     * @param screenAspectX    Pixel aspect ratio
     */
    public GifLogicalScreen(byte[] formatVersion, int imgWidth, int imgHeight, byte screenPackedInfo, byte fillIndex,
            byte screenAspectX) {
        if (formatVersion == null) {
            throw new ArgumentNullException2("formatVersion");
        }
        // The 6 bytes are split into a 3-byte signature followed by a 3-byte version.
        if (formatVersion.length != 6) {
            throw new ArgumentOutOfRangeException2("formatVersion", "Expected exactly 6 bytes.");
        }
        this.signature = new byte[3];
        this.version = new byte[3];
        System.arraycopy(formatVersion, 0, this.signature, 0, 3);
        System.arraycopy(formatVersion, 3, this.version, 0, 3);
        this.width = imgWidth;
        this.height = imgHeight;
        this.packedFields = screenPackedInfo;
        this.backgroundIndex = fillIndex;
        this.aspectRatio = screenAspectX;
    }

    /**
     * Gets the index of the background color
     */
    public byte getBackgroundIndex() {
        return backgroundIndex;
    }

    /**
     * Gets a value indicating whether GIF image has global color table
     */
    public boolean hasGlobalColorTable() {
        // Bit 7 of the packed fields is the global color table flag.
        return (TypeUtils.convertValue(packedFields, 6) & 0x80) != 0;
    }

    /**
     * Sets the flag of global color table. If value specified is different
     * from current, the packed fields flag will be updated.
     *
     * @param value New value to set
     */
    public void setGlobalColorTable(boolean value) {
        if (value != hasGlobalColorTable()) {
            if (value) {
                packedFields = (byte) (TypeUtils.convertValue(packedFields, 6) | 0x80);
            } else {
                packedFields = (byte) (TypeUtils.convertValue(packedFields, 6) & 0x7f);
            }

            modified = true;
        }
    }

    /**
     * Gets the size of the global color table
     */
    public int getColorTableSize() {
        // The low 3 bits encode the size as 2 shifted left by that value. For example, bits 7 give
        // 256 and bits 0 give 2.
        return (2 << (int) (TypeUtils.convertValue(packedFields, 6) & 7));
    }

    /**
     * Sets the size of the global color table. If value specified is different from size specified, updates packed
     * fields and marks the logical screen descriptor as modified.
     *
     * @param value Value to set
     */
    public void setColorTableSize(int value) {
        if (value != getColorTableSize()) {
            byte sizeBits = 0;
            // This is the inverse of getColorTableSize. It counts halvings until the value is 3 or
            // less: 256 gives 7, 4 gives 1, and 3 or less gives 0. A value that is not a power of
            // two rounds down, so 100 gives 5, which is 64 entries. Only 2 to 256 fit the 3-bit
            // field.
            while (value > 3) {
                value >>= 1;
                sizeBits++;
            }
            // Only the size bits are cleared. The flag, color resolution and sort bits are kept.
            packedFields = (byte) (TypeUtils.convertValue(packedFields, 6) & 0xf8);
            packedFields = (byte) (TypeUtils.convertValue(packedFields, 6) | TypeUtils
                    .convertValue(Byte.valueOf(sizeBits), 6));
            modified = true;
        }
    }

    /**
     * Makes series of bits from image attributes
     *
     * @param sizeOfTable     Size of global color table that should be one of 2,4,8,16,32,64,128,256 values
     * @param hasGlobalTable  Global color table flag
     * @param isTableSorted   Sorted flag
     * @param colorResolution Bits number
     */
    public static byte packFields(int sizeOfTable, boolean hasGlobalTable, boolean isTableSorted, byte colorResolution) {
        // Layout: bit 7 is the global table flag, bits 4 to 6 the color resolution, bit 3 the sort
        // flag, bits 0 to 2 the size. For example, 256 entries, a global table, unsorted and
        // resolution 7 give 0xF7.
        int bc = sizeOfTable;
        byte s = 0;
        while (bc > 3) {
            bc >>= 1;
            s++;
        }
        byte pf = (byte) s;
        if (isTableSorted) {
            pf = (byte) (TypeUtils.convertValue(pf, 6) | 8);
        }
        // The color resolution must fit the 3-bit field, 0 to 7.
        if (TypeUtils.convertValue(colorResolution, 6) > 7) {
            throw new ArgumentOutOfRangeException2("colorResolution", "The color resolution must be in 0-7 range.");
        }

        pf = (byte) (((pf & 0xff) | (((colorResolution & 0xff) << 4)) & 0xff));
        if (hasGlobalTable) {
            pf = (byte) ((pf & 0xff) | 0x80);
        }
        return pf;
    }

    /**
     * Writes the logical screen descriptor into stream.
     *
     * @param stream Output stream
     */
    public void write(SubStream stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }

        // The descriptor always opens the file, so it is written from position 0, overwriting
        // whatever is there.
        stream.setPosition(0);

        stream.write(this.signature);
        stream.write(this.version);

        // Width and height are 16-bit fields. Values above 65535 cannot be represented.
        stream.write(BitConverter2.uint16ToBytes(this.width));
        stream.write(BitConverter2.uint16ToBytes(this.height));

        stream.writeByte(packedFields);
        stream.writeByte(backgroundIndex);
        stream.writeByte(aspectRatio);
        // Writing clears the modified mark set by the setters.
        modified = false;
    }

    /**
     * Reads the special structure from the stream
     *
     * @param stream Input stream
     * @param lenient Is format lenient, that means that exceptions should be suppressed
     * @return Readed GIF descriptor if successfull, otherwise null
     */
    public static GifLogicalScreen read(SubStream stream, boolean lenient) {
        // Reads from the start of the sub-stream. In lenient mode a short or unrecognized header
        // returns null instead of throwing.
        stream.rewind();

        GifLogicalScreen descriptor = null;

        byte[] data = new byte[6];
        int loadCount = stream.readFully(data);
        if (loadCount == data.length) {
            // Both 87a and 89a are accepted. The 6 header bytes are passed on unchanged, so the
            // version read is the version later written.
            if (TypeUtils.convertValue(data[0], 6) == 0x47 && TypeUtils.convertValue(data[1], 6) == 0x49
                    && TypeUtils.convertValue(data[2], 6) == 0x46 && TypeUtils.convertValue(data[3], 6) == 0x38
                    && (TypeUtils.convertValue(data[4], 6) == 0x39 || TypeUtils.convertValue(data[4], 6) == 0x37)
                    && TypeUtils.convertValue(data[5], 6) == 0x61) {
                // means that we are dealing with 'GIF89a or GIF87a' identifier.
                byte[] secondHeader = new byte[7];

                loadCount = stream.readFully(secondHeader);
                if (loadCount == secondHeader.length) {
                    // The 7 bytes after the header are width (2), height (2), packed fields,
                    // background index and aspect ratio.
                    int screenWidth = BitConverter2.readUInt16(secondHeader, 0);
                    int screenHeight = BitConverter2.readUInt16(secondHeader, 2);
                    byte packedInfo = secondHeader[4];
                    byte bgIndex = secondHeader[5];
                    byte pixelAspx = secondHeader[6];
                    descriptor = new GifLogicalScreen(data, screenWidth, screenHeight, packedInfo, bgIndex, pixelAspx);
                } else if (!lenient) {
                    String message = StringUtils
                            .format("Cannot deserialize dat from stream. There is not enough bytes to read from. " +
                                            "Expected: {0} bytes but loaded: {1} bytes",
                                    new Object[]{secondHeader.length, loadCount});

                    throw new LzwFormatException(message);
                }
            } else if (!lenient) {
                throw new LzwFormatException("The GIF version is not supported.");
            }
        } else if (!lenient) {
            String message = StringUtils
                    .format("Cannot deserialize data from stream. There is not enough bytes to read from. " +
                                    "Expected: {0} bytes but loaded: {1} bytes",
                            new Object[]{data.length, loadCount});

            throw new LzwFormatException(message);
        }
        return descriptor;
    }
}
