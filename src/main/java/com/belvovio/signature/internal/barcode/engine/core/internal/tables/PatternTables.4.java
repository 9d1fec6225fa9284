/*
 * Holds codeword patterns as data. A nested builder adds Codeword objects to the PatternTable held
 * in its field, each built from a number, a table number and eight widths. The builder's field
 * starts out null, so a PatternTable must be assigned to it before the loading method runs, or the
 * first add throws a NullPointerException. The loading method shown covers numbers 600 through
 * 699, passes table number 3 for all hundred of them, and adds them in ascending numeric order.
 */
package com.belvovio.signature.internal.barcode.engine.core.internal.tables;

/**
 * Carries one public constant and a private builder, and keeps no instance state of its own.
 */
public class PatternTables
{
    /**
     * Being a public static final int with a literal value, this is a compile-time constant, so
     * classes that read it get 6 inlined at compile time and keep that value until they are
     * recompiled.
     */
    public static final int blockSize = 6;

    /**
     * The class is static, so a builder needs no enclosing PatternTables instance. Being private,
     * it can only be created and used from code inside PatternTables.
     */
    private static class TableBuilder
    {
        /**
         * Starts as null and is public, so whoever drives the builder must assign the target table
         * first. Each add goes into whatever table this field references at the time of the call,
         * so builders sharing one table all add to it.
         */
        public PatternTable registry = null;

