/*
 * Builds fixed lookup tables for a barcode engine inside private nested classes, plus one public
 * comparator. WidthTable and CodeTableLoader each fill a list of 34 rows. Both lists use the same
 * first two numbers in the same order, so index i in one lines up with index i in the other.
 * PatternSets fills 104 six-element width patterns, two for each value from 1 to 52, and then
 * splits them by getRow() into two smaller tables. Each builder does all its work in its
 * constructor, so its lists are complete as soon as an instance exists. EntryComparator orders
 * Dimensions objects by width and then by data count.
 */
package com.belvovio.signature.internal.engine.barcode.core.internal.tables;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Comparator;

// Lookup tables of row layouts, row dimensions and width patterns.
public class PatternTables {
    /**
     * Created once, when PatternTables is first initialized, and shared by every user of the
     * class.
     */
    private static final TableBuilder LOADER = new TableBuilder();

    /**
     * This is a compile-time constant, so Java inlines 21 into any class that reads it. Changing
     * it means recompiling those classes, not only this one.
     */
    public static final int LENGTH_A = 21;

    /**
     * Builds 34 ClusterLayout rows whose first value runs from 1 to 4. Rows starting with 1 or 2
     * carry two start/end pairs after the second value, and rows starting with 3 or 4 carry three.
     */
    private static class WidthTable {
        /**
         * Stays null only until the constructor's populate call has run.
         */
        public GenericList<ClusterLayout> entries = null;

        public WidthTable() {
            // Filling the list in the constructor means a caller never sees an empty or null table
            // after construction.
            populate();
        }

        private void populate() {
            // A fresh list is made on each call, so calling populate a second time replaces the
            // rows instead of appending duplicates.
            entries = new GenericList<ClusterLayout>();
            // In every row of this table, each start/end pair covers exactly the second value's
            // count of numbers in the range 1 to 52. For example, 1 to 11 covers 11 numbers and 9
            // to 19 also covers 11.
            entries.append(new ClusterLayout(1, 11, 1, 11, 9, 19));
            entries.append(new ClusterLayout(1, 14, 8, 21, 8, 21));
            entries.append(new ClusterLayout(1, 17, 36, 52, 36, 52));
            entries.append(new ClusterLayout(1, 20, 19, 38, 19, 38));
            entries.append(new ClusterLayout(1, 24, 9, 32, 17, 40));
            // When the end is smaller than the start, the range wraps past 52 back to 1. Here 33
            // to 8 covers 20 numbers (33 to 52) plus 8 (1 to 8), which is 28 and matches the
            // second value.
            entries.append(new ClusterLayout(1, 28, 25, 52, 33, 8));
            entries.append(new ClusterLayout(2, 8, 1, 8, 1, 8));
            // The group-2 rows for 11, 14, 17 and 20 repeat the pairs of the group-1 rows with the
            // same second value. The rows for 23 and 26 have no group-1 counterpart.
            entries.append(new ClusterLayout(2, 11, 1, 11, 9, 19));
            entries.append(new ClusterLayout(2, 14, 8, 21, 8, 21));
            entries.append(new ClusterLayout(2, 17, 36, 52, 36, 52));
            entries.append(new ClusterLayout(2, 20, 19, 38, 19, 38));
            entries.append(new ClusterLayout(2, 23, 9, 31, 17, 39));
            entries.append(new ClusterLayout(2, 26, 27, 52, 35, 8));
            // From here on each row has three pairs, and each pair still spans the second value.
            // For example, 1 to 6 covers 6 numbers, three times.
            entries.append(new ClusterLayout(3, 6, 1, 6, 1, 6, 1, 6));
            entries.append(new ClusterLayout(3, 8, 7, 14, 7, 14, 7, 14));
            entries.append(new ClusterLayout(3, 10, 15, 24, 15, 24, 15, 24));
            entries.append(new ClusterLayout(3, 12, 25, 36, 25, 36, 25, 36));
            entries.append(new ClusterLayout(3, 15, 37, 51, 37, 51, 37, 51));
            entries.append(new ClusterLayout(3, 20, 1, 20, 33, 52, 17, 36));
            entries.append(new ClusterLayout(3, 26, 1, 26, 17, 42, 9, 34));
            // Two of the three pairs here wrap. 37 to 16 covers 16 + 16 = 32, and 29 to 8 covers
            // 24 + 8 = 32.
            entries.append(new ClusterLayout(3, 32, 21, 52, 37, 16, 29, 8));
            entries.append(new ClusterLayout(3, 38, 15, 52, 47, 32, 31, 16));
            entries.append(new ClusterLayout(3, 44, 1, 44, 49, 40, 25, 16));
            // This is the only group-4 row with no group-3 match. The rows that follow repeat the
            // group-3 rows above them, pair for pair.
            entries.append(new ClusterLayout(4, 4, 47, 50, 43, 46, 19, 22));
            entries.append(new ClusterLayout(4, 6, 1, 6, 1, 6, 1, 6));
            entries.append(new ClusterLayout(4, 8, 7, 14, 7, 14, 7, 14));
            entries.append(new ClusterLayout(4, 10, 15, 24, 15, 24, 15, 24));
            entries.append(new ClusterLayout(4, 12, 25, 36, 25, 36, 25, 36));
            entries.append(new ClusterLayout(4, 15, 37, 51, 37, 51, 37, 51));
            entries.append(new ClusterLayout(4, 20, 1, 20, 33, 52, 17, 36));
            entries.append(new ClusterLayout(4, 26, 1, 26, 17, 42, 9, 34));
            entries.append(new ClusterLayout(4, 32, 21, 52, 37, 16, 29, 8));
            entries.append(new ClusterLayout(4, 38, 15, 52, 47, 32, 31, 16));
            entries.append(new ClusterLayout(4, 44, 1, 44, 49, 40, 25, 16));
        }
    }

