/*
 * Fills a PatternTable with a fixed list of codewords numbered 800 through 928. Each codeword gets
 * a second argument of zero and an array of eight small positive integers. A private nested
 * builder holds the target table in its registry field, which starts as null. That field must
 * point at a PatternTable before either loader runs, or the first add throws NullPointerException.
 * One loader adds the 100 entries from 800 to 899 and the other the 29 entries from 900 to 928,
 * both in ascending id order, so running lower then upper covers the whole range with no gap or
 * overlap.
 */
package com.belvovio.signature.internal.imaging.barcode.encoding.internal.tables;

/**
 * Holds one public constant and the private builder; it declares no instance state of its own, so
 * nothing here depends on creating a PatternTables object.
 */
public class PatternTables
{

	/**
	 * A compile-time constant, so Java copies the value 21 into any code that reads it; nothing in
	 * the builder refers to it.
	 */
	public static final int LENGTH_A = 21;

	/**
	 * Private and static, so only code inside PatternTables can create it, and it needs no
	 * enclosing instance; its only state is the registry reference that both loaders write into.
	 */
	private static class TableBuilder
	{
		
		/**
		 * Must be assigned before either loader is called, since every add call dereferences it
		 * without a null check; both loaders add to whatever table it refers to at the time of the
		 * call.
		 */
		public PatternTable registry = null;
		
