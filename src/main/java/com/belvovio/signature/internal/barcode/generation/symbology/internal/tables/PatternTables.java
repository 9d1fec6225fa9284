/*
 * Fills a PatternTable with Codeword objects by hand, each pairing a sequential number with the
 * value 3 and an array of eight small integers. The private nested builder holds the table in a
 * field. Its build method creates a fresh table and then runs a fixed sequence of populate and
 * register methods that append entries to it. The populate method shown here adds entries 0
 * through 99 in ascending order, in groups set by the fourth and fifth array values.
 */
package com.belvovio.signature.internal.barcode.generation.symbology.internal.tables;

public class PatternTables
{

    /**
     * Public compile-time constant that other classes can read without building any table.
     */
    public static final int blockSize = 6;


    /**
     * Owns the table while it is being filled; each build call replaces it with a new instance, so
     * entries are never added to a table left over from an earlier build.
     */
    private static class TableBuilder
    {

        /**
         * Stays null until build runs, so anything that reads it must do so after build has
         * returned.
         */
        public PatternTable registry2 = null;

        /**
         * The call order below fixes the order in which entries reach the table. Each step appends
         * to the registry2 instance created on the first line, so moving that assignment later
         * would make the earlier steps add to null or to a stale table.
         */
        private void build()
        {
            // A new table on each call means running build twice yields one set of entries, not
            // two.
            registry2 = new PatternTable();

            // Runs first and adds codewords 0 through 99 in rising order, so the steps after it
            // append to a table that already holds these entries.
            populateEntries();
            populate10();
            addEntries();
            populate7();
            registerEntries2();
            populate8();
            loadEntries2();
            populate9();
            registerEntries800To899();
            registerEntries900To928();
        }

