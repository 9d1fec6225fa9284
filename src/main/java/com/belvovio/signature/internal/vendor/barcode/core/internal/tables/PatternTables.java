/*
 * Builds a fixed table of codeword width patterns by filling a PatternTable through a nested
 * builder. The builder keeps its target table in a single field, and its fill method appends one
 * Codeword per value, each made from the codeword number, the constant 6 and eight widths. The
 * field starts as null, so a table must be assigned to it before the fill method runs; otherwise
 * the first add throws a NullPointerException. BLOCK_SIZE is 8, the same as the length of every
 * width array given here.
 */
package com.belvovio.signature.internal.vendor.barcode.core.internal.tables;

public class PatternTables {
    /**
     * Public constant that matches the eight widths each Codeword below is given, so code that
     * walks a pattern in steps of this size covers one codeword per step.
     */
    public static final int BLOCK_SIZE = 8;
    /**
     * Private and static, so only PatternTables can create it, and it needs no outer instance; its
     * only state is the table it writes into.
     */
    private static class TableBuilder {
        /**
         * Target of every add call in the fill method; it is null until assigned, and each entry
         * is appended to whichever table is set when the method runs.
         */
        public PatternTable m_oT = null;

        // Registers the width patterns of codewords 600 to 699.
        private void addCodewords600To699() {
            // Each call passes the codeword value, the constant 6 and eight widths; for 600 the
            // widths 1+2+3+4+1+3+2+1 add up to 17, and 601, 605, 683 and 699 below also total 17.
            m_oT.add(new Codeword(600, 6, new int[]{1, 2, 3, 4, 1, 3, 2, 1}));
            m_oT.add(new Codeword(601, 6, new int[]{1, 1, 4, 3, 2, 3, 2, 1}));
            m_oT.add(new Codeword(602, 6, new int[]{1, 3, 2, 5, 1, 1, 3, 1}));
            m_oT.add(new Codeword(603, 6, new int[]{1, 2, 3, 4, 2, 1, 3, 1}));
            m_oT.add(new Codeword(604, 6, new int[]{1, 1, 4, 3, 3, 1, 3, 1}));
            m_oT.add(new Codeword(605, 6, new int[]{1, 1, 4, 4, 1, 1, 1, 4}));
            m_oT.add(new Codeword(606, 6, new int[]{2, 1, 4, 4, 1, 1, 2, 2}));
            m_oT.add(new Codeword(607, 6, new int[]{1, 1, 4, 4, 1, 2, 1, 3}));
            m_oT.add(new Codeword(608, 6, new int[]{2, 1, 4, 4, 1, 2, 2, 1}));
            m_oT.add(new Codeword(609, 6, new int[]{1, 1, 4, 4, 1, 3, 1, 2}));
            m_oT.add(new Codeword(610, 6, new int[]{1, 1, 4, 4, 1, 4, 1, 1}));
            m_oT.add(new Codeword(611, 6, new int[]{1, 2, 3, 5, 1, 1, 2, 2}));
            m_oT.add(new Codeword(612, 6, new int[]{1, 1, 4, 4, 2, 1, 2, 2}));
            m_oT.add(new Codeword(613, 6, new int[]{1, 2, 3, 5, 1, 2, 2, 1}));
            m_oT.add(new Codeword(614, 6, new int[]{1, 1, 4, 4, 2, 2, 2, 1}));
            // Entries 615 to 620 repeat the 1,1,4 or 1,2,3 openings of the rows above with a
            // fourth width of 5 or 6, and the last four widths shift to keep the same total.
            m_oT.add(new Codeword(615, 6, new int[]{1, 1, 4, 5, 1, 1, 1, 3}));
            m_oT.add(new Codeword(616, 6, new int[]{2, 1, 4, 5, 1, 1, 2, 1}));
            m_oT.add(new Codeword(617, 6, new int[]{1, 1, 4, 5, 1, 2, 1, 2}));
            m_oT.add(new Codeword(618, 6, new int[]{1, 1, 4, 5, 1, 3, 1, 1}));
            m_oT.add(new Codeword(619, 6, new int[]{1, 2, 3, 6, 1, 1, 2, 1}));
            m_oT.add(new Codeword(620, 6, new int[]{1, 1, 4, 5, 2, 1, 2, 1}));
            // From 621 the second width jumps to 5 and the fourth drops to 1, starting a new run
            // in which the later widths step through 1 to 4 from row to row.
            m_oT.add(new Codeword(621, 6, new int[]{1, 5, 1, 1, 1, 1, 4, 3}));
            m_oT.add(new Codeword(622, 6, new int[]{2, 5, 1, 1, 1, 1, 5, 1}));
            m_oT.add(new Codeword(623, 6, new int[]{1, 5, 1, 1, 1, 2, 4, 2}));
            m_oT.add(new Codeword(624, 6, new int[]{1, 5, 1, 1, 1, 3, 4, 1}));
            m_oT.add(new Codeword(625, 6, new int[]{1, 5, 1, 1, 2, 1, 5, 1}));
            m_oT.add(new Codeword(626, 6, new int[]{1, 4, 2, 1, 1, 1, 3, 4}));
            m_oT.add(new Codeword(627, 6, new int[]{2, 4, 2, 1, 1, 1, 4, 2}));
            m_oT.add(new Codeword(628, 6, new int[]{1, 4, 2, 1, 1, 2, 3, 3}));
            m_oT.add(new Codeword(629, 6, new int[]{2, 4, 2, 1, 1, 2, 4, 1}));
            m_oT.add(new Codeword(630, 6, new int[]{1, 4, 2, 1, 1, 3, 3, 2}));
            m_oT.add(new Codeword(631, 6, new int[]{1, 4, 2, 1, 1, 4, 3, 1}));
            m_oT.add(new Codeword(632, 6, new int[]{1, 5, 1, 2, 1, 1, 4, 2}));
            m_oT.add(new Codeword(633, 6, new int[]{1, 4, 2, 1, 2, 1, 4, 2}));
            m_oT.add(new Codeword(634, 6, new int[]{1, 5, 1, 2, 1, 2, 4, 1}));
            m_oT.add(new Codeword(635, 6, new int[]{1, 4, 2, 1, 2, 2, 4, 1}));
            // Entry 636 opens a run that starts with 1,3,3,1, and its final width of 5 is the
            // largest in that run.
            m_oT.add(new Codeword(636, 6, new int[]{1, 3, 3, 1, 1, 1, 2, 5}));
            m_oT.add(new Codeword(637, 6, new int[]{2, 3, 3, 1, 1, 1, 3, 3}));
            m_oT.add(new Codeword(638, 6, new int[]{3, 3, 3, 1, 1, 1, 4, 1}));
            m_oT.add(new Codeword(639, 6, new int[]{1, 3, 3, 1, 1, 2, 2, 4}));
            m_oT.add(new Codeword(640, 6, new int[]{2, 3, 3, 1, 1, 2, 3, 2}));
            m_oT.add(new Codeword(641, 6, new int[]{1, 3, 3, 1, 1, 3, 2, 3}));
            m_oT.add(new Codeword(642, 6, new int[]{2, 3, 3, 1, 1, 3, 3, 1}));
            m_oT.add(new Codeword(643, 6, new int[]{1, 3, 3, 1, 1, 4, 2, 2}));
            m_oT.add(new Codeword(644, 6, new int[]{1, 3, 3, 1, 1, 5, 2, 1}));
            m_oT.add(new Codeword(645, 6, new int[]{1, 4, 2, 2, 1, 1, 3, 3}));
            m_oT.add(new Codeword(646, 6, new int[]{2, 4, 2, 2, 1, 1, 4, 1}));
            m_oT.add(new Codeword(647, 6, new int[]{1, 3, 3, 1, 2, 1, 3, 3}));
            m_oT.add(new Codeword(648, 6, new int[]{1, 4, 2, 2, 1, 2, 3, 2}));
            m_oT.add(new Codeword(649, 6, new int[]{1, 3, 3, 1, 2, 2, 3, 2}));
            m_oT.add(new Codeword(650, 6, new int[]{1, 4, 2, 2, 1, 3, 3, 1}));
            m_oT.add(new Codeword(651, 6, new int[]{1, 3, 3, 1, 2, 3, 3, 1}));
            m_oT.add(new Codeword(652, 6, new int[]{1, 5, 1, 3, 1, 1, 4, 1}));
            m_oT.add(new Codeword(653, 6, new int[]{1, 4, 2, 2, 2, 1, 4, 1}));
            m_oT.add(new Codeword(654, 6, new int[]{1, 3, 3, 1, 3, 1, 4, 1}));
            // Entries 655 and 666 each carry a width of 6, the widest value anywhere in this
            // range; in 666 the six sits in the sixth place and is balanced by single widths
            // around it.
            m_oT.add(new Codeword(655, 6, new int[]{1, 2, 4, 1, 1, 1, 1, 6}));
            m_oT.add(new Codeword(656, 6, new int[]{2, 2, 4, 1, 1, 1, 2, 4}));
            m_oT.add(new Codeword(657, 6, new int[]{3, 2, 4, 1, 1, 1, 3, 2}));
            m_oT.add(new Codeword(658, 6, new int[]{1, 2, 4, 1, 1, 2, 1, 5}));
            m_oT.add(new Codeword(659, 6, new int[]{2, 2, 4, 1, 1, 2, 2, 3}));
            m_oT.add(new Codeword(660, 6, new int[]{3, 2, 4, 1, 1, 2, 3, 1}));
            m_oT.add(new Codeword(661, 6, new int[]{1, 2, 4, 1, 1, 3, 1, 4}));
            m_oT.add(new Codeword(662, 6, new int[]{2, 2, 4, 1, 1, 3, 2, 2}));
            m_oT.add(new Codeword(663, 6, new int[]{1, 2, 4, 1, 1, 4, 1, 3}));
            m_oT.add(new Codeword(664, 6, new int[]{2, 2, 4, 1, 1, 4, 2, 1}));
            m_oT.add(new Codeword(665, 6, new int[]{1, 2, 4, 1, 1, 5, 1, 2}));
            m_oT.add(new Codeword(666, 6, new int[]{1, 2, 4, 1, 1, 6, 1, 1}));
            m_oT.add(new Codeword(667, 6, new int[]{1, 3, 3, 2, 1, 1, 2, 4}));
            m_oT.add(new Codeword(668, 6, new int[]{2, 3, 3, 2, 1, 1, 3, 2}));
            m_oT.add(new Codeword(669, 6, new int[]{1, 2, 4, 1, 2, 1, 2, 4}));
            m_oT.add(new Codeword(670, 6, new int[]{1, 3, 3, 2, 1, 2, 2, 3}));
            m_oT.add(new Codeword(671, 6, new int[]{2, 3, 3, 2, 1, 2, 3, 1}));
            m_oT.add(new Codeword(672, 6, new int[]{1, 2, 4, 1, 2, 2, 2, 3}));
            m_oT.add(new Codeword(673, 6, new int[]{2, 2, 4, 1, 2, 2, 3, 1}));
            m_oT.add(new Codeword(674, 6, new int[]{1, 2, 4, 1, 2, 3, 2, 2}));
            m_oT.add(new Codeword(675, 6, new int[]{1, 3, 3, 2, 1, 4, 2, 1}));
            m_oT.add(new Codeword(676, 6, new int[]{1, 2, 4, 1, 2, 4, 2, 1}));
            m_oT.add(new Codeword(677, 6, new int[]{1, 4, 2, 3, 1, 1, 3, 2}));
            m_oT.add(new Codeword(678, 6, new int[]{1, 3, 3, 2, 2, 1, 3, 2}));
            m_oT.add(new Codeword(679, 6, new int[]{1, 4, 2, 3, 1, 2, 3, 1}));
            m_oT.add(new Codeword(680, 6, new int[]{1, 2, 4, 1, 3, 1, 3, 2}));
            m_oT.add(new Codeword(681, 6, new int[]{1, 3, 3, 2, 2, 2, 3, 1}));
            m_oT.add(new Codeword(682, 6, new int[]{1, 2, 4, 1, 3, 2, 3, 1}));
            // Entries 683 to 691 share the 1,5,1,1 middle and vary only the first width from 2 to
            // 4 and the last three widths, so the first and final widths trade off as each row
            // sums the same.
            m_oT.add(new Codeword(683, 6, new int[]{2, 1, 5, 1, 1, 1, 1, 5}));
            m_oT.add(new Codeword(684, 6, new int[]{3, 1, 5, 1, 1, 1, 2, 3}));
            m_oT.add(new Codeword(685, 6, new int[]{4, 1, 5, 1, 1, 1, 3, 1}));
            m_oT.add(new Codeword(686, 6, new int[]{2, 1, 5, 1, 1, 2, 1, 4}));
            m_oT.add(new Codeword(687, 6, new int[]{3, 1, 5, 1, 1, 2, 2, 2}));
            m_oT.add(new Codeword(688, 6, new int[]{2, 1, 5, 1, 1, 3, 1, 3}));
            m_oT.add(new Codeword(689, 6, new int[]{3, 1, 5, 1, 1, 3, 2, 1}));
            m_oT.add(new Codeword(690, 6, new int[]{2, 1, 5, 1, 1, 4, 1, 2}));
            m_oT.add(new Codeword(691, 6, new int[]{2, 1, 5, 1, 1, 5, 1, 1}));
            // From 692 the runs that begin 1,2,4,2 and 1,1,5,1 take turns, so neighbouring
            // codeword values can differ in their second and third widths.
            m_oT.add(new Codeword(692, 6, new int[]{1, 2, 4, 2, 1, 1, 1, 5}));
            m_oT.add(new Codeword(693, 6, new int[]{2, 2, 4, 2, 1, 1, 2, 3}));
            m_oT.add(new Codeword(694, 6, new int[]{3, 2, 4, 2, 1, 1, 3, 1}));
            m_oT.add(new Codeword(695, 6, new int[]{1, 1, 5, 1, 2, 1, 1, 5}));
            m_oT.add(new Codeword(696, 6, new int[]{1, 2, 4, 2, 1, 2, 1, 4}));
            m_oT.add(new Codeword(697, 6, new int[]{2, 2, 4, 2, 1, 2, 2, 2}));
            m_oT.add(new Codeword(698, 6, new int[]{1, 1, 5, 1, 2, 2, 1, 4}));
            // Final entry of the method; the values go up by one on each call from 600, with no
            // gaps or repeats, so exactly 100 codewords are added in ascending order.
            m_oT.add(new Codeword(699, 6, new int[]{2, 1, 5, 1, 2, 2, 2, 2}));
        }
    }
}
