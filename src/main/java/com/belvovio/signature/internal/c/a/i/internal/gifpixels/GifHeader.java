package com.belvovio.signature.internal.c.a.i.internal.gifpixels;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.imaging.coreexceptions.ImageException;
import com.belvovio.signature.internal.c.a.i.fileformats.gif.blocks.GifFrameBlock;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Represents header of the .GIF file format.
 * 
 * @hide
 */
@SuppressWarnings("all")
public class GifHeader {
    //region Fields

    private static final int FORMAT_VERSION_LENGTH = 6;
    /**
     * Seven bytes follow the signature. Width and height are unsigned 16-bit values at offsets 0
     * and 2. Packed flags, background color index and pixel aspect ratio sit at 4, 5 and 6.
     */
    private static final int LOGICAL_SCREEN_LENGTH = 7;

    private final byte[] signature;
    private final byte[] version;
    private int width;
    private int height;
    private byte packedFlags;
    private byte backgroundColorIndex;
    private byte pixelAspectRatio;
    private boolean modified;

    //endregion Fields
    //region Ctor
    public GifHeader(int width, int height, byte packedFields, byte backgroundColorIndex, byte pixelAspectRatio) {
        // Uses a fixed six-byte format version, which the main constructor splits.
        this(new byte[]{71, 73, 70, 56, 57, 97}, width, height, packedFields, backgroundColorIndex, pixelAspectRatio);
    }