        /**
         * Adds codewords 0 through 99, one add call per entry, with the number rising by one each
         * time and the second argument always 3. In every array the second and third values are 1.
         * In the 0 to 65 block the fourth value is 1 and the fifth value climbs from 1 to 6 across
         * the groups; in the 66 to 99 block the fourth value is 2. The eight values of each entry
         * total 17; for entry 0 that is 5+1+1+1+1+1+2+5 = 17.
         */
        private void populateEntries()
        {
            // entries 0 through 65
            registry2.add(new Codeword(0, 3, new int[]{5, 1, 1, 1, 1, 1, 2, 5}));
            // Entries 0 through 12 share a fifth value of 1. Their sixth value steps from 1 to 6,
            // and within each step the first value moves 4, 5, 6 while the last value shrinks to
            // keep the total at 17.
            registry2.add(new Codeword(1, 3, new int[]{6, 1, 1, 1, 1, 1, 3, 3}));
            registry2.add(new Codeword(2, 3, new int[]{4, 1, 1, 1, 1, 2, 1, 6}));
            registry2.add(new Codeword(3, 3, new int[]{5, 1, 1, 1, 1, 2, 2, 4}));
            registry2.add(new Codeword(4, 3, new int[]{6, 1, 1, 1, 1, 2, 3, 2}));
            registry2.add(new Codeword(5, 3, new int[]{4, 1, 1, 1, 1, 3, 1, 5}));
            registry2.add(new Codeword(6, 3, new int[]{5, 1, 1, 1, 1, 3, 2, 3}));
            registry2.add(new Codeword(7, 3, new int[]{6, 1, 1, 1, 1, 3, 3, 1}));
            registry2.add(new Codeword(8, 3, new int[]{4, 1, 1, 1, 1, 4, 1, 4}));
            registry2.add(new Codeword(9, 3, new int[]{5, 1, 1, 1, 1, 4, 2, 2}));
            registry2.add(new Codeword(10, 3, new int[]{4, 1, 1, 1, 1, 5, 1, 3}));
            registry2.add(new Codeword(11, 3, new int[]{5, 1, 1, 1, 1, 5, 2, 1}));
            registry2.add(new Codeword(12, 3, new int[]{4, 1, 1, 1, 1, 6, 1, 2}));

            // Fifth value 2. The first value of each row is one less than in the group above, so
            // the group can reach 3 in entry 16. This makes room for the sixth value to start at 2
            // and the last value to reach 6.
            registry2.add(new Codeword(13, 3, new int[]{4, 1, 1, 1, 2, 1, 2, 5}));
            registry2.add(new Codeword(14, 3, new int[]{5, 1, 1, 1, 2, 1, 3, 3}));
            registry2.add(new Codeword(15, 3, new int[]{6, 1, 1, 1, 2, 1, 4, 1}));
            registry2.add(new Codeword(16, 3, new int[]{3, 1, 1, 1, 2, 2, 1, 6}));
            registry2.add(new Codeword(17, 3, new int[]{4, 1, 1, 1, 2, 2, 2, 4}));
            registry2.add(new Codeword(18, 3, new int[]{5, 1, 1, 1, 2, 2, 3, 2}));
            registry2.add(new Codeword(19, 3, new int[]{3, 1, 1, 1, 2, 3, 1, 5}));
            registry2.add(new Codeword(20, 3, new int[]{4, 1, 1, 1, 2, 3, 2, 3}));
            registry2.add(new Codeword(21, 3, new int[]{5, 1, 1, 1, 2, 3, 3, 1}));
            registry2.add(new Codeword(22, 3, new int[]{3, 1, 1, 1, 2, 4, 1, 4}));
            registry2.add(new Codeword(23, 3, new int[]{4, 1, 1, 1, 2, 4, 2, 2}));
            registry2.add(new Codeword(24, 3, new int[]{3, 1, 1, 1, 2, 5, 1, 3}));
            registry2.add(new Codeword(25, 3, new int[]{4, 1, 1, 1, 2, 5, 2, 1}));
            registry2.add(new Codeword(26, 3, new int[]{3, 1, 1, 1, 2, 6, 1, 2}));

            // Fifth value 3. The first value drops by one more, down to 2 in entries 30 to 40, and
            // the same sixth-value progression repeats.
            registry2.add(new Codeword(27, 3, new int[]{3, 1, 1, 1, 3, 1, 2, 5}));
            registry2.add(new Codeword(28, 3, new int[]{4, 1, 1, 1, 3, 1, 3, 3}));
            registry2.add(new Codeword(29, 3, new int[]{5, 1, 1, 1, 3, 1, 4, 1}));
            registry2.add(new Codeword(30, 3, new int[]{2, 1, 1, 1, 3, 2, 1, 6}));
            registry2.add(new Codeword(31, 3, new int[]{3, 1, 1, 1, 3, 2, 2, 4}));
            registry2.add(new Codeword(32, 3, new int[]{4, 1, 1, 1, 3, 2, 3, 2}));
            registry2.add(new Codeword(33, 3, new int[]{2, 1, 1, 1, 3, 3, 1, 5}));
            registry2.add(new Codeword(34, 3, new int[]{3, 1, 1, 1, 3, 3, 2, 3}));
            registry2.add(new Codeword(35, 3, new int[]{4, 1, 1, 1, 3, 3, 3, 1}));
            registry2.add(new Codeword(36, 3, new int[]{2, 1, 1, 1, 3, 4, 1, 4}));
            registry2.add(new Codeword(37, 3, new int[]{3, 1, 1, 1, 3, 4, 2, 2}));
            registry2.add(new Codeword(38, 3, new int[]{2, 1, 1, 1, 3, 5, 1, 3}));
            registry2.add(new Codeword(39, 3, new int[]{3, 1, 1, 1, 3, 5, 2, 1}));
            registry2.add(new Codeword(40, 3, new int[]{2, 1, 1, 1, 3, 6, 1, 2}));

            // Fifth value 4. The first value reaches 1 in entry 44 with the last value 6, giving
            // 1+1+1+1+4+2+1+6 = 17.
            registry2.add(new Codeword(41, 3, new int[]{2, 1, 1, 1, 4, 1, 2, 5}));
            registry2.add(new Codeword(42, 3, new int[]{3, 1, 1, 1, 4, 1, 3, 3}));
            registry2.add(new Codeword(43, 3, new int[]{4, 1, 1, 1, 4, 1, 4, 1}));
            registry2.add(new Codeword(44, 3, new int[]{1, 1, 1, 1, 4, 2, 1, 6}));
            registry2.add(new Codeword(45, 3, new int[]{2, 1, 1, 1, 4, 2, 2, 4}));
            registry2.add(new Codeword(46, 3, new int[]{3, 1, 1, 1, 4, 2, 3, 2}));
            registry2.add(new Codeword(47, 3, new int[]{1, 1, 1, 1, 4, 3, 1, 5}));
            registry2.add(new Codeword(48, 3, new int[]{2, 1, 1, 1, 4, 3, 2, 3}));
            registry2.add(new Codeword(49, 3, new int[]{3, 1, 1, 1, 4, 3, 3, 1}));
            registry2.add(new Codeword(50, 3, new int[]{1, 1, 1, 1, 4, 4, 1, 4}));
            registry2.add(new Codeword(51, 3, new int[]{2, 1, 1, 1, 4, 4, 2, 2}));
            registry2.add(new Codeword(52, 3, new int[]{1, 1, 1, 1, 4, 5, 1, 3}));
            registry2.add(new Codeword(53, 3, new int[]{2, 1, 1, 1, 4, 5, 2, 1}));

            // Fifth value 5 leaves less room for the rest, so the group has eight entries (54 to
            // 61) and the seventh value never falls below 2.
            registry2.add(new Codeword(54, 3, new int[]{1, 1, 1, 1, 5, 1, 2, 5}));
            registry2.add(new Codeword(55, 3, new int[]{2, 1, 1, 1, 5, 1, 3, 3}));
            registry2.add(new Codeword(56, 3, new int[]{3, 1, 1, 1, 5, 1, 4, 1}));
            registry2.add(new Codeword(57, 3, new int[]{1, 1, 1, 1, 5, 2, 2, 4}));
            registry2.add(new Codeword(58, 3, new int[]{2, 1, 1, 1, 5, 2, 3, 2}));
            registry2.add(new Codeword(59, 3, new int[]{1, 1, 1, 1, 5, 3, 2, 3}));
            registry2.add(new Codeword(60, 3, new int[]{2, 1, 1, 1, 5, 3, 3, 1}));
            registry2.add(new Codeword(61, 3, new int[]{1, 1, 1, 1, 5, 4, 2, 2}));

            // Fifth value 6 gives the tightest group, with four entries. In entry 65 the sum
            // 1+1+1+1+6+3+3+1 = 17 leaves no slack.
            registry2.add(new Codeword(62, 3, new int[]{1, 1, 1, 1, 6, 1, 3, 3}));
            registry2.add(new Codeword(63, 3, new int[]{2, 1, 1, 1, 6, 1, 4, 1}));
            registry2.add(new Codeword(64, 3, new int[]{1, 1, 1, 1, 6, 2, 3, 2}));
            registry2.add(new Codeword(65, 3, new int[]{1, 1, 1, 1, 6, 3, 3, 1}));
            // entries 66 through 99
            registry2.add(new Codeword(66, 3, new int[]{4, 1, 1, 2, 1, 1, 1, 6}));
            // From entry 66 the fourth value becomes 2 and the fifth value restarts at 1. Entry 77
            // then ends the group with 4+1+1+2+1+6+1+1 = 17.
            registry2.add(new Codeword(67, 3, new int[]{5, 1, 1, 2, 1, 1, 2, 4}));
            registry2.add(new Codeword(68, 3, new int[]{6, 1, 1, 2, 1, 1, 3, 2}));
            registry2.add(new Codeword(69, 3, new int[]{4, 1, 1, 2, 1, 2, 1, 5}));
            registry2.add(new Codeword(70, 3, new int[]{5, 1, 1, 2, 1, 2, 2, 3}));
            registry2.add(new Codeword(71, 3, new int[]{6, 1, 1, 2, 1, 2, 3, 1}));
            registry2.add(new Codeword(72, 3, new int[]{4, 1, 1, 2, 1, 3, 1, 4}));
            registry2.add(new Codeword(73, 3, new int[]{5, 1, 1, 2, 1, 3, 2, 2}));
            registry2.add(new Codeword(74, 3, new int[]{4, 1, 1, 2, 1, 4, 1, 3}));
            registry2.add(new Codeword(75, 3, new int[]{5, 1, 1, 2, 1, 4, 2, 1}));
            registry2.add(new Codeword(76, 3, new int[]{4, 1, 1, 2, 1, 5, 1, 2}));
            registry2.add(new Codeword(77, 3, new int[]{4, 1, 1, 2, 1, 6, 1, 1}));

            // Fourth value 2 with fifth value 2 covers entries 78 to 89. The first value starts
            // one lower than in entries 66 to 77.
            registry2.add(new Codeword(78, 3, new int[]{3, 1, 1, 2, 2, 1, 1, 6}));
            registry2.add(new Codeword(79, 3, new int[]{4, 1, 1, 2, 2, 1, 2, 4}));
            registry2.add(new Codeword(80, 3, new int[]{5, 1, 1, 2, 2, 1, 3, 2}));
            registry2.add(new Codeword(81, 3, new int[]{3, 1, 1, 2, 2, 2, 1, 5}));
            registry2.add(new Codeword(82, 3, new int[]{4, 1, 1, 2, 2, 2, 2, 3}));
            registry2.add(new Codeword(83, 3, new int[]{5, 1, 1, 2, 2, 2, 3, 1}));
            registry2.add(new Codeword(84, 3, new int[]{3, 1, 1, 2, 2, 3, 1, 4}));
            registry2.add(new Codeword(85, 3, new int[]{4, 1, 1, 2, 2, 3, 2, 2}));
            registry2.add(new Codeword(86, 3, new int[]{3, 1, 1, 2, 2, 4, 1, 3}));
            registry2.add(new Codeword(87, 3, new int[]{4, 1, 1, 2, 2, 4, 2, 1}));
            registry2.add(new Codeword(88, 3, new int[]{3, 1, 1, 2, 2, 5, 1, 2}));
            registry2.add(new Codeword(89, 3, new int[]{3, 1, 1, 2, 2, 6, 1, 1}));

            // Fourth value 2 with fifth value 3. This group stops at entry 99, so entries numbered
            // from 100 are not added by this method.
            registry2.add(new Codeword(90, 3, new int[]{2, 1, 1, 2, 3, 1, 1, 6}));
            registry2.add(new Codeword(91, 3, new int[]{3, 1, 1, 2, 3, 1, 2, 4}));
            registry2.add(new Codeword(92, 3, new int[]{4, 1, 1, 2, 3, 1, 3, 2}));
            registry2.add(new Codeword(93, 3, new int[]{2, 1, 1, 2, 3, 2, 1, 5}));
            registry2.add(new Codeword(94, 3, new int[]{3, 1, 1, 2, 3, 2, 2, 3}));
            registry2.add(new Codeword(95, 3, new int[]{4, 1, 1, 2, 3, 2, 3, 1}));
            registry2.add(new Codeword(96, 3, new int[]{2, 1, 1, 2, 3, 3, 1, 4}));
            registry2.add(new Codeword(97, 3, new int[]{3, 1, 1, 2, 3, 3, 2, 2}));
            registry2.add(new Codeword(98, 3, new int[]{2, 1, 1, 2, 3, 4, 1, 3}));
            registry2.add(new Codeword(99, 3, new int[]{3, 1, 1, 2, 3, 4, 2, 1}));
        }

    }
}
