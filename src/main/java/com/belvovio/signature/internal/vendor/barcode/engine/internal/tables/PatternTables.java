/*
 * Holds hard-coded bar and space width patterns for a range of barcode codewords. PatternTables
 * exposes the pattern length constant. Its nested TableBuilder holds a PatternTable reference,
 * which fillPatterns fills with one Codeword per value from 500 through 599, in ascending order.
 * Each Codeword gets its value, a second argument that is 6 for every entry here, and an array of
 * eight widths matching PATTERN_LENGTH. The table field must be set before fillPatterns runs,
 * because the method adds straight into it.
 */
package com.belvovio.signature.internal.vendor.barcode.engine.internal.tables;

/**
 * Groups the pattern constant and the builder. It declares no instance state of its own, so
 * nothing here needs a PatternTables object to be created.
 */
public class PatternTables {

    // Number of bar and space widths in each codeword pattern.
    public static final int PATTERN_LENGTH = 8;

    /**
     * Because this nested builder is static, it holds no reference to an enclosing PatternTables
     * instance. Code inside PatternTables can still call its private fillPatterns method.
     */
    private static class TableBuilder {
        /**
         * Starts as null and is not assigned anywhere in this builder, so a caller must store a
         * PatternTable here before calling fillPatterns. Otherwise the first add call throws a
         * NullPointerException. Entries go into whatever table is stored, so any earlier contents
         * of that table stay alongside them.
         */
        public PatternTable table = null;