        // Registers codewords 600 to 699, each with its table number and eight element widths.
        private void loadEntries600To699()
        {
            // The widths 1+2+2+2+5+1+1+3 add up to 17. Each following row also passes exactly
            // eight widths, so code that reads indexes 0 to 7 of a width array stays in bounds for
            // this block.
            registry.add(new Codeword(600, 3, new int[] { 1, 2, 2, 2, 5, 1, 1, 3 }));
            registry.add(new Codeword(601, 3, new int[] { 1, 3, 1, 3, 4, 2, 1, 2 }));
            registry.add(new Codeword(602, 3, new int[] { 1, 1, 3, 1, 6, 1, 1, 3 }));
            registry.add(new Codeword(603, 3, new int[] { 1, 2, 2, 2, 5, 2, 1, 2 }));
            registry.add(new Codeword(604, 3, new int[] { 1, 3, 1, 3, 4, 3, 1, 1 }));
            registry.add(new Codeword(605, 3, new int[] { 1, 1, 3, 1, 6, 2, 1, 2 }));
            registry.add(new Codeword(606, 3, new int[] { 1, 2, 2, 2, 5, 3, 1, 1 }));
            registry.add(new Codeword(607, 3, new int[] { 1, 1, 3, 1, 6, 3, 1, 1 }));
            registry.add(new Codeword(608, 3, new int[] { 1, 3, 1, 3, 5, 1, 2, 1 }));
            registry.add(new Codeword(609, 3, new int[] { 1, 2, 2, 2, 6, 1, 2, 1 }));
            // At 610 the leading width jumps from 1 to 6, yet the total stays the same:
            // 6+1+3+2+1+1+1+2 = 17. Rows are ordered by codeword number, not by pattern shape.
            registry.add(new Codeword(610, 3, new int[] { 6, 1, 3, 2, 1, 1, 1, 2 }));
            registry.add(new Codeword(611, 3, new int[] { 1, 1, 3, 2, 1, 1, 5, 3 }));
            registry.add(new Codeword(612, 3, new int[] { 2, 1, 3, 2, 1, 1, 6, 1 }));
            registry.add(new Codeword(613, 3, new int[] { 6, 1, 3, 2, 1, 2, 1, 1 }));
            registry.add(new Codeword(614, 3, new int[] { 1, 1, 3, 2, 1, 2, 5, 2 }));
            registry.add(new Codeword(615, 3, new int[] { 1, 1, 3, 2, 1, 3, 5, 1 }));
            registry.add(new Codeword(616, 3, new int[] { 5, 2, 2, 3, 1, 1, 1, 2 }));
            registry.add(new Codeword(617, 3, new int[] { 1, 2, 2, 3, 1, 1, 6, 1 }));
            registry.add(new Codeword(618, 3, new int[] { 5, 1, 3, 2, 2, 1, 1, 2 }));
            registry.add(new Codeword(619, 3, new int[] { 5, 2, 2, 3, 1, 2, 1, 1 }));
            registry.add(new Codeword(620, 3, new int[] { 1, 1, 3, 2, 2, 1, 6, 1 }));
            registry.add(new Codeword(621, 3, new int[] { 5, 1, 3, 2, 2, 2, 1, 1 }));
            registry.add(new Codeword(622, 3, new int[] { 4, 3, 1, 4, 1, 1, 1, 2 }));
            registry.add(new Codeword(623, 3, new int[] { 4, 2, 2, 3, 2, 1, 1, 2 }));
            registry.add(new Codeword(624, 3, new int[] { 4, 3, 1, 4, 1, 2, 1, 1 }));
            registry.add(new Codeword(625, 3, new int[] { 4, 1, 3, 2, 3, 1, 1, 2 }));
            registry.add(new Codeword(626, 3, new int[] { 4, 2, 2, 3, 2, 2, 1, 1 }));
            registry.add(new Codeword(627, 3, new int[] { 4, 1, 3, 2, 3, 2, 1, 1 }));
            registry.add(new Codeword(628, 3, new int[] { 3, 3, 1, 4, 2, 1, 1, 2 }));
            // Worked check of the total: 3+2+2+3+3+1+1+2 = 17. The number passed first and the
            // table number 3 are separate arguments, so the widths alone do not say which number a
            // row has.
            registry.add(new Codeword(629, 3, new int[] { 3, 2, 2, 3, 3, 1, 1, 2 }));
            registry.add(new Codeword(630, 3, new int[] { 3, 3, 1, 4, 2, 2, 1, 1 }));
            registry.add(new Codeword(631, 3, new int[] { 3, 1, 3, 2, 4, 1, 1, 2 }));
            registry.add(new Codeword(632, 3, new int[] { 3, 2, 2, 3, 3, 2, 1, 1 }));
            registry.add(new Codeword(633, 3, new int[] { 3, 1, 3, 2, 4, 2, 1, 1 }));
            registry.add(new Codeword(634, 3, new int[] { 2, 3, 1, 4, 3, 1, 1, 2 }));
            registry.add(new Codeword(635, 3, new int[] { 2, 2, 2, 3, 4, 1, 1, 2 }));
            registry.add(new Codeword(636, 3, new int[] { 2, 3, 1, 4, 3, 2, 1, 1 }));
            registry.add(new Codeword(637, 3, new int[] { 2, 1, 3, 2, 5, 1, 1, 2 }));
            registry.add(new Codeword(638, 3, new int[] { 2, 2, 2, 3, 4, 2, 1, 1 }));
            registry.add(new Codeword(639, 3, new int[] { 2, 1, 3, 2, 5, 2, 1, 1 }));
            registry.add(new Codeword(640, 3, new int[] { 1, 3, 1, 4, 4, 1, 1, 2 }));
            registry.add(new Codeword(641, 3, new int[] { 1, 2, 2, 3, 5, 1, 1, 2 }));
            registry.add(new Codeword(642, 3, new int[] { 1, 3, 1, 4, 4, 2, 1, 1 }));
            registry.add(new Codeword(643, 3, new int[] { 1, 1, 3, 2, 6, 1, 1, 2 }));
            registry.add(new Codeword(644, 3, new int[] { 1, 2, 2, 3, 5, 2, 1, 1 }));
            registry.add(new Codeword(645, 3, new int[] { 1, 1, 3, 2, 6, 2, 1, 1 }));
            // 646 ends in four widths of 1, as 6+1+3+3+1+1+1+1 = 17. The run from 649 to 662
            // shares that ending of 1, 1, 1.
            registry.add(new Codeword(646, 3, new int[] { 6, 1, 3, 3, 1, 1, 1, 1 }));
            registry.add(new Codeword(647, 3, new int[] { 1, 1, 3, 3, 1, 1, 5, 2 }));
            registry.add(new Codeword(648, 3, new int[] { 1, 1, 3, 3, 1, 2, 5, 1 }));
            registry.add(new Codeword(649, 3, new int[] { 5, 2, 2, 4, 1, 1, 1, 1 }));
            registry.add(new Codeword(650, 3, new int[] { 5, 1, 3, 3, 2, 1, 1, 1 }));
            registry.add(new Codeword(651, 3, new int[] { 4, 3, 1, 5, 1, 1, 1, 1 }));
            registry.add(new Codeword(652, 3, new int[] { 4, 2, 2, 4, 2, 1, 1, 1 }));
            registry.add(new Codeword(653, 3, new int[] { 4, 1, 3, 3, 3, 1, 1, 1 }));
            registry.add(new Codeword(654, 3, new int[] { 3, 3, 1, 5, 2, 1, 1, 1 }));
            registry.add(new Codeword(655, 3, new int[] { 3, 2, 2, 4, 3, 1, 1, 1 }));
            registry.add(new Codeword(656, 3, new int[] { 3, 1, 3, 3, 4, 1, 1, 1 }));
            registry.add(new Codeword(657, 3, new int[] { 2, 3, 1, 5, 3, 1, 1, 1 }));
            registry.add(new Codeword(658, 3, new int[] { 2, 2, 2, 4, 4, 1, 1, 1 }));
            registry.add(new Codeword(659, 3, new int[] { 2, 1, 3, 3, 5, 1, 1, 1 }));
            registry.add(new Codeword(660, 3, new int[] { 1, 3, 1, 5, 4, 1, 1, 1 }));
            registry.add(new Codeword(661, 3, new int[] { 1, 2, 2, 4, 5, 1, 1, 1 }));
            registry.add(new Codeword(662, 3, new int[] { 1, 1, 3, 3, 6, 1, 1, 1 }));
            registry.add(new Codeword(663, 3, new int[] { 1, 1, 3, 4, 1, 1, 5, 1 }));
            // From here through 689, every row has 4 as its second width and 1 as its third. Only
            // the other widths vary, for example 4+4+1+1+1+1+1+4 = 17 for 664.
            registry.add(new Codeword(664, 3, new int[] { 4, 4, 1, 1, 1, 1, 1, 4 }));
            registry.add(new Codeword(665, 3, new int[] { 5, 4, 1, 1, 1, 1, 2, 2 }));
            registry.add(new Codeword(666, 3, new int[] { 4, 4, 1, 1, 1, 2, 1, 3 }));
            registry.add(new Codeword(667, 3, new int[] { 5, 4, 1, 1, 1, 2, 2, 1 }));
            registry.add(new Codeword(668, 3, new int[] { 4, 4, 1, 1, 1, 3, 1, 2 }));
            registry.add(new Codeword(669, 3, new int[] { 4, 4, 1, 1, 1, 4, 1, 1 }));
            registry.add(new Codeword(670, 3, new int[] { 3, 4, 1, 1, 2, 1, 1, 4 }));
            registry.add(new Codeword(671, 3, new int[] { 4, 4, 1, 1, 2, 1, 2, 2 }));
            registry.add(new Codeword(672, 3, new int[] { 3, 4, 1, 1, 2, 2, 1, 3 }));
            registry.add(new Codeword(673, 3, new int[] { 4, 4, 1, 1, 2, 2, 2, 1 }));
            registry.add(new Codeword(674, 3, new int[] { 3, 4, 1, 1, 2, 3, 1, 2 }));
            registry.add(new Codeword(675, 3, new int[] { 3, 4, 1, 1, 2, 4, 1, 1 }));
            registry.add(new Codeword(676, 3, new int[] { 2, 4, 1, 1, 3, 1, 1, 4 }));
            registry.add(new Codeword(677, 3, new int[] { 3, 4, 1, 1, 3, 1, 2, 2 }));
            registry.add(new Codeword(678, 3, new int[] { 2, 4, 1, 1, 3, 2, 1, 3 }));
            registry.add(new Codeword(679, 3, new int[] { 3, 4, 1, 1, 3, 2, 2, 1 }));
            registry.add(new Codeword(680, 3, new int[] { 2, 4, 1, 1, 3, 3, 1, 2 }));
            registry.add(new Codeword(681, 3, new int[] { 2, 4, 1, 1, 3, 4, 1, 1 }));
            // Here the first width reaches 1, as in 1+4+1+1+4+1+1+4 = 17. The rows through 689
            // keep that leading 1 while the fifth width grows to 5.
            registry.add(new Codeword(682, 3, new int[] { 1, 4, 1, 1, 4, 1, 1, 4 }));
            registry.add(new Codeword(683, 3, new int[] { 2, 4, 1, 1, 4, 1, 2, 2 }));
            registry.add(new Codeword(684, 3, new int[] { 1, 4, 1, 1, 4, 2, 1, 3 }));
            registry.add(new Codeword(685, 3, new int[] { 2, 4, 1, 1, 4, 2, 2, 1 }));
            registry.add(new Codeword(686, 3, new int[] { 1, 4, 1, 1, 4, 3, 1, 2 }));
            registry.add(new Codeword(687, 3, new int[] { 1, 4, 1, 1, 4, 4, 1, 1 }));
            registry.add(new Codeword(688, 3, new int[] { 1, 4, 1, 1, 5, 1, 2, 2 }));
            registry.add(new Codeword(689, 3, new int[] { 1, 4, 1, 1, 5, 2, 2, 1 }));
            // Rows 690 to 695 switch the second and third widths to 3 and 2, for example
            // 5+3+2+1+1+1+1+3 = 17. Rows 696, 697 and 699 return to 4 and 1.
            registry.add(new Codeword(690, 3, new int[] { 5, 3, 2, 1, 1, 1, 1, 3 }));
            registry.add(new Codeword(691, 3, new int[] { 6, 3, 2, 1, 1, 1, 2, 1 }));
            registry.add(new Codeword(692, 3, new int[] { 1, 3, 2, 1, 1, 1, 6, 2 }));
            registry.add(new Codeword(693, 3, new int[] { 5, 3, 2, 1, 1, 2, 1, 2 }));
            registry.add(new Codeword(694, 3, new int[] { 1, 3, 2, 1, 1, 2, 6, 1 }));
            registry.add(new Codeword(695, 3, new int[] { 5, 3, 2, 1, 1, 3, 1, 1 }));
            registry.add(new Codeword(696, 3, new int[] { 4, 4, 1, 2, 1, 1, 1, 3 }));
            registry.add(new Codeword(697, 3, new int[] { 5, 4, 1, 2, 1, 1, 2, 1 }));
            registry.add(new Codeword(698, 3, new int[] { 4, 3, 2, 1, 2, 1, 1, 3 }));
            // This is the last row the method adds. The sum is 4+4+1+2+1+2+1+2 = 17, and nothing
            // shown here adds number 700 or beyond, so the range this method loads ends at 699.
            registry.add(new Codeword(699, 3, new int[] { 4, 4, 1, 2, 1, 2, 1, 2 }));
        }
    }
}
