/*
 * Encodes a six-digit postcode as a run of bar symbols. validateInput reduces the input to digits,
 * falling back to a fixed default when there are none. encode expands each digit to a four-bar
 * pattern from CodeTable and gets a check character from CheckCalculator. It then renames the
 * pattern digits through barPairs. The output is a leading marker, the data bars, the check bars
 * and a finalizing marker, with '0' between neighbouring symbols; the encoded data holds the
 * digits plus the check character.
 */
package com.belvovio.signature.internal.barcode.symbology;

import com.belvovio.signature.internal.shaded.barcode.engine.BarCodeException;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.ValueParser;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.options.BaseBarcodeOptions;
import com.belvovio.signature.internal.shaded.barcode.engine.internal.primitives.IntList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/// <summary>
/// Class to represent singapore modified postal code
/// </summary>
public class SingaporePostEncoder extends BaseEncoder {
	/**
	 * validateInput pads to this length and computeCheckSymbol requires it; any other length gives
	 * an empty check symbol.
	 */
	private static final int PADDED_LENGTH = 6;
	/**
	 * These markers frame the bars; after renaming through barPairs, "1" becomes "A" and "0"
	 * becomes "1".
	 */
	private static final String FIRST_MARKER = "1";
	private static final String SECOND_MARKER = "0";
	/**
	 * Used when the input contains no digits at all.
	 */
	private static final String DEFAULT_POSTCODE = "123456";
	/**
	 * Maps each pattern digit to its output symbol, applied in list order.
	 */
	private GenericList<BarPair> barPairs;
	private final CodeTable codeTable = CodeTable.create();

	/// <summary>
	/// Initializes new Instance.
	/// </summary>
	/// <param name="generationOptions">Settings.</param>
	public SingaporePostEncoder(BaseBarcodeOptions generationOptions) {
		super(generationOptions);
		initBarPairs();
	}

	/**
	 * Pairs a pattern digit (bar) with the output symbol that replaces it (space); equality and
	 * hashing use both characters.
	 */
	private static class BarPair extends CloneBase {

		public BarPair() {
			bar = 0;
			space = 0;
		}

		public BarPair(char barColor, char spaceColor) {
			bar = barColor;
			space = spaceColor;
		}

		public final char bar;
		public final char space;

		public static boolean isEqual(BarPair a, BarPair b) {
			return a.bar == b.bar && a.space == b.space;
		}

		public static boolean isNotEqual(BarPair a, BarPair b) {
			return a.bar != b.bar || a.space != b.space;
		}

		public boolean equals(Object obj) {
			if (!TypeHelper.isInstanceOfType(obj, BarPair.class)) {
				return false;
			}

			return isEqual((BarPair) obj, this);
		}

		public int hashCode() {
			return bar ^ space;
		}

		public void copyInto(BarPair barPair) {
		}

		public BarPair copy() {
			BarPair barPair = new BarPair();
			copyInto(barPair);
			return barPair;
		}

		public Object clone() {
			return copy();
		}

		public static boolean areSame(BarPair a, BarPair b) {
			return a.equals(b);
		}

		@Override
		public Object Clone() {
			return copy();
		}

		public void CloneTo(Object obj) {
			BarPair obj1 = (BarPair) obj;
			copyInto(obj1);
		}
	}

	/**
	 * The order matters: '0' is renamed to '1' last, after every '1' has already become 'A'. With
	 * the order reversed, zeros would end up as 'A'. For example, pattern "3210" becomes "TDA1".
	 */
	private void initBarPairs() {
		barPairs = new GenericList<BarPair>();
		barPairs.append(new BarPair('3', 'T'));
		barPairs.append(new BarPair('2', 'D'));
		barPairs.append(new BarPair('1', 'A'));
		barPairs.append(new BarPair('0', '1'));
	}

