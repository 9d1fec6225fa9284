/*
 * Fills a codeword table from a fixed list of registration calls. A nested builder holds a table
 * reference, and two methods push Codeword objects into it: one covers values 800 through 899 and
 * the other 900 through 928. Each call pairs a codeword value with the group number 3 and an
 * eight-element array of widths, and the values rise by one from call to call. The builder never
 * creates the table itself, so its table field must be assigned before either method runs. A
 * public constant sits beside the builder for other code to read.
 */
package com.belvovio.signature.internal.core.barcode.engine.internal.tables;

/**
 * Repository of codeword pattern tables.
 * <p/>
 * Each entry holds a codeword value, a group number and a pattern array of eight widths.
 */
public class PatternTables {
    /**
     * This is static final with a constant initializer, so the value 6 is a compile-time constant
     * that the compiler copies into any class reading PatternTables.blockSize; changing it means
     * recompiling those readers as well. Neither registration method below reads it.
     */
    public static final int blockSize = 6;

    /**
     * A static class to build the big table
     */
    private static class TableBuilder {

        /**
         * Starts out null, and the registration methods only dereference it and never assign it. A
         * caller must set it to a CodewordTable before calling either method, or the first
         * table.add throws a NullPointerException. Both methods add into this same object, so
         * running both makes 129 add calls: 100 for 800 to 899 and 29 for 900 to 928.
         */
        public CodewordTable table = null;

