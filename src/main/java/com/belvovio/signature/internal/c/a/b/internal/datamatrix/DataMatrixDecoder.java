/*
 * Turns a scanned symbol grid into text, returning null when any stage fails. decodeInternal crops
 * the one-module border, flattens the grid into a bit list and reapplies the mask. It then
 * identifies the error-correction level from the first 19 bits, drops those bits and runs the
 * matching corrector. From the corrected bits it reads a 30-bit header (format id, checksum,
 * symbol count) and decodes the payload with the alphabet or bit width that the format id selects.
 * Last, it recomputes the checksum from the decoded text and compares it with the stored bits;
 * every step works on local values only.
 */
package com.belvovio.signature.internal.c.a.b.internal.datamatrix;

import com.belvovio.signature.internal.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.DataMatrixEccType;
import com.belvovio.signature.internal.barcode.internal.bits.ByteFlattener;
import com.belvovio.signature.internal.barcode.internal.checksum.CodewordEncoder;
import com.belvovio.signature.internal.barcode.internal.collections.ItemBuffer;
import com.belvovio.signature.internal.barcode.internal.common.Pair;
import com.belvovio.signature.internal.core.lib.shared.internal.coders.BlockCoder;
import com.belvovio.signature.internal.core.lib.shared.internal.coders.IdentityCoder;
import com.belvovio.signature.internal.core.lib.shared.internal.coders.TrellisCoder;
import com.belvovio.signature.internal.barcode.internal.decoding.BitMatrix;
import com.belvovio.signature.internal.barcode.internal.ecc.Ecc000Table;
import com.belvovio.signature.internal.barcode.internal.ecc.Ecc050Table;
import com.belvovio.signature.internal.barcode.internal.ecc.Ecc080Table;
import com.belvovio.signature.internal.barcode.internal.ecc.Ecc100Table;
import com.belvovio.signature.internal.barcode.internal.ecc.Ecc140Table;
import com.belvovio.signature.internal.libs.barcode.engine.internal.encoding.LookupTables;
import com.belvovio.signature.internal.libs.barcode.engine.internal.encoding.MaskedBitStream;
import com.belvovio.signature.internal.binarization.Distance;
import com.belvovio.signature.internal.barcode.internal.text.CharUtils;
import com.belvovio.signature.internal.barcode.internal.util.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state and need no set-up order.
 */
public class DataMatrixDecoder {
    /**
     * Uses strict checksum checking, so any mismatch between the stored and recomputed checksum
     * gives null.
     */
    public static String decode(BitMatrix data) {
        return decode(data, false);
    }

    /**
     * Any RuntimeException from the decoding steps, such as an index past the end of a short bit
     * list or a BarCodeException, becomes a null result, so callers only ever test for null.
     */
    public static String decode(BitMatrix data, boolean allowChecksumMismatch) {
        String text;
        try {
            text = decodeInternal(data, allowChecksumMismatch);
        } catch (RuntimeException ex) {
            return null;
        }

        return text;
    }