	/// <summary>
	/// Prepares and validates given <paramref name="input"/> value for encoding.
	/// </summary>
	/// <param name="input">Input string to validate.</param>
	/// <returns>Returns the input value ready for encoding.</returns>
	@Override
	protected String validateInput(String input) {
		// Non-digits are dropped first. With showText on, any input that these steps change is
		// rejected below.
		String numericInput = EanEncoder.keepChars(input, EanEncoder.digits);

		if (RangeUtils.isNullOrEmpty(numericInput)) {
			numericInput = DEFAULT_POSTCODE;
		}

		// Fits the digits to PADDED_LENGTH; encode and the check calculation both use this result.
		String value = EanEncoder.encodeFixedPadded(numericInput,
				EanEncoder.digits, PADDED_LENGTH, true);

		if ((!StringHelper.isEqual(value, input)) && getSettings().isShowText()) {
			throw new BarCodeException(getInvalidCodeMessage());
		}

		return value;
	}

	/// <summary>
	/// Encodes the specified data.
	/// </summary>
	/// <param name="data">The data.</param>
	/// <returns>String representation of encoded data</returns>
	@Override
	public String encode(String data) {
		data = validateInput(data);
		String value = expandCharacters(data);

		// Both checks guard the expanded bars: six digits with four-bar patterns give 24
		// characters, which is a multiple of three.
		if (RangeUtils.isNullOrEmpty(value)) {
			throw new BarCodeException("Singapore Post Encode Error - nothing to encode.");
		}

		if (value.length() % 3 != 0) {
			throw new BarCodeException("Singapore Post Encode Error - abnormal length of encoded value.");
		}

		String leadingMarker = FIRST_MARKER;
		String finalizingMarker = SECOND_MARKER;
		// Computed from the validated digits, not from the expanded bars. An empty result expands
		// to nothing, so no check bars are added.
		String checkSymbol = CheckCalculator.computeCheckSymbol(data, codeTable);
		String expandedCheckSymbol = expandCharacters(checkSymbol);

		// Each pair is applied to all four parts in turn, so the parts share one renaming.
		Iterator iterator = barPairs.getEnumerator();
		try {
			while (iterator.hasNext()) {
				BarPair pair = (BarPair) iterator.next();
				value = StringHelper.replaceChar(value, pair.bar, pair.space);
				expandedCheckSymbol = StringHelper.replaceChar(
						expandedCheckSymbol, pair.bar, pair.space);
				leadingMarker = StringHelper.replaceChar(leadingMarker, pair.bar,
						pair.space);
				finalizingMarker = StringHelper.replaceChar(finalizingMarker,
						pair.bar, pair.space);
			}
		} finally {
			// Disposes the enumerator if it is Releasable, even when a replacement throws.
			if (TypeHelper.isOfType(iterator, Releasable.class)) {
				((Releasable) iterator).dispose();
			}
		}

		// The parts go in this order: leading marker, data bars, check bars, finalizing marker.
		value = StringHelper
				.concat4(new String[] { leadingMarker, value, expandedCheckSymbol,
						finalizingMarker });

		String final_encoding = "";

		// Appends '0' after every symbol, and the block below removes the trailing one, so "A1"
		// becomes "A010" and then "A01".
		for (char x : StringHelper.toCharArray(value)) {
			final_encoding = StringHelper.concat6(final_encoding, StringHelper
					.concat8(new Object[] { TypeHelper.boxChar(x), "0" }));
		}

		// This guard keeps removeRange from running on an empty string.
		if (final_encoding.length() > 0) {
			final_encoding = StringHelper.removeRange(final_encoding,
					final_encoding.length() - 1, 1);
		}
		// The shown text is the digits followed by the check character, or the digits alone when
		// the check is empty.
		this.setEncodedData(StringHelper.concat4(new String[]
		 {data, checkSymbol}));
		return final_encoding;
	}

