/*
 * Holds the fixed DataBar Expanded tables: checksum weights per element, row layouts keyed by
 * symbol count, and finder patterns. One instance is built on the first getInstance call and
 * shared. calculateChecksum walks one symbol's widths and asks lookupValue for each weight.
 * lookupValue in turn uses getRowInfo to pick the layout entry for that symbol's position. Unknown
 * counts, pattern numbers or weights end in BarCodeException.
 */
package com.belvovio.signature.internal.c.a.b.internal.databar;

import com.belvovio.signature.internal.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.barcode.internal.collections.BitStream;
import com.belvovio.signature.internal.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.internal.arrayutil.ErrorText;

/**
 * This class contains some framework and encoding tables for Databar Expanded.
 */
public class DatabarExpandedTables {
    /**
     * There are 24 entries, one for each value 1 to 12 with odd set and with odd cleared, and each
     * lists eight weights, one per width of a symbol.
     */
    private GenericList<WeightEntry> weightTable;
    /**
     * Rows are matched by an inclusive symbol-count range. Each layout lists finder pattern
     * numbers in output order and also selects weight entries.
     */
    private GenericList<RowInfo>  rowInfoTable;
    /**
     * Twelve finder patterns of five widths each, addressed from 1 by getPattern.
     */
    private GenericList<ElementWidths>  patternTable;

    private static DatabarExpandedTables instance;

    /**
     * Creates the tables on the first call and returns that same instance afterwards.
     */
    public static DatabarExpandedTables getInstance() {
        if (instance == null) {
            instance = new DatabarExpandedTables();
        }
        return instance;
    }

    private DatabarExpandedTables() {
        weightTable = new GenericList<WeightEntry>();
        weightTable.add(new WeightEntry(1, true, new int[]{0, 0, 0, 0, 0, 0, 0, 0}));
        weightTable.add(new WeightEntry(1, false, new int[]{1, 3, 9, 27, 81, 32, 96, 77}));
        weightTable.add(new WeightEntry(2, true, new int[]{20, 60, 180, 118, 143, 7, 21, 63}));
        weightTable.add(new WeightEntry(2, false, new int[]{189, 145, 13, 39, 117, 140, 209, 205}));
        weightTable.add(new WeightEntry(3, true, new int[]{193, 157, 49, 147, 19, 57, 171, 91}));
        weightTable.add(new WeightEntry(3, false, new int[]{62, 186, 136, 197, 169, 85, 44, 132}));
        weightTable.add(new WeightEntry(4, true, new int[]{185, 133, 188, 142, 4, 12, 36, 108}));
        weightTable.add(new WeightEntry(4, false, new int[]{113, 128, 173, 97, 80, 29, 87, 50}));
        weightTable.add(new WeightEntry(5, true, new int[]{150, 28, 84, 41, 123, 158, 52, 156}));
        weightTable.add(new WeightEntry(5, false, new int[]{46, 138, 203, 187, 139, 206, 196, 166}));
        weightTable.add(new WeightEntry(6, true, new int[]{76, 17, 51, 153, 37, 111, 122, 155}));
        weightTable.add(new WeightEntry(6, false, new int[]{43, 129, 176, 106, 107, 110, 119, 146}));
        weightTable.add(new WeightEntry(7, true, new int[]{16, 48, 144, 10, 30, 90, 59, 177}));
        weightTable.add(new WeightEntry(7, false, new int[]{109, 116, 137, 200, 178, 112, 125, 164}));
        weightTable.add(new WeightEntry(8, true, new int[]{70, 210, 208, 202, 184, 130, 179, 115}));
        weightTable.add(new WeightEntry(8, false, new int[]{134, 191, 151, 31, 93, 68, 204, 190}));
        weightTable.add(new WeightEntry(9, true, new int[]{148, 22, 66, 198, 172, 94, 71, 2}));
        weightTable.add(new WeightEntry(9, false, new int[]{6, 18, 54, 162, 64, 192, 154, 40}));
        weightTable.add(new WeightEntry(10, true, new int[]{120, 149, 25, 75, 14, 42, 126, 167}));
        weightTable.add(new WeightEntry(10, false, new int[]{79, 26, 78, 23, 69, 207, 199, 175}));
        weightTable.add(new WeightEntry(11, true, new int[]{103, 98, 83, 38, 114, 131, 182, 124}));
        weightTable.add(new WeightEntry(11, false, new int[]{161, 61, 183, 127, 170, 88, 53, 159}));
        weightTable.add(new WeightEntry(12, true, new int[]{55, 165, 73, 8, 24, 72, 5, 15}));
        weightTable.add(new WeightEntry(12, false, new int[]{45, 135, 194, 160, 58, 174, 100, 89}));

        rowInfoTable = new GenericList<RowInfo> ();
        rowInfoTable.add(new RowInfo(4, 4, new int[]{1, 2}));
        rowInfoTable.add(new RowInfo(5, 6, new int[]{1, 4, 3}));
        rowInfoTable.add(new RowInfo(7, 8, new int[]{1, 6, 3, 8}));
        rowInfoTable.add(new RowInfo(9, 10, new int[]{1, 10, 3, 8, 5}));
        rowInfoTable.add(new RowInfo(11, 12, new int[]{1, 10, 3, 8, 7, 12}));
        rowInfoTable.add(new RowInfo(13, 14, new int[]{1, 10, 3, 8, 9, 12, 11}));
        rowInfoTable.add(new RowInfo(15, 16, new int[]{1, 2, 3, 4, 5, 6, 7, 8}));
        rowInfoTable.add(new RowInfo(17, 18, new int[]{1, 2, 3, 4, 5, 6, 7, 10, 9}));
        rowInfoTable.add(new RowInfo(19, 20, new int[]{1, 2, 3, 4, 5, 6, 7, 10, 11, 12}));
        rowInfoTable.add(new RowInfo(21, 22, new int[]{1, 2, 3, 4, 5, 8, 7, 10, 9, 12, 11}));

        patternTable = new GenericList<ElementWidths>();
        patternTable.add(new ElementWidths(new int[]{1, 8, 4, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 4, 8, 1}));
        patternTable.add(new ElementWidths(new int[]{3, 6, 4, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 4, 6, 3}));
        patternTable.add(new ElementWidths(new int[]{3, 4, 6, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 6, 4, 3}));
        patternTable.add(new ElementWidths(new int[]{3, 2, 8, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 8, 2, 3}));
        patternTable.add(new ElementWidths(new int[]{2, 6, 5, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 5, 6, 2}));
        patternTable.add(new ElementWidths(new int[]{2, 2, 9, 1, 1}));
        patternTable.add(new ElementWidths(new int[]{1, 1, 9, 2, 2}));
    }