    private static String decodeInternal(BitMatrix data, boolean allowChecksumMismatch) {
        // Grids whose width and height SizeCandidate does not accept are rejected before any bits
        // are read.
        if (null == SizeCandidate.forSize(data.getWidth(), data.getHeight())) {
            return null;
        }
        final int limit = 50000;
        // Drops the outer ring of modules first, so a 12 by 12 grid yields 10 rows of 10 bits that
        // are flattened into one list.
        List<Byte> list = ByteFlattener.flatten(extractMatrix(data));
        MaskedBitStream maskedBitStream = new MaskedBitStream();
        ItemBuffer<Byte> itemBuffer = new ItemBuffer<Byte>(list);
        // The mask must be reapplied before the ECC header is compared, because detectEccType
        // matches the raw item order against its tables.
        maskedBitStream.reapplyMask(itemBuffer);

        // ECC_AUTO here means no table came close enough, so decoding stops instead of guessing a
        // corrector.
        DataMatrixEccType eccType = detectEccType(itemBuffer);
        if ( eccType == DataMatrixEccType.ECC_AUTO) {
            return null;
        }

        // The ECC header bits are removed so the corrector and the format header both start at
        // index 0; ECC_000 drops 7 items and the other levels drop 19.
        stripEccPadding(eccType, itemBuffer);
        BlockCoder blockCoder = createCorrector(eccType);

        blockCoder.trim((ItemBuffer<Byte>)itemBuffer);
        // The corrector returns a new buffer; every index below refers to this corrected list, not
        // to itemBuffer.
        ItemBuffer<Byte> correct = (ItemBuffer<Byte>)blockCoder.encode((ItemBuffer)itemBuffer, limit);
        Byte[] symbolCountBits = new Byte[9];

        // Header layout: bits 0-4 format id, bits 5-20 checksum, bits 21-29 symbol count
        int numSymbols = bytesToNumber(((List<Byte>)correct).subList(21, 30).toArray(new Byte[0]));

        // The five format-id bits are copied into a primitive array because detectFormatId
        // compares them by Hamming distance against byte arrays.
        byte[] bytes = new byte[((List<Byte>)correct).subList(0, 5).size()];
        for (int n6 = 0; n6 < bytes.length; ++n6) {
            bytes[n6] = ((List<Byte>)correct).subList(0, 5).get(n6);
        }

        int formatType = detectFormatId(bytes);
        // The 16 checksum bits (indexes 5 to 20) are taken before the header is removed, because
        // the removal shifts the payload down to index 0.
        ItemBuffer<Byte> checksum = new ItemBuffer<Byte>(correct.subList(5, 21));
        correct.removeRange(0, 30);
        String decodedText = "";

        // Formats 1 to 4 pack several small symbols per bit group, 5 and 6 store one character per
        // fixed-width field, and any other id leaves the text empty.
        if (formatType >= 1 && formatType <= 4) {
            List<Integer> symbols = readSymbols(formatType, numSymbols, ((List<Byte>)correct));
            switch (formatType) {
                case 1: {
                    decodedText = decodeNumeric(symbols);
                    break;
                }
                case 2: {
                    decodedText = decodeUppercase(symbols);
                    break;
                }
                case 4: {
                    decodedText = decodeMixed(symbols);
                    break;
                }
                case 3: {
                    decodedText = decodePunctuation(symbols);
                    break;
                }
                default: {
                    throw new BarCodeException("Unexpected format ID");
                }
            }
        } else if (formatType == 5) {
            // Each character is 7 bits, least significant first, at offset n11 * 7; with
            // numSymbols 2 the bits 0 to 6 and 7 to 13 are read.
            decodedText = "";
            for (int n11 = 0; n11 < numSymbols; ++n11) {
                decodedText = ErrorText.concat3(decodedText, (char)bytesToNumber(((List<Byte>)correct).subList(n11 * 7, n11 * 7 + 7).toArray(new Byte[0])));
            }
        } else if (formatType == 6) {
            // Same as format 5 but with 8-bit fields, so character n12 occupies bits n12 * 8 to
            // n12 * 8 + 7.
            decodedText = "";
            for (int n12 = 0; n12 < numSymbols; ++n12) {
                decodedText = ErrorText.concat3(decodedText, (char)bytesToNumber(((List<Byte>)correct).subList(n12 * 8, n12 * 8 + 8).toArray(new Byte[0])));
            }
        }

        // The checksum is rebuilt from the decoded text and format id; a distance above zero means
        // at least one bit differs, and the text is then dropped unless mismatches were allowed.
        if (Distance.distance(CodewordEncoder.encode(decodedText, formatType), (List<Byte>)checksum, ((List<Byte>)checksum).size()) > 0) {
            if (!allowChecksumMismatch) {
                return null;
            }
        }

        return decodedText;
    }

