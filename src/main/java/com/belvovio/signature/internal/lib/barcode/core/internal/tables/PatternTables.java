/*
 * Fills a list with numbered patterns: a nested builder appends one BarPattern for each number
 * from 300 to 399 into a list it holds, and a constant records a block size of eight. Each pattern
 * is built from its number, the constant 6, and a new eight-element int array, so BLOCK_SIZE
 * equals that array length. The builder's list starts as null and must be assigned before the
 * loading method runs. Loading only appends entries; it never clears the list or checks for
 * entries already present.
 */
package com.belvovio.signature.internal.lib.barcode.core.internal.tables;

/**
 * Holds pattern tables.
 */
public class PatternTables {

    /**
     * Private static nested class, so only code inside PatternTables can create it or reach its
     * list. It holds no state beyond the target list, and its single method writes into whatever
     * list object that field points to at call time.
     */
    private static class TableBuilder {

        /**
         * Target list for LoadEntries, null until a caller assigns one. LoadEntries dereferences
         * it in its first statement, so running the load while this is still null throws
         * NullPointerException before any entry is added. The field is public and not final, so
         * the caller that assigns it keeps the list: entries go into that same object, and
         * reassigning the field later leaves earlier entries in the old list.
         */
        public com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPatternList Table = null;

        /**
         * Adds the patterns numbered 300 to 399 to the table.
         */
        private void LoadEntries()
        {
            // LoadEntries appends exactly one hundred entries, numbers 300 through 399 with no
            // gaps or repeats, in ascending order. Each call passes the number, the constant 6
            // (the same for every entry in this range) and a new eight-element array whose length
            // matches BLOCK_SIZE. Worked example for 300: 1+3+1+1+1+4+4+2 sums to 17. Calling
            // LoadEntries twice adds every number a second time, because nothing here looks for
            // existing entries.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(300, 6, new int[] {1,3,1,1,1,4,4,2}));

            // Entry 301 differs from 300 only in its last three values, 5,4,1 instead of 4,4,2,
            // and the total stays at 17 (1+3+1+1+1+5+4+1).
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(301, 6, new int[] {1,3,1,1,1,5,4,1}));

            // Entry 302 moves weight to the first value: 6+3+1+1+2+1+1+2 again totals 17, so a
            // large leading value is offset by small trailing ones.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(302, 6, new int[] {6,3,1,1,2,1,1,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(303, 6, new int[] {1,3,1,1,2,1,5,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(304, 6, new int[] {2,3,1,1,2,1,6,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(305, 6, new int[] {6,3,1,1,2,2,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(306, 6, new int[] {1,3,1,1,2,2,5,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(307, 6, new int[] {1,3,1,1,2,3,5,1}));

            // Entries 308 to 316 keep 3,1,1 in positions two to four while the first and fifth
            // values trade off, for example 5 and 3 here, then 4 and 4 at 311, down to 2 and 6 at
            // 315.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(308, 6, new int[] {5,3,1,1,3,1,1,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(309, 6, new int[] {1,3,1,1,3,1,6,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(310, 6, new int[] {5,3,1,1,3,2,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(311, 6, new int[] {4,3,1,1,4,1,1,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(312, 6, new int[] {4,3,1,1,4,2,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(313, 6, new int[] {3,3,1,1,5,1,1,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(314, 6, new int[] {3,3,1,1,5,2,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(315, 6, new int[] {2,3,1,1,6,1,1,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(316, 6, new int[] {2,3,1,1,6,2,1,1}));

            // Entry 317 opens a run where positions two to four read 2,2,1 instead of 3,1,1. Its
            // sum is 1+2+2+1+1+1+3+6 = 17, the same total as the earlier run.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(317, 6, new int[] {1,2,2,1,1,1,3,6}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(318, 6, new int[] {2,2,2,1,1,1,4,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(319, 6, new int[] {3,2,2,1,1,1,5,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(320, 6, new int[] {1,2,2,1,1,2,3,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(321, 6, new int[] {2,2,2,1,1,2,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(322, 6, new int[] {3,2,2,1,1,2,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(323, 6, new int[] {1,2,2,1,1,3,3,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(324, 6, new int[] {2,2,2,1,1,3,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(325, 6, new int[] {1,2,2,1,1,4,3,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(326, 6, new int[] {2,2,2,1,1,4,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(327, 6, new int[] {1,2,2,1,1,5,3,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(328, 6, new int[] {1,2,2,1,1,6,3,1}));

            // From 329 the 3,1,2 and 2,2,1 prefixes in positions two to four interleave rather
            // than forming one block, so neighbouring numbers such as 330 and 331 need not share a
            // prefix. Entry 329 totals 1+3+1+2+1+1+4+4 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(329, 6, new int[] {1,3,1,2,1,1,4,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(330, 6, new int[] {2,3,1,2,1,1,5,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(331, 6, new int[] {1,2,2,1,2,1,4,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(332, 6, new int[] {1,3,1,2,1,2,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(333, 6, new int[] {2,3,1,2,1,2,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(334, 6, new int[] {1,2,2,1,2,2,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(335, 6, new int[] {2,2,2,1,2,2,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(336, 6, new int[] {1,2,2,1,2,3,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(337, 6, new int[] {1,3,1,2,1,4,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(338, 6, new int[] {1,2,2,1,2,4,4,1}));

