package com.belvovio.signature.internal.pdf417.encoding;

/**
 * Encoding tables: symbol versions, character maps, mode costs and latch/shift codes
 */
public class Pdf417Tables
{
	/**
	 * Symbol version parameters.
	 * Column 0 is the version index, column 9 is 1 for the second layout of a version index.
	 */

	public static final int[][] symbolSpecs = new int[][]
			{
					new int[] { 1, 15, 15, 17, 6, 102, 13, 12, 6, 0 },
					new int[] { 1, 19, 19, 21, 6, 126, 18, 15, 8, 1 },
					new int[] { 2, 19, 19, 40, 6, 240, 40, 33, 19, 0 },
					new int[] { 2, 23, 23, 48, 6, 288, 49, 40, 24, 1 },
					new int[] { 3, 23, 23, 51, 8, 408, 70, 57, 33, 0 },
					new int[] { 3, 27, 27, 60, 8, 480, 84, 68, 40, 1 },
					new int[] { 4, 27, 27, 76, 8, 608, 110, 89, 53, 0 },
					new int[] { 4, 31, 31, 88, 8, 704, 128, 104, 62, 1 },
					new int[] { 5, 37, 37, 120, 8, 960, 178, 144, 87, 1 },
					new int[] { 6, 41, 41, 156, 8, 1248, 232, 187, 114, 1 },
					new int[] { 7, 45, 45, 196, 8, 1568, 294, 236, 145, 1 },
					new int[] { 8, 49, 49, 240, 8, 1920, 362, 291, 179, 1 },
					new int[] { 9, 53, 53, 230, 10, 2300, 433, 348, 214, 1 },
					new int[] { 10, 57, 57, 272, 10, 2720, 516, 414, 256, 1 },
					new int[] { 11, 61, 61, 316, 10, 3160, 601, 482, 298, 1 },
					new int[] { 12, 67, 67, 364, 10, 3640, 691, 554, 343, 1 },
					new int[] { 13, 71, 71, 416, 10, 4160, 793, 636, 394, 1 },
					new int[] { 14, 75, 75, 470, 10, 4700, 896, 718, 446, 1 },
					new int[] { 15, 79, 79, 528, 10, 5280, 1008, 808, 502, 1 },
					new int[] { 16, 83, 83, 588, 10, 5880, 1123, 900, 559, 1 },
					new int[] { 17, 87, 87, 652, 10, 6520, 1246, 998, 621, 1 },
					new int[] { 18, 91, 91, 720, 10, 7200, 1378, 1104, 687, 1 },
					new int[] { 19, 95, 95, 790, 10, 7900, 1511, 1210, 753, 1 },
					new int[] { 20, 101, 101, 864, 10, 8640, 1653, 1324, 824, 1 },
					new int[] { 21, 105, 105, 940, 10, 9400, 1801, 1442, 898, 1 },
					new int[] { 22, 109, 109, 1020, 10, 10200, 1956, 1566, 976, 1 },
					new int[] { 23, 113, 113, 920, 12, 11040, 2116, 1694, 1056, 1 },
					new int[] { 24, 117, 117, 992, 12, 11904, 2281, 1826, 1138, 1 },
					new int[] { 25, 121, 121, 1066, 12, 12792, 2452, 1963, 1224, 1 },
					new int[] { 26, 125, 125, 1144, 12, 13728, 2632, 2107, 1314, 1 },
					new int[] { 27, 131, 131, 1224, 12, 14688, 2818, 2256, 1407, 1 },
					new int[] { 28, 135, 135, 1306, 12, 15672, 3007, 2407, 1501, 1 },
					new int[] { 29, 139, 139, 1392, 12, 16704, 3205, 2565, 1600, 1 },
					new int[] { 30, 143, 143, 1480, 12, 17760, 3409, 2728, 1702, 1 },
					new int[] { 31, 147, 147, 1570, 12, 18840, 3616, 2894, 1806, 1 },
					new int[] { 32, 151, 151, 1664, 12, 19968, 3832, 3067, 1914, 1 }
			};
	/**
	 * Character values per code position in each mode; -1 marks unused positions
	 */
	public static final int[] upperMap = new int[] { -1, 32, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76,
			77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, -1, -1, -1,
			-1 };

