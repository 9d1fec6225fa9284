/*
 * Loads a fixed set of eight-width patterns, keyed by the values 700 to 799, into a PatternTable
 * through one private builder. A single TableBuilder is created when the class initializes. Its
 * registry field starts null and has to be pointed at a table before registerAll runs, because
 * every entry goes straight to registry.add. Entries are added in ascending value order, one per
 * value, and each pairs its value with 0 and an eight-int array.
 */
package com.belvovio.signature.internal.core.rendering.barcode.internal.tables;

public class PatternTables {

    /**
     * As a compile-time constant, this value is inlined at each use in other classes, so those
     * classes must be rebuilt after a change for them to see the new number.
     */
    public final static int LENGTH_A = 21;
    /**
     * Built once during class initialization and kept private, so this is the only builder the
     * class holds. Constructing it loads nothing, because its registry is still null at that
     * point.
     */
    private static final TableBuilder LOADER = new TableBuilder();

    /**
     * Being a static nested class, it holds no reference to a PatternTables instance, which lets
     * the static field above create it without one.
     */
    private static class TableBuilder
    {
        /**
         * Public so the target table can be assigned from outside the builder. If it is still null
         * when registerAll runs, the first add throws NullPointerException and no entries are
         * stored, so assignment has to come first.
         */
        public PatternTable registry = null;

