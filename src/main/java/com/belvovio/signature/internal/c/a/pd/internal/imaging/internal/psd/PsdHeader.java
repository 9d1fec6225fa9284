/*
 * Models the fixed 26-byte PSD header: signature, version, channel count, height, width, bit depth
 * and color mode. readHeader parses the bytes, makes an EntityData for version 2, and runs
 * checkHeader. A failed check throws, or in lenient mode makes the read return null. write
 * validates strictly, then writes the fields at the same offsets readHeader reads, with 6 zero
 * bytes between the version and the channel count. getColorSpace maps the color mode and depth to
 * a pixel format.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.core.PixelDataFormat;
import com.belvovio.signature.internal.c.a.pd.internal.core.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.enums.PsdColorMode;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

public class PsdHeader {
    /**
     * 4 signature + 2 version + 6 reserved + 2 channels + 4 height + 4 width + 2 depth + 2 mode.
     */
    public static final int headerLength = 26;
    /**
     * Compared with the first 4 bytes as decoded by ByteConverter.toInt32.
     */
    public static final int expectedSignature = 0x38425053;
    public static final int psdVersion = 1;
    private final int signature;
    private short channels;
    private int height;
    private int width;
    private short bitDepth;
    private short colorMode;
    /**
     * Changed only by setValid; readHeader never sets it and the copy constructor does not copy
     * it, so it starts false.
     */
    private boolean valid;

    public PsdHeader() {
        this.signature = expectedSignature;
    }

    /**
     * Copies every field except valid; copy() uses this, so it always yields a plain PsdHeader.
     */
    public PsdHeader(PsdHeader source) {
        this.signature = source.signature;
        this.channels = source.channels;
        this.height = source.height;
        this.width = source.width;
        this.bitDepth = source.bitDepth;
        this.colorMode = source.colorMode;
    }

    public int getSignature() {
        return signature;
    }

    /**
     * Returns the constant 1; write emits whatever this method returns.
     */
    public short getVersion() {
        return psdVersion;
    }

    public short getChannels() {
        return channels;
    }

    public void setChannels(short channels) {
        this.channels = channels;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public short getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(short bitDepth) {
        this.bitDepth = bitDepth;
    }

    public short getColorMode() {
        return colorMode;
    }

    public void setColorMode(short colorMode) {
        this.colorMode = colorMode;
    }

    /**
     * Bounds height and width in checkHeader; since it is called on the header instance, an
     * override changes the limit.
     */
    public int getMaxSize() {
        return 30000;
    }

    public PixelDataFormat getColorSpace() {
        // One entry per channel, each equal to bitDepth; e.g. 4 channels at depth 8 give {8, 8, 8,
        // 8}.
        int[] depths = new int[channels];
        for (int i = 0; i < channels; i++) {
            depths[i] = bitDepth;
        }
        switch (colorMode) {
            case 0:
                return PixelDataFormat.create(depths, 0, "Bitmap");
            case 1:
                return PixelDataFormat.create(depths, 0, "Grayscale");
            case 2:
                return PixelDataFormat.create(depths, 5, "Indexed");
            case 3:
                return PixelDataFormat.create(depths, 2, "Rgb");
            case 4:
                return PixelDataFormat.create(depths, 4, "CMYK");
            // Modes such as Multichannel, Duotone or Lab pass checkHeader but get this fixed RGB
            // format regardless of channels or depth.
            default:
                return PixelDataFormat.getRgb32Bpp();
        }
    }

    public final boolean isValid() {
        return valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Lenient: a null stream, a short read, a wrong signature or a failed field check returns
     * null, but an unsupported version still throws.
     */
    public static PsdHeader read(Stream stream) {
        return readHeader(stream, true);
    }

    /**
     * Strict: each of those failures throws instead.
     */
    public static PsdHeader readStrict(Stream stream) {
        return readHeader(stream, false);
    }

    public static PsdHeader readHeader(Stream stream, boolean lenient) {
        PsdHeader result = null;
        if (stream != null) {
            byte[] buffer = new byte[headerLength];
            if (stream.read(buffer) == buffer.length) {
                if (ByteConverter.toInt32(buffer, 0) == expectedSignature) {
                    short version = ByteConverter.toInt16(buffer, 4);
                    // Throws in both modes, once the signature has matched.
                    if (version != 1 && version != 2) {
                        throw new ImageException("The image version appears to be invalid. The supported values are: 1 for PSD format or 2 for Psb format.");
                    }
                    PsdHeader header;
                    // Version 2 is the PSB (large document) format.
                    if (version == 2) {
                        header = new EntityData();
                    } else {
                        header = new PsdHeader();
                    }
                    // Offsets 6 to 11 are the reserved bytes and are not read.
                    header.channels = ByteConverter.toInt16(buffer, 12);
                    header.height = ByteConverter.toInt32(buffer, 14);
                    header.width = ByteConverter.toInt32(buffer, 18);
                    header.bitDepth = ByteConverter.toInt16(buffer, 22);
                    header.colorMode = ByteConverter.toInt16(buffer, 24);
                    // In lenient mode a failed check leaves result null.
                    if (checkHeader(header, lenient)) {
                        result = header;
                    }
                } else if (!lenient) {
                    throw new ImageException("The PSD signature appears to be invalid. the expected value is 8BPS.");
                }
            } else if (!lenient) {
                throw new ImageException("Cannot deserialize PSD header. Not enough bytes to read from.");
            }
        } else if (!lenient) {
            throw new ArgumentNullException("stream");
        }
        return result;
    }

    public void validate() {
        // Throws on the first failing check; a valid header returns silently.
        checkHeader(this, false);
    }

    public void write(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Runs before anything is written, so an invalid header leaves the stream untouched.
        validate();
        stream.write(ByteConverter.getBytes(signature));
        stream.write(ByteConverter.getBytes(getVersion()));
        // The reserved bytes, keeping channels at offset 12 as readHeader expects.
        stream.write(new byte[6]);
        stream.write(ByteConverter.getBytes(channels));
        stream.write(ByteConverter.getBytes(height));
        stream.write(ByteConverter.getBytes(width));
        stream.write(ByteConverter.getBytes(bitDepth));
        stream.write(ByteConverter.getBytes(colorMode));
    }

    public PsdHeader copy() {
        return new PsdHeader(this);
    }

    /**
     * Checks run in order and only the first failure is reported.
     */
    private static boolean checkHeader(PsdHeader header, boolean lenient) {
        boolean result = false;
        // Only the first failing check counts; e.g. 3 channels with height 0 reports the height
        // range even if the width is also bad.
        if (header.channels < 1 || header.channels > 56) {
            if (!lenient) {
                throw new ImageException("The supported PSD channels range is 1 to 56.");
            }
        } else if (header.height < 1 || header.height > header.getMaxSize()) {
            if (!lenient) {
                throw new ImageException(StringFormatter.format("The supported height range is 1 to {0}.", new Object[]{Integer.valueOf(header.getMaxSize())}));
            }
        } else if (header.width < 1 || header.width > header.getMaxSize()) {
            if (!lenient) {
                throw new ImageException(StringFormatter.format("The supported width range is 1 to {0}.", new Object[]{Integer.valueOf(header.getMaxSize())}));
            }
        } else if (header.bitDepth != 1 && header.bitDepth != 8 && header.bitDepth != 16 && header.bitDepth != 32) {
            if (!lenient) {
                throw new ImageException("The supported bit depth count are: 1, 8, 16, 32.");
            }
        } else if (!EnumBase.isDefined(TypeHelper.typeOf(PsdColorMode.class), header.colorMode)) {
            if (!lenient) {
                throw new ImageException("The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = 3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
            }
        } else if (header.bitDepth == 1 && header.colorMode != 0) {
            if (!lenient) {
                throw new ImageException("The 1 bit per channel is supported for Bitmap color mode only.");
            }
        } else if ((header.colorMode == 2 || header.colorMode == 8) && header.bitDepth != 8) {
            if (!lenient) {
                throw new ImageException("The indexed or duotone images support only 8 bits per channel.");
            }
        } else {
            result = true;
        }
        return result;
    }
}