        /**
         * Registers codewords 800 to 899.
         */
        private void registerEntries800To899() {
            // Each entry gets a freshly created int array, so no two codewords share a width array
            // and changing one row cannot affect another. The eight widths here add up to 17
            // (1+1+4+4+1+1+4+1). Entry 836 (6+3+3+1+1+1+1+1) and entry 928 (1+2+6+2+1+2+2+1) give
            // the same total, so after editing a row it is worth comparing its sum with its
            // neighbours'.
            table.add(new Codeword(800, 3, new int[]{1, 1, 4, 4, 1, 1, 4, 1}));
            // Group 3 is passed on every call in both methods, so this builder only adds entries
            // carrying that group number. The first argument rises by exactly one per call, which
            // keeps the table's insertion order equal to codeword order.
            table.add(new Codeword(801, 3, new int[]{4, 5, 1, 1, 1, 1, 1, 3}));
            table.add(new Codeword(802, 3, new int[]{4, 5, 1, 1, 1, 2, 1, 2}));
            table.add(new Codeword(803, 3, new int[]{4, 5, 1, 1, 1, 3, 1, 1}));
            table.add(new Codeword(804, 3, new int[]{3, 5, 1, 1, 2, 1, 1, 3}));
            table.add(new Codeword(805, 3, new int[]{4, 5, 1, 1, 2, 1, 2, 1}));

            // The blank lines between runs of calls only split the listing visually. The entries
            // keep going into the same table in plain call order, so moving or removing a blank
            // line changes nothing.
            table.add(new Codeword(806, 3, new int[]{3, 5, 1, 1, 2, 2, 1, 2}));
            table.add(new Codeword(807, 3, new int[]{3, 5, 1, 1, 2, 3, 1, 1}));
            table.add(new Codeword(808, 3, new int[]{2, 5, 1, 1, 3, 1, 1, 3}));
            table.add(new Codeword(809, 3, new int[]{3, 5, 1, 1, 3, 1, 2, 1}));
            table.add(new Codeword(810, 3, new int[]{2, 5, 1, 1, 3, 2, 1, 2}));
            table.add(new Codeword(811, 3, new int[]{2, 5, 1, 1, 3, 3, 1, 1}));
            table.add(new Codeword(812, 3, new int[]{1, 5, 1, 1, 4, 1, 1, 3}));
            table.add(new Codeword(813, 3, new int[]{2, 5, 1, 1, 4, 1, 2, 1}));
            table.add(new Codeword(814, 3, new int[]{1, 5, 1, 1, 4, 2, 1, 2}));
            table.add(new Codeword(815, 3, new int[]{1, 5, 1, 1, 4, 3, 1, 1}));
            table.add(new Codeword(816, 3, new int[]{1, 5, 1, 1, 5, 1, 2, 1}));
            table.add(new Codeword(817, 3, new int[]{5, 4, 2, 1, 1, 1, 1, 2}));
            table.add(new Codeword(818, 3, new int[]{1, 4, 2, 1, 1, 1, 6, 1}));
            table.add(new Codeword(819, 3, new int[]{5, 4, 2, 1, 1, 2, 1, 1}));
            table.add(new Codeword(820, 3, new int[]{4, 5, 1, 2, 1, 1, 1, 2}));
            table.add(new Codeword(821, 3, new int[]{4, 4, 2, 1, 2, 1, 1, 2}));
            table.add(new Codeword(822, 3, new int[]{4, 5, 1, 2, 1, 2, 1, 1}));

            table.add(new Codeword(823, 3, new int[]{4, 4, 2, 1, 2, 2, 1, 1}));
            table.add(new Codeword(824, 3, new int[]{3, 5, 1, 2, 2, 1, 1, 2}));
            table.add(new Codeword(825, 3, new int[]{3, 4, 2, 1, 3, 1, 1, 2}));
            table.add(new Codeword(826, 3, new int[]{3, 5, 1, 2, 2, 2, 1, 1}));
            table.add(new Codeword(827, 3, new int[]{3, 4, 2, 1, 3, 2, 1, 1}));
            table.add(new Codeword(828, 3, new int[]{2, 5, 1, 2, 3, 1, 1, 2}));
            table.add(new Codeword(829, 3, new int[]{2, 4, 2, 1, 4, 1, 1, 2}));
            table.add(new Codeword(830, 3, new int[]{2, 5, 1, 2, 3, 2, 1, 1}));
            table.add(new Codeword(831, 3, new int[]{2, 4, 2, 1, 4, 2, 1, 1}));
            table.add(new Codeword(832, 3, new int[]{1, 5, 1, 2, 4, 1, 1, 2}));
            table.add(new Codeword(833, 3, new int[]{1, 4, 2, 1, 5, 1, 1, 2}));
            table.add(new Codeword(834, 3, new int[]{1, 5, 1, 2, 4, 2, 1, 1}));
            table.add(new Codeword(835, 3, new int[]{1, 4, 2, 1, 5, 2, 1, 1}));
            // Rows keep the same shape throughout: exactly eight widths, each at least 1. In this
            // row the largest width, 6, comes first, whereas in entry 852 it sits fifth; the order
            // of widths inside the array is part of the data and must not be re-sorted.
            table.add(new Codeword(836, 3, new int[]{6, 3, 3, 1, 1, 1, 1, 1}));

            table.add(new Codeword(837, 3, new int[]{1, 3, 3, 1, 1, 1, 5, 2}));
            table.add(new Codeword(838, 3, new int[]{1, 3, 3, 1, 1, 2, 5, 1}));
            table.add(new Codeword(839, 3, new int[]{5, 4, 2, 2, 1, 1, 1, 1}));
            table.add(new Codeword(840, 3, new int[]{5, 3, 3, 1, 2, 1, 1, 1}));
            table.add(new Codeword(841, 3, new int[]{4, 5, 1, 3, 1, 1, 1, 1}));
            table.add(new Codeword(842, 3, new int[]{4, 4, 2, 2, 2, 1, 1, 1}));
            table.add(new Codeword(843, 3, new int[]{4, 3, 3, 1, 3, 1, 1, 1}));
            table.add(new Codeword(844, 3, new int[]{3, 5, 1, 3, 2, 1, 1, 1}));
            table.add(new Codeword(845, 3, new int[]{3, 4, 2, 2, 3, 1, 1, 1}));
            table.add(new Codeword(846, 3, new int[]{3, 3, 3, 1, 4, 1, 1, 1}));

            table.add(new Codeword(847, 3, new int[]{2, 5, 1, 3, 3, 1, 1, 1}));
            table.add(new Codeword(848, 3, new int[]{2, 4, 2, 2, 4, 1, 1, 1}));
            table.add(new Codeword(849, 3, new int[]{2, 3, 3, 1, 5, 1, 1, 1}));
            table.add(new Codeword(850, 3, new int[]{1, 5, 1, 3, 4, 1, 1, 1}));
            table.add(new Codeword(851, 3, new int[]{1, 4, 2, 2, 5, 1, 1, 1}));
            table.add(new Codeword(852, 3, new int[]{1, 3, 3, 1, 6, 1, 1, 1}));

            table.add(new Codeword(853, 3, new int[]{1, 2, 4, 1, 1, 1, 4, 3}));
            table.add(new Codeword(854, 3, new int[]{2, 2, 4, 1, 1, 1, 5, 1}));
            table.add(new Codeword(855, 3, new int[]{1, 2, 4, 1, 1, 2, 4, 2}));
            table.add(new Codeword(856, 3, new int[]{1, 2, 4, 1, 1, 3, 4, 1}));
            table.add(new Codeword(857, 3, new int[]{1, 3, 3, 2, 1, 1, 5, 1}));
            table.add(new Codeword(858, 3, new int[]{1, 2, 4, 1, 2, 1, 5, 1}));

            table.add(new Codeword(859, 3, new int[]{1, 1, 5, 1, 1, 1, 3, 4}));
            table.add(new Codeword(860, 3, new int[]{2, 1, 5, 1, 1, 1, 4, 2}));
            table.add(new Codeword(861, 3, new int[]{1, 1, 5, 1, 1, 2, 3, 3}));
            table.add(new Codeword(862, 3, new int[]{2, 1, 5, 1, 1, 2, 4, 1}));
            table.add(new Codeword(863, 3, new int[]{1, 1, 5, 1, 1, 3, 3, 2}));

            table.add(new Codeword(864, 3, new int[]{1, 1, 5, 1, 1, 4, 3, 1}));
            table.add(new Codeword(865, 3, new int[]{1, 2, 4, 2, 1, 1, 4, 2}));
            table.add(new Codeword(866, 3, new int[]{1, 1, 5, 1, 2, 1, 4, 2}));
            table.add(new Codeword(867, 3, new int[]{1, 2, 4, 2, 1, 2, 4, 1}));
            table.add(new Codeword(868, 3, new int[]{1, 1, 5, 1, 2, 2, 4, 1}));

            table.add(new Codeword(869, 3, new int[]{1, 1, 5, 2, 1, 1, 3, 3}));
            table.add(new Codeword(870, 3, new int[]{2, 1, 5, 2, 1, 1, 4, 1}));
            table.add(new Codeword(871, 3, new int[]{1, 1, 5, 2, 1, 2, 3, 2}));
            table.add(new Codeword(872, 3, new int[]{1, 1, 5, 2, 1, 3, 3, 1}));
            table.add(new Codeword(873, 3, new int[]{1, 2, 4, 3, 1, 1, 4, 1}));

            table.add(new Codeword(874, 3, new int[]{1, 1, 5, 2, 2, 1, 4, 1}));
            table.add(new Codeword(875, 3, new int[]{1, 1, 5, 3, 1, 1, 3, 2}));
            table.add(new Codeword(876, 3, new int[]{1, 1, 5, 3, 1, 2, 3, 1}));
            table.add(new Codeword(877, 3, new int[]{1, 1, 5, 4, 1, 1, 3, 1}));
            table.add(new Codeword(878, 3, new int[]{3, 6, 1, 1, 2, 1, 1, 2}));

            table.add(new Codeword(879, 3, new int[]{3, 6, 1, 1, 2, 2, 1, 1}));
            table.add(new Codeword(880, 3, new int[]{2, 6, 1, 1, 3, 1, 1, 2}));
            table.add(new Codeword(881, 3, new int[]{2, 6, 1, 1, 3, 2, 1, 1}));
            table.add(new Codeword(882, 3, new int[]{1, 6, 1, 1, 4, 1, 1, 2}));
            table.add(new Codeword(883, 3, new int[]{1, 6, 1, 1, 4, 2, 1, 1}));
            table.add(new Codeword(884, 3, new int[]{4, 5, 2, 1, 2, 1, 1, 1}));
            table.add(new Codeword(885, 3, new int[]{3, 6, 1, 2, 2, 1, 1, 1}));
            table.add(new Codeword(886, 3, new int[]{3, 5, 2, 1, 3, 1, 1, 1}));
            table.add(new Codeword(887, 3, new int[]{2, 6, 1, 2, 3, 1, 1, 1}));
            table.add(new Codeword(888, 3, new int[]{2, 5, 2, 1, 4, 1, 1, 1}));
            table.add(new Codeword(889, 3, new int[]{1, 6, 1, 2, 4, 1, 1, 1}));
            table.add(new Codeword(890, 3, new int[]{1, 5, 2, 1, 5, 1, 1, 1}));

            table.add(new Codeword(891, 3, new int[]{1, 4, 3, 1, 1, 1, 5, 1}));
            table.add(new Codeword(892, 3, new int[]{1, 3, 4, 1, 1, 1, 4, 2}));
            table.add(new Codeword(893, 3, new int[]{1, 3, 4, 1, 1, 2, 4, 1}));

            table.add(new Codeword(894, 3, new int[]{1, 2, 5, 1, 1, 1, 3, 3}));
            table.add(new Codeword(895, 3, new int[]{2, 2, 5, 1, 1, 1, 4, 1}));
            table.add(new Codeword(896, 3, new int[]{1, 2, 5, 1, 1, 2, 3, 2}));
            table.add(new Codeword(897, 3, new int[]{1, 2, 5, 1, 1, 3, 3, 1}));
            table.add(new Codeword(898, 3, new int[]{1, 3, 4, 2, 1, 1, 4, 1}));
            // Codeword 899 is the last value this method adds. The next value, 900, opens the
            // second method, so together the two methods cover 800 to 928 with no gap and no
            // repeated value.
            table.add(new Codeword(899, 3, new int[]{1, 2, 5, 1, 2, 1, 4, 1}));
        }

