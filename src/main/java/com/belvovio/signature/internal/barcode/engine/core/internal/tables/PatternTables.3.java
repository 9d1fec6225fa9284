/*
 * Holds a fixed table of codeword patterns: a private nested builder appends Codeword entries for
 * values 300 through 399 to a PatternTable that it is handed rather than creates. Each entry pairs
 * a value, the constant 3 and an array of eight widths. In the entries worked through below, the
 * eight widths add up to 17. The builder's registry2 field must be assigned before populate7 runs,
 * since it starts null and every add goes through it.
 */
package com.belvovio.signature.internal.barcode.engine.core.internal.tables;

/**
 * The nested builder is private, so only code inside PatternTables can create a TableBuilder or
 * call populate7 on one.
 */
public class PatternTables
{

    /**
     * As a public static final int initialised with a literal, blockSize is a compile-time
     * constant. Other classes that read it get 6 copied into their own bytecode, so changing it
     * means recompiling those readers too.
     */
    public static final int blockSize = 6;

    /**
     * Being static, a TableBuilder keeps no reference to any PatternTables instance. Its only
     * state is registry2.
     */
    private static class TableBuilder
    {

        /**
         * Every add in populate7 targets this table. It starts null, so it must be assigned before
         * populate7 runs, or the very first add, for value 300, throws NullPointerException. The
         * field is public, but the enclosing class is private, so only PatternTables code can
         * reach it.
         */
        public PatternTable registry2 = null;

