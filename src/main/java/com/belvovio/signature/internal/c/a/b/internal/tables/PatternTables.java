/*
 * Holds two public integer constants and a private nested builder that loads width patterns into a
 * PatternTable, one Codeword per id from 300 through 399 in ascending order. The builder does not
 * create its table: the registry field starts null and loadTables only calls add on it. A table
 * must therefore be assigned before loading runs. Each pattern passed in has exactly eight
 * entries, each between 1 and 6, and every one of the hundred rows sums to 17.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

/**
 * Only the constants are visible outside; the builder is private, so its loading is reachable only
 * from code inside this class.
 */
public class PatternTables {
    public static final int LENGTH_A = 21;
    /**
     * Equals the total of each eight-entry array in loadTables; for id 300, 3+2+1+4+1+2+3+1 gives
     * 17. Nothing in this class reads either constant, so keeping that match is up to whoever
     * edits the rows.
     */
    public static final int LENGTH_E = 17;

    /**
     * Carries no table of its own and creates none; it writes into whatever PatternTable has been
     * assigned to registry.
     */
    private static class TableBuilder {
        /**
         * Starts null and is never assigned here, so it must be set before loadTables runs, or the
         * first add throws a NullPointerException. Because the field is public and reassignable,
         * rows go to the table held at the time of the call.
         */
        public PatternTable registry = null;