    /**
     * Symbol 0 maps to a space and 1 to 10 map to the digits; any other value is skipped without
     * error.
     */
    private static String decodeNumeric(List<Integer> list) {
        String text = "";

        for (int i = 0; i < list.size(); ++i) {
            char haracter = (char)(int) list.get(i);
            if (haracter == 0) {
                text = ErrorText.concat3(text, ' ');
            } else if (list.get(i) >= 1 && list.get(i) <= 10) {
                // Adding 47 maps 1 to '0' (48) and 10 to '9' (57).
                text = ErrorText.concat3(text, (char)(haracter + 47));
            }
        }
        return text;
    }

    /**
     * Symbol 0 is a space and 1 to 26 become 'A' to 'Z' by adding 64; other values are skipped.
     */
    private static String decodeUppercase(List<Integer> list) {
        String finalText = "";
        for (int i = 0; i < list.size(); ++i) {
            char character = (char)(int)list.get(i);
            if (character == 0) {
                finalText = ErrorText.concat3(finalText, ' ');
            } else if (list.get(i) >= 1 && list.get(i) <= 26) {
                finalText = ErrorText.concat3(finalText, (char)(character + 64));
            }
        }
        return finalText;
    }

    /**
     * Combines letters and digits: 1 to 26 become 'A' to 'Z', and 27 to 36 become '0' to '9' by
     * adding 21 (27 + 21 = 48).
     */
    private static String decodeMixed(List<Integer> list) {
        String finalText = "";
        for (int i = 0; i < list.size(); ++i) {
            char character = (char)(int)list.get(i);
            if (character == 0) {
                finalText = ErrorText.concat3(finalText, ' ');
            } else if (list.get(i) >= 27 && list.get(i) <= 36) {
                finalText = ErrorText.concat3(finalText, (char)(character + 21));
            } else if (list.get(i) >= 1 && list.get(i) <= 26) {
                finalText = ErrorText.concat3(finalText, (char)(character + 64));
            }
        }
        return finalText;
    }

    /**
     * Extends the mixed alphabet with four marks tested before the ranges: 37 ('%') becomes '.',
     * 38 and 39 become ',' and '-' by adding 6, and 40 ('(') becomes '/'.
     */
    private static String decodePunctuation(List<Integer> list) {
        String finalText = "";
        for (int i = 0; i < list.size(); ++i) {
            char character = (char)(int)list.get(i);
            if (character == 0) {
                finalText = ErrorText.concat3(finalText, ' ');
            } else if (character == '&' || character == '\'') {
                finalText = ErrorText.concat3(finalText, (char)(character + 6));
            } else if (character == '%') {
                finalText = ErrorText.concat3(finalText, '.');
            } else if (character == '(') {
                finalText = ErrorText.concat3(finalText, '/');
            } else if (list.get(i) >= 27 && list.get(i) <= 36) {
                finalText = ErrorText.concat3(finalText, (char)(character + 21));
            } else if (list.get(i) >= 1 && list.get(i) <= 26) {
                finalText = ErrorText.concat3(finalText, (char)(character + 64));
            }
        }
        return finalText;
    }

