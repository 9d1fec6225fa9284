/*
 * Holds fixed width patterns for codewords 800 through 928, each given as an id, the constant 6
 * and eight integer widths. The nested TableBuilder adds these entries to a PatternTable kept in a
 * public field. That field starts null, so a table must be assigned before either fill method
 * runs. addRows adds ids 800 to 899 and addMoreRows adds 900 to 928, each in ascending order.
 * BLOCK_SIZE equals the eight widths in each array.
 */
package com.belvovio.signature.internal.shaded.core.barcode.internal.tables;

/**
 * Groups the block-size constant with the private builder. It keeps no instance state of its own,
 * so BLOCK_SIZE is the only value it exposes directly.
 */
public class PatternTables
{
	/**
	 * Eight is the length of every width array below, so code that walks a pattern in fixed-size
	 * blocks can use this constant instead of each array's length. Changing it without changing
	 * the arrays would make the two disagree.
	 */
	public static final int BLOCK_SIZE = 8;

	// Fills the pattern table with the bar/space width patterns of codewords 800 to 928.
	private static class TableBuilder
	{
		/**
		 * Starts null and is public, so it is assigned from outside. Both fill methods dereference
		 * it in their first statement, so calling either before a PatternTable is set throws a
		 * NullPointerException. Both methods add to this same table, so calling one twice adds its
		 * entries again, with whatever effect the table's add has on repeated ids.
		 */
		public PatternTable table = null;

