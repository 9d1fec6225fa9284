/*
 * Parses a TIFF header and its first image file directory to learn the image size, resolution and
 * colour layout, then decides whether that layout is one of a fixed set of supported combinations.
 * The constructor records the stream position as the header start, and readTags resolves every
 * file offset relative to it. readTags reads the byte order, checks the marker 42, then visits
 * each 12-byte directory entry. Fields that no tag sets keep their initial values, and the support
 * checks and size getters rely on those values. isTiff is a separate quick check on the first two
 * bytes only.
 */
package com.belvovio.signature.internal.imaging.codec3;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.util.ExifReader;
import com.belvovio.signature.internal.c.a.s.internal.util.ImageStreamReader;

public class TiffInfo {
    /**
     * Stream position of the header, which directory and value offsets are added to, so a TIFF
     * that starts partway into a stream still resolves.
     */
    private final long headerOffset;
    private long width;
    private long height;
    private double xResolution;
    private double yResolution;
    /**
     * Starts at a value none of the support checks accept, so an image without tag 262 is reported
     * unsupported.
     */
    private int photometric = 0x7fff;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfig = 1;
    /**
     * extraSamples and inkSet start at the values the CMYK check requires, so files lacking tags
     * 332 and 334 still pass it.
     */
    private int extraSamples = 1;
    private int samplesPerPixel = 1;
    private int inkSet = 4;
    /**
     * Every support check reads element 0; an image without tag 258 keeps this single 0.
     */
    private int[] bitsPerSample = {0};

    public TiffInfo(byte[] data) {
        this(new ImageStreamReader(new MemoryStream2(data)));
    }

    public TiffInfo(ImageStreamReader sd) {
        long headerOffset = sd.getBaseStream().getPosition();
        this.headerOffset = headerOffset;
        this.readTags(sd);
    }

    private void readTags(ImageStreamReader sd) {

        // The flag is true only when the first two bytes read as 18761. Every later read swaps
        // bytes when it is false.
        boolean isLittleEndian = sd.readInt16() == 18761;

        // When the marker is not 42, reading stops with every field at its initial value. getWidth
        // and getHeight then return 100 and isSupported returns false.
        if ((TiffInfo.readInt(sd, isLittleEndian) & 65535) != 42) {
            return;
        }
        long ifdOffset = TiffInfo.readUnsignedInt(sd, isLittleEndian);
        long offset = this.headerOffset + ((long) ifdOffset & 4294967295L);
        sd.getBaseStream().setPosition(offset);
        int tagCount = TiffInfo.readInt(sd, isLittleEndian);
        long position = sd.getBaseStream().getPosition();

        for (int i = 0; i < (tagCount & 65535); ++i) {
            // Each entry is 12 bytes (tag, type, count, then value or offset). The position is
            // reset from the running total because a value read may jump elsewhere in the file or
            // consume fewer than 4 bytes.
            sd.getBaseStream().setPosition(position);
            position += 12L;
            int tag = TiffInfo.readInt(sd, isLittleEndian);
            int type = TiffInfo.readInt(sd, isLittleEndian);
            long count = TiffInfo.readUnsignedInt(sd, isLittleEndian);
            // Values that don't fit into the 4-byte entry field are stored at an offset
            if (((type & '\uffff') == 1 || (type & '\uffff') == 2) && (count & 4294967295L) > 4L ||
                    (type & '\uffff') == 3 && (count & 4294967295L) > 2L ||
                    (type & '\uffff') == 4 && (count & 4294967295L) > 1L ||
                    (type & '\uffff') == 5) {
                // The 4-byte field holds an offset here instead. For type 5 this happens whatever
                // the count, since each rational needs 8 bytes.
                long valueOffset = TiffInfo.readUnsignedInt(sd, isLittleEndian);
                offset = this.headerOffset + (valueOffset & 4294967295L);
                sd.getBaseStream().setPosition(offset);
            }

            // Tags not listed are skipped without reading their value, which the position reset
            // above allows.
            switch (tag) {
                case 256:
                    // A type 3 value is read as 16 bits and anything else as 32 bits. For example,
                    // a width of 640 stored as type 3 comes from the first two bytes of the value
                    // field.
                    this.width = (type & '\uffff') == 3 ? (long) (TiffInfo.readInt(sd, isLittleEndian) & '\uffff') : TiffInfo.readUnsignedInt(sd, isLittleEndian);
                    break;

                case 257:
                    this.height = (type & '\uffff') == 3 ? (long) (TiffInfo.readInt(sd, isLittleEndian) & '\uffff') : TiffInfo.readUnsignedInt(sd, isLittleEndian);
                    break;

                case 258:
                    // The entry count sets the array length, so count 3 gives three depths. When
                    // there are more than two type 3 values, they are read at the offset chosen
                    // above.
                    this.bitsPerSample = TiffInfo.readIntArray(sd, isLittleEndian, count);
                    break;

                case 259:
                    this.compression = TiffInfo.readInt(sd, isLittleEndian) & '\uffff';
                    break;

                case 262:
                    this.photometric = TiffInfo.readInt(sd, isLittleEndian) & '\uffff';
                    break;

                case 277:
                    this.samplesPerPixel = TiffInfo.readInt(sd, isLittleEndian);
                    break;

                case 282:
                    this.xResolution = TiffInfo.readRational(sd, isLittleEndian);
                    break;

                case 283:
                    this.yResolution = TiffInfo.readRational(sd, isLittleEndian);
                    break;

                case 284:
                    this.planarConfig = TiffInfo.readInt(sd, isLittleEndian) & '\uffff';
                    break;

                case 296:
                    this.resolutionUnit = TiffInfo.readInt(sd, isLittleEndian) & '\uffff';
                    break;

                case 332:
                    this.extraSamples = TiffInfo.readInt(sd, isLittleEndian) & '\uffff';
                    break;

                case 334:
                    this.inkSet = TiffInfo.readInt(sd, isLittleEndian);
                    break;
            }
        }

    }