		/**
		 * Makes one add call per codeword for ids 800 to 899, consecutive with no repeats, so an
		 * id minus 800 gives its position in the call order, for example 850 is the 51st add.
		 */
		private void loadLowerPatterns()
		{
			
			
			// Each entry passes an id, a zero and eight widths; here 2+1+4+3+3+2+1+1 totals 17.
			registry.add(new Codeword(800,0,new int[]{2,1,4,3,3,2,1,1}));
			registry.add(new Codeword(801,0,new int[]{1,3,2,5,2,1,1,2}));
			registry.add(new Codeword(802,0,new int[]{1,2,3,4,3,1,1,2}));
			registry.add(new Codeword(803,0,new int[]{1,1,4,3,4,1,1,2}));
			registry.add(new Codeword(804,0,new int[]{1,1,4,3,4,2,1,1}));
			// The single 6 sits beside five 1s and a 5, so the eight values still total 17
			// (1+5+1+1+1+1+1+6).
			registry.add(new Codeword(805,0,new int[]{1,5,1,1,1,1,1,6}));
			registry.add(new Codeword(806,0,new int[]{1,5,1,1,1,2,1,5}));
			registry.add(new Codeword(807,0,new int[]{2,5,1,1,1,2,2,3}));
			registry.add(new Codeword(808,0,new int[]{1,5,1,1,1,3,1,4}));
			registry.add(new Codeword(809,0,new int[]{1,5,1,1,1,4,1,3}));
			registry.add(new Codeword(810,0,new int[]{1,5,1,1,1,5,1,2}));
			registry.add(new Codeword(811,0,new int[]{1,5,1,1,2,1,2,4}));
			registry.add(new Codeword(812,0,new int[]{1,5,1,1,2,2,2,3}));
			registry.add(new Codeword(813,0,new int[]{1,5,1,1,2,3,2,2}));
			registry.add(new Codeword(814,0,new int[]{1,5,1,1,2,4,2,1}));
			registry.add(new Codeword(815,0,new int[]{1,5,1,1,3,1,3,2}));
			registry.add(new Codeword(816,0,new int[]{1,5,1,1,3,2,3,1}));
			registry.add(new Codeword(817,0,new int[]{2,4,2,1,1,1,1,5}));
			registry.add(new Codeword(818,0,new int[]{2,4,2,1,1,2,1,4}));
			registry.add(new Codeword(819,0,new int[]{3,4,2,1,1,2,2,2}));
			registry.add(new Codeword(820,0,new int[]{2,4,2,1,1,3,1,3}));
			registry.add(new Codeword(821,0,new int[]{3,4,2,1,1,3,2,1}));
			registry.add(new Codeword(822,0,new int[]{2,4,2,1,1,4,1,2}));
			registry.add(new Codeword(823,0,new int[]{2,4,2,1,1,5,1,1}));
			registry.add(new Codeword(824,0,new int[]{1,5,1,2,1,1,1,5}));
			registry.add(new Codeword(825,0,new int[]{2,5,1,2,1,1,2,3}));
			registry.add(new Codeword(826,0,new int[]{1,4,2,1,2,1,1,5}));
			registry.add(new Codeword(827,0,new int[]{2,4,2,1,2,1,2,3}));
			registry.add(new Codeword(828,0,new int[]{2,5,1,2,1,2,2,2}));
			registry.add(new Codeword(829,0,new int[]{1,4,2,1,2,2,1,4}));
			registry.add(new Codeword(830,0,new int[]{2,4,2,1,2,2,2,2}));
			registry.add(new Codeword(831,0,new int[]{1,4,2,1,2,3,1,3}));
			registry.add(new Codeword(832,0,new int[]{2,4,2,1,2,3,2,1}));
			registry.add(new Codeword(833,0,new int[]{1,4,2,1,2,4,1,2}));
			registry.add(new Codeword(834,0,new int[]{1,5,1,2,1,5,1,1}));
			registry.add(new Codeword(835,0,new int[]{1,4,2,1,2,5,1,1}));
			registry.add(new Codeword(836,0,new int[]{1,5,1,2,2,1,2,3}));
			registry.add(new Codeword(837,0,new int[]{2,5,1,2,2,1,3,1}));
			registry.add(new Codeword(838,0,new int[]{1,4,2,1,3,1,2,3}));
			registry.add(new Codeword(839,0,new int[]{2,4,2,1,3,1,3,1}));
			registry.add(new Codeword(840,0,new int[]{1,4,2,1,3,2,2,2}));
			registry.add(new Codeword(841,0,new int[]{1,5,1,2,2,3,2,1}));
			registry.add(new Codeword(842,0,new int[]{1,4,2,1,3,3,2,1}));
			registry.add(new Codeword(843,0,new int[]{1,5,1,2,3,1,3,1}));
			registry.add(new Codeword(844,0,new int[]{1,4,2,1,4,1,3,1}));
			// The three leading 3s make 9 and the remaining 1+1+1+1+4 make 8, again 17 in all.
			registry.add(new Codeword(845,0,new int[]{3,3,3,1,1,1,1,4}));
			registry.add(new Codeword(846,0,new int[]{3,3,3,1,1,2,1,3}));
			registry.add(new Codeword(847,0,new int[]{3,3,3,1,1,3,1,2}));
			registry.add(new Codeword(848,0,new int[]{3,3,3,1,1,4,1,1}));
			registry.add(new Codeword(849,0,new int[]{2,4,2,2,1,1,1,4}));
			registry.add(new Codeword(850,0,new int[]{2,3,3,1,2,1,1,4}));
			registry.add(new Codeword(851,0,new int[]{3,3,3,1,2,1,2,2}));
			registry.add(new Codeword(852,0,new int[]{3,4,2,2,1,2,2,1}));
			registry.add(new Codeword(853,0,new int[]{2,3,3,1,2,2,1,3}));
			registry.add(new Codeword(854,0,new int[]{3,3,3,1,2,2,2,1}));
			registry.add(new Codeword(855,0,new int[]{2,3,3,1,2,3,1,2}));
			registry.add(new Codeword(856,0,new int[]{2,4,2,2,1,4,1,1}));
			registry.add(new Codeword(857,0,new int[]{2,3,3,1,2,4,1,1}));
			registry.add(new Codeword(858,0,new int[]{1,5,1,3,1,1,1,4}));
			registry.add(new Codeword(859,0,new int[]{1,4,2,2,2,1,1,4}));
			registry.add(new Codeword(860,0,new int[]{1,5,1,3,1,2,1,3}));
			registry.add(new Codeword(861,0,new int[]{2,5,1,3,1,2,2,1}));
			registry.add(new Codeword(862,0,new int[]{1,3,3,1,3,1,1,4}));
			registry.add(new Codeword(863,0,new int[]{1,4,2,2,2,2,1,3}));
			registry.add(new Codeword(864,0,new int[]{1,5,1,3,1,3,1,2}));
			registry.add(new Codeword(865,0,new int[]{1,3,3,1,3,2,1,3}));
			registry.add(new Codeword(866,0,new int[]{1,4,2,2,2,3,1,2}));
			registry.add(new Codeword(867,0,new int[]{1,5,1,3,1,4,1,1}));
			registry.add(new Codeword(868,0,new int[]{1,3,3,1,3,3,1,2}));
			registry.add(new Codeword(869,0,new int[]{1,4,2,2,2,4,1,1}));
			registry.add(new Codeword(870,0,new int[]{1,5,1,3,2,1,2,2}));
			registry.add(new Codeword(871,0,new int[]{1,4,2,2,3,1,2,2}));
			registry.add(new Codeword(872,0,new int[]{1,5,1,3,2,2,2,1}));
			registry.add(new Codeword(873,0,new int[]{1,3,3,1,4,1,2,2}));
			registry.add(new Codeword(874,0,new int[]{1,4,2,2,3,2,2,1}));
			registry.add(new Codeword(875,0,new int[]{1,3,3,1,4,2,2,1}));
			registry.add(new Codeword(876,0,new int[]{4,2,4,1,1,1,1,3}));
			registry.add(new Codeword(877,0,new int[]{4,2,4,1,1,2,1,2}));
			registry.add(new Codeword(878,0,new int[]{4,2,4,1,1,3,1,1}));
			registry.add(new Codeword(879,0,new int[]{3,3,3,2,1,1,1,3}));
			registry.add(new Codeword(880,0,new int[]{3,2,4,1,2,1,1,3}));
			registry.add(new Codeword(881,0,new int[]{4,2,4,1,2,1,2,1}));
			registry.add(new Codeword(882,0,new int[]{3,2,4,1,2,2,1,2}));
			registry.add(new Codeword(883,0,new int[]{3,3,3,2,1,3,1,1}));
			registry.add(new Codeword(884,0,new int[]{3,2,4,1,2,3,1,1}));
			registry.add(new Codeword(885,0,new int[]{2,4,2,3,1,1,1,3}));
			registry.add(new Codeword(886,0,new int[]{3,4,2,3,1,1,2,1}));
			registry.add(new Codeword(887,0,new int[]{2,3,3,2,2,1,1,3}));
			registry.add(new Codeword(888,0,new int[]{3,3,3,2,2,1,2,1}));
			registry.add(new Codeword(889,0,new int[]{2,2,4,1,3,1,1,3}));
			registry.add(new Codeword(890,0,new int[]{2,3,3,2,2,2,1,2}));
			registry.add(new Codeword(891,0,new int[]{2,4,2,3,1,3,1,1}));
			registry.add(new Codeword(892,0,new int[]{2,2,4,1,3,2,1,2}));
			registry.add(new Codeword(893,0,new int[]{2,3,3,2,2,3,1,1}));
			registry.add(new Codeword(894,0,new int[]{2,2,4,1,3,3,1,1}));
			registry.add(new Codeword(895,0,new int[]{1,5,1,4,1,1,1,3}));
			registry.add(new Codeword(896,0,new int[]{2,5,1,4,1,1,2,1}));
			registry.add(new Codeword(897,0,new int[]{1,4,2,3,2,1,1,3}));
			registry.add(new Codeword(898,0,new int[]{2,4,2,3,2,1,2,1}));
			// This is the last id added here; loadUpperPatterns starts at 900, so the two loaders
			// share no id.
			registry.add(new Codeword(899,0,new int[]{1,3,3,2,3,1,1,3}));

		}
		
