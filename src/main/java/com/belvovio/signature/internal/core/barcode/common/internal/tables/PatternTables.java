/*
 * Builds a fixed list of value-to-pattern entries inside a private builder. BuildEntries adds one
 * Codeword for each value from 100 through 199 into the PatternTable held in the builder's table
 * field, and each Codeword pairs its value with the number 6 and an array of eight small positive
 * integers. That field starts as null, so a PatternTable has to be assigned to it before
 * BuildEntries runs. Apart from the constant BLOCK_SIZE, the outer class holds no state of its
 * own.
 */
package com.belvovio.signature.internal.core.barcode.common.internal.tables;

/**
 * PatternTables has no instance fields or methods of its own; it exposes only the BLOCK_SIZE
 * constant and nests the builder.
 */
public class PatternTables {
    /**
     * Every pattern array passed to Codeword below has exactly eight entries, the same number as
     * this constant, though nothing in this class checks one against the other.
     */
    public static final int BLOCK_SIZE = 8;

    /**
     * Static nested and private, so only PatternTables can create it; it carries no reference to
     * an outer instance and works only on its table field.
     */
    private static class TableBuilder {
        /**
         * Left null on construction; BuildEntries calls table.add with no null check, so if this
         * is never set, the first entry throws a NullPointerException and nothing is added.
         */
        public PatternTable table = null;

