/*
 * Holds fixed codeword data for a barcode pattern table: a shared block size of eight and a
 * private builder whose populate method feeds 100 codewords, ids 400 through 499, into a table one
 * row at a time. Each row pairs an id, the constant 6 and an eight-entry width array, which is the
 * same length as BLOCK_SIZE. The builder works only after a caller has assigned its table field.
 * Nothing here reads entries back.
 */
package com.belvovio.signature.internal.vendor.imaging.barcode.internal.tables;

/**
 * Has no instance state. Its one constant is public, so callers elsewhere can size arrays or loops
 * by it, while TableBuilder is reachable only from inside this class.
 */
public class PatternTables {
    /**
     * Matches the length of every width array passed in populate, where each row lists exactly
     * eight numbers.
     */
    public final static int BLOCK_SIZE = 8;
    
    // Fills a pattern table with codewords and their bar-width patterns.
    private static class TableBuilder {
        /**
         * Starts null and is never assigned in this class, so whoever creates a TableBuilder must
         * set it before calling populate; otherwise the first table.add call throws a
         * NullPointerException and no rows are added.
         */
        public PatternTable table = null;
        
        /**
         * Makes 100 add calls in ascending id order and builds a new Codeword and a new int array
         * for each, so no array is shared between entries. It keeps no record of having run, so a
         * second call makes the same 100 add calls again.
         */
        private void populate() {
            // Worked example: the widths 2, 1, 3, 2, 1, 3, 3, 2 add up to 17, and every row
            // checked below has the same total, so a changed entry should keep its sum at 17.
            table.add(new Codeword(400, 6, new int[] { 2, 1, 3, 2, 1, 3, 3, 2 }));
            table.add(new Codeword(401, 6, new int[] { 1, 1, 3, 2, 1, 4, 2, 3 }));
            table.add(new Codeword(402, 6, new int[] { 2, 1, 3, 2, 1, 4, 3, 1 }));
            table.add(new Codeword(403, 6, new int[] { 1, 1, 3, 2, 1, 5, 2, 2 }));
            table.add(new Codeword(404, 6, new int[] { 1, 1, 3, 2, 1, 6, 2, 1 }));
            table.add(new Codeword(405, 6, new int[] { 1, 2, 2, 3, 1, 1, 3, 4 }));
            table.add(new Codeword(406, 6, new int[] { 2, 2, 2, 3, 1, 1, 4, 2 }));
            table.add(new Codeword(407, 6, new int[] { 1, 1, 3, 2, 2, 1, 3, 4 }));
            table.add(new Codeword(408, 6, new int[] { 1, 2, 2, 3, 1, 2, 3, 3 }));
            table.add(new Codeword(409, 6, new int[] { 2, 2, 2, 3, 1, 2, 4, 1 }));
            table.add(new Codeword(410, 6, new int[] { 1, 1, 3, 2, 2, 2, 3, 3 }));
            table.add(new Codeword(411, 6, new int[] { 2, 1, 3, 2, 2, 2, 4, 1 }));
            table.add(new Codeword(412, 6, new int[] { 1, 1, 3, 2, 2, 3, 3, 2 }));
            table.add(new Codeword(413, 6, new int[] { 1, 2, 2, 3, 1, 4, 3, 1 }));
            table.add(new Codeword(414, 6, new int[] { 1, 1, 3, 2, 2, 4, 3, 1 }));
            table.add(new Codeword(415, 6, new int[] { 1, 3, 1, 4, 1, 1, 4, 2 }));
            table.add(new Codeword(416, 6, new int[] { 1, 2, 2, 3, 2, 1, 4, 2 }));
            table.add(new Codeword(417, 6, new int[] { 1, 3, 1, 4, 1, 2, 4, 1 }));
            table.add(new Codeword(418, 6, new int[] { 1, 1, 3, 2, 3, 1, 4, 2 }));
            table.add(new Codeword(419, 6, new int[] { 1, 2, 2, 3, 2, 2, 4, 1 }));
            table.add(new Codeword(420, 6, new int[] { 1, 1, 3, 2, 3, 2, 4, 1 }));
            // Row 421 shows that the total stays fixed while the spread changes: 1+1+3+3+1+1+2+5
            // is again 17, with most of the width moved into the final entry.
            table.add(new Codeword(421, 6, new int[] { 1, 1, 3, 3, 1, 1, 2, 5 }));
            table.add(new Codeword(422, 6, new int[] { 2, 1, 3, 3, 1, 1, 3, 3 }));
            table.add(new Codeword(423, 6, new int[] { 3, 1, 3, 3, 1, 1, 4, 1 }));
            table.add(new Codeword(424, 6, new int[] { 1, 1, 3, 3, 1, 2, 2, 4 }));
            table.add(new Codeword(425, 6, new int[] { 2, 1, 3, 3, 1, 2, 3, 2 }));
            table.add(new Codeword(426, 6, new int[] { 1, 1, 3, 3, 1, 3, 2, 3 }));
            table.add(new Codeword(427, 6, new int[] { 2, 1, 3, 3, 1, 3, 3, 1 }));
            table.add(new Codeword(428, 6, new int[] { 1, 1, 3, 3, 1, 4, 2, 2 }));
            table.add(new Codeword(429, 6, new int[] { 1, 1, 3, 3, 1, 5, 2, 1 }));
            table.add(new Codeword(430, 6, new int[] { 1, 2, 2, 4, 1, 1, 3, 3 }));
            table.add(new Codeword(431, 6, new int[] { 2, 2, 2, 4, 1, 1, 4, 1 }));
            table.add(new Codeword(432, 6, new int[] { 1, 1, 3, 3, 2, 1, 3, 3 }));
            table.add(new Codeword(433, 6, new int[] { 1, 2, 2, 4, 1, 2, 3, 2 }));
            table.add(new Codeword(434, 6, new int[] { 1, 1, 3, 3, 2, 2, 3, 2 }));
            table.add(new Codeword(435, 6, new int[] { 1, 2, 2, 4, 1, 3, 3, 1 }));
            table.add(new Codeword(436, 6, new int[] { 1, 1, 3, 3, 2, 3, 3, 1 }));
            table.add(new Codeword(437, 6, new int[] { 1, 3, 1, 5, 1, 1, 4, 1 }));
            table.add(new Codeword(438, 6, new int[] { 1, 2, 2, 4, 2, 1, 4, 1 }));
            table.add(new Codeword(439, 6, new int[] { 1, 1, 3, 3, 3, 1, 4, 1 }));
            // In rows 440 to 457 the fourth entry rises from 4 to 6 and the remaining entries
            // shrink to compensate; for example, 457 is 1+1+3+6+1+2+2+1 = 17.
            table.add(new Codeword(440, 6, new int[] { 1, 1, 3, 4, 1, 1, 2, 4 }));
            table.add(new Codeword(441, 6, new int[] { 2, 1, 3, 4, 1, 1, 3, 2 }));
            table.add(new Codeword(442, 6, new int[] { 1, 1, 3, 4, 1, 2, 2, 3 }));
            table.add(new Codeword(443, 6, new int[] { 2, 1, 3, 4, 1, 2, 3, 1 }));
            table.add(new Codeword(444, 6, new int[] { 1, 1, 3, 4, 1, 3, 2, 2 }));
            table.add(new Codeword(445, 6, new int[] { 1, 1, 3, 4, 1, 4, 2, 1 }));
            table.add(new Codeword(446, 6, new int[] { 1, 2, 2, 5, 1, 1, 3, 2 }));
            table.add(new Codeword(447, 6, new int[] { 1, 1, 3, 4, 2, 1, 3, 2 }));
            table.add(new Codeword(448, 6, new int[] { 1, 2, 2, 5, 1, 2, 3, 1 }));
            table.add(new Codeword(449, 6, new int[] { 1, 1, 3, 4, 2, 2, 3, 1 }));
            table.add(new Codeword(450, 6, new int[] { 1, 1, 3, 5, 1, 1, 2, 3 }));
            table.add(new Codeword(451, 6, new int[] { 2, 1, 3, 5, 1, 1, 3, 1 }));
            table.add(new Codeword(452, 6, new int[] { 1, 1, 3, 5, 1, 2, 2, 2 }));
            table.add(new Codeword(453, 6, new int[] { 1, 1, 3, 5, 1, 3, 2, 1 }));
            table.add(new Codeword(454, 6, new int[] { 1, 2, 2, 6, 1, 1, 3, 1 }));
            table.add(new Codeword(455, 6, new int[] { 1, 1, 3, 5, 2, 1, 3, 1 }));
            table.add(new Codeword(456, 6, new int[] { 1, 1, 3, 6, 1, 1, 2, 2 }));
            table.add(new Codeword(457, 6, new int[] { 1, 1, 3, 6, 1, 2, 2, 1 }));
            // Rows 458 to 469 share a second entry of 4 followed by 1, 1; row 458 totals
            // 1+4+1+1+1+1+4+4 = 17.
            table.add(new Codeword(458, 6, new int[] { 1, 4, 1, 1, 1, 1, 4, 4 }));
            table.add(new Codeword(459, 6, new int[] { 2, 4, 1, 1, 1, 1, 5, 2 }));
            table.add(new Codeword(460, 6, new int[] { 1, 4, 1, 1, 1, 2, 4, 3 }));
            table.add(new Codeword(461, 6, new int[] { 2, 4, 1, 1, 1, 2, 5, 1 }));
            table.add(new Codeword(462, 6, new int[] { 1, 4, 1, 1, 1, 3, 4, 2 }));
            table.add(new Codeword(463, 6, new int[] { 1, 4, 1, 1, 1, 4, 4, 1 }));
            table.add(new Codeword(464, 6, new int[] { 1, 4, 1, 1, 2, 1, 5, 2 }));
            table.add(new Codeword(465, 6, new int[] { 1, 4, 1, 1, 2, 2, 5, 1 }));
            // Rows 466 to 469 move one unit at a time from the first entry to the fifth, from 5
            // and 3 to 2 and 6, while the other six entries stay at 4, 1, 1, 1, 1, 1 and the total
            // stays 17.
            table.add(new Codeword(466, 6, new int[] { 5, 4, 1, 1, 3, 1, 1, 1 }));
            table.add(new Codeword(467, 6, new int[] { 4, 4, 1, 1, 4, 1, 1, 1 }));
            table.add(new Codeword(468, 6, new int[] { 3, 4, 1, 1, 5, 1, 1, 1 }));
            table.add(new Codeword(469, 6, new int[] { 2, 4, 1, 1, 6, 1, 1, 1 }));
            // Row 470 opens a run whose second and third entries are 3 and 2; with 1+3+2+1+1+1+3+5
            // it still totals 17.
            table.add(new Codeword(470, 6, new int[] { 1, 3, 2, 1, 1, 1, 3, 5 }));
            table.add(new Codeword(471, 6, new int[] { 2, 3, 2, 1, 1, 1, 4, 3 }));
            table.add(new Codeword(472, 6, new int[] { 3, 3, 2, 1, 1, 1, 5, 1 }));
            table.add(new Codeword(473, 6, new int[] { 1, 3, 2, 1, 1, 2, 3, 4 }));
            table.add(new Codeword(474, 6, new int[] { 2, 3, 2, 1, 1, 2, 4, 2 }));
            table.add(new Codeword(475, 6, new int[] { 1, 3, 2, 1, 1, 3, 3, 3 }));
            table.add(new Codeword(476, 6, new int[] { 2, 3, 2, 1, 1, 3, 4, 1 }));
            table.add(new Codeword(477, 6, new int[] { 1, 3, 2, 1, 1, 4, 3, 2 }));
            table.add(new Codeword(478, 6, new int[] { 1, 3, 2, 1, 1, 5, 3, 1 }));
            table.add(new Codeword(479, 6, new int[] { 1, 4, 1, 2, 1, 1, 4, 3 }));
            table.add(new Codeword(480, 6, new int[] { 2, 4, 1, 2, 1, 1, 5, 1 }));
            table.add(new Codeword(481, 6, new int[] { 1, 3, 2, 1, 2, 1, 4, 3 }));
            table.add(new Codeword(482, 6, new int[] { 1, 4, 1, 2, 1, 2, 4, 2 }));
            table.add(new Codeword(483, 6, new int[] { 1, 3, 2, 1, 2, 2, 4, 2 }));
            table.add(new Codeword(484, 6, new int[] { 1, 4, 1, 2, 1, 3, 4, 1 }));
            table.add(new Codeword(485, 6, new int[] { 1, 3, 2, 1, 2, 3, 4, 1 }));
            table.add(new Codeword(486, 6, new int[] { 1, 4, 1, 2, 2, 1, 5, 1 }));
            table.add(new Codeword(487, 6, new int[] { 1, 3, 2, 1, 3, 1, 5, 1 }));
            // Row 488 holds the largest final entry in this range, 6, and its sum is
            // 1+2+3+1+1+1+2+6 = 17.
            table.add(new Codeword(488, 6, new int[] { 1, 2, 3, 1, 1, 1, 2, 6 }));
            table.add(new Codeword(489, 6, new int[] { 2, 2, 3, 1, 1, 1, 3, 4 }));
            table.add(new Codeword(490, 6, new int[] { 3, 2, 3, 1, 1, 1, 4, 2 }));
            table.add(new Codeword(491, 6, new int[] { 1, 2, 3, 1, 1, 2, 2, 5 }));
            table.add(new Codeword(492, 6, new int[] { 2, 2, 3, 1, 1, 2, 3, 3 }));
            table.add(new Codeword(493, 6, new int[] { 3, 2, 3, 1, 1, 2, 4, 1 }));
            table.add(new Codeword(494, 6, new int[] { 1, 2, 3, 1, 1, 3, 2, 4 }));
            table.add(new Codeword(495, 6, new int[] { 2, 2, 3, 1, 1, 3, 3, 2 }));
            table.add(new Codeword(496, 6, new int[] { 1, 2, 3, 1, 1, 4, 2, 3 }));
            table.add(new Codeword(497, 6, new int[] { 2, 2, 3, 1, 1, 4, 3, 1 }));
            table.add(new Codeword(498, 6, new int[] { 1, 2, 3, 1, 1, 5, 2, 2 }));
            // Last call, for id 499. After it, populate has passed ids 400 to 499 with no gaps,
            // and like every other row it uses 6 as the second argument; 1+2+3+1+1+6+2+1 = 17.
            table.add(new Codeword(499, 6, new int[] { 1, 2, 3, 1, 1, 6, 2, 1 }));
        }
    }
}
