/*
 * Holds the GIF logical screen descriptor: signature and version bytes, width, height, a packed
 * flag byte, background colour index and pixel aspect ratio. read checks the signature and then
 * parses thirteen bytes in total from a SubStream, while writeTo emits the fields from position
 * zero. In the packed byte, the top bit marks a global colour table, bit 3 a sorted table, bits 4
 * to 6 the colour resolution and the low three bits the table size. The accessors and packFlags
 * read and write that layout.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.parsing.SyntaxException;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GifHeader {
    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    /**
     * Packed descriptor bits as given to the constructor; only the global table bit and the low
     * three size bits are edited in place afterwards.
     */
    private byte packedFlags;
    private byte backgroundIndex;
    private byte pixelAspectRatio;
    private boolean modified;

    public GifHeader(int width2, int height2, byte packedFlags2, byte backgroundIndex2, byte pixelAspectRatio2) {
        // "GIF89a"
        this(new byte[]{71, 73, 70, 56, 57, 97}, width2, height2, packedFlags2, backgroundIndex2, pixelAspectRatio2);
    }

    /**
     * Splits the six signature-plus-version bytes into two three-byte arrays; null or any other
     * length is rejected before anything is stored.
     */
    public GifHeader(byte[] formatVersion, int width, int height, byte packedFlags2, byte backgroundIndex2, byte pixelAspectRatio2) {
        if (formatVersion == null) {
            throw new ArgumentNullException("formatVersion");
        }

        if (formatVersion.length != 6) {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        }

        this.signature = new byte[3];
        this.version = new byte[3];
        SystemArray.copy(formatVersion, this.signature, 3);
        SystemArray.copyRange(formatVersion, 3, this.version, 0, 3);
        this.width = width;
        this.height = height;
        this.packedFlags = packedFlags2;
        this.backgroundIndex = backgroundIndex2;
        this.pixelAspectRatio = pixelAspectRatio2;
    }

    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean hasGlobalColorTable() {
        return (TypeHelper.toInt32(this.packedFlags, 6) & 128) != 0;
    }

    public void setGlobalColorTable(boolean value) {
        if (value != this.hasGlobalColorTable()) {
            if (value) {
                this.packedFlags = (byte) (TypeHelper.toInt32(this.packedFlags, 6) | 128);
            } else {
                this.packedFlags = (byte) (TypeHelper.toInt32(this.packedFlags, 6) & 127);
            }

            this.modified = true;
        }

    }

    public int getColorTableSize() {
        // Decodes the low three bits n as 2 << n entries: bits 011 give 2 << 3 = 16, so the range
        // is 2 through 256.
        return 2 << (TypeHelper.toInt32(this.packedFlags, 6) & 7);
    }

    /**
     * Halves size until it is at most 3, counting the steps: 16 becomes 8, 4, 2, so num is 3,
     * which getColorTableSize decodes back to 16. A size that is not a power of two rounds down,
     * e.g. 24 stores 3 and reads back as 16. Setting the current size changes nothing and leaves
     * modified alone.
     */
    public void setColorTableSize(int size) {
        if (size != this.getColorTableSize()) {
            // the table size is stored as log2(size) - 1 in the low three bits
            byte num = 0;
            while (size > 3) {
                size = size >> 1;
                num = (byte) (num + 1);
            }

            // Clears the old size bits before merging the new code so the other flag bits survive.
            this.packedFlags = (byte) (TypeHelper.toInt32(this.packedFlags, 6) & 248);
            this.packedFlags = (byte) (TypeHelper.toInt32(this.packedFlags, 6) | TypeHelper.toInt32(num, 6));
            this.modified = true;
        }

    }

    /**
     * Builds a fresh packed byte with the size code in bits 0-2 (computed as in
     * setColorTableSize), 8 for a sorted table, the resolution shifted into bits 4-6 and 128 for a
     * global table. For number 256, a global table, unsorted and resolution 7, this gives 7 | 112
     * | 128 = 247.
     */
    public static byte packFlags(int number, boolean hasGlobalColorTable, boolean isColorTableSorted, byte colorResolution) {
        byte flags = 0;
        while (number > 3) {
            number = number >> 1;
            flags = (byte) (flags + 1);
        }

        if (isColorTableSorted) {
            flags = (byte) (TypeHelper.toInt32(flags, 6) | 8);
        }

        if (TypeHelper.toInt32(colorResolution, 6) > 7) {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        }

        flags = (byte) (TypeHelper.toInt32(flags, 6) | TypeHelper.toInt32(TypeHelper.toByte(TypeHelper.toInt32(colorResolution, 6) << 4, 9), 6));
        if (hasGlobalColorTable) {
            flags = (byte) (TypeHelper.toInt32(flags, 6) | 128);
        }

        return flags;
    }

    /**
     * Overwrites from the start of the substream in field order and clears modified; a null stream
     * is rejected.
     */
    public void writeTo(SubStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        stream.setPosition(0L);
        stream.write(this.signature);
        stream.write(this.version);
        stream.write(ByteConverter.getBytes(this.width));
        stream.write(ByteConverter.getBytes(this.height));
        stream.writeByte(this.packedFlags);
        stream.writeByte(this.backgroundIndex);
        stream.writeByte(this.pixelAspectRatio);
        this.modified = false;
    }

    /**
     * Returns null instead of throwing when relaxParsingLimits is set and the data is short or the
     * signature is not recognized.
     */
    public static GifHeader read(SubStream stream, boolean relaxParsingLimits) {
        // Parsing always starts at the beginning of the substream, whatever its current position.
        stream.rewind();
        GifHeader header = null;
        byte[] data = new byte[6];
        int bytesLength = stream.read(data);
        if (bytesLength == data.length) {
            // accepts "GIF87a" and "GIF89a"
            if (TypeHelper.toInt32(data[0], 6) == 71 && TypeHelper.toInt32(data[1], 6) == 73 && TypeHelper.toInt32(data[2], 6) == 70 &&
                        TypeHelper.toInt32(data[3], 6) == 56 && (TypeHelper.toInt32(data[4], 6) == 57 || TypeHelper.toInt32(data[4], 6) == 55) &&
                            TypeHelper.toInt32(data[5], 6) == 97) {
                byte[] props = new byte[7];
                bytesLength = stream.read(props);
                if (bytesLength == props.length) {
                    // The seven bytes after the signature hold width and height as 16-bit unsigned
                    // values at offsets 0 and 2, followed by the flag byte, background index and
                    // aspect ratio.
                    int width = ByteConverter.readUInt16(props, 0);
                    int height = ByteConverter.readUInt16(props, 2);
                    byte flags = props[4];
                    byte backgroundIndex = props[5];
                    byte pixelAspectRatio = props[6];
                    // The six signature bytes read are passed on, so the version found in the
                    // input is the one written back.
                    header = new GifHeader(data, width, height, flags, backgroundIndex, pixelAspectRatio);
                } else if (!relaxParsingLimits) {
                    String errorFormat = "Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes";
                    String errorMessage = StringHelper.format(errorFormat, new Object[]{TypeHelper.box(props.length), TypeHelper.box(bytesLength)});
                    throw new SyntaxException(errorMessage);
                }
            } else if (!relaxParsingLimits) {
                throw new SyntaxException("The GIF version is not supported.");
            }
        } else if (!relaxParsingLimits) {
            String errorFormat = "Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes";
            String errorMessage = StringHelper.format(errorFormat, new Object[]{TypeHelper.box(data.length), TypeHelper.box(bytesLength)});
            throw new SyntaxException(errorMessage);
        }

        return header;
    }
}
