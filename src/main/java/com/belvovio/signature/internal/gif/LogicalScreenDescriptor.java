/*
 * Holds the fixed-size block at the start of a GIF stream: three signature bytes, three version
 * bytes, a 16-bit width and height, a packed flags byte, a background color index and a pixel
 * aspect ratio. read parses the 6 header bytes and then the 7 descriptor bytes from a DataStream
 * into an instance, and write emits the same 13 bytes back starting at position 0. The setters,
 * including those that edit single bit fields inside packedFlags, set the modified flag only when
 * the stored value changes, and write clears it again. packFlags builds a packed byte with the
 * same bit layout the accessors read.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.core.api.base.internal.conversion.Casts;
import com.belvovio.signature.internal.core.api.base.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.base.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.base.internal.imageio.ImageLoadException;
import com.belvovio.signature.internal.core.api.base.internal.ms.System.Text.TextEncoding;
import com.belvovio.signature.internal.core.api.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.DataStream;
import com.belvovio.signature.internal.core.api.base.internal.util.ArrayHelper;
import com.belvovio.signature.internal.core.api.base.internal.util.ByteConverter;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Defines the logical screen information such as size and color table settings.
 */
public class LogicalScreenDescriptor {

    /**
     * Bytes read as the header: the three signature bytes followed by the three version bytes that
     * the constructor splits apart.
     */
    private final static int HEADER_LENGTH = 6;

    /**
     * Bytes read after the header, in the order write emits them: width (2), height (2), packed
     * flags, background color index and pixel aspect ratio.
     */
    private final static int DESCRIPTOR_LENGTH = 7;

    /**
     * Always three bytes, taken from the first half of the six-byte format version; version holds
     * the second half.
     */
    private final byte[] signature;

    private final byte[] version;

    /**
     * Stored as an int but written as two bytes, low byte first, so only the low 16 bits reach the
     * stream; e.g. 300 (0x012C) is written as 0x2C then 0x01.
     */
    private int width;

    private int height;

    /**
     * Bit 7 marks a global color table, bits 4–6 hold the color resolution, bit 3 the sort flag
     * and bits 0–2 the color table size exponent, as the accessors below read and write them.
     */
    private byte packedFlags;

    private byte backgroundColorIndex;

    private byte pixelAspectRatio;

    /**
     * False after construction; set by any setter that changes a value and cleared by write.
     */
    private boolean modified;

    /**
     * Initializes a new instance of the LogicalScreenDescriptor class.
     *
     * @param width                Value of field width.
     * @param height               Value of field height.
     * @param packedFlags          Value of field packed fields.
     * @param backgroundColorIndex Value of field bg color index.
     * @param pixelAspectRatio     Value of field pixel aspect ratio.
     */
    public LogicalScreenDescriptor(int width, int height, byte packedFlags, byte backgroundColorIndex, byte pixelAspectRatio) {
        // Delegates with six fixed default header bytes, so the new descriptor carries that
        // signature and version.
        this(new byte[]{(byte) 71, (byte) 73, (byte) 70, (byte) 56, (byte) 57, (byte) 97}, width, height, packedFlags, backgroundColorIndex, pixelAspectRatio);
    }

