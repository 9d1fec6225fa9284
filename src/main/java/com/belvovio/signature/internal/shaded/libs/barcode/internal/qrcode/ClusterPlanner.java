package com.belvovio.signature.internal.shaded.libs.barcode.internal.qrcode;

import com.belvovio.signature.internal.shaded.libs.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.QRErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.QRVersion;
import com.belvovio.signature.internal.c.a.b.generation.QrStructuredAppendParameters;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Iterator;
import java.util.List;

/**
 * Data encoder class
 */
class ClusterPlanner {

    /**
     * encode the barcode
     *
     * @param segments the segments
     * @param version  the version
     * @param level    the level
     * @return Barcode symbol
     */
    public EncoderModels.BarcodeSymbol encode(SegmentList segments, int version, QRErrorLevel level) {
        // Runs before any copying or sizing; the base version accepts every version and level.
        validateVersion(version, level);

        SegmentList work = new SegmentList(segments);

        GenericList dataBits;
        int currentVersion;
        int dataCapacity;

        if (version == QRVersion.AUTO.getValue()) {
            currentVersion = getInitialVersion(work, level);
            while (true) {
                // Copies the input again on every try, because optimizeSegments merges and removes
                // segments in place and its choices depend on the version through the character
                // count widths.
                work = new SegmentList(segments);
                optimizeSegments(work, currentVersion);

                dataCapacity = getDataCapacity(currentVersion, level);
                // Stops at the first version that fits, since the search climbs one version at a
                // time.
                if (getTotalBits(work, currentVersion) <= dataCapacity) {
                    break;
                }
                // Throws once version 40 is reached, which ends the loop for data that fits no
                // version.
                currentVersion = nextVersion(currentVersion);
            }
        } else {
            // A fixed version skips the capacity loop; data too large for it is rejected by the
            // capacity check below.
            currentVersion = version;
            work = new SegmentList(segments);
            optimizeSegments(work, currentVersion);
        }

        dataBits = encodeData(work, currentVersion);
        EncoderModels.BarcodeSymbol symbol = createSymbol(currentVersion, version == QRVersion.AUTO.getValue(), level, dataBits.size());

        // Covers both the fixed and the automatic path, and tests the real encoded bit count
        // rather than the estimate used while choosing the version.
        if (symbol.params.getCapacity() < dataBits.size()) {
            throw new BarCodeException("Codetext is too big for selected barcode version.");
        }

        symbol.dataBits = dataBits;
        return symbol;
    }

    /**
     * validate version
     *
     * @param version the version
     * @param level   the level
     */
    protected void validateVersion(int version, QRErrorLevel level) {
    }

    /**
     * Gets the data capacity
     *
     * @param version the version
     * @param level   the level
     * @return int
     */
    protected int getDataCapacity(int version, QRErrorLevel level) {
        // The capacity is compared directly with bit counts in encode.
        return Code32Symbology.QrTableRegistry.getInstance().lookup(EncodeTypes.QR, version, level).getCapacity();
    }

    /**
     * next version
     *
     * @param version the version
     * @return the next version
     */
    protected int nextVersion(int version) {
        // Version 40 is the last; asking for the version after it throws.
        if (version == QRVersion.VERSION_40.getValue()) {
            throw new BarCodeException("Data lenght is too big for QR code barcode.");
        }
        return version + 1;
    }

    /**
     * get mode bits
     *
     * @param version the version
     * @return int
     */
    protected int getModeBits(int version) {
        // The same width for every version here; getEncodedBits and encodeSegmentHeader both read
        // it, which keeps estimate and output in step.
        return 4;
    }