    /**
     * Builds 34 Dimensions rows whose first two numbers match WidthTable's rows in the same order.
     * Any row added or removed in one table must be added or removed in the other to keep the
     * indexes aligned.
     */
    private static class CodeTableLoader {
        public GenericList<Dimensions> entries = null;

        public CodeTableLoader() {
            // As with WidthTable, the list is complete before the constructor returns.
            populate();
        }

        private void populate() {
            entries = new GenericList<Dimensions>();
            // Group-1 rows have a third value of 7 or 8, and group-2 rows have third values from 8
            // to 15. Neither follows a single formula from the second value.
            entries.append(new Dimensions(1, 11, 7));
            entries.append(new Dimensions(1, 14, 7));
            entries.append(new Dimensions(1, 17, 7));
            entries.append(new Dimensions(1, 20, 8));
            entries.append(new Dimensions(1, 24, 8));
            entries.append(new Dimensions(1, 28, 8));
            entries.append(new Dimensions(2, 8, 8));
            entries.append(new Dimensions(2, 11, 9));
            entries.append(new Dimensions(2, 14, 9));
            entries.append(new Dimensions(2, 17, 10));
            entries.append(new Dimensions(2, 20, 11));
            entries.append(new Dimensions(2, 23, 13));
            entries.append(new Dimensions(2, 26, 15));
            // For group 3, the third value is always the second value plus 6. For example, 15
            // gives 21 and 44 gives 50.
            entries.append(new Dimensions(3, 6, 12));
            entries.append(new Dimensions(3, 8, 14));
            entries.append(new Dimensions(3, 10, 16));
            entries.append(new Dimensions(3, 12, 18));
            entries.append(new Dimensions(3, 15, 21));
            entries.append(new Dimensions(3, 20, 26));
            entries.append(new Dimensions(3, 26, 32));
            entries.append(new Dimensions(3, 32, 38));
            entries.append(new Dimensions(3, 38, 44));
            entries.append(new Dimensions(3, 44, 50));
            // This group-4 row adds 4 (4 gives 8). Every later group-4 row adds 6, like group 3.
            entries.append(new Dimensions(4, 4, 8));
            entries.append(new Dimensions(4, 6, 12));
            entries.append(new Dimensions(4, 8, 14));
            entries.append(new Dimensions(4, 10, 16));
            entries.append(new Dimensions(4, 12, 18));
            entries.append(new Dimensions(4, 15, 21));
            entries.append(new Dimensions(4, 20, 26));
            entries.append(new Dimensions(4, 26, 32));
            entries.append(new Dimensions(4, 32, 38));
            entries.append(new Dimensions(4, 38, 44));
            entries.append(new Dimensions(4, 44, 50));
        }
    }

