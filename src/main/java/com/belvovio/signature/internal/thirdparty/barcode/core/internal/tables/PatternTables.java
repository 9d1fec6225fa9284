/*
 * Builds a table of codeword patterns. TableBuilder creates a new PatternTable in build2 and then
 * runs a fixed series of fill steps on it, starting with addEntries2, which adds codeword values 0
 * to 99. Each entry pairs a value with the number 6 and an array of eight small integers, which
 * matches BLOCK_SIZE. The builder's public table field stays null until build2 runs, so build2
 * must be called before the table is read.
 */
package com.belvovio.signature.internal.thirdparty.barcode.core.internal.tables;

public class PatternTables {
    /**
     * Each pattern array added in addEntries2 holds exactly this many values: for example, value 0
     * has the eight values 2,1,1,1,1,1,5,5.
     */
    public static final int BLOCK_SIZE = 8;

    // Builds the table of codeword patterns
    private static class TableBuilder {
        /**
         * Stays null until build2 assigns it, so reading it before build2 gives null rather than
         * an empty table.
         */
        public PatternTable table = null;

        // Creates the table and fills it with all codeword patterns
        private void build2() {
            // The table has to be created before addEntries2 runs, because every add call goes
            // through this field and would throw a NullPointerException on null. Calling build2 a
            // second time discards the earlier table and starts again from an empty one.
            table = new PatternTable();
            // Values 0 to 99 are added first, so they are already in the table before the
            // remaining steps run in the order listed below.
            addEntries2();
            buildEntries();
            registerCodes();
            loadEntries();
            populate();
            fillPatterns();
            populate2();
            populate3();
            appendPatterns();
            appendMorePatterns();
        }