    /**
     * create symbol
     *
     * @param version     the version
     * @param autoVersion the auto version
     * @param level       the level
     * @param dataSize    the data size
     * @return Barcode symbol
     */
    protected EncoderModels.BarcodeSymbol createSymbol(int version, boolean autoVersion, QRErrorLevel level, int dataSize) {
        int currentVersion = version;
        if (autoVersion) {

            // Versions 1-9, 10-26 and 27-40 share the same character count widths in
            // getCharCountBits. A bit count computed for one version therefore holds for any
            // version in its group, so the version can move within the group without re-encoding.
            if (currentVersion <= QRVersion.VERSION_09.getValue()) {
                currentVersion = findMaxVersion(9, 1, level, dataSize);
            } else if (currentVersion <= QRVersion.VERSION_26.getValue()) {
                currentVersion = findMaxVersion(26, 10, level, dataSize);
            } else {
                currentVersion = findMaxVersion(40, 27, level, dataSize);
            }
        }
        EncoderModels.BarcodeSymbol result = new EncoderModels.BarcodeSymbol(EncodeTypes.QR, currentVersion, level);
        return result;
    }

    /**
     * Walks down from matrixMax and returns the last version whose capacity still holds the data
     *
     * @param matrixMax the highest version of the group
     * @param matrixMin the lowest version of the group
     * @param ecLevel   the error correction level
     * @param dataSize  the data size in bits
     * @return the found version, or -1 if none fits
     */
    private int findMaxVersion(int matrixMax, int matrixMin, QRErrorLevel ecLevel, int dataSize) {
        int currentVersion = -1;
        // Walks downward while capacity still holds dataSize and stops at the first version that
        // is too small. It returns the lowest version of the fitting run that starts at matrixMax,
        // or -1 when even matrixMax is too small.
        for (int i = matrixMax; matrixMin <= i && Code32Symbology.QrTableRegistry.getInstance().lookup(EncodeTypes.QR, i, ecLevel).getCapacity() >= dataSize; i--) {
            currentVersion = i;
        }
        return currentVersion;
    }

    /**
     * get initial version
     *
     * @param segments the segments
     * @param level    the level
     * @return int
     */
    protected int getInitialVersion(SegmentList segments, QRErrorLevel level) {
        // Starting point for the automatic search, which climbs one version at a time from here.
        return QRVersion.VERSION_01.getValue();
    }

    /**
     * optimize segments
     *
     * @param segments the segments
     * @param version  the version
     */
    protected void optimizeSegments(SegmentList segments, int version) {
        boolean hasFnc1 = hasFnc1(segments);
        int i = 0;
        // The bound is read again on each pass because merging and removal shrink the list.
        while (i < segments.getSegments().size() - 1) {
            Segment current = (Segment) segments.getSegments().get(i);
            Segment next = (Segment) segments.getSegments().get(i + 1);

            // Merges two neighbours only when the combined encoding costs no more bits than the
            // two separate ones; ties merge, which lowers the segment count.
            if (isCompactMode(current.getMode(), hasFnc1) && isCompactMode(next.getMode(), hasFnc1) && current.hasSameEncoder(next)) {
                int sepSize = getSegmentsBits(segments, version, i, 2);
                int mergeSize = getSegmentsBitsInMode(segments, version, getCombinedMode(segments, i, 2), i, 2);
                if (mergeSize <= sepSize) {
                    mergeSegments(segments, i, 2);
                    // check the merged segment against its new neighbour
                    continue;
                }
            } else if (current.getType() == SegmentType.EciTerminator && next.getType() == SegmentType.EciHeader) {
                // An ECI terminator directly followed by a new ECI header is dropped, since the
                // header sets the next ECI at once. i still advances, past the header that moved
                // into slot i.
                segments.getSegments().remove(i);
            }
            i++;
        }
        // Runs after the pairwise pass and can merge runs longer than two.
        mergeSegmentsGreedily(segments, version);
    }

    /**
     * get combined mode
     *
     * @param segments the segments
     * @param index    the index
     * @param count    the count
     * @return Encoding mode
     */
    protected static EncodingMode getCombinedMode(SegmentList segments, int index, int count) {
        // The merged segment takes the mode with the highest numeric value among its parts.
        EncodingMode mode = ((Segment) segments.getSegments().get(index)).getMode();
        for (int i = 1; i < count; ++i) {
            Segment segment = (Segment) segments.getSegments().get(index + i);
            mode = EncodingMode.fromValue(MathUtil.max(mode.getValue(), segment.getMode().getValue()));
        }
        return mode;
    }

