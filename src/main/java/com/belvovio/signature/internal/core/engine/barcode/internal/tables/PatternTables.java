/*
 * Fills a PatternTable with codeword width patterns through a private nested builder. The builder
 * keeps the target table in a public field that starts as null. Its registration method adds one
 * Codeword per value, each made from the value, the cluster number 6 and a freshly allocated
 * eight-entry width array. The field has to be assigned before registration runs, because every
 * add goes through it. BLOCK_SIZE is fixed at 8, which equals the length of every width array
 * given here.
 */
package com.belvovio.signature.internal.core.engine.barcode.internal.tables;

public class PatternTables {
    /**
     * Declared with a literal, so it is a constant expression. Every width array below has exactly
     * this many entries, so a row added with another length would no longer agree with it.
     */
    public static final int BLOCK_SIZE = 8;
    /**
     * Being static, it needs no PatternTables instance. Being private, only code inside
     * PatternTables can construct it or call its private registration method.
     */
    private static class TableBuilder {
        /**
         * Starts as null and is dereferenced without a check on the first add. Calling
         * registerCodes before assigning a table therefore throws NullPointerException and adds
         * nothing.
         */
        public PatternTable table = null;
        // Registers codewords 200-299 of cluster 6, each with its eight bar/space widths.
        private void registerCodes()
        {
            // The widths of every row sum to the same total: here 1+1+2+1+3+1+5+3 = 17. Each other
            // row in this range, checked one by one, also totals 17, with no width below 1 or
            // above 6, which gives a quick check when editing a row.
            table.add(new Codeword(200, 6, new int[] { 1, 1, 2, 1, 3, 1, 5, 3}));
            table.add(new Codeword(201, 6, new int[] { 1, 2, 1, 2, 2, 2, 5, 2}));
            // A row may start with the widest element: 6+1+2+1+3+2+1+1 still totals 17, so a large
            // first width is balanced by narrow ones after it.
            table.add(new Codeword(202, 6, new int[] { 6, 1, 2, 1, 3, 2, 1, 1}));
            table.add(new Codeword(203, 6, new int[] { 1, 1, 2, 1, 3, 2, 5, 2}));
            table.add(new Codeword(204, 6, new int[] { 1, 2, 1, 2, 2, 3, 5, 1}));
            table.add(new Codeword(205, 6, new int[] { 1, 1, 2, 1, 3, 3, 5, 1}));
            table.add(new Codeword(206, 6, new int[] { 5, 2, 1, 2, 3, 1, 1, 2}));
            table.add(new Codeword(207, 6, new int[] { 1, 2, 1, 2, 3, 1, 6, 1}));
            table.add(new Codeword(208, 6, new int[] { 5, 1, 2, 1, 4, 1, 1, 2}));
            table.add(new Codeword(209, 6, new int[] { 5, 2, 1, 2, 3, 2, 1, 1}));
            table.add(new Codeword(210, 6, new int[] { 1, 1, 2, 1, 4, 1, 6, 1}));
            table.add(new Codeword(211, 6, new int[] { 5, 1, 2, 1, 4, 2, 1, 1}));
            table.add(new Codeword(212, 6, new int[] { 4, 2, 1, 2, 4, 1, 1, 2}));
            table.add(new Codeword(213, 6, new int[] { 4, 1, 2, 1, 5, 1, 1, 2}));
            table.add(new Codeword(214, 6, new int[] { 4, 2, 1, 2, 4, 2, 1, 1}));
            table.add(new Codeword(215, 6, new int[] { 4, 1, 2, 1, 5, 2, 1, 1}));
            table.add(new Codeword(216, 6, new int[] { 3, 2, 1, 2, 5, 1, 1, 2}));
            table.add(new Codeword(217, 6, new int[] { 3, 1, 2, 1, 6, 1, 1, 2}));
            table.add(new Codeword(218, 6, new int[] { 3, 2, 1, 2, 5, 2, 1, 1}));
            table.add(new Codeword(219, 6, new int[] { 3, 1, 2, 1, 6, 2, 1, 1}));
            table.add(new Codeword(220, 6, new int[] { 2, 2, 1, 2, 6, 1, 1, 2}));
            table.add(new Codeword(221, 6, new int[] { 2, 2, 1, 2, 6, 2, 1, 1}));
            // From 222 through 233 the second to fifth widths stay 1, 2, 2, 1 while the first and
            // last three vary. 222 puts its 6 last: 1+1+2+2+1+1+3+6 = 17.
            table.add(new Codeword(222, 6, new int[] { 1, 1, 2, 2, 1, 1, 3, 6}));
            table.add(new Codeword(223, 6, new int[] { 2, 1, 2, 2, 1, 1, 4, 4}));
            table.add(new Codeword(224, 6, new int[] { 3, 1, 2, 2, 1, 1, 5, 2}));
            table.add(new Codeword(225, 6, new int[] { 1, 1, 2, 2, 1, 2, 3, 5}));
            table.add(new Codeword(226, 6, new int[] { 2, 1, 2, 2, 1, 2, 4, 3}));
            table.add(new Codeword(227, 6, new int[] { 3, 1, 2, 2, 1, 2, 5, 1}));
            table.add(new Codeword(228, 6, new int[] { 1, 1, 2, 2, 1, 3, 3, 4}));
            table.add(new Codeword(229, 6, new int[] { 2, 1, 2, 2, 1, 3, 4, 2}));
            table.add(new Codeword(230, 6, new int[] { 1, 1, 2, 2, 1, 4, 3, 3}));
            table.add(new Codeword(231, 6, new int[] { 2, 1, 2, 2, 1, 4, 4, 1}));
            table.add(new Codeword(232, 6, new int[] { 1, 1, 2, 2, 1, 5, 3, 2}));
            table.add(new Codeword(233, 6, new int[] { 1, 1, 2, 2, 1, 6, 3, 1}));
            table.add(new Codeword(234, 6, new int[] { 1, 2, 1, 3, 1, 1, 4, 4}));
            table.add(new Codeword(235, 6, new int[] { 2, 2, 1, 3, 1, 1, 5, 2}));
            table.add(new Codeword(236, 6, new int[] { 1, 1, 2, 2, 2, 1, 4, 4}));
            table.add(new Codeword(237, 6, new int[] { 1, 2, 1, 3, 1, 2, 4, 3}));
            table.add(new Codeword(238, 6, new int[] { 2, 2, 1, 3, 1, 2, 5, 1}));
            table.add(new Codeword(239, 6, new int[] { 1, 1, 2, 2, 2, 2, 4, 3}));
            table.add(new Codeword(240, 6, new int[] { 2, 1, 2, 2, 2, 2, 5, 1}));
            table.add(new Codeword(241, 6, new int[] { 1, 1, 2, 2, 2, 3, 4, 2}));
            table.add(new Codeword(242, 6, new int[] { 1, 2, 1, 3, 1, 4, 4, 1}));
            table.add(new Codeword(243, 6, new int[] { 1, 1, 2, 2, 2, 4, 4, 1}));
            table.add(new Codeword(244, 6, new int[] { 6, 2, 1, 3, 2, 1, 1, 1}));
            table.add(new Codeword(245, 6, new int[] { 1, 2, 1, 3, 2, 1, 5, 2}));
            table.add(new Codeword(246, 6, new int[] { 6, 1, 2, 2, 3, 1, 1, 1}));
            table.add(new Codeword(247, 6, new int[] { 1, 1, 2, 2, 3, 1, 5, 2}));
            table.add(new Codeword(248, 6, new int[] { 1, 2, 1, 3, 2, 2, 5, 1}));
            table.add(new Codeword(249, 6, new int[] { 1, 1, 2, 2, 3, 2, 5, 1}));
            table.add(new Codeword(250, 6, new int[] { 5, 2, 1, 3, 3, 1, 1, 1}));
            table.add(new Codeword(251, 6, new int[] { 5, 1, 2, 2, 4, 1, 1, 1}));
            table.add(new Codeword(252, 6, new int[] { 4, 2, 1, 3, 4, 1, 1, 1}));
            table.add(new Codeword(253, 6, new int[] { 4, 1, 2, 2, 5, 1, 1, 1}));
            table.add(new Codeword(254, 6, new int[] { 3, 2, 1, 3, 5, 1, 1, 1}));
            table.add(new Codeword(255, 6, new int[] { 3, 1, 2, 2, 6, 1, 1, 1}));
            table.add(new Codeword(256, 6, new int[] { 2, 2, 1, 3, 6, 1, 1, 1}));
            // The same shape repeats with the fourth width raised. Rows 257 through 265 share 1,
            // 2, 3, 1 in the second to fifth slots, as do 275 to 280 with 1, 2, 4, 1, 285 to 288
            // with 1, 2, 5, 1, and 291 to 292 with 1, 2, 6, 1.
            table.add(new Codeword(257, 6, new int[] { 1, 1, 2, 3, 1, 1, 3, 5}));
            table.add(new Codeword(258, 6, new int[] { 2, 1, 2, 3, 1, 1, 4, 3}));
            table.add(new Codeword(259, 6, new int[] { 3, 1, 2, 3, 1, 1, 5, 1}));
            table.add(new Codeword(260, 6, new int[] { 1, 1, 2, 3, 1, 2, 3, 4}));
            table.add(new Codeword(261, 6, new int[] { 2, 1, 2, 3, 1, 2, 4, 2}));
            table.add(new Codeword(262, 6, new int[] { 1, 1, 2, 3, 1, 3, 3, 3}));
            table.add(new Codeword(263, 6, new int[] { 2, 1, 2, 3, 1, 3, 4, 1}));
            table.add(new Codeword(264, 6, new int[] { 1, 1, 2, 3, 1, 4, 3, 2}));
            table.add(new Codeword(265, 6, new int[] { 1, 1, 2, 3, 1, 5, 3, 1}));
            table.add(new Codeword(266, 6, new int[] { 1, 2, 1, 4, 1, 1, 4, 3}));
            table.add(new Codeword(267, 6, new int[] { 2, 2, 1, 4, 1, 1, 5, 1}));
            table.add(new Codeword(268, 6, new int[] { 1, 1, 2, 3, 2, 1, 4, 3}));
            table.add(new Codeword(269, 6, new int[] { 1, 2, 1, 4, 1, 2, 4, 2}));
            table.add(new Codeword(270, 6, new int[] { 1, 1, 2, 3, 2, 2, 4, 2}));
            table.add(new Codeword(271, 6, new int[] { 1, 2, 1, 4, 1, 3, 4, 1}));
            table.add(new Codeword(272, 6, new int[] { 1, 1, 2, 3, 2, 3, 4, 1}));
            table.add(new Codeword(273, 6, new int[] { 1, 2, 1, 4, 2, 1, 5, 1}));
            table.add(new Codeword(274, 6, new int[] { 1, 1, 2, 3, 3, 1, 5, 1}));
            table.add(new Codeword(275, 6, new int[] { 1, 1, 2, 4, 1, 1, 3, 4}));
            table.add(new Codeword(276, 6, new int[] { 2, 1, 2, 4, 1, 1, 4, 2}));
            table.add(new Codeword(277, 6, new int[] { 1, 1, 2, 4, 1, 2, 3, 3}));
            table.add(new Codeword(278, 6, new int[] { 2, 1, 2, 4, 1, 2, 4, 1}));
            table.add(new Codeword(279, 6, new int[] { 1, 1, 2, 4, 1, 3, 3, 2}));
            table.add(new Codeword(280, 6, new int[] { 1, 1, 2, 4, 1, 4, 3, 1}));
            table.add(new Codeword(281, 6, new int[] { 1, 2, 1, 5, 1, 1, 4, 2}));
            table.add(new Codeword(282, 6, new int[] { 1, 1, 2, 4, 2, 1, 4, 2}));
            table.add(new Codeword(283, 6, new int[] { 1, 2, 1, 5, 1, 2, 4, 1}));
            table.add(new Codeword(284, 6, new int[] { 1, 1, 2, 4, 2, 2, 4, 1}));
            table.add(new Codeword(285, 6, new int[] { 1, 1, 2, 5, 1, 1, 3, 3}));
            table.add(new Codeword(286, 6, new int[] { 2, 1, 2, 5, 1, 1, 4, 1}));
            table.add(new Codeword(287, 6, new int[] { 1, 1, 2, 5, 1, 2, 3, 2}));
            table.add(new Codeword(288, 6, new int[] { 1, 1, 2, 5, 1, 3, 3, 1}));
            table.add(new Codeword(289, 6, new int[] { 1, 2, 1, 6, 1, 1, 4, 1}));
            table.add(new Codeword(290, 6, new int[] { 1, 1, 2, 5, 2, 1, 4, 1}));
            table.add(new Codeword(291, 6, new int[] { 1, 1, 2, 6, 1, 1, 3, 2}));
            table.add(new Codeword(292, 6, new int[] { 1, 1, 2, 6, 1, 2, 3, 1}));
            // The last seven rows share 3, 1, 1, 1 in the second to fifth slots, and they are the
            // only rows in this range whose second width is 3. Row 293 gives 1+3+1+1+1+1+4+5 = 17.
            table.add(new Codeword(293, 6, new int[] { 1, 3, 1, 1, 1, 1, 4, 5}));
            table.add(new Codeword(294, 6, new int[] { 2, 3, 1, 1, 1, 1, 5, 3}));
            table.add(new Codeword(295, 6, new int[] { 3, 3, 1, 1, 1, 1, 6, 1}));
            table.add(new Codeword(296, 6, new int[] { 1, 3, 1, 1, 1, 2, 4, 4}));
            table.add(new Codeword(297, 6, new int[] { 2, 3, 1, 1, 1, 2, 5, 2}));
            table.add(new Codeword(298, 6, new int[] { 1, 3, 1, 1, 1, 3, 4, 3}));
            // Values run consecutively with no gaps or repeats from 200 to 299, so this method
            // makes exactly 100 add calls, in ascending order of value.
            table.add(new Codeword(299, 6, new int[] { 2, 3, 1, 1, 1, 3, 5, 1}));
        }
    }
}
