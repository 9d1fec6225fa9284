/*
 * Serves paper sizes from two static tables, one portrait and one landscape, filled once in the
 * static initializer with the same codes and names but width and height exchanged. An orientation
 * value picks the table by its parity, and lookups then go by code or by name; both fall back to
 * code 2 of that table when nothing matches. It also builds custom sizes with code -1 and maps a
 * size code to a group number through a third small table.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

import java.util.Iterator;

public class PclPageModelFactory
{
    /**
     * Portrait entries keyed by paper code, 0 to 21 plus 96; several codes carry zero width and
     * height.
     */
    private static IDictionary2<Integer, PageDimensions> portraitSizes;
    /**
     * Same codes and names as portraitSizes, with the landscape flag set.
     */
    private static IDictionary2<Integer, PageDimensions> landscapeSizes;
    /**
     * Holds only codes 0 to 6; read by getSizeGroup.
     */
    private static IDictionary2<Integer, Integer> sizeIndexMap;
    
    public static PaperSize2 getPaperSize(final int index, final int n) {
        PaperSize2 size = null;
        // The parity of n picks the table, and index is then looked up only in that table.
        if (isLandscape(n)) {
            if (PclPageModelFactory.landscapeSizes.containsKey(index)) {
                size = (PaperSize2)PclPageModelFactory.landscapeSizes.get_Item(index);
            }
        }
        else if (PclPageModelFactory.portraitSizes.containsKey(index)) {
            size = (PaperSize2)PclPageModelFactory.portraitSizes.get_Item(index);
        }
        // A missing code falls back to code 2 in the same orientation, and the recursion ends
        // because both tables hold code 2. For example, getPaperSize(50, 1) returns the landscape
        // A4 entry at 3507 by 2480. An entry that exists with zero size, such as code 16, is
        // returned as it is, not replaced.
        if (size == null) {
            return getPaperSize(2, n);
        }
        return size;
    }
    
    public static PaperSize2 findSizeByName(final String s, final int n) {
        IDictionary2<Integer, PageDimensions> dictionary = PclPageModelFactory.portraitSizes;
        if (isLandscape(n)) {
            dictionary = PclPageModelFactory.landscapeSizes;
        }
        // Scans every value of the chosen table; names are unique within each table, so at most
        // one entry can match.
        final Iterator iterator = dictionary.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                final PaperSize2 size = (PaperSize2)iterator.next();
                if (StringUtils.areEqual(size.getName(), s)) {
                    return size;
                }
            }
        }
        finally {
            // Runs whether the loop returns a match or runs out, and disposes the iterator only
            // when it implements Disposable.
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable)iterator).dispose();
            }
        }
        // No match yields code 2 of the chosen table, so findSizeByName("Tabloid", 1) gives
        // landscape A4, while findSizeByName("B5", 0) gives 2078 by 2952.
        return (PaperSize2)dictionary.get_Item(2);
    }
    
    public static PaperSize2 createCustomSize(final float n, final float n2, final String s, final int n3) {
        // The orientation only sets the flag, and width and height are kept as given, so
        // createCustomSize(1000, 2000, name, 1) is landscape yet 1000 wide and 2000 high. Code -1
        // lies outside both tables.
        return new PaperSize2(-1, s, n, n2, isLandscape(n3));
    }
    
    public static boolean isLandscape(final int n) {
        boolean b = false;
        // Java's remainder keeps the sign, so a negative odd value gives -1 and counts as
        // portrait: 3 is landscape, while 4 and -3 are portrait.
        if (n % 2 == 1) {
            b = true;
        }
        return b;
    }
    
    public static int getSizeGroup(final int n) {
        int intValue = 1;
        // Any n above 19 gives 4 before the table is consulted. Codes 0 to 6 take their mapped
        // value, for example 3 gives 8 and 5 gives 13, and everything else, including 7 to 19 and
        // negatives, gives 1.
        if (n > 19) {
            intValue = 4;
        }
        else if (PclPageModelFactory.sizeIndexMap.containsKey(n)) {
            intValue = (int)PclPageModelFactory.sizeIndexMap.get_Item(n);
        }
        return intValue;
    }
    
    static {
        // Runs once when the class initializes, so every static lookup sees filled tables; nothing
        // in this class adds or removes entries afterwards.
        PclPageModelFactory.portraitSizes = (IDictionary2<Integer, PageDimensions>)new Dictionary2();
        PclPageModelFactory.landscapeSizes = (IDictionary2<Integer, PageDimensions>)new Dictionary2();
        PclPageModelFactory.sizeIndexMap = (IDictionary2<Integer, Integer>)new Dictionary2();
        PclPageModelFactory.portraitSizes.addItem(0, new PaperSize2(0, "LETTER", 2550.0f, 3300.0f, false));
        PclPageModelFactory.portraitSizes.addItem(1, new PaperSize2(1, "Legal", 2550.0f, 4200.0f, false));
        PclPageModelFactory.portraitSizes.addItem(2, new PaperSize2(2, "A4", 2480.0f, 3507.0f, false));
        PclPageModelFactory.portraitSizes.addItem(3, new PaperSize2(3, "EXECUTIVE", 2175.0f, 3150.0f, false));
        PclPageModelFactory.portraitSizes.addItem(4, new PaperSize2(4, "LEDGER", 3300.0f, 5100.0f, false));
        PclPageModelFactory.portraitSizes.addItem(5, new PaperSize2(5, "A3", 3507.0f, 4960.0f, false));
        PclPageModelFactory.portraitSizes.addItem(6, new PaperSize2(6, "COM-10", 1237.0f, 2850.0f, false));
        PclPageModelFactory.portraitSizes.addItem(7, new PaperSize2(7, "MONARCH", 1162.0f, 2250.0f, false));
        PclPageModelFactory.portraitSizes.addItem(8, new PaperSize2(8, "C5", 1913.0f, 2704.0f, false));
        PclPageModelFactory.portraitSizes.addItem(9, new PaperSize2(9, "DL", 1299.0f, 2598.0f, false));
        PclPageModelFactory.portraitSizes.addItem(10, new PaperSize2(10, "JB4", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(11, new PaperSize2(11, "JB5", 2149.0f, 3035.0f, false));
        PclPageModelFactory.portraitSizes.addItem(12, new PaperSize2(12, "B5Envelope", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(13, new PaperSize2(13, "B5", 2078.0f, 2952.0f, false));
        PclPageModelFactory.portraitSizes.addItem(14, new PaperSize2(14, "JPostcard", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(15, new PaperSize2(15, "JDoublePostcard", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(16, new PaperSize2(16, "A5", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(17, new PaperSize2(17, "A6", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(18, new PaperSize2(18, "JB6", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(19, new PaperSize2(19, "JIS8K", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(20, new PaperSize2(20, "JIS16K", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(21, new PaperSize2(21, "JISExec", 0.0f, 0.0f, false));
        PclPageModelFactory.portraitSizes.addItem(96, new PaperSize2(96, "DefaultPaperSize", 0.0f, 0.0f, false));
        // Each landscape row mirrors the portrait row of the same code with the two dimensions
        // exchanged, for example LETTER at 2550 by 3300 becomes 3300 by 2550.
        PclPageModelFactory.landscapeSizes.addItem(0, new PaperSize2(0, "LETTER", 3300.0f, 2550.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(1, new PaperSize2(1, "Legal", 4200.0f, 2550.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(2, new PaperSize2(2, "A4", 3507.0f, 2480.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(3, new PaperSize2(3, "EXECUTIVE", 3150.0f, 2175.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(4, new PaperSize2(4, "LEDGER", 5100.0f, 3300.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(5, new PaperSize2(5, "A3", 4960.0f, 3507.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(6, new PaperSize2(6, "COM-10", 2850.0f, 1237.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(7, new PaperSize2(7, "MONARCH", 2250.0f, 1162.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(8, new PaperSize2(8, "C5", 2704.0f, 1913.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(9, new PaperSize2(9, "DL", 2598.0f, 1299.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(10, new PaperSize2(10, "JB4", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(11, new PaperSize2(11, "JB5", 3035.0f, 2149.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(12, new PaperSize2(12, "B5Envelope", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(13, new PaperSize2(13, "B5", 2952.0f, 2078.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(14, new PaperSize2(14, "JPostcard", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(15, new PaperSize2(15, "JDoublePostcard", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(16, new PaperSize2(16, "A5", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(17, new PaperSize2(17, "A6", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(18, new PaperSize2(18, "JB6", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(19, new PaperSize2(19, "JIS8K", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(20, new PaperSize2(20, "JIS16K", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(21, new PaperSize2(21, "JISExec", 0.0f, 0.0f, true));
        PclPageModelFactory.landscapeSizes.addItem(96, new PaperSize2(96, "DefaultPaperSize", 0.0f, 0.0f, true));
        // Codes 0, 1, 2 and 6 map to themselves, while 3, 4 and 5 map to 8, 9 and 13.
        PclPageModelFactory.sizeIndexMap.addItem(0, 0);
        PclPageModelFactory.sizeIndexMap.addItem(1, 1);
        PclPageModelFactory.sizeIndexMap.addItem(2, 2);
        PclPageModelFactory.sizeIndexMap.addItem(3, 8);
        PclPageModelFactory.sizeIndexMap.addItem(4, 9);
        PclPageModelFactory.sizeIndexMap.addItem(5, 13);
        PclPageModelFactory.sizeIndexMap.addItem(6, 6);
    }
}
