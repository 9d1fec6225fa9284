/*
 * Sets up recognition tables for the DataBar omnidirectional type inside the constructor, which
 * the shared INSTANCE runs once. Nine odd-element width patterns feed one PatternClusterer, and
 * the list reverseAndShift derives from them feeds evenTable. Each clusterer gets its patterns
 * before its matrices are built. An encoding table and a group of value-range entries are built
 * after that, and PatternEntry maps a group and row to a value index.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.bitmap.IntBitmap;
import com.belvovio.signature.internal.collections2.GenericList;

class DataBarOmniDecoder extends ScanResultBase {
    public final static DataBarOmniDecoder INSTANCE = new DataBarOmniDecoder();
    
    /**
     * Constant thresholds for this type: a ratio range of 0.7 to 0.8 and a maximum distance of 20.
     */
    public float getMinRatio() {
        return 0.7f;
    }
    
    public float getMaxRatio() {
        return 0.8f;
    }
    
    public float getMaxDistance() {
        return 20;
    }
    
    public PatternClusterer evenTable = null;
    
    protected DataBarOmniDecoder()
    {
        decodeType = DecodeType.DATABAR_OMNI_DIRECTIONAL;
        GenericList<ScanPattern> oddPatterns = new GenericList<ScanPattern>();

        // Each odd pattern has five widths that sum to 15 and end in 1, 1; the second argument
        // numbers them 0 to 8.
        oddPatterns.append(new ScanPattern(new int[]{3, 8, 2, 1, 1}, 0));
        oddPatterns.append(new ScanPattern(new int[]{3, 5, 5, 1, 1}, 1));
        oddPatterns.append(new ScanPattern(new int[]{3, 3, 7, 1, 1}, 2));
        oddPatterns.append(new ScanPattern(new int[]{3, 1, 9, 1, 1}, 3));
        oddPatterns.append(new ScanPattern(new int[]{2, 7, 4, 1, 1}, 4));
        oddPatterns.append(new ScanPattern(new int[]{2, 5, 6, 1, 1}, 5));
        oddPatterns.append(new ScanPattern(new int[]{2, 3, 8, 1, 1}, 6));
        oddPatterns.append(new ScanPattern(new int[]{1, 5, 7, 1, 1}, 7));
        oddPatterns.append(new ScanPattern(new int[]{1, 3, 9, 1, 1}, 8));

        GenericList<ScanPattern> evenPatterns = reverseAndShift(oddPatterns, 0);
        clusterer = new PatternClusterer();
        clusterer.addAllPatterns(oddPatterns);
        clusterer.buildMatrices(decodeType);
        evenTable = new PatternClusterer();
        evenTable.addAllPatterns(evenPatterns);
        evenTable.buildMatrices(decodeType);
        // Both builders are called from the constructor, so an override of either one runs before
        // any subclass field initializers.
        bitmap = buildEncodingTable();
        resultGroup = buildPatternSet();
    }

    /**
    Candidate Set Definition
    **/
    protected ResultGroup buildPatternSet() 
    {
        // Entries with rowCount 16 cover 0 to 2840 in five contiguous ranges, and those with 15
        // cover 0 to 1596 in four. In every entry startValue equals sumLow, modulo plus multiplier
        // equals rowCount, and stride plus columns equals 9.
        ResultGroup group = new ResultGroup();
        group.addCandidate(new PatternEntry(16, 1, 0, 160, 0, 12, 4, 8, 1, 161, 1));
        group.addCandidate(new PatternEntry(16, 2, 161, 960, 161, 10, 6, 6, 3, 80, 10));
        group.addCandidate(new PatternEntry(16, 3, 961, 2014, 961, 8, 8, 4, 5, 31, 34));
        group.addCandidate(new PatternEntry(16, 4, 2015, 2714, 2015, 6, 10, 3, 6, 10, 70));
        group.addCandidate(new PatternEntry(16, 5, 2715, 2840, 2715, 4, 12, 1, 8, 1, 126));
        group.addCandidate(new PatternEntry(15, 1, 0, 335, 0, 5, 10, 2, 7, 4, 84));
        group.addCandidate(new PatternEntry(15, 2, 336, 1035, 336, 7, 8, 4, 5, 20, 35));
        group.addCandidate(new PatternEntry(15, 3, 1036, 1515, 1036, 9, 6, 6, 3, 48, 10));
        group.addCandidate(new PatternEntry(15, 4, 1516, 1596, 1516, 11, 4, 8, 1, 81, 1));

        return group;
    }
    
    /**
    Encoding Table Definition
    **/
    protected IntBitmap buildEncodingTable() 
    {
        // Four rows of eight weights, added with row numbers 1 to 4.
        IntBitmap table = new IntBitmap(8, 4);
        addRowToBitmap(1, table, new int[]{1, 3, 9, 27, 2, 6, 18, 54});
        addRowToBitmap(2, table, new int[]{4, 12, 36, 29, 8, 24, 72, 58});
        addRowToBitmap(3, table, new int[]{16, 48, 65, 37, 32, 17, 51, 74});
        addRowToBitmap(4, table, new int[]{64, 34, 23, 69, 49, 68, 46, 59});

        return table;
    }
    
    static class PatternEntry extends ResultEntry 
    {
        public PatternEntry(int rowCount, int mod, int sumLow, int sumHigh, int startValue, int modulo, int multiplier, int stride, int columns, int g1, int g2)
        {
            super(rowCount, mod, sumLow, sumHigh, startValue, modulo, multiplier, stride, columns, g1, g2);
        }

        /**
         * When rowIndex is 16 the index is group-major, otherwise row-major. With rows 4, columns
         * 3 and offset 0, group 2 row 1 gives 9 in the first case and 5 in the second.
         */
        @Override
        public int score(int group, int row)
        {
            // The layout of the value index depends on the row count (16 or 15)
            if(16 == rowIndex)
            { 
                return group * rows + row + offset; 
            }
            else
            { 
                return row * columns + group + offset; 
            }
        }
    }
}