    /**
     * Only the first two bytes are compared, against the two byte-order values, with no check of
     * the 42 marker. The stream is disposed even if the read throws.
     */
    public static boolean isTiff(byte[] data) {
        MemoryStream2 mem = new MemoryStream2(data);

        boolean isValid;
        try {
            short format = (new BinaryReader(mem)).readInt16();
            isValid = format == 18761 || format == 19789;
        } finally {
            if (mem != null) {
                mem.dispose();
            }

        }

        return isValid;
    }

    /**
     * Reads 16 bits and, when the flag is false, passes the value through ExifReader.swapInt.
     */
    private static int readInt(ImageStreamReader sd, boolean isLittleEndian) {
        int value = sd.readUInt16();
        if (!isLittleEndian) {
            value = ExifReader.swapInt(value);
        }

        return value;
    }

    private static long readUnsignedInt(ImageStreamReader sd, boolean isLittleEndian) {
        long value = sd.readUInt32();
        if (!isLittleEndian) {
            value = ExifReader.swapLong(value);
        }

        return value;
    }

    private static int[] readIntArray(ImageStreamReader sd, boolean isLittleEndian, long count) {
        // BitsPerSample holds one value per sample, and SamplesPerPixel is a 16-bit field
        long valueCount = Math.min(count & 4294967295L, 65535L);
        int[] values = new int[(int) valueCount];

        for (int i = 0; i < values.length; ++i) {
            values[i] = readInt(sd, isLittleEndian);
        }

        return values;
    }

    /**
     * Divides as unsigned 32-bit integers, so the fraction is lost: 300/1 gives 300.0 and 7/2
     * gives 3.0. A zero denominator yields 0 instead of throwing.
     */
    private static double readRational(ImageStreamReader sd, boolean isLittleEndian) {
        long num = readUnsignedInt(sd, isLittleEndian);
        long den = readUnsignedInt(sd, isLittleEndian);
        return ((den & 4294967295L) != 0L ? (num & 4294967295L) / (den & 4294967295L) & 4294967295L : 0L) & 4294967295L;
    }