    /**
     * The three LookupTables arrays, indexed by format id minus one, give the digit base, the
     * number of symbols packed into one group and the bits that group takes.
     */
    private static List<Integer> readSymbols(int dataModeValue, int dataLength, List<Byte> data) {
        int base = LookupTables.intsA[dataModeValue - 1];
        int symbolsPerGroup = LookupTables.intsB[dataModeValue - 1];
        int bitsPerGroup = LookupTables.intsC[dataModeValue - 1];
        List<Integer> list = new ArrayList<Integer>();
        // Only whole groups are read here; dataLength % symbolsPerGroup symbols are left for the
        // shorter tail after the loop.
        for (int groupIndex = 0; groupIndex < dataLength / symbolsPerGroup; ++groupIndex) {
            // A group that ends exactly at data.size() is still read. Groups that run past the
            // end are skipped and add no symbols.
            if (groupIndex * bitsPerGroup + bitsPerGroup <= data.size()) {
                int groupValue = bytesToNumber(data.subList(groupIndex * bitsPerGroup, groupIndex * bitsPerGroup + bitsPerGroup).toArray(new Byte[0]));
                Integer[] array = new Integer[symbolsPerGroup];
                for (int k = 0; k < symbolsPerGroup; ++k) {
                    // Digits come out least significant first: with base 11 and groupValue 25, k=0
                    // gives 25 % 11 = 3, leaving 22; k=1 gives 22 % 121 / 11 = 2, so the symbols
                    // are 3 then 2.
                    int weight = CharUtils.roundTo(MathUtil.pow(base, (double)k), 14);
                    int remainder = groupValue % (weight * base);
                    array[k] = remainder / weight;
                    groupValue -= remainder;
                }
                list.addAll(Arrays.asList(array));
            }
        }
        // For example, 7 symbols with 3 per group give two full groups and 1 tail symbol.
        int remainingSymbols = dataLength % symbolsPerGroup;
        // Since list holds whole groups only, this equals the number of groups read times
        // bitsPerGroup, the bit offset where the tail starts.
        int consumedBits = list.size() * bitsPerGroup / symbolsPerGroup;
        // The tail width comes from LookupTables.offsets for the count of leftover symbols, capped
        // at the bits that remain so the subList stays in range.
        int tailLength = MathUtil.min(LookupTables.offsets[dataModeValue - 1][remainingSymbols], data.size() - consumedBits);
        int tailValue = bytesToNumber(data.subList(consumedBits, consumedBits + tailLength).toArray(new Byte[0]));
        for (int k = 0; k < remainingSymbols; ++k) {
            int weight = CharUtils.roundTo(MathUtil.pow(base, (double)k), 14);
            int remainder = tailValue % (weight * base);
            list.add(remainder / weight);
            tailValue -= remainder;
        }
        return list;
    }

    /**
     * Returns a (height - 2) by (width - 2) copy that skips the first and last row and column of
     * the grid.
     */
    private static byte[][] extractMatrix(BitMatrix data) {
        byte[][] array1 = data.toArray();
        byte[][] array = new byte[data.getHeight() - 2][];
        for (int i = 0; i < array.length; ++i) {
            array[i] = new byte[data.getWidth() - 2];
        }
        for (int j = 0; j < array.length; ++j) {
            for (int k = 0; k < array[0].length; ++k) {
                array[j][k] = array1[j + 1][k + 1];
            }
        }
        return array;
    }

    /**
     * Must get the type that detectEccType chose, because the count removed has to match the
     * header that was matched; ECC_AUTO removes nothing.
     */
    private static void stripEccPadding(DataMatrixEccType dataMatrixEccType, ItemBuffer<Byte> list) {
        if (dataMatrixEccType != DataMatrixEccType.ECC_AUTO) {
            if (dataMatrixEccType == DataMatrixEccType.ECC_000) {
                list.removeRange(0, 7);
            }
            if (dataMatrixEccType == DataMatrixEccType.ECC_050 || dataMatrixEccType == DataMatrixEccType.ECC_080 || dataMatrixEccType == DataMatrixEccType.ECC_100 || dataMatrixEccType == DataMatrixEccType.ECC_140) {
                final int n = 19;
                list.removeRange(0, n);
            }
        }
    }

    /**
     * Reads bits least significant first, bit i weighing 2 to the power i: {1, 0, 1} gives 1 + 4 =
     * 5.
     */
    private static int bytesToNumber(final Byte[] array) {
        int n = 0;
        final Byte[] array2 = array;
        for (int length = array.length, i = 0; i < length; ++i) {
            n += CharUtils.roundTo(MathUtil.pow(2.0, (double)i), 14) * (array2[i] & 255);
        }
        return n;
    }