    /**
     * Implements the raw Comparator type, so compare receives plain Objects and casts them itself.
     * Any sort that uses it must therefore hold only Dimensions.
     */
    public static class EntryComparator implements Comparator {

        /**
         * Returns only -1, 0 or 1, using comparisons rather than subtraction. For example, widths
         * 12 and 10 give 1. Equal widths fall through to data counts, and if those are also equal
         * the entries compare as 0.
         */
        public int compareEntries(Dimensions x, Dimensions y) {
            // Order by width first
            int direction =  (x.getWidth() > y.getWidth()) ? 1:
                    (x.getWidth() == y.getWidth()) ? 0:-1;
            // The second key is consulted only on a width tie, so data count never overrides a
            // width difference.
            if (direction == 0) {
                // Same width; order by data count
                direction = (x.getDataCount() > y.getDataCount()) ? 1:
                        (x.getDataCount() == y.getDataCount()) ? 0:-1;
            }
            return direction;
        }
        @Override
        public int compare(Object x, Object y) {
            // Passing anything other than a Dimensions throws ClassCastException here. A null
            // argument throws NullPointerException when getWidth is called on it.
            return compareEntries((Dimensions) x, (Dimensions) y);
        }
    }

    /**
     * Holds one combined pattern table and two tables filtered from it, all filled during
     * construction.
     */
    private static class PatternSets {
        /**
         * Lists every pattern, both parities of each value, in value order.
         */
        public RowPatternTable allPatterns = null;
        /**
         * Holds the patterns for which getRow() returned 0, in the order allPatterns yields them.
         */
        public RowPatternTable parityZero = null;
        /**
         * Holds the patterns for which getRow() returned 1.
         */
        public RowPatternTable parityOne = null;

        public PatternSets() {
            populate();
        }

