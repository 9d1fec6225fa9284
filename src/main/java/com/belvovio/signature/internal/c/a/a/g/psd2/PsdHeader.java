/*
 * Parses, validates and writes the fixed 26-byte header that starts a PSD stream. read checks the
 * signature and version, chooses PsbHeader for version 2, and fills channels, size, bit depth and
 * color mode from fixed offsets. It then runs isValid, which either throws or returns false
 * depending on suppressException. write validates before emitting anything and lays the fields out
 * at the same offsets; getMaxSize is overridden by the subclass to widen the size limit.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop.PhotoshopColorMode;
import com.belvovio.signature.internal.imaging.engine.core.system.EnumBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class PsdHeader {
    /**
     * Fixed by the constructors: the default one sets the constant, and the copy constructor takes
     * it from the source.
     */
    private final int signature;
    private short channels;
    private int height;
    private int width;
    private short bitDepth;
    private short colorMode;
    /**
     * Only set through setLargeFormat; read does not fill it and write does not emit it.
     */
    private boolean largeFormat;

    public PsdHeader() {
        // "8BPS"
        signature = 943870035;
    }

    public PsdHeader(PsdHeader header) {
        this.signature = header.signature;
        this.channels = header.channels;
        this.height = header.height;
        this.width = header.width;
        this.bitDepth = header.bitDepth;
        this.colorMode = header.colorMode;
    }

    public short getVersion() {
        return 1;
    }

    public final short getChannels() {
        return this.channels;
    }

    public final void setChannels(short value) {
        this.channels = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final short getBitDepth() {
        return this.bitDepth;
    }

    public final void setBitDepth(short value) {
        this.bitDepth = value;
    }

    public final short getColorMode() {
        return this.colorMode;
    }

    public final void setColorMode(short value) {
        this.colorMode = value;
    }

    /**
     * Upper bound for both width and height in isValid; PsbHeader overrides it.
     */
    public int getMaxSize() {
        return 30000;
    }

    public final PixelFormat2 getColorSpace() {
        // Every channel gets the same depth, so 3 channels at 8 bits give {8, 8, 8}; with 0
        // channels the array is empty.
        int[] bitsPerChannel = new int[this.channels];

        for (int i = 0; i < this.channels; ++i) {
            bitsPerChannel[i] = this.bitDepth;
        }

        switch (this.getColorMode()) {
            case 2:
                return new PixelFormat2(bitsPerChannel, ColorModel2.Ycck, "Indexed");
            case 1:
                return new PixelFormat2(bitsPerChannel, ColorModel2.Grayscale, "Grayscale");
            case 4:
                return new PixelFormat2(bitsPerChannel, ColorModel2.Cmyk, "CMYK");
            case 3:
                return new PixelFormat2(bitsPerChannel, ColorModel2.Rgb, "Rgb");
            case 0:
                return new PixelFormat2(bitsPerChannel, ColorModel2.Grayscale, "Bitmap");
            // Color modes outside 0 to 4, such as 7, 8 and 9, fall back to 32-bit RGB.
            default:
                return PixelFormat2.getRgb32Bpp();
        }
    }

    public final boolean isLargeFormat() {
        return this.largeFormat;
    }

    public final void setLargeFormat(boolean value) {
        this.largeFormat = value;
    }

    /**
     * Returns null instead of throwing for a null stream, a short read, a wrong signature or
     * invalid fields; an unsupported version still throws.
     */
    public static PsdHeader tryRead(StreamSlice stream) {
        return read(stream, true);
    }

    public static PsdHeader read(StreamSlice stream) {
        return read(stream, false);
    }

    public static PsdHeader read(StreamSlice stream, boolean suppressException) {
        PsdHeader result = null;
        if (stream != null) {
            byte[] headerBytes = new byte[26];
            // A short read fails the whole header, and the bytes already consumed are not given
            // back.
            if (stream.read(headerBytes) == 26) {
                int signature = ByteConverter.readInt(headerBytes, 0);
                if (signature == 943870035) {
                    short version = ByteConverter.readShort(headerBytes, 4);
                    // This check throws even when suppressException is true.
                    if (version != 1 && version != 2) {
                        throw new InvalidStructureException("The image version appears to be invalid. The supported values are: 1 for PSD format or 2 for Psb format.");
                    }

                    PsdHeader header = version == 2 ? new PsbHeader() : new PsdHeader();
                    // Bytes 6 to 11 are skipped here; write fills the same six bytes with zeros.
                    // The fields sit at fixed offsets: channels 12, height 14, width 18, bit depth
                    // 22, color mode 24.
                    header.channels = ByteConverter.readShort(headerBytes, 12);
                    header.height = ByteConverter.readInt(headerBytes, 14);
                    header.width = ByteConverter.readInt(headerBytes, 18);
                    header.bitDepth = ByteConverter.readShort(headerBytes, 22);
                    header.colorMode = ByteConverter.readShort(headerBytes, 24);
                    // When isValid returns false with suppressException set, result stays null.
                    if (isValid(header, suppressException)) {
                        result = header;
                    }
                } else if (!suppressException) {
                    throw new InvalidStructureException("The PSD signature appears to be invalid. the expected value is 8BPS.");
                }
            } else if (!suppressException) {
                throw new InvalidStructureException("Cannot deserialize PSD header. Not enough bytes to read from.");
            }
        } else if (!suppressException) {
            throw new ArgumentNullException2("stream");
        }

        return result;
    }

    public final void validate() {
        // The boolean is discarded: with suppressException false, any failing rule throws, so
        // reaching the end means the header is valid.
        isValid(this, false);
    }

    public final void write(StreamSlice stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        } else {
            // Validating first means an invalid header throws before any byte is written.
            this.validate();
            stream.write(ByteConverter.intToBytes(this.signature));
            // Uses the overridable version, so a PsbHeader writes 2.
            stream.write(ByteConverter.shortToBytes(this.getVersion()));
            stream.write(new byte[6]);
            stream.write(ByteConverter.shortToBytes(this.channels));
            stream.write(ByteConverter.intToBytes(this.height));
            stream.write(ByteConverter.intToBytes(this.width));
            stream.write(ByteConverter.shortToBytes(this.bitDepth));
            stream.write(ByteConverter.shortToBytes(this.colorMode));
        }
    }

    public PsdHeader copy() {
        return new PsdHeader(this);
    }

    /**
     * Checks run in this order and stop at the first failure: channels 1 to 56, height and width 1
     * to getMaxSize, bit depth in {1, 8, 16, 32}, color mode defined in PhotoshopColorMode, 1-bit
     * only for mode 0, and modes 2 and 8 only at 8 bits. Example: a width of 40000 fails for
     * PsdHeader (limit 30000) but passes for PsbHeader (limit 300000). Bit depth 16 with color
     * mode 2 fails the last rule.
     */
    private static boolean isValid(PsdHeader psdHeader, boolean suppressException) {
        boolean result = false;
        if (psdHeader.channels >= 1 && psdHeader.channels <= 56) {
            if (psdHeader.height < 1 || psdHeader.height > psdHeader.getMaxSize()) {
                if (!suppressException) {
                    throw new InvalidStructureException(StringUtils.format("The supported height range is 1 to {0}.",
                            new Object[]{psdHeader.getMaxSize()}));
                }

                return false;
            }

            if (psdHeader.width < 1 || psdHeader.width > psdHeader.getMaxSize()) {
                if (!suppressException) {
                    throw new InvalidStructureException(StringUtils.format("The supported width range is 1 to {0}.",
                            new Object[]{psdHeader.getMaxSize()}));
                }

                return false;
            }

            if (psdHeader.bitDepth != 1 && psdHeader.bitDepth != 8 && psdHeader.bitDepth != 16 && psdHeader.bitDepth != 32) {
                if (!suppressException) {
                    throw new InvalidStructureException("The supported bit depth count are: 1, 8, 16, 32.");
                }

                return false;
            }

            if (!EnumBase.isDefined(TypeUtils.toRuntimeType(PhotoshopColorMode.class), psdHeader.colorMode)) {
                if (!suppressException) {
                    throw new InvalidStructureException(
                            "The supported color mode values are: Bitmap = 0; Grayscale = 1; Indexed = 2; RGB = " +
                                    "3; CMYK = 4; Multichannel = 7; Duotone = 8; Lab = 9.");
                }

                return false;
            }

            if (psdHeader.bitDepth == 1 && psdHeader.colorMode != 0) {
                if (!suppressException) {
                    throw new InvalidStructureException("The 1 bit per channel is supported for Bitmap color mode only.");
                }

                return false;
            }

            if ((psdHeader.colorMode == 2 || psdHeader.colorMode == 8) && psdHeader.bitDepth != 8) {
                if (!suppressException) {
                    throw new InvalidStructureException(
                            "The indexed or duotone images support only 8 bits per channel.");
                }

                return false;
            }

            result = true;
        } else {
            if (!suppressException) {
                throw new InvalidStructureException("The supported PSD channels range is 1 to 56.");
            }

            return false;
        }

        return result;
    }
}