    /**
     * Initializes a new instance of the LogicalScreenDescriptor class.
     *
     * @param formatVersion    Value of field format version.
     * @param width            Value of field width.
     * @param height           Value of field height.
     * @param packedFlags      Value of field packed fields.
     * @param bgColorIndex     Value of field bg color index.
     * @param pixelAspectRatio Value of field pixel aspect ratio.
     */
    public LogicalScreenDescriptor(byte[] formatVersion, int width, int height, byte packedFlags, byte bgColorIndex, byte pixelAspectRatio) {
        // The six bytes are only length-checked; their content is not validated, so getSignature
        // and getVersion return whatever was passed.
        if (formatVersion == null) {
            throw new ArgumentNullException("formatVersion");
        }

        if (formatVersion.length != 6) {
            throw new ArgumentException("formatVersion", "Expected exactly 6 bytes.");
        }

        signature = new byte[3];
        version = new byte[3];

        // Bytes 0–2 go to the signature and bytes 3–5 to the version, both freshly allocated
        // arrays, so the instance does not hold the caller's array.
        ArrayHelper.copy(formatVersion, signature, 3);
        ArrayHelper.copyRange(formatVersion, 3, version, 0, 3);

        // Values are stored without range checks and modified stays false.
        this.width = width;
        this.height = height;
        this.packedFlags = packedFlags;
        this.backgroundColorIndex = bgColorIndex;
        this.pixelAspectRatio = pixelAspectRatio;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Gets or sets the background color index.
     */
    public byte getBackgroundColorIndex() {
        return backgroundColorIndex;
    }

    public void setBackgroundColorIndex(byte value) {
        // Assigning the current value leaves the modified flag untouched; only a real change marks
        // the descriptor as modified.
        if (Casts.castToInt32(value, 6) != Casts.castToInt32(backgroundColorIndex, 6)) {
            this.backgroundColorIndex = value;
            this.modified = true;
        }
    }

    /**
     * Gets the GIF signature.
     */
    public String getSignature() {
        // Decodes the three stored bytes as ASCII.
        return TextEncoding.getASCII().getString(signature, 0, signature.length);
    }

    /**
     * Gets the GIF version.
     */
    public String getVersion() {
        return TextEncoding.getASCII().getString(version, 0, version.length);
    }

    /**
     * Gets or sets the width.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Both sides are compared after Casts.castToUInt16, while the field keeps the full int
        // that was passed in.
        if (Casts.castToUInt16(width, 8) != Casts.castToUInt16(this.width, 8)) {
            this.width = width;
            this.modified = true;
        }
    }

    /**
     * Gets or sets the height.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        if (Casts.castToUInt16(height, 8) != Casts.castToUInt16(this.height, 8)) {
            this.height = height;
            this.modified = true;
        }
    }

    /**
     * Gets or sets the pixel aspect ratio.
     */
    public byte getPixelAspectRatio() {
        return pixelAspectRatio;
    }

    public void setPixelAspectRatio(byte value) {
        if (Casts.castToInt32(pixelAspectRatio, 6) != Casts.castToInt32(value, 6)) {
            this.pixelAspectRatio = value;
            this.modified = true;
        }
    }

    /**
     * Gets or sets a value indicating whether the image has a global color table.
     */
    public boolean hasGlobalColorTable() {
        // Tests bit 7 (0x80) of the packed byte.
        return (Casts.castToInt32(packedFlags, 6) & 0x80) != 0;
    }

    public void setGlobalColorTable(boolean value) {
        // Only a change of the bit touches packedFlags and the modified flag.
        if (value != this.hasGlobalColorTable()) {
            if (value) {
                packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | 0x80);
            } else {
                // 0x7F clears bit 7 alone, leaving the resolution, sort and size bits intact.
                packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) & 0x7F);
            }