        // Codeword patterns for values 0 to 99
        private void addEntries2() {
            // Worked example: 2+1+1+1+1+1+5+5 = 17, the total that every pattern in this method
            // keeps. When an array is edited, it must still add up to 17.
            table.add(new Codeword(0, 6, new int[]{2, 1, 1, 1, 1, 1, 5, 5}));
            table.add(new Codeword(1, 6, new int[]{3, 1, 1, 1, 1, 1, 6, 3}));
            table.add(new Codeword(2, 6, new int[]{1, 1, 1, 1, 1, 2, 4, 6}));
            table.add(new Codeword(3, 6, new int[]{2, 1, 1, 1, 1, 2, 5, 4}));
            table.add(new Codeword(4, 6, new int[]{3, 1, 1, 1, 1, 2, 6, 2}));
            table.add(new Codeword(5, 6, new int[]{1, 1, 1, 1, 1, 3, 4, 5}));
            table.add(new Codeword(6, 6, new int[]{2, 1, 1, 1, 1, 3, 5, 3}));
            table.add(new Codeword(7, 6, new int[]{3, 1, 1, 1, 1, 3, 6, 1}));
            table.add(new Codeword(8, 6, new int[]{1, 1, 1, 1, 1, 4, 4, 4}));
            table.add(new Codeword(9, 6, new int[]{2, 1, 1, 1, 1, 4, 5, 2}));
            table.add(new Codeword(10, 6, new int[]{1, 1, 1, 1, 1, 5, 4, 3}));
            // Entries with a leading 6 appear when the fifth value is 2 or 3. Here 6+1+1+1+2+1+1+4
            // = 17, so the first value rises while the last ones shrink to keep the same total.
            table.add(new Codeword(11, 6, new int[]{6, 1, 1, 1, 2, 1, 1, 4}));
            table.add(new Codeword(12, 6, new int[]{1, 1, 1, 1, 2, 1, 5, 5}));
            table.add(new Codeword(13, 6, new int[]{2, 1, 1, 1, 2, 1, 6, 3}));
            table.add(new Codeword(14, 6, new int[]{6, 1, 1, 1, 2, 2, 1, 3}));
            table.add(new Codeword(15, 6, new int[]{1, 1, 1, 1, 2, 2, 5, 4}));
            table.add(new Codeword(16, 6, new int[]{2, 1, 1, 1, 2, 2, 6, 2}));
            table.add(new Codeword(17, 6, new int[]{6, 1, 1, 1, 2, 3, 1, 2}));
            table.add(new Codeword(18, 6, new int[]{1, 1, 1, 1, 2, 3, 5, 3}));
            table.add(new Codeword(19, 6, new int[]{2, 1, 1, 1, 2, 3, 6, 1}));
            table.add(new Codeword(20, 6, new int[]{6, 1, 1, 1, 2, 4, 1, 1}));
            table.add(new Codeword(21, 6, new int[]{1, 1, 1, 1, 2, 4, 5, 2}));
            table.add(new Codeword(22, 6, new int[]{5, 1, 1, 1, 3, 1, 1, 4}));
            table.add(new Codeword(23, 6, new int[]{6, 1, 1, 1, 3, 1, 2, 2}));
            table.add(new Codeword(24, 6, new int[]{1, 1, 1, 1, 3, 1, 6, 3}));
            table.add(new Codeword(25, 6, new int[]{5, 1, 1, 1, 3, 2, 1, 3}));
            table.add(new Codeword(26, 6, new int[]{6, 1, 1, 1, 3, 2, 2, 1}));
            table.add(new Codeword(27, 6, new int[]{1, 1, 1, 1, 3, 2, 6, 2}));
            table.add(new Codeword(28, 6, new int[]{5, 1, 1, 1, 3, 3, 1, 2}));
            table.add(new Codeword(29, 6, new int[]{1, 1, 1, 1, 3, 3, 6, 1}));
            table.add(new Codeword(30, 6, new int[]{5, 1, 1, 1, 3, 4, 1, 1}));
            table.add(new Codeword(31, 6, new int[]{4, 1, 1, 1, 4, 1, 1, 4}));
            table.add(new Codeword(32, 6, new int[]{5, 1, 1, 1, 4, 1, 2, 2}));
            table.add(new Codeword(33, 6, new int[]{4, 1, 1, 1, 4, 2, 1, 3}));
            table.add(new Codeword(34, 6, new int[]{5, 1, 1, 1, 4, 2, 2, 1}));
            table.add(new Codeword(35, 6, new int[]{4, 1, 1, 1, 4, 3, 1, 2}));
            table.add(new Codeword(36, 6, new int[]{4, 1, 1, 1, 4, 4, 1, 1}));
            table.add(new Codeword(37, 6, new int[]{3, 1, 1, 1, 5, 1, 1, 4}));
            table.add(new Codeword(38, 6, new int[]{4, 1, 1, 1, 5, 1, 2, 2}));
            table.add(new Codeword(39, 6, new int[]{3, 1, 1, 1, 5, 2, 1, 3}));
            table.add(new Codeword(40, 6, new int[]{4, 1, 1, 1, 5, 2, 2, 1}));
            table.add(new Codeword(41, 6, new int[]{3, 1, 1, 1, 5, 3, 1, 2}));
            table.add(new Codeword(42, 6, new int[]{3, 1, 1, 1, 5, 4, 1, 1}));
            table.add(new Codeword(43, 6, new int[]{2, 1, 1, 1, 6, 1, 1, 4}));
            table.add(new Codeword(44, 6, new int[]{3, 1, 1, 1, 6, 1, 2, 2}));
            table.add(new Codeword(45, 6, new int[]{2, 1, 1, 1, 6, 2, 1, 3}));
            table.add(new Codeword(46, 6, new int[]{3, 1, 1, 1, 6, 2, 2, 1}));
            table.add(new Codeword(47, 6, new int[]{2, 1, 1, 1, 6, 3, 1, 2}));
            // At value 48 the fourth value goes from 1 to 2, and the order starts again with fifth
            // value 1. Example: 1+1+1+2+1+1+4+6 = 17.
            table.add(new Codeword(48, 6, new int[]{1, 1, 1, 2, 1, 1, 4, 6}));
            table.add(new Codeword(49, 6, new int[]{2, 1, 1, 2, 1, 1, 5, 4}));
            table.add(new Codeword(50, 6, new int[]{3, 1, 1, 2, 1, 1, 6, 2}));
            table.add(new Codeword(51, 6, new int[]{1, 1, 1, 2, 1, 2, 4, 5}));
            table.add(new Codeword(52, 6, new int[]{2, 1, 1, 2, 1, 2, 5, 3}));
            table.add(new Codeword(53, 6, new int[]{3, 1, 1, 2, 1, 2, 6, 1}));
            table.add(new Codeword(54, 6, new int[]{1, 1, 1, 2, 1, 3, 4, 4}));
            table.add(new Codeword(55, 6, new int[]{2, 1, 1, 2, 1, 3, 5, 2}));
            table.add(new Codeword(56, 6, new int[]{1, 1, 1, 2, 1, 4, 4, 3}));
            table.add(new Codeword(57, 6, new int[]{2, 1, 1, 2, 1, 4, 5, 1}));
            table.add(new Codeword(58, 6, new int[]{1, 1, 1, 2, 1, 5, 4, 2}));
            table.add(new Codeword(59, 6, new int[]{6, 1, 1, 2, 2, 1, 1, 3}));
            table.add(new Codeword(60, 6, new int[]{1, 1, 1, 2, 2, 1, 5, 4}));
            table.add(new Codeword(61, 6, new int[]{2, 1, 1, 2, 2, 1, 6, 2}));
            table.add(new Codeword(62, 6, new int[]{6, 1, 1, 2, 2, 2, 1, 2}));
            table.add(new Codeword(63, 6, new int[]{1, 1, 1, 2, 2, 2, 5, 3}));
            table.add(new Codeword(64, 6, new int[]{2, 1, 1, 2, 2, 2, 6, 1}));
            table.add(new Codeword(65, 6, new int[]{6, 1, 1, 2, 2, 3, 1, 1}));
            table.add(new Codeword(66, 6, new int[]{1, 1, 1, 2, 2, 3, 5, 2}));
            table.add(new Codeword(67, 6, new int[]{1, 1, 1, 2, 2, 4, 5, 1}));
            table.add(new Codeword(68, 6, new int[]{5, 1, 1, 2, 3, 1, 1, 3}));
            table.add(new Codeword(69, 6, new int[]{6, 1, 1, 2, 3, 1, 2, 1}));
            table.add(new Codeword(70, 6, new int[]{1, 1, 1, 2, 3, 1, 6, 2}));
            table.add(new Codeword(71, 6, new int[]{5, 1, 1, 2, 3, 2, 1, 2}));
            table.add(new Codeword(72, 6, new int[]{1, 1, 1, 2, 3, 2, 6, 1}));
            table.add(new Codeword(73, 6, new int[]{5, 1, 1, 2, 3, 3, 1, 1}));
            table.add(new Codeword(74, 6, new int[]{4, 1, 1, 2, 4, 1, 1, 3}));
            table.add(new Codeword(75, 6, new int[]{5, 1, 1, 2, 4, 1, 2, 1}));
            table.add(new Codeword(76, 6, new int[]{4, 1, 1, 2, 4, 2, 1, 2}));
            table.add(new Codeword(77, 6, new int[]{4, 1, 1, 2, 4, 3, 1, 1}));
            table.add(new Codeword(78, 6, new int[]{3, 1, 1, 2, 5, 1, 1, 3}));
            table.add(new Codeword(79, 6, new int[]{4, 1, 1, 2, 5, 1, 2, 1}));
            table.add(new Codeword(80, 6, new int[]{3, 1, 1, 2, 5, 2, 1, 2}));
            table.add(new Codeword(81, 6, new int[]{3, 1, 1, 2, 5, 3, 1, 1}));
            table.add(new Codeword(82, 6, new int[]{2, 1, 1, 2, 6, 1, 1, 3}));
            table.add(new Codeword(83, 6, new int[]{3, 1, 1, 2, 6, 1, 2, 1}));
            table.add(new Codeword(84, 6, new int[]{2, 1, 1, 2, 6, 2, 1, 2}));
            table.add(new Codeword(85, 6, new int[]{2, 1, 1, 2, 6, 3, 1, 1}));
            // At value 86 the fourth value goes from 2 to 3, and the same order starts again.
            // Example: 1+1+1+3+1+1+4+5 = 17.
            table.add(new Codeword(86, 6, new int[]{1, 1, 1, 3, 1, 1, 4, 5}));
            table.add(new Codeword(87, 6, new int[]{2, 1, 1, 3, 1, 1, 5, 3}));
            table.add(new Codeword(88, 6, new int[]{3, 1, 1, 3, 1, 1, 6, 1}));
            table.add(new Codeword(89, 6, new int[]{1, 1, 1, 3, 1, 2, 4, 4}));
            table.add(new Codeword(90, 6, new int[]{2, 1, 1, 3, 1, 2, 5, 2}));
            table.add(new Codeword(91, 6, new int[]{1, 1, 1, 3, 1, 3, 4, 3}));
            table.add(new Codeword(92, 6, new int[]{2, 1, 1, 3, 1, 3, 5, 1}));
            table.add(new Codeword(93, 6, new int[]{1, 1, 1, 3, 1, 4, 4, 2}));
            table.add(new Codeword(94, 6, new int[]{1, 1, 1, 3, 1, 5, 4, 1}));
            table.add(new Codeword(95, 6, new int[]{6, 1, 1, 3, 2, 1, 1, 2}));
            table.add(new Codeword(96, 6, new int[]{1, 1, 1, 3, 2, 1, 5, 3}));
            table.add(new Codeword(97, 6, new int[]{2, 1, 1, 3, 2, 1, 6, 1}));
            table.add(new Codeword(98, 6, new int[]{6, 1, 1, 3, 2, 2, 1, 1}));
            // This is the last entry added here. Values 0 through 99 each appear once, in
            // ascending order with no gaps, so value n is the (n+1)th add call in this method.
            table.add(new Codeword(99, 6, new int[]{1, 1, 1, 3, 2, 2, 5, 2}));
        }
    }
}
