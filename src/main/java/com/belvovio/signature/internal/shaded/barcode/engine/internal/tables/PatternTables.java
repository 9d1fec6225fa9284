/*
 * Fills a PatternTable with fixed Codeword entries, one for each number from 500 to 599, through a
 * private nested builder. The builder holds its target table in a field that starts as null. Code
 * that runs the fill method must assign that field first, or the first add call throws a
 * NullPointerException. Each entry pairs its number with the value 3 and an array of eight widths,
 * and the entries are added in ascending numeric order with one add call per number.
 */
package com.belvovio.signature.internal.shaded.barcode.engine.internal.tables;

/**
 * The only field here is static and the only nested type is static and private. So only code
 * inside this class can create or drive a TableBuilder.
 */
public class PatternTables
{
    /**
     * This is a compile-time constant, so other classes that read it get the value 6 built into
     * their own compiled code. Changing it therefore needs those callers to be rebuilt, not just
     * this class.
     */
    public static final int blockSize = 6;

    /**
     * Being static, a builder holds no reference to a PatternTables instance. Being private, it is
     * reachable only from inside PatternTables, which may also call the builder's private fill
     * method.
     */
    private static class TableBuilder {
        /**
         * The fill method below never creates, replaces or checks this table; it only calls add on
         * it. The caller owns the table and must assign it before filling, and whatever the table
         * does with repeated numbers is left to its add method.
         */
        public PatternTable table = null;


