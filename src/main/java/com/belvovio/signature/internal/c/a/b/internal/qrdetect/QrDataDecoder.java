/*
 * Turns a square grid of module values into decoded text in two stages. extractDataBits gets a
 * 12-bit format field, either error-corrected over GF(16) from one of two copies in the grid or
 * taken from the caller. It checks the encoded version against the grid size, unmasks the data
 * modules, de-interleaves the codewords, corrects each Reed–Solomon block and expands the data
 * codewords back to bits. decodeSegmentsChecked then walks those bits and picks a segment decoder
 * from each mode indicator. Every decoder takes the bit list and an offset, and returns its text,
 * a success flag and the offset after the segment.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrdetect;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BitPacking;
import com.belvovio.signature.internal.c.a.b.internal.codec.CodePageDecoder;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.decoding.CodeTables;
import com.belvovio.signature.internal.c.a.b.internal.decoding.HanXinMatrixBuilder;
import com.belvovio.signature.internal.c.a.b.internal.decoding.QrMatrixBuilder;
import com.belvovio.signature.internal.c.a.b.internal.decoding.UnicodeSegmentDecoder;
import com.belvovio.signature.internal.c.a.b.internal.gs1.ApplicationIdentifier;
import com.belvovio.signature.internal.c.a.b.internal.gs1.ApplicationIdentifierParser;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.GaloisField;
import com.belvovio.signature.internal.c.a.b.internal.reedsolomon.ReedSolomonDecoder;
import com.belvovio.signature.internal.symbols.QrVersionTable;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Counts;
import com.belvovio.signature.internal.c.a.b.internal.tuples.Pair;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.AnnotationFilter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Holds only static members. The indicator lists below are filled once during class setup and
 * after that are only read, so calls share no changing state.
 */
public class QrDataDecoder {

    /**
     * 4-bit indicator 0001. The dispatcher hands it to decodeNumeric, and decodeTerminatedSegment
     * hands it to decodeNumericSegment with eciMode set.
     */
    private static final GenericList<Byte> numericModeBits = new GenericList<Byte>();