        // Registers the bar/space width patterns for codewords 300 to 399.
        private void loadTables() {
            // Each row passes the id, a second argument that is 0 in all hundred rows, and a fresh
            // eight-entry array. Ids run without gaps or repeats, so the position of a row in this
            // list is its id minus 300. Any edit must keep the eight-entry length and the 17
            // total, for example 3+2+1+4+1+2+3+1 here.
            registry.add(new Codeword(300, 0, new int[]{3, 2, 1, 4, 1, 2, 3, 1}));
            registry.add(new Codeword(301, 0, new int[]{1, 1, 2, 3, 2, 2, 1, 5}));
            registry.add(new Codeword(302, 0, new int[]{2, 1, 2, 3, 2, 2, 2, 3}));
            registry.add(new Codeword(303, 0, new int[]{3, 1, 2, 3, 2, 2, 3, 1}));
            registry.add(new Codeword(304, 0, new int[]{1, 1, 2, 3, 2, 3, 1, 4}));
            registry.add(new Codeword(305, 0, new int[]{1, 2, 1, 4, 1, 4, 1, 3}));
            registry.add(new Codeword(306, 0, new int[]{2, 2, 1, 4, 1, 4, 2, 1}));
            registry.add(new Codeword(307, 0, new int[]{1, 1, 2, 3, 2, 4, 1, 3}));
            registry.add(new Codeword(308, 0, new int[]{2, 1, 2, 3, 2, 4, 2, 1}));
            registry.add(new Codeword(309, 0, new int[]{1, 1, 2, 3, 2, 5, 1, 2}));
            registry.add(new Codeword(310, 0, new int[]{1, 2, 1, 4, 2, 1, 2, 4}));
            registry.add(new Codeword(311, 0, new int[]{2, 2, 1, 4, 2, 1, 3, 2}));
            registry.add(new Codeword(312, 0, new int[]{1, 1, 2, 3, 3, 1, 2, 4}));
            registry.add(new Codeword(313, 0, new int[]{1, 2, 1, 4, 2, 2, 2, 3}));
            registry.add(new Codeword(314, 0, new int[]{2, 2, 1, 4, 2, 2, 3, 1}));
            registry.add(new Codeword(315, 0, new int[]{1, 1, 2, 3, 3, 2, 2, 3}));
            registry.add(new Codeword(316, 0, new int[]{2, 1, 2, 3, 3, 2, 3, 1}));
            registry.add(new Codeword(317, 0, new int[]{1, 1, 2, 3, 3, 3, 2, 2}));
            registry.add(new Codeword(318, 0, new int[]{1, 2, 1, 4, 2, 4, 2, 1}));
            registry.add(new Codeword(319, 0, new int[]{1, 1, 2, 3, 3, 4, 2, 1}));
            registry.add(new Codeword(320, 0, new int[]{1, 1, 2, 3, 4, 1, 3, 2}));
            registry.add(new Codeword(321, 0, new int[]{1, 1, 2, 3, 4, 2, 3, 1}));
            // In rows 322 to 324 the first entry steps 2, 3, 4 and the seventh steps 1, 2, 3 while
            // the last drops 5, 3, 1, so each step adds 2 and removes 2 and the total stays at 17.
            registry.add(new Codeword(322, 0, new int[]{2, 1, 2, 4, 1, 1, 1, 5}));
            registry.add(new Codeword(323, 0, new int[]{3, 1, 2, 4, 1, 1, 2, 3}));
            registry.add(new Codeword(324, 0, new int[]{4, 1, 2, 4, 1, 1, 3, 1}));
            registry.add(new Codeword(325, 0, new int[]{2, 1, 2, 4, 1, 2, 1, 4}));
            registry.add(new Codeword(326, 0, new int[]{3, 1, 2, 4, 1, 2, 2, 2}));
            registry.add(new Codeword(327, 0, new int[]{2, 1, 2, 4, 1, 3, 1, 3}));
            registry.add(new Codeword(328, 0, new int[]{3, 1, 2, 4, 1, 3, 2, 1}));
            registry.add(new Codeword(329, 0, new int[]{2, 1, 2, 4, 1, 4, 1, 2}));
            registry.add(new Codeword(330, 0, new int[]{2, 1, 2, 4, 1, 5, 1, 1}));
            registry.add(new Codeword(331, 0, new int[]{1, 2, 1, 5, 1, 1, 1, 5}));
            registry.add(new Codeword(332, 0, new int[]{2, 2, 1, 5, 1, 1, 2, 3}));
            registry.add(new Codeword(333, 0, new int[]{3, 2, 1, 5, 1, 1, 3, 1}));
            registry.add(new Codeword(334, 0, new int[]{1, 1, 2, 4, 2, 1, 1, 5}));
            registry.add(new Codeword(335, 0, new int[]{1, 2, 1, 5, 1, 2, 1, 4}));
            registry.add(new Codeword(336, 0, new int[]{2, 2, 1, 5, 1, 2, 2, 2}));
            registry.add(new Codeword(337, 0, new int[]{1, 1, 2, 4, 2, 2, 1, 4}));
            registry.add(new Codeword(338, 0, new int[]{2, 1, 2, 4, 2, 2, 2, 2}));
            registry.add(new Codeword(339, 0, new int[]{2, 2, 1, 5, 1, 3, 2, 1}));
            registry.add(new Codeword(340, 0, new int[]{1, 1, 2, 4, 2, 3, 1, 3}));
            registry.add(new Codeword(341, 0, new int[]{1, 2, 1, 5, 1, 4, 1, 2}));
            registry.add(new Codeword(342, 0, new int[]{1, 1, 2, 4, 2, 4, 1, 2}));
            registry.add(new Codeword(343, 0, new int[]{1, 2, 1, 5, 1, 5, 1, 1}));
            registry.add(new Codeword(344, 0, new int[]{1, 2, 1, 5, 2, 1, 2, 3}));
            registry.add(new Codeword(345, 0, new int[]{1, 1, 2, 4, 3, 1, 2, 3}));
            registry.add(new Codeword(346, 0, new int[]{1, 1, 2, 4, 3, 2, 2, 2}));
            registry.add(new Codeword(347, 0, new int[]{1, 1, 2, 4, 3, 3, 2, 1}));
            registry.add(new Codeword(348, 0, new int[]{3, 1, 2, 5, 1, 1, 2, 2}));
            registry.add(new Codeword(349, 0, new int[]{3, 1, 2, 5, 1, 2, 2, 1}));
            registry.add(new Codeword(350, 0, new int[]{2, 1, 2, 5, 1, 4, 1, 1}));
            registry.add(new Codeword(351, 0, new int[]{2, 2, 1, 6, 1, 1, 2, 2}));
            registry.add(new Codeword(352, 0, new int[]{1, 2, 1, 6, 1, 2, 1, 3}));
            registry.add(new Codeword(353, 0, new int[]{1, 1, 2, 5, 2, 2, 1, 3}));
            registry.add(new Codeword(354, 0, new int[]{1, 1, 2, 5, 2, 3, 1, 2}));
            registry.add(new Codeword(355, 0, new int[]{1, 1, 2, 5, 2, 4, 1, 1}));
            // Rows 356 to 358 follow the same trade: the first and seventh entries both rise by
            // one per row, 2 to 4, while the last entry falls 6, 4, 2. For 356 the sum is
            // 2+3+1+1+1+1+2+6 = 17.
            registry.add(new Codeword(356, 0, new int[]{2, 3, 1, 1, 1, 1, 2, 6}));
            registry.add(new Codeword(357, 0, new int[]{3, 3, 1, 1, 1, 1, 3, 4}));
            registry.add(new Codeword(358, 0, new int[]{4, 3, 1, 1, 1, 1, 4, 2}));
            registry.add(new Codeword(359, 0, new int[]{2, 3, 1, 1, 1, 2, 2, 5}));
            registry.add(new Codeword(360, 0, new int[]{3, 3, 1, 1, 1, 2, 3, 3}));
            registry.add(new Codeword(361, 0, new int[]{1, 3, 1, 1, 1, 3, 1, 6}));
            registry.add(new Codeword(362, 0, new int[]{2, 3, 1, 1, 1, 3, 2, 4}));
            registry.add(new Codeword(363, 0, new int[]{3, 3, 1, 1, 1, 3, 3, 2}));
            registry.add(new Codeword(364, 0, new int[]{1, 3, 1, 1, 1, 4, 1, 5}));
            registry.add(new Codeword(365, 0, new int[]{2, 3, 1, 1, 1, 4, 2, 3}));
            registry.add(new Codeword(366, 0, new int[]{1, 3, 1, 1, 1, 5, 1, 4}));
            registry.add(new Codeword(367, 0, new int[]{1, 3, 1, 1, 1, 6, 1, 3}));
            registry.add(new Codeword(368, 0, new int[]{1, 3, 1, 1, 2, 1, 2, 6}));
            registry.add(new Codeword(369, 0, new int[]{2, 3, 1, 1, 2, 1, 3, 4}));
            registry.add(new Codeword(370, 0, new int[]{3, 3, 1, 1, 2, 1, 4, 2}));
            registry.add(new Codeword(371, 0, new int[]{1, 3, 1, 1, 2, 2, 2, 5}));
            registry.add(new Codeword(372, 0, new int[]{2, 3, 1, 1, 2, 2, 3, 3}));
            registry.add(new Codeword(373, 0, new int[]{3, 3, 1, 1, 2, 2, 4, 1}));
            registry.add(new Codeword(374, 0, new int[]{1, 3, 1, 1, 2, 3, 2, 4}));
            registry.add(new Codeword(375, 0, new int[]{2, 3, 1, 1, 2, 3, 3, 2}));
            registry.add(new Codeword(376, 0, new int[]{1, 3, 1, 1, 2, 4, 2, 3}));
            registry.add(new Codeword(377, 0, new int[]{1, 3, 1, 1, 2, 5, 2, 2}));
            registry.add(new Codeword(378, 0, new int[]{1, 3, 1, 1, 3, 1, 3, 4}));
            registry.add(new Codeword(379, 0, new int[]{2, 3, 1, 1, 3, 1, 4, 2}));
            registry.add(new Codeword(380, 0, new int[]{1, 3, 1, 1, 3, 2, 3, 3}));
            registry.add(new Codeword(381, 0, new int[]{2, 3, 1, 1, 3, 2, 4, 1}));
            registry.add(new Codeword(382, 0, new int[]{1, 3, 1, 1, 3, 3, 3, 2}));
            registry.add(new Codeword(383, 0, new int[]{1, 3, 1, 1, 4, 1, 4, 2}));
            registry.add(new Codeword(384, 0, new int[]{1, 3, 1, 1, 4, 2, 4, 1}));
            // The largest first entry in the block appears here: rows 385 to 387 take the first
            // entry from 3 up to 5 and the seventh from 2 to 4, paid for by the last entry falling
            // 5, 3, 1.
            registry.add(new Codeword(385, 0, new int[]{3, 2, 2, 1, 1, 1, 2, 5}));
            registry.add(new Codeword(386, 0, new int[]{4, 2, 2, 1, 1, 1, 3, 3}));
            registry.add(new Codeword(387, 0, new int[]{5, 2, 2, 1, 1, 1, 4, 1}));
            registry.add(new Codeword(388, 0, new int[]{2, 2, 2, 1, 1, 2, 1, 6}));
            registry.add(new Codeword(389, 0, new int[]{3, 2, 2, 1, 1, 2, 2, 4}));
            registry.add(new Codeword(390, 0, new int[]{4, 2, 2, 1, 1, 2, 3, 2}));
            registry.add(new Codeword(391, 0, new int[]{2, 2, 2, 1, 1, 3, 1, 5}));
            registry.add(new Codeword(392, 0, new int[]{3, 2, 2, 1, 1, 3, 2, 3}));
            registry.add(new Codeword(393, 0, new int[]{4, 2, 2, 1, 1, 3, 3, 1}));
            registry.add(new Codeword(394, 0, new int[]{2, 2, 2, 1, 1, 4, 1, 4}));
            registry.add(new Codeword(395, 0, new int[]{3, 2, 2, 1, 1, 4, 2, 2}));
            registry.add(new Codeword(396, 0, new int[]{2, 2, 2, 1, 1, 5, 1, 3}));
            registry.add(new Codeword(397, 0, new int[]{3, 2, 2, 1, 1, 5, 2, 1}));
            // The final two rows start a new pattern, with a 2 in the fourth position; for 399 the
            // total is 3+3+1+2+1+1+3+3 = 17. Id 399 ends the range, so a row added after it with
            // id 400 would extend the ids without leaving a gap.
            registry.add(new Codeword(398, 0, new int[]{2, 3, 1, 2, 1, 1, 2, 5}));
            registry.add(new Codeword(399, 0, new int[]{3, 3, 1, 2, 1, 1, 3, 3}));
        }
    }

}
