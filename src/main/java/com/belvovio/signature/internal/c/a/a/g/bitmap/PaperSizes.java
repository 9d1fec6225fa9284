/*
 * Provides static lookups of paper entries by numeric id, held in separate portrait and landscape
 * tables filled once during class initialization, plus a small table that translates rotation
 * codes. getSize picks the table by orientation parity and then looks up the id. mapRotation
 * returns a table value for small codes, a fixed 4 for large codes, or -1 otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.SortedList2;

public class PaperSizes
{
    private static IDictionary2<Integer, PaperSize> portraitSizes;
    private static IDictionary2<Integer, PaperSize> landscapeSizes;
    private static IDictionary2<Integer, Integer> rotationTable;
    private static SortedList2<Float, PaperSize> scaleCache;

    static {
        PaperSizes.portraitSizes = new Dictionary2<>();
        PaperSizes.landscapeSizes = new Dictionary2<>();
        PaperSizes.rotationTable = new Dictionary2<>();
        PaperSizes.scaleCache = new SortedList2<Float, PaperSize>();
        // Each portrait entry has marginTop equal to height and marginLeft equal to width minus
        // twice the padding; for id 2, 2550 − 2×75 = 2400, while ids 26, 27, 90, 91 and 100 use
        // padding 71 and subtract 142.
        final PaperSize executivePortrait = new PaperSize(1, "EXECUTIVE", 2175, 3150, 2025, 3150, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(1, executivePortrait);
        final PaperSize letterPortrait = new PaperSize(2, "LETTER", 2550, 3300, 2400, 3300, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(2, letterPortrait);
        final PaperSize legalPortrait = new PaperSize(3, "Legal", 2550, 4200, 2400, 4200, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(3, legalPortrait);
        final PaperSize ledgerPortrait = new PaperSize(6, "LEDGER", 3300, 5100, 3150, 5100, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(6, ledgerPortrait);
        final PaperSize jisB5Portrait = new PaperSize(11, "JIS B5", 2149, 3035, 1999, 3035, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(11, jisB5Portrait);
        final PaperSize a4Portrait = new PaperSize(26, "A4", 2480, 3507, 2338, 3507, 71, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(26, a4Portrait);
        final PaperSize a3Portrait = new PaperSize(27, "A3", 3507, 4960, 3365, 4960, 71, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(27, a3Portrait);
        final PaperSize monarchPortrait = new PaperSize(80, "MONARCH", 1162, 2250, 1012, 2250, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(80, monarchPortrait);
        final PaperSize com10Portrait = new PaperSize(81, "COM-10", 1237, 2850, 1087, 2850, 75, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(81, com10Portrait);
        final PaperSize dlPortrait = new PaperSize(90, "DL", 1299, 2598, 1157, 2598, 71, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(90, dlPortrait);
        final PaperSize c5Portrait = new PaperSize(91, "C5", 1913, 2704, 1771, 2704, 71, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(91, c5Portrait);
        final PaperSize b5Portrait = new PaperSize(100, "B5", 2078, 2952, 1936, 2952, 71, 0, 50, 150, false);
        PaperSizes.portraitSizes.addItem(100, b5Portrait);
        // Landscape entries use the same twelve ids with width and height swapped and padding 60
        // or 59, and marginLeft is again width minus twice the padding; for id 2, 3300 − 120 =
        // 3180.
        final PaperSize executiveLandscape = new PaperSize(1, "EXECUTIVE", 3150, 2175, 3030, 2175, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(1, executiveLandscape);
        final PaperSize letterLandscape = new PaperSize(2, "LETTER", 3300, 2550, 3180, 2550, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(2, letterLandscape);
        final PaperSize legalLandscape = new PaperSize(3, "Legal", 4200, 2550, 4080, 2550, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(3, legalLandscape);
        final PaperSize ledgerLandscape = new PaperSize(6, "LEDGER", 5100, 3300, 4980, 3300, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(6, ledgerLandscape);
        final PaperSize jisB5Landscape = new PaperSize(11, "JIS B5", 3035, 2149, 2915, 2149, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(11, jisB5Landscape);
        final PaperSize a4Landscape = new PaperSize(26, "A4", 3507, 2480, 3389, 2480, 59, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(26, a4Landscape);
        final PaperSize a3Landscape = new PaperSize(27, "A3", 4960, 3507, 4842, 3507, 59, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(27, a3Landscape);
        final PaperSize monarchLandscape = new PaperSize(80, "MONARCH", 2250, 1162, 2130, 1162, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(80, monarchLandscape);
        final PaperSize com10Landscape = new PaperSize(81, "COM-10", 2850, 1237, 2730, 1237, 60, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(81, com10Landscape);
        final PaperSize dlLandscape = new PaperSize(90, "DL", 2598, 1299, 2480, 1299, 59, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(90, dlLandscape);
        final PaperSize c5Landscape = new PaperSize(91, "C5", 2704, 1913, 2586, 1913, 59, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(91, c5Landscape);
        final PaperSize b5Landscape = new PaperSize(100, "B5", 2952, 2078, 2834, 2078, 59, 0, 50, 150, true);
        PaperSizes.landscapeSizes.addItem(100, b5Landscape);
        // Keys run from 0 to 6, so the table size of 7 is the bound mapRotation checks.
        PaperSizes.rotationTable.addItem(0, 0);
        PaperSizes.rotationTable.addItem(1, 1);
        PaperSizes.rotationTable.addItem(2, 8);
        PaperSizes.rotationTable.addItem(3, 7);
        PaperSizes.rotationTable.addItem(4, 6);
        PaperSizes.rotationTable.addItem(5, 5);
        PaperSizes.rotationTable.addItem(6, 2);
    }
    
    // An odd orientation selects the landscape table.
    public static PaperSize getSize(final int paperId, final int orientation) {
        PaperSize paperSize;
        // Java's % keeps the dividend's sign, so a negative odd orientation gives -1 and selects
        // the portrait table; for example, 3 gives landscape and -3 gives portrait.
        if (orientation % 2 == 1) {
            paperSize = PaperSizes.landscapeSizes.get_Item(paperId);
        }
        else {
            paperSize = PaperSizes.portraitSizes.get_Item(paperId);
        }
        return paperSize;
    }
    
    public static int mapRotation(final int code) {
        int intValue = -1;
        // Codes above 19 give 4; codes 0 to 6 come from the table, for example 2 gives 8 and 6
        // gives 2; codes 7 to 19 give -1, and negative codes pass the size test and reach the
        // table lookup.
        if (code > 19) {
            intValue = 4;
        }
        else if (code < PaperSizes.rotationTable.size()) {
            intValue = PaperSizes.rotationTable.get_Item(code);
        }
        return intValue;
    }
}