		/**
		 * Adds 100 entries, ids 800 through 899, one call per id in ascending order. This method
		 * stops at 899 and addMoreRows starts at 900, so together they cover 800 through 928 with
		 * no gap or overlap.
		 */
		private void addRows()
		{
			// Each entry passes the id, the constant 6 and eight widths. Here the widths total
			// 3+2+5+1+1+1+2+2 = 17, and other rows such as 864 and 928 also total 17. Comparing a
			// sum against its neighbours is a quick check when a row is edited by hand.
			this.table.add(new Codeword(800, 6, new int[] { 3, 2, 5, 1, 1, 1, 2, 2 }));
			this.table.add(new Codeword(801, 6, new int[] { 2, 2, 5, 1, 1, 2, 1, 3 }));
			this.table.add(new Codeword(802, 6, new int[] { 3, 2, 5, 1, 1, 2, 2, 1 }));
			this.table.add(new Codeword(803, 6, new int[] { 2, 2, 5, 1, 1, 3, 1, 2 }));
			this.table.add(new Codeword(804, 6, new int[] { 2, 2, 5, 1, 1, 4, 1, 1 }));
			this.table.add(new Codeword(805, 6, new int[] { 1, 3, 4, 2, 1, 1, 1, 4 }));
			this.table.add(new Codeword(806, 6, new int[] { 2, 3, 4, 2, 1, 1, 2, 2 }));
			this.table.add(new Codeword(807, 6, new int[] { 1, 2, 5, 1, 2, 1, 1, 4 }));
			this.table.add(new Codeword(808, 6, new int[] { 2, 2, 5, 1, 2, 1, 2, 2 }));
			this.table.add(new Codeword(809, 6, new int[] { 2, 3, 4, 2, 1, 2, 2, 1 }));
			this.table.add(new Codeword(810, 6, new int[] { 1, 2, 5, 1, 2, 2, 1, 3 }));
			this.table.add(new Codeword(811, 6, new int[] { 1, 3, 4, 2, 1, 3, 1, 2 }));
			this.table.add(new Codeword(812, 6, new int[] { 1, 2, 5, 1, 2, 3, 1, 2 }));
			this.table.add(new Codeword(813, 6, new int[] { 1, 3, 4, 2, 1, 4, 1, 1 }));
			this.table.add(new Codeword(814, 6, new int[] { 1, 2, 5, 1, 2, 4, 1, 1 }));
			this.table.add(new Codeword(815, 6, new int[] { 1, 4, 3, 3, 1, 1, 2, 2 }));
			this.table.add(new Codeword(816, 6, new int[] { 1, 3, 4, 2, 2, 1, 2, 2 }));
			this.table.add(new Codeword(817, 6, new int[] { 1, 4, 3, 3, 1, 2, 2, 1 }));
			this.table.add(new Codeword(818, 6, new int[] { 1, 2, 5, 1, 3, 1, 2, 2 }));
			this.table.add(new Codeword(819, 6, new int[] { 1, 3, 4, 2, 2, 2, 2, 1 }));
			this.table.add(new Codeword(820, 6, new int[] { 1, 2, 5, 1, 3, 2, 2, 1 }));
			// 821 is the first row whose third width reaches 6; earlier rows in this method peak
			// at 5 in that slot. Its widths still total 3+1+6+1+1+1+1+3 = 17.
			this.table.add(new Codeword(821, 6, new int[] { 3, 1, 6, 1, 1, 1, 1, 3 }));
			this.table.add(new Codeword(822, 6, new int[] { 4, 1, 6, 1, 1, 1, 2, 1 }));
			this.table.add(new Codeword(823, 6, new int[] { 3, 1, 6, 1, 1, 2, 1, 2 }));
			this.table.add(new Codeword(824, 6, new int[] { 3, 1, 6, 1, 1, 3, 1, 1 }));
			this.table.add(new Codeword(825, 6, new int[] { 2, 2, 5, 2, 1, 1, 1, 3 }));
			this.table.add(new Codeword(826, 6, new int[] { 3, 2, 5, 2, 1, 1, 2, 1 }));
			this.table.add(new Codeword(827, 6, new int[] { 2, 1, 6, 1, 2, 1, 1, 3 }));
			this.table.add(new Codeword(828, 6, new int[] { 2, 2, 5, 2, 1, 2, 1, 2 }));
			this.table.add(new Codeword(829, 6, new int[] { 2, 1, 6, 1, 2, 2, 1, 2 }));
			this.table.add(new Codeword(830, 6, new int[] { 2, 2, 5, 2, 1, 3, 1, 1 }));
			this.table.add(new Codeword(831, 6, new int[] { 2, 1, 6, 1, 2, 3, 1, 1 }));
			this.table.add(new Codeword(832, 6, new int[] { 1, 3, 4, 3, 1, 1, 1, 3 }));
			this.table.add(new Codeword(833, 6, new int[] { 2, 3, 4, 3, 1, 1, 2, 1 }));
			this.table.add(new Codeword(834, 6, new int[] { 1, 2, 5, 2, 2, 1, 1, 3 }));
			this.table.add(new Codeword(835, 6, new int[] { 1, 3, 4, 3, 1, 2, 1, 2 }));
			this.table.add(new Codeword(836, 6, new int[] { 1, 1, 6, 1, 3, 1, 1, 3 }));
			this.table.add(new Codeword(837, 6, new int[] { 1, 2, 5, 2, 2, 2, 1, 2 }));
			this.table.add(new Codeword(838, 6, new int[] { 1, 3, 4, 3, 1, 3, 1, 1 }));
			this.table.add(new Codeword(839, 6, new int[] { 1, 1, 6, 1, 3, 2, 1, 2 }));
			this.table.add(new Codeword(840, 6, new int[] { 1, 2, 5, 2, 2, 3, 1, 1 }));
			this.table.add(new Codeword(841, 6, new int[] { 1, 1, 6, 1, 3, 3, 1, 1 }));
			this.table.add(new Codeword(842, 6, new int[] { 1, 4, 3, 4, 1, 1, 2, 1 }));
			this.table.add(new Codeword(843, 6, new int[] { 1, 3, 4, 3, 2, 1, 2, 1 }));
			this.table.add(new Codeword(844, 6, new int[] { 1, 2, 5, 2, 3, 1, 2, 1 }));
			this.table.add(new Codeword(845, 6, new int[] { 1, 1, 6, 1, 4, 1, 2, 1 }));
			this.table.add(new Codeword(846, 6, new int[] { 3, 1, 6, 2, 1, 1, 1, 2 }));
			this.table.add(new Codeword(847, 6, new int[] { 3, 1, 6, 2, 1, 2, 1, 1 }));
			this.table.add(new Codeword(848, 6, new int[] { 2, 2, 5, 3, 1, 1, 1, 2 }));
			this.table.add(new Codeword(849, 6, new int[] { 2, 1, 6, 2, 2, 1, 1, 2 }));
			this.table.add(new Codeword(850, 6, new int[] { 2, 2, 5, 3, 1, 2, 1, 1 }));
			this.table.add(new Codeword(851, 6, new int[] { 2, 1, 6, 2, 2, 2, 1, 1 }));
			this.table.add(new Codeword(852, 6, new int[] { 1, 3, 4, 4, 1, 1, 1, 2 }));
			this.table.add(new Codeword(853, 6, new int[] { 1, 2, 5, 3, 2, 1, 1, 2 }));
			this.table.add(new Codeword(854, 6, new int[] { 1, 3, 4, 4, 1, 2, 1, 1 }));
			this.table.add(new Codeword(855, 6, new int[] { 1, 1, 6, 2, 3, 1, 1, 2 }));
			this.table.add(new Codeword(856, 6, new int[] { 1, 2, 5, 3, 2, 2, 1, 1 }));
			this.table.add(new Codeword(857, 6, new int[] { 1, 1, 6, 2, 3, 2, 1, 1 }));
			this.table.add(new Codeword(858, 6, new int[] { 3, 1, 6, 3, 1, 1, 1, 1 }));
			this.table.add(new Codeword(859, 6, new int[] { 2, 2, 5, 4, 1, 1, 1, 1 }));
			this.table.add(new Codeword(860, 6, new int[] { 2, 1, 6, 3, 2, 1, 1, 1 }));
			this.table.add(new Codeword(861, 6, new int[] { 1, 3, 4, 5, 1, 1, 1, 1 }));
			this.table.add(new Codeword(862, 6, new int[] { 1, 2, 5, 4, 2, 1, 1, 1 }));
			this.table.add(new Codeword(863, 6, new int[] { 1, 1, 6, 3, 3, 1, 1, 1 }));
			// From 864 the largest width moves to the second slot: 1+6+2+1+1+1+3+2 = 17. No
			// formula in this code produces these rows, so each one must be entered exactly as
			// listed.
			this.table.add(new Codeword(864, 6, new int[] { 1, 6, 2, 1, 1, 1, 3, 2 }));
			this.table.add(new Codeword(865, 6, new int[] { 1, 6, 2, 1, 1, 2, 3, 1 }));
			this.table.add(new Codeword(866, 6, new int[] { 1, 5, 3, 1, 1, 1, 2, 3 }));
			this.table.add(new Codeword(867, 6, new int[] { 2, 5, 3, 1, 1, 1, 3, 1 }));
			this.table.add(new Codeword(868, 6, new int[] { 1, 5, 3, 1, 1, 2, 2, 2 }));
			this.table.add(new Codeword(869, 6, new int[] { 1, 5, 3, 1, 1, 3, 2, 1 }));
			this.table.add(new Codeword(870, 6, new int[] { 1, 6, 2, 2, 1, 1, 3, 1 }));
			this.table.add(new Codeword(871, 6, new int[] { 1, 5, 3, 1, 2, 1, 3, 1 }));
			this.table.add(new Codeword(872, 6, new int[] { 1, 4, 4, 1, 1, 1, 1, 4 }));
			this.table.add(new Codeword(873, 6, new int[] { 2, 4, 4, 1, 1, 1, 2, 2 }));
			this.table.add(new Codeword(874, 6, new int[] { 1, 4, 4, 1, 1, 2, 1, 3 }));
			this.table.add(new Codeword(875, 6, new int[] { 2, 4, 4, 1, 1, 2, 2, 1 }));
			this.table.add(new Codeword(876, 6, new int[] { 1, 4, 4, 1, 1, 3, 1, 2 }));
			this.table.add(new Codeword(877, 6, new int[] { 1, 4, 4, 1, 1, 4, 1, 1 }));
			this.table.add(new Codeword(878, 6, new int[] { 1, 5, 3, 2, 1, 1, 2, 2 }));
			this.table.add(new Codeword(879, 6, new int[] { 1, 4, 4, 1, 2, 1, 2, 2 }));
			this.table.add(new Codeword(880, 6, new int[] { 1, 5, 3, 2, 1, 2, 2, 1 }));
			this.table.add(new Codeword(881, 6, new int[] { 1, 4, 4, 1, 2, 2, 2, 1 }));
			this.table.add(new Codeword(882, 6, new int[] { 2, 3, 5, 1, 1, 1, 1, 3 }));
			this.table.add(new Codeword(883, 6, new int[] { 3, 3, 5, 1, 1, 1, 2, 1 }));
			this.table.add(new Codeword(884, 6, new int[] { 2, 3, 5, 1, 1, 2, 1, 2 }));
			this.table.add(new Codeword(885, 6, new int[] { 2, 3, 5, 1, 1, 3, 1, 1 }));
			this.table.add(new Codeword(886, 6, new int[] { 1, 4, 4, 2, 1, 1, 1, 3 }));
			this.table.add(new Codeword(887, 6, new int[] { 2, 4, 4, 2, 1, 1, 2, 1 }));
			this.table.add(new Codeword(888, 6, new int[] { 1, 3, 5, 1, 2, 1, 1, 3 }));
			this.table.add(new Codeword(889, 6, new int[] { 2, 3, 5, 1, 2, 1, 2, 1 }));
			this.table.add(new Codeword(890, 6, new int[] { 1, 3, 5, 1, 2, 2, 1, 2 }));
			this.table.add(new Codeword(891, 6, new int[] { 1, 4, 4, 2, 1, 3, 1, 1 }));
			this.table.add(new Codeword(892, 6, new int[] { 1, 3, 5, 1, 2, 3, 1, 1 }));
			this.table.add(new Codeword(893, 6, new int[] { 1, 5, 3, 3, 1, 1, 2, 1 }));
			this.table.add(new Codeword(894, 6, new int[] { 1, 4, 4, 2, 2, 1, 2, 1 }));
			this.table.add(new Codeword(895, 6, new int[] { 1, 3, 5, 1, 3, 1, 2, 1 }));
			this.table.add(new Codeword(896, 6, new int[] { 3, 2, 6, 1, 1, 1, 1, 2 }));
			this.table.add(new Codeword(897, 6, new int[] { 3, 2, 6, 1, 1, 2, 1, 1 }));
			this.table.add(new Codeword(898, 6, new int[] { 2, 3, 5, 2, 1, 1, 1, 2 }));
			this.table.add(new Codeword(899, 6, new int[] { 2, 2, 6, 1, 2, 1, 1, 2 }));
		}