	/// <summary>
	/// Expands characters to Singapore Post barcode values.
	/// </summary>
	/// <param name="value">The value.</param>
	/// <returns>Singapore Post notation of characters</returns>
	private String expandCharacters(String value) {
		// Joins the four-digit pattern of each character. Characters without a registered pattern
		// are skipped silently, so the result can be shorter than four per input character.
		StringBuilderHelper result = new StringBuilderHelper();

		for (char c : StringHelper.toCharArray(value)) {
			BitGroupList<Character> pattern = (BitGroupList<Character>) codeTable
					.getPattern(c);

			if (pattern != null) {
				String expanded = "";
				Iterator iterator = pattern.enumerate();
				try {
					while (iterator.hasNext()) {
						expanded = StringHelper.concat7(expanded,
								TypeHelper.boxChar(TypeHelper.castTo(iterator.next(), char.class)));
					}
				} finally {
					if (TypeHelper.isOfType(iterator, Releasable.class)) {
						((Releasable) iterator).dispose();
					}
				}
				if (!RangeUtils.isNullOrEmpty(expanded)) {
					result.append(expanded);
				}
			}
		}

		return result.toString();
	}

	/// <summary>
	/// Encoding mapping table
	/// </summary>
	private static class CodeTable {
		/**
		 * Keyed by an uppercase letter or a digit; each value is a four-character array of digits
		 * as registered in populate.
		 */
		private final Dictionary2<Character, char[]> patterns = new Dictionary2<Character, char[]>();
		private static final int PATTERN_LENGTH = 4;

		private CodeTable() {
			populate();
		}

		public static CodeTable create() {
			return new CodeTable();
		}

		private void register(char word, char[] pattern) {
			// Silently skips a pattern that is null, is not four characters long or is not all
			// digits. It also skips a key that is neither an uppercase letter nor a digit after
			// uppercasing.
			if (pattern == null || pattern.length != PATTERN_LENGTH) {
				return;
			}

			String patternString = "";

			for (char x : pattern) {
				patternString = StringHelper.concat7(patternString,
						TypeHelper.boxChar(x));
			}

			if (!RangeUtils.isDigits(patternString)) {
				return;
			}

			// A lowercase key is stored under its uppercase form.
			char capitalWord = ValueParser.toUpper(word);

			if (!(RangeUtils.isUpperAlpha(capitalWord))
					&& !(RangeUtils.isDigitChar(capitalWord))) {
				return;
			}

			patterns.add(capitalWord, pattern);
		}

		private void populate() {
			// Each pattern names four bars by digit; barPairs renames the digits to output symbols
			// later.
			register('A', StringHelper.toCharArray("2121"));
			register('B', StringHelper.toCharArray("2031"));
			register('C', StringHelper.toCharArray("3102"));
			register('D', StringHelper.toCharArray("3012"));
			register('E', StringHelper.toCharArray("3003"));
			register('F', StringHelper.toCharArray("2112"));
			register('G', StringHelper.toCharArray("2103"));
			register('H', StringHelper.toCharArray("2013"));
			register('I', StringHelper.toCharArray("1320"));
			register('J', StringHelper.toCharArray("1230"));
			register('K', StringHelper.toCharArray("1221"));
			register('L', StringHelper.toCharArray("0330"));
			register('M', StringHelper.toCharArray("0321"));
			register('N', StringHelper.toCharArray("0231"));
			register('O', StringHelper.toCharArray("1302"));
			register('P', StringHelper.toCharArray("1212"));
			register('Q', StringHelper.toCharArray("1203"));
			register('R', StringHelper.toCharArray("0312"));
			register('S', StringHelper.toCharArray("0303"));
			register('T', StringHelper.toCharArray("0213"));
			register('U', StringHelper.toCharArray("1122"));
			register('V', StringHelper.toCharArray("1032"));
			register('W', StringHelper.toCharArray("1023"));
			register('X', StringHelper.toCharArray("0132"));
			register('Y', StringHelper.toCharArray("0123"));
			register('Z', StringHelper.toCharArray("0033"));
			register('0', StringHelper.toCharArray("3300"));
			register('1', StringHelper.toCharArray("3210"));
			register('2', StringHelper.toCharArray("3201"));
			register('3', StringHelper.toCharArray("2310"));
			register('4', StringHelper.toCharArray("2301"));
			register('5', StringHelper.toCharArray("2211"));
			register('6', StringHelper.toCharArray("3120"));
			register('7', StringHelper.toCharArray("3030"));
			register('8', StringHelper.toCharArray("3021"));
			register('9', StringHelper.toCharArray("2130"));
		}

