/*
 * Fills a pattern table with one hundred fixed codeword entries, numbered 700 through 799. Each
 * entry is a codeword value, the constant 3 and an array of eight integers. The work is done by a
 * private nested builder that keeps its target table in a field. populate9 appends to that table,
 * so the field must point to a PatternTable before the method runs. Entries are added one call per
 * codeword in ascending value order, and nothing here reads the table back.
 */
package com.belvovio.signature.internal.engine.barcode.encoding.internal.tables;

/**
 * Outer holder for the shared constant and the builder; it declares no instance fields of its own.
 */
public class PatternTables {

    /**
     * As a static final int initialised with a literal, this is a compile-time constant that Java
     * copies into any class using it, so changing it means recompiling those classes as well.
     */
    public static final int blockSize = 6;

    /**
     * Being private and static, the builder can only be created inside PatternTables and holds no
     * reference to an outer instance; its single field is the table it writes into.
     */
    private static class TableBuilder {

        /**
         * Starts as null, so a caller must assign a PatternTable before calling populate9, or the
         * first add throws a NullPointerException. The field is public and not final, so the
         * target table can be replaced between calls.
         */
        public PatternTable registry2 = null;

        /*
         * Codewords 700 to 799 inclusive.
         */
        private void populate9() {
            // Every entry in this method passes 3 as the second argument, and the first argument
            // rises by one per line from 700, so each value matches its place in the run; for 700
            // the eight numbers 4+3+2+1+2+2+1+2 add up to 17.
            registry2.add(new Codeword(700, 3, new int[]{4, 3, 2, 1, 2, 2, 1, 2}));
            registry2.add(new Codeword(701, 3, new int[]{4, 4, 1, 2, 1, 3, 1, 1}));
            registry2.add(new Codeword(702, 3, new int[]{4, 3, 2, 1, 2, 3, 1, 1}));
            registry2.add(new Codeword(703, 3, new int[]{3, 4, 1, 2, 2, 1, 1, 3}));
            registry2.add(new Codeword(704, 3, new int[]{4, 4, 1, 2, 2, 1, 2, 1}));
            registry2.add(new Codeword(705, 3, new int[]{3, 3, 2, 1, 3, 1, 1, 3}));
            registry2.add(new Codeword(706, 3, new int[]{3, 4, 1, 2, 2, 2, 1, 2}));
            registry2.add(new Codeword(707, 3, new int[]{3, 3, 2, 1, 3, 2, 1, 2}));

            // Neighbouring rows often move units between positions while keeping the total: 708 is
            // 3,4,1,2,2,3,1,1 and 709 is 3,3,2,1,3,3,1,1, and both sum to 17.
            registry2.add(new Codeword(708, 3, new int[]{3, 4, 1, 2, 2, 3, 1, 1}));
            registry2.add(new Codeword(709, 3, new int[]{3, 3, 2, 1, 3, 3, 1, 1}));
            registry2.add(new Codeword(710, 3, new int[]{2, 4, 1, 2, 3, 1, 1, 3}));
            registry2.add(new Codeword(711, 3, new int[]{3, 4, 1, 2, 3, 1, 2, 1}));

            registry2.add(new Codeword(712, 3, new int[]{2, 3, 2, 1, 4, 1, 1, 3}));
            registry2.add(new Codeword(713, 3, new int[]{2, 4, 1, 2, 3, 2, 1, 2}));

            registry2.add(new Codeword(714, 3, new int[]{2, 3, 2, 1, 4, 2, 1, 2}));
            registry2.add(new Codeword(715, 3, new int[]{2, 4, 1, 2, 3, 3, 1, 1}));

            registry2.add(new Codeword(716, 3, new int[]{2, 3, 2, 1, 4, 3, 1, 1}));
            registry2.add(new Codeword(717, 3, new int[]{1, 4, 1, 2, 4, 1, 1, 3}));
            registry2.add(new Codeword(718, 3, new int[]{2, 4, 1, 2, 4, 1, 2, 1}));
            registry2.add(new Codeword(719, 3, new int[]{1, 3, 2, 1, 5, 1, 1, 3}));
            registry2.add(new Codeword(720, 3, new int[]{1, 4, 1, 2, 4, 2, 1, 2}));
            registry2.add(new Codeword(721, 3, new int[]{1, 3, 2, 1, 5, 2, 1, 2}));
            registry2.add(new Codeword(722, 3, new int[]{1, 4, 1, 2, 4, 3, 1, 1}));
            registry2.add(new Codeword(723, 3, new int[]{1, 3, 2, 1, 5, 3, 1, 1}));
            registry2.add(new Codeword(724, 3, new int[]{1, 4, 1, 2, 5, 1, 2, 1}));
            registry2.add(new Codeword(725, 3, new int[]{1, 3, 2, 1, 6, 1, 2, 1}));
            // 726 opens with 6, a larger leading number than the rows before it, yet its total is
            // still 6+2+3+1+1+1+1+2 = 17.
            registry2.add(new Codeword(726, 3, new int[]{6, 2, 3, 1, 1, 1, 1, 2}));
            registry2.add(new Codeword(727, 3, new int[]{1, 2, 3, 1, 1, 1, 5, 3}));
            registry2.add(new Codeword(728, 3, new int[]{2, 2, 3, 1, 1, 1, 6, 1}));
            registry2.add(new Codeword(729, 3, new int[]{6, 2, 3, 1, 1, 2, 1, 1}));
            registry2.add(new Codeword(730, 3, new int[]{1, 2, 3, 1, 1, 2, 5, 2}));
            registry2.add(new Codeword(731, 3, new int[]{1, 2, 3, 1, 1, 3, 5, 1}));
            registry2.add(new Codeword(732, 3, new int[]{5, 3, 2, 2, 1, 1, 1, 2}));
            registry2.add(new Codeword(733, 3, new int[]{1, 3, 2, 2, 1, 1, 6, 1}));
            registry2.add(new Codeword(734, 3, new int[]{5, 2, 3, 1, 2, 1, 1, 2}));
            registry2.add(new Codeword(735, 3, new int[]{5, 3, 2, 2, 1, 2, 1, 1}));
            registry2.add(new Codeword(736, 3, new int[]{1, 2, 3, 1, 2, 1, 6, 1}));
            registry2.add(new Codeword(737, 3, new int[]{5, 2, 3, 1, 2, 2, 1, 1}));
            registry2.add(new Codeword(738, 3, new int[]{4, 4, 1, 3, 1, 1, 1, 2}));
            registry2.add(new Codeword(739, 3, new int[]{4, 3, 2, 2, 2, 1, 1, 2}));
            registry2.add(new Codeword(740, 3, new int[]{4, 4, 1, 3, 1, 2, 1, 1}));
            registry2.add(new Codeword(741, 3, new int[]{4, 2, 3, 1, 3, 1, 1, 2}));
            // 742 and 743 differ only in their second, third and fourth numbers (3,2,2 against
            // 2,3,1), and the one unit dropped there is made up by the fifth number rising from 2
            // to 3.
            registry2.add(new Codeword(742, 3, new int[]{4, 3, 2, 2, 2, 2, 1, 1}));
            registry2.add(new Codeword(743, 3, new int[]{4, 2, 3, 1, 3, 2, 1, 1}));
            registry2.add(new Codeword(744, 3, new int[]{3, 4, 1, 3, 2, 1, 1, 2}));
            registry2.add(new Codeword(745, 3, new int[]{3, 3, 2, 2, 3, 1, 1, 2}));
            registry2.add(new Codeword(746, 3, new int[]{3, 4, 1, 3, 2, 2, 1, 1}));
            registry2.add(new Codeword(747, 3, new int[]{3, 2, 3, 1, 4, 1, 1, 2}));
            registry2.add(new Codeword(748, 3, new int[]{3, 3, 2, 2, 3, 2, 1, 1}));
            registry2.add(new Codeword(749, 3, new int[]{3, 2, 3, 1, 4, 2, 1, 1}));
            registry2.add(new Codeword(750, 3, new int[]{2, 4, 1, 3, 3, 1, 1, 2}));
            registry2.add(new Codeword(751, 3, new int[]{2, 3, 2, 2, 4, 1, 1, 2}));
            registry2.add(new Codeword(752, 3, new int[]{2, 4, 1, 3, 3, 2, 1, 1}));
            registry2.add(new Codeword(753, 3, new int[]{2, 2, 3, 1, 5, 1, 1, 2}));
            registry2.add(new Codeword(754, 3, new int[]{2, 3, 2, 2, 4, 2, 1, 1}));
            registry2.add(new Codeword(755, 3, new int[]{2, 2, 3, 1, 5, 2, 1, 1}));
            registry2.add(new Codeword(756, 3, new int[]{1, 4, 1, 3, 4, 1, 1, 2}));
            registry2.add(new Codeword(757, 3, new int[]{1, 3, 2, 2, 5, 1, 1, 2}));
            registry2.add(new Codeword(758, 3, new int[]{1, 4, 1, 3, 4, 2, 1, 1}));
            registry2.add(new Codeword(759, 3, new int[]{1, 2, 3, 1, 6, 1, 1, 2}));
            registry2.add(new Codeword(760, 3, new int[]{1, 3, 2, 2, 5, 2, 1, 1}));
            registry2.add(new Codeword(761, 3, new int[]{1, 2, 3, 1, 6, 2, 1, 1}));
            // 762, 764, 766 and 767 share the opening 1,1,4,1,1 and differ only in their last
            // three numbers; going from 762 (1,4,4) to 764 (2,4,3), the sixth number rises by one
            // while the eighth falls by one, so the sum stays 17.
            registry2.add(new Codeword(762, 3, new int[]{1, 1, 4, 1, 1, 1, 4, 4}));
            registry2.add(new Codeword(763, 3, new int[]{2, 1, 4, 1, 1, 1, 5, 2}));
            registry2.add(new Codeword(764, 3, new int[]{1, 1, 4, 1, 1, 2, 4, 3}));
            registry2.add(new Codeword(765, 3, new int[]{2, 1, 4, 1, 1, 2, 5, 1}));
            registry2.add(new Codeword(766, 3, new int[]{1, 1, 4, 1, 1, 3, 4, 2}));

            registry2.add(new Codeword(767, 3, new int[]{1, 1, 4, 1, 1, 4, 4, 1}));
            registry2.add(new Codeword(768, 3, new int[]{6, 2, 3, 2, 1, 1, 1, 1}));
            registry2.add(new Codeword(769, 3, new int[]{1, 2, 3, 2, 1, 1, 5, 2}));

            registry2.add(new Codeword(770, 3, new int[]{6, 1, 4, 1, 2, 1, 1, 1}));
            registry2.add(new Codeword(771, 3, new int[]{1, 1, 4, 1, 2, 1, 5, 2}));

            registry2.add(new Codeword(772, 3, new int[]{1, 2, 3, 2, 1, 2, 5, 1}));
            registry2.add(new Codeword(773, 3, new int[]{1, 1, 4, 1, 2, 2, 5, 1}));

            // Every row from 774 to 791 ends in 1,1,1, so its first five numbers carry the
            // remaining 14; for 774 that is 5+3+2+3+1 = 14.
            registry2.add(new Codeword(774, 3, new int[]{5, 3, 2, 3, 1, 1, 1, 1}));
            registry2.add(new Codeword(775, 3, new int[]{5, 2, 3, 2, 2, 1, 1, 1}));
            registry2.add(new Codeword(776, 3, new int[]{5, 1, 4, 1, 3, 1, 1, 1}));
            registry2.add(new Codeword(777, 3, new int[]{4, 4, 1, 4, 1, 1, 1, 1}));
            registry2.add(new Codeword(778, 3, new int[]{4, 3, 2, 3, 2, 1, 1, 1}));
            registry2.add(new Codeword(779, 3, new int[]{4, 2, 3, 2, 3, 1, 1, 1}));
            registry2.add(new Codeword(780, 3, new int[]{4, 1, 4, 1, 4, 1, 1, 1}));
            registry2.add(new Codeword(781, 3, new int[]{3, 4, 1, 4, 2, 1, 1, 1}));

            registry2.add(new Codeword(782, 3, new int[]{3, 3, 2, 3, 3, 1, 1, 1}));
            registry2.add(new Codeword(783, 3, new int[]{3, 2, 3, 2, 4, 1, 1, 1}));
            registry2.add(new Codeword(784, 3, new int[]{3, 1, 4, 1, 5, 1, 1, 1}));
            registry2.add(new Codeword(785, 3, new int[]{2, 4, 1, 4, 3, 1, 1, 1}));
            registry2.add(new Codeword(786, 3, new int[]{2, 3, 2, 3, 4, 1, 1, 1}));
            registry2.add(new Codeword(787, 3, new int[]{2, 2, 3, 2, 5, 1, 1, 1}));
            registry2.add(new Codeword(788, 3, new int[]{2, 1, 4, 1, 6, 1, 1, 1}));
            registry2.add(new Codeword(789, 3, new int[]{1, 4, 1, 4, 4, 1, 1, 1}));
            registry2.add(new Codeword(790, 3, new int[]{1, 3, 2, 3, 5, 1, 1, 1}));
            registry2.add(new Codeword(791, 3, new int[]{1, 2, 3, 2, 6, 1, 1, 1}));
            // 792 opens with the same 1,1,4 seen at 762 and totals 1+1+4+2+1+1+4+3 = 17.
            registry2.add(new Codeword(792, 3, new int[]{1, 1, 4, 2, 1, 1, 4, 3}));
            registry2.add(new Codeword(793, 3, new int[]{2, 1, 4, 2, 1, 1, 5, 1}));
            registry2.add(new Codeword(794, 3, new int[]{1, 1, 4, 2, 1, 2, 4, 2}));
            registry2.add(new Codeword(795, 3, new int[]{1, 1, 4, 2, 1, 3, 4, 1}));
            registry2.add(new Codeword(796, 3, new int[]{1, 2, 3, 3, 1, 1, 5, 1}));
            registry2.add(new Codeword(797, 3, new int[]{1, 1, 4, 2, 2, 1, 5, 1}));
            registry2.add(new Codeword(798, 3, new int[]{1, 1, 4, 3, 1, 1, 4, 2}));
            // 799 closes the run; its numbers 1,1,4,3,1,2,4,1 also total 17.
            registry2.add(new Codeword(799, 3, new int[]{1, 1, 4, 3, 1, 2, 4, 1}));
        }

    }

}