		/**
		 * Adds ids 900 to 928 in ascending order with the same zero second argument; like the
		 * lower loader it relies on registry already being set, and it does not call the lower
		 * loader itself.
		 */
		private void loadUpperPatterns()
		{
			// The id continues directly from 899, and the widths 1+4+2+3+2+2+1+2 again total 17.
			registry.add(new Codeword(900,0,new int[]{1,4,2,3,2,2,1,2}));
			registry.add(new Codeword(901,0,new int[]{1,5,1,4,1,3,1,1}));
			registry.add(new Codeword(902,0,new int[]{1,2,4,1,4,1,1,3}));
			registry.add(new Codeword(903,0,new int[]{1,3,3,2,3,2,1,2}));
			registry.add(new Codeword(904,0,new int[]{1,4,2,3,2,3,1,1}));
			registry.add(new Codeword(905,0,new int[]{1,2,4,1,4,2,1,2}));
			registry.add(new Codeword(906,0,new int[]{1,3,3,2,3,3,1,1}));
			registry.add(new Codeword(907,0,new int[]{1,5,1,4,2,1,2,1}));
			registry.add(new Codeword(908,0,new int[]{1,4,2,3,3,1,2,1}));
			registry.add(new Codeword(909,0,new int[]{1,3,3,2,4,1,2,1}));
			registry.add(new Codeword(910,0,new int[]{1,2,4,1,5,1,2,1}));
			// Two widths of 5 take up 10, leaving 7 to spread over the other six positions
			// (1+1+1+1+1+2).
			registry.add(new Codeword(911,0,new int[]{5,1,5,1,1,1,1,2}));
			registry.add(new Codeword(912,0,new int[]{5,1,5,1,1,2,1,1}));
			registry.add(new Codeword(913,0,new int[]{4,2,4,2,1,1,1,2}));
			registry.add(new Codeword(914,0,new int[]{4,1,5,1,2,1,1,2}));
			registry.add(new Codeword(915,0,new int[]{4,2,4,2,1,2,1,1}));
			registry.add(new Codeword(916,0,new int[]{4,1,5,1,2,2,1,1}));
			registry.add(new Codeword(917,0,new int[]{3,3,3,3,1,1,1,2}));
			registry.add(new Codeword(918,0,new int[]{3,2,4,2,2,1,1,2}));
			registry.add(new Codeword(919,0,new int[]{3,3,3,3,1,2,1,1}));
			registry.add(new Codeword(920,0,new int[]{3,1,5,1,3,1,1,2}));
			registry.add(new Codeword(921,0,new int[]{3,2,4,2,2,2,1,1}));
			registry.add(new Codeword(922,0,new int[]{3,1,5,1,3,2,1,1}));
			registry.add(new Codeword(923,0,new int[]{2,4,2,4,1,1,1,2}));
			registry.add(new Codeword(924,0,new int[]{2,3,3,3,2,1,1,2}));
			registry.add(new Codeword(925,0,new int[]{2,4,2,4,1,2,1,1}));
			registry.add(new Codeword(926,0,new int[]{2,2,4,2,3,1,1,2}));
			registry.add(new Codeword(927,0,new int[]{2,3,3,3,2,2,1,1}));
			// This is the highest id either loader registers; the array 2+1+5+1+4+1+1+2 totals 17
			// like the others traced above.
			registry.add(new Codeword(928,0,new int[]{2,1,5,1,4,1,1,2}));
			
		}
		
	}
	
}