        /**
         * Registers codewords 900 to 928.
         */
        private void registerEntries900To928() {
            // Continues straight on from 899 with the same group number 3, adding 29 consecutive
            // entries from 900 through 928. It uses the same table field as the first method, so
            // the same non-null precondition applies.
            table.add(new Codeword(900, 3, new int[]{1, 1, 6, 1, 1, 1, 2, 4}));
            table.add(new Codeword(901, 3, new int[]{2, 1, 6, 1, 1, 1, 3, 2}));
            table.add(new Codeword(902, 3, new int[]{1, 1, 6, 1, 1, 2, 2, 3}));
            table.add(new Codeword(903, 3, new int[]{2, 1, 6, 1, 1, 2, 3, 1}));
            table.add(new Codeword(904, 3, new int[]{1, 1, 6, 1, 1, 3, 2, 2}));

            table.add(new Codeword(905, 3, new int[]{1, 1, 6, 1, 1, 4, 2, 1}));
            table.add(new Codeword(906, 3, new int[]{1, 2, 5, 2, 1, 1, 3, 2}));
            table.add(new Codeword(907, 3, new int[]{1, 1, 6, 1, 2, 1, 3, 2}));
            table.add(new Codeword(908, 3, new int[]{1, 2, 5, 2, 1, 2, 3, 1}));
            table.add(new Codeword(909, 3, new int[]{1, 1, 6, 1, 2, 2, 3, 1}));


            table.add(new Codeword(910, 3, new int[]{1, 1, 6, 2, 1, 1, 2, 3}));
            table.add(new Codeword(911, 3, new int[]{2, 1, 6, 2, 1, 1, 3, 1}));

            table.add(new Codeword(912, 3, new int[]{1, 1, 6, 2, 1, 2, 2, 2}));
            table.add(new Codeword(913, 3, new int[]{1, 1, 6, 2, 1, 3, 2, 1}));
            table.add(new Codeword(914, 3, new int[]{1, 2, 5, 3, 1, 1, 3, 1}));


            table.add(new Codeword(915, 3, new int[]{1, 1, 6, 2, 2, 1, 3, 1}));
            table.add(new Codeword(916, 3, new int[]{1, 1, 6, 3, 1, 1, 2, 2}));
            table.add(new Codeword(917, 3, new int[]{1, 1, 6, 3, 1, 2, 2, 1}));
            table.add(new Codeword(918, 3, new int[]{1, 4, 4, 1, 1, 1, 4, 1}));

            table.add(new Codeword(919, 3, new int[]{1, 3, 5, 1, 1, 1, 3, 2}));

            table.add(new Codeword(920, 3, new int[]{1, 3, 5, 1, 1, 2, 3, 1}));
            table.add(new Codeword(921, 3, new int[]{1, 2, 6, 1, 1, 1, 2, 3}));

            table.add(new Codeword(922, 3, new int[]{2, 2, 6, 1, 1, 1, 3, 1}));
            table.add(new Codeword(923, 3, new int[]{1, 2, 6, 1, 1, 2, 2, 2}));
            table.add(new Codeword(924, 3, new int[]{1, 2, 6, 1, 1, 3, 2, 1}));

            table.add(new Codeword(925, 3, new int[]{1, 3, 5, 2, 1, 1, 3, 1}));
            table.add(new Codeword(926, 3, new int[]{1, 2, 6, 1, 2, 1, 3, 1}));

            table.add(new Codeword(927, 3, new int[]{1, 2, 6, 2, 1, 1, 2, 2}));
            // 928 is the highest codeword value registered by either method; nothing above it is
            // added here.
            table.add(new Codeword(928, 3, new int[]{1, 2, 6, 2, 1, 2, 2, 1}));
        }
    }
}
