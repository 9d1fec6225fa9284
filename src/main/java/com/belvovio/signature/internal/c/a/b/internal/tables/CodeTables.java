/*
 * Fills a table of fixed codeword patterns and exposes a numeric table id. The nested builder
 * writes into a PatternTable held in its registry field. Its method appends one Codeword for each
 * id from 400 to 499, in rising order. Each Codeword gets the id, a second integer that is 0 for
 * every entry shown, and a new eight-element width array. The caller must assign registry before
 * calling the method. The outer class adds a public id constant and a private ConstantsHolder that
 * is created when CodeTables is initialized.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

/**
 * CodeTables declares only static members and a nested builder, with no instance fields, so an
 * instance of CodeTables carries no state of its own.
 */
public class CodeTables {
    /**
     * The builder is private and static, so it can be created only inside CodeTables and holds no
     * reference to an outer instance. Its only state is the registry it fills.
     */
    private static class TableBuilder {
        /**
         * This field starts as null and is public, so the enclosing class can assign it directly.
         * It must point at a PatternTable before addCodewords400To499 runs, or the first add call
         * throws NullPointerException. The builder never replaces the table, so every entry lands
         * in whatever table the caller supplied.
         */
        public PatternTable registry = null;

        // Registers codewords 400-499, each with its eight bar/space module widths.
        private void addCodewords400To499() {
            // The widths of this first entry add up to 17 (4+3+1+2+1+1+4+1). Entries 434
            // (3+1+3+1+1+1+1+6), 470 and 499 give the same total, so an edited row can be checked
            // by summing its eight values against its neighbours.
            registry.add(new Codeword(400, 0, new int[]{4, 3, 1, 2, 1, 1, 4, 1}));
            registry.add(new Codeword(401, 0, new int[]{2, 2, 2, 1, 2, 1, 2, 5}));
            registry.add(new Codeword(402, 0, new int[]{2, 3, 1, 2, 1, 2, 2, 4}));
            registry.add(new Codeword(403, 0, new int[]{3, 3, 1, 2, 1, 2, 3, 2}));
            registry.add(new Codeword(404, 0, new int[]{1, 2, 2, 1, 2, 2, 1, 6}));
            registry.add(new Codeword(405, 0, new int[]{1, 3, 1, 2, 1, 3, 1, 5}));
            registry.add(new Codeword(406, 0, new int[]{3, 2, 2, 1, 2, 2, 3, 2}));
            registry.add(new Codeword(407, 0, new int[]{3, 3, 1, 2, 1, 3, 3, 1}));
            registry.add(new Codeword(408, 0, new int[]{1, 2, 2, 1, 2, 3, 1, 5}));
            registry.add(new Codeword(409, 0, new int[]{2, 2, 2, 1, 2, 3, 2, 3}));
            registry.add(new Codeword(410, 0, new int[]{2, 3, 1, 2, 1, 4, 2, 2}));
            registry.add(new Codeword(411, 0, new int[]{1, 2, 2, 1, 2, 4, 1, 4}));
            registry.add(new Codeword(412, 0, new int[]{1, 3, 1, 2, 1, 5, 1, 3}));
            registry.add(new Codeword(413, 0, new int[]{1, 2, 2, 1, 2, 5, 1, 3}));
            registry.add(new Codeword(414, 0, new int[]{1, 3, 1, 2, 2, 1, 2, 5}));
            registry.add(new Codeword(415, 0, new int[]{2, 3, 1, 2, 2, 1, 3, 3}));
            registry.add(new Codeword(416, 0, new int[]{3, 3, 1, 2, 2, 1, 4, 1}));
            registry.add(new Codeword(417, 0, new int[]{1, 2, 2, 1, 3, 1, 2, 5}));
            registry.add(new Codeword(418, 0, new int[]{1, 3, 1, 2, 2, 2, 2, 4}));
            registry.add(new Codeword(419, 0, new int[]{3, 2, 2, 1, 3, 1, 4, 1}));
            registry.add(new Codeword(420, 0, new int[]{1, 2, 2, 1, 3, 2, 2, 4}));
            registry.add(new Codeword(421, 0, new int[]{2, 2, 2, 1, 3, 2, 3, 2}));
            registry.add(new Codeword(422, 0, new int[]{2, 3, 1, 2, 2, 3, 3, 1}));
            registry.add(new Codeword(423, 0, new int[]{1, 2, 2, 1, 3, 3, 2, 3}));
            registry.add(new Codeword(424, 0, new int[]{1, 3, 1, 2, 2, 4, 2, 2}));
            registry.add(new Codeword(425, 0, new int[]{1, 2, 2, 1, 3, 4, 2, 2}));
            registry.add(new Codeword(426, 0, new int[]{1, 3, 1, 2, 3, 1, 3, 3}));
            registry.add(new Codeword(427, 0, new int[]{2, 3, 1, 2, 3, 1, 4, 1}));
            registry.add(new Codeword(428, 0, new int[]{1, 2, 2, 1, 4, 1, 3, 3}));
            registry.add(new Codeword(429, 0, new int[]{1, 3, 1, 2, 3, 2, 3, 2}));
            registry.add(new Codeword(430, 0, new int[]{1, 2, 2, 1, 4, 2, 3, 2}));
            registry.add(new Codeword(431, 0, new int[]{1, 3, 1, 2, 3, 3, 3, 1}));
            registry.add(new Codeword(432, 0, new int[]{1, 3, 1, 2, 4, 1, 4, 1}));
            registry.add(new Codeword(433, 0, new int[]{1, 2, 2, 1, 5, 1, 4, 1}));
            // From here the leading four widths change from the 1,2,2,1 and 1,3,1,2 forms above to
            // 3,1,3,1. The ids still rise by exactly one per call, so the entry for id n is the (n
            // minus 400)-th call after this method's first one.
            registry.add(new Codeword(434, 0, new int[]{3, 1, 3, 1, 1, 1, 1, 6}));
            registry.add(new Codeword(435, 0, new int[]{4, 1, 3, 1, 1, 1, 2, 4}));
            registry.add(new Codeword(436, 0, new int[]{5, 1, 3, 1, 1, 1, 3, 2}));
            registry.add(new Codeword(437, 0, new int[]{3, 1, 3, 1, 1, 2, 1, 5}));
            registry.add(new Codeword(438, 0, new int[]{4, 1, 3, 1, 1, 2, 2, 3}));
            registry.add(new Codeword(439, 0, new int[]{5, 1, 3, 1, 1, 2, 3, 1}));
            registry.add(new Codeword(440, 0, new int[]{3, 1, 3, 1, 1, 3, 1, 4}));
            registry.add(new Codeword(441, 0, new int[]{4, 1, 3, 1, 1, 3, 2, 2}));
            registry.add(new Codeword(442, 0, new int[]{3, 1, 3, 1, 1, 4, 1, 3}));
            registry.add(new Codeword(443, 0, new int[]{4, 1, 3, 1, 1, 4, 2, 1}));
            registry.add(new Codeword(444, 0, new int[]{3, 1, 3, 1, 1, 5, 1, 2}));
            registry.add(new Codeword(445, 0, new int[]{2, 2, 2, 2, 1, 1, 1, 6}));
            registry.add(new Codeword(446, 0, new int[]{3, 2, 2, 2, 1, 1, 2, 4}));
            registry.add(new Codeword(447, 0, new int[]{4, 2, 2, 2, 1, 1, 3, 2}));
            registry.add(new Codeword(448, 0, new int[]{2, 1, 3, 1, 2, 1, 1, 6}));
            registry.add(new Codeword(449, 0, new int[]{2, 2, 2, 2, 1, 2, 1, 5}));
            registry.add(new Codeword(450, 0, new int[]{4, 1, 3, 1, 2, 1, 3, 2}));
            registry.add(new Codeword(451, 0, new int[]{4, 2, 2, 2, 1, 2, 3, 1}));
            registry.add(new Codeword(452, 0, new int[]{2, 1, 3, 1, 2, 2, 1, 5}));
            registry.add(new Codeword(453, 0, new int[]{3, 1, 3, 1, 2, 2, 2, 3}));
            registry.add(new Codeword(454, 0, new int[]{4, 1, 3, 1, 2, 2, 3, 1}));
            registry.add(new Codeword(455, 0, new int[]{2, 1, 3, 1, 2, 3, 1, 4}));
            registry.add(new Codeword(456, 0, new int[]{2, 2, 2, 2, 1, 4, 1, 3}));
            registry.add(new Codeword(457, 0, new int[]{3, 2, 2, 2, 1, 4, 2, 1}));
            registry.add(new Codeword(458, 0, new int[]{2, 1, 3, 1, 2, 4, 1, 3}));
            registry.add(new Codeword(459, 0, new int[]{3, 1, 3, 1, 2, 4, 2, 1}));
            // The widths 2,2,2,2,1,6,1,1 also total 17. The 6 sits in the sixth slot here but in
            // the last slot in rows such as 445 and 461. Only the position of each value
            // distinguishes these rows, so the order inside each array must be kept when editing.
            registry.add(new Codeword(460, 0, new int[]{2, 2, 2, 2, 1, 6, 1, 1}));
            registry.add(new Codeword(461, 0, new int[]{1, 3, 1, 3, 1, 1, 1, 6}));
            registry.add(new Codeword(462, 0, new int[]{2, 3, 1, 3, 1, 1, 2, 4}));
            registry.add(new Codeword(463, 0, new int[]{3, 3, 1, 3, 1, 1, 3, 2}));
            registry.add(new Codeword(464, 0, new int[]{1, 2, 2, 2, 2, 1, 1, 6}));
            registry.add(new Codeword(465, 0, new int[]{1, 3, 1, 3, 1, 2, 1, 5}));
            registry.add(new Codeword(466, 0, new int[]{2, 3, 1, 3, 1, 2, 2, 3}));
            registry.add(new Codeword(467, 0, new int[]{3, 3, 1, 3, 1, 2, 3, 1}));
            registry.add(new Codeword(468, 0, new int[]{1, 1, 3, 1, 3, 1, 1, 6}));
            registry.add(new Codeword(469, 0, new int[]{1, 2, 2, 2, 2, 2, 1, 5}));
            registry.add(new Codeword(470, 0, new int[]{2, 2, 2, 2, 2, 2, 2, 3}));
            registry.add(new Codeword(471, 0, new int[]{3, 2, 2, 2, 2, 2, 3, 1}));
            registry.add(new Codeword(472, 0, new int[]{1, 1, 3, 1, 3, 2, 1, 5}));
            registry.add(new Codeword(473, 0, new int[]{2, 1, 3, 1, 3, 2, 2, 3}));
            registry.add(new Codeword(474, 0, new int[]{3, 1, 3, 1, 3, 2, 3, 1}));
            registry.add(new Codeword(475, 0, new int[]{2, 3, 1, 3, 1, 4, 2, 1}));
            registry.add(new Codeword(476, 0, new int[]{1, 1, 3, 1, 3, 3, 1, 4}));
            registry.add(new Codeword(477, 0, new int[]{1, 2, 2, 2, 2, 4, 1, 3}));
            registry.add(new Codeword(478, 0, new int[]{2, 2, 2, 2, 2, 4, 2, 1}));
            registry.add(new Codeword(479, 0, new int[]{1, 1, 3, 1, 3, 4, 1, 3}));
            registry.add(new Codeword(480, 0, new int[]{1, 3, 1, 3, 1, 6, 1, 1}));
            registry.add(new Codeword(481, 0, new int[]{1, 3, 1, 3, 2, 1, 2, 4}));
            registry.add(new Codeword(482, 0, new int[]{2, 3, 1, 3, 2, 1, 3, 2}));
            registry.add(new Codeword(483, 0, new int[]{1, 2, 2, 2, 3, 1, 2, 4}));
            registry.add(new Codeword(484, 0, new int[]{1, 3, 1, 3, 2, 2, 2, 3}));
            registry.add(new Codeword(485, 0, new int[]{2, 3, 1, 3, 2, 2, 3, 1}));
            registry.add(new Codeword(486, 0, new int[]{1, 1, 3, 1, 4, 1, 2, 4}));
            registry.add(new Codeword(487, 0, new int[]{1, 2, 2, 2, 3, 2, 2, 3}));
            registry.add(new Codeword(488, 0, new int[]{2, 2, 2, 2, 3, 2, 3, 1}));
            registry.add(new Codeword(489, 0, new int[]{1, 1, 3, 1, 4, 2, 2, 3}));
            registry.add(new Codeword(490, 0, new int[]{2, 1, 3, 1, 4, 2, 3, 1}));
            registry.add(new Codeword(491, 0, new int[]{1, 3, 1, 3, 2, 4, 2, 1}));
            registry.add(new Codeword(492, 0, new int[]{1, 2, 2, 2, 3, 4, 2, 1}));
            registry.add(new Codeword(493, 0, new int[]{1, 3, 1, 3, 3, 1, 3, 2}));
            registry.add(new Codeword(494, 0, new int[]{1, 2, 2, 2, 4, 1, 3, 2}));
            registry.add(new Codeword(495, 0, new int[]{1, 3, 1, 3, 3, 2, 3, 1}));
            registry.add(new Codeword(496, 0, new int[]{1, 1, 3, 1, 5, 1, 3, 2}));
            registry.add(new Codeword(497, 0, new int[]{1, 2, 2, 2, 4, 2, 3, 1}));
            registry.add(new Codeword(498, 0, new int[]{3, 1, 3, 2, 1, 1, 1, 5}));
            // This is the last entry of the range. Together with entry 400 it makes 100 add calls,
            // one per id with none repeated. Each call allocates its own width array, so no two
            // Codeword objects built here share an array.
            registry.add(new Codeword(499, 0, new int[]{4, 1, 3, 2, 1, 1, 2, 3}));
        }
    }


    /**
     * A static final int with a constant initializer is a compile-time constant. Classes that read
     * TABLE_ID get the value 21 inlined when they are compiled, so changing it requires
     * recompiling those callers too.
     */
    public static final int TABLE_ID = 21;

    /**
     * This ConstantsHolder is constructed once, during static initialization of CodeTables, before
     * any static member is first used. One instance is then shared by all code in CodeTables for
     * that class loader.
     */
    private static final ConstantsHolder helper = new ConstantsHolder();
}