    static {
        numericModeBits.append(Byte.valueOf((byte) 0));
        numericModeBits.append(Byte.valueOf((byte) 0));
        numericModeBits.append(Byte.valueOf((byte) 0));
        numericModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * Indicator 0010, routed to decodeSixBitSegment both at top level and inside
     * decodeTerminatedSegment.
     */
    private static final GenericList<Byte> alphanumericModeBits = new GenericList<Byte>();

    static {
        alphanumericModeBits.append(Byte.valueOf((byte) 0));
        alphanumericModeBits.append(Byte.valueOf((byte) 0));
        alphanumericModeBits.append(Byte.valueOf((byte) 1));
        alphanumericModeBits.append(Byte.valueOf((byte) 0));
    }

    /**
     * Indicator 0011, routed to decodeByteSegment.
     */
    private static final GenericList<Byte> byteModeBits = new GenericList<Byte>();

    static {
        byteModeBits.append(Byte.valueOf((byte) 0));
        byteModeBits.append(Byte.valueOf((byte) 0));
        byteModeBits.append(Byte.valueOf((byte) 1));
        byteModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * Indicator 0100, routed to decodeShiftJis with its table flag starting true.
     */
    private static final GenericList<Byte> kanjiModeBits = new GenericList<Byte>();

    static {
        kanjiModeBits.append(Byte.valueOf((byte) 0));
        kanjiModeBits.append(Byte.valueOf((byte) 1));
        kanjiModeBits.append(Byte.valueOf((byte) 0));
        kanjiModeBits.append(Byte.valueOf((byte) 0));
    }

    /**
     * Indicator 0101, routed to decodeShiftJis with its table flag starting false.
     */
    private static final GenericList<Byte> sixBitModeBits = new GenericList<Byte>();

    static {
        sixBitModeBits.append(Byte.valueOf((byte) 0));
        sixBitModeBits.append(Byte.valueOf((byte) 1));
        sixBitModeBits.append(Byte.valueOf((byte) 0));
        sixBitModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * Indicator 0110, routed to decodeKanji, which reads 15-bit units.
     */
    private static final GenericList<Byte> fnc1ModeBits = new GenericList<Byte>();

    static {
        fnc1ModeBits.append(Byte.valueOf((byte) 0));
        fnc1ModeBits.append(Byte.valueOf((byte) 1));
        fnc1ModeBits.append(Byte.valueOf((byte) 1));
        fnc1ModeBits.append(Byte.valueOf((byte) 0));
    }

    /**
     * Indicator 0111, routed to decodeEci, which reads one 21-bit value.
     */
    private static final GenericList<Byte> terminatorModeBits = new GenericList<Byte>();

    static {
        terminatorModeBits.append(Byte.valueOf((byte) 0));
        terminatorModeBits.append(Byte.valueOf((byte) 1));
        terminatorModeBits.append(Byte.valueOf((byte) 1));
        terminatorModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * Indicator 1000 starts an escaped segment. Inside one (special set), it instead ends the
     * nested decode so that the outer loop can start the next escape.
     */
    private static final GenericList<Byte> shiftModeBits = new GenericList<Byte>();

    static {
        shiftModeBits.append(Byte.valueOf((byte) 1));
        shiftModeBits.append(Byte.valueOf((byte) 0));
        shiftModeBits.append(Byte.valueOf((byte) 0));
        shiftModeBits.append(Byte.valueOf((byte) 0));
    }

    /**
     * Indicator 1001, routed to decodeUnicodeSegment. It is tested last, after both 8-bit
     * patterns.
     */
    private static final GenericList<Byte> unicodeModeBits = new GenericList<Byte>();

    static {
        unicodeModeBits.append(Byte.valueOf((byte) 1));
        unicodeModeBits.append(Byte.valueOf((byte) 0));
        unicodeModeBits.append(Byte.valueOf((byte) 0));
        unicodeModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * 8-bit indicator 11100001 for decodeTerminatedSegment. It is compared over 8 bits; its first
     * four bits, 1110, match no 4-bit indicator.
     */
    private static final GenericList<Byte> extendedOneModeBits = new GenericList<Byte>();

    static {
        extendedOneModeBits.append(Byte.valueOf((byte) 1));
        extendedOneModeBits.append(Byte.valueOf((byte) 1));
        extendedOneModeBits.append(Byte.valueOf((byte) 1));
        extendedOneModeBits.append(Byte.valueOf((byte) 0));
        extendedOneModeBits.append(Byte.valueOf((byte) 0));
        extendedOneModeBits.append(Byte.valueOf((byte) 0));
        extendedOneModeBits.append(Byte.valueOf((byte) 0));
        extendedOneModeBits.append(Byte.valueOf((byte) 1));
    }

    /**
     * 8-bit indicator 11100010 for decodeSwitchingSegment.
     */
    private static final GenericList<Byte> extendedTwoModeBits = new GenericList<Byte>();

    static {
        extendedTwoModeBits.append(Byte.valueOf((byte) 1));
        extendedTwoModeBits.append(Byte.valueOf((byte) 1));
        extendedTwoModeBits.append(Byte.valueOf((byte) 1));
        extendedTwoModeBits.append(Byte.valueOf((byte) 0));
        extendedTwoModeBits.append(Byte.valueOf((byte) 0));
        extendedTwoModeBits.append(Byte.valueOf((byte) 0));
        extendedTwoModeBits.append(Byte.valueOf((byte) 1));
        extendedTwoModeBits.append(Byte.valueOf((byte) 0));
    }

    /**
     * The returned triple is (text or error message, success, flag). The flag is decodeSegments'
     * third value, true only when the text is non-empty and came solely from 11100001 segments.
     * With isPrecise set, bits must already hold at least 12 format bits; otherwise bits is not
     * read and the format field comes from the bitmap.
     */
    public static Counts<String, Boolean, Boolean> extractBitStream(final ByteBitmap2 bitmap, final boolean isPrecise, final GenericList<Byte> bits) {
        final GenericList<Byte> dataBits = extractDataBits(bitmap, isPrecise, bits);
        if (dataBits != null) {
            final Counts<String, Integer, Boolean> bitStream = decodeSegments(dataBits, 0);
            // A null here means a segment failed after extraction itself succeeded, which gives
            // the second error message.
            if (bitStream != null) {
                return new Counts<String, Boolean, Boolean>(bitStream.first, true, bitStream.third);
            }
            return new Counts<String, Boolean, Boolean>("Error decoding bit stream", false, false);
        }
        return new Counts<String, Boolean, Boolean>("Error extracting bit stream", false, false);
    }

    /**
     * Returns the data codewords as one bit per list entry, or null in any of these cases: the
     * grid is not square; its side is even or outside 23..189; the format field cannot be
     * corrected; the version disagrees with the size; or any block fails correction. Side 23 gives
     * version 1 and each version adds 2 modules per side, so 189 gives version 84.
     */
    private static GenericList<Byte> extractDataBits(final ByteBitmap2 bitmap, final boolean isPrecise, final GenericList<Byte> bits) {
        final int dim = bitmap.width;
        if (bitmap.width == bitmap.height && dim >= 23 && dim <= 189 && dim % 2 == 1) {
            final int version = (dim - 21) / 2;
            GenericList<Byte> preciseBits = new GenericList<Byte>();
            if (isPrecise) {
                // The caller's list is used as is; entries 0 to 11 are read from it below.
                preciseBits = bits;
            } else {
                // the function information is read from two places; the second copy is the fallback
                final byte[] posA = new byte[28];
                final byte[] posB = new byte[28];
                // dim2 is the last row and column index, so the second copy is read mirrored from
                // the opposite corner: module (i, 8) pairs with (dim2 - i, dim2 - 8).
                final int dim2 = dim - 1;
                // Each copy takes 28 modules (9 + 8 + 9 + 2), packed below into seven 4-bit
                // symbols.
                for (int i = 0; i < 9; ++i) {
                    posA[i] = bitmap.getPixel(i, 8);
                    posB[i] = bitmap.getPixel(dim2 - i, dim2 - 8);
                }
                for (int i = 0; i < 8; ++i) {
                    posA[i + 9] = bitmap.getPixel(8, 7 - i);
                    posB[i + 9] = bitmap.getPixel(dim2 - 8, dim2 - 7 + i);
                }
                for (int i = 0; i < 9; ++i) {
                    posA[i + 17] = bitmap.getPixel(dim2 - 8, i);
                    posB[i + 17] = bitmap.getPixel(8, dim2 - i);
                }
                for (int i = 0; i < 2; ++i) {
                    posA[i + 26] = bitmap.getPixel(dim2 - 7 + i, 8);
                    posB[i + 26] = bitmap.getPixel(7 - i, dim2 - 8);
                }
                // Groups of 4 modules become 4-bit symbols, 7 per copy, as input for the GF(16)
                // decoder.
                final GenericList<Byte> byteA = BitPacking.packBytes(posA, 4);
                final GenericList<Byte> byteB = BitPacking.packBytes(posB, 4);
                final int[] posIntA = new int[7];
                final int[] posIntB = new int[7];
                for (int j = 0; j < 7; ++j) {
                    posIntA[j] = (byteA.getItem(j) & 0xFF);
                    posIntB[j] = (byteB.getItem(j) & 0xFF);
                }
                // Both copies are decoded with arguments 2 and 4. Only the first 3 corrected
                // symbols, 12 bits, are kept as format bits.
                ReedSolomonDecoder decoder = new ReedSolomonDecoder(GaloisField.gf16());
                int[] correctedA = decoder.decode(posIntA, 2, 4);
                int[] correctedB = decoder.decode(posIntB, 2, 4);
                if (correctedA != null) {
                    for (int j = 0; j < 3; ++j) {
                        preciseBits.addRange(DotNetArray.asIterable(DotNetArray.box(BitPacking.toBits(correctedA[j], 4))));
                    }
                } else {
                    // When neither copy can be corrected, extraction gives up with null.
                    if (correctedB == null) {
                        return null;
                    }
                    for (int j = 0; j < 3; ++j) {
                        preciseBits.addRange(DotNetArray.asIterable(DotNetArray.box(BitPacking.toBits(correctedB[j], 4))));
                    }
                }
            }
            // The first 8 format bits hold the version plus 20. For a 25-module grid, version 2,
            // they must read 22; any other value rejects the grid.
            if (version != BitPacking.decodeFirstOr(toByteArray(preciseBits), 8, 0) - 20) {
                return null;
            }
            // Bits 8-9 pick one of 4 error levels and bits 10-11 one of 4 mask patterns; bits 1
            // and 0 give index 2.
            final int errorLevelIndex = (preciseBits.getItem(8) & 0xFF) * 2 + (preciseBits.getItem(9) & 0xFF);
            final int maskPatternVal = (preciseBits.getItem(10) & 0xFF) * 2 + (preciseBits.getItem(11) & 0xFF);
            // The function-pattern map for this version, used only to tell data modules apart from
            // fixed ones.
            final ByteBitmap2 functionPatterns = new ByteBitmap2(dim, dim);
            QrMatrixBuilder.drawFunctionPatterns(functionPatterns, version);
            final ByteBitmap2 maskPattern = HanXinMatrixBuilder.buildMaskPattern(dim, maskPatternVal);
            final GenericList<Byte> unmaskedBits = new GenericList<Byte>();
            // Rows are scanned top to bottom, each row left to right, so data bits are collected
            // in that raster order.
            for (int y = 0; y < dim; ++y) {
                for (int x = 0; x < dim; ++x) {
                    // only modules marked 30 in the function pattern map carry data
                    if ((functionPatterns.getPixel(x, y) & 0xFF) == 0x1E) {
                        byte p;
                        if ((maskPattern.getPixel(x, y) & 0xFF) == 0) {
                            p = bitmap.getPixel(x, y);
                        } else {
                            // Where the mask is non-zero the module is inverted: 1 becomes 0 and
                            // any other value becomes 1.
                            p = (byte) ((bitmap.getPixel(x, y) & 0xFF) == 1 ? 0 : 1);
                        }
                        unmaskedBits.append((byte) (p));
                    }
                }
            }
            final int[] qrVersionTable = QrVersionTable.blockLayout;
            // Each (version, error level) entry holds 9 ints, three groups of (block count, data
            // codewords, check codewords), with 4 entries per version. Version 1 at level 2 starts
            // at 9 * (0 * 4 + 2) = 18.
            final int matrixPtr = 9 * ((version - 1) * 4 + errorLevelIndex);
            // Total codewords over all blocks. A single group (2, 10, 8) gives 2 * 18 = 36
            // codewords, so 288 bits are taken below.
            final int bitStreamSize = qrVersionTable[matrixPtr] * (qrVersionTable[matrixPtr + 1] + qrVersionTable[matrixPtr + 2])
                    + qrVersionTable[matrixPtr + 3] * (qrVersionTable[matrixPtr + 4] + qrVersionTable[matrixPtr + 5])
                    + qrVersionTable[matrixPtr + 6] * (qrVersionTable[matrixPtr + 7] + qrVersionTable[matrixPtr + 8]);
            // Only the first bitStreamSize * 8 data modules are packed into codewords; any further
            // data modules are not read.
            final GenericList<Byte> unitedBits = BitPacking.packBoxedBytes(
                    unmaskedBits.getRange(0, bitStreamSize * 8).toArray(new Byte[0]), 8
            );
            // codewords are interleaved with a step of 13
            final GenericList<Integer> weaveOrder = new GenericList<Integer>();
            // With 30 codewords the order starts 0, 13, 26, 1, 14, 27, 2, 15, 28, and so on.
            // Codeword k in block order sits at the position where k appears in this list.
            int shift = 13;
            for (int i = 0; i < shift; ++i) {
                for (int j = i; j < bitStreamSize; j += shift) {
                    weaveOrder.append(j);
                }
            }
            final GenericList<Byte> weavedBits = new GenericList<Byte>();
            // A one-element array lets the anonymous filter read the loop counter, since captured
            // locals must be effectively final.
            final int[] i = {0};
            // For each k, findIndex searches weaveOrder linearly, so this loop costs about
            // bitStreamSize squared comparisons. With 30 codewords, weavedBits[13] comes from
            // unitedBits[1].
            while (i[0] < bitStreamSize) {
                weavedBits.append(unitedBits.getItem(weaveOrder.findIndex(new AnnotationFilter<Integer>() {
                    @Override
                    public boolean match(Integer item) {
                        return item == i[0];
                    }
                })));
                ++i[0];
            }
            final GenericList<Integer> codewords0 = new GenericList<Integer>();
            final GenericList<Integer> codewords1 = new GenericList<Integer>();
            // Expands the three groups into one entry per block, giving parallel lists of data and
            // check lengths in group order. A group with count 0 adds nothing.
            for (int group = 0; group < 3; ++group) {
                for (int j = 0; j < qrVersionTable[matrixPtr + 3 * group]; ++j) {
                    codewords0.append(qrVersionTable[matrixPtr + 3 * group + 1]);
                    codewords1.append(qrVersionTable[matrixPtr + 3 * group + 2]);
                }
            }
            // correct each block and keep only its data codewords
            final GenericList<Byte> dataBits8 = new GenericList<Byte>();
            // After de-interleaving, blocks lie back to back, data codewords first and check
            // codewords next, and offset walks across them in block order.
            int offset = 0;
            final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GaloisField.gf256());
            for (int r = 0; r < codewords0.size(); ++r) {
                final GenericList<Byte> bytes0 = weavedBits.getRange(offset, codewords0.getItem(r));
                offset += codewords0.getItem(r);
                final GenericList<Byte> bytes1 = weavedBits.getRange(offset, codewords1.getItem(r));
                offset += codewords1.getItem(r);
                final int[] block = new int[codewords0.getItem(r) + codewords1.getItem(r)];
                for (int j = 0; j < codewords0.getItem(r); ++j) {
                    block[j] = (bytes0.getItem(j) & 0xFF);
                }
                for (int j = 0; j < codewords1.getItem(r); ++j) {
                    block[codewords0.getItem(r) + j] = (bytes1.getItem(j) & 0xFF);
                }
                // Second decoder argument: the check-codeword count when it is above 4, otherwise
                // two less, so 4 check codewords give 2.
                final int fixes = (codewords1.getItem(r) > 4) ? (codewords1.getItem(r)) : (codewords1.getItem(r) - 2);
                final int[] corrected = decoder.decode(block, fixes, codewords1.getItem(r));
                // One uncorrectable block fails the whole extraction.
                if (corrected == null) {
                    return null;
                }
                final GenericList<Byte> bytes2 = new GenericList<Byte>();
                // Only the corrected data part is kept; the check codewords are dropped.
                for (int j = 0; j < codewords0.getItem(r); ++j) {
                    bytes2.append((byte) corrected[j]);
                }
                dataBits8.addRange(bytes2);
            }
            final GenericList<Byte> dataBits2 = new GenericList<Byte>();
            // Each data codeword becomes 8 bit entries, forming the input that decodeSegments
            // expects.
            for (int j = 0; j < dataBits8.size(); ++j) {
                dataBits2.addRange(DotNetArray.asIterable(DotNetArray.box(BitPacking.toBits(dataBits8.getItem(j) & 0xFF, 8))));
            }
            return dataBits2;
        }
        return null;
    }


    /**
     * Top-level decode with special off, so 1000 opens an escaped segment and byte segments yield
     * hex text.
     */
    public static Counts<String, Integer, Boolean> decodeSegments(final GenericList<Byte> dataBits, final int offset) {
        return decodeSegmentsChecked(dataBits, offset, false);
    }

    /**
     * Loops over segments until the 4 bits at offset are 0000, fewer than 4 bits remain, or a
     * segment fails. Returns null on failure, otherwise (text, offset reached, flag). The flag is
     * true only if the text is non-empty and no segment other than 11100001 was decoded: every
     * other branch clears canTerminate and nothing sets it back. With special set, as when called
     * from decodeEscapedSegment, byte segments produce characters.
     */
    static Counts<String, Integer, Boolean> decodeSegmentsChecked(GenericList<Byte> dataBits, int offset, boolean special) {
        String result = "";
        GenericList<Byte> code_m = new GenericList<Byte>();
        byte tmp0 = 0;
        code_m.append(Byte.valueOf(tmp0));
        byte tmp1 = 0;
        code_m.append(Byte.valueOf(tmp1));
        byte tmp2 = 0;
        code_m.append(Byte.valueOf(tmp2));
        byte tmp3 = 0;
        code_m.append(Byte.valueOf(tmp3));
        boolean success = true;
        boolean canTerminate = true;
        // Needs 4 bits at offset. A 0000 there ends decoding, and offset is left pointing at it
        // rather than past it.
        while (offset < dataBits.size() && offset <= dataBits.size() - 4 && !bitsEqual(dataBits.getRange(offset, 4), code_m)) {
            String fragment = "";
            if (bitsEqual(dataBits.getRange(offset, 4), numericModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeNumeric(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), alphanumericModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeSixBitSegment(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), shiftModeBits)) {
                canTerminate = false;
                // Inside an escaped segment the next 1000 belongs to the caller. The text so far
                // is returned with offset still on the indicator, so the outer loop starts a new
                // escape from there.
                if (special) {
                    return new Counts<String, Integer, Boolean>(result, offset, false);
                }
                final Counts<String, Boolean, Integer> segmentResult = decodeEscapedSegment(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
            } else if (bitsEqual(dataBits.getRange(offset, 4), byteModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeByteSegment(dataBits, offset, special);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), kanjiModeBits)) {
                // Both 0100 and 0101 go to decodeShiftJis; only the starting table flag differs.
                final Counts<String, Boolean, Integer> segmentResult = decodeShiftJis(dataBits, offset, true);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), sixBitModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeShiftJis(dataBits, offset, false);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), fnc1ModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeKanji(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 4), terminatorModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeEci(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 8), extendedTwoModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeSwitchingSegment(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            } else if (bitsEqual(dataBits.getRange(offset, 8), extendedOneModeBits)) {
                final Counts<String, Boolean, Integer> segmentResult = decodeTerminatedSegment(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
            } else {
                // 1001 is the last indicator tried; any other pattern fails the whole decode.
                if (!bitsEqual(dataBits.getRange(offset, 4), unicodeModeBits)) {
                    success = false;
                    break;
                }
                final Counts<String, Boolean, Integer> segmentResult = decodeUnicodeSegment(dataBits, offset);
                fragment = segmentResult.first;
                success = segmentResult.second;
                offset = segmentResult.third;
                canTerminate = false;
            }
            // A failed segment stops the loop and drops its fragment, and the method then returns
            // null.
            if (!success) {
                break;
            }
            result = StringHelper.concat(result, fragment);
        }
        if (success) {
            // Success with empty text, or after any segment other than 11100001, returns flag
            // false.
            if ("".equals(result) || !canTerminate) {
                return new Counts<String, Integer, Boolean>(result, offset, false);
            }
            return new Counts<String, Integer, Boolean>(result, offset, true);
        }
        return null;
    }

    // formats the text as "(AI)data" groups; the flag tells whether the whole text was parsed
    private static Pair<String, Boolean> formatGs1Text(String text) {
        try {
            // Text that is empty or begins with <FNC1> comes back unchanged with false.
            if (StringHelper.isNullOrEmpty(text) || StringHelper.startsWith(text, "<FNC1>")) {
                return new Pair<String, Boolean>(text, false);
            }
            final StringBuilderHelper helper = new StringBuilderHelper();
            String str = text;

            // Each pass removes one <FNC1>, or one identifier with its data, from the front of
            // str.
            while (str.length() > 0) {
                if (StringHelper.startsWith(str, "<FNC1>")) {
                    // 6 is the length of the literal <FNC1>.
                    str = StringHelper.removeRange(str, 0, 6);
                } else {
                    // A null parse means the front of str is not a known identifier. The rest is
                    // appended raw and flagged as not fully parsed.
                    ApplicationIdentifier ai = ApplicationIdentifierParser.parse(str);
                    if (ai == null) {
                        return new Pair<String, Boolean>(helper.append(str).toString(), false);
                    }
                    // The identifier is the first ai.getIdLength() characters. With id length 2,
                    // the text 1712345 writes (17) and leaves 12345.
                    String prefix = StringHelper.format("({0})", new Object[]{StringHelper.substring(str, 0, ai.getIdLength())});
                    str = StringHelper.removeRange(str, 0, ai.getIdLength());
                    helper.append(prefix);
                    if (ai.isFixedLength()) {
                        // Fixed-length data takes ai.dataLength characters, or fewer when the text
                        // ends early. With dataLength 6 and 12345 left, all 5 are taken and the
                        // loop ends.
                        int size = MathUtil.min(str.length(), ai.dataLength);
                        String code = StringHelper.substring(str, 0, size);
                        str = StringHelper.removeRange(str, 0, size);
                        helper.append(code);
                    } else {
                        // Variable-length data runs up to the next <FNC1>, which is removed with
                        // it. Without one, the rest is the data and the text counts as fully
                        // parsed.
                        int fnc1pos = StringHelper.indexOf(str, "<FNC1>");
                        if (fnc1pos == -1) {
                            return new Pair<String, Boolean>(helper.append(str).toString(), true);
                        }
                        String code = StringHelper.substring(str, 0, fnc1pos);
                        str = StringHelper.removeRange(str, 0, fnc1pos + 6);
                        helper.append(code);
                    }
                }
            }
            return new Pair<String, Boolean>(helper.toString(), true);
        } catch (RuntimeException ignored) {
        }
        return new Pair<String, Boolean>(text, false);
    }

    /**
     * Handles 0111. It reads one 21-bit value after the indicator, appends the character that
     * CodeTables.lookupEci gives first for it, and always reports success, moving offset by 25
     * bits.
     */
    private static Counts<String, Boolean, Integer> decodeEci(final GenericList<Byte> dataBits, int offset) {
        String result = "";
        boolean success = true;
        offset += 4;
        byte[] tmp = toByteArray(dataBits.getRange(offset, 21));
        int assignedValue = BitPacking.decodeFirstOr(tmp, 21, 0);
        offset += 21;
        String assignValueText = TypeHelper.charToString(CodeTables.lookupEci(assignedValue).first);
        result = StringHelper.concat(result, assignValueText);
        return new Counts<String, Boolean, Integer>(result, success, offset);
    }

    /**
     * Handles 0110 as 15-bit units until 32767, the largest 15-bit value, which ends the segment
     * with success. A unit the table rejects stops with failure and leaves offset on that unit.
     * Running out of bits before the end unit also reports failure.
     */
    private static Counts<String, Boolean, Integer> decodeKanji(final GenericList<Byte> dataBits, int offset) {
        String result = "";
        boolean success = false;
        offset += 4;
        while (offset <= dataBits.size() - 15) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset, 15));
            final int currVal = BitPacking.decodeFirstOr(currBytes, 15, 0);
            if (currVal == 32767) {
                success = true;
                offset += 15;
                break;
            }
            Pair<Character, Boolean> currChar = CodeTables.lookupKanji(currVal);
            if (!currChar.second) {
                break;
            }
            result = StringHelper.concat(result, TypeHelper.charToString(currChar.first));
            offset += 15;
        }
        return new Counts<String, Boolean, Integer>(result, success, offset);
    }

    /**
     * Reads 12-bit units. 4095 ends the segment with success, and 4094 flips the flag passed to
     * CodeTables.lookupShiftJis and adds no text; any other value is looked up. A rejected value,
     * or running out of bits, returns false. Units 4094, v, 4095 decode v with the flag opposite
     * to its starting value.
     */
    private static Counts<String, Boolean, Integer> decodeShiftJis(final GenericList<Byte> dataBits, int offset, boolean kanji) {
        String result = "";
        boolean success = false;
        offset += 4;
        while (offset <= dataBits.size() - 12) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset, 12));
            final int currVal = BitPacking.decodeFirstOr(currBytes, 12, 0);
            if (currVal == 4095) {
                success = true;
                offset += 12;
                break;
            }
            if (currVal == 4094) {
                kanji = !kanji;
            } else {
                Pair<Character, Boolean> currChar = CodeTables.lookupShiftJis(currVal, kanji);
                if (!currChar.second) {
                    break;
                }
                result = StringHelper.concat(result, TypeHelper.charToString(currChar.first));
            }
            offset += 12;
        }
        return new Counts<String, Boolean, Integer>(result, success, offset);
    }

    /**
     * Handles 0011: a 13-bit count, then that many 8-bit values. eciMode is the dispatcher's
     * special flag, set only inside escaped segments. With it, each value becomes the char with
     * that code; without it, each becomes two uppercase hex digits via X2, so 10 gives 0A and 3
     * bytes give 6 characters. Fewer than 13 bits for the count returns failure.
     */
    private static Counts<String, Boolean, Integer> decodeByteSegment(final GenericList<Byte> dataBits, int offset, boolean eciMode) {
        String result = "";
        offset += 4;
        if (offset > dataBits.size() - 13) {
            return new Counts<String, Boolean, Integer>(result, false, offset);
        }
        final byte[] countBytes = toByteArray(dataBits.getRange(offset, 13));
        final int count = BitPacking.decodeFirstOr(countBytes, 13, 0);
        offset += 13;
        if (offset > dataBits.size() - count) {
            return new Counts<String, Boolean, Integer>(result, false, offset);
        }
        // j holds the start offset, so the loop stops after exactly count * 8 bits.
        for (int j = offset; offset < j + count * 8; offset += 8) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset, 8));
            final int currVal = BitPacking.decodeFirstOr(currBytes, 8, 0);
            if (eciMode) {
                result = StringHelper.concat(result, TypeHelper.charToString((char) currVal));
            } else {
                result = StringHelper.concat(result, Int32.toStringWithFormat(currVal, "X2"));
            }
        }
        return new Counts<String, Boolean, Integer>(result, true, offset);
    }

    /**
     * Handles 1000: reads a prefix-coded number, then decodes the following segments with special
     * set. It passes that text and the number to CodePageDecoder.decode. The nested decode stops
     * at the next 0000, at the next 1000 or on a failure. A nested failure returns empty text with
     * false.
     */
    private static Counts<String, Boolean, Integer> decodeEscapedSegment(final GenericList<Byte> dataBits, int offset) {
        int val = 0;
        offset += 4;
        // Leading 0 gives a 7-bit value in 8 bits, and leading 10 a 14-bit value in 16 bits.
        // Otherwise 3 bits are skipped and a 21-bit value follows, 24 bits in all. Bits 0 0001010
        // give 10 and advance 8.
        if ((dataBits.getItem(offset) & 0xFF) == 0) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset + 1, 7));
            val = BitPacking.decodeFirstOr(currBytes, 7, 0);
            offset += 8;
        } else if ((dataBits.getItem(offset + 1) & 0xFF) == 0) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset + 2, 14));
            val = BitPacking.decodeFirstOr(currBytes, 14, 0);
            offset += 16;
        } else {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset + 3, 21));
            val = BitPacking.decodeFirstOr(currBytes, 21, 0);
            offset += 24;
        }
        final Counts<String, Integer, Boolean> segmentDecodeResults = decodeSegmentsChecked(dataBits, offset, true);
        if (segmentDecodeResults != null) {
            final String segment = segmentDecodeResults.first;
            offset = segmentDecodeResults.second;
            // The Java literal "\\\\" is two backslashes, so each doubled backslash in the decoded
            // text collapses to one.
            final String result = StringHelper.replace(CodePageDecoder.decode(val, segment), "\\\\", "\\");
            return new Counts<String, Boolean, Integer>(result, true, offset);
        }
        return new Counts<String, Boolean, Integer>("", false, offset);
    }

    /**
     * Handles 0010 as 6-bit units. 63 ends with success, and 62 toggles the table flag for
     * CodeTables.lookupSixBit (starting true) and adds nothing; other values add one character.
     * There is no rejection path: only running out of bits before 63 returns false.
     */
    private static Counts<String, Boolean, Integer> decodeSixBitSegment(final GenericList<Byte> dataBits, int offset) {
        String result = "";
        boolean success = false;
        boolean currentTable = true;
        offset += 4;
        while (offset <= dataBits.size() - 6) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset, 6));
            final int currVal = BitPacking.decodeFirstOr(currBytes, 6, 0);
            if (currVal == 63) {
                success = true;
                offset += 6;
                break;
            }
            if (currVal == 62) {
                currentTable = !currentTable;
            } else {
                final char currChar = CodeTables.lookupSixBit(currVal, currentTable);
                result = StringHelper.concat(result, TypeHelper.charToString(currChar));
            }
            offset += 6;
        }
        return new Counts<String, Boolean, Integer>(result, success, offset);
    }

    /**
     * Top-level numeric decode with eciMode off, so a 1000 unit after the first one fails the
     * segment.
     */
    private static Counts<String, Boolean, Integer> decodeNumeric(final GenericList<Byte> dataBits, final int offset) {
        return decodeNumericSegment(dataBits, offset, false);
    }

    /**
     * Handles 0001 as 10-bit units. Each unit waits in val0 until the next one arrives, then is
     * written as three digits, or as <FNC1> when it is 1000. 1023 writes the held unit as three
     * digits and ends. 1022 and 1021 write it as two or one digit when it is below 100 or 10,
     * otherwise they fail; 1001-1020 fail. Units 123, 45, 1022 give 12345.
     */
    private static Counts<String, Boolean, Integer> decodeNumericSegment(final GenericList<Byte> dataBits, int offset, boolean eciMode) {
        String result = "";
        boolean success = false;
        offset += 4;
        int val0 = -1;
        // If no end unit arrives, success stays false and offset points just after the last whole
        // unit.
        while (offset <= dataBits.size() - 10) {
            final byte[] currBytes = toByteArray(dataBits.getRange(offset, 10));
            final int currVal = BitPacking.decodeFirstOr(currBytes, 10, 0);
            if (currVal == 1023) {
                String a0 = "";
                if (val0 == 1000) {
                    a0 = "<FNC1>";
                } else {
                    a0 = Int32.toStringWithFormat(val0, "D3");
                }
                result = StringHelper.concat(result, a0);
                success = true;
                offset += 10;
                break;
            }
            if (currVal == 1022) {
                // The loop breaks either way; when val0 is too large, offset stays on the 1022
                // unit and success stays false.
                if (val0 < 100) {
                    result = StringHelper.concat(result, Int32.toStringWithFormat(val0, "D2"));
                    success = true;
                    offset += 10;
                }
                break;
            }
            if (currVal == 1021) {
                if (val0 < 10) {
                    result = StringHelper.concat(result, Int32.toString(val0));
                    success = true;
                    offset += 10;
                }
                break;
            }
            if (currVal >= 1001 && currVal < 1021) {
                break;
            }
            if (currVal <= 1000 && val0 != -1) {
                // Outside eciMode, a 1000 passes only as the first unit, while val0 is still -1.
                // decodeTerminatedSegment passes eciMode true, so there 1000 may appear anywhere
                // and is written as <FNC1>.
                if (currVal == 1000 && !eciMode) {
                    break;
                }
                String a1 = "";
                if (val0 == 1000) {
                    a1 = "<FNC1>";
                } else {
                    a1 = Int32.toStringWithFormat(val0, "D3");
                }
                result = StringHelper.concat(result, a1);
            }
            offset += 10;
            val0 = currVal;
        }
        return new Counts<String, Boolean, Integer>(result, success, offset);
    }

    /**
     * Handles 11100010. After the 8 indicator bits, a 3-bit sub-mode picks how units are read.
     * Modes 1 and 2 read 6-bit units: 62 swaps between them and 63 reads a new 3-bit mode. Mode 3
     * reads 7-bit units: 125 and 126 switch to modes 1 and 2, and 127 reads a new mode. Mode 7
     * ends with success; modes 0, 5 and 6 end with failure.
     */
    private static Counts<String, Boolean, Integer> decodeSwitchingSegment(final GenericList<Byte> dataBits, int offset) {
        String result = "";
        offset += 8;
        final byte[] currBytes0 = toByteArray(dataBits.getRange(offset, 3));
        int modeVal = BitPacking.decodeFirstOr(currBytes0, 3, 0);
        offset += 3;
        // Failure is reported here only if offset passes the end of the bits between mode
        // switches.
        while (offset <= dataBits.size()) {
            byte[] currBytes = null;
            switch (modeVal) {
                default: {
                    return new Counts<String, Boolean, Integer>(result, false, offset);
                }
                case 7: {
                    return new Counts<String, Boolean, Integer>(result, true, offset);
                }
                case 1: {
                    int val;
                    while (true) {
                        currBytes = toByteArray(dataBits.getRange(offset, 6));
                        val = BitPacking.decodeFirstOr(currBytes, 6, 0);
                        offset += 6;
                        // Values below 62 index table 0 of CodeTables.lookupSwitching. Mode 2 uses
                        // table 1, and mode 3 uses table 2 with values below 125.
                        if (val < 62) {
                            result = StringHelper.concat(result, CodeTables.lookupSwitching(val, 0));
                        } else if (val == 62) {
                            modeVal = 2;
                            break;
                        } else if (val == 63) {
                            currBytes = toByteArray(dataBits.getRange(offset, 3));
                            modeVal = BitPacking.decodeFirstOr(currBytes, 3, 0);
                            offset += 3;
                            break;
                        }
                    }
                    continue;
                }
                case 2: {
                    int val;
                    while (true) {
                        currBytes = toByteArray(dataBits.getRange(offset, 6));
                        val = BitPacking.decodeFirstOr(currBytes, 6, 0);
                        offset += 6;
                        if (val < 62) {
                            result = StringHelper.concat(result, CodeTables.lookupSwitching(val, 1));
                        } else if (val == 62) {
                            modeVal = 1;
                            break;
                        } else if (val == 63) {
                            currBytes = toByteArray(dataBits.getRange(offset, 3));
                            modeVal = BitPacking.decodeFirstOr(currBytes, 3, 0);
                            offset += 3;
                            break;
                        }
                    }
                    continue;
                }
                case 3: {
                    int val;
                    while (true) {
                        currBytes = toByteArray(dataBits.getRange(offset, 7));
                        val = BitPacking.decodeFirstOr(currBytes, 7, 0);
                        offset += 7;
                        if (val < 125) {
                            result = StringHelper.concat(result, CodeTables.lookupSwitching(val, 2));
                        } else if (val == 125) {
                            modeVal = 1;
                            break;
                        } else if (val == 126) {
                            modeVal = 2;
                            break;
                        } else if (val == 127) {
                            currBytes = toByteArray(dataBits.getRange(offset, 3));
                            modeVal = BitPacking.decodeFirstOr(currBytes, 3, 0);
                            offset += 3;
                            break;
                        }
                    }
                    continue;
                }
                case 4: {
                    // Mode 4 reads an 8-bit count n, then n bytes, each written as % and two hex
                    // digits. Count 2 with bytes 65 and 10 gives %41%0A. Control then falls to the
                    // next loop pass with the freshly read mode.
                    currBytes = toByteArray(dataBits.getRange(offset, 8));
                    final int numBytes = BitPacking.decodeFirstOr(currBytes, 8, 0);
                    offset += 8;
                    for (int i = 0; i < numBytes; ++i) {
                        currBytes = toByteArray(dataBits.getRange(offset, 8));
                        final int val2 = BitPacking.decodeFirstOr(currBytes, 8, 0);
                        offset += 8;
                        result = StringHelper.concat(StringHelper.concat(result, "%"), Int32.toStringWithFormat(val2, "X2"));
                    }
                    currBytes = toByteArray(dataBits.getRange(offset, 3));
                    modeVal = BitPacking.decodeFirstOr(currBytes, 3, 0);
                    offset += 3;
                }
            }
        }
        return new Counts<String, Boolean, Integer>(result, false, offset);
    }

    /**
     * Unboxes the bit list into a primitive array of the same length for BitPacking.decodeFirstOr.
     */
    private static byte[] toByteArray(GenericList<Byte> bitsToDecode) {
        byte[] result = new byte[bitsToDecode.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = bitsToDecode.get(i);
        }
        return result;
    }

    /**
     * Handles 11100001. It reads 0001 numeric segments (eciMode on) and 0010 six-bit segments
     * until the marker 11111111, which is consumed, or until fewer than 8 bits remain. Any other
     * indicator fails. On success the joined text goes through formatGs1Text, whose flag becomes
     * this segment's success. Text that does not parse fully as identifiers, or is empty,
     * therefore fails the whole decode.
     */
    private static Counts<String, Boolean, Integer> decodeTerminatedSegment(final GenericList<Byte> dataBits, int offset) {
        offset += 8;
        String result = "";
        GenericList<Byte> code_m = new GenericList<Byte>();
        byte tmp0 = 1;
        code_m.append(Byte.valueOf(tmp0));
        byte tmp1 = 1;
        code_m.append(Byte.valueOf(tmp1));
        byte tmp2 = 1;
        code_m.append(Byte.valueOf(tmp2));
        byte tmp3 = 1;
        code_m.append(Byte.valueOf(tmp3));
        byte tmp4 = 1;
        code_m.append(Byte.valueOf(tmp4));
        byte tmp5 = 1;
        code_m.append(Byte.valueOf(tmp5));
        byte tmp6 = 1;
        code_m.append(Byte.valueOf(tmp6));
        byte tmp7 = 1;
        code_m.append(Byte.valueOf(tmp7));
        boolean success = true;
        // Running out of bits without the marker still counts as success if every fragment
        // succeeded.
        while (offset < dataBits.size() && offset <= dataBits.size() - 8) {
            String fragment = "";
            if (bitsEqual(dataBits.getRange(offset, 8), code_m)) {
                offset += 8;
                break;
            }
            if (bitsEqual(dataBits.getRange(offset, 4), numericModeBits)) {
                Counts<String, Boolean, Integer> segmentDecodeResults = decodeNumericSegment(dataBits, offset, true);
                fragment = segmentDecodeResults.first;
                success = segmentDecodeResults.second;
                offset = segmentDecodeResults.third;
            } else {
                if (!bitsEqual(dataBits.getRange(offset, 4), alphanumericModeBits)) {
                    success = false;
                    break;
                }
                Counts<String, Boolean, Integer> segmentDecodeResults = decodeSixBitSegment(dataBits, offset);
                fragment = segmentDecodeResults.first;
                success = segmentDecodeResults.second;
                offset = segmentDecodeResults.third;
            }
            if (!success) {
                break;
            }
            result = StringHelper.concat(result, fragment);
        }
        if (success) {
            Pair<String, Boolean> formatted = formatGs1Text(result);
            return new Counts<String, Boolean, Integer>(formatted.first, formatted.second, offset);
        }
        return new Counts<String, Boolean, Integer>(result, false, offset);
    }

    /**
     * Handles 1001. UnicodeSegmentDecoder.decode returns bytes and the offset after the segment,
     * and the bytes are read as UTF-8. On a null result the error text comes back with false,
     * which the dispatcher discards before returning null.
     */
    private static Counts<String, Boolean, Integer> decodeUnicodeSegment(final GenericList<Byte> dataBits, final int offset) {
        String result = "";
        Pair<GenericList<Byte>, Integer> segmentResult = UnicodeSegmentDecoder.decode(dataBits, offset);
        if (segmentResult != null) {
            final GenericList<Byte> resultBytes = segmentResult.first;
            final int newOffset = segmentResult.second;
            result = CharsetHolder.getUTF8().getString(toByteArray(resultBytes));
            return new Counts<String, Boolean, Integer>(result, true, newOffset);
        }
        return new Counts<String, Boolean, Integer>("Unicode decoding error", false, offset);
    }

    /**
     * Compares by length and by unsigned value, so lists of different lengths never match.
     */
    private static boolean bitsEqual(GenericList<Byte> bits1, GenericList<Byte> bits2) {
        if (bits1.size() != bits2.size()) {
            return false;
        }
        for (int i = 0; i < bits1.size(); i++) {
            if ((bits1.getItem(i) & 0xFF) != (bits2.getItem(i) & 0xFF)) return false;
        }
        return true;
    }
}