		/// <summary>
		/// Returns the bar pattern characters for the given character.
		/// </summary>
		/// <param name="c">Character to find pattern.</param>
		/// <returns>Returns the pattern for specific character or null if pattern for a c is missing.</returns>
		public BitGroupList<Character> getPattern(char c) {
			// Returns null for an unregistered character. Otherwise it builds a new list on each
			// call, so changes to the list do not reach the table.
			if (!contains(c)) {
				return null;
			}

			GenericList<Character> bits = new GenericList<Character>();

			for (char x : (char[]) patterns.get(c)) {
				bits.add(x);
			}

			return bits;
		}

		private boolean contains(char c) {
			// The key is uppercased before the lookup, so this membership test ignores case.
			char key = ValueParser.toUpper(c);
			return patterns.containsKey(key);
		}
	}

	/**
	 * Derives the check character from the six digits. Each digit's pattern gives a row score and
	 * a column score. The totals of these scores, modulo six, pick a cell of a six-by-six table.
	 */
	private static class CheckCalculator {
		private static final int BAR_COUNT = 4;
		private static final int ROWS = 6;
		private static final int COLUMNS = 6;
		private static final int MODULUS = ROWS;
		/**
		 * Filled row by row with 0-9 and then A-Z; getSymbolFromCheckTable reads it with indices
		 * shifted down by one.
		 */
		private static final char[][] CHECK_TABLE = new char[ROWS][COLUMNS];

		static {
			CHECK_TABLE[0][0] = '0';
			CHECK_TABLE[0][1] = '1';
			CHECK_TABLE[0][2] = '2';
			CHECK_TABLE[0][3] = '3';
			CHECK_TABLE[0][4] = '4';
			CHECK_TABLE[0][5] = '5';

			CHECK_TABLE[1][0] = '6';
			CHECK_TABLE[1][1] = '7';
			CHECK_TABLE[1][2] = '8';
			CHECK_TABLE[1][3] = '9';
			CHECK_TABLE[1][4] = 'A';
			CHECK_TABLE[1][5] = 'B';

			CHECK_TABLE[2][0] = 'C';
			CHECK_TABLE[2][1] = 'D';
			CHECK_TABLE[2][2] = 'E';
			CHECK_TABLE[2][3] = 'F';
			CHECK_TABLE[2][4] = 'G';
			CHECK_TABLE[2][5] = 'H';

			CHECK_TABLE[3][0] = 'I';
			CHECK_TABLE[3][1] = 'J';
			CHECK_TABLE[3][2] = 'K';
			CHECK_TABLE[3][3] = 'L';
			CHECK_TABLE[3][4] = 'M';
			CHECK_TABLE[3][5] = 'N';

			CHECK_TABLE[4][0] = 'O';
			CHECK_TABLE[4][1] = 'P';
			CHECK_TABLE[4][2] = 'Q';
			CHECK_TABLE[4][3] = 'R';
			CHECK_TABLE[4][4] = 'S';
			CHECK_TABLE[4][5] = 'T';

			CHECK_TABLE[5][0] = 'U';
			CHECK_TABLE[5][1] = 'V';
			CHECK_TABLE[5][2] = 'W';
			CHECK_TABLE[5][3] = 'X';
			CHECK_TABLE[5][4] = 'Y';
			CHECK_TABLE[5][5] = 'Z';
		}

