/*
 * Holds bar and space patterns for PDF417 as code. A private nested builder fills a PatternTable
 * by calling its add method once per codeword. Each entry pairs a codeword number and a second
 * integer with an array of eight element widths. The builder keeps no table of its own: it writes
 * into whatever PatternTable is placed in its public registry field, so that field must be set
 * before any fill method runs. A single CodeTableLoader is also created when the outer class is
 * initialised and is held in a static field.
 */
package com.belvovio.signature.internal.codecs.barcode.pdf417.internal.tables;

public class PatternTables {
    public static final int COUNT = 21;
    /**
     * This field is created eagerly during class initialisation and, being final, is never
     * reassigned, so every use inside this class shares the same loader instance.
     */
    private static final CodeTableLoader entriesHolder = new CodeTableLoader();

    /**
     * Because this nested class is static, it needs no PatternTables instance. Because it is
     * private, only code inside PatternTables can create one and set its registry.
     */
    private static class TableBuilder {
        /**
         * Every add call in the fill method goes to this field. It starts null, so calling the
         * method before a PatternTable is assigned here throws a NullPointerException at the first
         * add. Rows go into whichever table is assigned at the time, so replacing the field
         * between calls splits the entries across tables.
         */
        public PatternTable registry = null;

        // Element widths of codewords 500 to 599.
        private void addCodewords500To599() {
            // Each array lists eight widths in modules. In this row they sum 5+1+3+2+1+1+3+1 = 17,
            // and every row of this block adds to that same 17, which matches the fixed 17-module
            // codeword width of PDF417. A changed width must therefore be balanced by another
            // change in the same row. Every width in this block lies between 1 and 6.
            registry.add(new Codeword(500,  0, new int[]{5, 1, 3, 2, 1, 1, 3, 1}));
            registry.add(new Codeword(501,  0, new int[]{3, 1, 3, 2, 1, 2, 1, 4}));
            registry.add(new Codeword(502,  0, new int[]{4, 1, 3, 2, 1, 2, 2, 2}));
            registry.add(new Codeword(503,  0, new int[]{3, 1, 3, 2, 1, 3, 1, 3}));
            registry.add(new Codeword(504,  0, new int[]{4, 1, 3, 2, 1, 3, 2, 1}));
            registry.add(new Codeword(505,  0, new int[]{3, 1, 3, 2, 1, 4, 1, 2}));
            registry.add(new Codeword(506,  0, new int[]{3, 1, 3, 2, 1, 5, 1, 1}));
            registry.add(new Codeword(507,  0, new int[]{2, 2, 2, 3, 1, 1, 1, 5}));
            registry.add(new Codeword(508,  0, new int[]{3, 2, 2, 3, 1, 1, 2, 3}));
            registry.add(new Codeword(509,  0, new int[]{4, 2, 2, 3, 1, 1, 3, 1}));
            registry.add(new Codeword(510,  0, new int[]{2, 1, 3, 2, 2, 1, 1, 5}));
            registry.add(new Codeword(511,  0, new int[]{2, 2, 2, 3, 1, 2, 1, 4}));
            registry.add(new Codeword(512,  0, new int[]{4, 1, 3, 2, 2, 1, 3, 1}));
            registry.add(new Codeword(513,  0, new int[]{2, 1, 3, 2, 2, 2, 1, 4}));
            registry.add(new Codeword(514,  0, new int[]{3, 1, 3, 2, 2, 2, 2, 2}));
            registry.add(new Codeword(515,  0, new int[]{3, 2, 2, 3, 1, 3, 2, 1}));
            registry.add(new Codeword(516,  0, new int[]{2, 1, 3, 2, 2, 3, 1, 3}));
            registry.add(new Codeword(517,  0, new int[]{2, 2, 2, 3, 1, 4, 1, 2}));
            registry.add(new Codeword(518,  0, new int[]{2, 1, 3, 2, 2, 4, 1, 2}));
            registry.add(new Codeword(519,  0, new int[]{2, 2, 2, 3, 1, 5, 1, 1}));
            registry.add(new Codeword(520,  0, new int[]{2, 1, 3, 2, 2, 5, 1, 1}));
            // Rows are added in strictly ascending codeword order from 500 through 599, with no
            // gaps or repeats, one hundred calls in all. Inserting or removing a row breaks that
            // contiguous run.
            registry.add(new Codeword(521,  0, new int[]{1, 3, 1, 4, 1, 1, 1, 5}));
            registry.add(new Codeword(522,  0, new int[]{2, 3, 1, 4, 1, 1, 2, 3}));
            registry.add(new Codeword(523,  0, new int[]{3, 3, 1, 4, 1, 1, 3, 1}));
            registry.add(new Codeword(524,  0, new int[]{1, 2, 2, 3, 2, 1, 1, 5}));
            registry.add(new Codeword(525,  0, new int[]{1, 3, 1, 4, 1, 2, 1, 4}));
            registry.add(new Codeword(526,  0, new int[]{2, 3, 1, 4, 1, 2, 2, 2}));
            registry.add(new Codeword(527,  0, new int[]{1, 1, 3, 2, 3, 1, 1, 5}));
            registry.add(new Codeword(528,  0, new int[]{1, 2, 2, 3, 2, 2, 1, 4}));
            registry.add(new Codeword(529,  0, new int[]{2, 2, 2, 3, 2, 2, 2, 2}));
            registry.add(new Codeword(530,  0, new int[]{2, 3, 1, 4, 1, 3, 2, 1}));
            registry.add(new Codeword(531,  0, new int[]{1, 1, 3, 2, 3, 2, 1, 4}));
            registry.add(new Codeword(532,  0, new int[]{2, 1, 3, 2, 3, 2, 2, 2}));
            registry.add(new Codeword(533,  0, new int[]{1, 3, 1, 4, 1, 4, 1, 2}));
            registry.add(new Codeword(534,  0, new int[]{1, 1, 3, 2, 3, 3, 1, 3}));
            registry.add(new Codeword(535,  0, new int[]{1, 2, 2, 3, 2, 4, 1, 2}));
            registry.add(new Codeword(536,  0, new int[]{1, 3, 1, 4, 1, 5, 1, 1}));
            registry.add(new Codeword(537,  0, new int[]{1, 2, 2, 3, 2, 5, 1, 1}));
            registry.add(new Codeword(538,  0, new int[]{1, 3, 1, 4, 2, 1, 2, 3}));
            registry.add(new Codeword(539,  0, new int[]{2, 3, 1, 4, 2, 1, 3, 1}));
            registry.add(new Codeword(540,  0, new int[]{1, 2, 2, 3, 3, 1, 2, 3}));
            registry.add(new Codeword(541,  0, new int[]{1, 3, 1, 4, 2, 2, 2, 2}));
            registry.add(new Codeword(542,  0, new int[]{1, 1, 3, 2, 4, 1, 2, 3}));
            registry.add(new Codeword(543,  0, new int[]{1, 2, 2, 3, 3, 2, 2, 2}));
            registry.add(new Codeword(544,  0, new int[]{1, 3, 1, 4, 2, 3, 2, 1}));
            registry.add(new Codeword(545,  0, new int[]{1, 1, 3, 2, 4, 2, 2, 2}));
            registry.add(new Codeword(546,  0, new int[]{1, 2, 2, 3, 3, 3, 2, 1}));
            registry.add(new Codeword(547,  0, new int[]{1, 3, 1, 4, 3, 1, 3, 1}));
            registry.add(new Codeword(548,  0, new int[]{1, 1, 3, 2, 5, 1, 3, 1}));
            // Every entry in this block passes 0 as the second constructor argument, so all one
            // hundred rows share that value. Changing it for one row sets that row apart from the
            // rest.
            registry.add(new Codeword(549,  0, new int[]{3, 1, 3, 3, 1, 1, 1, 4}));
            registry.add(new Codeword(550,  0, new int[]{4, 1, 3, 3, 1, 1, 2, 2}));
            registry.add(new Codeword(551,  0, new int[]{3, 1, 3, 3, 1, 2, 1, 3}));
            registry.add(new Codeword(552,  0, new int[]{4, 1, 3, 3, 1, 2, 2, 1}));
            registry.add(new Codeword(553,  0, new int[]{3, 1, 3, 3, 1, 3, 1, 2}));
            registry.add(new Codeword(554,  0, new int[]{3, 1, 3, 3, 1, 4, 1, 1}));
            registry.add(new Codeword(555,  0, new int[]{2, 2, 2, 4, 1, 1, 1, 4}));
            registry.add(new Codeword(556,  0, new int[]{3, 2, 2, 4, 1, 1, 2, 2}));
            registry.add(new Codeword(557,  0, new int[]{2, 1, 3, 3, 2, 1, 1, 4}));
            registry.add(new Codeword(558,  0, new int[]{2, 2, 2, 4, 1, 2, 1, 3}));
            registry.add(new Codeword(559,  0, new int[]{3, 2, 2, 4, 1, 2, 2, 1}));
            registry.add(new Codeword(560,  0, new int[]{2, 1, 3, 3, 2, 2, 1, 3}));
            registry.add(new Codeword(561,  0, new int[]{3, 1, 3, 3, 2, 2, 2, 1}));
            registry.add(new Codeword(562,  0, new int[]{2, 1, 3, 3, 2, 3, 1, 2}));
            registry.add(new Codeword(563,  0, new int[]{2, 2, 2, 4, 1, 4, 1, 1}));
            registry.add(new Codeword(564,  0, new int[]{2, 1, 3, 3, 2, 4, 1, 1}));
            registry.add(new Codeword(565,  0, new int[]{1, 3, 1, 5, 1, 1, 1, 4}));
            registry.add(new Codeword(566,  0, new int[]{2, 3, 1, 5, 1, 1, 2, 2}));
            registry.add(new Codeword(567,  0, new int[]{1, 2, 2, 4, 2, 1, 1, 4}));
            registry.add(new Codeword(568,  0, new int[]{1, 3, 1, 5, 1, 2, 1, 3}));
            registry.add(new Codeword(569,  0, new int[]{2, 3, 1, 5, 1, 2, 2, 1}));
            registry.add(new Codeword(570,  0, new int[]{1, 1, 3, 3, 3, 1, 1, 4}));
            registry.add(new Codeword(571,  0, new int[]{1, 2, 2, 4, 2, 2, 1, 3}));
            registry.add(new Codeword(572,  0, new int[]{2, 2, 2, 4, 2, 2, 2, 1}));
            registry.add(new Codeword(573,  0, new int[]{1, 1, 3, 3, 3, 2, 1, 3}));
            registry.add(new Codeword(574,  0, new int[]{2, 1, 3, 3, 3, 2, 2, 1}));
            registry.add(new Codeword(575,  0, new int[]{1, 3, 1, 5, 1, 4, 1, 1}));
            registry.add(new Codeword(576,  0, new int[]{1, 1, 3, 3, 3, 3, 1, 2}));
            registry.add(new Codeword(577,  0, new int[]{1, 2, 2, 4, 2, 4, 1, 1}));
            registry.add(new Codeword(578,  0, new int[]{1, 1, 3, 3, 3, 4, 1, 1}));
            registry.add(new Codeword(579,  0, new int[]{1, 2, 2, 4, 3, 1, 2, 2}));
            registry.add(new Codeword(580,  0, new int[]{1, 1, 3, 3, 4, 1, 2, 2}));
            registry.add(new Codeword(581,  0, new int[]{1, 1, 3, 3, 4, 2, 2, 1}));
            registry.add(new Codeword(582,  0, new int[]{4, 1, 3, 4, 1, 1, 2, 1}));
            registry.add(new Codeword(583,  0, new int[]{3, 1, 3, 4, 1, 3, 1, 1}));
            registry.add(new Codeword(584,  0, new int[]{3, 2, 2, 5, 1, 1, 2, 1}));
            registry.add(new Codeword(585,  0, new int[]{2, 2, 2, 5, 1, 2, 1, 2}));
            registry.add(new Codeword(586,  0, new int[]{2, 2, 2, 5, 1, 3, 1, 1}));
            // This row holds one of the widest elements in the block: its fourth width is 6. The
            // row still totals 1+3+1+6+1+1+1+3 = 17, so the other seven widths share only 11
            // modules between them.
            registry.add(new Codeword(587,  0, new int[]{1, 3, 1, 6, 1, 1, 1, 3}));
            registry.add(new Codeword(588,  0, new int[]{1, 2, 2, 5, 2, 1, 1, 3}));
            registry.add(new Codeword(589,  0, new int[]{1, 1, 3, 4, 3, 1, 1, 3}));
            registry.add(new Codeword(590,  0, new int[]{1, 3, 1, 6, 1, 3, 1, 1}));
            registry.add(new Codeword(591,  0, new int[]{1, 2, 2, 5, 2, 3, 1, 1}));
            // From here to the end, each row has the widths 4, 1, 1, 1 in positions two to five,
            // and only the first, sixth, seventh and eighth entries vary. For example, this row
            // sums 2+4+1+1+1+1+2+5 = 17.
            registry.add(new Codeword(592,  0, new int[]{2, 4, 1, 1, 1, 1, 2, 5}));
            registry.add(new Codeword(593,  0, new int[]{1, 4, 1, 1, 1, 2, 1, 6}));
            registry.add(new Codeword(594,  0, new int[]{2, 4, 1, 1, 1, 2, 2, 4}));
            registry.add(new Codeword(595,  0, new int[]{1, 4, 1, 1, 1, 3, 1, 5}));
            registry.add(new Codeword(596,  0, new int[]{2, 4, 1, 1, 1, 3, 2, 3}));
            registry.add(new Codeword(597,  0, new int[]{3, 4, 1, 1, 1, 3, 3, 1}));
            registry.add(new Codeword(598,  0, new int[]{1, 4, 1, 1, 1, 4, 1, 4}));
            // The last row closes the block at 599 with 2+4+1+1+1+4+2+2 = 17. Nothing in this
            // method checks the sum or the range of any width, so those totals hold only because
            // each literal is written that way.
            registry.add(new Codeword(599,  0, new int[]{2, 4, 1, 1, 1, 4, 2, 2}));
        }
    }
}
