/*
 * Reads the first image file directory of a TIFF stream once, when the reader is constructed, and
 * keeps the few tag values that decide whether the image is supported. The constructor records
 * where the TIFF starts, because every offset in the file is counted from there. parseIfd then
 * checks the header, seeks to the first directory and walks its entries, storing each known tag in
 * a field that otherwise keeps its starting value. After that, the getters and isSupported only
 * read those fields, and the static isTiff checks look only at the byte-order mark.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.core.port.imaging.internal.byteorder.ByteOrderConverter;
import com.belvovio.signature.internal.core.port.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BitUtils;
import com.belvovio.signature.internal.core.port.imaging.internal.reading.StreamByteReader;

public class TiffIfdReader {
    /**
     * Every directory and value offset is added to this, so the stream must be positioned at the
     * first byte of the TIFF data when the reader is constructed.
     */
    private final long startOffset;
    private long imageWidth;
    private long imageLength;
    private double xResolution;
    private double yResolution;
    private int photometric = PhotometricInterpretation.UNSPECIFIED;
    private int resolutionUnit = 2;
    private int compression = 1;
    private int planarConfig = PLANAR_CONFIG_CHUNKY;
    private int inkSet = InkSet.CMYK;
    private int samplesPerPixel = 1;
    private int numberOfInks = 4;
    /**
     * The single 0 stays when tag 258 is absent; the bilevel check accepts it, and the grayscale,
     * palette, RGB and CMYK checks reject it.
     */
    private int[] bitsPerSample = { 0 };

    private static final int PLANAR_CONFIG_CHUNKY = 1;
    private static final int BYTES_PER_LONG = 4;


    public TiffIfdReader(byte[] tiffBytes) {
        this(new BinaryReader(new MemoryStream(tiffBytes)));
    }

    public TiffIfdReader(BinaryReader input) {
        this.startOffset = input.getBaseStream().getPosition();
        
        parseIfd(input);
    }

    private void parseIfd(BinaryReader input) {
        // 0x4949 is the "II" byte-order mark; other orders get their bytes swapped
        boolean isLittleEndian = input.readInt16() == 0x4949;

        // On a mismatch every field keeps its starting value, so getWidth and getLength report 100
        // and isSupported is false, because photometric stays Unspecified.
        if (readUnsignedInt(input, isLittleEndian) != 42) {
            // It doesn't look like a TIFF file
            return;
        }

        // Seek to the start of the first IFD, and read its entries
        long ifdOffset = readUnsignedLong(input, isLittleEndian);
        input.getBaseStream().setPosition(startOffset + ifdOffset);
        int entries = readUnsignedInt(input, isLittleEndian);
        // Entries are 12 bytes each, so entry i starts at this position + 12 * i.
        long currentIfd = input.getBaseStream().getPosition();
        for (int i = 0; i < entries; i++) {
            // Seek to the current IFD entry start
            input.getBaseStream().setPosition(currentIfd);
            currentIfd += 12;

            // Read the relevant fields
            int tag = readUnsignedInt(input, isLittleEndian);
            int dataType = readUnsignedInt(input, isLittleEndian);
            long count = readUnsignedLong(input, isLittleEndian);


            // If the tag value doesn't fit in 4 bytes, seek to the value offset
            if ((1 == dataType || 2 == dataType) && count > BYTES_PER_LONG ||
                    3 == dataType && count > 2 ||
                    4 == dataType && count > 1 ||
                    5 == dataType) {
                // Example: data type 3 with count 3 holds 6 bytes, which is more than 4, so its
                // value is read at startOffset plus this offset; type 5 always comes here.
                long valueOffset = readUnsignedLong(input, isLittleEndian);
                input.getBaseStream().setPosition(startOffset + valueOffset);
            }

            // Tags not listed are skipped, and a tag that appears twice keeps its later value.
            switch (tag) {
                // For data type 3 the 32-bit read is masked into a non-negative long, so an int of
                // -1 becomes 4294967295; other types use the 64-bit read.
                case 256 -> imageWidth =
                        3 == dataType
                                ? readUnsignedInt(input, isLittleEndian) & 0xffffffffL
                                : readUnsignedLong(input, isLittleEndian);
                case 257 -> imageLength =
                        3 == dataType
                                ? readUnsignedInt(input, isLittleEndian) & 0xffffffffL
                                : readUnsignedLong(input, isLittleEndian);
                case 258 -> bitsPerSample = readIntArray(input, isLittleEndian, count);
                case 259 -> compression = readUnsignedInt(input, isLittleEndian);
                case 262 -> photometric = readUnsignedInt(input, isLittleEndian);
                case 277 -> samplesPerPixel = readUnsignedInt(input, isLittleEndian);
                case 282 -> xResolution = readRational(input, isLittleEndian);
                case 283 -> yResolution = readRational(input, isLittleEndian);
                case 284 -> planarConfig = readUnsignedInt(input, isLittleEndian);
                case 296 -> resolutionUnit = readUnsignedInt(input, isLittleEndian);
                case 332 -> inkSet = readUnsignedInt(input, isLittleEndian);
                case 334 -> numberOfInks = readUnsignedInt(input, isLittleEndian);
            }
        }
    }

    public static boolean isTiff(byte[] bytes) {
        // Only the two-byte mark at offset 0 is checked; the 42 check happens only in parseIfd.
        int byteOrder = ByteOrderConverter.ByteUtils.readUInt16(bytes, 0);
        return byteOrder == 0x4949 || byteOrder == 0x4d4d;
    }

    public static boolean isTiff(Stream stream) {
        // Both marks are below 32768, so comparing the signed short still matches them.
        short byteOrder = new StreamByteReader(stream).readInt16();
        return byteOrder == 0x4949 || byteOrder == 0x4d4d;
    }

    /**
     * Every int-sized field is read through here; when the file is not little-endian, the value
     * goes through BitUtils.reverseBytes16 before it is returned.
     */
    private static int readUnsignedInt(BinaryReader input, boolean isLittleEndian) {
        int value = input.readUInt32();
        if (!isLittleEndian) {
            value = BitUtils.reverseBytes16(value);
        }
        return value;
    }

    private static long readUnsignedLong(BinaryReader input, boolean isLittleEndian) {
        long value = input.readInt64();
        if (!isLittleEndian) {
            value = BitUtils.reverseBytes(value);
        }
        return value;
    }

    private static int[] readIntArray(BinaryReader input, boolean isLittleEndian, long count) {
        // The array length is min(count, bytes left) and is never negative: count 3 with 1000
        // bytes left gives 3, and a count of 4 billion with 20 bytes left gives 20.
        long remaining = Math.max(0L, input.getBaseStream().getLength() - input.getBaseStream().getPosition());
        int[] arrayValues = new int[(int) Math.max(0L, Math.min(count, remaining))];
        for (int i = 0; i < arrayValues.length; i++) {
            arrayValues[i] = readUnsignedInt(input, isLittleEndian);
        }

        return arrayValues;
    }

    private static double readRational(BinaryReader input, boolean isLittleEndian) {
        long numerator = readUnsignedLong(input, isLittleEndian);
        long denominator = readUnsignedLong(input, isLittleEndian);
        // Example: 300 over 1 gives 300.0, and a zero denominator gives 0.0 instead of infinity or
        // NaN.
        return denominator != 0 ? (double) numerator / denominator : 0.0;
    }


    public int getWidth() {
        // A missing or zero width reads as 100; getLength does the same for the length.
        return imageWidth != 0 ? (int) imageWidth : 100;
    }

    public int getLength() {
        return imageLength != 0 ? (int) imageLength : 100;
    }

    public double getXResolution() {
        return xResolution;
    }

    public double getYResolution() {
        return yResolution;
    }

    public boolean isSupported() {
        // A unit other than 1, 2 or 3 rejects the image before any profile is tried; the starting
        // value 2 passes when the tag is absent.
        if (resolutionUnit != 1
                && resolutionUnit != 2
                && resolutionUnit != 3) {
            return false;
        }

        return isBilevelCompatible()
               || isGrayscale()
               || isPalette()
               || isRgb()
               || isCmyk();
    }

    /**
     * Accepts bitsPerSample[0] == 1, or 0, which holds when tag 258 is absent, because the default
     * array is {0}.
     */
    private boolean isBilevelCompatible() {
        return (photometric == PhotometricInterpretation.WHITE_IS_ZERO ||
                photometric == PhotometricInterpretation.BLACK_IS_ZERO)
               && (bitsPerSample[0] == 0 || bitsPerSample[0] == 1)
               && (compression == 1 ||
                compression == 2 ||
                compression == 3 ||
                compression == 4 ||
                compression == 5 ||
                compression == 32773);
    }

    private boolean isGrayscale() {
        // Unlike the bilevel check, only compression 1, 5 and 32773 pass here.
        return (photometric == PhotometricInterpretation.WHITE_IS_ZERO ||
                photometric == PhotometricInterpretation.BLACK_IS_ZERO)
               && (bitsPerSample[0] == 4 ||
                bitsPerSample[0] == 8 ||
                bitsPerSample[0] == 16)
               && (compression == 1 ||
                compression == 5 ||
                compression == 32773);
    }

    private boolean isPalette() {
        return photometric == PhotometricInterpretation.RGB_PALETTE
               && (bitsPerSample[0] == 1 ||
                bitsPerSample[0] == 4 ||
                bitsPerSample[0] == 8)
               && (compression == 1 ||
                compression == 5 ||
                compression == 32773);
    }

    private boolean isRgb() {
        // Example: samplesPerPixel 3 with bits {8, 8, 8} passes; {8, 8, 16} fails the
        // uniform-depth test, and {8, 8} fails the length test.
        return photometric == PhotometricInterpretation.RGB
               && planarConfig == PLANAR_CONFIG_CHUNKY
               && bitsPerSample.length == samplesPerPixel
               && hasUniformBitDepth()
               && (compression == 1 ||
                compression == 5 ||
                compression == 6 ||
                compression == 32773);
    }

    private boolean isCmyk() {
        // Adds to the RGB conditions that the ink set is CMYK and the ink count is 4; both hold
        // from the starting values when those tags are absent.
        return photometric == PhotometricInterpretation.CMYK
               && planarConfig == PLANAR_CONFIG_CHUNKY
               && inkSet == InkSet.CMYK
               && numberOfInks == 4
               && bitsPerSample.length == samplesPerPixel
               && hasUniformBitDepth()
               && (compression == 1 ||
                compression == 5 ||
                compression == 6 ||
                compression == 32773);
    }

    private boolean hasUniformBitDepth() {
        // True only when the first depth is 8 or 16 and every other entry equals it, as in {16,
        // 16, 16, 16}.
        boolean uniformDepth = bitsPerSample[0] == 8 || bitsPerSample[0] == 16;
        for (int depth : bitsPerSample) uniformDepth &= depth == bitsPerSample[0];
        return uniformDepth;
    }
}
