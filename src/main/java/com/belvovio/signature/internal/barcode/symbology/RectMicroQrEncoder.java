/*
 * Builds a checkerboard-style boolean matrix for a barcode string by trying four mask patterns.
 * For each pattern it turns characters into values modulo 113 and adds Reed-Solomon error
 * correction over the field from getField113. It then lays the resulting bit string onto the cells
 * where row plus column is even, and scores the board with computePenalty. A higher score wins. If
 * the best score is at most half the cell count, every board is retried with its six corner cells
 * forced dark. Board i is stored at index i and its forced-corner copy at i plus 4, which is how
 * bestIndex maps back to a board.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.shaded.lib.barcode.internal.ecc.GaloisField;
import com.belvovio.signature.internal.shaded.lib.barcode.internal.ecc.ReedSolomonEncoder;
import com.belvovio.signature.internal.shaded.lib.barcode.internal.galois.GaloisFieldFactory;
import com.belvovio.signature.internal.shaded.lib.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.symbols.SymbolTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

class RectMicroQrEncoder {
	/**
	 * One above Integer.MIN_VALUE, so a board rejected by computePenalty still beats the starting
	 * bestPenalty and some index is always chosen.
	 */
	private static final int INVALID_PENALTY = -2147483647;
	public static boolean[][] encode(String barcode, int width, int height)
	{
		// Used as the number of error-correction words; for a 10-character barcode that is 3 + 5 =
		// 8 words.
		int dataCw = 3 + (barcode.length() / 2);
		
		GaloisField gf = GaloisFieldFactory.getField113();
		
		int version = 4;
		GenericList bestCabrio = new GenericList<boolean[][]>();
		int bestPenalty = Integer.MIN_VALUE;
		int bestIndex = -1;
		for (int i = 0; i < version; i++)
		{
			int[] wordCw = encodeCodewords(i, barcode);
			Integer[] rsData = toArray(wordCw, dataCw);
			
			ReedSolomonEncoder re = new ReedSolomonEncoder(gf);
			// The ECC words are read back from the dataCw slots after the data words, which
			// toArray leaves empty for this purpose.
			re.encode(rsData, dataCw);
			
			int[] eccCw = new int[dataCw];
			for (int j = 0; j < dataCw; j++)
				eccCw[j] = rsData[wordCw.length + j];
			
			boolean[][] newBoard = buildMatrix(i, wordCw, eccCw, width, height);
			bestCabrio.append(newBoard);
			
			int currentPenalty = computePenalty(newBoard);
			// A strictly greater test keeps the earliest board when scores tie.
			if (currentPenalty > bestPenalty)
			{
				bestPenalty = currentPenalty;
				bestIndex = i;
			}
		}
		
			// Retry every mask with the corner dots forced dark
			if (bestPenalty <= (height * width / 2))
			{
				for (int i = 0; i < version; i++)
				{
					// Works on a deep copy so that the stored original board stays unchanged at
					// index i.
					boolean[][] newBoard = TypeHelper.castTo(DotNetArray.wrap(bestCabrio.getItem(i), 2).deepClone(), boolean[][].class);
					// The six cells forced here are the same corner cells that buildMatrix fills
					// from the last six bits for the matching height parity.
					if (height % 2 == 1) //Odd
					{
						newBoard[0][0] = true;
						newBoard[height - 1][0] = true;
						newBoard[1][width - 1] = true;
						newBoard[height - 2][width - 1] = true;
						newBoard[0][width - 2] = true;
						newBoard[height - 1][width - 2] = true;
					}
					else
					{
						newBoard[height - 2][0] = true;
						newBoard[height - 2][width - 1] = true;
						newBoard[height - 1][1] = true;
						newBoard[height - 1][width - 2] = true;
						newBoard[0][0] = true;
						newBoard[0][width - 1] = true;
					}
					bestCabrio.append(newBoard);
					
					int currentPenalty = computePenalty(newBoard);
					if (currentPenalty > bestPenalty)
					{
						bestPenalty = currentPenalty;
						bestIndex = i + version;
					}
				}
			}
		
		return (boolean[][]) bestCabrio.getItem(bestIndex);
	}

	/**
	 * Higher is better. The base is the weakest of the four edges, where each edge counts its dark
	 * dots plus the span from the first dark dot to the last, times the other dimension. From this
	 * the square of the isolated-dot count and the clear-line run score are subtracted. An edge
	 * with no dark dot makes the board invalid.
	 */
	public static int computePenalty(boolean[][] newBoard)
	{
		int height = DotNetArray.wrap(newBoard, 2).getLength(0);
		int width = DotNetArray.wrap(newBoard, 2).getLength(1);
		int result = scoreColumnRuns(newBoard) + scoreRowRuns(newBoard);
		
		//LEFT SIDE
		int dim = 0;
		int startFill = -1;
		int endFill = -1;
		// Only every second row is checked on the left edge; dark dots at rows 0 and 4 give dim 2
		// plus span 4, so the edge scores 6 times width.
		for (int j = 0; j < height; j += 2)
		{
			if (newBoard[j][0])
			{
				if (startFill < 0)
					startFill = j;
				endFill = j;
				dim++;
			}
		}
		if (dim == 0)
			return INVALID_PENALTY;
		
		dim += endFill - startFill;
		int scoreBench = dim * width;
		
		//ANOTHER SIDE
		dim = 0;
		startFill = -1;
		// The right edge starts at row 0 for even heights and at row 1 for odd heights.
		for (int j = (height & 1); j < height; j += 2)
		{
			if (newBoard[j][width - 1])
			{
				if (startFill < 0)
					startFill = j;
				endFill = j;
				dim++;
			}
		}
		if (dim == 0)
			return INVALID_PENALTY;
		dim += endFill - startFill;
		int score = dim * width;
		
		if (score < scoreBench)
			scoreBench = score;
		
		//TOP
		dim = 0;
		startFill = -1;
		for (int j = 0; j < width; j += 2)
		{
			if (newBoard[0][j])
			{
				if (startFill < 0)
					startFill = j;
				endFill = j;
				dim++;
			}
		}
		if (dim == 0)
			return INVALID_PENALTY;
		
		dim += endFill - startFill;
		score = dim * height;
		
		if (score < scoreBench)
			scoreBench = score;
		
		//BOTTOM
		dim = 0;
		startFill = -1;
		for (int j = (width & 1); j < width; j += 2)
		{
			if (newBoard[height - 1][j])
			{
				if (startFill < 0)
					startFill = j;
				endFill = j;
				dim++;
			}
		}
		if (dim == 0)
			return INVALID_PENALTY;
		
		dim += endFill - startFill;
		score = dim * height;
		
		if (score < scoreBench)
			scoreBench = score;
		
		//ISOLATED DOTS
		int cornerScore = 0;
		// Only cells with matching row and column parity are visited, which are the cells
		// buildMatrix fills with bits.
		for (int j = 0; j < width; j++)
		{
			for (int i = (j & 1); i < height; i += 2)
			{
				// Neighbours outside the board count as light. A cell counts as isolated when its
				// four diagonal neighbours are light and either it is light itself or its four
				// neighbours two steps away are light.
				if (!isDark(newBoard, i - 1, j - 1) &&
					!isDark(newBoard, i + 1, j - 1) &&
					!isDark(newBoard, i - 1, j + 1) &&
					!isDark(newBoard, i + 1, j + 1) &&
					(!isDark(newBoard, i, j) ||
						!isDark(newBoard, i - 2, j) &&
						!isDark(newBoard, i, j - 2) &&
						!isDark(newBoard, i + 2, j) &&
						!isDark(newBoard, i, j + 2)))
					cornerScore++;
			}
		}
		
		return scoreBench - cornerScore * cornerScore - result;
	}

	/**
	 * Returns false for any position off the board, which lets the neighbour tests run on edge
	 * cells without bounds checks.
	 */
	public static boolean isDark(boolean[][] matrix, int row, int col)
	{
		if (row < 0 || col < 0 || row >= DotNetArray.wrap(matrix, 2).getLength(0) || col >= DotNetArray.wrap(matrix, 2).getLength(1))
			return false;
		
		return matrix[row][col];
	}

	/**
	 * Skips the first and last columns. A run of k adjacent clear inner columns adds height to the
	 * power k; with height 7, two neighbouring clear columns add 49.
	 */
	public static int scoreColumnRuns(boolean[][] pt)
	{
		int count = 0;
		int mid = 0;
		for (int i = 1; i < DotNetArray.wrap(pt, 2).getLength(1) - 1; i++)
		{
			if (isColumnClear(pt, i))
			{
				if (mid == 0)
					mid = DotNetArray.wrap(pt, 2).getLength(0);
				else
					mid *= DotNetArray.wrap(pt, 2).getLength(0);
			}
			else
			{
				count += mid;
				mid = 0;
			}
		}
		count += mid;
		return count;
	}

	public static int scoreRowRuns(boolean[][] pt)
	{
		int count = 0;
		int mid = 0;
		for (int i = 1; i < DotNetArray.wrap(pt, 2).getLength(0) - 1; i++)
		{
			if (isRowClear(pt, i))
			{
				if (mid == 0)
					mid = DotNetArray.wrap(pt, 2).getLength(1);
				else
					mid *= DotNetArray.wrap(pt, 2).getLength(1);
			}
			else
			{
				count += mid;
				mid = 0;
			}
		}
		count += mid;
		return count;
	}

	/**
	 * A row counts as clear when every cell in it with an even row-plus-column sum is light;
	 * isColumnClear applies the same test down a column.
	 */
	public static boolean isRowClear(boolean[][] matrix, int row)
	{
		for (int j = row & 1; j < DotNetArray.wrap(matrix, 2).getLength(1); j+=2)
		{
			if(matrix[row][j])
				return false;
		}
		return true;
	}

	public static boolean isColumnClear(boolean[][] matrix, int col)
	{
		for (int i = (col & 1); i < DotNetArray.wrap(matrix, 2).getLength(0); i+=2)
		{
			if(matrix[i][col])
				return false;
		}
		return true;
	}

	/**
	 * The first word stores the mask index itself. Each later word is the character code plus its
	 * position times the mask's guard offset, taken modulo 113; with an offset of 5, '1' (49) at
	 * position 2 gives 59.
	 */
	private static int[] encodeCodewords(int pattern, String barcode)
	{
		int baseValue = SymbolTable.guardOffsets[pattern];
		int[] wordCw = new int[barcode.length() + 1];
		wordCw[0] = pattern;
		for (int i = 0; i < barcode.length(); i++)
		{
			wordCw[i + 1] = barcode.charAt(i) + i * baseValue;
			wordCw[i + 1] %= 113;
		}
		return wordCw;
	}

	/**
	 * The array is sized for data plus ECC, but only the data slots are filled here; the rest stay
	 * null until the Reed-Solomon step writes them.
	 */
	private static Integer[] toArray(int[] wordCw, int dataCw){
		Integer[] wCw = new Integer[wordCw.length + dataCw];
		for (int i = 0; i < wordCw.length; i++)
		{
			wCw[i] = wordCw[i];
		}
		return wCw;
	}

	private static boolean[][] buildMatrix(int pattern, int[] wordCw, int[] eccCw, int width, int height)
	{
		StringBuilderHelper sb = new StringBuilderHelper();
		int count;
		int k;
		int pos;
		// The mask index is written as two binary digits, so mask 1 becomes 01. The word at index
		// 0 is skipped in the next loop because it is already covered by these bits.
		sb.append(StringHelper.padLeft(TypeConverter.toStringWithRadix(pattern, 2), 2, '0'));
		String[] codePatterns = SymbolTable.codePatterns;
		for (count = 1; count < wordCw.length; count++)
			sb.append(codePatterns[wordCw[count]]);
		for (count = 0; count < eccCw.length; count++)
			sb.append(codePatterns[eccCw[count]]);
		count = sb.length();
		// Pads with '1' up to half the cell count; when the bits already reach that length,
		// nothing is added.
		for (k = 0; k < width * height / 2 - count; k++)
			sb.appendChar('1');
		
		boolean some = (height % 2) == 1; //Even or odd
		boolean[][] matrix = new boolean[height][width];
		pos = 0;
		// The last six characters are set aside for the six corner cells and are read by cornerLoc
		// offset instead of in sequence.
		int endIndex = sb.length() - 6;
		int cornerLoc = -1;
		// Odd heights fill row by row from the top, and even heights fill column by column from
		// the right; each fills only even-sum cells apart from the corners.
		if (some) //Row by row
		{
			for (int j = 0; j < height; j++)
			{
				for (int l = 0; l < width; l++)
				{
					if (j == height - 1 && l == width - 2)
					{
						cornerLoc = 0;
					}
					else if (j == 0 && l == width - 2)
					{
						cornerLoc = 1;
					}
					else if (j == height - 2 && l == width - 1)
					{
						cornerLoc = 2;
					}
					else if (j == 1 && l == width - 1)
					{
						cornerLoc = 3;
					}
					else if (j == height - 1 && l == 0)
					{
						cornerLoc = 4;
					}
					else if (j == 0 && l == 0)
					{
						cornerLoc = 5;
					}
					// Corner cells take their reserved bit and skip the normal fill, so pos does
					// not advance for them.
					if (cornerLoc >= 0)
					{
						matrix[j][l] = sb.charAt(endIndex + cornerLoc) == '1';
						cornerLoc = -1;
						continue;
					}
					if (((j + l) % 2) == 0)
					{
						matrix[j][l] = sb.charAt(pos) == '1';
						pos++;
					}
				}
		
			}
		}
		else //Column by column from the right
		{
			for (int l = width - 1; l >= 0; l--)
			{
				for (int j = 0; j < height; j++)
				{
		
					if (j == height - 2 && l == 0)
					{
						cornerLoc = 0;
					}
					else if (j == height - 2 && l == width - 1)
					{
						cornerLoc = 1;
					}
					else if (j == height - 1 && l == 1)
					{
						cornerLoc = 2;
					}
					else if (j == height - 1 && l == width - 2)
					{
						cornerLoc = 3;
					}
					else if (j == 0 && l == 0)
					{
						cornerLoc = 4;
					}
					else if (j == 0 && l == width - 1)
					{
						cornerLoc = 5;
					}
					if (cornerLoc >= 0)
					{
						matrix[j][l] = sb.charAt(endIndex + cornerLoc) == '1';
						cornerLoc = -1;
						continue;
					}
					if (((j + l) % 2) == 0)
					{
						matrix[j][l] = sb.charAt(pos) == '1';
						pos++;
					}
				}
			}
		}
		return matrix;
	}
}