    /**
     * Picks the code in LookupTables.codes nearest by Hamming distance and returns its 1-based
     * position as the format id.
     */
    private static int detectFormatId(byte[] data) {
        byte[][] codes = LookupTables.codes;
        int formatType = 6;
        int i = Integer.MAX_VALUE;
        for (int j = 0; j < codes.length; ++j) {
            int n = Distance.hamming(data, codes[j]);
            // The strict less-than keeps the earlier code on a tie, and an exact match returns at
            // once.
            if (n < i) {
                if (n == 0) {
                    return j + 1;
                }
                formatType = j;
                i = n;
            }
        }
        return formatType + 1;
    }

    /**
     * Needs at least 19 items; a shorter list throws, and decode turns that into null.
     */
    private static DataMatrixEccType detectEccType(List<Byte> list) {
        List<Byte> header = new ArrayList<Byte>();

        for (int i = 0; i < 19; ++i) {
            header.add(list.get(i));
        }

        Ecc000Table table = new Ecc000Table();
        List<Byte> ecc000 = table.getValues();
        Ecc050Table table2 = new Ecc050Table();
        List<Byte> ecc050 = table2.getValues();
        Ecc080Table table3 = new Ecc080Table();
        List<Byte> ecc080 = table3.getValues();
        Ecc100Table table4 = new Ecc100Table();
        List<Byte> ecc100 = table4.getValues();
        Ecc140Table table5 = new Ecc140Table();
        List<Byte> ecc140 = table5.getValues();

        // The four coded levels accept up to 3 differing bits, while ECC_000 is tried afterwards
        // and accepts only 1.
        final int maxErr = 3;
        final int maxErr000 = 1;

        List<Pair<DataMatrixEccType, Integer>> dtos = new ArrayList<Pair<DataMatrixEccType, Integer>>();
        dtos.add(new Pair<DataMatrixEccType, Integer>(DataMatrixEccType.ECC_050, Distance.distance(header, ecc050,ecc050.size())));
        dtos.add(new Pair<DataMatrixEccType, Integer>(DataMatrixEccType.ECC_080, Distance.distance(header, ecc080,ecc080.size())));
        dtos.add(new Pair<DataMatrixEccType, Integer>(DataMatrixEccType.ECC_100, Distance.distance(header, ecc100,ecc100.size())));
        dtos.add(new Pair<DataMatrixEccType, Integer>(DataMatrixEccType.ECC_140, Distance.distance(header, ecc140,ecc140.size())));

        // Starts from ECC_050 and replaces it only on a strictly smaller distance, so ties favour
        // the earlier level in the order 050, 080, 100, 140.
        Pair<DataMatrixEccType, Integer> min = dtos.get(0);
        for (int b = 0; b < dtos.size(); b++) {
            if (dtos.get(b).second < min.second) {
                min = dtos.get(b);
            }
        }

        // ECC_000 is tested only when no coded level is within 3, so a header close to both
        // resolves to the coded level.
        if (min.second <= maxErr) {
            return min.first;
        }
        else if (Distance.distance(header, ecc000, ecc000.size()) <= maxErr000) {
            return DataMatrixEccType.ECC_000;
        }
        return DataMatrixEccType.ECC_AUTO;
    }

    /**
     * ECC_000 gets a pass-through coder and every coded level a TrellisCoder built on the same
     * table that detectEccType matched.
     */
    private static BlockCoder createCorrector(DataMatrixEccType type) {
        switch (type) {
            case ECC_000:
                return new IdentityCoder();
            case ECC_050:
                return new TrellisCoder(new Ecc050Table());
            case ECC_080:
                return new TrellisCoder(new Ecc080Table());
            case ECC_100:
                return new TrellisCoder(new Ecc100Table());
            case ECC_140:
                return new TrellisCoder(new Ecc140Table());
            // decodeInternal returns before this call when the type is ECC_AUTO, so null is not
            // reached from there.
            default:
                return null;
        }
    }
}