		/**
		 * Adds the remaining 29 entries, ids 900 through 928, in ascending order through the same
		 * table field as addRows. Calling both methods therefore makes 129 add calls and fills the
		 * whole range from 800 to 928.
		 */
		private void addMoreRows()
		{
			// Continues directly from 899 in addRows. The widths total 2+3+5+2+1+2+1+1 = 17.
			this.table.add(new Codeword(900, 6, new int[] { 2, 3, 5, 2, 1, 2, 1, 1 }));
			this.table.add(new Codeword(901, 6, new int[] { 2, 2, 6, 1, 2, 2, 1, 1 }));
			this.table.add(new Codeword(902, 6, new int[] { 1, 4, 4, 3, 1, 1, 1, 2 }));
			this.table.add(new Codeword(903, 6, new int[] { 1, 3, 5, 2, 2, 1, 1, 2 }));
			this.table.add(new Codeword(904, 6, new int[] { 1, 4, 4, 3, 1, 2, 1, 1 }));
			this.table.add(new Codeword(905, 6, new int[] { 1, 2, 6, 1, 3, 1, 1, 2 }));
			this.table.add(new Codeword(906, 6, new int[] { 1, 3, 5, 2, 2, 2, 1, 1 }));
			this.table.add(new Codeword(907, 6, new int[] { 1, 2, 6, 1, 3, 2, 1, 1 }));
			this.table.add(new Codeword(908, 6, new int[] { 3, 2, 6, 2, 1, 1, 1, 1 }));
			this.table.add(new Codeword(909, 6, new int[] { 2, 3, 5, 3, 1, 1, 1, 1 }));
			this.table.add(new Codeword(910, 6, new int[] { 2, 2, 6, 2, 2, 1, 1, 1 }));
			this.table.add(new Codeword(911, 6, new int[] { 1, 4, 4, 4, 1, 1, 1, 1 }));
			this.table.add(new Codeword(912, 6, new int[] { 1, 3, 5, 3, 2, 1, 1, 1 }));
			this.table.add(new Codeword(913, 6, new int[] { 1, 2, 6, 2, 3, 1, 1, 1 }));
			this.table.add(new Codeword(914, 6, new int[] { 1, 6, 3, 1, 1, 1, 2, 2 }));
			this.table.add(new Codeword(915, 6, new int[] { 1, 6, 3, 1, 1, 2, 2, 1 }));
			this.table.add(new Codeword(916, 6, new int[] { 1, 5, 4, 1, 1, 1, 1, 3 }));
			this.table.add(new Codeword(917, 6, new int[] { 2, 5, 4, 1, 1, 1, 2, 1 }));
			this.table.add(new Codeword(918, 6, new int[] { 1, 5, 4, 1, 1, 2, 1, 2 }));
			this.table.add(new Codeword(919, 6, new int[] { 1, 5, 4, 1, 1, 3, 1, 1 }));
			this.table.add(new Codeword(920, 6, new int[] { 1, 6, 3, 2, 1, 1, 2, 1 }));
			this.table.add(new Codeword(921, 6, new int[] { 1, 5, 4, 1, 2, 1, 2, 1 }));
			this.table.add(new Codeword(922, 6, new int[] { 2, 4, 5, 1, 1, 1, 1, 2 }));
			this.table.add(new Codeword(923, 6, new int[] { 2, 4, 5, 1, 1, 2, 1, 1 }));
			this.table.add(new Codeword(924, 6, new int[] { 1, 5, 4, 2, 1, 1, 1, 2 }));
			this.table.add(new Codeword(925, 6, new int[] { 1, 4, 5, 1, 2, 1, 1, 2 }));
			this.table.add(new Codeword(926, 6, new int[] { 1, 5, 4, 2, 1, 2, 1, 1 }));
			this.table.add(new Codeword(927, 6, new int[] { 1, 4, 5, 1, 2, 2, 1, 1 }));
			// 928 is the highest id added and closes the range. Its widths 3+3+6+1+1+1+1+1 also
			// total 17, with five of the eight widths at 1.
			this.table.add(new Codeword(928, 6, new int[] { 3, 3, 6, 1, 1, 1, 1, 1 }));
		}
	}
}
