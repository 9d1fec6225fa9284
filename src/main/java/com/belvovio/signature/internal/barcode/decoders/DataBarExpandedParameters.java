/*
 * Holds the scan tables for the DATABAR_EXPANDED decode type as a shared singleton. The
 * constructor loads six start-side and six end-side five-element width patterns into two
 * clusterers. It then builds three lookup structures: a 24-row numeric table, five row-parameter
 * candidates whose value ranges cover 0 to 4191 without gaps, and a map from a sequence id to an
 * ordered list of pattern ids. nextCharIndex reads that map through getSequence to give the
 * pattern id that follows a given one.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.bitmap.IntBitmap;
import com.belvovio.signature.internal.codec.core.barcode.internal.collections.Dictionary;
import com.belvovio.signature.internal.collections2.GenericList;

class DataBarExpandedParameters extends ScanResultBase {
    public final static DataBarExpandedParameters INSTANCE = new DataBarExpandedParameters();
    /**
     * Clusterer holding the six even-numbered patterns; assigned in the constructor.
     */
    public PatternClusterer patternMap = null;
    protected Dictionary<Integer, int[]> sequenceMap = null;

    protected DataBarExpandedParameters() {
        this.decodeType = DecodeType.DATABAR_EXPANDED;
        GenericList<ScanPattern> startList = new GenericList<ScanPattern>();
        // Start patterns carry the odd ids 1 to 11, and the patterns in l carry the even ids 2 to
        // 12; together they cover ids 1 through 12, the same values that appear in the sequence
        // map.
        startList.append(new ScanPattern(new int[] { 1, 8, 4, 1, 1 }, 1));
        startList.append(new ScanPattern(new int[] { 3, 6, 4, 1, 1 }, 3));
        startList.append(new ScanPattern(new int[] { 3, 4, 6, 1, 1 }, 5));
        startList.append(new ScanPattern(new int[] { 3, 2, 8, 1, 1 }, 7));
        startList.append(new ScanPattern(new int[] { 2, 6, 5, 1, 1 }, 9));
        startList.append(new ScanPattern(new int[] { 2, 2, 9, 1, 1 }, 11));
        GenericList<ScanPattern> l = new GenericList<ScanPattern>();
        l.append(new ScanPattern(new int[] { 1, 1, 4, 8, 1 }, 2));
        l.append(new ScanPattern(new int[] { 1, 1, 4, 6, 3 }, 4));
        l.append(new ScanPattern(new int[] { 1, 1, 6, 4, 3 }, 6));
        l.append(new ScanPattern(new int[] { 1, 1, 8, 2, 3 }, 8));
        l.append(new ScanPattern(new int[] { 1, 1, 5, 6, 2 }, 10));
        l.append(new ScanPattern(new int[] { 1, 1, 9, 2, 2 }, 12));
        this.startPatterns = new PatternClusterer();
        this.startPatterns.addAllPatterns(startList);
        // Each clusterer gets buildMatrices only after all its patterns have been added.
        this.startPatterns.buildMatrices(decodeType);
        this.patternMap = new PatternClusterer();
        this.patternMap.addAllPatterns(l);
        this.patternMap.buildMatrices(decodeType);
        // patternTable and rowGroups are inherited fields that are filled here.
        this.patternTable = createPatternTable();
        this.rowGroups = createGroupRows();
        this.sequenceMap = createSequenceMap();
    }

    public float getMinScore() {
        return 0.7F;
    }

    public float getMaxScore() {
        return 0.8F;
    }

    public float getMaxWidthRatio() {
        return 22.0F;
    }

    /**
     * Doubles the index and subtracts one when fwd is true: patIdx 3 gives 5 forward and 6
     * otherwise, so forward results are odd and the rest even, the same split as the ids of the
     * two pattern lists.
     */
    public int doubleWidth(int patIdx, boolean fwd) {
        int dbl = patIdx * 2;
        if (fwd) {
            dbl--;
        }
        return dbl;
    }

    /**
     * Returns a boxed copy of the stored sequence, so changing the returned array leaves the map
     * intact; any id without an entry, meaning anything outside 4 to 22, yields null.
     */
    public Integer[] getSequence(int sequenceId) {
        // tryGetValue stores the found value in holder[0]
        int[][] holder = {null};
        boolean b = this.sequenceMap.tryGetValue(sequenceId, holder);
        int[] seq = holder[0];
        if (b) {
            Integer[] output = new Integer[seq.length];
            for (int i = 0; i < seq.length; i++) {
                output[i] = seq[i];
            }
            return output;
        }
        return null;
    }

    /**
     * Finds the first occurrence of patternId in the sequence and returns the entry after it. It
     * returns -1 when the sequence id is unknown, when the pattern id is absent, or when it is the
     * last entry. Example: sequenceId 9 maps to {1, 10, 3, 8, 5}, so patternId 10 yields 3 and
     * patternId 5 yields -1.
     */
    public int nextCharIndex(int sequenceId, int patternId) {
        int output = -1;
        Integer[] sequence = getSequence(sequenceId);
        if (null == sequence) {
            return output;
        }
        for (int i = 0; i < sequence.length; i++) {
            if (sequence[i].intValue() == patternId) {
                if (i < sequence.length - 1) {
                    output = sequence[i + 1];
                }
                break;
            }
        }
        return output;
    }

    /**
     * Keys run from 4 to 22. From 5 upward, keys share their sequence in pairs (5 with 6, 7 with
     * 8, and so on), and every sequence begins with 1. Its length equals (key + 1) / 2 in integer
     * division; for example, key 13 gives 7 entries.
     */
    protected Dictionary<Integer, int[]> createSequenceMap() {
        Dictionary<Integer, int[]> sequenceMap = new Dictionary<Integer, int[]>();
        sequenceMap.put(4, new int[] { 1, 2 });
        sequenceMap.put(5, new int[] { 1, 4, 3 });
        sequenceMap.put(6, new int[] { 1, 4, 3 });
        sequenceMap.put(7, new int[] { 1, 6, 3, 8 });
        sequenceMap.put(8, new int[] { 1, 6, 3, 8 });
        sequenceMap.put(9, new int[] { 1, 10, 3, 8, 5 });
        sequenceMap.put(10, new int[] { 1, 10, 3, 8, 5 });
        sequenceMap.put(11, new int[] { 1, 10, 3, 8, 7, 12 });
        sequenceMap.put(12, new int[] { 1, 10, 3, 8, 7, 12 });
        sequenceMap.put(13, new int[] { 1, 10, 3, 8, 9, 12, 11 });
        sequenceMap.put(14, new int[] { 1, 10, 3, 8, 9, 12, 11 });
        sequenceMap.put(15, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        sequenceMap.put(16, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        sequenceMap.put(17, new int[] { 1, 2, 3, 4, 5, 6, 7, 10, 9 });
        sequenceMap.put(18, new int[] { 1, 2, 3, 4, 5, 6, 7, 10, 9 });
        sequenceMap.put(19, new int[] { 1, 2, 3, 4, 5, 6, 7, 10, 11, 12 });
        sequenceMap.put(20, new int[] { 1, 2, 3, 4, 5, 6, 7, 10, 11, 12 });
        sequenceMap.put(21, new int[] { 1, 2, 3, 4, 5, 8, 7, 10, 9, 12, 11 });
        sequenceMap.put(22, new int[] { 1, 2, 3, 4, 5, 8, 7, 10, 9, 12, 11 });
        return sequenceMap;
    }

    /**
     * The five candidates have contiguous valueMin to valueMax ranges: 0-347, 348-1387, 1388-2947,
     * 2948-3987 and 3988-4191. Each checksumBase equals its valueMin. From one candidate to the
     * next, modulesCount rises by 1, margin falls by 2 and multiplier rises by 2.
     */
    protected ScanResultBase.GroupRows createGroupRows() {
        ScanResultBase.GroupRows rows = new ScanResultBase.GroupRows();
        rows.addCandidate(new DataBarRowParams(17, 1, 0, 347, 0, 12, 5, 7, 2, 87, 4));
        rows.addCandidate(new DataBarRowParams(17, 2, 348, 1387, 348, 10, 7, 5, 4, 52, 20));
        rows.addCandidate(new DataBarRowParams(17, 3, 1388, 2947, 1388, 8, 9, 4, 5, 30, 52));
        rows.addCandidate(new DataBarRowParams(17, 4, 2948, 3987, 2948, 6, 11, 3, 6, 10, 104));
        rows.addCandidate(new DataBarRowParams(17, 5, 3988, 4191, 3988, 4, 13, 1, 8, 1, 204));
        return rows;
    }

    /**
     * Fills rows numbered 1 to 24 with eight values each, matching the 8 and 24 passed to the
     * bitmap constructor; row 1 is all zeros.
     */
    protected IntBitmap createPatternTable() {
        IntBitmap bitmap = new IntBitmap(8, 24);
        addRowToBitmap(1, bitmap, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 });
        addRowToBitmap(2, bitmap, new int[] { 1, 3, 9, 27, 81, 32, 96, 77 });
        addRowToBitmap(3, bitmap, new int[] { 20, 60, 180, 118, 143, 7, 21, 63 });
        addRowToBitmap(4, bitmap, new int[] { 189, 145, 13, 39, 117, 140, 209, 205 });
        addRowToBitmap(5, bitmap, new int[] { 193, 157, 49, 147, 19, 57, 171, 91 });
        addRowToBitmap(6, bitmap, new int[] { 62, 186, 136, 197, 169, 85, 44, 132 });
        addRowToBitmap(7, bitmap, new int[] { 185, 133, 188, 142, 4, 12, 36, 108 });
        addRowToBitmap(8, bitmap, new int[] { 113, 128, 173, 97, 80, 29, 87, 50 });
        addRowToBitmap(9, bitmap, new int[] { 150, 28, 84, 41, 123, 158, 52, 156 });
        addRowToBitmap(10, bitmap, new int[] { 46, 138, 203, 187, 139, 206, 196, 166 });
        addRowToBitmap(11, bitmap, new int[] { 76, 17, 51, 153, 37, 111, 122, 155 });
        addRowToBitmap(12, bitmap, new int[] { 43, 129, 176, 106, 107, 110, 119, 146 });
        addRowToBitmap(13, bitmap, new int[] { 16, 48, 144, 10, 30, 90, 59, 177 });
        addRowToBitmap(14, bitmap, new int[] { 109, 116, 137, 200, 178, 112, 125, 164 });
        addRowToBitmap(15, bitmap, new int[] { 70, 210, 208, 202, 184, 130, 179, 115 });
        addRowToBitmap(16, bitmap, new int[] { 134, 191, 151, 31, 93, 68, 204, 190 });
        addRowToBitmap(17, bitmap, new int[] { 148, 22, 66, 198, 172, 94, 71, 2 });
        addRowToBitmap(18, bitmap, new int[] { 6, 18, 54, 162, 64, 192, 154, 40 });
        addRowToBitmap(19, bitmap, new int[] { 120, 149, 25, 75, 14, 42, 126, 167 });
        addRowToBitmap(20, bitmap, new int[] { 79, 26, 78, 23, 69, 207, 199, 175 });
        addRowToBitmap(21, bitmap, new int[] { 103, 98, 83, 38, 114, 131, 182, 124 });
        addRowToBitmap(22, bitmap, new int[] { 161, 61, 183, 127, 170, 88, 53, 159 });
        addRowToBitmap(23, bitmap, new int[] { 55, 165, 73, 8, 24, 72, 5, 15 });
        addRowToBitmap(24, bitmap, new int[] { 45, 135, 194, 160, 58, 174, 100, 89 });
        return bitmap;
    }

    /**
     * Candidate whose score is a row-major index shifted by offset.
     */
    static class DataBarRowParams extends ScanResultBase.Candidate {
        @Override
        public int score(int row, int column) {
            // For the first candidate, offset is 87 and columnCount is 4, so row 2, column 1 gives
            // 2 * 4 + 1 + 87 = 96.
            return row * this.columnCount + column + this.offset;
        }

        /**
         * Passes all eleven arguments to the base class unchanged and in the same order.
         */
        public DataBarRowParams(int decodeType, int modulesCount, int valueMin, int valueMax, int checksumBase,
                                int margin, int multiplier, int code, int checksumOffset, int offset, int columnCount) {
            super(decodeType, modulesCount, valueMin, valueMax, checksumBase,
                    margin, multiplier, code, checksumOffset, offset, columnCount);
        }
    }
}