    public static int calculateChecksum(IntList segment, BitStream symbols) {
        final DatabarExpandedTables instance = DatabarExpandedTables.getInstance();
        int checkSum = 0;
        for (int i = 0; i < segment.size(); i++) {
            // indexOf gives the symbol's position, made 1-based so the first data symbol is
            // element 1. Width i is then multiplied by weight i of that element.
            int tableValue = instance.lookupValue(symbols.indexOf(segment) + 1, i, symbols.size());
            if (tableValue == -1) {
                throw new BarCodeException(ErrorText.format("Unable to calculate databarExpandedChecksum for {0} symbology.", new Object[]{EncodeTypes.DATABAR_EXPANDED}));
            }
            checkSum += segment.get(i).intValue() * tableValue;
        }
        return checkSum;
    }

    /**
     * Even element numbers select entries with odd set, and odd numbers select the others.
     * elementNumber / 2 + 1 picks a 1-based slot in the layout of the row for symbolsCount + 1.
     * Example with 3 symbols: element 1 uses layout {1, 2}, slot 1, so value 1 with odd cleared
     * and a first weight of 1. Element 2 uses slot 2, so value 2 with odd set. The method returns
     * -1 when no entry matches.
     */
    public int lookupValue(int elementNumber, int weightNumber, int symbolsCount) {
        boolean odd = elementNumber % 2 == 0;

        int weightEntryInfo = elementNumber / 2 + 1;
        int entryValue = this.getRowInfo(symbolsCount + 1).layout[weightEntryInfo - 1];

        for (WeightEntry entry : weightTable) {
            if (entry.value == entryValue && entry.odd == odd) {
                return entry.weights[weightNumber];
            }
        }
        return -1;
    }

    /**
     * Returns the first row whose inclusive range holds the count. Example: 6 symbols fall in
     * 5..6, with layout {1, 4, 3}. Counts below 4 or above 22 throw.
     */
    public RowInfo getRowInfo(int numberOfSymbols) {
        for (RowInfo i : rowInfoTable) {
            if (numberOfSymbols >= i.minSymbols && numberOfSymbols <= i.maxSymbols) {
                return i;
            }
        }
        throw new BarCodeException("Databar Expanded - unexpected symbols count.");
    }

    /**
     * Pattern numbers run from 1 to the table size (12), and anything else throws.
     */
    public ElementWidths getPattern(int patternNumber) {
        if (patternNumber > 0 && patternNumber <= patternTable.size()) {
            return patternTable.getItem(patternNumber - 1);
        }
        throw new BarCodeException("Databar Expanded - unexpected pattern's number.");
    }
}
