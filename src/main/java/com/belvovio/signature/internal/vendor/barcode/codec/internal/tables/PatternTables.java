/*
 * Holds a hard-coded table of bar-and-space patterns: a nested builder feeds numbered codewords,
 * each with eight element widths, into the PatternTable held in its registry field. The one method
 * shown adds codewords 100 through 199 in ascending order, passing 0 as the second Codeword
 * argument for every entry. The registry field starts null, so it has to be assigned before that
 * method runs, or the first add call throws a NullPointerException. Two public int constants sit
 * beside the builder at the outer class level.
 */
package com.belvovio.signature.internal.vendor.barcode.codec.internal.tables;

/**
 * Groups the shared size constants with the private builder that fills pattern tables; because
 * TableBuilder is private, only code inside this class can reach it.
 */
public class PatternTables {

    public static final int LENGTH_A = 21;
    /**
     * Equals the number of widths given in each Codeword array below, eight per codeword.
     */
    public static final int BLOCK_SIZE = 8;

    /**
     * Being a static nested class, it holds no reference to a PatternTables instance; its only
     * state is the two public fields, which callers assign directly because there is no
     * constructor that takes them.
     */
    private static class TableBuilder {
        /**
         * Receives every Codeword added below; it must be non-null before addCodewords100To199
         * runs, since the first add call dereferences it.
         */
        public PatternTable registry = null;
        public PatternTable table = null;

