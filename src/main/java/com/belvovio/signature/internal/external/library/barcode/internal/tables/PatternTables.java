/*
 * Loads the bar and space widths for a run of numbered codewords into a table through a private
 * builder. TableBuilder holds one PatternTable field, registry2, which starts out null. A caller
 * must store a table there before calling registerEntries2, which then appends one Codeword per
 * number in ascending order. Each Codeword pairs its number with the value 3 and eight widths. In
 * every row traced here the widths add up to 17, for example 4+1+2+3+2+1+1+3 for codeword 400.
 */
package com.belvovio.signature.internal.external.library.barcode.internal.tables;

/**
 * Its shown state is only the static constant and the nested builder, so none of it needs a
 * PatternTables instance.
 */
public class PatternTables {

    /**
     * Being public static final with a constant initializer, the value 6 is a compile-time
     * constant that Java copies into each class that reads it when that class is compiled, so a
     * change here reaches those readers only after they are rebuilt.
     */
    public static final int blockSize = 6;

    //region private class TableBuilder

    private static class TableBuilder {
        /**
         * Starts as null and registerEntries2 dereferences it without a check, so it must be set
         * to a real PatternTable before that method runs; otherwise the first add throws a
         * NullPointerException and nothing is registered. It is public, so the enclosing class can
         * assign it directly.
         */
        public PatternTable registry2 = null;

        //region registries