    /**
     * get segment bits
     *
     * @param segments   the segments
     * @param version    the version
     * @param startIndex the start index
     * @param count      the count
     * @return int
     */
    protected int getSegmentsBits(SegmentList segments, int version, int startIndex, int count) {
        int size = 0;
        for (int i = 0; i < count; ++i) {
            Segment segment = (Segment) segments.getSegments().get(startIndex + i);
            // Each segment pays its own mode indicator and character count here.
            size += getEncodedBits(version, segment.getMode(), segment.getBytes().size());
        }
        return size;
    }

    /**
     * get segments bits in mode
     *
     * @param segments the segments
     * @param version  the version
     * @param mode     the mode
     * @param index    the index
     * @param count    the count
     * @return int
     */
    protected int getSegmentsBitsInMode(SegmentList segments, int version, EncodingMode mode, int index, int count) {
        int size = 0;
        for (int i = 0; i < count; ++i) {
            Segment segment = (Segment) segments.getSegments().get(index + i);
            size += segment.getBytes().size();
        }
        // Sums the bytes first so the run pays a single header. Two 3-digit numeric runs cost 10 +
        // 10 data bits and two headers apart, but 20 data bits and one header together.
        return getEncodedBits(version, mode, size);
    }

    /**
     * merge segments
     *
     * @param segments the segments
     * @param index    the index
     * @param count    the count
     */
    protected static void mergeSegments(SegmentList segments, int index, int count) {
        // Builds the merged segment before any removal, since each remove shifts later segments
        // down to index.
        Segment newSegment = (Segment) segments.getSegments().get(index);
        for (int i = 1; i < count; ++i) {
            Segment segment = (Segment) segments.getSegments().get(index + i);
            newSegment = newSegment.merge(segment);
        }

        for (int i = 0; i < count; ++i) {
            // Removing at the same index count times deletes the whole run; the merged segment
            // then takes its place.
            segments.getSegments().remove(index);
        }

        segments.getSegments().add(index, newSegment);
    }

