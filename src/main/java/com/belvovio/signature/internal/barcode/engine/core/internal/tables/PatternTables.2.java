/*
 * Registers the widths of codewords 200 to 299 and declares two public int constants. TableBuilder
 * holds one target table in its registry field, and populateEntries appends one Codeword per
 * number, built from that number, the constant 0 and a new array of eight widths. The registry
 * field starts null, so it must be set to a PatternTable before populateEntries runs. The add
 * calls go in ascending codeword order, one per number from 200 to 299, with no number repeated.
 */
package com.belvovio.signature.internal.barcode.engine.core.internal.tables;

/**
 * Declares only static constants and a static nested class, so none of its members needs a
 * PatternTables instance.
 */
public class PatternTables {
    /**
     * LENGTH_A and LENGTH_D are constant expressions, so other code can use them as case labels or
     * array sizes as well as plain values.
     */
    public static final int LENGTH_A = 21;
    public static final int LENGTH_D = 10;

    /**
     * Because the class is static, a TableBuilder can be created without an enclosing
     * PatternTables, and because it is private, only code inside PatternTables can reach it.
     */
    private static class TableBuilder {
        /**
         * This is the only state the builder keeps. It is public and starts null, so whoever
         * creates the builder must assign a table before calling populateEntries, or the first add
         * throws NullPointerException. The builder neither creates nor empties the table, so what
         * repeated calls leave in it depends on PatternTable.add.
         */
        public PatternTable registry = null;