        // Registers the eight bar/space widths of codewords 500 to 599.
        private void populateCodewords500To599() {
            // Each row builds a fresh array literal, so no two codewords are handed the same
            // array. The widths for 500 add up to 1+2+2+1+1+2+6+2 = 17, which gives a quick check
            // when editing a row.
            table.add(new Codeword(500, 3, new int[]{1,2,2,1,1,2,6,2}));
            table.add(new Codeword(501, 3, new int[]{5,2,2,1,1,3,1,2}));
            table.add(new Codeword(502, 3, new int[]{1,2,2,1,1,3,6,1}));
            table.add(new Codeword(503, 3, new int[]{5,2,2,1,1,4,1,1}));
            table.add(new Codeword(504, 3, new int[]{4,3,1,2,1,1,1,4}));
            table.add(new Codeword(505, 3, new int[]{5,3,1,2,1,1,2,2}));
            table.add(new Codeword(506, 3, new int[]{4,2,2,1,2,1,1,4}));
            table.add(new Codeword(507, 3, new int[]{4,3,1,2,1,2,1,3}));
            table.add(new Codeword(508, 3, new int[]{5,3,1,2,1,2,2,1}));
            table.add(new Codeword(509, 3, new int[]{4,2,2,1,2,2,1,3}));
            // The second argument is 3 in all hundred rows of this method. Changing that value for
            // the range means changing every row, since there is no shared constant.
            table.add(new Codeword(510, 3, new int[]{5,2,2,1,2,2,2,1}));
            table.add(new Codeword(511, 3, new int[]{4,2,2,1,2,3,1,2}));
            table.add(new Codeword(512, 3, new int[]{4,3,1,2,1,4,1,1}));
            table.add(new Codeword(513, 3, new int[]{4,2,2,1,2,4,1,1}));
            table.add(new Codeword(514, 3, new int[]{3,3,1,2,2,1,1,4}));
            table.add(new Codeword(515, 3, new int[]{4,3,1,2,2,1,2,2}));
            table.add(new Codeword(516, 3, new int[]{3,2,2,1,3,1,1,4}));
            table.add(new Codeword(517, 3, new int[]{3,3,1,2,2,2,1,3}));
            table.add(new Codeword(518, 3, new int[]{4,3,1,2,2,2,2,1}));
            table.add(new Codeword(519, 3, new int[]{3,2,2,1,3,2,1,3}));
            table.add(new Codeword(520, 3, new int[]{4,2,2,1,3,2,2,1}));
            table.add(new Codeword(521, 3, new int[]{3,2,2,1,3,3,1,2}));
            table.add(new Codeword(522, 3, new int[]{3,3,1,2,2,4,1,1}));
            table.add(new Codeword(523, 3, new int[]{3,2,2,1,3,4,1,1}));
            table.add(new Codeword(524, 3, new int[]{2,3,1,2,3,1,1,4}));
            table.add(new Codeword(525, 3, new int[]{3,3,1,2,3,1,2,2}));
            table.add(new Codeword(526, 3, new int[]{2,2,2,1,4,1,1,4}));
            table.add(new Codeword(527, 3, new int[]{2,3,1,2,3,2,1,3}));
            table.add(new Codeword(528, 3, new int[]{3,3,1,2,3,2,2,1}));
            table.add(new Codeword(529, 3, new int[]{2,2,2,1,4,2,1,3}));
            table.add(new Codeword(530, 3, new int[]{3,2,2,1,4,2,2,1}));
            table.add(new Codeword(531, 3, new int[]{2,2,2,1,4,3,1,2}));
            table.add(new Codeword(532, 3, new int[]{2,3,1,2,3,4,1,1}));
            table.add(new Codeword(533, 3, new int[]{2,2,2,1,4,4,1,1}));
            table.add(new Codeword(534, 3, new int[]{1,3,1,2,4,1,1,4}));
            table.add(new Codeword(535, 3, new int[]{2,3,1,2,4,1,2,2}));
            table.add(new Codeword(536, 3, new int[]{1,2,2,1,5,1,1,4}));
            table.add(new Codeword(537, 3, new int[]{1,3,1,2,4,2,1,3}));
            table.add(new Codeword(538, 3, new int[]{2,3,1,2,4,2,2,1}));
            table.add(new Codeword(539, 3, new int[]{1,2,2,1,5,2,1,3}));
            table.add(new Codeword(540, 3, new int[]{2,2,2,1,5,2,2,1}));
            table.add(new Codeword(541, 3, new int[]{1,2,2,1,5,3,1,2}));
            table.add(new Codeword(542, 3, new int[]{1,3,1,2,4,4,1,1}));
            table.add(new Codeword(543, 3, new int[]{1,2,2,1,5,4,1,1}));
            table.add(new Codeword(544, 3, new int[]{1,3,1,2,5,1,2,2}));
            table.add(new Codeword(545, 3, new int[]{1,2,2,1,6,1,2,2}));
            table.add(new Codeword(546, 3, new int[]{1,3,1,2,5,2,2,1}));
            table.add(new Codeword(547, 3, new int[]{1,2,2,1,6,2,2,1}));
            // 548 starts with a wide first element, yet 6+1+3+1+1+1+1+3 still totals 17, the same
            // as 500. The numbers are not sorted by their width patterns, only by their own value.
            table.add(new Codeword(548, 3, new int[]{6,1,3,1,1,1,1,3}));
            table.add(new Codeword(549, 3, new int[]{1,1,3,1,1,1,5,4}));
            table.add(new Codeword(550, 3, new int[]{2,1,3,1,1,1,6,2}));
            table.add(new Codeword(551, 3, new int[]{6,1,3,1,1,2,1,2}));
            table.add(new Codeword(552, 3, new int[]{1,1,3,1,1,2,5,3}));
            table.add(new Codeword(553, 3, new int[]{2,1,3,1,1,2,6,1}));
            table.add(new Codeword(554, 3, new int[]{6,1,3,1,1,3,1,1}));
            table.add(new Codeword(555, 3, new int[]{1,1,3,1,1,3,5,2}));
            table.add(new Codeword(556, 3, new int[]{1,1,3,1,1,4,5,1}));
            table.add(new Codeword(557, 3, new int[]{5,2,2,2,1,1,1,3}));
            table.add(new Codeword(558, 3, new int[]{6,2,2,2,1,1,2,1}));
            table.add(new Codeword(559, 3, new int[]{1,2,2,2,1,1,6,2}));
            table.add(new Codeword(560, 3, new int[]{5,1,3,1,2,1,1,3}));
            table.add(new Codeword(561, 3, new int[]{6,1,3,1,2,1,2,1}));
            table.add(new Codeword(562, 3, new int[]{1,1,3,1,2,1,6,2}));
            table.add(new Codeword(563, 3, new int[]{1,2,2,2,1,2,6,1}));
            table.add(new Codeword(564, 3, new int[]{5,1,3,1,2,2,1,2}));
            table.add(new Codeword(565, 3, new int[]{5,2,2,2,1,3,1,1}));
            table.add(new Codeword(566, 3, new int[]{1,1,3,1,2,2,6,1}));
            table.add(new Codeword(567, 3, new int[]{5,1,3,1,2,3,1,1}));
            // 568's widths, 4+3+1+3+1+1+1+3, also sum to 17. Comparing a row's total with its
            // neighbours is a cheap way to catch a mistyped width.
            table.add(new Codeword(568, 3, new int[]{4,3,1,3,1,1,1,3}));
            table.add(new Codeword(569, 3, new int[]{5,3,1,3,1,1,2,1}));
            table.add(new Codeword(570, 3, new int[]{4,2,2,2,2,1,1,3}));
            table.add(new Codeword(571, 3, new int[]{4,3,1,3,1,2,1,2}));
            table.add(new Codeword(572, 3, new int[]{4,1,3,1,3,1,1,3}));
            table.add(new Codeword(573, 3, new int[]{5,1,3,1,3,1,2,1}));
            table.add(new Codeword(574, 3, new int[]{4,3,1,3,1,3,1,1}));
            table.add(new Codeword(575, 3, new int[]{4,1,3,1,3,2,1,2}));
            table.add(new Codeword(576, 3, new int[]{4,2,2,2,2,3,1,1}));
            table.add(new Codeword(577, 3, new int[]{4,1,3,1,3,3,1,1}));
            table.add(new Codeword(578, 3, new int[]{3,3,1,3,2,1,1,3}));
            table.add(new Codeword(579, 3, new int[]{4,3,1,3,2,1,2,1}));
            table.add(new Codeword(580, 3, new int[]{3,2,2,2,3,1,1,3}));
            table.add(new Codeword(581, 3, new int[]{3,3,1,3,2,2,1,2}));
            table.add(new Codeword(582, 3, new int[]{3,1,3,1,4,1,1,3}));
            table.add(new Codeword(583, 3, new int[]{3,2,2,2,3,2,1,2}));
            table.add(new Codeword(584, 3, new int[]{3,3,1,3,2,3,1,1}));
            table.add(new Codeword(585, 3, new int[]{3,1,3,1,4,2,1,2}));
            table.add(new Codeword(586, 3, new int[]{3,2,2,2,3,3,1,1}));
            table.add(new Codeword(587, 3, new int[]{3,1,3,1,4,3,1,1}));
            table.add(new Codeword(588, 3, new int[]{2,3,1,3,3,1,1,3}));
            table.add(new Codeword(589, 3, new int[]{3,3,1,3,3,1,2,1}));
            table.add(new Codeword(590, 3, new int[]{2,2,2,2,4,1,1,3}));
            table.add(new Codeword(591, 3, new int[]{2,3,1,3,3,2,1,2}));
            table.add(new Codeword(592, 3, new int[]{2,1,3,1,5,1,1,3}));
            table.add(new Codeword(593, 3, new int[]{2,2,2,2,4,2,1,2}));
            table.add(new Codeword(594, 3, new int[]{2,3,1,3,3,3,1,1}));
            table.add(new Codeword(595, 3, new int[]{2,1,3,1,5,2,1,2}));
            table.add(new Codeword(596, 3, new int[]{2,2,2,2,4,3,1,1}));
            table.add(new Codeword(597, 3, new int[]{2,1,3,1,5,3,1,1}));
            table.add(new Codeword(598, 3, new int[]{1,3,1,3,4,1,1,3}));
            // 599 closes the range named by the method, whose widths 2+3+1+3+4+1+2+1 again give
            // 17. No number outside 500 to 599 is added here, so other numbers must come from
            // other fill code.
            table.add(new Codeword(599, 3, new int[]{2,3,1,3,4,1,2,1}));
        }
    }
}