        //
        //     Adds the eight-element patterns for the values 100 to 199
        //
        private void BuildEntries() {
            // Entries go in ascending order with no gaps or repeats, and every one passes 6 as the
            // second argument; whether the order or a duplicate matters is up to PatternTable's
            // add method. The eight numbers of each checked row add up to 17, for example
            // 1+1+1+3+2+3+5+1 = 17 here and 5+1+1+3+3+1+1+2 = 17 for 101.
            table.add(new Codeword(100, 6, new int[]{1, 1, 1, 3, 2, 3, 5, 1}));
            table.add(new Codeword(101, 6, new int[]{5, 1, 1, 3, 3, 1, 1, 2}));
            table.add(new Codeword(102, 6, new int[]{1, 1, 1, 3, 3, 1, 6, 1}));
            table.add(new Codeword(103, 6, new int[]{5, 1, 1, 3, 3, 2, 1, 1}));
            table.add(new Codeword(104, 6, new int[]{4, 1, 1, 3, 4, 1, 1, 2}));
            table.add(new Codeword(105, 6, new int[]{4, 1, 1, 3, 4, 2, 1, 1}));
            table.add(new Codeword(106, 6, new int[]{3, 1, 1, 3, 5, 1, 1, 2}));
            table.add(new Codeword(107, 6, new int[]{3, 1, 1, 3, 5, 2, 1, 1}));
            table.add(new Codeword(108, 6, new int[]{2, 1, 1, 3, 6, 1, 1, 2}));
            table.add(new Codeword(109, 6, new int[]{2, 1, 1, 3, 6, 2, 1, 1}));

            // In this group the fourth number is 4, where rows 100 to 109 have 3, while the first
            // three stay 1, 1, 1; 110 gives 1+1+1+4+1+1+4+4 = 17.
            table.add(new Codeword(110, 6, new int[]{1, 1, 1, 4, 1, 1, 4, 4}));
            table.add(new Codeword(111, 6, new int[]{2, 1, 1, 4, 1, 1, 5, 2}));
            table.add(new Codeword(112, 6, new int[]{1, 1, 1, 4, 1, 2, 4, 3}));
            table.add(new Codeword(113, 6, new int[]{2, 1, 1, 4, 1, 2, 5, 1}));
            table.add(new Codeword(114, 6, new int[]{1, 1, 1, 4, 1, 3, 4, 2}));
            table.add(new Codeword(115, 6, new int[]{1, 1, 1, 4, 1, 4, 4, 1}));
            table.add(new Codeword(116, 6, new int[]{6, 1, 1, 4, 2, 1, 1, 1}));
            table.add(new Codeword(117, 6, new int[]{1, 1, 1, 4, 2, 1, 5, 2}));
            table.add(new Codeword(118, 6, new int[]{1, 1, 1, 4, 2, 2, 5, 1}));
            table.add(new Codeword(119, 6, new int[]{5, 1, 1, 4, 3, 1, 1, 1}));

            table.add(new Codeword(120, 6, new int[]{4, 1, 1, 4, 4, 1, 1, 1}));
            table.add(new Codeword(121, 6, new int[]{3, 1, 1, 4, 5, 1, 1, 1}));
            // From 122 the fourth number rises to 5, and from 127 to 6, so the rows up to 128 are
            // grouped by that position.
            table.add(new Codeword(122, 6, new int[]{1, 1, 1, 5, 1, 1, 4, 3}));
            table.add(new Codeword(123, 6, new int[]{2, 1, 1, 5, 1, 1, 5, 1}));
            table.add(new Codeword(124, 6, new int[]{1, 1, 1, 5, 1, 2, 4, 2}));
            table.add(new Codeword(125, 6, new int[]{1, 1, 1, 5, 1, 3, 4, 1}));
            table.add(new Codeword(126, 6, new int[]{1, 1, 1, 5, 2, 1, 5, 1}));
            table.add(new Codeword(127, 6, new int[]{1, 1, 1, 6, 1, 1, 4, 2}));
            table.add(new Codeword(128, 6, new int[]{1, 1, 1, 6, 1, 2, 4, 1}));

            // From 129 the second number becomes 2 instead of 1, and the row still totals 17
            // (1+2+1+1+1+1+4+6).
            table.add(new Codeword(129, 6, new int[]{1, 2, 1, 1, 1, 1, 4, 6}));
            table.add(new Codeword(130, 6, new int[]{2, 2, 1, 1, 1, 1, 5, 4}));
            table.add(new Codeword(131, 6, new int[]{3, 2, 1, 1, 1, 1, 6, 2}));
            table.add(new Codeword(132, 6, new int[]{1, 2, 1, 1, 1, 2, 4, 5}));
            table.add(new Codeword(133, 6, new int[]{2, 2, 1, 1, 1, 2, 5, 3}));
            table.add(new Codeword(134, 6, new int[]{3, 2, 1, 1, 1, 2, 6, 1}));
            table.add(new Codeword(135, 6, new int[]{1, 2, 1, 1, 1, 3, 4, 4}));
            table.add(new Codeword(136, 6, new int[]{2, 2, 1, 1, 1, 3, 5, 2}));
            table.add(new Codeword(137, 6, new int[]{1, 2, 1, 1, 1, 4, 4, 3}));
            table.add(new Codeword(138, 6, new int[]{2, 2, 1, 1, 1, 4, 5, 1}));
            table.add(new Codeword(139, 6, new int[]{1, 2, 1, 1, 1, 5, 4, 2}));

            // Rows 140 to 166 keep 2, 1, 1 in their second to fourth places and vary the rest; 146
            // reads 6+2+1+1+2+3+1+1 = 17.
            table.add(new Codeword(140, 6, new int[]{6, 2, 1, 1, 2, 1, 1, 3}));
            table.add(new Codeword(141, 6, new int[]{1, 2, 1, 1, 2, 1, 5, 4}));
            table.add(new Codeword(142, 6, new int[]{2, 2, 1, 1, 2, 1, 6, 2}));
            table.add(new Codeword(143, 6, new int[]{6, 2, 1, 1, 2, 2, 1, 2}));
            table.add(new Codeword(144, 6, new int[]{1, 2, 1, 1, 2, 2, 5, 3}));
            table.add(new Codeword(145, 6, new int[]{2, 2, 1, 1, 2, 2, 6, 1}));
            table.add(new Codeword(146, 6, new int[]{6, 2, 1, 1, 2, 3, 1, 1}));
            table.add(new Codeword(147, 6, new int[]{1, 2, 1, 1, 2, 3, 5, 2}));
            table.add(new Codeword(148, 6, new int[]{1, 2, 1, 1, 2, 4, 5, 1}));
            table.add(new Codeword(149, 6, new int[]{5, 2, 1, 1, 3, 1, 1, 3}));
            table.add(new Codeword(150, 6, new int[]{6, 2, 1, 1, 3, 1, 2, 1}));
            table.add(new Codeword(151, 6, new int[]{1, 2, 1, 1, 3, 1, 6, 2}));
            table.add(new Codeword(152, 6, new int[]{5, 2, 1, 1, 3, 2, 1, 2}));
            table.add(new Codeword(153, 6, new int[]{1, 2, 1, 1, 3, 2, 6, 1}));
            table.add(new Codeword(154, 6, new int[]{5, 2, 1, 1, 3, 3, 1, 1}));
            table.add(new Codeword(155, 6, new int[]{4, 2, 1, 1, 4, 1, 1, 3}));
            table.add(new Codeword(156, 6, new int[]{5, 2, 1, 1, 4, 1, 2, 1}));
            table.add(new Codeword(157, 6, new int[]{4, 2, 1, 1, 4, 2, 1, 2}));
            table.add(new Codeword(158, 6, new int[]{4, 2, 1, 1, 4, 3, 1, 1}));
            table.add(new Codeword(159, 6, new int[]{3, 2, 1, 1, 5, 1, 1, 3}));
            table.add(new Codeword(160, 6, new int[]{4, 2, 1, 1, 5, 1, 2, 1}));
            table.add(new Codeword(161, 6, new int[]{3, 2, 1, 1, 5, 2, 1, 2}));
            table.add(new Codeword(162, 6, new int[]{3, 2, 1, 1, 5, 3, 1, 1}));
            table.add(new Codeword(163, 6, new int[]{2, 2, 1, 1, 6, 1, 1, 3}));
            table.add(new Codeword(164, 6, new int[]{3, 2, 1, 1, 6, 1, 2, 1}));
            table.add(new Codeword(165, 6, new int[]{2, 2, 1, 1, 6, 2, 1, 2}));
            table.add(new Codeword(166, 6, new int[]{2, 2, 1, 1, 6, 3, 1, 1}));
            // From 167 some rows start with 1, 2 or 2, 1, 2 and others, such as 181, with 1, 2, 1,
            // 2; 167 sums to 2+1+2+1+1+1+4+5 = 17 and 181 to 1+2+1+2+1+1+4+5 = 17.
            table.add(new Codeword(167, 6, new int[]{2, 1, 2, 1, 1, 1, 4, 5}));
            table.add(new Codeword(168, 6, new int[]{3, 1, 2, 1, 1, 1, 5, 3}));
            table.add(new Codeword(169, 6, new int[]{4, 1, 2, 1, 1, 1, 6, 1}));
            table.add(new Codeword(170, 6, new int[]{1, 1, 2, 1, 1, 2, 3, 6}));
            table.add(new Codeword(171, 6, new int[]{2, 1, 2, 1, 1, 2, 4, 4}));
            table.add(new Codeword(172, 6, new int[]{3, 1, 2, 1, 1, 2, 5, 2}));
            table.add(new Codeword(173, 6, new int[]{1, 1, 2, 1, 1, 3, 3, 5}));
            table.add(new Codeword(174, 6, new int[]{2, 1, 2, 1, 1, 3, 4, 3}));
            table.add(new Codeword(175, 6, new int[]{3, 1, 2, 1, 1, 3, 5, 1}));
            table.add(new Codeword(176, 6, new int[]{1, 1, 2, 1, 1, 4, 3, 4}));
            table.add(new Codeword(177, 6, new int[]{2, 1, 2, 1, 1, 4, 4, 2}));
            table.add(new Codeword(178, 6, new int[]{1, 1, 2, 1, 1, 5, 3, 3}));
            table.add(new Codeword(179, 6, new int[]{2, 1, 2, 1, 1, 5, 4, 1}));
            table.add(new Codeword(180, 6, new int[]{1, 1, 2, 1, 1, 6, 3, 2}));
            table.add(new Codeword(181, 6, new int[]{1, 2, 1, 2, 1, 1, 4, 5}));
            table.add(new Codeword(182, 6, new int[]{2, 2, 1, 2, 1, 1, 5, 3}));
            table.add(new Codeword(183, 6, new int[]{3, 2, 1, 2, 1, 1, 6, 1}));
            table.add(new Codeword(184, 6, new int[]{1, 1, 2, 1, 2, 1, 4, 5}));
            table.add(new Codeword(185, 6, new int[]{1, 2, 1, 2, 1, 2, 4, 4}));
            table.add(new Codeword(186, 6, new int[]{2, 2, 1, 2, 1, 2, 5, 2}));
            table.add(new Codeword(187, 6, new int[]{1, 1, 2, 1, 2, 2, 4, 4}));
            table.add(new Codeword(188, 6, new int[]{2, 1, 2, 1, 2, 2, 5, 2}));
            table.add(new Codeword(189, 6, new int[]{2, 2, 1, 2, 1, 3, 5, 1}));
            table.add(new Codeword(190, 6, new int[]{1, 1, 2, 1, 2, 3, 4, 3}));
            table.add(new Codeword(191, 6, new int[]{1, 2, 1, 2, 1, 4, 4, 2}));
            table.add(new Codeword(192, 6, new int[]{1, 1, 2, 1, 2, 4, 4, 2}));
            table.add(new Codeword(193, 6, new int[]{1, 2, 1, 2, 1, 5, 4, 1}));
            table.add(new Codeword(194, 6, new int[]{1, 1, 2, 1, 2, 5, 4, 1}));
            table.add(new Codeword(195, 6, new int[]{6, 2, 1, 2, 2, 1, 1, 2}));
            table.add(new Codeword(196, 6, new int[]{1, 2, 1, 2, 2, 1, 5, 3}));
            table.add(new Codeword(197, 6, new int[]{2, 2, 1, 2, 2, 1, 6, 1}));
            table.add(new Codeword(198, 6, new int[]{6, 1, 2, 1, 3, 1, 1, 2}));
            // Last entry added, so once this runs the builder has passed one hundred Codewords,
            // one for each value from 100 through 199; this row totals 6+2+1+2+2+2+1+1 = 17.
            table.add(new Codeword(199, 6, new int[]{6, 2, 1, 2, 2, 2, 1, 1}));
        }
    }
}
