/*
 * Holds fixed barcode pattern data as Java literals: a nested builder fills a PatternTable with
 * Codeword objects, and each pairs a codeword number with the constant 3 and an eight-element
 * width array. Nothing is computed or read from outside; every value is written into the source. A
 * caller must give the builder's registry2 field a PatternTable before calling addEntries, which
 * then adds entries 200 through 299 in ascending order, one per number with none skipped. The file
 * also holds a public block size constant.
 */
package com.belvovio.signature.internal.codecs.barcode.symbology.internal.tables;

/**
 * This class provides set of lists of pre-defined patterns
 */
public class PatternTables {
    /**
     * Being public, static, final and set from a literal, this is a compile-time constant, so code
     * that reads it gets the value 6 copied in at compile time and must be recompiled if it
     * changes.
     */
    public static final int blockSize = 6;

    /**
     * Static, so a TableBuilder can be created and filled without a PatternTables instance, and it
     * shares no state with the outer class.
     */
    private static class TableBuilder {
        /**
         * Starts as null and nothing here assigns it, so it must be set to a PatternTable before
         * addEntries runs, or the first add call throws a NullPointerException; whatever table is
         * assigned receives the entries in place.
         */
        public PatternTable registry2 = null;

        // Registers the bar/space width patterns for codewords 200 to 299.
        private void addEntries() {
            // In this first run, 200 to 209, the second and third widths are both 1, and the
            // fourth is 5 for 200 to 203 and 6 for 204 to 209; the first array, 1+1+1+5+4+1+1+3,
            // sums to 17.
            registry2.add(new Codeword(200, 3,
                    new int[]{1, 1, 1, 5, 4, 1, 1, 3}));
            registry2.add(new Codeword(201, 3,
                    new int[]{2, 1, 1, 5, 4, 1, 2, 1}));
            registry2.add(new Codeword(202, 3,
                    new int[]{1, 1, 1, 5, 4, 2, 1, 2}));
            registry2.add(new Codeword(203, 3,
                    new int[]{1, 1, 1, 5, 4, 3, 1, 1}));
            // Widths can reach 6 here, so code reading these arrays cannot assume each width stays
            // below 5; this array sums to 4+1+1+6+1+1+1+2 = 17.
            registry2.add(new Codeword(204, 3,
                    new int[]{4, 1, 1, 6, 1, 1, 1, 2}));
            registry2.add(new Codeword(205, 3,
                    new int[]{4, 1, 1, 6, 1, 2, 1, 1}));
            registry2.add(new Codeword(206, 3,
                    new int[]{3, 1, 1, 6, 2, 1, 1, 2}));
            registry2.add(new Codeword(207, 3,
                    new int[]{3, 1, 1, 6, 2, 2, 1, 1}));
            registry2.add(new Codeword(208, 3,
                    new int[]{2, 1, 1, 6, 3, 1, 1, 2}));
            registry2.add(new Codeword(209, 3,
                    new int[]{2, 1, 1, 6, 3, 2, 1, 1}));

            // From 210 to 264 every array has 2, 1, 1 as its second to fourth widths, so only the
            // first and the last four positions change; 210 gives 4+2+1+1+1+1+1+6 = 17.
            registry2.add(new Codeword(210, 3,
                    new int[]{4, 2, 1, 1, 1, 1, 1, 6}));
            registry2.add(new Codeword(211, 3,
                    new int[]{5, 2, 1, 1, 1, 1, 2, 4}));
            registry2.add(new Codeword(212, 3,
                    new int[]{6, 2, 1, 1, 1, 1, 3, 2}));
            registry2.add(new Codeword(213, 3,
                    new int[]{4, 2, 1, 1, 1, 2, 1, 5}));
            registry2.add(new Codeword(214, 3,
                    new int[]{5, 2, 1, 1, 1, 2, 2, 3}));
            registry2.add(new Codeword(215, 3,
                    new int[]{6, 2, 1, 1, 1, 2, 3, 1}));
            registry2.add(new Codeword(216, 3,
                    new int[]{4, 2, 1, 1, 1, 3, 1, 4}));
            registry2.add(new Codeword(217, 3,
                    new int[]{5, 2, 1, 1, 1, 3, 2, 2}));
            registry2.add(new Codeword(218, 3,
                    new int[]{4, 2, 1, 1, 1, 4, 1, 3}));
            registry2.add(new Codeword(219, 3,
                    new int[]{5, 2, 1, 1, 1, 4, 2, 1}));
            registry2.add(new Codeword(220, 3,
                    new int[]{4, 2, 1, 1, 1, 5, 1, 2}));
            registry2.add(new Codeword(221, 3,
                    new int[]{4, 2, 1, 1, 1, 6, 1, 1}));
            registry2.add(new Codeword(222, 3,
                    new int[]{3, 2, 1, 1, 2, 1, 1, 6}));
            registry2.add(new Codeword(223, 3,
                    new int[]{4, 2, 1, 1, 2, 1, 2, 4}));
            registry2.add(new Codeword(224, 3,
                    new int[]{5, 2, 1, 1, 2, 1, 3, 2}));
            registry2.add(new Codeword(225, 3,
                    new int[]{3, 2, 1, 1, 2, 2, 1, 5}));
            registry2.add(new Codeword(226, 3,
                    new int[]{4, 2, 1, 1, 2, 2, 2, 3}));
            registry2.add(new Codeword(227, 3,
                    new int[]{5, 2, 1, 1, 2, 2, 3, 1}));
            registry2.add(new Codeword(228, 3,
                    new int[]{3, 2, 1, 1, 2, 3, 1, 4}));
            registry2.add(new Codeword(229, 3,
                    new int[]{4, 2, 1, 1, 2, 3, 2, 2}));
            registry2.add(new Codeword(230, 3,
                    new int[]{3, 2, 1, 1, 2, 4, 1, 3}));
            registry2.add(new Codeword(231, 3,
                    new int[]{4, 2, 1, 1, 2, 4, 2, 1}));
            registry2.add(new Codeword(232, 3,
                    new int[]{3, 2, 1, 1, 2, 5, 1, 2}));
            registry2.add(new Codeword(233, 3,
                    new int[]{3, 2, 1, 1, 2, 6, 1, 1}));
            registry2.add(new Codeword(234, 3,
                    new int[]{2, 2, 1, 1, 3, 1, 1, 6}));
            registry2.add(new Codeword(235, 3,
                    new int[]{3, 2, 1, 1, 3, 1, 2, 4}));
            registry2.add(new Codeword(236, 3,
                    new int[]{4, 2, 1, 1, 3, 1, 3, 2}));
            registry2.add(new Codeword(237, 3,
                    new int[]{2, 2, 1, 1, 3, 2, 1, 5}));
            registry2.add(new Codeword(238, 3,
                    new int[]{3, 2, 1, 1, 3, 2, 2, 3}));
            registry2.add(new Codeword(239, 3,
                    new int[]{4, 2, 1, 1, 3, 2, 3, 1}));
            registry2.add(new Codeword(240, 3,
                    new int[]{2, 2, 1, 1, 3, 3, 1, 4}));
            registry2.add(new Codeword(241, 3,
                    new int[]{3, 2, 1, 1, 3, 3, 2, 2}));
            registry2.add(new Codeword(242, 3,
                    new int[]{2, 2, 1, 1, 3, 4, 1, 3}));
            registry2.add(new Codeword(243, 3,
                    new int[]{3, 2, 1, 1, 3, 4, 2, 1}));
            registry2.add(new Codeword(244, 3,
                    new int[]{2, 2, 1, 1, 3, 5, 1, 2}));
            registry2.add(new Codeword(245, 3,
                    new int[]{2, 2, 1, 1, 3, 6, 1, 1}));
            // Within this run the first width drops as the fifth rises: 234 starts {2, 2, 1, 1,
            // 3}, while 246 starts {1, 2, 1, 1, 4}, and both arrays still total 17.
            registry2.add(new Codeword(246, 3,
                    new int[]{1, 2, 1, 1, 4, 1, 1, 6}));
            registry2.add(new Codeword(247, 3,
                    new int[]{2, 2, 1, 1, 4, 1, 2, 4}));
            registry2.add(new Codeword(248, 3,
                    new int[]{3, 2, 1, 1, 4, 1, 3, 2}));
            registry2.add(new Codeword(249, 3,
                    new int[]{1, 2, 1, 1, 4, 2, 1, 5}));
            registry2.add(new Codeword(250, 3,
                    new int[]{2, 2, 1, 1, 4, 2, 2, 3}));
            registry2.add(new Codeword(251, 3,
                    new int[]{3, 2, 1, 1, 4, 2, 3, 1}));
            registry2.add(new Codeword(252, 3,
                    new int[]{1, 2, 1, 1, 4, 3, 1, 4}));
            registry2.add(new Codeword(253, 3,
                    new int[]{2, 2, 1, 1, 4, 3, 2, 2}));
            registry2.add(new Codeword(254, 3,
                    new int[]{1, 2, 1, 1, 4, 4, 1, 3}));
            registry2.add(new Codeword(255, 3,
                    new int[]{2, 2, 1, 1, 4, 4, 2, 1}));
            registry2.add(new Codeword(256, 3,
                    new int[]{1, 2, 1, 1, 4, 5, 1, 2}));
            registry2.add(new Codeword(257, 3,
                    new int[]{1, 2, 1, 1, 5, 1, 2, 4}));
            registry2.add(new Codeword(258, 3,
                    new int[]{2, 2, 1, 1, 5, 1, 3, 2}));
            registry2.add(new Codeword(259, 3,
                    new int[]{1, 2, 1, 1, 5, 2, 2, 3}));
            registry2.add(new Codeword(260, 3,
                    new int[]{2, 2, 1, 1, 5, 2, 3, 1}));
            registry2.add(new Codeword(261, 3,
                    new int[]{1, 2, 1, 1, 5, 3, 2, 2}));
            registry2.add(new Codeword(262, 3,
                    new int[]{1, 2, 1, 1, 5, 4, 2, 1}));
            registry2.add(new Codeword(263, 3,
                    new int[]{1, 2, 1, 1, 6, 1, 3, 2}));
            // Entry 264 closes the 2, 1, 1 run; its sum is 1+2+1+1+6+2+3+1 = 17.
            registry2.add(new Codeword(264, 3,
                    new int[]{1, 2, 1, 1, 6, 2, 3, 1}));

            // From 265 to 299 the second to fourth widths take two shapes, 1, 2, 1 and 2, 1, 2,
            // mixed together rather than in blocks; 265 sums to 5+1+2+1+1+1+1+5 = 17.
            registry2.add(new Codeword(265, 3,
                    new int[]{5, 1, 2, 1, 1, 1, 1, 5}));
            registry2.add(new Codeword(266, 3,
                    new int[]{6, 1, 2, 1, 1, 1, 2, 3}));
            // Here a 6 sits in the seventh position, the only spot other than the first, fourth,
            // fifth or last where a 6 appears in the shown arrays; the sum is 1+1+2+1+1+1+6+4 =
            // 17.
            registry2.add(new Codeword(267, 3,
                    new int[]{1, 1, 2, 1, 1, 1, 6, 4}));
            registry2.add(new Codeword(268, 3,
                    new int[]{5, 1, 2, 1, 1, 2, 1, 4}));
            registry2.add(new Codeword(269, 3,
                    new int[]{6, 1, 2, 1, 1, 2, 2, 2}));
            registry2.add(new Codeword(270, 3,
                    new int[]{1, 1, 2, 1, 1, 2, 6, 3}));
            registry2.add(new Codeword(271, 3,
                    new int[]{5, 1, 2, 1, 1, 3, 1, 3}));
            registry2.add(new Codeword(272, 3,
                    new int[]{6, 1, 2, 1, 1, 3, 2, 1}));
            registry2.add(new Codeword(273, 3,
                    new int[]{1, 1, 2, 1, 1, 3, 6, 2}));
            registry2.add(new Codeword(274, 3,
                    new int[]{5, 1, 2, 1, 1, 4, 1, 2}));
            registry2.add(new Codeword(275, 3,
                    new int[]{5, 1, 2, 1, 1, 5, 1, 1}));
            // The first array of the 2, 1, 2 shape in this run; it sums to 4+2+1+2+1+1+1+5 = 17.
            registry2.add(new Codeword(276, 3,
                    new int[]{4, 2, 1, 2, 1, 1, 1, 5}));
            registry2.add(new Codeword(277, 3,
                    new int[]{5, 2, 1, 2, 1, 1, 2, 3}));
            registry2.add(new Codeword(278, 3,
                    new int[]{6, 2, 1, 2, 1, 1, 3, 1}));
            // The next two entries switch back to the 1, 2, 1 shape, so a reader cannot find an
            // entry's shape from its number alone and has to look at the array.
            registry2.add(new Codeword(279, 3,
                    new int[]{4, 1, 2, 1, 2, 1, 1, 5}));
            registry2.add(new Codeword(280, 3,
                    new int[]{4, 2, 1, 2, 1, 2, 1, 4}));
            registry2.add(new Codeword(281, 3,
                    new int[]{6, 1, 2, 1, 2, 1, 3, 1}));
            registry2.add(new Codeword(282, 3,
                    new int[]{4, 1, 2, 1, 2, 2, 1, 4}));
            registry2.add(new Codeword(283, 3,
                    new int[]{5, 1, 2, 1, 2, 2, 2, 2}));
            registry2.add(new Codeword(284, 3,
                    new int[]{5, 2, 1, 2, 1, 3, 2, 1}));
            registry2.add(new Codeword(285, 3,
                    new int[]{4, 1, 2, 1, 2, 3, 1, 3}));
            registry2.add(new Codeword(286, 3,
                    new int[]{4, 2, 1, 2, 1, 4, 1, 2}));
            registry2.add(new Codeword(287, 3,
                    new int[]{4, 1, 2, 1, 2, 4, 1, 2}));
            registry2.add(new Codeword(288, 3,
                    new int[]{4, 2, 1, 2, 1, 5, 1, 1}));
            registry2.add(new Codeword(289, 3,
                    new int[]{4, 1, 2, 1, 2, 5, 1, 1}));
            registry2.add(new Codeword(290, 3,
                    new int[]{3, 2, 1, 2, 2, 1, 1, 5}));
            registry2.add(new Codeword(291, 3,
                    new int[]{4, 2, 1, 2, 2, 1, 2, 3}));
            registry2.add(new Codeword(292, 3,
                    new int[]{5, 2, 1, 2, 2, 1, 3, 1}));
            registry2.add(new Codeword(293, 3,
                    new int[]{3, 1, 2, 1, 3, 1, 1, 5}));
            registry2.add(new Codeword(294, 3,
                    new int[]{3, 2, 1, 2, 2, 2, 1, 4}));
            registry2.add(new Codeword(295, 3,
                    new int[]{4, 2, 1, 2, 2, 2, 2, 2}));
            registry2.add(new Codeword(296, 3,
                    new int[]{3, 1, 2, 1, 3, 2, 1, 4}));
            registry2.add(new Codeword(297, 3,
                    new int[]{4, 1, 2, 1, 3, 2, 2, 2}));
            registry2.add(new Codeword(298, 3,
                    new int[]{4, 2, 1, 2, 2, 3, 2, 1}));
            // Entry 299 is the last one added, so a lookup for any number above 299 cannot be
            // answered from this method; its array sums to 3+1+2+1+3+3+1+3 = 17.
            registry2.add(new Codeword(299, 3,
                    new int[]{3, 1, 2, 1, 3, 3, 1, 3}));

        }
    }
}