		/// <summary>
		/// Computes the check symbol for specified input value.
		/// </summary>
		/// <param name="value">The value.</param>
		/// <param name="codeTable">Code table</param>
		/// <returns>String representation of check symbol character.</returns>
		public static String computeCheckSymbol(String value,
				CodeTable codeTable) {
			// Any input that is not exactly six digits gives "", and encode then adds no check
			// bars.
			if (RangeUtils.isNullOrEmpty(value)) {
				return "";
			}

			if (value.length() != PADDED_LENGTH) {
				return "";
			}

			if (!RangeUtils.isDigits(value)) {
				return "";
			}

			IntList rowSum = new IntList();
			IntList columnSum = new IntList();

			for (char s : StringHelper.toCharArray(value)) {
				BitGroupList<Character> pattern = (BitGroupList<Character>) codeTable
						.getPattern(s);

				if (pattern != null) {
					IntList rowValues = new IntList();
					IntList columnValues = new IntList();

					Iterator iterator = pattern.enumerate();
					try {
						while (iterator.hasNext()) {
							char p = TypeHelper.castTo(iterator.next(), char.class);
							// barValue scores each bar twice, once for rows and once for columns,
							// so pattern "3210" gives row values 0,0,1,1 and column values
							// 0,1,0,1.
							rowValues.add(barValue(p, true));
							columnValues.add(barValue(p, false));
						}
					} finally {
						if (TypeHelper.isOfType(iterator, Releasable.class)) {
							((Releasable) iterator).dispose();
						}
					}

					int value2 = 2;
					int rowSum2 = 0;

					for (int index = 0; index < rowValues.size(); index++) {
						// Each bar's score is weighted by a constant shifted right once per bar
						// position.
						rowSum2 += (TypeHelper.toInt(MathUtil.pow(2.0, 2.0),
								14) >> index)
								* rowValues.get(index);
					}

					// A per-digit sum of six or more is reset to zero rather than reduced modulo
					// six.
					if (rowSum2 >= MODULUS) {
						rowSum2 = 0;
					}

					rowSum.add(rowSum2);
					int columnSum2 = 0;

					for (int index = 0; index < columnValues.size(); index++) {
						columnSum2 += (TypeHelper
								.toInt(MathUtil.pow(2.0, 2.0), 14) >> index)
								* columnValues.get(index);
					}

					if (columnSum2 >= MODULUS) {
						columnSum2 = 0;
					}

					columnSum.add(columnSum2);
				}
			}

			int rowCS1 = 0;

			for (int val : rowSum) {
				rowCS1 += val;
			}

			int columnCS2 = 0;

			for (int val : columnSum) {
				columnCS2 += val;
			}

			// Both results lie in 0 to 5, so they pass the range check in getSymbolFromCheckTable.
			int rowCS = rowCS1 % MODULUS;
			int columnCS = columnCS2 % MODULUS;

			// Any runtime failure in the lookup returns "" instead of propagating.
			try {
				return CharUtil
						.charToString(getSymbolFromCheckTable(rowCS, columnCS));
			} catch (RuntimeException ex) {
				return "";
			}
		}

		/**
		 * '3' scores 0 and '0' scores 1 in both directions. '1' scores 1 only for rows, and '2'
		 * scores 1 only for columns. Any other character scores 0.
		 */
		private static int barValue(char bar, boolean isRow) {
			int bValue = 0;

			if (bar == '3') {
				bValue = 0;
			} else if (bar == '0') {
				bValue = 1;
			} else if (isRow) {
				bValue = bar == '1' ? 1 : 0;
			} else {
				bValue = bar == '2' ? 1 : 0;
			}

			return bValue;
		}

		/// <summary>
		/// Returns the specific value from check table; if row or column index is invalid, throws ArgumentException2
		/// </summary>
		/// <param name="row">The row.</param>
		/// <param name="column">The column.</param>
		private static char getSymbolFromCheckTable(int row, int column) {
			if (row < 0 || column < 0 || row >= ROWS || column >= COLUMNS) {
				throw new ArgumentException2(
						"GetSymbolFromCheckTable - invalid row or column index");
			}

			// Index 0 wraps to the last row or column, and every other index moves down by one.
			// Row 0 with column 0 gives CHECK_TABLE[5][5], which is 'Z'. Row 1 with column 2 gives
			// CHECK_TABLE[0][1], which is '1'.
			int rowIndex = row == 0 ? ROWS - 1 : row - 1;
			int columnIndex = column == 0 ? COLUMNS - 1 : column - 1;

			return CHECK_TABLE[rowIndex][columnIndex];
		}

	}

}