	/**
	 * Index is the code position and value is the character, so lowerMap[2] is 97 ('a'). Position
	 * 1 is space (32) in every text map. Positions 28 to 31 are -1 in the upper and lower maps
	 * because those codes are taken by latchCodes and shiftCodes, such as 28 for L/L or U/S and 31
	 * for B/S.
	 */
	public static final int[] lowerMap = new int[]
			{
					-1, 32, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
					111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, -1, -1, -1, -1
			};
	/**
	 * Positions 2 to 14 are control characters 1 to 13, and 15 to 19 are 27 to 31. Positions 20 to
	 * 27 are printable symbols and 127. Positions 28 to 31 are left free for the L/L, U/L, P/L and
	 * B/S codes.
	 */
	public static final int[] mixedMap = new int[]
			{
					-1, 32, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 27,
					28, 29, 30, 31, 64, 92, 94, 95, 96, 124, 126, 127, -1, -1, -1, -1
			};

	/**
	 * Positions 2 to 5 are -1 because codes 2 to 5 are the two-character separators ("\r\n", ". ",
	 * ", ", ": "). Position 31 is -1 because 31 is U/L.
	 */
	public static final int[] punctuationMap = new int[]
			{
					-1, 13, -1, -1, -1, -1, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42,
					43, 44, 45, 46, 47, 58, 59, 60, 61, 62, 63, 91, 93, 123, 125, -1
			};

	/**
	 * Two-character punctuation pairs and their codewords
	 */
	public static final CodeWord[] separators = new CodeWord[]
			{
					new CodeWord(2 , 5, "\r\n"),
					new CodeWord(3, 5, ". "),
					new CodeWord(4, 5, ", "),
					new CodeWord(5, 5, ": ")
			};

	/**
	 * Digit codes are 4 bits (modeLengths), so only positions 0 to 15 can occur. Positions 2 to 11
	 * are '0' to '9' (48 to 57), 12 is ',' and 13 is '.'. Positions 14 and 15 are the U/L and U/S
	 * codes.
	 */
	public static final int[] numericMap = new int[]
			{
					-1, 32, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 44, 46, -1, -1,
					-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1
			};

	/**
	 * Cost marking an impossible transition
	 */
	public static int maxCost = 1000000;
	/* Costs of latching from one mode to another */
	public static final int[][] transitionCosts = new int[][]
			{
					new int[] { maxCost, 5, 5, 10, 5, 10 },//Upper
					new int[] { 9, maxCost, 5, 10, 5, 10 },//Lower
					new int[] { 5, 5, maxCost, 5, 10, 10 },//Mixed
					new int[] { 5, 10, 10, maxCost, 10, 15 },//Pun
					new int[] { 4, 9, 9, 14, maxCost, 14 },//Digit
					new int[] { maxCost, maxCost, maxCost, maxCost, maxCost, maxCost }//Bin
			};

	/* Costs of shifting from one mode to another */
	public static final int[][] shiftCosts = new int[][]
			{
					new int[] { maxCost, maxCost, maxCost, 5, maxCost },
					new int[] { 5, maxCost, maxCost, 5, maxCost },
					new int[] { maxCost, maxCost, maxCost, 5, maxCost },
					new int[] { maxCost, maxCost, maxCost, maxCost, maxCost },
					new int[] { 4, maxCost, maxCost, 4, maxCost }
			};

	/* Lengths of codes in each mode */
	public static final int[] modeLengths = new int[]
			{
					5, //Upper
					5, //Lower
					5, //Mixed
					5, //Pun
					4, //Digit
					8  //Binary
			};