            this.modified = true;
        }
    }

    public boolean isSorted() {
        return (Casts.castToInt32(packedFlags, 6) & 0x08) != 0;
    }

    public void setSorted(boolean value) {
        if (value != isSorted()) {
            if (value) {
                packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | 0x08);
            } else {
                // 0xF7 clears bit 3 alone.
                packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) & 0xF7);
            }

            modified = true;
        }
    }

    /**
     * Gets or sets the color resolution. Value range: [0; 7].
     */
    public byte getColorResolution() {
        // Example: packed byte 0xF7 masked with 0x70 gives 0x70, and shifting right by 4 gives 7.
        return Casts.castToByte((Casts.castToInt32(packedFlags, 6) & 0x70) >> 4, 9);
    }

    /**
     * Sets the color resolution. Value range: [0; 7].
     * @param value The new value. The value range is [0; 7]
     */
    public void setColorResolution(byte value) {
        if (Casts.castToInt32(value, 6) != Casts.castToInt32(getColorResolution(), 6)) {
            // Bits 4–6 are cleared with 0x8F, then the low three bits of value are shifted into
            // place; a value above 7 keeps only its low three bits, e.g. 9 becomes 1.
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) & 0x8F);
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | Casts.castToInt32(Casts.castToByte((Casts.castToInt32(value, 6) & 0x7) << 4, 9), 6));
            modified = true;
        }
    }

    /**
     * Gets or sets the global color table size.
     */
    public int getGlobalColorTableSize() {
        // The size is 2 raised to (field + 1): field 0 gives 2, field 7 gives 256.
        return 2 << (Casts.castToInt32(packedFlags, 6) & 0x7);
    }

    public void setGlobalColorTableSize(int value) {
        if (value != getGlobalColorTableSize()) {
            int temp = value;
            byte f = 0;

            // Counts halvings until temp drops to 3 or less, giving an exponent f with 2 << f
            // equal to value for powers of two from 2 to 256; e.g. 256 halves seven times down to
            // 2, so f = 7. Other values round down: 6 gives f = 1 (size 4), and 0 or 1 give f = 0
            // (size 2).
            while (temp > 3) {
                temp >>= 1;
                f++;
            }

            // Bits 0–2 are cleared before the new exponent is ORed in, so the old size does not
            // survive.
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) & 0xF8);
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | Casts.castToInt32(f, 6));
            modified = true;
        }
    }

    /**
     * Builds the packed fields byte from the given color table settings.
     */
    public static byte packFlags(int globalColorTableSize, boolean hasGlobalColorTable, boolean isSorted, byte colorResolution) {
        // Same halving loop as setGlobalColorTableSize, yielding the exponent stored in bits 0–2.
        int temp = globalColorTableSize;
        byte f = 0;

        while (temp > 3) {
            temp >>= 1;
            f++;
        }

        byte packedFlags = f;

        if (isSorted) {
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | 0x08);
        }

        // The check runs before the resolution is shifted into bits 4–6, so an out-of-range value
        // is rejected rather than spilling into bit 7.
        if (Casts.castToInt32(colorResolution, 6) > 7) {
            throw new ArgumentException("colorResolution", "The color resolution must be in 0-7 range.");
        }

        // Example: size 256, global table true, sorted false and resolution 7 give 0x07, then 0x77
        // after this line, then 0xF7 once bit 7 is set.
        packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | Casts.castToInt32(Casts.castToByte(Casts.castToInt32(colorResolution, 6) << 4, 9), 6));

        if (hasGlobalColorTable) {
            packedFlags = (byte) (Casts.castToInt32(packedFlags, 6) | 0x80);
        }

        return packedFlags;
    }

    public void write(DataStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // Writing always starts at position 0, overwriting the first 13 bytes of the stream
        // instead of appending at the current position.
        stream.setPosition(0L);

        stream.write(signature);
        stream.write(version);
        // Width and height go out low byte first.
        stream.writeByte((byte) width);
        stream.writeByte((byte) (width >> 8));
        stream.writeByte((byte) height);
        stream.writeByte((byte) (height >> 8));
        stream.writeByte(packedFlags);
        stream.writeByte(backgroundColorIndex);
        stream.writeByte(pixelAspectRatio);

        // The stream now matches the fields, so the instance no longer counts as modified.
        this.modified = false;
    }

    public static LogicalScreenDescriptor read(DataStream stream, boolean throwExceptionIfDataIsInvalid) {
        // Pending data is flushed first; reading then starts at the stream's current position,
        // whereas write seeks to 0.
        stream.flush();

        LogicalScreenDescriptor lsd = null;

        byte[] data = new byte[HEADER_LENGTH];
        // The header must fill all six bytes; a shorter read leaves no descriptor to build.
        int loaded = stream.read(data);

        if (loaded == data.length) {
            // The first four bytes and the sixth must each match a fixed value, while the fifth
            // may take either of two values, so two header versions are accepted.
            if (Casts.castToInt32(data[0], 6) == 0x47 && Casts.castToInt32(data[1], 6) == 0x49 && Casts.castToInt32(data[2], 6) == 0x46 && Casts.castToInt32(data[3], 6) == 0x38 && (Casts.castToInt32(data[4], 6) == 0x39 || Casts.castToInt32(data[4], 6) == 0x37) && Casts.castToInt32(data[5], 6) == 0x61) {
                byte[] descriptor = new byte[DESCRIPTOR_LENGTH];
                int loadedDescriptor = stream.read(descriptor);

                if (loadedDescriptor == descriptor.length) {
                    // Width comes from descriptor bytes 0–1 and height from bytes 2–3, the same
                    // positions write uses.
                    int width = ByteConverter.toUInt16(descriptor, 0);
                    int height = ByteConverter.toUInt16(descriptor, 2);
                    byte packedFields = descriptor[4];
                    byte backgroundColorIndex = descriptor[5];
                    byte pixelAspectRatio = descriptor[6];

                    // The six header bytes are passed as formatVersion, so the constructor splits
                    // them back into signature and version; the result starts unmodified.
                    lsd = new LogicalScreenDescriptor(data, width, height, packedFields, backgroundColorIndex, pixelAspectRatio);
                } else if (!throwExceptionIfDataIsInvalid) {
                    throw new ImageLoadException(StringHelper.format("Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{Casts.box(descriptor.length), Casts.box(loadedDescriptor)}));
                }
            } else if (!throwExceptionIfDataIsInvalid) {
                throw new ImageLoadException("The GIF version is not supported.");
            }
        } else if (!throwExceptionIfDataIsInvalid) {
            throw new ImageLoadException(StringHelper.format("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", new Object[]{Casts.box(data.length), Casts.box(loaded)}));
        }

        // Null when no descriptor was built and no exception was thrown.
        return lsd;
    }
}
