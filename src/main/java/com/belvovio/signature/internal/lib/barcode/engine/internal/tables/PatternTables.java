/*
 * Holds hard-coded width patterns for barcode codewords, and a builder that feeds them into a
 * PatternTable. The nested TableBuilder keeps one table reference. Its population method pushes
 * one Codeword for each value from 700 through 799 into that table through add, in ascending
 * order. Each Codeword is built from its number, the constant 6 and an eight-entry array of
 * widths. The builder's table field starts as null, so it must be assigned before any population
 * method runs.
 */
package com.belvovio.signature.internal.lib.barcode.engine.internal.tables;

/**
 * Only BLOCK_SIZE is public here; the builder is a private nested type, so only code inside
 * PatternTables can create a TableBuilder or call its population method.
 */
public class PatternTables
{
    /**
     * Being a static nested class, it carries no reference to a PatternTables instance and can be
     * created without one. Its method returns nothing and works only by side effect, writing
     * through the table field.
     */
    private static class TableBuilder
    {        
        /**
         * Every add call in the population method goes through this field. It starts as null, so
         * the caller must assign a PatternTable first, or the first add throws a
         * NullPointerException. Because it is public, the enclosing class can set it directly
         * after building the builder.
         */
        public PatternTable table = null;
        
        // Registers the bar/space width patterns of codewords 700 to 799.
        private void populateCodewords700To799()
        {
            // The widths of codeword 700 add up to 2+2+4+2+1+3+2+1 = 17, and those of 701 below
            // also total 17 (1+1+5+1+2+3+1+3). Changing one width in a row without changing
            // another changes that row's total. The second constructor argument is 6 on every row
            // of this method.
            table.add(new Codeword(700, 6, new int[] { 2, 2, 4, 2, 1, 3, 2, 1 }));
            table.add(new Codeword(701, 6, new int[] { 1, 1, 5, 1, 2, 3, 1, 3 }));
            table.add(new Codeword(702, 6, new int[] { 1, 2, 4, 2, 1, 4, 1, 2 }));
            table.add(new Codeword(703, 6, new int[] { 1, 1, 5, 1, 2, 4, 1, 2 }));
            table.add(new Codeword(704, 6, new int[] { 1, 2, 4, 2, 1, 5, 1, 1 }));
            table.add(new Codeword(705, 6, new int[] { 1, 1, 5, 1, 2, 5, 1, 1 }));
            table.add(new Codeword(706, 6, new int[] { 1, 3, 3, 3, 1, 1, 2, 3 }));
            table.add(new Codeword(707, 6, new int[] { 2, 3, 3, 3, 1, 1, 3, 1 }));
            table.add(new Codeword(708, 6, new int[] { 1, 2, 4, 2, 2, 1, 2, 3 }));
            table.add(new Codeword(709, 6, new int[] { 1, 3, 3, 3, 1, 2, 2, 2 }));
            table.add(new Codeword(710, 6, new int[] { 1, 1, 5, 1, 3, 1, 2, 3 }));
            table.add(new Codeword(711, 6, new int[] { 1, 2, 4, 2, 2, 2, 2, 2 }));
            table.add(new Codeword(712, 6, new int[] { 1, 3, 3, 3, 1, 3, 2, 1 }));
            table.add(new Codeword(713, 6, new int[] { 1, 1, 5, 1, 3, 2, 2, 2 }));
            table.add(new Codeword(714, 6, new int[] { 1, 2, 4, 2, 2, 3, 2, 1 }));
            table.add(new Codeword(715, 6, new int[] { 1, 1, 5, 1, 3, 3, 2, 1 }));
            table.add(new Codeword(716, 6, new int[] { 1, 4, 2, 4, 1, 1, 3, 1 }));
            table.add(new Codeword(717, 6, new int[] { 1, 3, 3, 3, 2, 1, 3, 1 }));
            table.add(new Codeword(718, 6, new int[] { 1, 2, 4, 2, 3, 1, 3, 1 }));
            table.add(new Codeword(719, 6, new int[] { 1, 1, 5, 1, 4, 1, 3, 1 }));
            table.add(new Codeword(720, 6, new int[] { 2, 1, 5, 2, 1, 1, 1, 4 }));
            table.add(new Codeword(721, 6, new int[] { 3, 1, 5, 2, 1, 1, 2, 2 }));
            table.add(new Codeword(722, 6, new int[] { 2, 1, 5, 2, 1, 2, 1, 3 }));
            table.add(new Codeword(723, 6, new int[] { 3, 1, 5, 2, 1, 2, 2, 1 }));
            table.add(new Codeword(724, 6, new int[] { 2, 1, 5, 2, 1, 3, 1, 2 }));
            table.add(new Codeword(725, 6, new int[] { 2, 1, 5, 2, 1, 4, 1, 1 }));
            table.add(new Codeword(726, 6, new int[] { 1, 2, 4, 3, 1, 1, 1, 4 }));
            table.add(new Codeword(727, 6, new int[] { 2, 2, 4, 3, 1, 1, 2, 2 }));
            table.add(new Codeword(728, 6, new int[] { 1, 1, 5, 2, 2, 1, 1, 4 }));
            table.add(new Codeword(729, 6, new int[] { 1, 2, 4, 3, 1, 2, 1, 3 }));
            table.add(new Codeword(730, 6, new int[] { 2, 2, 4, 3, 1, 2, 2, 1 }));
            table.add(new Codeword(731, 6, new int[] { 1, 1, 5, 2, 2, 2, 1, 3 }));
            table.add(new Codeword(732, 6, new int[] { 2, 1, 5, 2, 2, 2, 2, 1 }));
            table.add(new Codeword(733, 6, new int[] { 1, 1, 5, 2, 2, 3, 1, 2 }));
            table.add(new Codeword(734, 6, new int[] { 1, 2, 4, 3, 1, 4, 1, 1 }));
            table.add(new Codeword(735, 6, new int[] { 1, 1, 5, 2, 2, 4, 1, 1 }));
            table.add(new Codeword(736, 6, new int[] { 1, 3, 3, 4, 1, 1, 2, 2 }));
            table.add(new Codeword(737, 6, new int[] { 1, 2, 4, 3, 2, 1, 2, 2 }));
            table.add(new Codeword(738, 6, new int[] { 1, 3, 3, 4, 1, 2, 2, 1 }));
            table.add(new Codeword(739, 6, new int[] { 1, 1, 5, 2, 3, 1, 2, 2 }));
            table.add(new Codeword(740, 6, new int[] { 1, 2, 4, 3, 2, 2, 2, 1 }));
            table.add(new Codeword(741, 6, new int[] { 1, 1, 5, 2, 3, 2, 2, 1 }));
            table.add(new Codeword(742, 6, new int[] { 2, 1, 5, 3, 1, 1, 1, 3 }));
            table.add(new Codeword(743, 6, new int[] { 3, 1, 5, 3, 1, 1, 2, 1 }));
            table.add(new Codeword(744, 6, new int[] { 2, 1, 5, 3, 1, 2, 1, 2 }));
            table.add(new Codeword(745, 6, new int[] { 2, 1, 5, 3, 1, 3, 1, 1 }));
            table.add(new Codeword(746, 6, new int[] { 1, 2, 4, 4, 1, 1, 1, 3 }));
            table.add(new Codeword(747, 6, new int[] { 2, 2, 4, 4, 1, 1, 2, 1 }));
            table.add(new Codeword(748, 6, new int[] { 1, 1, 5, 3, 2, 1, 1, 3 }));
            table.add(new Codeword(749, 6, new int[] { 1, 2, 4, 4, 1, 2, 1, 2 }));
            table.add(new Codeword(750, 6, new int[] { 1, 1, 5, 3, 2, 2, 1, 2 }));
            table.add(new Codeword(751, 6, new int[] { 1, 2, 4, 4, 1, 3, 1, 1 }));
            table.add(new Codeword(752, 6, new int[] { 1, 1, 5, 3, 2, 3, 1, 1 }));
            table.add(new Codeword(753, 6, new int[] { 1, 3, 3, 5, 1, 1, 2, 1 }));
            table.add(new Codeword(754, 6, new int[] { 1, 2, 4, 4, 2, 1, 2, 1 }));
            table.add(new Codeword(755, 6, new int[] { 1, 1, 5, 3, 3, 1, 2, 1 }));
            table.add(new Codeword(756, 6, new int[] { 2, 1, 5, 4, 1, 1, 1, 2 }));
            table.add(new Codeword(757, 6, new int[] { 2, 1, 5, 4, 1, 2, 1, 1 }));
            table.add(new Codeword(758, 6, new int[] { 1, 2, 4, 5, 1, 1, 1, 2 }));
            table.add(new Codeword(759, 6, new int[] { 1, 1, 5, 4, 2, 1, 1, 2 }));
            table.add(new Codeword(760, 6, new int[] { 1, 2, 4, 5, 1, 2, 1, 1 }));
            table.add(new Codeword(761, 6, new int[] { 1, 1, 5, 4, 2, 2, 1, 1 }));
            // Codeword 762 holds a 6 in its second position, yet still totals 1+6+1+1+1+1+4+2 =
            // 17. Rows 763 and 768 also carry a 6 in that position.
            table.add(new Codeword(762, 6, new int[] { 1, 6, 1, 1, 1, 1, 4, 2 }));
            table.add(new Codeword(763, 6, new int[] { 1, 6, 1, 1, 1, 2, 4, 1 }));
            table.add(new Codeword(764, 6, new int[] { 1, 5, 2, 1, 1, 1, 3, 3 }));
            table.add(new Codeword(765, 6, new int[] { 2, 5, 2, 1, 1, 1, 4, 1 }));
            table.add(new Codeword(766, 6, new int[] { 1, 5, 2, 1, 1, 2, 3, 2 }));
            table.add(new Codeword(767, 6, new int[] { 1, 5, 2, 1, 1, 3, 3, 1 }));
            table.add(new Codeword(768, 6, new int[] { 1, 6, 1, 2, 1, 1, 4, 1 }));
            table.add(new Codeword(769, 6, new int[] { 1, 5, 2, 1, 2, 1, 4, 1 }));
            table.add(new Codeword(770, 6, new int[] { 1, 4, 3, 1, 1, 1, 2, 4 }));
            table.add(new Codeword(771, 6, new int[] { 2, 4, 3, 1, 1, 1, 3, 2 }));
            table.add(new Codeword(772, 6, new int[] { 1, 4, 3, 1, 1, 2, 2, 3 }));
            table.add(new Codeword(773, 6, new int[] { 2, 4, 3, 1, 1, 2, 3, 1 }));
            table.add(new Codeword(774, 6, new int[] { 1, 4, 3, 1, 1, 3, 2, 2 }));
            table.add(new Codeword(775, 6, new int[] { 1, 4, 3, 1, 1, 4, 2, 1 }));
            table.add(new Codeword(776, 6, new int[] { 1, 5, 2, 2, 1, 1, 3, 2 }));
            table.add(new Codeword(777, 6, new int[] { 1, 4, 3, 1, 2, 1, 3, 2 }));
            table.add(new Codeword(778, 6, new int[] { 1, 5, 2, 2, 1, 2, 3, 1 }));
            table.add(new Codeword(779, 6, new int[] { 1, 4, 3, 1, 2, 2, 3, 1 }));
            // Codeword 780 ends with a width of 5 after four 1s: 1+3+4+1+1+1+1+5 = 17. The rows
            // from here to 788 share the leading 3, 4, 1 in positions two to four and differ only
            // in the rest.
            table.add(new Codeword(780, 6, new int[] { 1, 3, 4, 1, 1, 1, 1, 5 }));
            table.add(new Codeword(781, 6, new int[] { 2, 3, 4, 1, 1, 1, 2, 3 }));
            table.add(new Codeword(782, 6, new int[] { 3, 3, 4, 1, 1, 1, 3, 1 }));
            table.add(new Codeword(783, 6, new int[] { 1, 3, 4, 1, 1, 2, 1, 4 }));
            table.add(new Codeword(784, 6, new int[] { 2, 3, 4, 1, 1, 2, 2, 2 }));
            table.add(new Codeword(785, 6, new int[] { 1, 3, 4, 1, 1, 3, 1, 3 }));
            table.add(new Codeword(786, 6, new int[] { 2, 3, 4, 1, 1, 3, 2, 1 }));
            table.add(new Codeword(787, 6, new int[] { 1, 3, 4, 1, 1, 4, 1, 2 }));
            table.add(new Codeword(788, 6, new int[] { 1, 3, 4, 1, 1, 5, 1, 1 }));
            table.add(new Codeword(789, 6, new int[] { 1, 4, 3, 2, 1, 1, 2, 3 }));
            table.add(new Codeword(790, 6, new int[] { 2, 4, 3, 2, 1, 1, 3, 1 }));
            table.add(new Codeword(791, 6, new int[] { 1, 3, 4, 1, 2, 1, 2, 3 }));
            table.add(new Codeword(792, 6, new int[] { 2, 3, 4, 1, 2, 1, 3, 1 }));
            table.add(new Codeword(793, 6, new int[] { 1, 3, 4, 1, 2, 2, 2, 2 }));
            table.add(new Codeword(794, 6, new int[] { 1, 4, 3, 2, 1, 3, 2, 1 }));
            table.add(new Codeword(795, 6, new int[] { 1, 3, 4, 1, 2, 3, 2, 1 }));
            table.add(new Codeword(796, 6, new int[] { 1, 5, 2, 3, 1, 1, 3, 1 }));
            table.add(new Codeword(797, 6, new int[] { 1, 4, 3, 2, 2, 1, 3, 1 }));
            table.add(new Codeword(798, 6, new int[] { 1, 3, 4, 1, 3, 1, 3, 1 }));
            // The range closes at 799, whose widths total 2+2+5+1+1+1+1+4 = 17. Nothing in this
            // method checks for a codeword number added twice, so a repeated number is handled
            // however PatternTable.add handles it.
            table.add(new Codeword(799, 6, new int[] { 2, 2, 5, 1, 1, 1, 1, 4 }));
           
        }
    }
    
    /**
     * This equals eight, the number of widths in each Codeword array above. Because it is public
     * static final and set from a literal, it is a compile-time constant, so other classes copy
     * the value in when they are compiled and need recompiling if it changes.
     */
    public static final int BLOCK_SIZE = 8;
}
