/*
 * Holds codeword pattern data for PDF417 barcodes. A nested builder appends Codeword entries to a
 * PatternTable, and the caller must assign that table to its table field before filling it. Each
 * entry pairs a codeword value and a cluster number with eight alternating widths. The only fill
 * step here, populate10, adds the values 100 through 199 in ascending order, all in cluster 3. In
 * PDF417 each codeword is drawn as four bars and four spaces spanning 17 modules, and the width
 * arrays follow that shape: for value 100 the widths 2, 1, 1, 2, 3, 5, 1, 2 add up to 17.
 */
package com.belvovio.signature.internal.imaging.barcode.pdf417.internal.tables;

/**
 * blockSize is public and static, so it can be read without an instance, while TableBuilder is
 * private, so only code in this class can create and drive a builder.
 */
public class PatternTables {
	public static final int blockSize = 6;

	// Fills a pattern table with codeword entries (value, cluster, bar and space widths).
	private static class TableBuilder {
		// table that receives the codeword entries
		public PatternTable table = null;
		/**
		 * Appends one hundred entries, values 100 to 199, directly into table with no range or
		 * duplicate checks. The table must be non-null, or the first add throws
		 * NullPointerException. Nothing records that the method has run, so calling it twice adds
		 * every entry again, and any handling of repeats is left to PatternTable.add.
		 */
		private void populate10() {
			// Rows are grouped by the fourth width, the second space: it is 2 for values 100 to
			// 120, and 3, 4 and 5 in the later runs, while the second and third widths are 1 in
			// every row here. Within this run the fifth width climbs from 3 (100, 101) through 4
			// and 5 to 6 (119, 120).
			table.add(new Codeword(100, 3, new int[] { 2, 1, 1, 2, 3, 5, 1, 2 }));
			table.add(new Codeword(101, 3, new int[] { 2, 1, 1, 2, 3, 6, 1, 1 }));
			table.add(new Codeword(102, 3, new int[] { 1, 1, 1, 2, 4, 1, 1, 6 }));
			table.add(new Codeword(103, 3, new int[] { 2, 1, 1, 2, 4, 1, 2, 4 }));
			table.add(new Codeword(104, 3, new int[] { 3, 1, 1, 2, 4, 1, 3, 2 }));
			table.add(new Codeword(105, 3, new int[] { 1, 1, 1, 2, 4, 2, 1, 5 }));
			table.add(new Codeword(106, 3, new int[] { 2, 1, 1, 2, 4, 2, 2, 3 }));
			table.add(new Codeword(107, 3, new int[] { 3, 1, 1, 2, 4, 2, 3, 1 }));
			table.add(new Codeword(108, 3, new int[] { 1, 1, 1, 2, 4, 3, 1, 4 }));
			table.add(new Codeword(109, 3, new int[] { 2, 1, 1, 2, 4, 3, 2, 2 }));
			table.add(new Codeword(110, 3, new int[] { 1, 1, 1, 2, 4, 4, 1, 3 }));
			table.add(new Codeword(111, 3, new int[] { 2, 1, 1, 2, 4, 4, 2, 1 }));
			table.add(new Codeword(112, 3, new int[] { 1, 1, 1, 2, 4, 5, 1, 2 }));
			table.add(new Codeword(113, 3, new int[] { 1, 1, 1, 2, 5, 1, 2, 4 }));
			table.add(new Codeword(114, 3, new int[] { 2, 1, 1, 2, 5, 1, 3, 2 }));
			table.add(new Codeword(115, 3, new int[] { 1, 1, 1, 2, 5, 2, 2, 3 }));
			table.add(new Codeword(116, 3, new int[] { 2, 1, 1, 2, 5, 2, 3, 1 }));
			table.add(new Codeword(117, 3, new int[] { 1, 1, 1, 2, 5, 3, 2, 2 }));
			table.add(new Codeword(118, 3, new int[] { 1, 1, 1, 2, 5, 4, 2, 1 }));
			table.add(new Codeword(119, 3, new int[] { 1, 1, 1, 2, 6, 1, 3, 2 }));
			table.add(new Codeword(120, 3, new int[] { 1, 1, 1, 2, 6, 2, 3, 1 }));
			// Second run, values 121 to 161, with the second space at 3. The leading bar reaches
			// its widest here, as in 123 with widths 6, 1, 1, 3, 1, 1, 3, 1, which still totals 17
			// modules.
			table.add(new Codeword(121, 3, new int[] { 4, 1, 1, 3, 1, 1, 1, 5 }));
			table.add(new Codeword(122, 3, new int[] { 5, 1, 1, 3, 1, 1, 2, 3 }));
			table.add(new Codeword(123, 3, new int[] { 6, 1, 1, 3, 1, 1, 3, 1 }));
			table.add(new Codeword(124, 3, new int[] { 4, 1, 1, 3, 1, 2, 1, 4 }));
			table.add(new Codeword(125, 3, new int[] { 5, 1, 1, 3, 1, 2, 2, 2 }));
			table.add(new Codeword(126, 3, new int[] { 4, 1, 1, 3, 1, 3, 1, 3 }));
			table.add(new Codeword(127, 3, new int[] { 5, 1, 1, 3, 1, 3, 2, 1 }));
			table.add(new Codeword(128, 3, new int[] { 4, 1, 1, 3, 1, 4, 1, 2 }));
			table.add(new Codeword(129, 3, new int[] { 4, 1, 1, 3, 1, 5, 1, 1 }));
			table.add(new Codeword(130, 3, new int[] { 3, 1, 1, 3, 2, 1, 1, 5 }));
			table.add(new Codeword(131, 3, new int[] { 4, 1, 1, 3, 2, 1, 2, 3 }));
			table.add(new Codeword(132, 3, new int[] { 5, 1, 1, 3, 2, 1, 3, 1 }));
			table.add(new Codeword(133, 3, new int[] { 3, 1, 1, 3, 2, 2, 1, 4 }));
			table.add(new Codeword(134, 3, new int[] { 4, 1, 1, 3, 2, 2, 2, 2 }));
			table.add(new Codeword(135, 3, new int[] { 3, 1, 1, 3, 2, 3, 1, 3 }));
			table.add(new Codeword(136, 3, new int[] { 4, 1, 1, 3, 2, 3, 2, 1 }));
			table.add(new Codeword(137, 3, new int[] { 3, 1, 1, 3, 2, 4, 1, 2 }));
			table.add(new Codeword(138, 3, new int[] { 3, 1, 1, 3, 2, 5, 1, 1 }));
			table.add(new Codeword(139, 3, new int[] { 2, 1, 1, 3, 3, 1, 1, 5 }));
			table.add(new Codeword(140, 3, new int[] { 3, 1, 1, 3, 3, 1, 2, 3 }));
			table.add(new Codeword(141, 3, new int[] { 4, 1, 1, 3, 3, 1, 3, 1 }));
			table.add(new Codeword(142, 3, new int[] { 2, 1, 1, 3, 3, 2, 1, 4 }));
			table.add(new Codeword(143, 3, new int[] { 3, 1, 1, 3, 3, 2, 2, 2 }));
			table.add(new Codeword(144, 3, new int[] { 2, 1, 1, 3, 3, 3, 1, 3 }));
			table.add(new Codeword(145, 3, new int[] { 3, 1, 1, 3, 3, 3, 2, 1 }));
			table.add(new Codeword(146, 3, new int[] { 2, 1, 1, 3, 3, 4, 1, 2 }));
			table.add(new Codeword(147, 3, new int[] { 2, 1, 1, 3, 3, 5, 1, 1 }));
			table.add(new Codeword(148, 3, new int[] { 1, 1, 1, 3, 4, 1, 1, 5 }));
			table.add(new Codeword(149, 3, new int[] { 2, 1, 1, 3, 4, 1, 2, 3 }));
			table.add(new Codeword(150, 3, new int[] { 3, 1, 1, 3, 4, 1, 3, 1 }));
			table.add(new Codeword(151, 3, new int[] { 1, 1, 1, 3, 4, 2, 1, 4 }));
			table.add(new Codeword(152, 3, new int[] { 2, 1, 1, 3, 4, 2, 2, 2 }));
			table.add(new Codeword(153, 3, new int[] { 1, 1, 1, 3, 4, 3, 1, 3 }));
			table.add(new Codeword(154, 3, new int[] { 2, 1, 1, 3, 4, 3, 2, 1 }));
			table.add(new Codeword(155, 3, new int[] { 1, 1, 1, 3, 4, 4, 1, 2 }));
			table.add(new Codeword(156, 3, new int[] { 1, 1, 1, 3, 4, 5, 1, 1 }));
			table.add(new Codeword(157, 3, new int[] { 1, 1, 1, 3, 5, 1, 2, 3 }));
			table.add(new Codeword(158, 3, new int[] { 2, 1, 1, 3, 5, 1, 3, 1 }));
			table.add(new Codeword(159, 3, new int[] { 1, 1, 1, 3, 5, 2, 2, 2 }));
			table.add(new Codeword(160, 3, new int[] { 1, 1, 1, 3, 5, 3, 2, 1 }));
			table.add(new Codeword(161, 3, new int[] { 1, 1, 1, 3, 6, 1, 3, 1 }));
			// Third run, values 162 to 187, with the second space at 4. Because the total stays at
			// 17, the other widths have less room, so the fifth width tops out at 5 (186, 187).
			table.add(new Codeword(162, 3, new int[] { 4, 1, 1, 4, 1, 1, 1, 4 }));
			table.add(new Codeword(163, 3, new int[] { 5, 1, 1, 4, 1, 1, 2, 2 }));
			table.add(new Codeword(164, 3, new int[] { 4, 1, 1, 4, 1, 2, 1, 3 }));
			table.add(new Codeword(165, 3, new int[] { 5, 1, 1, 4, 1, 2, 2, 1 }));
			table.add(new Codeword(166, 3, new int[] { 4, 1, 1, 4, 1, 3, 1, 2 }));
			table.add(new Codeword(167, 3, new int[] { 4, 1, 1, 4, 1, 4, 1, 1 }));
			table.add(new Codeword(168, 3, new int[] { 3, 1, 1, 4, 2, 1, 1, 4 }));
			table.add(new Codeword(169, 3, new int[] { 4, 1, 1, 4, 2, 1, 2, 2 }));
			table.add(new Codeword(170, 3, new int[] { 3, 1, 1, 4, 2, 2, 1, 3 }));
			table.add(new Codeword(171, 3, new int[] { 4, 1, 1, 4, 2, 2, 2, 1 }));
			table.add(new Codeword(172, 3, new int[] { 3, 1, 1, 4, 2, 3, 1, 2 }));
			table.add(new Codeword(173, 3, new int[] { 3, 1, 1, 4, 2, 4, 1, 1 }));
			table.add(new Codeword(174, 3, new int[] { 2, 1, 1, 4, 3, 1, 1, 4 }));
			table.add(new Codeword(175, 3, new int[] { 3, 1, 1, 4, 3, 1, 2, 2 }));
			table.add(new Codeword(176, 3, new int[] { 2, 1, 1, 4, 3, 2, 1, 3 }));
			table.add(new Codeword(177, 3, new int[] { 3, 1, 1, 4, 3, 2, 2, 1 }));
			table.add(new Codeword(178, 3, new int[] { 2, 1, 1, 4, 3, 3, 1, 2 }));
			table.add(new Codeword(179, 3, new int[] { 2, 1, 1, 4, 3, 4, 1, 1 }));
			table.add(new Codeword(180, 3, new int[] { 1, 1, 1, 4, 4, 1, 1, 4 }));
			table.add(new Codeword(181, 3, new int[] { 2, 1, 1, 4, 4, 1, 2, 2 }));
			table.add(new Codeword(182, 3, new int[] { 1, 1, 1, 4, 4, 2, 1, 3 }));
			table.add(new Codeword(183, 3, new int[] { 2, 1, 1, 4, 4, 2, 2, 1 }));
			table.add(new Codeword(184, 3, new int[] { 1, 1, 1, 4, 4, 3, 1, 2 }));
			table.add(new Codeword(185, 3, new int[] { 1, 1, 1, 4, 4, 4, 1, 1 }));
			table.add(new Codeword(186, 3, new int[] { 1, 1, 1, 4, 5, 1, 2, 2 }));
			table.add(new Codeword(187, 3, new int[] { 1, 1, 1, 4, 5, 2, 2, 1 }));
			// Last run, values 188 to 199, with the second space at 5. Entry 199, with widths 2,
			// 1, 1, 5, 3, 3, 1, 1, is the final one, so this method leaves every value from 200
			// upward out of the table.
			table.add(new Codeword(188, 3, new int[] { 4, 1, 1, 5, 1, 1, 1, 3 }));
			table.add(new Codeword(189, 3, new int[] { 5, 1, 1, 5, 1, 1, 2, 1 }));
			table.add(new Codeword(190, 3, new int[] { 4, 1, 1, 5, 1, 2, 1, 2 }));
			table.add(new Codeword(191, 3, new int[] { 4, 1, 1, 5, 1, 3, 1, 1 }));
			table.add(new Codeword(192, 3, new int[] { 3, 1, 1, 5, 2, 1, 1, 3 }));
			table.add(new Codeword(193, 3, new int[] { 4, 1, 1, 5, 2, 1, 2, 1 }));
			table.add(new Codeword(194, 3, new int[] { 3, 1, 1, 5, 2, 2, 1, 2 }));
			table.add(new Codeword(195, 3, new int[] { 3, 1, 1, 5, 2, 3, 1, 1 }));
			table.add(new Codeword(196, 3, new int[] { 2, 1, 1, 5, 3, 1, 1, 3 }));
			table.add(new Codeword(197, 3, new int[] { 3, 1, 1, 5, 3, 1, 2, 1 }));
			table.add(new Codeword(198, 3, new int[] { 2, 1, 1, 5, 3, 2, 1, 2 }));
			table.add(new Codeword(199, 3, new int[] { 2, 1, 1, 5, 3, 3, 1, 1 }));
		}
	}
}