        /**
         * Adds the bar/space patterns of codewords 400 to 499 to registry2.
         */
        private void registerEntries2() {
            // Each call builds a fresh Codeword with its own new width array, passing the codeword
            // number, the value 3 and eight widths. The calls run in order with no rollback, so if
            // one add throws, the rows before it stay in registry2 and the rest are skipped. This
            // row totals 4+1+2+3+2+1+1+3 = 17 and the next 5+1+2+3+2+1+2+1 = 17, so a row edited
            // to a different total would no longer match its neighbours.
            this.registry2.add(new Codeword(400, 3, new int[]{4, 1, 2, 3, 2, 1, 1, 3}));
            this.registry2.add(new Codeword(401, 3, new int[]{5, 1, 2, 3, 2, 1, 2, 1}));
            this.registry2.add(new Codeword(402, 3, new int[]{4, 1, 2, 3, 2, 2, 1, 2}));
            this.registry2.add(new Codeword(403, 3, new int[]{4, 2, 1, 4, 1, 3, 1, 1}));
            this.registry2.add(new Codeword(404, 3, new int[]{4, 1, 2, 3, 2, 3, 1, 1}));
            this.registry2.add(new Codeword(405, 3, new int[]{3, 2, 1, 4, 2, 1, 1, 3}));
            this.registry2.add(new Codeword(406, 3, new int[]{4, 2, 1, 4, 2, 1, 2, 1}));
            this.registry2.add(new Codeword(407, 3, new int[]{3, 1, 2, 3, 3, 1, 1, 3}));
            this.registry2.add(new Codeword(408, 3, new int[]{3, 2, 1, 4, 2, 2, 1, 2}));
            this.registry2.add(new Codeword(409, 3, new int[]{3, 1, 2, 3, 3, 2, 1, 2}));
            this.registry2.add(new Codeword(410, 3, new int[]{3, 2, 1, 4, 2, 3, 1, 1}));
            this.registry2.add(new Codeword(411, 3, new int[]{3, 1, 2, 3, 3, 3, 1, 1}));
            this.registry2.add(new Codeword(412, 3, new int[]{2, 2, 1, 4, 3, 1, 1, 3}));
            this.registry2.add(new Codeword(413, 3, new int[]{3, 2, 1, 4, 3, 1, 2, 1}));
            this.registry2.add(new Codeword(414, 3, new int[]{2, 1, 2, 3, 4, 1, 1, 3}));
            this.registry2.add(new Codeword(415, 3, new int[]{3, 1, 2, 3, 4, 1, 2, 1}));
            this.registry2.add(new Codeword(416, 3, new int[]{2, 1, 2, 3, 4, 2, 1, 2}));
            this.registry2.add(new Codeword(417, 3, new int[]{2, 2, 1, 4, 3, 3, 1, 1}));
            this.registry2.add(new Codeword(418, 3, new int[]{2, 1, 2, 3, 4, 3, 1, 1}));
            this.registry2.add(new Codeword(419, 3, new int[]{1, 2, 1, 4, 4, 1, 1, 3}));
            this.registry2.add(new Codeword(420, 3, new int[]{2, 2, 1, 4, 4, 1, 2, 1}));
            this.registry2.add(new Codeword(421, 3, new int[]{1, 1, 2, 3, 5, 1, 1, 3}));
            this.registry2.add(new Codeword(422, 3, new int[]{1, 2, 1, 4, 4, 2, 1, 2}));
            this.registry2.add(new Codeword(423, 3, new int[]{1, 1, 2, 3, 5, 2, 1, 2}));
            this.registry2.add(new Codeword(424, 3, new int[]{1, 2, 1, 4, 4, 3, 1, 1}));
            this.registry2.add(new Codeword(425, 3, new int[]{1, 1, 2, 3, 5, 3, 1, 1}));
            this.registry2.add(new Codeword(426, 3, new int[]{1, 2, 1, 4, 5, 1, 2, 1}));
            this.registry2.add(new Codeword(427, 3, new int[]{1, 1, 2, 3, 6, 1, 2, 1}));
            this.registry2.add(new Codeword(428, 3, new int[]{5, 1, 2, 4, 1, 1, 1, 2}));
            // Unlike the rows around it, this one starts with 1 and puts its widest element, 6,
            // seventh, yet it still totals 1+1+2+4+1+1+6+1 = 17, so a leading 1 here is not a typo
            // to correct.
            this.registry2.add(new Codeword(429, 3, new int[]{1, 1, 2, 4, 1, 1, 6, 1}));
            this.registry2.add(new Codeword(430, 3, new int[]{5, 1, 2, 4, 1, 2, 1, 1}));
            this.registry2.add(new Codeword(431, 3, new int[]{4, 2, 1, 5, 1, 1, 1, 2}));
            this.registry2.add(new Codeword(432, 3, new int[]{4, 1, 2, 4, 2, 1, 1, 2}));
            this.registry2.add(new Codeword(433, 3, new int[]{4, 2, 1, 5, 1, 2, 1, 1}));
            this.registry2.add(new Codeword(434, 3, new int[]{4, 1, 2, 4, 2, 2, 1, 1}));
            this.registry2.add(new Codeword(435, 3, new int[]{3, 2, 1, 5, 2, 1, 1, 2}));
            this.registry2.add(new Codeword(436, 3, new int[]{3, 1, 2, 4, 3, 1, 1, 2}));
            this.registry2.add(new Codeword(437, 3, new int[]{3, 2, 1, 5, 2, 2, 1, 1}));
            this.registry2.add(new Codeword(438, 3, new int[]{3, 1, 2, 4, 3, 2, 1, 1}));
            this.registry2.add(new Codeword(439, 3, new int[]{2, 2, 1, 5, 3, 1, 1, 2}));
            this.registry2.add(new Codeword(440, 3, new int[]{2, 1, 2, 4, 4, 1, 1, 2}));
            this.registry2.add(new Codeword(441, 3, new int[]{2, 2, 1, 5, 3, 2, 1, 1}));
            this.registry2.add(new Codeword(442, 3, new int[]{2, 1, 2, 4, 4, 2, 1, 1}));
            this.registry2.add(new Codeword(443, 3, new int[]{1, 2, 1, 5, 4, 1, 1, 2}));
            this.registry2.add(new Codeword(444, 3, new int[]{1, 1, 2, 4, 5, 1, 1, 2}));
            this.registry2.add(new Codeword(445, 3, new int[]{1, 2, 1, 5, 4, 2, 1, 1}));
            this.registry2.add(new Codeword(446, 3, new int[]{1, 1, 2, 4, 5, 2, 1, 1}));
            this.registry2.add(new Codeword(447, 3, new int[]{5, 1, 2, 5, 1, 1, 1, 1}));
            this.registry2.add(new Codeword(448, 3, new int[]{4, 2, 1, 6, 1, 1, 1, 1}));
            this.registry2.add(new Codeword(449, 3, new int[]{4, 1, 2, 5, 2, 1, 1, 1}));
            this.registry2.add(new Codeword(450, 3, new int[]{3, 2, 1, 6, 2, 1, 1, 1}));
            this.registry2.add(new Codeword(451, 3, new int[]{3, 1, 2, 5, 3, 1, 1, 1}));
            this.registry2.add(new Codeword(452, 3, new int[]{2, 2, 1, 6, 3, 1, 1, 1}));
            this.registry2.add(new Codeword(453, 3, new int[]{2, 1, 2, 5, 4, 1, 1, 1}));
            // Rows 454 to 494 all have 3, 1, 1 as their second to fourth widths and vary only the
            // other five; this first one totals 4+3+1+1+1+1+1+5 = 17. A reordered element in that
            // fixed block would stand out against the run.
            this.registry2.add(new Codeword(454, 3, new int[]{4, 3, 1, 1, 1, 1, 1, 5}));
            this.registry2.add(new Codeword(455, 3, new int[]{5, 3, 1, 1, 1, 1, 2, 3}));
            this.registry2.add(new Codeword(456, 3, new int[]{6, 3, 1, 1, 1, 1, 3, 1}));
            this.registry2.add(new Codeword(457, 3, new int[]{4, 3, 1, 1, 1, 2, 1, 4}));
            this.registry2.add(new Codeword(458, 3, new int[]{5, 3, 1, 1, 1, 2, 2, 2}));
            this.registry2.add(new Codeword(459, 3, new int[]{4, 3, 1, 1, 1, 3, 1, 3}));
            this.registry2.add(new Codeword(460, 3, new int[]{5, 3, 1, 1, 1, 3, 2, 1}));
            this.registry2.add(new Codeword(461, 3, new int[]{4, 3, 1, 1, 1, 4, 1, 2}));
            this.registry2.add(new Codeword(462, 3, new int[]{4, 3, 1, 1, 1, 5, 1, 1}));
            this.registry2.add(new Codeword(463, 3, new int[]{3, 3, 1, 1, 2, 1, 1, 5}));
            this.registry2.add(new Codeword(464, 3, new int[]{4, 3, 1, 1, 2, 1, 2, 3}));
            this.registry2.add(new Codeword(465, 3, new int[]{5, 3, 1, 1, 2, 1, 3, 1}));
            this.registry2.add(new Codeword(466, 3, new int[]{3, 3, 1, 1, 2, 2, 1, 4}));
            this.registry2.add(new Codeword(467, 3, new int[]{4, 3, 1, 1, 2, 2, 2, 2}));
            this.registry2.add(new Codeword(468, 3, new int[]{3, 3, 1, 1, 2, 3, 1, 3}));
            this.registry2.add(new Codeword(469, 3, new int[]{4, 3, 1, 1, 2, 3, 2, 1}));
            this.registry2.add(new Codeword(470, 3, new int[]{3, 3, 1, 1, 2, 4, 1, 2}));
            this.registry2.add(new Codeword(471, 3, new int[]{3, 3, 1, 1, 2, 5, 1, 1}));
            this.registry2.add(new Codeword(472, 3, new int[]{2, 3, 1, 1, 3, 1, 1, 5}));
            this.registry2.add(new Codeword(473, 3, new int[]{3, 3, 1, 1, 3, 1, 2, 3}));
            this.registry2.add(new Codeword(474, 3, new int[]{4, 3, 1, 1, 3, 1, 3, 1}));
            this.registry2.add(new Codeword(475, 3, new int[]{2, 3, 1, 1, 3, 2, 1, 4}));
            this.registry2.add(new Codeword(476, 3, new int[]{3, 3, 1, 1, 3, 2, 2, 2}));
            this.registry2.add(new Codeword(477, 3, new int[]{2, 3, 1, 1, 3, 3, 1, 3}));
            this.registry2.add(new Codeword(478, 3, new int[]{3, 3, 1, 1, 3, 3, 2, 1}));
            this.registry2.add(new Codeword(479, 3, new int[]{2, 3, 1, 1, 3, 4, 1, 2}));
            this.registry2.add(new Codeword(480, 3, new int[]{2, 3, 1, 1, 3, 5, 1, 1}));
            this.registry2.add(new Codeword(481, 3, new int[]{1, 3, 1, 1, 4, 1, 1, 5}));
            this.registry2.add(new Codeword(482, 3, new int[]{2, 3, 1, 1, 4, 1, 2, 3}));
            this.registry2.add(new Codeword(483, 3, new int[]{3, 3, 1, 1, 4, 1, 3, 1}));
            this.registry2.add(new Codeword(484, 3, new int[]{1, 3, 1, 1, 4, 2, 1, 4}));
            this.registry2.add(new Codeword(485, 3, new int[]{2, 3, 1, 1, 4, 2, 2, 2}));
            this.registry2.add(new Codeword(486, 3, new int[]{1, 3, 1, 1, 4, 3, 1, 3}));
            this.registry2.add(new Codeword(487, 3, new int[]{2, 3, 1, 1, 4, 3, 2, 1}));
            this.registry2.add(new Codeword(488, 3, new int[]{1, 3, 1, 1, 4, 4, 1, 2}));
            this.registry2.add(new Codeword(489, 3, new int[]{1, 3, 1, 1, 4, 5, 1, 1}));
            this.registry2.add(new Codeword(490, 3, new int[]{1, 3, 1, 1, 5, 1, 2, 3}));
            this.registry2.add(new Codeword(491, 3, new int[]{2, 3, 1, 1, 5, 1, 3, 1}));
            this.registry2.add(new Codeword(492, 3, new int[]{1, 3, 1, 1, 5, 2, 2, 2}));
            this.registry2.add(new Codeword(493, 3, new int[]{1, 3, 1, 1, 5, 3, 2, 1}));
            this.registry2.add(new Codeword(494, 3, new int[]{1, 3, 1, 1, 6, 1, 3, 1}));
            // The last five rows switch to 2, 2, 1 in the second to fourth places; 497 among them
            // leads with 1 and totals 1+2+2+1+1+1+6+3 = 17, matching the sum of every row before
            // it.
            this.registry2.add(new Codeword(495, 3, new int[]{5, 2, 2, 1, 1, 1, 1, 4}));
            this.registry2.add(new Codeword(496, 3, new int[]{6, 2, 2, 1, 1, 1, 2, 2}));
            this.registry2.add(new Codeword(497, 3, new int[]{1, 2, 2, 1, 1, 1, 6, 3}));
            this.registry2.add(new Codeword(498, 3, new int[]{5, 2, 2, 1, 1, 2, 1, 3}));
            // Ends the run at 499, so this method adds 100 consecutive codewords from 400 with no
            // gaps or repeats; inserting or dropping a row would shift that count and break the
            // one-entry-per-number sequence.
            this.registry2.add(new Codeword(499, 3, new int[]{6, 2, 2, 1, 1, 2, 2, 1}));
        }

        //endregion
    }

    //endregion
}