        /**
         * Adds the codewords 300 to 399, each with its eight bar and space widths.
         */
        private void populate7()
        {
            // Entries go in ascending value order, one per value from 300 to 399, with no gap or
            // repeat. Whether the table relies on that order depends on PatternTable.add. The
            // widths of 300 total 3+2+1+2+2+4+1+2 = 17.
            registry2.add(new Codeword(300, 3, new int[]
                {
                    3, 2, 1, 2, 2, 4, 1, 2
                }));
            // Every entry in this method passes 3 as its second argument. In the entries checked,
            // the widths at positions 1, 3, 5 and 7 also satisfy (a - b + c - d) mod 9 = 3. For
            // 301 that is (3 - 2 + 3 - 1) = 3; for 300 it is (3 - 1 + 2 - 1) = 3.
            registry2.add(new Codeword(301, 3, new int[]
                {
                    3, 1, 2, 1, 3, 4, 1, 2
                }));
            registry2.add(new Codeword(302, 3, new int[]
                {
                    3, 2, 1, 2, 2, 5, 1, 1
                }));
            registry2.add(new Codeword(303, 3, new int[]
                {
                    3, 1, 2, 1, 3, 5, 1, 1
                }));
            registry2.add(new Codeword(304, 3, new int[]
                {
                    2, 2, 1, 2, 3, 1, 1, 5
                }));
            // A wide last element is offset by narrow ones before it. 304 ends in 5 and still
            // totals 2+2+1+2+3+1+1+5 = 17.
            registry2.add(new Codeword(305, 3, new int[]
                {
                    3, 2, 1, 2, 3, 1, 2, 3
                }));
            registry2.add(new Codeword(306, 3, new int[]
                {
                    4, 2, 1, 2, 3, 1, 3, 1
                }));
            registry2.add(new Codeword(307, 3, new int[]
                {
                    2, 1, 2, 1, 4, 1, 1, 5
                }));
            registry2.add(new Codeword(308, 3, new int[]
                {
                    2, 2, 1, 2, 3, 2, 1, 4
                }));
            registry2.add(new Codeword(309, 3, new int[]
                {
                    3, 2, 1, 2, 3, 2, 2, 2
                }));
            registry2.add(new Codeword(310, 3, new int[]
                {
                    2, 1, 2, 1, 4, 2, 1, 4
                }));
            registry2.add(new Codeword(311, 3, new int[]
                {
                    3, 1, 2, 1, 4, 2, 2, 2
                }));
            registry2.add(new Codeword(312, 3, new int[]
                {
                    3, 2, 1, 2, 3, 3, 2, 1
                }));
            registry2.add(new Codeword(313, 3, new int[]
                {
                    2, 1, 2, 1, 4, 3, 1, 3
                }));
            registry2.add(new Codeword(314, 3, new int[]
                {
                    2, 2, 1, 2, 3, 4, 1, 2
                }));
            registry2.add(new Codeword(315, 3, new int[]
                {
                    2, 1, 2, 1, 4, 4, 1, 2
                }));
            registry2.add(new Codeword(316, 3, new int[]
                {
                    2, 2, 1, 2, 3, 5, 1, 1
                }));
            registry2.add(new Codeword(317, 3, new int[]
                {
                    2, 1, 2, 1, 4, 5, 1, 1
                }));
            registry2.add(new Codeword(318, 3, new int[]
                {
                    1, 2, 1, 2, 4, 1, 1, 5
                }));
            // Neighbouring entries often share a shape. 319 takes 318's widths, raises the first
            // and seventh by 1 and lowers the last by 2, so the total stays at 17.
            registry2.add(new Codeword(319, 3, new int[]
                {
                    2, 2, 1, 2, 4, 1, 2, 3
                }));
            registry2.add(new Codeword(320, 3, new int[]
                {
                    3, 2, 1, 2, 4, 1, 3, 1
                }));
            registry2.add(new Codeword(321, 3, new int[]
                {
                    1, 1, 2, 1, 5, 1, 1, 5
                }));
            registry2.add(new Codeword(322, 3, new int[]
                {
                    1, 2, 1, 2, 4, 2, 1, 4
                }));
            registry2.add(new Codeword(323, 3, new int[]
                {
                    2, 2, 1, 2, 4, 2, 2, 2
                }));
            registry2.add(new Codeword(324, 3, new int[]
                {
                    1, 1, 2, 1, 5, 2, 1, 4
                }));
            registry2.add(new Codeword(325, 3, new int[]
                {
                    2, 1, 2, 1, 5, 2, 2, 2
                }));
            registry2.add(new Codeword(326, 3, new int[]
                {
                    2, 2, 1, 2, 4, 3, 2, 1
                }));
            registry2.add(new Codeword(327, 3, new int[]
                {
                    1, 1, 2, 1, 5, 3, 1, 3
                }));
            registry2.add(new Codeword(328, 3, new int[]
                {
                    1, 2, 1, 2, 4, 4, 1, 2
                }));
            registry2.add(new Codeword(329, 3, new int[]
                {
                    1, 1, 2, 1, 5, 4, 1, 2
                }));
            registry2.add(new Codeword(330, 3, new int[]
                {
                    1, 2, 1, 2, 4, 5, 1, 1
                }));
            registry2.add(new Codeword(331, 3, new int[]
                {
                    1, 2, 1, 2, 5, 1, 2, 3
                }));
            registry2.add(new Codeword(332, 3, new int[]
                {
                    2, 2, 1, 2, 5, 1, 3, 1
                }));
            // 333 is the first entry with a width of 6, at position 5: 1+1+2+1+6+1+2+3 = 17. Its
            // odd-position widths give (1 - 2 + 6 - 2) = 3.
            registry2.add(new Codeword(333, 3, new int[]
                {
                    1, 1, 2, 1, 6, 1, 2, 3
                }));
            registry2.add(new Codeword(334, 3, new int[]
                {
                    1, 2, 1, 2, 5, 2, 2, 2
                }));
            registry2.add(new Codeword(335, 3, new int[]
                {
                    1, 1, 2, 1, 6, 2, 2, 2
                }));
            registry2.add(new Codeword(336, 3, new int[]
                {
                    1, 2, 1, 2, 5, 3, 2, 1
                }));
            registry2.add(new Codeword(337, 3, new int[]
                {
                    1, 1, 2, 1, 6, 3, 2, 1
                }));
            registry2.add(new Codeword(338, 3, new int[]
                {
                    1, 2, 1, 2, 6, 1, 3, 1
                }));
            // The shape shifts at 339: the leading width jumps from 1 to 5, while the fifth width
            // falls from 6 to 1. The total is still 5+1+2+2+1+1+1+4 = 17, and the odd-position
            // check gives (5 - 2 + 1 - 1) = 3.
            registry2.add(new Codeword(339, 3, new int[]
                {
                    5, 1, 2, 2, 1, 1, 1, 4
                }));
            registry2.add(new Codeword(340, 3, new int[]
                {
                    6, 1, 2, 2, 1, 1, 2, 2
                }));
            // A width of 6 can also sit at position 7, as in 341: 1+1+2+2+1+1+6+3 = 17. A negative
            // intermediate wraps back to 3: (1 - 2 + 1 - 6) = -6, and -6 + 9 = 3.
            registry2.add(new Codeword(341, 3, new int[]
                {
                    1, 1, 2, 2, 1, 1, 6, 3
                }));
            registry2.add(new Codeword(342, 3, new int[]
                {
                    5, 1, 2, 2, 1, 2, 1, 3
                }));
            registry2.add(new Codeword(343, 3, new int[]
                {
                    6, 1, 2, 2, 1, 2, 2, 1
                }));
            registry2.add(new Codeword(344, 3, new int[]
                {
                    1, 1, 2, 2, 1, 2, 6, 2
                }));
            registry2.add(new Codeword(345, 3, new int[]
                {
                    5, 1, 2, 2, 1, 3, 1, 2
                }));
            registry2.add(new Codeword(346, 3, new int[]
                {
                    1, 1, 2, 2, 1, 3, 6, 1
                }));
            registry2.add(new Codeword(347, 3, new int[]
                {
                    5, 1, 2, 2, 1, 4, 1, 1
                }));
            // 348 is the first entry here whose fourth width is 3. Its total, 4+2+1+3+1+1+1+4, is
            // 17, and its odd-position check is (4 - 1 + 1 - 1) = 3.
            registry2.add(new Codeword(348, 3, new int[]
                {
                    4, 2, 1, 3, 1, 1, 1, 4
                }));
            registry2.add(new Codeword(349, 3, new int[]
                {
                    5, 2, 1, 3, 1, 1, 2, 2
                }));
            registry2.add(new Codeword(350, 3, new int[]
                {
                    4, 1, 2, 2, 2, 1, 1, 4
                }));
            registry2.add(new Codeword(351, 3, new int[]
                {
                    4, 2, 1, 3, 1, 2, 1, 3
                }));
            registry2.add(new Codeword(352, 3, new int[]
                {
                    5, 2, 1, 3, 1, 2, 2, 1
                }));
            registry2.add(new Codeword(353, 3, new int[]
                {
                    4, 1, 2, 2, 2, 2, 1, 3
                }));
            registry2.add(new Codeword(354, 3, new int[]
                {
                    5, 1, 2, 2, 2, 2, 2, 1
                }));
            registry2.add(new Codeword(355, 3, new int[]
                {
                    4, 1, 2, 2, 2, 3, 1, 2
                }));
            registry2.add(new Codeword(356, 3, new int[]
                {
                    4, 2, 1, 3, 1, 4, 1, 1
                }));
            registry2.add(new Codeword(357, 3, new int[]
                {
                    4, 1, 2, 2, 2, 4, 1, 1
                }));
            registry2.add(new Codeword(358, 3, new int[]
                {
                    3, 2, 1, 3, 2, 1, 1, 4
                }));
            registry2.add(new Codeword(359, 3, new int[]
                {
                    4, 2, 1, 3, 2, 1, 2, 2
                }));
            // 360 keeps a fourth width of 2 even after entries with 3 have appeared. The values
            // therefore do not sort by any single width: 3+1+2+2+3+1+1+4 = 17.
            registry2.add(new Codeword(360, 3, new int[]
                {
                    3, 1, 2, 2, 3, 1, 1, 4
                }));
            registry2.add(new Codeword(361, 3, new int[]
                {
                    3, 2, 1, 3, 2, 2, 1, 3
                }));
            registry2.add(new Codeword(362, 3, new int[]
                {
                    4, 2, 1, 3, 2, 2, 2, 1
                }));
            registry2.add(new Codeword(363, 3, new int[]
                {
                    3, 1, 2, 2, 3, 2, 1, 3
                }));
            registry2.add(new Codeword(364, 3, new int[]
                {
                    4, 1, 2, 2, 3, 2, 2, 1
                }));
            registry2.add(new Codeword(365, 3, new int[]
                {
                    3, 1, 2, 2, 3, 3, 1, 2
                }));
            registry2.add(new Codeword(366, 3, new int[]
                {
                    3, 2, 1, 3, 2, 4, 1, 1
                }));
            registry2.add(new Codeword(367, 3, new int[]
                {
                    3, 1, 2, 2, 3, 4, 1, 1
                }));
            registry2.add(new Codeword(368, 3, new int[]
                {
                    2, 2, 1, 3, 3, 1, 1, 4
                }));
            registry2.add(new Codeword(369, 3, new int[]
                {
                    3, 2, 1, 3, 3, 1, 2, 2
                }));
            registry2.add(new Codeword(370, 3, new int[]
                {
                    2, 1, 2, 2, 4, 1, 1, 4
                }));
            registry2.add(new Codeword(371, 3, new int[]
                {
                    2, 2, 1, 3, 3, 2, 1, 3
                }));
            registry2.add(new Codeword(372, 3, new int[]
                {
                    3, 2, 1, 3, 3, 2, 2, 1
                }));
            registry2.add(new Codeword(373, 3, new int[]
                {
                    2, 1, 2, 2, 4, 2, 1, 3
                }));
            registry2.add(new Codeword(374, 3, new int[]
                {
                    3, 1, 2, 2, 4, 2, 2, 1
                }));
            registry2.add(new Codeword(375, 3, new int[]
                {
                    2, 1, 2, 2, 4, 3, 1, 2
                }));
            registry2.add(new Codeword(376, 3, new int[]
                {
                    2, 2, 1, 3, 3, 4, 1, 1
                }));
            registry2.add(new Codeword(377, 3, new int[]
                {
                    2, 1, 2, 2, 4, 4, 1, 1
                }));
            registry2.add(new Codeword(378, 3, new int[]
                {
                    1, 2, 1, 3, 4, 1, 1, 4
                }));
            registry2.add(new Codeword(379, 3, new int[]
                {
                    2, 2, 1, 3, 4, 1, 2, 2
                }));
            registry2.add(new Codeword(380, 3, new int[]
                {
                    1, 1, 2, 2, 5, 1, 1, 4
                }));
            registry2.add(new Codeword(381, 3, new int[]
                {
                    1, 2, 1, 3, 4, 2, 1, 3
                }));
            registry2.add(new Codeword(382, 3, new int[]
                {
                    2, 2, 1, 3, 4, 2, 2, 1
                }));
            registry2.add(new Codeword(383, 3, new int[]
                {
                    1, 1, 2, 2, 5, 2, 1, 3
                }));
            registry2.add(new Codeword(384, 3, new int[]
                {
                    2, 1, 2, 2, 5, 2, 2, 1
                }));
            registry2.add(new Codeword(385, 3, new int[]
                {
                    1, 1, 2, 2, 5, 3, 1, 2
                }));
            registry2.add(new Codeword(386, 3, new int[]
                {
                    1, 2, 1, 3, 4, 4, 1, 1
                }));
            registry2.add(new Codeword(387, 3, new int[]
                {
                    1, 1, 2, 2, 5, 4, 1, 1
                }));
            // 388 shows the sum holding with a width of 5 in the middle: 1+2+1+3+5+1+2+2 = 17. Its
            // odd-position check is (1 - 1 + 5 - 2) = 3.
            registry2.add(new Codeword(388, 3, new int[]
                {
                    1, 2, 1, 3, 5, 1, 2, 2
                }));
            registry2.add(new Codeword(389, 3, new int[]
                {
                    1, 1, 2, 2, 6, 1, 2, 2
                }));
            registry2.add(new Codeword(390, 3, new int[]
                {
                    1, 2, 1, 3, 5, 2, 2, 1
                }));
            registry2.add(new Codeword(391, 3, new int[]
                {
                    1, 1, 2, 2, 6, 2, 2, 1
                }));
            // From 392 the leading width returns to 5 or 6, now paired with a fourth width of 3.
            // 392 totals 5+1+2+3+1+1+1+3 = 17.
            registry2.add(new Codeword(392, 3, new int[]
                {
                    5, 1, 2, 3, 1, 1, 1, 3
                }));
            registry2.add(new Codeword(393, 3, new int[]
                {
                    6, 1, 2, 3, 1, 1, 2, 1
                }));
            registry2.add(new Codeword(394, 3, new int[]
                {
                    1, 1, 2, 3, 1, 1, 6, 2
                }));
            registry2.add(new Codeword(395, 3, new int[]
                {
                    5, 1, 2, 3, 1, 2, 1, 2
                }));
            registry2.add(new Codeword(396, 3, new int[]
                {
                    1, 1, 2, 3, 1, 2, 6, 1
                }));
            registry2.add(new Codeword(397, 3, new int[]
                {
                    5, 1, 2, 3, 1, 3, 1, 1
                }));
            // 398 and 399 are the only entries in this method whose fourth width is 4. For 398,
            // 4+2+1+4+1+1+1+3 = 17, and the odd-position check is (4 - 1 + 1 - 1) = 3.
            registry2.add(new Codeword(398, 3, new int[]
                {
                    4, 2, 1, 4, 1, 1, 1, 3
                }));
            // 399 closes the range: 5+2+1+4+1+1+2+1 = 17, and (5 - 1 + 1 - 2) = 3. populate7
            // passes each array to Codeword as written. Any edited entry should keep the same
            // total of 17 and the same second argument as its neighbours.
            registry2.add(new Codeword(399, 3, new int[]
                {
                    5, 2, 1, 4, 1, 1, 2, 1
                }));
        }
    }

}