    /**
     * merge segments greedily
     *
     * @param segments the segments
     * @param version  the version
     */
    protected void mergeSegmentsGreedily(SegmentList segments, int version) {
        // Limits the look-ahead: once the bytes of segments passed over without a payoff exceed
        // 20, the search stops.
        int maxCharactersAhead = 20;
        boolean hasFnc1 = hasFnc1(segments);

        int i = 0;
        while (i < segments.getSegments().size() - 1) {
            Segment prev = (Segment) segments.getSegments().get(i);
            int maxMergeIndex = -1;

            if (isCompactMode(prev.getMode(), hasFnc1)) {
                int size = 0;
                for (int j = i + 1; j < segments.getSegments().size(); ++j) {
                    Segment next = (Segment) segments.getSegments().get(j);

                    int mergeChars = j - i + 1;
                    // A segment that is not compact or uses another encoder ends the run; merging
                    // never crosses it.
                    if (isCompactMode(next.getMode(), hasFnc1) && prev.hasSameEncoder(next)) {
                        int sepSize = getSegmentsBits(segments, version, i, mergeChars);
                        int mergeSize = getSegmentsBitsInMode(segments, version, getCombinedMode(segments, i, mergeChars), i, mergeChars);
                        // The first j whose merged cost does not exceed the separate cost wins;
                        // longer runs are not tried.
                        if (mergeSize <= sepSize) {
                            maxMergeIndex = j;
                            break;
                        }

                        size += next.getBytes().size();
                        if (maxCharactersAhead < size) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            // j starts at i + 1, so a found index is always at least 1; -1 means nothing to merge.
            if (0 < maxMergeIndex) {
                int mergeCount = maxMergeIndex - i + 1;
                mergeSegments(segments, i, mergeCount);
                // check the merged segment again
                continue;
            }
            i++;
        }
    }

    /**
     * is compact mode
     *
     * @param mode    the mode
     * @param hasFnc1 the has fnc 1
     * @return boolean
     */
    protected static boolean isCompactMode(EncodingMode mode, boolean hasFnc1) {
        boolean isCompactMode = false;
        if (mode == EncodingMode.Numeric
                || mode == EncodingMode.AlphaNumeric
                || mode == EncodingMode.Bytes) {
            isCompactMode = true;
        }
        // With FNC1 present, byte segments are never merged; Kanji and other modes are never
        // compact.
        if (mode == EncodingMode.Bytes && hasFnc1) {
            isCompactMode = false;
        }
        return isCompactMode;
    }

    /**
     * get encoeded bits
     *
     * @param version the version
     * @param mode    the mode
     * @param bytes   the bytes
     * @return int
     */
    protected int getEncodedBits(int version, EncodingMode mode, int bytes) {
        int size = 0;

        // Every data segment pays the mode indicator plus the character count field for this
        // version.
        size += getModeBits(version) + getCharCountBits(version, mode);

        switch (mode) {
            case Numeric:
                size += getNumericBits(bytes);
                break;
            case AlphaNumeric:
                size += getAlphanumericBits(bytes);
                break;
            case Bytes:
                size += getByteBits(bytes);
                break;

            default:
                // Only the three compact modes are sized here; any other mode throws.
                throw new BarCodeException("Size of appended items cannot be detected");
        }
        return size;
    }

    /**
     * get total bits
     *
     * @param segments the segments
     * @param version  the version
     * @return int
     */
    protected int getTotalBits(SegmentList segments, int version) {
        int size = 0;
        for (int i = 0; i < segments.getSegments().size(); ++i) {
            size += getSegmentBits(version, (Segment) segments.getSegments().get(i));
        }
        return size;
    }

    /**
     * encode to binary
     *
     * @param segments the segments
     * @param version  the version
     * @return List
     */
    protected GenericList<Byte> encodeData(SegmentList segments, int version) {
        GenericList<Byte> data = new GenericList<Byte>();
        for (int i = 0; i < segments.getSegments().size(); ++i) {
            data.addRange(encodeSegment(version, (Segment) segments.getSegments().get(i)));
        }
        return data;
    }

    /**
     * Get size of segment
     *
     * @param version the version
     * @param segment the segment
     * @return size in bits
     */
    protected int getSegmentBits(int version, Segment segment) {
        int result = 0;

        switch (segment.getType()) {
            case StructuredAppendHeader:
                // Matches encodeStructuredAppend: 4 mode bits, 4 sequence bits, 4 count bits and 8
                // parity bits.
                result = 4 + 16; //mode bits + data
                break;
            case EciHeader:
                result = getEciHeaderBits(segment.getEciValue());
                break;
            case EciTerminator:
                result = getEciHeaderBits(0);
                break;
            case FNC1_FirstPos:
                result = getFnc1FirstBits();
                break;
            case FNC1_SecondPos:
                result = getFnc1SecondBits();
                break;
            case Data:
                int bits = getModeBits(version) + getCharCountBits(version, segment.getMode());
                switch (segment.getMode()) {
                    case Numeric:
                        bits += getNumericBits(segment.getBytes().size());
                        break;
                    case AlphaNumeric:
                        bits += getAlphanumericBits(segment.getBytes().size());
                        break;
                    case Bytes:
                        bits += getByteBits(segment.getBytes().size());
                        break;
                    case Kanji:
                        // Kanji size comes from the character length of the data, while the header
                        // in encodeSegment counts half the byte count; the two must agree for the
                        // estimate to match the encoded bits.
                        bits += getKanjiBits(segment.getData().length());
                        break;
                }
                result = bits;
                break;
            case UtfWithBomHeader:
                // Contributes no bits; encodeSegment likewise emits nothing for this type.
                result = 0;
                break;
            default:
                throw new BarCodeException("Imposible to get item size");
        }
        return result;
    }

    /**
     * encode segment
     *
     * @param version the version
     * @param segment the segment
     * @return List
     */
    protected GenericList<Byte> encodeSegment(int version, Segment segment) {
        GenericList<Byte> bits = new GenericList<Byte>();
        switch (segment.getType()) {
            case StructuredAppendHeader:
                bits = encodeStructuredAppend(segment.getStructuredAppend());
                break;
            case EciHeader:
                bits = encodeEci(segment.getEciValue());
                break;
            case EciTerminator:
                bits = encodeEci(0);
                break;
            case FNC1_FirstPos:
                bits = encodeFnc1First();
                break;
            case FNC1_SecondPos:
                bits = encodeFnc1Second();
                bits.addRange(encodeFnc1SecondData(segment.getBytes()));
                break;
            case Data: {
                switch (segment.getMode()) {
                    case Numeric:
                        bits = encodeSegmentHeader(version, segment.getMode(), segment.getBytes().size());
                        bits.addRange(encodeNumeric(segment.getBytes()));
                        break;
                    case AlphaNumeric:
                        bits = encodeSegmentHeader(version, segment.getMode(), segment.getBytes().size());
                        bits.addRange(encodeAlphanumeric(segment.getBytes()));
                        break;
                    case Bytes:
                        bits = encodeSegmentHeader(version, segment.getMode(), segment.getBytes().size());
                        bits.addRange(encodeBytes(segment.getBytes()));
                        break;
                    case Kanji:
                        // The character count for Kanji is half the byte count, two bytes per
                        // character.
                        bits = encodeSegmentHeader(version, segment.getMode(), segment.getBytes().size() / 2);
                        bits.addRange(encodeKanji(segment.getBytes()));
                        break;
                }
                break;
            }
        }
        return bits;
    }

    /**
     * get char count bits
     *
     * @param version the version
     * @param mode    the mode
     * @return int
     */
    protected int getCharCountBits(int version, EncodingMode mode) {
        if (version >= 1 && version <= 9) {
            // Row 0 of charCountBits is never read; rows 1 to 3 cover the three version groups,
            // and any version outside 1 to 40 throws.
            return Code32Symbology.charCountBits[1][mode.getValue()];
        } else if (version >= 10 && version <= 26) {
            return Code32Symbology.charCountBits[2][mode.getValue()];
        } else if (version >= 27 && version <= 40) {
            return Code32Symbology.charCountBits[3][mode.getValue()];
        }

        throw new BarCodeException("Unsupported QR version");
    }

    /**
     * has fnc 1
     *
     * @param segments the segments
     * @return boolean
     */
    protected static boolean hasFnc1(SegmentList segments) {
        Iterator iterator = segments.getSegments().iterator();
        try {
            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                // Returns on the first FNC1 of either position; the finally block still releases
                // the iterator on that early return.
                if (segment.getType() == SegmentType.FNC1_FirstPos || segment.getType() == SegmentType.FNC1_SecondPos) {
                    return true;
                }
            }
            return false;
        } finally {
            // release the iterator if it holds resources
            if (TypeHelper.isInstanceOf(iterator, Releasable.class)) {
                ((Releasable) iterator).release();
            }
        }
    }

    /**
     * get eci length
     *
     * @param eci the eci
     * @return int
     */
    protected static int getEciLength(int eci) {
        // ECI must lie in 0 to 999999; anything outside throws.
        if (eci < 0) {
            throw new BarCodeException(StringHelper.concat(new String[]{"Impossible ECI ID:", Int32.toString(eci)}));
        }
        if (1000000 <= eci) {
            throw new BarCodeException(StringHelper.concat(new String[]{"Impossible ECI ID:", Int32.toString(eci)}));
        }

        // Example: ECI 26 takes one byte, so getEciHeaderBits gives 4 + 8 = 12 bits; ECI 200 takes
        // two bytes, giving 20 bits.
        if (eci < 128) {
            return 1;
        }
        if (eci < 16384) {
            return 2;
        }

        return 3;
    }

    /**
     * get numeric bits
     *
     * @param size the size
     * @return int
     */
    protected static int getNumericBits(int size) {
        int total = 0;

        int tripletCount = size / 3;
        int remainder = size % 3;

        // Example: 7 digits are two triplets (20 bits) plus one leftover digit (4 bits), 24 bits
        // in all.
        total += tripletCount * 10;

        if (remainder == 1) {
            total += 4;
        }
        if (remainder == 2) {
            total += 7;
        }
        return total;
    }

    /**
     * encode segment header
     *
     * @param version the version
     * @param mode    the mode
     * @param length  the length
     * @return List
     */
    protected GenericList<Byte> encodeSegmentHeader(int version, EncodingMode mode, int length) {
        GenericList<Byte> bits = new GenericList<Byte>();

        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(Code32Symbology.modeIndicators[mode.getValue()], getModeBits(version)))));
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(length, getCharCountBits(version, mode)))));

        return bits;
    }

    /**
     * encode 3 symbol numeric string using 10 bits
     *
     * @param src the src
     * @return List
     */
    protected static GenericList<Byte> encodeNumeric(List<Byte> src) {
        GenericList<Byte> bits = new GenericList<Byte>();

        int tripletCount = src.size() / 3;
        int remainder = src.size() % 3;
        int value;

        for (int i = 0; i < tripletCount; ++i) {
            // Subtracting 0x30 turns an ASCII digit into its value, so src must hold only '0' to
            // '9'. Three digits give at most 999, which fits in 10 bits; "123" packs as 123.
            value = (TypeHelper.toInt(src.get(i * 3), 6) - 0x30) * 100;
            value += (TypeHelper.toInt(src.get(i * 3 + 1), 6) - 0x30) * 10;
            value += (TypeHelper.toInt(src.get(i * 3 + 2), 6) - 0x30);
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, 10))));
        }

        if (remainder == 2) {
            value = (TypeHelper.toInt(src.get(tripletCount * 3), 6) - 0x30) * 10;
            value += (TypeHelper.toInt(src.get(tripletCount * 3 + 1), 6) - 0x30);
            // Two leftover digits reach at most 99 and fit in 7 bits; one leftover digit fits in
            // 4.
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, 7))));
        }

        if (remainder == 1) {
            value = (TypeHelper.toInt(src.get(tripletCount * 3), 6) - 0x30);
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, 4))));
        }

        return bits;
    }

    /**
     * get size for alphanumeric string
     *
     * @param size the size
     * @return int
     */
    protected static int getAlphanumericBits(int size) {
        int total = 0;

        int pairs = size / 2;
        int remainder = size % 2;

        // Example: 5 characters are two pairs (22 bits) plus one leftover (6 bits), 28 bits in
        // all.
        total += pairs * 11;

        if (remainder == 1) {
            total += 6;
        }

        return total;
    }

    /**
     * encode 2 symbols as two 5.5bits blocks
     *
     * @param src the src
     * @return List
     */
    protected static GenericList<Byte> encodeAlphanumeric(List<Byte> src) {
        GenericList<Byte> bits = new GenericList<Byte>();

        int pairs = src.size() / 2;
        int remainder = src.size() % 2;
        int value;

        for (int i = 0; i < pairs; ++i) {
            // Each pair becomes first value * 45 + second. With values below 45 the largest pair
            // is 44 * 45 + 44 = 2024, which fits in 11 bits.
            value = Code32Symbology.alphanumericValues[TypeHelper.toInt(src.get(i * 2), 6)] * 45;
            value += Code32Symbology.alphanumericValues[TypeHelper.toInt(src.get(i * 2 + 1), 6)];
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, 11))));
        }

        if (remainder == 1) {
            value = Code32Symbology.alphanumericValues[TypeHelper.toInt(src.get(pairs * 2), 6)];
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, 6))));
        }

        return bits;
    }

    /**
     * get bytes size
     *
     * @param size the size
     * @return int
     */
    protected static int getByteBits(int size) {
        int total = 0;
        total += size * 8;
        return total;
    }

    /**
     * encode bytes as 8-bits blocks
     *
     * @param src the src
     * @return List
     */
    protected static GenericList<Byte> encodeBytes(List<Byte> src) {
        GenericList<Byte> bits = new GenericList<Byte>(src.size() * 8);
        int i;
        for (i = 0; i < src.size(); ++i) {
            bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(TypeHelper.toInt(src.get(i), 6), 8))));
        }
        return bits;
    }

    /**
     * convert string into 8 bit symbols
     *
     * @param str the str
     * @return List
     */
    protected static GenericList<Byte> stringToBytes(String str) {
        GenericList<Byte> bytes = new GenericList<Byte>(str.length());
        for (int i = 0; i < str.length(); ++i) {
            // The cast keeps only the low 8 bits of each char, so chars above 0xFF lose their high
            // bits.
            bytes.append((byte) str.charAt(i));
        }
        return bytes;
    }

    /**
     * get kanji bits size
     *
     * @param size the size
     * @return int
     */
    protected static int getKanjiBits(int size) {
        return size * 13;
    }

    /**
     * encode kanji symbols in 13 bit blocks
     *
     * @param src the src
     * @return List
     */
    protected static GenericList<Byte> encodeKanji(List<Byte> src) {
        int i;
        int value;
        GenericList<Byte> bits = new GenericList<Byte>((src.size() / 2) * 13);
        for (i = 0; i < src.size(); i += 2) {
            // Two consecutive bytes form one big-endian double-byte code, so src must hold an even
            // number of bytes; an odd count makes get(i + 1) run past the end.
            value = (TypeHelper.toInt(src.get(i), 6) << 8) + TypeHelper.toInt(src.get(i + 1), 6);
            if ((Code32Symbology.kanjiRange1[0] <= value && value <= Code32Symbology.kanjiRange1[1]) || (Code32Symbology.kanjiRange2[0] <= value && value <= Code32Symbology.kanjiRange2[1])) {
                // fixed offsets of the two Kanji ranges
                if (Code32Symbology.kanjiRange1[0] <= value && value <= Code32Symbology.kanjiRange1[1]) {
                    value -= 0x8140;
                } else {
                    value -= 0xC140;
                }
                // Packs the offset code as high byte times 0xC0 plus low byte. For 0x935F: 0x935F
                // - 0x8140 = 0x121F, and 0x12 * 0xC0 + 0x1F = 3487, which fits in 13 bits.
                bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) (((value >> 8) & 0xff) * 0xc0 + (value & 0xff)), 13))));
            } else {
                throw new BarCodeException("Non Kanji Character");
            }
        }
        return bits;
    }

    /**
     * get ECI header bits size
     *
     * @param eci the eci
     * @return int
     */
    protected int getEciHeaderBits(int eci) {
        return getEciIndicatorBits() + getEciLength(eci) * 8;
    }

    /**
     * encode ECI header
     *
     * @param eci the eci
     * @return List
     */
    protected GenericList<Byte> encodeEciHeader(int eci) {
        int length;
        int value;
        GenericList<Byte> bits = new GenericList<Byte>();

        // Indicator 0x7 in four bits precedes every ECI header, including the terminator that
        // encodes ECI 0.
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(0x7, getEciIndicatorBits()))));
        length = getEciLength(eci);

        switch (length) {
            case 1:
                // One byte: high bit 0 and seven value bits, covering 0 to 127.
                value = eci & 0x7f;
                break;
            case 2:
                // Two bytes: leading bits 10 and fourteen value bits, covering up to 16383.
                // Example: 200 becomes 0x80C8.
                value = (eci & 0x3fff) | 0x8000;
                break;
            case 3:
                // Three bytes: leading bits 110 and twenty-one value bits; getEciLength keeps ECI
                // below 1000000, well inside that range.
                value = (eci & 0x1fffff) | 0xc00000;
                break;
            default:
                throw new BarCodeException("Unknown ECI Size");
        }

        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits((int) value, length * 8))));
        return bits;
    }

    /**
     * get eci indicator bit size
     *
     * @return int
     */
    protected int getEciIndicatorBits() {
        return 4;
    }

    /**
     * encode ECI header. Used by QRcode encoders
     *
     * @param eci the eci
     * @return List
     */
    protected GenericList<Byte> encodeEci(int eci) {
        GenericList<Byte> bits = new GenericList<Byte>();
        bits.addRange(encodeEciHeader(eci));
        return bits;
    }

    /**
     * get internall mode header size for FNC1
     *
     * @return int
     */
    protected int getFnc1FirstBits() {
        return 4;
    }

    /**
     * Encode internall mode header for FNC1
     *
     * @return List
     */
    protected GenericList<Byte> encodeFnc1First() {

        GenericList<Byte> bits = new GenericList<Byte>();
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(0x05, getFnc1FirstBits()))));
        return bits;
    }

    /**
     * get size of FNC1 for second position
     *
     * @return int
     */
    protected int getFnc1SecondBits() {
        // Mode indicator plus the 8-bit value written by encodeFnc1SecondData.
        return 4 + 8; //mode + data
    }

    /**
     * Encode FNC1 indicator in second position
     *
     * @return List
     */
    protected GenericList<Byte> encodeFnc1Second() {

        GenericList<Byte> bits = new GenericList<Byte>();
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(0x9, 4))));
        return bits;
    }

    private GenericList<Byte> encodeFnc1SecondData(List<Byte> bytes) {
        int code;
        GenericList<Byte> bits = new GenericList<Byte>();

        // Empty data throws here, before bytesToString would return null for it.
        if (bytes.size() < 1) {
            throw new BarCodeException("FNC1 data must be at least one symbol.");
        }

        // A single letter is encoded as its character code plus 100,
        // anything else must be a number below 100.
        if ((((TypeHelper.toInt(bytes.get(0), 6) >= 'a') && (TypeHelper.toInt(bytes.get(0), 6) <= 'z')) ||
                ((TypeHelper.toInt(bytes.get(0), 6) >= 'A') && (TypeHelper.toInt(bytes.get(0), 6) <= 'Z'))) && bytes.size() == 1) {
            code = TypeHelper.toInt(bytes.get(0), 6) + 100;
        } else {
            String str = bytesToString(bytes);
            code = TypeConverter.parseInt(str);
            if (99 < code) {
                throw new BarCodeException("FNC1 numbers must be at less then 100.");
            }
        }

        // Letter codes reach at most 'z' + 100 = 222, so 8 bits hold every accepted code.
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(code, 8))));
        return bits;
    }

    /**
     * encode structured append header
     *
     * @param parameters the parameters
     * @return List
     */
    protected GenericList<Byte> encodeStructuredAppend(QrStructuredAppendParameters parameters) {

        GenericList<Byte> bits = new GenericList<Byte>();
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(0x03, 4))));
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(parameters.getSequenceIndicator(), 4))));
        // The count is stored minus one in 4 bits, giving 1 to 16 symbols; the sequence indicator
        // also has 4 bits, 0 to 15.
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(parameters.getTotalCount() - 1, 4))));
        bits.addRange(DotNetArray.toBoxed(DotNetArray.toBytes(BitPacking.toBits(TypeHelper.toInt(parameters.getParityByte(), 6), 8))));
        return bits;
    }

    /**
     * convert byte list to sting
     *
     * @param bytes the bytes
     * @return String
     */
    protected static String bytesToString(List<Byte> bytes) {
        if (bytes == null || bytes.size() == 0) {
            return null;
        }

        String result = "";
        for (int i = 0; i < bytes.size(); ++i) {
            // Widening a byte to char sign-extends, so byte values from 0x80 up become chars from
            // 0xFF80 up; null or empty input returns null.
            result += (char) (byte) bytes.get(i);
        }
        return result;
    }
}