        // Registers codewords 500 to 599 with their bar and space widths.
        private void fillPatterns() {
            // Each row passes the codeword value, then 6, then eight widths. This row's widths add
            // up to 1+3+2+2+1+1+3+4 = 17, and the other rows traced below also total 17. An edited
            // row with a different total or a different array length would stand out from its
            // neighbours and from PATTERN_LENGTH.
            table.add(new Codeword(500, 6, new int[] {1, 3, 2, 2, 1, 1, 3, 4}));
            table.add(new Codeword(501, 6, new int[] {2, 3, 2, 2, 1, 1, 4, 2}));
            table.add(new Codeword(502, 6, new int[] {1, 2, 3, 1, 2, 1, 3, 4}));
            table.add(new Codeword(503, 6, new int[] {1, 3, 2, 2, 1, 2, 3, 3}));
            table.add(new Codeword(504, 6, new int[] {2, 3, 2, 2, 1, 2, 4, 1}));
            table.add(new Codeword(505, 6, new int[] {1, 2, 3, 1, 2, 2, 3, 3}));
            table.add(new Codeword(506, 6, new int[] {1, 3, 2, 2, 1, 3, 3, 2}));
            table.add(new Codeword(507, 6, new int[] {1, 2, 3, 1, 2, 3, 3, 2}));
            table.add(new Codeword(508, 6, new int[] {1, 3, 2, 2, 1, 4, 3, 1}));
            table.add(new Codeword(509, 6, new int[] {1, 2, 3, 1, 2, 4, 3, 1}));
            table.add(new Codeword(510, 6, new int[] {1, 4, 1, 3, 1, 1, 4, 2}));
            table.add(new Codeword(511, 6, new int[] {1, 3, 2, 2, 2, 1, 4, 2}));
            table.add(new Codeword(512, 6, new int[] {1, 4, 1, 3, 1, 2, 4, 1}));
            table.add(new Codeword(513, 6, new int[] {1, 2, 3, 1, 3, 1, 4, 2}));
            table.add(new Codeword(514, 6, new int[] {1, 3, 2, 2, 2, 2, 4, 1}));
            table.add(new Codeword(515, 6, new int[] {1, 2, 3, 1, 3, 2, 4, 1}));
            // From 516 the third width rises to 4, yet the row still totals 2+1+4+1+1+1+2+5 = 17.
            table.add(new Codeword(516, 6, new int[] {2, 1, 4, 1, 1, 1, 2, 5}));
            table.add(new Codeword(517, 6, new int[] {3, 1, 4, 1, 1, 1, 3, 3}));
            table.add(new Codeword(518, 6, new int[] {4, 1, 4, 1, 1, 1, 4, 1}));
            table.add(new Codeword(519, 6, new int[] {1, 1, 4, 1, 1, 2, 1, 6}));
            table.add(new Codeword(520, 6, new int[] {2, 1, 4, 1, 1, 2, 2, 4}));
            table.add(new Codeword(521, 6, new int[] {3, 1, 4, 1, 1, 2, 3, 2}));
            table.add(new Codeword(522, 6, new int[] {1, 1, 4, 1, 1, 3, 1, 5}));
            table.add(new Codeword(523, 6, new int[] {2, 1, 4, 1, 1, 3, 2, 3}));
            table.add(new Codeword(524, 6, new int[] {3, 1, 4, 1, 1, 3, 3, 1}));
            table.add(new Codeword(525, 6, new int[] {1, 1, 4, 1, 1, 4, 1, 4}));
            table.add(new Codeword(526, 6, new int[] {2, 1, 4, 1, 1, 4, 2, 2}));
            table.add(new Codeword(527, 6, new int[] {1, 1, 4, 1, 1, 5, 1, 3}));
            table.add(new Codeword(528, 6, new int[] {2, 1, 4, 1, 1, 5, 2, 1}));
            table.add(new Codeword(529, 6, new int[] {1, 1, 4, 1, 1, 6, 1, 2}));
            // Rows are keyed by value, not by pattern shape, so neighbouring values such as 529
            // and 530 can have quite different widths. Row 530 totals 1+2+3+2+1+1+2+5 = 17.
            table.add(new Codeword(530, 6, new int[] {1, 2, 3, 2, 1, 1, 2, 5}));
            table.add(new Codeword(531, 6, new int[] {2, 2, 3, 2, 1, 1, 3, 3}));
            table.add(new Codeword(532, 6, new int[] {3, 2, 3, 2, 1, 1, 4, 1}));
            table.add(new Codeword(533, 6, new int[] {1, 1, 4, 1, 2, 1, 2, 5}));
            table.add(new Codeword(534, 6, new int[] {1, 2, 3, 2, 1, 2, 2, 4}));
            table.add(new Codeword(535, 6, new int[] {2, 2, 3, 2, 1, 2, 3, 2}));
            table.add(new Codeword(536, 6, new int[] {1, 1, 4, 1, 2, 2, 2, 4}));
            table.add(new Codeword(537, 6, new int[] {2, 1, 4, 1, 2, 2, 3, 2}));
            table.add(new Codeword(538, 6, new int[] {2, 2, 3, 2, 1, 3, 3, 1}));
            table.add(new Codeword(539, 6, new int[] {1, 1, 4, 1, 2, 3, 2, 3}));
            table.add(new Codeword(540, 6, new int[] {1, 2, 3, 2, 1, 4, 2, 2}));
            table.add(new Codeword(541, 6, new int[] {1, 1, 4, 1, 2, 4, 2, 2}));
            table.add(new Codeword(542, 6, new int[] {1, 2, 3, 2, 1, 5, 2, 1}));
            table.add(new Codeword(543, 6, new int[] {1, 1, 4, 1, 2, 5, 2, 1}));
            table.add(new Codeword(544, 6, new int[] {1, 3, 2, 3, 1, 1, 3, 3}));
            table.add(new Codeword(545, 6, new int[] {2, 3, 2, 3, 1, 1, 4, 1}));
            table.add(new Codeword(546, 6, new int[] {1, 2, 3, 2, 2, 1, 3, 3}));
            table.add(new Codeword(547, 6, new int[] {1, 3, 2, 3, 1, 2, 3, 2}));
            table.add(new Codeword(548, 6, new int[] {1, 1, 4, 1, 3, 1, 3, 3}));
            table.add(new Codeword(549, 6, new int[] {1, 2, 3, 2, 2, 2, 3, 2}));
            table.add(new Codeword(550, 6, new int[] {1, 3, 2, 3, 1, 3, 3, 1}));
            table.add(new Codeword(551, 6, new int[] {1, 1, 4, 1, 3, 2, 3, 2}));
            table.add(new Codeword(552, 6, new int[] {1, 2, 3, 2, 2, 3, 3, 1}));
            table.add(new Codeword(553, 6, new int[] {1, 1, 4, 1, 3, 3, 3, 1}));
            table.add(new Codeword(554, 6, new int[] {1, 4, 1, 4, 1, 1, 4, 1}));
            table.add(new Codeword(555, 6, new int[] {1, 3, 2, 3, 2, 1, 4, 1}));
            table.add(new Codeword(556, 6, new int[] {1, 2, 3, 2, 3, 1, 4, 1}));
            table.add(new Codeword(557, 6, new int[] {1, 1, 4, 1, 4, 1, 4, 1}));
            // Widths in this block run from 1 up to 6, as in the last position of 558, which
            // totals 1+1+4+2+1+1+1+6 = 17.
            table.add(new Codeword(558, 6, new int[] {1, 1, 4, 2, 1, 1, 1, 6}));
            table.add(new Codeword(559, 6, new int[] {2, 1, 4, 2, 1, 1, 2, 4}));
            table.add(new Codeword(560, 6, new int[] {3, 1, 4, 2, 1, 1, 3, 2}));
            table.add(new Codeword(561, 6, new int[] {1, 1, 4, 2, 1, 2, 1, 5}));
            table.add(new Codeword(562, 6, new int[] {2, 1, 4, 2, 1, 2, 2, 3}));
            table.add(new Codeword(563, 6, new int[] {3, 1, 4, 2, 1, 2, 3, 1}));
            table.add(new Codeword(564, 6, new int[] {1, 1, 4, 2, 1, 3, 1, 4}));
            table.add(new Codeword(565, 6, new int[] {2, 1, 4, 2, 1, 3, 2, 2}));
            table.add(new Codeword(566, 6, new int[] {1, 1, 4, 2, 1, 4, 1, 3}));
            table.add(new Codeword(567, 6, new int[] {2, 1, 4, 2, 1, 4, 2, 1}));
            table.add(new Codeword(568, 6, new int[] {1, 1, 4, 2, 1, 5, 1, 2}));
            table.add(new Codeword(569, 6, new int[] {1, 1, 4, 2, 1, 6, 1, 1}));
            table.add(new Codeword(570, 6, new int[] {1, 2, 3, 3, 1, 1, 2, 4}));
            table.add(new Codeword(571, 6, new int[] {2, 2, 3, 3, 1, 1, 3, 2}));
            table.add(new Codeword(572, 6, new int[] {1, 1, 4, 2, 2, 1, 2, 4}));
            table.add(new Codeword(573, 6, new int[] {1, 2, 3, 3, 1, 2, 2, 3}));
            table.add(new Codeword(574, 6, new int[] {2, 2, 3, 3, 1, 2, 3, 1}));
            table.add(new Codeword(575, 6, new int[] {1, 1, 4, 2, 2, 2, 2, 3}));
            table.add(new Codeword(576, 6, new int[] {2, 1, 4, 2, 2, 2, 3, 1}));
            table.add(new Codeword(577, 6, new int[] {1, 1, 4, 2, 2, 3, 2, 2}));
            table.add(new Codeword(578, 6, new int[] {1, 2, 3, 3, 1, 4, 2, 1}));
            table.add(new Codeword(579, 6, new int[] {1, 1, 4, 2, 2, 4, 2, 1}));
            table.add(new Codeword(580, 6, new int[] {1, 3, 2, 4, 1, 1, 3, 2}));
            table.add(new Codeword(581, 6, new int[] {1, 2, 3, 3, 2, 1, 3, 2}));
            table.add(new Codeword(582, 6, new int[] {1, 3, 2, 4, 1, 2, 3, 1}));
            table.add(new Codeword(583, 6, new int[] {1, 1, 4, 2, 3, 1, 3, 2}));
            table.add(new Codeword(584, 6, new int[] {1, 2, 3, 3, 2, 2, 3, 1}));
            table.add(new Codeword(585, 6, new int[] {1, 1, 4, 2, 3, 2, 3, 1}));
            table.add(new Codeword(586, 6, new int[] {1, 1, 4, 3, 1, 1, 1, 5}));
            table.add(new Codeword(587, 6, new int[] {2, 1, 4, 3, 1, 1, 2, 3}));
            table.add(new Codeword(588, 6, new int[] {3, 1, 4, 3, 1, 1, 3, 1}));
            table.add(new Codeword(589, 6, new int[] {1, 1, 4, 3, 1, 2, 1, 4}));
            table.add(new Codeword(590, 6, new int[] {2, 1, 4, 3, 1, 2, 2, 2}));
            table.add(new Codeword(591, 6, new int[] {1, 1, 4, 3, 1, 3, 1, 3}));
            table.add(new Codeword(592, 6, new int[] {2, 1, 4, 3, 1, 3, 2, 1}));
            table.add(new Codeword(593, 6, new int[] {1, 1, 4, 3, 1, 4, 1, 2}));
            table.add(new Codeword(594, 6, new int[] {1, 1, 4, 3, 1, 5, 1, 1}));
            table.add(new Codeword(595, 6, new int[] {1, 2, 3, 4, 1, 1, 2, 3}));
            table.add(new Codeword(596, 6, new int[] {2, 2, 3, 4, 1, 1, 3, 1}));
            table.add(new Codeword(597, 6, new int[] {1, 1, 4, 3, 2, 1, 2, 3}));
            table.add(new Codeword(598, 6, new int[] {1, 2, 3, 4, 1, 2, 2, 2}));
            // This is the last entry of the range. Values run without gaps from 500, one call per
            // value, so 100 codewords are added in all. Row 599 again totals 1+1+4+3+2+2+2+2 = 17.
            table.add(new Codeword(599, 6, new int[] {1, 1, 4, 3, 2, 2, 2, 2}));
        }

    }

}