	/**
	 * Latch codes
	 * 
	 * [<current mode>][<latchto mode>][latch code]
	 */
	public static final CodeWord[][][] latchCodes = new CodeWord[][][]
			{
					//Upper
					new CodeWord[][] {
							new CodeWord[] { }, //Upper-->Upper
							new CodeWord[] { new CodeWord(28,5, "L/L") }, //Upper-->Lower
							new CodeWord[] { new CodeWord(29,5, "M/L") }, //Upper-->Mixed
							new CodeWord[] { new CodeWord(29,5, "M/L"), new CodeWord(30,5, "P/L") }, //Upper-->Punctuation
							new CodeWord[] { new CodeWord(30,5, "D/L") }, //Upper-->Digit
							new CodeWord[] { new CodeWord(31,5, "B/S") } //Upper-->Binary
					},
					//Lower
					new CodeWord[][] {
							new CodeWord[] { new CodeWord(30,5, "D/L"), new CodeWord(14,4, "U/L") }, //Lower-->Upper
							new CodeWord[] {  }, //Lower-->Lower
							new CodeWord[] { new CodeWord(29,5, "M/L") }, //Lower-->Mixed
							new CodeWord[] { new CodeWord(29,5, "M/L"), new CodeWord(30,5, "P/L") }, //Lower-->Punctuation
							new CodeWord[] { new CodeWord(30,5, "D/L") }, //Lower-->Digit
							new CodeWord[] { new CodeWord(31,5, "B/S") } //Lower-->Binary
					},
					//Mixed
					new CodeWord[][] {
							new CodeWord[] { new CodeWord(29,5, "U/L") }, //Mixed --> Upper
							new CodeWord[] { new CodeWord(28,5, "L/L") }, //Mixed --> Lower
							new CodeWord[] {  }, //Mixed --> Mixed
							new CodeWord[] { new CodeWord(30,5, "P/L") }, //Mixed --> Punctuation
							new CodeWord[] { new CodeWord(29,5, "U/L"), new CodeWord(30,5, "D/L") }, //Mixed --> Digit
							new CodeWord[] { new CodeWord(31,5, "B/S") } //Mixed --> Binary
					},
					//Punctuation
					new CodeWord[][] {
							new CodeWord[] { new CodeWord(31,5, "U/L") }, //Punct --> Upper
							new CodeWord[] { new CodeWord(31,5, "U/L"), new CodeWord(28,5, "L/L") }, //Punct --> Lower
							new CodeWord[] { new CodeWord(31,5, "U/L"), new CodeWord(29,5, "M/L") }, //Punct --> Mixed
							new CodeWord[] { }, //Punct --> Punct
							new CodeWord[] { new CodeWord(31,5, "U/L"), new CodeWord(30,5, "D/L") }, //Punct --> Digit
							new CodeWord[] { new CodeWord(31,5, "U/L"), new CodeWord(31,5, "B/S") }//Punct --> Binary
					},
					//Digit
					new CodeWord[][] {
							new CodeWord[] { new CodeWord(14,4, "U/L") } ,//Digit --> Upper
							new CodeWord[] { new CodeWord(14,4, "U/L"), new CodeWord(28,5, "L/L") },//Digit --> Lower
							new CodeWord[] { new CodeWord(14,4, "U/L"), new CodeWord(29,5, "M/L") },//Digit --> Mixed
							new CodeWord[] { new CodeWord(14,4, "U/L"), new CodeWord(29,5, "M/L"), new CodeWord(30,5, "P/L") },//Digit --> Pun
							new CodeWord[] {  },//Digit --> Digit
							new CodeWord[] { new CodeWord(14,4, "U/L"), new CodeWord(31,5, "B/S") }//Digit --> Binary
					}
			};

	/*
	 * Shift codes
	 * 
	 * [<current mode>] [<shiftto mode>] [shift code]
	 * null means no shift is available
	 */
	public static final CodeWord[][][] shiftCodes = new CodeWord[][][]
			{
					// Upper
					new CodeWord[][]{
							null,
							null,
							null, 
							// Upper --> Punc
	                        new CodeWord[] { new CodeWord(0,5, "P/S") }, 
	                        null, 
	                        null
	                        },
					// Lower
					new CodeWord[][]{
							// Lower --> Upper
	                        new CodeWord[] { new CodeWord(28,5, "U/S") }, 
							null,              
	                        null,              
							// Lower --> Punc
							new CodeWord[] { new CodeWord(0,5, "P/S") },
	                        null,
							null 
					},
					// Mixed
					new CodeWord[][]{
							null,                             
							null,             
							null,
							// Mixed --> Punct
	                        new CodeWord[] { new CodeWord(0,5, "P/S") } ,
	                        null,
	                        null
	                        },
					// Punct
					new CodeWord[][] {
							null,
							null,
							null,
							null,
							null,
							null
					},
					// Digit
					new CodeWord[][] {
							// Digit --> Upper
							new CodeWord[] { new CodeWord(15,4, "U/S") },
							null,
							null, 
							// Digit --> Punctuation
							new CodeWord[] { new CodeWord(0,4, "P/S") },
							null,
							null
	                        }
					
			};
	public final static int codewordBits = 11;
	/**
	 * Both values lie just above the 0 to 255 range, so neither can equal a character taken from a
	 * single byte.
	 */
	public final static char byteCharA = '\u0100';
	public final static char byteCharB = '\u0101';
	public final static int minRows = 3;
	public final static int maxRowsCode = 36;
	public final static int spaceCodeword = 32;
	public final static int minColumns = 3;

	//Creates the symbol version for the given table row
    public static SymbolVersion createVersion(int index)
    {
        // A 1 in column 9 marks the compact layout. Columns 0, 1, 3 and 4 become index, width,
        // height and shift. For example, row 7 {4, 31, 31, 88, 8, 704, ...} gives width 31, height
        // 88 and shift 8, and 88 * 8 = 704 matches column 5. index must be 0 to 35.
        boolean isCompact = symbolSpecs[index][9] == 1;
        return new SymbolVersion(symbolSpecs[index][0],symbolSpecs[index][1],
        		symbolSpecs[index][3], symbolSpecs[index][4], isCompact);
    }

}