            // Entries 339, 341, 345 and 346 again carry a large first value; for 339,
            // 6+3+1+2+2+1+1+1 = 17, and for 341, 6+2+2+1+3+1+1+1 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(339, 6, new int[] {6,3,1,2,2,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(340, 6, new int[] {1,3,1,2,2,1,5,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(341, 6, new int[] {6,2,2,1,3,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(342, 6, new int[] {1,2,2,1,3,1,5,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(343, 6, new int[] {1,3,1,2,2,2,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(344, 6, new int[] {1,2,2,1,3,2,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(345, 6, new int[] {5,3,1,2,3,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(346, 6, new int[] {5,2,2,1,4,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(347, 6, new int[] {4,3,1,2,4,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(348, 6, new int[] {4,2,2,1,5,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(349, 6, new int[] {3,3,1,2,5,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(350, 6, new int[] {3,2,2,1,6,1,1,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(351, 6, new int[] {2,3,1,2,6,1,1,1}));

            // Entry 352 opens a run with 1,3,1 in positions two to four. Its sum is
            // 2+1+3+1+1+1+3+5 = 17, and the following entries vary mainly the first, sixth,
            // seventh and eighth values.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(352, 6, new int[] {2,1,3,1,1,1,3,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(353, 6, new int[] {3,1,3,1,1,1,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(354, 6, new int[] {4,1,3,1,1,1,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(355, 6, new int[] {1,1,3,1,1,2,2,6}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(356, 6, new int[] {2,1,3,1,1,2,3,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(357, 6, new int[] {3,1,3,1,1,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(358, 6, new int[] {1,1,3,1,1,3,2,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(359, 6, new int[] {2,1,3,1,1,3,3,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(360, 6, new int[] {3,1,3,1,1,3,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(361, 6, new int[] {1,1,3,1,1,4,2,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(362, 6, new int[] {2,1,3,1,1,4,3,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(363, 6, new int[] {1,1,3,1,1,5,2,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(364, 6, new int[] {2,1,3,1,1,5,3,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(365, 6, new int[] {1,1,3,1,1,6,2,2}));

            // Entry 366 starts the 1,2,2,2 prefix in positions one to four, which alternates with
            // the 1,1,3,1 prefix through 379; here 1+2+2+2+1+1+3+5 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(366, 6, new int[] {1,2,2,2,1,1,3,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(367, 6, new int[] {2,2,2,2,1,1,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(368, 6, new int[] {3,2,2,2,1,1,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(369, 6, new int[] {1,1,3,1,2,1,3,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(370, 6, new int[] {1,2,2,2,1,2,3,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(371, 6, new int[] {2,2,2,2,1,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(372, 6, new int[] {1,1,3,1,2,2,3,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(373, 6, new int[] {2,1,3,1,2,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(374, 6, new int[] {2,2,2,2,1,3,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(375, 6, new int[] {1,1,3,1,2,3,3,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(376, 6, new int[] {1,2,2,2,1,4,3,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(377, 6, new int[] {1,1,3,1,2,4,3,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(378, 6, new int[] {1,2,2,2,1,5,3,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(379, 6, new int[] {1,1,3,1,2,5,3,1}));

            // Entry 380 brings in the 3,1,3 pattern in positions two to four, interleaved with
            // 2,2,2 and 1,3,1 prefixes up to 392; its total is 1+3+1+3+1+1+4+3 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(380, 6, new int[] {1,3,1,3,1,1,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(381, 6, new int[] {2,3,1,3,1,1,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(382, 6, new int[] {1,2,2,2,2,1,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(383, 6, new int[] {1,3,1,3,1,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(384, 6, new int[] {1,1,3,1,3,1,4,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(385, 6, new int[] {1,2,2,2,2,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(386, 6, new int[] {1,3,1,3,1,3,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(387, 6, new int[] {1,1,3,1,3,2,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(388, 6, new int[] {1,2,2,2,2,3,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(389, 6, new int[] {1,1,3,1,3,3,4,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(390, 6, new int[] {1,3,1,3,2,1,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(391, 6, new int[] {1,2,2,2,3,1,5,1}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(392, 6, new int[] {1,1,3,1,4,1,5,1}));

            // Entries 393 to 399 share 1,3,2 in positions two to four. For 393 the sum is
            // 1+1+3+2+1+1+2+6 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(393, 6, new int[] {1,1,3,2,1,1,2,6}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(394, 6, new int[] {2,1,3,2,1,1,3,4}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(395, 6, new int[] {3,1,3,2,1,1,4,2}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(396, 6, new int[] {1,1,3,2,1,2,2,5}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(397, 6, new int[] {2,1,3,2,1,2,3,3}));

            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(398, 6, new int[] {3,1,3,2,1,2,4,1}));

            // Last entry of the range. After this add the method returns, so the list has grown by
            // exactly one hundred entries; numbers outside 300 to 399 are never added here. Its
            // sum is 1+1+3+2+1+3+2+4 = 17.
            this.Table.add(new com.belvovio.signature.internal.lib.barcode.core.internal.tables.BarPattern(399, 6, new int[] {1,1,3,2,1,3,2,4}));

        }
    }


    /**
     * Equals the number of values in each array passed to BarPattern in LoadEntries. An entry with
     * a different array length would no longer match this constant, so changing either one means
     * changing the other.
     */
    public static final int BLOCK_SIZE = 8;

}