    /**
     * Zero, which is also the value when tag 256 was never read, is replaced by 100.
     */
    public final int getWidth() {
        return (width & 4294967295L) != 0L ? (int) width : 100;
    }

    public final int getHeight() {
        return (height & 4294967295L) != 0L ? (int) height : 100;
    }

    public final double getXResolution() {
        return xResolution;
    }

    public final double getYResolution() {
        return yResolution;
    }

    /**
     * The resolution unit must be 1, 2 or 3, with 2 as the default. The image is then supported if
     * any one of the five colour-model checks accepts it.
     */
    public final boolean isSupported() {
        if (resolutionUnit != 1 && resolutionUnit != 2 && resolutionUnit != 3) {
            return false;
        } else {
            return isSupportedBilevel() || isSupportedGrayscale() || isSupportedPalette() || isSupportedRgb() || isSupportedCmyk();
        }
    }

    private boolean isSupportedBilevel() {
        // Accepted when BitsPerSample is 1, or while bitsPerSample still holds its initial {0},
        // which is the case when no BitsPerSample tag was read.
        return (photometric == 0 || photometric == 1) &&
                ((bitsPerSample[0] & '\uffff') == 0 || (bitsPerSample[0] & '\uffff') == 1) &&
                (compression == 1 || compression == 2 || compression == 3 ||
                        compression == 4 || compression == 5 || compression == 32773);
    }

    /**
     * Unlike the bilevel check, this one does not accept a missing BitsPerSample (the initial 0).
     */
    private boolean isSupportedGrayscale() {
        return (photometric == 0 || photometric == 1) &&
                ((bitsPerSample[0] & '\uffff') == 4 ||
                (bitsPerSample[0] & '\uffff') == 8 || ((bitsPerSample[0] & '\uffff') == 16)) &&
                (compression == 1 || compression == 5 || compression == 32773);
    }

    private boolean isSupportedPalette() {
        return photometric == 3 && ((bitsPerSample[0] & '\uffff') == 1 ||
                (bitsPerSample[0] & '\uffff') == 4 || (bitsPerSample[0] & '\uffff') == 8) &&
                (compression == 1 || compression == 5 || compression == 32773);
    }

    /**
     * Requires photometric 2, planar configuration 1, one BitsPerSample entry per sample and the
     * uniform depth rule below. For example, samplesPerPixel 3 with bits {8, 8, 8} and compression
     * 5 passes.
     */
    private boolean isSupportedRgb() {
        return photometric == 2 && planarConfig == 1 && bitsPerSample.length == (samplesPerPixel & '\uffff') &&
                hasUniformBitsPerSample() &&
                (compression == 1 || compression == 5 || compression == 6 || compression == 32773);
    }

    /**
     * Uses the same sample and compression rules as RGB, but with photometric 5, extraSamples 1
     * and inkSet 4.
     */
    private boolean isSupportedCmyk() {
        return photometric == 5 && planarConfig == 1 && extraSamples == 1 && inkSet == 4 &&
                bitsPerSample.length == (samplesPerPixel & '\uffff') &&
                hasUniformBitsPerSample() &&
                (compression == 1 || compression == 5 || compression == 6 || compression == 32773);
    }

    /**
     * The first depth must be 8 or 16 and every other entry must equal it: {8, 8, 8} passes, while
     * {8, 8, 16} and {4, 4, 4} fail.
     */
    private boolean hasUniformBitsPerSample() {
        boolean uniform = (bitsPerSample[0] & '\uffff') == 8 || (bitsPerSample[0] & '\uffff') == 16;

        for (int i = 0; i < bitsPerSample.length; ++i) {
            uniform = uniform && (bitsPerSample[i] == bitsPerSample[0]);
        }

        return uniform;
    }
}