    /**
     * Initializes a new instance of the <see cref="GifHeader" /> class.
     *
     * @param formatVersion        The file format version string.
     * @param width                The logical screen width.
     * @param height               The logical screen height.
     * @param packedFlags          The packed global flags.
     * @param backgroundColorIndex The background color index.
     * @param pixelAspectRatio     The pixel aspect ratio.
     */
    public GifHeader(byte[] formatVersion, int width, int height, byte packedFlags, byte backgroundColorIndex,
                     byte pixelAspectRatio) {
        if (formatVersion == null)
            throw new ArgumentNullException("formatVersion");

        // The first three bytes become the signature and the last three the version. Both are
        // copied, so later changes to formatVersion do not affect the header.
        if (formatVersion.length != FORMAT_VERSION_LENGTH)
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");

        int signatureLength = 3;
        int versionLength = 3;
        this.signature = new byte[signatureLength];
        this.version = new byte[versionLength];
        System.arraycopy(formatVersion, 0, this.signature, 0, signatureLength);
        System.arraycopy(formatVersion, signatureLength, this.version, 0, versionLength);

        this.width = width;
        this.height = height;
        this.packedFlags = packedFlags;
        this.backgroundColorIndex = backgroundColorIndex;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    //endregion Ctor
    //region Properties
    /**
     * Gets a value indicating whether the header's data has been modified.
     *
     * @value true if the header's data has been modified; otherwise, false.
     */
    public boolean isModified() {
        return this.modified;
    }

    /**
     * Gets a value representing a background color index of the GIF image.
     *
     * @value A value representing a background color index of the GIF image.
     */
    public byte getBackgroundColorIndex() {
        return this.backgroundColorIndex;
    }

    /**
     * Sets the value representing a background color index of the GIF image.
     *
     * @value The value representing a background color index of the GIF image.
     */
    public void setBackgroundColorIndex(byte value) {
        // Setters mark the header modified only when the value actually changes. writeTo clears
        // the mark.
        if ((value & 0xff) != (this.backgroundColorIndex & 0xff)) {
            this.backgroundColorIndex = value;
            this.modified = true;
        }
    }

    /**
     * Gets the GIF signature.
     *
     * @value The GIF signature. Usually it have "GIF" value.
     */
    public String getSignature() {
        return Encoding2.getAscii().getString(this.signature, 0, this.signature.length);
    }

    /**
     * Gets the GIF version.
     *
     * @value The GIF version. Could be "89a" or "87a".
     */
    public String getVersion() {
        return Encoding2.getAscii().getString(this.version, 0, this.version.length);
    }

    /**
     * Gets the logical screen width.
     *
     * @value The logical screen width.
     */
    public int getWidth() {
        return this.width;
    }


    /**
     * Sets the logical screen width.
     *
     * @value The logical screen width.
     */
    public void setWidth(int value) {
        if (value != this.width) {
            this.width = value;
            this.modified = true;
        }
    }

    /**
     * Gets the logical screen height.
     *
     * @value The logical screen height.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Sets the logical screen height.
     *
     * @value The logical screen height.
     */
    public void setHeight(int value) {
        if (value != this.height) {
            this.height = value;
            this.modified = true;
        }
    }

    /**
     * Gets the pixel aspect ratio.
     *
     * @value The pixel aspect ratio.
     */
    public byte getPixelAspectRatio() {
        return this.pixelAspectRatio;
    }

    /**
     * Sets the pixel aspect ratio.
     *
     * @value The pixel aspect ratio.
     */
    public void setPixelAspectRatio(byte value) {
        if ((this.pixelAspectRatio & 0xff) != (value & 0xff)) {
            this.pixelAspectRatio = value;
            this.modified = true;
        }
    }

    /**
     * Gets a value indicating whether this instance has global color table flag.
     *
     * @value true if the global color table flag is set; otherwise, false.
     */
    public boolean hasGlobalColorTable() {
        // Packed flags layout as used here: bit 0x80 is the global color table flag, bits 4 to 6
        // the color resolution, bit 0x08 the sorted flag, and bits 0 to 2 the table size exponent.
        return ((this.packedFlags & 0xff) & 0x80) != 0;
    }

    /**
     * Sets the global color table flag.
     *
     * @value true to set the global color table flag; false to clear it.
     */
    public void setGlobalColorTableFlag(boolean value) {
        if (value != this.hasGlobalColorTable()) {
            if (value)
                this.packedFlags = (byte) (this.packedFlags & 0xff | 0x80);
            else
                this.packedFlags = (byte) (this.packedFlags & 0xff & (255 - 0x80));

            this.modified = true;
        }
    }

    public boolean isSorted() {
        return ((this.packedFlags & 0xff) & 8) != 0;
    }

    public void setSorted(boolean value) {
        if (value != this.isSorted()) {
            if (value)
                this.packedFlags = (byte) (this.packedFlags & 0xff | 8);
            else
                this.packedFlags = (byte) (this.packedFlags & 0xff & (255 - 8));

            this.modified = true;
        }
    }


    /**
     * Gets the color resolution.
     *
     * @value The color resolution is the number of bits of color resolution minus one.
     * For example, for a color resolution of 2 bits, the value of this field is 1.
     */
    public byte getColorResolution() {
        // Bits 4 to 6 are shifted down, giving 0..7. Example: flags 0xF7 give 7.
        return (byte) (((this.packedFlags & 0xff) & (0x10 + 0x20 + 0x40)) >> 4);
    }

    /**
     * Sets the the color resolution.
     *
     * @value The color resolution is the number of bits of color resolution minus one.
     * For example, for a color resolution of 2 bits, the value of this property is 1.
     */
    public void setColorResolution(byte value) {
        if ((value & 0xff) != (this.getColorResolution() & 0xff)) {
            // Clears bits 4 to 6 first. Only the low three bits of value are kept, so 9 is stored
            // as 1.
            this.packedFlags = (byte) (this.packedFlags & 0xff & (255 - (0x10 + 0x20 + 0x40)));
            this.packedFlags = (byte) (this.packedFlags & 0xff |
                    (byte) (((value & 0xff) & 7) << 4) & 0xff);
            this.modified = true;
        }
    }

    /**
     * Gets the size of the global color table. Should be power of 2.
     *
     * @value The size of the global color table.
     */
    public int getGlobalColorTableSize() {
        // The size is 2 raised to (exponent + 1). Exponent 0 gives 2, and exponent 7 gives 256.
        return 2 << (this.packedFlags & 7);
    }

    /**
     * Sets the size of the global color table.
     *
     * @value The size of the global color table.
     */
    public void setGlobalColorTableSize(int value) {
        if (value != this.getGlobalColorTableSize()) {
            // Recovers the exponent by halving until the value is 3 or less, so 256 gives 7. A
            // size that is not a power of two rounds down: 100 stores 5 and reads back as 64.
            int pow = 0;
            while (value > 3) {
                value >>= 1;
                pow++;
            }

            this.packedFlags = (byte) (this.packedFlags & 0xff & (255 - 7));
            this.packedFlags = (byte) (this.packedFlags & 0xff | pow & 0xff);
            this.modified = true;
        }
    }

    //endregion Properties
    //region Methods

    /**
     * Creates the value of the packed flags.
     *
     * @param paletteEntriesCount             The global color table size.
     * @param hasGlobalColorTable             Represents whether global color information section presented in the GIF stream.
     * @param sortedFlag                      The color cell entries are sorted color table.
     * @param colorResolution                 The color resolution.
     * @return The value of the packed flags fields.
     */
    public static byte createFlags(int paletteEntriesCount, boolean hasGlobalColorTable, boolean sortedFlag,
                                   byte colorResolution) {

        // Same exponent search as setGlobalColorTableSize: 256 entries give 7, and 2 or 3 give 0.
        int pow = 0;
        while (paletteEntriesCount > 3) {
            paletteEntriesCount >>= 1;
            pow++;
        }

        byte flags = (byte) pow;
        if (sortedFlag)
            flags = (byte) (flags & 0xff | 8);

        // Checked after masking to unsigned, so a negative byte is also rejected.
        if ((colorResolution & 0xff) > 7)
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");

        flags = (byte) (flags & 0xff | (byte) (((colorResolution & 0xff)) << 4) & 0xff);

        if (hasGlobalColorTable)
            flags = (byte) (flags & 0xff | 0x80);

        return flags;
    }

    /**
     * Sets the color palette.
     *
     * @param value The color palette.
     */
    public void setColorPalette(IColorPalette value) {
        // Replaces all packed flags with the value GifFrameBlock.createFlags builds from the
        // palette and bits 0x20 and 0x40 of the current flags.
        this.packedFlags = GifFrameBlock
                .createFlags(value, ((packedFlags & 0xff) & 0x20) > 0, ((packedFlags & 0xff) & 0x40) > 0);
        this.modified = true;
    }

    /**
     * Writes the GIF header to the stream.
     *
     * @param outputStream The output stream.
     */
    public void writeTo(StreamContainer outputStream) {
        if (outputStream == null)
            throw new ArgumentNullException("stream");

        // The header is always written at the start of the stream, whatever the current position.
        // Fields go out in the same order that read expects.
        outputStream.setPosition(0L);
        outputStream.write(this.signature);
        outputStream.write(this.version);
        outputStream.write(BitConverter2.getBytes(this.width));
        outputStream.write(BitConverter2.getBytes(this.height));
        outputStream.writeByte(this.packedFlags);
        outputStream.writeByte(this.backgroundColorIndex);
        outputStream.writeByte(this.pixelAspectRatio);
        this.modified = false;
    }

    //endregion Methods
    //region Static methods
    public static GifHeader read(StreamContainer input, boolean plainDataMode) {
        GifHeader result = null;
        // Always reads from the start of the stream.
        input.seekBegin();

        byte[] formatVersion = new byte[FORMAT_VERSION_LENGTH];
        int read = input.read(formatVersion);
        if (read != formatVersion.length) {
            // In plain data mode, a short or unrecognized header does not throw. The method
            // returns null instead, so callers must handle null.
            if (!plainDataMode) {
                String exceptionMessageFormat =
                        "Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes";
                throw new ImageException(StringFormatter.format(exceptionMessageFormat,
                        new Object[]{Integer.valueOf(formatVersion.length), Integer.valueOf(read)}));
            }
        } else {
            // Accepts only "GIF87a" and "GIF89a". Because && binds tighter than ||, byte 4 fails
            // only when it is neither '9' nor '7'.
            if ((formatVersion[0] & 0xff) != 'G' || (formatVersion[1] & 0xff) != 'I' ||
                    (formatVersion[2] & 0xff) != 'F' ||
                    (formatVersion[3] & 0xff) != '8' || ((formatVersion[4] & 0xff) != '9') &&
                    ((formatVersion[4] & 0xff) != '7') || (formatVersion[5] & 0xff) != 'a') {
                if (!plainDataMode)
                    throw new ImageException("The GIF version is not supported.");
            } else {
                byte[] logicScreenDescriptionBytes = new byte[LOGICAL_SCREEN_LENGTH];
                int loadedBytes = input.read(logicScreenDescriptionBytes);
                if (loadedBytes != logicScreenDescriptionBytes.length) {
                    if (!plainDataMode) {
                        String exceptionMessageFormat =
                                "Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes";
                        throw new ImageException(StringFormatter.format(exceptionMessageFormat,
                                new Object[]{Integer.valueOf(logicScreenDescriptionBytes.length), Integer.valueOf(loadedBytes)}));
                    }
                } else {
                    // Read as unsigned 16-bit values, so each dimension is in 0..65535.
                    int width = BitConverter2.toUInt16(logicScreenDescriptionBytes, 0);
                    int height = BitConverter2.toUInt16(logicScreenDescriptionBytes, 2);
                    byte packedFlags = logicScreenDescriptionBytes[4];
                    byte backgroundColorIndex = logicScreenDescriptionBytes[5];
                    byte pixelAspectRatio = logicScreenDescriptionBytes[6];

                    result = new GifHeader(formatVersion, width, height, packedFlags, backgroundColorIndex, pixelAspectRatio);
                }
            }
        }
        return result;
    }
    //endregion Static methods
}