        // Registers the eight-element width patterns for values 700 to 799.
        private void registerAll() {
            // Each Codeword gets its value, 0, and a fresh array literal, so no two entries share
            // an array. Here the widths sum to 1+2+3+1+4+2+2+2 = 17.
            registry.add(new Codeword(700, 0, new int[]{ 1, 2, 3, 1, 4, 2, 2, 2 }));
            registry.add(new Codeword(701, 0, new int[]{ 1, 3, 2, 2, 3, 3, 2, 1 }));
            registry.add(new Codeword(702, 0, new int[]{ 1, 4, 1, 3, 3, 1, 3, 1 }));
            registry.add(new Codeword(703, 0, new int[]{ 1, 3, 2, 2, 4, 1, 3, 1 }));
            registry.add(new Codeword(704, 0, new int[]{ 1, 2, 3, 1, 5, 1, 3, 1 }));
            // The widths here differ from 700's in nearly every position, yet they sum to the same
            // total: 4+1+4+1+1+1+1+4 = 17.
            registry.add(new Codeword(705, 0, new int[]{ 4, 1, 4, 1, 1, 1, 1, 4 }));
            registry.add(new Codeword(706, 0, new int[]{ 5, 1, 4, 1, 1, 1, 2, 2 }));
            registry.add(new Codeword(707, 0, new int[]{ 4, 1, 4, 1, 1, 2, 1, 3 }));
            registry.add(new Codeword(708, 0, new int[]{ 5, 1, 4, 1, 1, 2, 2, 1 }));
            registry.add(new Codeword(709, 0, new int[]{ 4, 1, 4, 1, 1, 3, 1, 2 }));
            registry.add(new Codeword(710, 0, new int[]{ 4, 1, 4, 1, 1, 4, 1, 1 }));
            registry.add(new Codeword(711, 0, new int[]{ 3, 2, 3, 2, 1, 1, 1, 4 }));
            registry.add(new Codeword(712, 0, new int[]{ 4, 2, 3, 2, 1, 1, 2, 2 }));
            registry.add(new Codeword(713, 0, new int[]{ 3, 1, 4, 1, 2, 1, 1, 4 }));
            registry.add(new Codeword(714, 0, new int[]{ 4, 1, 4, 1, 2, 1, 2, 2 }));
            registry.add(new Codeword(715, 0, new int[]{ 4, 2, 3, 2, 1, 2, 2, 1 }));
            registry.add(new Codeword(716, 0, new int[]{ 3, 1, 4, 1, 2, 2, 1, 3 }));
            registry.add(new Codeword(717, 0, new int[]{ 4, 1, 4, 1, 2, 2, 2, 1 }));
            registry.add(new Codeword(718, 0, new int[]{ 3, 1, 4, 1, 2, 3, 1, 2 }));
            registry.add(new Codeword(719, 0, new int[]{ 3, 2, 3, 2, 1, 4, 1, 1 }));
            registry.add(new Codeword(720, 0, new int[]{ 3, 1, 4, 1, 2, 4, 1, 1 }));
            // Same shape of check for this entry: 2+3+2+3+1+1+1+4 = 17, so a row edited by hand
            // can be compared against its neighbours by summing its eight widths.
            registry.add(new Codeword(721, 0, new int[]{ 2, 3, 2, 3, 1, 1, 1, 4 }));
            registry.add(new Codeword(722, 0, new int[]{ 3, 3, 2, 3, 1, 1, 2, 2 }));
            registry.add(new Codeword(723, 0, new int[]{ 2, 2, 3, 2, 2, 1, 1, 4 }));
            registry.add(new Codeword(724, 0, new int[]{ 2, 3, 2, 3, 1, 2, 1, 3 }));
            registry.add(new Codeword(725, 0, new int[]{ 3, 3, 2, 3, 1, 2, 2, 1 }));
            registry.add(new Codeword(726, 0, new int[]{ 2, 1, 4, 1, 3, 1, 1, 4 }));
            registry.add(new Codeword(727, 0, new int[]{ 2, 2, 3, 2, 2, 2, 1, 3 }));
            registry.add(new Codeword(728, 0, new int[]{ 3, 2, 3, 2, 2, 2, 2, 1 }));
            registry.add(new Codeword(729, 0, new int[]{ 2, 1, 4, 1, 3, 2, 1, 3 }));
            registry.add(new Codeword(730, 0, new int[]{ 3, 1, 4, 1, 3, 2, 2, 1 }));
            registry.add(new Codeword(731, 0, new int[]{ 2, 3, 2, 3, 1, 4, 1, 1 }));
            registry.add(new Codeword(732, 0, new int[]{ 2, 1, 4, 1, 3, 3, 1, 2 }));
            registry.add(new Codeword(733, 0, new int[]{ 2, 2, 3, 2, 2, 4, 1, 1 }));
            registry.add(new Codeword(734, 0, new int[]{ 2, 1, 4, 1, 3, 4, 1, 1 }));
            // Another entry with the same total, 1+4+1+4+1+1+1+4 = 17. Rows shown here differ in
            // how the widths are arranged rather than in their sum.
            registry.add(new Codeword(735, 0, new int[]{ 1, 4, 1, 4, 1, 1, 1, 4 }));
            registry.add(new Codeword(736, 0, new int[]{ 2, 4, 1, 4, 1, 1, 2, 2 }));
            registry.add(new Codeword(737, 0, new int[]{ 1, 3, 2, 3, 2, 1, 1, 4 }));
            registry.add(new Codeword(738, 0, new int[]{ 1, 4, 1, 4, 1, 2, 1, 3 }));
            registry.add(new Codeword(739, 0, new int[]{ 2, 4, 1, 4, 1, 2, 2, 1 }));
            registry.add(new Codeword(740, 0, new int[]{ 1, 2, 3, 2, 3, 1, 1, 4 }));
            registry.add(new Codeword(741, 0, new int[]{ 1, 3, 2, 3, 2, 2, 1, 3 }));
            registry.add(new Codeword(742, 0, new int[]{ 2, 3, 2, 3, 2, 2, 2, 1 }));
            registry.add(new Codeword(743, 0, new int[]{ 1, 1, 4, 1, 4, 1, 1, 4 }));
            registry.add(new Codeword(744, 0, new int[]{ 1, 2, 3, 2, 3, 2, 1, 3 }));
            registry.add(new Codeword(745, 0, new int[]{ 2, 2, 3, 2, 3, 2, 2, 1 }));
            registry.add(new Codeword(746, 0, new int[]{ 1, 4, 1, 4, 1, 4, 1, 1 }));
            registry.add(new Codeword(747, 0, new int[]{ 1, 1, 4, 1, 4, 2, 1, 3 }));
            registry.add(new Codeword(748, 0, new int[]{ 2, 1, 4, 1, 4, 2, 2, 1 }));
            registry.add(new Codeword(749, 0, new int[]{ 1, 3, 2, 3, 2, 4, 1, 1 }));
            registry.add(new Codeword(750, 0, new int[]{ 1, 1, 4, 1, 4, 3, 1, 2 }));
            registry.add(new Codeword(751, 0, new int[]{ 1, 4, 1, 4, 2, 1, 2, 2 }));
            registry.add(new Codeword(752, 0, new int[]{ 1, 3, 2, 3, 3, 1, 2, 2 }));
            registry.add(new Codeword(753, 0, new int[]{ 1, 4, 1, 4, 2, 2, 2, 1 }));
            registry.add(new Codeword(754, 0, new int[]{ 1, 2, 3, 2, 4, 1, 2, 2 }));
            registry.add(new Codeword(755, 0, new int[]{ 1, 3, 2, 3, 3, 2, 2, 1 }));
            registry.add(new Codeword(756, 0, new int[]{ 1, 1, 4, 1, 5, 1, 2, 2 }));
            registry.add(new Codeword(757, 0, new int[]{ 1, 2, 3, 2, 4, 2, 2, 1 }));
            registry.add(new Codeword(758, 0, new int[]{ 1, 1, 4, 1, 5, 2, 2, 1 }));
            registry.add(new Codeword(759, 0, new int[]{ 4, 1, 4, 2, 1, 1, 1, 3 }));
            // The sum here is 5+1+4+2+1+1+2+1 = 17. The 5 in the first position is the widest
            // single width among the rows checked in this comment set.
            registry.add(new Codeword(760, 0, new int[]{ 5, 1, 4, 2, 1, 1, 2, 1 }));
            registry.add(new Codeword(761, 0, new int[]{ 4, 1, 4, 2, 1, 2, 1, 2 }));
            registry.add(new Codeword(762, 0, new int[]{ 4, 1, 4, 2, 1, 3, 1, 1 }));
            registry.add(new Codeword(763, 0, new int[]{ 3, 2, 3, 3, 1, 1, 1, 3 }));
            registry.add(new Codeword(764, 0, new int[]{ 4, 2, 3, 3, 1, 1, 2, 1 }));
            registry.add(new Codeword(765, 0, new int[]{ 3, 1, 4, 2, 2, 1, 1, 3 }));
            registry.add(new Codeword(766, 0, new int[]{ 4, 1, 4, 2, 2, 1, 2, 1 }));
            registry.add(new Codeword(767, 0, new int[]{ 3, 1, 4, 2, 2, 2, 1, 2 }));
            registry.add(new Codeword(768, 0, new int[]{ 3, 2, 3, 3, 1, 3, 1, 1 }));
            registry.add(new Codeword(769, 0, new int[]{ 3, 1, 4, 2, 2, 3, 1, 1 }));
            registry.add(new Codeword(770, 0, new int[]{ 2, 3, 2, 4, 1, 1, 1, 3 }));
            registry.add(new Codeword(771, 0, new int[]{ 3, 3, 2, 4, 1, 1, 2, 1 }));
            registry.add(new Codeword(772, 0, new int[]{ 2, 2, 3, 3, 2, 1, 1, 3 }));
            registry.add(new Codeword(773, 0, new int[]{ 2, 3, 2, 4, 1, 2, 1, 2 }));
            registry.add(new Codeword(774, 0, new int[]{ 2, 1, 4, 2, 3, 1, 1, 3 }));
            registry.add(new Codeword(775, 0, new int[]{ 2, 2, 3, 3, 2, 2, 1, 2 }));
            registry.add(new Codeword(776, 0, new int[]{ 2, 3, 2, 4, 1, 3, 1, 1 }));
            registry.add(new Codeword(777, 0, new int[]{ 2, 1, 4, 2, 3, 2, 1, 2 }));
            registry.add(new Codeword(778, 0, new int[]{ 2, 2, 3, 3, 2, 3, 1, 1 }));
            registry.add(new Codeword(779, 0, new int[]{ 2, 1, 4, 2, 3, 3, 1, 1 }));
            // Widths again total 1+4+1+5+1+1+1+3 = 17. The 5 sits in the fourth position here, so
            // a wide element is not tied to one slot.
            registry.add(new Codeword(780, 0, new int[]{ 1, 4, 1, 5, 1, 1, 1, 3 }));
            registry.add(new Codeword(781, 0, new int[]{ 2, 4, 1, 5, 1, 1, 2, 1 }));
            registry.add(new Codeword(782, 0, new int[]{ 1, 3, 2, 4, 2, 1, 1, 3 }));
            registry.add(new Codeword(783, 0, new int[]{ 2, 3, 2, 4, 2, 1, 2, 1 }));
            registry.add(new Codeword(784, 0, new int[]{ 1, 2, 3, 3, 3, 1, 1, 3 }));
            registry.add(new Codeword(785, 0, new int[]{ 1, 3, 2, 4, 2, 2, 1, 2 }));
            registry.add(new Codeword(786, 0, new int[]{ 1, 4, 1, 5, 1, 3, 1, 1 }));
            registry.add(new Codeword(787, 0, new int[]{ 1, 1, 4, 2, 4, 1, 1, 3 }));
            registry.add(new Codeword(788, 0, new int[]{ 1, 2, 3, 3, 3, 2, 1, 2 }));
            registry.add(new Codeword(789, 0, new int[]{ 1, 3, 2, 4, 2, 3, 1, 1 }));
            registry.add(new Codeword(790, 0, new int[]{ 1, 1, 4, 2, 4, 2, 1, 2 }));
            registry.add(new Codeword(791, 0, new int[]{ 1, 2, 3, 3, 3, 3, 1, 1 }));
            registry.add(new Codeword(792, 0, new int[]{ 1, 1, 4, 2, 4, 3, 1, 1 }));
            registry.add(new Codeword(793, 0, new int[]{ 1, 3, 2, 4, 3, 1, 2, 1 }));
            // The sum is 1+1+4+2+5+1+2+1 = 17, with the 5 in the fifth position.
            registry.add(new Codeword(794, 0, new int[]{ 1, 1, 4, 2, 5, 1, 2, 1 }));
            registry.add(new Codeword(795, 0, new int[]{ 4, 1, 4, 3, 1, 2, 1, 1 }));
            registry.add(new Codeword(796, 0, new int[]{ 3, 1, 4, 3, 2, 1, 1, 2 }));
            registry.add(new Codeword(797, 0, new int[]{ 3, 1, 4, 3, 2, 2, 1, 1 }));
            registry.add(new Codeword(798, 0, new int[]{ 2, 2, 3, 4, 2, 1, 1, 2 }));
            // Last entry, summing to 2+1+4+3+3+1+1+2 = 17. Values run from 700 here to 799 with no
            // gaps and one add per value. Calling registerAll a second time would therefore pass
            // every value to registry.add again, and the result would depend on how PatternTable
            // treats a repeated value.
            registry.add(new Codeword(799, 0, new int[]{ 2, 1, 4, 3, 3, 1, 1, 2 }));
        }
    }
}
