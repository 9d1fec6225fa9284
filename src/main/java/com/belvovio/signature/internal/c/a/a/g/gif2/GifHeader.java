package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.formats.imaging2.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.DecodeException;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;

/**
 * Represents header information of a GIF file.
 */
public class GifHeader {
    private final byte[] signature; // 3 bytes
    private final byte[] version;   // 3 bytes

    private int width;
    private int height;
    private byte packedFields;
    private byte backgroundColorIndex;
    private byte pixelAspectRatio;
    private boolean modified;

    /**
     * Initializes a new instance of the {@link GifHeader} class.
     * @param width The image width.
     * @param height The image height.
     * @param packedFields The image packed fields.
     * @param backgroundColorIndex The index of background color in the global color table.
     * @param pixelAspectRatio The pixel aspect ratio.
     */
    public GifHeader(int width, int height, byte packedFields, byte backgroundColorIndex, byte pixelAspectRatio)
    {
        // Defaults to the "GIF89a" signature and version.
        this(new byte[] { 'G', 'I', 'F', '8', '9', 'a' }, width, height, packedFields, backgroundColorIndex, pixelAspectRatio);
    }

    /**
     * Initializes a new instance of the {@link GifHeader} class.
     * @param formatVersion The format version.
     * @param width The image width.
     * @param height The image height.
     * @param packedFields The image packed fields.
     * @param backgroundColorIndex The index of background color in the global color table.
     * @param pixelAspectRatio The pixel aspect ratio.
     */
    public GifHeader(byte[] formatVersion, int width, int height, byte packedFields, byte backgroundColorIndex, byte pixelAspectRatio)
    {
        if (formatVersion == null)
        {
            throw new ArgumentNullException2("formatVersion");
        }
        // The first three bytes become the signature and the last three the version, so any other
        // length cannot be split.
        if (formatVersion.length != 6)
        {
            throw new ArgumentOutOfRangeException2("formatVersion", "Expected exactly 6 bytes.");
        }

        // Both parts are copied into new arrays, so later changes to the caller's array do not
        // reach this header.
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
     * The index of background color in the global color table.
     * @return The index of background color in the global color table.
     */
    public byte getBackgroundColorIndex() {
        return this.backgroundColorIndex;
    }

    /**
     * Sets the image width.
     * @param value The new image width value.
     */
    public void setWidth(int value)
    {
        // The header is marked modified only when the value actually changes; setting the same
        // width leaves the flag as it was.
        if (value != this.width)
        {
            this.width = value;
            this.modified = true;
        }
    }

    /**
     * Sets the image height.
     * @param value The new image height value.
     */
    public void setHeight(int value)
    {
        if (value != this.height)
        {
            this.height = value;
            this.modified = true;
        }
    }

    public boolean hasGlobalColorTable() {
        // Bit 7 of the packed byte is the global color table flag.
        return (this.packedFields & 0xFF & 0x80) != 0;
    }

    public boolean isSorted() {
        // Bit 3 of the packed byte is the sort flag.
        return (this.packedFields & 0xFF & 0x08) != 0;
    }

    public int getGlobalColorTableSize() {
        // The low three bits n give 2^(n+1) entries: 0 gives 2 and 7 gives 256.
        return 2 << (this.packedFields & 0xFF & 0x07);
    }

    /**
     * Packs fields block into single byte.
     * @param globalColorTableSize The color table size.
     * @param hasGlobalColorTable The flag indicating, that global color table is present.
     * @param sorted The flag indicating, that global color table is sorted.
     * @param colorResolution The color resolution. Must be in 0-7 range.
     * @return Fields block as packed byte.
     */
    public static byte packFields(int globalColorTableSize, boolean hasGlobalColorTable, boolean sorted, byte colorResolution) {
        // The loop below puts log2(size) - 1 into the low three bits. For example, 256 halves
        // seven times before reaching 2, giving 7, and 2 << 7 is 256 again. A size that is not a
        // power of two rounds down, so 5 gives 1, which means 4 entries. Sizes of 3 or less give
        // 0.
        byte result = 0;
        int tableSize = globalColorTableSize;
        while (tableSize > 3) {
            tableSize >>= 1;
            result++;
        }

        if (sorted) {
            result |= 0x08;
        }

        // Color resolution takes bits 4-6. A value above 7 would reach bit 7, which is the global
        // table flag, so it is rejected.
        if ((colorResolution & 0xFF) > 7) {
            throw new ArgumentOutOfRangeException2("colorResolution", "The color resolution must be in 0-7 range.");
        }

        // For example, a resolution of 7 adds 0x70.
        result |= ((byte)((colorResolution & 0xFF) << 4)) & 0xFF;
        if (hasGlobalColorTable) {
            result |= ((byte)0x80) & 0xFF;
        }

        return result;
    }

    /**
     * Applies new palette to the header.
     * @param palette The new palette instance.
     */
    public void applyPalette(Palette palette) {
        // The rest of the byte is rebuilt from the palette. The current 0x20 and 0x40 bits are
        // passed through as flags so that they are not lost.
        this.packedFields = GifFrameBlock2.computePackedFlags(
                palette,
                (this.packedFields & 0xFF & 0x20) > 0,
                (this.packedFields & 0xFF & 0x40) > 0);
        this.modified = true;
    }

    /**
     * Writes the header to the stream.
     * @param stream The stream.
     */
    public void write(StreamSlice stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        // The header always goes at the start of the slice, whatever its current position. It is
        // 13 bytes: 6 of signature and version, 2 of width, 2 of height, then the packed byte, the
        // background index and the aspect ratio.
        stream.setPosition(0);
        stream.write(this.signature);
        stream.write(this.version);
        stream.write(BitConverter2.uint16ToBytes(this.width));
        stream.write(BitConverter2.uint16ToBytes(this.height));
        stream.writeByte(this.packedFields);
        stream.writeByte(this.backgroundColorIndex);
        stream.writeByte(this.pixelAspectRatio);
        // Once written, the in-memory header matches the stream again.
        this.modified = false;
    }

    /**
     * Reads the header from the stream.
     * @param stream The stream.
     * @param missingDataAllowed The value indicating, that missing data is allowed.
     * @return Loaded header instance or null if <code>missingDataAllowed</code> is true and data is missing.
     * @throws DecodeException Thrown, when <code>missingDataAllowed</code> is false and data is missing
     * or data format is invalid.
     */
    public static GifHeader read(StreamSlice stream, boolean missingDataAllowed) {
        // Reading always starts from the beginning of the slice.
        stream.seekBegin();
        GifHeader result = null;

        // trying to read header signature and version
        byte[] header = new byte[6];
        int bytesRead = stream.read(header);
        if (bytesRead == header.length) {
            // Only "GIF87a" and "GIF89a" are accepted; the fifth byte may be either '7' or '9'.
            if ((header[0] & 0xFF) != 0x47
                    || (header[1] & 0xFF) != 0x49
                    || (header[2] & 0xFF) != 0x46
                    || (header[3] & 0xFF) != 0x38
                    || (((header[4] & 0xFF) != 0x39) && ((header[4] & 0xFF) != 0x37))
                    || (header[5] & 0xFF) != 0x61) {
                // When missing data is allowed, an unknown signature returns null, the same result
                // as short data.
                if (!missingDataAllowed) {
                    throw new DecodeException("The GIF version is not supported.");
                }
            } else {
                // reading header info
                byte[] data = new byte[7];
                // The seven descriptor bytes follow the signature directly: width, height, packed
                // fields, background index and aspect ratio.
                int dataBytesRead = stream.read(data);
                if (dataBytesRead == data.length) {
                    int width = BitConverter2.readUInt16(data, 0);
                    int height = BitConverter2.readUInt16(data, 2);
                    byte fields = data[4];
                    byte backgroundColorIndex = data[5];
                    byte pixelAspectRatio = data[6];

                    result = new GifHeader(header, width, height, fields, backgroundColorIndex, pixelAspectRatio);
                } else if (!missingDataAllowed) {
                    String message = StringUtils.format(
                            "Cannot deserialize dat from stream. There is not enough bytes to read from. " +
                                    "Expected: {0} bytes but loaded: {1} bytes",
                            new Object[] { Integer.valueOf(data.length), Integer.valueOf(dataBytesRead) });
                    throw new DecodeException(message);
                }
            }
        } else if (!missingDataAllowed) {
            String message = StringUtils.format(
                    "Cannot deserialize data from stream. There is not enough bytes to read from. " +
                            "Expected: {0} bytes but loaded: {1} bytes",
                    new Object[] { Integer.valueOf(header.length), Integer.valueOf(bytesRead) });
            throw new DecodeException(message);
        }

        return result;
    }

}