        // Adds the codewords 100 to 199, each with its eight element widths.
        private void addCodewords100To199() {
            // Widths for codeword 100 sum to 2+1+1+4+1+1+2+5 = 17, and the other rows checked
            // here, such as 124, 143 and 199, also total 17, so an edited row should keep that
            // total to stay in line with its neighbours.
            registry.add(new Codeword(100, 0, new int[] {2, 1, 1, 4, 1, 1, 2, 5}));
            // From 100 to 102 the first and seventh widths rise together (2, 3, 4) while the
            // eighth falls by two each step (5, 3, 1), so the row total holds at 17.
            registry.add(new Codeword(101, 0, new int[] {3, 1, 1, 4, 1, 1, 3, 3}));
            registry.add(new Codeword(102, 0, new int[] {4, 1, 1, 4, 1, 1, 4, 1}));
            registry.add(new Codeword(103, 0, new int[] {1, 1, 1, 4, 1, 2, 1, 6}));
            registry.add(new Codeword(104, 0, new int[] {2, 1, 1, 4, 1, 2, 2, 4}));
            registry.add(new Codeword(105, 0, new int[] {3, 1, 1, 4, 1, 2, 3, 2}));
            registry.add(new Codeword(106, 0, new int[] {1, 1, 1, 4, 1, 3, 1, 5}));
            registry.add(new Codeword(107, 0, new int[] {2, 1, 1, 4, 1, 3, 2, 3}));
            registry.add(new Codeword(108, 0, new int[] {3, 1, 1, 4, 1, 3, 3, 1}));
            registry.add(new Codeword(109, 0, new int[] {1, 1, 1, 4, 1, 4, 1, 4}));
            registry.add(new Codeword(110, 0, new int[] {2, 1, 1, 4, 1, 4, 2, 2}));
            registry.add(new Codeword(111, 0, new int[] {1, 1, 1, 4, 1, 5, 1, 3}));
            registry.add(new Codeword(112, 0, new int[] {2, 1, 1, 4, 1, 5, 2, 1}));
            registry.add(new Codeword(113, 0, new int[] {1, 1, 1, 4, 2, 1, 2, 5}));
            registry.add(new Codeword(114, 0, new int[] {2, 1, 1, 4, 2, 1, 3, 3}));
            registry.add(new Codeword(115, 0, new int[] {3, 1, 1, 4, 2, 1, 4, 1}));
            registry.add(new Codeword(116, 0, new int[] {1, 1, 1, 4, 2, 2, 2, 4}));
            registry.add(new Codeword(117, 0, new int[] {2, 1, 1, 4, 2, 2, 3, 2}));
            registry.add(new Codeword(118, 0, new int[] {1, 1, 1, 4, 2, 3, 2, 3}));
            registry.add(new Codeword(119, 0, new int[] {2, 1, 1, 4, 2, 3, 3, 1}));
            registry.add(new Codeword(120, 0, new int[] {1, 1, 1, 4, 2, 4, 2, 2}));
            registry.add(new Codeword(121, 0, new int[] {1, 1, 1, 4, 2, 5, 2, 1}));
            registry.add(new Codeword(122, 0, new int[] {2, 1, 1, 4, 3, 1, 4, 1}));
            registry.add(new Codeword(123, 0, new int[] {1, 1, 1, 4, 3, 3, 3, 1}));
            // From 124 the fourth width becomes 5, and from 138 it becomes 6; in both runs the
            // second and third widths stay at 1.
            registry.add(new Codeword(124, 0, new int[] {1, 1, 1, 5, 1, 1, 1, 6}));
            registry.add(new Codeword(125, 0, new int[] {2, 1, 1, 5, 1, 1, 2, 4}));
            registry.add(new Codeword(126, 0, new int[] {3, 1, 1, 5, 1, 1, 3, 2}));
            registry.add(new Codeword(127, 0, new int[] {1, 1, 1, 5, 1, 2, 1, 5}));
            registry.add(new Codeword(128, 0, new int[] {2, 1, 1, 5, 1, 2, 2, 3}));
            registry.add(new Codeword(129, 0, new int[] {3, 1, 1, 5, 1, 2, 3, 1}));
            registry.add(new Codeword(130, 0, new int[] {1, 1, 1, 5, 1, 3, 1, 4}));
            registry.add(new Codeword(131, 0, new int[] {2, 1, 1, 5, 1, 3, 2, 2}));
            registry.add(new Codeword(132, 0, new int[] {1, 1, 1, 5, 1, 4, 1, 3}));
            registry.add(new Codeword(133, 0, new int[] {2, 1, 1, 5, 1, 4, 2, 1}));
            registry.add(new Codeword(134, 0, new int[] {1, 1, 1, 5, 1, 5, 1, 2}));
            registry.add(new Codeword(135, 0, new int[] {1, 1, 1, 5, 2, 1, 2, 4}));
            registry.add(new Codeword(136, 0, new int[] {1, 1, 1, 5, 2, 2, 2, 3}));
            registry.add(new Codeword(137, 0, new int[] {1, 1, 1, 5, 2, 3, 2, 2}));
            registry.add(new Codeword(138, 0, new int[] {1, 1, 1, 6, 1, 1, 1, 5}));
            registry.add(new Codeword(139, 0, new int[] {3, 1, 1, 6, 1, 1, 3, 1}));
            registry.add(new Codeword(140, 0, new int[] {2, 1, 1, 6, 1, 2, 2, 2}));
            registry.add(new Codeword(141, 0, new int[] {2, 1, 1, 6, 1, 3, 2, 1}));
            registry.add(new Codeword(142, 0, new int[] {1, 1, 1, 6, 1, 5, 1, 1}));
            // From 143 the second width becomes 2 with the third and fourth at 1, for example
            // 3+2+1+1+1+1+3+5 = 17 for codeword 143; this run ends at 175.
            registry.add(new Codeword(143, 0, new int[] {3, 2, 1, 1, 1, 1, 3, 5}));
            registry.add(new Codeword(144, 0, new int[] {4, 2, 1, 1, 1, 1, 4, 3}));
            registry.add(new Codeword(145, 0, new int[] {5, 2, 1, 1, 1, 1, 5, 1}));
            registry.add(new Codeword(146, 0, new int[] {2, 2, 1, 1, 1, 2, 2, 6}));
            registry.add(new Codeword(147, 0, new int[] {3, 2, 1, 1, 1, 2, 3, 4}));
            registry.add(new Codeword(148, 0, new int[] {4, 2, 1, 1, 1, 2, 4, 2}));
            registry.add(new Codeword(149, 0, new int[] {2, 2, 1, 1, 1, 3, 2, 5}));
            registry.add(new Codeword(150, 0, new int[] {3, 2, 1, 1, 1, 3, 3, 3}));
            registry.add(new Codeword(151, 0, new int[] {4, 2, 1, 1, 1, 3, 4, 1}));
            registry.add(new Codeword(152, 0, new int[] {1, 2, 1, 1, 1, 4, 1, 6}));
            registry.add(new Codeword(153, 0, new int[] {2, 2, 1, 1, 1, 4, 2, 4}));
            registry.add(new Codeword(154, 0, new int[] {1, 2, 1, 1, 1, 5, 1, 5}));
            registry.add(new Codeword(155, 0, new int[] {2, 2, 1, 1, 2, 1, 3, 5}));
            registry.add(new Codeword(156, 0, new int[] {3, 2, 1, 1, 2, 1, 4, 3}));
            registry.add(new Codeword(157, 0, new int[] {4, 2, 1, 1, 2, 1, 5, 1}));
            registry.add(new Codeword(158, 0, new int[] {1, 2, 1, 1, 2, 2, 2, 6}));
            registry.add(new Codeword(159, 0, new int[] {2, 2, 1, 1, 2, 2, 3, 4}));
            registry.add(new Codeword(160, 0, new int[] {3, 2, 1, 1, 2, 2, 4, 2}));
            registry.add(new Codeword(161, 0, new int[] {1, 2, 1, 1, 2, 3, 2, 5}));
            registry.add(new Codeword(162, 0, new int[] {2, 2, 1, 1, 2, 3, 3, 3}));
            registry.add(new Codeword(163, 0, new int[] {1, 2, 1, 1, 2, 4, 2, 4}));
            registry.add(new Codeword(164, 0, new int[] {1, 2, 1, 1, 2, 5, 2, 3}));
            registry.add(new Codeword(165, 0, new int[] {1, 2, 1, 1, 3, 1, 3, 5}));
            registry.add(new Codeword(166, 0, new int[] {2, 2, 1, 1, 3, 1, 4, 3}));
            registry.add(new Codeword(167, 0, new int[] {3, 2, 1, 1, 3, 1, 5, 1}));
            registry.add(new Codeword(168, 0, new int[] {1, 2, 1, 1, 3, 2, 3, 4}));
            registry.add(new Codeword(169, 0, new int[] {2, 2, 1, 1, 3, 2, 4, 2}));
            registry.add(new Codeword(170, 0, new int[] {1, 2, 1, 1, 3, 3, 3, 3}));
            registry.add(new Codeword(171, 0, new int[] {1, 2, 1, 1, 3, 4, 3, 2}));
            registry.add(new Codeword(172, 0, new int[] {1, 2, 1, 1, 4, 1, 4, 3}));
            registry.add(new Codeword(173, 0, new int[] {2, 2, 1, 1, 4, 1, 5, 1}));
            registry.add(new Codeword(174, 0, new int[] {1, 2, 1, 1, 4, 2, 4, 2}));
            registry.add(new Codeword(175, 0, new int[] {1, 2, 1, 1, 5, 1, 5, 1}));
            // In 176 to 189 the second and third widths trade places, second 1 and third 2, with
            // the fourth still 1.
            registry.add(new Codeword(176, 0, new int[] {3, 1, 2, 1, 1, 1, 2, 6}));
            registry.add(new Codeword(177, 0, new int[] {4, 1, 2, 1, 1, 1, 3, 4}));
            registry.add(new Codeword(178, 0, new int[] {5, 1, 2, 1, 1, 1, 4, 2}));
            registry.add(new Codeword(179, 0, new int[] {3, 1, 2, 1, 1, 2, 2, 5}));
            registry.add(new Codeword(180, 0, new int[] {4, 1, 2, 1, 1, 2, 3, 3}));
            registry.add(new Codeword(181, 0, new int[] {5, 1, 2, 1, 1, 2, 4, 1}));
            registry.add(new Codeword(182, 0, new int[] {2, 1, 2, 1, 1, 3, 1, 6}));
            registry.add(new Codeword(183, 0, new int[] {3, 1, 2, 1, 1, 3, 2, 4}));
            registry.add(new Codeword(184, 0, new int[] {4, 1, 2, 1, 1, 3, 3, 2}));
            registry.add(new Codeword(185, 0, new int[] {2, 1, 2, 1, 1, 4, 1, 5}));
            registry.add(new Codeword(186, 0, new int[] {3, 1, 2, 1, 1, 4, 2, 3}));
            registry.add(new Codeword(187, 0, new int[] {4, 1, 2, 1, 1, 4, 3, 1}));
            registry.add(new Codeword(188, 0, new int[] {2, 1, 2, 1, 1, 5, 1, 4}));
            registry.add(new Codeword(189, 0, new int[] {3, 1, 2, 1, 1, 5, 2, 2}));
            // From 190 the second to fourth widths alternate between two shapes: 2,1,2 for 190 to
            // 192 and 194 to 196, and 1,2,1 for 193 and 197 to 199.
            registry.add(new Codeword(190, 0, new int[] {2, 2, 1, 2, 1, 1, 2, 6}));
            registry.add(new Codeword(191, 0, new int[] {3, 2, 1, 2, 1, 1, 3, 4}));
            registry.add(new Codeword(192, 0, new int[] {4, 2, 1, 2, 1, 1, 4, 2}));
            registry.add(new Codeword(193, 0, new int[] {2, 1, 2, 1, 2, 1, 2, 6}));
            registry.add(new Codeword(194, 0, new int[] {2, 2, 1, 2, 1, 2, 2, 5}));
            registry.add(new Codeword(195, 0, new int[] {3, 2, 1, 2, 1, 2, 3, 3}));
            registry.add(new Codeword(196, 0, new int[] {4, 2, 1, 2, 1, 2, 4, 1}));
            registry.add(new Codeword(197, 0, new int[] {2, 1, 2, 1, 2, 2, 2, 5}));
            registry.add(new Codeword(198, 0, new int[] {3, 1, 2, 1, 2, 2, 3, 3}));
            // Codeword 199 closes the range named in the method comment; its widths total
            // 4+1+2+1+2+2+4+1 = 17.
            registry.add(new Codeword(199, 0, new int[] {4, 1, 2, 1, 2, 2, 4, 1}));
        }
    }
}