        // Registers the bar/space width patterns for codewords 200 to 299 (cluster 0).
        private void populateEntries() {
            // Each row passes the codeword number, the constant 0 and eight widths. For 200 the
            // widths add up to 1+1+2+1+2+3+1+6 = 17, and every row in this method adds up to 17 in
            // the same way, so a changed row should keep that total. Each new int[] is a separate
            // array, so no two Codewords added here share one width array.
            this.registry.add(new Codeword(200, 0, new int[]{1, 1, 2, 1, 2, 3, 1, 6}));
            // Rows 201 to 203 show a step that recurs through the table: the first and seventh
            // widths each rise by one (1, 2, 3) while the last width falls by two (5, 3, 1). The
            // total stays 17, for example 3+2+1+2+1+4+3+1 for 203.
            this.registry.add(new Codeword(201, 0, new int[]{1, 2, 1, 2, 1, 4, 1, 5}));
            this.registry.add(new Codeword(202, 0, new int[]{2, 2, 1, 2, 1, 4, 2, 3}));
            this.registry.add(new Codeword(203, 0, new int[]{3, 2, 1, 2, 1, 4, 3, 1}));
            this.registry.add(new Codeword(204, 0, new int[]{1, 1, 2, 1, 2, 4, 1, 5}));
            this.registry.add(new Codeword(205, 0, new int[]{2, 1, 2, 1, 2, 4, 2, 3}));
            this.registry.add(new Codeword(206, 0, new int[]{1, 1, 2, 1, 2, 5, 1, 4}));
            this.registry.add(new Codeword(207, 0, new int[]{1, 2, 1, 2, 2, 1, 2, 6}));
            this.registry.add(new Codeword(208, 0, new int[]{2, 2, 1, 2, 2, 1, 3, 4}));
            this.registry.add(new Codeword(209, 0, new int[]{3, 2, 1, 2, 2, 1, 4, 2}));
            this.registry.add(new Codeword(210, 0, new int[]{1, 1, 2, 1, 3, 1, 2, 6}));
            this.registry.add(new Codeword(211, 0, new int[]{1, 2, 1, 2, 2, 2, 2, 5}));
            this.registry.add(new Codeword(212, 0, new int[]{2, 2, 1, 2, 2, 2, 3, 3}));
            this.registry.add(new Codeword(213, 0, new int[]{3, 2, 1, 2, 2, 2, 4, 1}));
            this.registry.add(new Codeword(214, 0, new int[]{1, 1, 2, 1, 3, 2, 2, 5}));
            this.registry.add(new Codeword(215, 0, new int[]{2, 1, 2, 1, 3, 2, 3, 3}));
            this.registry.add(new Codeword(216, 0, new int[]{3, 1, 2, 1, 3, 2, 4, 1}));
            this.registry.add(new Codeword(217, 0, new int[]{1, 1, 2, 1, 3, 3, 2, 4}));
            this.registry.add(new Codeword(218, 0, new int[]{1, 2, 1, 2, 2, 4, 2, 3}));
            this.registry.add(new Codeword(219, 0, new int[]{1, 1, 2, 1, 3, 4, 2, 3}));
            this.registry.add(new Codeword(220, 0, new int[]{1, 2, 1, 2, 3, 1, 3, 4}));
            this.registry.add(new Codeword(221, 0, new int[]{2, 2, 1, 2, 3, 1, 4, 2}));
            this.registry.add(new Codeword(222, 0, new int[]{1, 1, 2, 1, 4, 1, 3, 4}));
            this.registry.add(new Codeword(223, 0, new int[]{1, 2, 1, 2, 3, 2, 3, 3}));
            this.registry.add(new Codeword(224, 0, new int[]{2, 2, 1, 2, 3, 2, 4, 1}));
            this.registry.add(new Codeword(225, 0, new int[]{1, 1, 2, 1, 4, 2, 3, 3}));
            this.registry.add(new Codeword(226, 0, new int[]{2, 1, 2, 1, 4, 2, 4, 1}));
            this.registry.add(new Codeword(227, 0, new int[]{1, 1, 2, 1, 4, 3, 3, 2}));
            this.registry.add(new Codeword(228, 0, new int[]{1, 2, 1, 2, 4, 1, 4, 2}));
            this.registry.add(new Codeword(229, 0, new int[]{1, 1, 2, 1, 5, 1, 4, 2}));
            this.registry.add(new Codeword(230, 0, new int[]{1, 2, 1, 2, 4, 2, 4, 1}));
            this.registry.add(new Codeword(231, 0, new int[]{1, 1, 2, 1, 5, 2, 4, 1}));
            // Rows 232 to 234 apply the same step from a first width of 3. The seventh width steps
            // 2, 3, 4 and the last falls 5, 3, 1. Row 234 reaches a first width of 5, the largest
            // first width in this method: 5+1+2+2+1+1+4+1 = 17.
            this.registry.add(new Codeword(232, 0, new int[]{3, 1, 2, 2, 1, 1, 2, 5}));
            this.registry.add(new Codeword(233, 0, new int[]{4, 1, 2, 2, 1, 1, 3, 3}));
            this.registry.add(new Codeword(234, 0, new int[]{5, 1, 2, 2, 1, 1, 4, 1}));
            this.registry.add(new Codeword(235, 0, new int[]{2, 1, 2, 2, 1, 2, 1, 6}));
            this.registry.add(new Codeword(236, 0, new int[]{3, 1, 2, 2, 1, 2, 2, 4}));
            this.registry.add(new Codeword(237, 0, new int[]{4, 1, 2, 2, 1, 2, 3, 2}));
            this.registry.add(new Codeword(238, 0, new int[]{2, 1, 2, 2, 1, 3, 1, 5}));
            this.registry.add(new Codeword(239, 0, new int[]{3, 1, 2, 2, 1, 3, 2, 3}));
            this.registry.add(new Codeword(240, 0, new int[]{4, 1, 2, 2, 1, 3, 3, 1}));
            this.registry.add(new Codeword(241, 0, new int[]{2, 1, 2, 2, 1, 4, 1, 4}));
            this.registry.add(new Codeword(242, 0, new int[]{3, 1, 2, 2, 1, 4, 2, 2}));
            this.registry.add(new Codeword(243, 0, new int[]{2, 1, 2, 2, 1, 5, 1, 3}));
            this.registry.add(new Codeword(244, 0, new int[]{2, 1, 2, 2, 1, 6, 1, 2}));
            this.registry.add(new Codeword(245, 0, new int[]{2, 2, 1, 3, 1, 1, 2, 5}));
            this.registry.add(new Codeword(246, 0, new int[]{3, 2, 1, 3, 1, 1, 3, 3}));
            this.registry.add(new Codeword(247, 0, new int[]{4, 2, 1, 3, 1, 1, 4, 1}));
            this.registry.add(new Codeword(248, 0, new int[]{2, 1, 2, 2, 2, 1, 2, 5}));
            this.registry.add(new Codeword(249, 0, new int[]{2, 2, 1, 3, 1, 2, 2, 4}));
            this.registry.add(new Codeword(250, 0, new int[]{3, 2, 1, 3, 1, 2, 3, 2}));
            this.registry.add(new Codeword(251, 0, new int[]{1, 1, 2, 2, 2, 2, 1, 6}));
            this.registry.add(new Codeword(252, 0, new int[]{1, 2, 1, 3, 1, 3, 1, 5}));
            this.registry.add(new Codeword(253, 0, new int[]{3, 1, 2, 2, 2, 2, 3, 2}));
            this.registry.add(new Codeword(254, 0, new int[]{3, 2, 1, 3, 1, 3, 3, 1}));
            this.registry.add(new Codeword(255, 0, new int[]{1, 1, 2, 2, 2, 3, 1, 5}));
            this.registry.add(new Codeword(256, 0, new int[]{1, 2, 1, 3, 1, 4, 1, 4}));
            this.registry.add(new Codeword(257, 0, new int[]{2, 2, 1, 3, 1, 4, 2, 2}));
            this.registry.add(new Codeword(258, 0, new int[]{1, 1, 2, 2, 2, 4, 1, 4}));
            this.registry.add(new Codeword(259, 0, new int[]{2, 1, 2, 2, 2, 4, 2, 2}));
            // Every width in this method lies between 1 and 6. Row 260 pairs a sixth width of 5
            // with a last width of 1: 2+2+1+3+1+5+2+1 = 17.
            this.registry.add(new Codeword(260, 0, new int[]{2, 2, 1, 3, 1, 5, 2, 1}));
            this.registry.add(new Codeword(261, 0, new int[]{1, 2, 1, 3, 1, 6, 1, 2}));
            this.registry.add(new Codeword(262, 0, new int[]{1, 2, 1, 3, 2, 1, 2, 5}));
            this.registry.add(new Codeword(263, 0, new int[]{2, 2, 1, 3, 2, 1, 3, 3}));
            this.registry.add(new Codeword(264, 0, new int[]{3, 2, 1, 3, 2, 1, 4, 1}));
            this.registry.add(new Codeword(265, 0, new int[]{1, 1, 2, 2, 3, 1, 2, 5}));
            this.registry.add(new Codeword(266, 0, new int[]{1, 2, 1, 3, 2, 2, 2, 4}));
            this.registry.add(new Codeword(267, 0, new int[]{2, 2, 1, 3, 2, 2, 3, 2}));
            this.registry.add(new Codeword(268, 0, new int[]{1, 1, 2, 2, 3, 2, 2, 4}));
            this.registry.add(new Codeword(269, 0, new int[]{2, 1, 2, 2, 3, 2, 3, 2}));
            this.registry.add(new Codeword(270, 0, new int[]{2, 2, 1, 3, 2, 3, 3, 1}));
            this.registry.add(new Codeword(271, 0, new int[]{1, 1, 2, 2, 3, 3, 2, 3}));
            this.registry.add(new Codeword(272, 0, new int[]{1, 2, 1, 3, 2, 4, 2, 2}));
            this.registry.add(new Codeword(273, 0, new int[]{1, 2, 1, 3, 2, 5, 2, 1}));
            this.registry.add(new Codeword(274, 0, new int[]{1, 2, 1, 3, 3, 1, 3, 3}));
            this.registry.add(new Codeword(275, 0, new int[]{2, 2, 1, 3, 3, 1, 4, 1}));
            this.registry.add(new Codeword(276, 0, new int[]{1, 1, 2, 2, 4, 1, 3, 3}));
            this.registry.add(new Codeword(277, 0, new int[]{1, 2, 1, 3, 3, 2, 3, 2}));
            this.registry.add(new Codeword(278, 0, new int[]{1, 1, 2, 2, 4, 2, 3, 2}));
            this.registry.add(new Codeword(279, 0, new int[]{1, 2, 1, 3, 3, 3, 3, 1}));
            this.registry.add(new Codeword(280, 0, new int[]{1, 1, 2, 2, 4, 3, 3, 1}));
            this.registry.add(new Codeword(281, 0, new int[]{1, 1, 2, 2, 5, 1, 4, 1}));
            this.registry.add(new Codeword(282, 0, new int[]{2, 1, 2, 3, 1, 1, 1, 6}));
            this.registry.add(new Codeword(283, 0, new int[]{3, 1, 2, 3, 1, 1, 2, 4}));
            this.registry.add(new Codeword(284, 0, new int[]{4, 1, 2, 3, 1, 1, 3, 2}));
            this.registry.add(new Codeword(285, 0, new int[]{2, 1, 2, 3, 1, 2, 1, 5}));
            this.registry.add(new Codeword(286, 0, new int[]{3, 1, 2, 3, 1, 2, 2, 3}));
            this.registry.add(new Codeword(287, 0, new int[]{4, 1, 2, 3, 1, 2, 3, 1}));
            this.registry.add(new Codeword(288, 0, new int[]{2, 1, 2, 3, 1, 3, 1, 4}));
            this.registry.add(new Codeword(289, 0, new int[]{3, 1, 2, 3, 1, 3, 2, 2}));
            this.registry.add(new Codeword(290, 0, new int[]{2, 1, 2, 3, 1, 4, 1, 3}));
            this.registry.add(new Codeword(291, 0, new int[]{3, 1, 2, 3, 1, 4, 2, 1}));
            this.registry.add(new Codeword(292, 0, new int[]{2, 1, 2, 3, 1, 5, 1, 2}));
            // Row 293 has a sixth width of 6, the maximum any row here uses, and this is balanced
            // by two trailing widths of 1: 2+1+2+3+1+6+1+1 = 17.
            this.registry.add(new Codeword(293, 0, new int[]{2, 1, 2, 3, 1, 6, 1, 1}));
            // Rows 294 to 296, 298 and 299 are the only rows with a fourth width of 4. All other
            // rows use 3 or less in that position. Row 294 sums as 1+2+1+4+1+1+1+6 = 17.
            this.registry.add(new Codeword(294, 0, new int[]{1, 2, 1, 4, 1, 1, 1, 6}));
            this.registry.add(new Codeword(295, 0, new int[]{2, 2, 1, 4, 1, 1, 2, 4}));
            this.registry.add(new Codeword(296, 0, new int[]{3, 2, 1, 4, 1, 1, 3, 2}));
            // Row 297 drops back to a fourth width of 3 between the rows with 4, so the rows are
            // ordered by codeword number and not by width. It totals 1+1+2+3+2+1+1+6 = 17.
            this.registry.add(new Codeword(297, 0, new int[]{1, 1, 2, 3, 2, 1, 1, 6}));
            this.registry.add(new Codeword(298, 0, new int[]{1, 2, 1, 4, 1, 2, 1, 5}));
            // Row 299 is the last add call, and its widths 2+2+1+4+1+2+2+3 give the same total of
            // 17 as row 200.
            this.registry.add(new Codeword(299, 0, new int[]{2, 2, 1, 4, 1, 2, 2, 3}));
        }
    }
}