        private void populate() {
            allPatterns = new RowPatternTable();    // 52 values * 2 parities each = 104 patterns
            // Each entry lists six widths. This first one sums to 2+2+1+3+1+1 = 10. Throughout
            // this table, every parity-1 entry starts with a width of 1 and every parity-0 entry
            // starts with 2 or more.
            allPatterns.append(new WidthPattern(1,  0, new int[] { 2, 2, 1, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(1,  1, new int[] { 1, 1, 2, 2, 3, 1 } ));
            allPatterns.append(new WidthPattern(2,  0, new int[] { 3, 1, 1, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(2,  1, new int[] { 1, 2, 1, 2, 3, 1 } ));
            allPatterns.append(new WidthPattern(3,  0, new int[] { 3, 1, 2, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(3,  1, new int[] { 1, 2, 2, 1, 3, 1 } ));
            allPatterns.append(new WidthPattern(4,  0, new int[] { 2, 2, 2, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(4,  1, new int[] { 1, 3, 1, 1, 3, 1 } ));
            allPatterns.append(new WidthPattern(5,  0, new int[] { 2, 1, 3, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(5,  1, new int[] { 1, 3, 1, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(6,  0, new int[] { 2, 1, 4, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(6,  1, new int[] { 1, 3, 2, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(7,  0, new int[] { 2, 2, 3, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(7,  1, new int[] { 1, 4, 1, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(8,  0, new int[] { 3, 1, 3, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(8,  1, new int[] { 1, 4, 1, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(9,  0, new int[] { 3, 2, 2, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(9,  1, new int[] { 1, 4, 2, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(10, 0, new int[] { 4, 1, 2, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(10, 1, new int[] { 1, 3, 3, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(11, 0, new int[] { 4, 2, 1, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(11, 1, new int[] { 1, 3, 2, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(12, 0, new int[] { 3, 3, 1, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(12, 1, new int[] { 1, 3, 1, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(13, 0, new int[] { 2, 4, 1, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(13, 1, new int[] { 1, 2, 2, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(14, 0, new int[] { 2, 3, 2, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(14, 1, new int[] { 1, 2, 3, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(15, 0, new int[] { 2, 3, 1, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(15, 1, new int[] { 1, 2, 4, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(16, 0, new int[] { 3, 2, 1, 2, 1, 1 } ));
            // This is the only entry with a width of 5.
            allPatterns.append(new WidthPattern(16, 1, new int[] { 1, 1, 5, 1, 1, 1 } ));
            allPatterns.append(new WidthPattern(17, 0, new int[] { 4, 1, 1, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(17, 1, new int[] { 1, 1, 4, 2, 1, 1 } ));
            allPatterns.append(new WidthPattern(18, 0, new int[] { 4, 1, 1, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(18, 1, new int[] { 1, 1, 4, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(19, 0, new int[] { 4, 1, 1, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(19, 1, new int[] { 1, 2, 3, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(20, 0, new int[] { 3, 2, 1, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(20, 1, new int[] { 1, 2, 3, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(21, 0, new int[] { 3, 1, 2, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(21, 1, new int[] { 1, 2, 2, 2, 1, 2 } ));
            allPatterns.append(new WidthPattern(22, 0, new int[] { 3, 1, 1, 2, 1, 2 } ));
            allPatterns.append(new WidthPattern(22, 1, new int[] { 1, 2, 2, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(23, 0, new int[] { 3, 1, 1, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(23, 1, new int[] { 1, 2, 1, 3, 2, 1 } ));
            allPatterns.append(new WidthPattern(24, 0, new int[] { 3, 1, 1, 1, 3, 1 } ));
            allPatterns.append(new WidthPattern(24, 1, new int[] { 1, 2, 1, 4, 1, 1 } ));
            allPatterns.append(new WidthPattern(25, 0, new int[] { 3, 1, 1, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(25, 1, new int[] { 1, 1, 2, 4, 1, 1 } ));
            allPatterns.append(new WidthPattern(26, 0, new int[] { 3, 1, 1, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(26, 1, new int[] { 1, 1, 3, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(27, 0, new int[] { 2, 2, 1, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(27, 1, new int[] { 1, 1, 3, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(28, 0, new int[] { 2, 2, 1, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(28, 1, new int[] { 1, 1, 3, 2, 1, 2 } ));
            allPatterns.append(new WidthPattern(29, 0, new int[] { 2, 2, 1, 1, 3, 1 } ));
            allPatterns.append(new WidthPattern(29, 1, new int[] { 1, 1, 3, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(30, 0, new int[] { 2, 2, 1, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(30, 1, new int[] { 1, 2, 2, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(31, 0, new int[] { 2, 2, 2, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(31, 1, new int[] { 1, 3, 1, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(32, 0, new int[] { 3, 1, 2, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(32, 1, new int[] { 1, 3, 1, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(33, 0, new int[] { 3, 2, 1, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(33, 1, new int[] { 1, 2, 2, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(34, 0, new int[] { 2, 3, 1, 1, 2, 1 } ));
            allPatterns.append(new WidthPattern(34, 1, new int[] { 1, 1, 3, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(35, 0, new int[] { 2, 3, 1, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(35, 1, new int[] { 1, 1, 2, 2, 1, 3 } ));
            allPatterns.append(new WidthPattern(36, 0, new int[] { 2, 2, 2, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(36, 1, new int[] { 1, 1, 2, 2, 2, 2 } ));
            allPatterns.append(new WidthPattern(37, 0, new int[] { 2, 1, 3, 1, 1, 2 } ));
            allPatterns.append(new WidthPattern(37, 1, new int[] { 1, 1, 2, 3, 1, 2 } ));
            allPatterns.append(new WidthPattern(38, 0, new int[] { 2, 1, 2, 2, 1, 2 } ));
            allPatterns.append(new WidthPattern(38, 1, new int[] { 1, 1, 2, 3, 2, 1 } ));
            allPatterns.append(new WidthPattern(39, 0, new int[] { 2, 1, 2, 2, 2, 1 } ));
            allPatterns.append(new WidthPattern(39, 1, new int[] { 1, 1, 1, 4, 2, 1 } ));
            allPatterns.append(new WidthPattern(40, 0, new int[] { 2, 1, 2, 1, 3, 1 } ));
            allPatterns.append(new WidthPattern(40, 1, new int[] { 1, 1, 1, 3, 3, 1 } ));
            allPatterns.append(new WidthPattern(41, 0, new int[] { 2, 1, 2, 1, 2, 2 } ));
            allPatterns.append(new WidthPattern(41, 1, new int[] { 1, 1, 1, 3, 2, 2 } ));
            allPatterns.append(new WidthPattern(42, 0, new int[] { 2, 1, 2, 1, 1, 3 } ));
            allPatterns.append(new WidthPattern(42, 1, new int[] { 1, 1, 1, 2, 3, 2 } ));
            allPatterns.append(new WidthPattern(43, 0, new int[] { 2, 1, 1, 2, 1, 3 } ));
            allPatterns.append(new WidthPattern(43, 1, new int[] { 1, 1, 1, 2, 2, 3 } ));
            allPatterns.append(new WidthPattern(44, 0, new int[] { 2, 1, 1, 1, 2, 3 } ));
            allPatterns.append(new WidthPattern(44, 1, new int[] { 1, 1, 1, 1, 3, 3 } ));
            allPatterns.append(new WidthPattern(45, 0, new int[] { 2, 1, 1, 1, 3, 2 } ));
            allPatterns.append(new WidthPattern(45, 1, new int[] { 1, 1, 1, 1, 2, 4 } ));
            allPatterns.append(new WidthPattern(46, 0, new int[] { 2, 1, 1, 1, 4, 1 } ));
            allPatterns.append(new WidthPattern(46, 1, new int[] { 1, 1, 1, 2, 1, 4 } ));
            allPatterns.append(new WidthPattern(47, 0, new int[] { 2, 1, 1, 2, 3, 1 } ));
            allPatterns.append(new WidthPattern(47, 1, new int[] { 1, 1, 2, 1, 1, 4 } ));
            allPatterns.append(new WidthPattern(48, 0, new int[] { 2, 1, 1, 2, 2, 2 } ));
            allPatterns.append(new WidthPattern(48, 1, new int[] { 1, 2, 1, 1, 1, 4 } ));
            allPatterns.append(new WidthPattern(49, 0, new int[] { 2, 1, 1, 3, 1, 2 } ));
            allPatterns.append(new WidthPattern(49, 1, new int[] { 1, 2, 1, 1, 2, 3 } ));
            allPatterns.append(new WidthPattern(50, 0, new int[] { 2, 1, 1, 3, 2, 1 } ));
            allPatterns.append(new WidthPattern(50, 1, new int[] { 1, 2, 1, 1, 3, 2 } ));
            allPatterns.append(new WidthPattern(51, 0, new int[] { 2, 1, 1, 4, 1, 1 } ));
            allPatterns.append(new WidthPattern(51, 1, new int[] { 1, 1, 2, 1, 3, 2 } ));
            allPatterns.append(new WidthPattern(52, 0, new int[] { 2, 1, 2, 3, 1, 1 } ));
            allPatterns.append(new WidthPattern(52, 1, new int[] { 1, 1, 2, 1, 4, 1 } ));

            // Both sub-tables start empty here and are filled only by the loop below, so they
            // depend on allPatterns already being complete.
            parityZero = new RowPatternTable();
            parityOne = new RowPatternTable();
            // The loop relies on RowPatternTable being iterable over WidthPattern. A pattern whose
            // getRow() returns anything other than 0 or 1 goes into neither sub-table.
            for (WidthPattern pattern : allPatterns) {
                // Every entry listed above was built with 0 or 1 as its second argument. If that
                // argument is what getRow() returns, each entry lands in exactly one sub-table, 52
                // in each.
                if (pattern.getRow() == 0) {
                    parityZero.append(pattern);
                } else if (pattern.getRow() == 1) {
                    parityOne.append(pattern);
                }
            }
        }
    }
}
