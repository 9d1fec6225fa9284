/*
 * Encodes an item number into a string of '0' and '1' modules for the DATABAR_LIMITED symbology
 * named in its error messages. encode normalizes the digits and sets the encoded data and checksum
 * text on the base encoder. It then splits the number by division into a left and a right value.
 * Each value is found in SymbolTable, whose row yields two sub-values; combinations turns each
 * into a width sequence, and encodeGroup interleaves the two. ChecksumWeights weights both width
 * lists into a check-pattern index, and buildPattern renders the left, check and right widths as
 * alternating runs. Both lookup tables are lazily created singletons shared by all calls.
 */
package com.belvovio.signature.internal.external.engine.barcode.internal.symbology;

import com.belvovio.signature.internal.external.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.EnableChecksum;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.external.engine.barcode.internal.bits.BitStream;
import com.belvovio.signature.internal.external.engine.barcode.internal.bits.IntList;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.EanEncoder;
import com.belvovio.signature.internal.c.a.b.internal.options.SimpleBarcodeOptions;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.external.engine.barcode.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

import java.util.Iterator;

public class PatternMatcher extends BaseEncoder {
	/**
	 * Prefix stripped from the input digits, and also the first two characters of every rendered
	 * pattern.
	 */
	private static final String GTIN_PREFIX = "01";
	/**
	 * Fixed tail added after the last run of every rendered pattern.
	 */
	private static final String PADDING = "0100000";

	/**
	 * Taken from the auto-size option; when true the value is shifted before it is split.
	 */
	protected boolean allowCompressed = false;
	/**
	 * Taken from the show-border option; together with show-text it makes encode demand that the
	 * input equal the formatted encoded data.
	 */
	protected boolean humanReadable2 = false;

	public PatternMatcher(SimpleBarcodeOptions options) {
		super(options);
		this.allowCompressed = options.isAutoSize();
		this.humanReadable2 = options.isShowBorder();
	}

	/**
	 * Returns the module string and, as side effects, sets the checksum text and encoded data. It
	 * throws BarCodeException when the digits do not start with 0 or 1, when shown text would
	 * differ from the input, or when either half falls outside SymbolTable.
	 */
	@Override
	public String encode(String input) {
		// The 15-wide pass comes first so a leading GTIN_PREFIX can be stripped before the 13-wide
		// pass below.
		String str = EanEncoder.encodeFixed(input, EanEncoder.digits, 15);
		if (ErrorText.startsWith(str, GTIN_PREFIX))
			str = ErrorText.removeRange(str, 0, 2);

		str = EanEncoder.encodeFixed(str, EanEncoder.digits, 13);

		// Checksum text is only recomputed for DEFAULT or YES. A null encoder or a null checksum
		// leaves any earlier checksum text in place, and that text is still appended to the
		// encoded data below.
		if (getChecksumMode() == EnableChecksum.DEFAULT || getChecksumMode() == EnableChecksum.YES) {
			Checksum checksumEncoder = new ChecksumFactory().createEncoder(getSettings().getEncodeType(), str);
			if (checksumEncoder != null) {
				String checksum = checksumEncoder.computeChecksum();
				if (checksum != null)
					setChecksumText(checksum);

			}
		}

		// The first-digit rule is checked on the string, because the long value cannot show
		// whether a leading zero was present.
		long gtin = TypeConverter.parseLong(str);
		if ((str.charAt(0) == '0' || str.charAt(0) == '1')) {
            // Encoded data is "(01)", then the number zero-padded back to 13 digits, then the
            // checksum text; e.g. str "0888888888888" gives "(01)0888888888888" followed by the
            // checksum.
            setEncodedData("(01)" + ErrorText.padLeft(Int64Helper.format(gtin), 13, '0') + getChecksumText());
        } else {
            throw new BarCodeException(
                    "GTIN must start with 0 or 1 in DatabarLimited. For example (01)08888888888888 or (01)17777777777779.");
        }

        // When text is shown, or humanReadable2 is set, the caller's input must already equal this
        // exact encoded form, brackets and checksum included; otherwise an accepted input is
        // reformatted without complaint.
        if (!getEncodedData().equals(input) && (getSettings().isShowText() || this.humanReadable2))
			throw new BarCodeException(getInvalidCodeMessage());

		// when the flag is set, the value is shifted before being split into two halves
		final long offset = 2015133531096L;
		// The shifted value can push leftTotal past the table range, and the null check below
		// catches that.
		if (this.allowCompressed)
			gtin += offset;

		// The divisor is one past the highest SymbolTable value; e.g. gtin 4027143 gives leftTotal
		// 2 and rightTotal 1. rightTotal always lands in a table row, while a leftTotal above
		// 2013570 makes encodeGroup return null.
		final int r = 2013571;
		int leftTotal = (int) (gtin / r);
		int rightTotal = (int) (gtin % r);

		IntList leftPattern = encodeGroup(leftTotal);
		IntList rightPattern = encodeGroup(rightTotal);

		if (leftPattern == null || rightPattern == null)
			throw new BarCodeException("Databar Limited - unable to encode symbol.");

		// The check pattern depends on both halves, so it can only be built after both encodeGroup
		// calls succeed.
		IntList checkSymbol = computeCheckSymbol(leftPattern, rightPattern);

		// Groups are rendered in the order they are appended, so the left, check, right sequence
		// here is the left-to-right order of the output.
		BitStream appStream = new BitStream();
		appStream.append(leftPattern);
		appStream.append(checkSymbol);
		appStream.append(rightPattern);

		return buildPattern(appStream);
	}

	// flattens the width groups and renders them as alternating runs of '0' and '1'
	private static String buildPattern(BitGroupList<IntList> input) {
		// Collects every width of every group into one flat list, keeping the group order.
		IntList app = new IntList();
		Iterator<IntList> groups = input.getEnumeratorObject();
		try {
			while (groups.hasNext()) {
				IntList group;
				group = groups.next();
				{
					Iterator<Integer> widths = group.iterator();
					while (widths.hasNext()) {
						int item;
						item = widths.next();
						app.append(item);
					}
				}
			}
		} finally {
			// Runs even when iteration throws, so an enumerator that implements Releasable is
			// always released.
			if (TypeHelper.isInstance(groups, Releasable.class))
				((Releasable) groups).release();
		}

		// Output starts with the two characters of GTIN_PREFIX, and the first width is drawn in
		// '0'; e.g. widths 1, 3, 2 give "01" + "0" + "111" + "00".
		String result = GTIN_PREFIX;
		char color = '0';
		Iterator<Integer> widths = app.iterator();
		while (widths.hasNext()) {
			int i;
			i = widths.next();
			{
				// Extends result by i copies of the current color. Colors alternate with each
				// width, so the order of the widths alone fixes the pattern.
				result = ErrorText.padRight(result, result.length() + i, color);
				color = (color == '0') ? '1' : '0';
			}
		}

		// PADDING follows the last run; with the example above the result is "01011100" and then
		// "0100000".
		return ErrorText.concat4(new String[] { result, PADDING });
	}

	/**
	 * Maps one half-value to 14 widths. The matching SymbolTable row splits value minus its offset
	 * into a quotient for the even sequence and a remainder for the odd one. Each is expanded to 7
	 * widths, and the two are interleaved with the even width first. Returns null when no row
	 * contains the value.
	 */
	private static IntList encodeGroup(int value) {
		SymbolSpec spec = SymbolTable.getInstance().findRow(value);
		if (spec == null)
			return null;

		// Example: value 200000 falls in row 2 (offset 183064), so 16936 / 728 gives evenTotal 23
		// and the remainder gives oddTotal 192.
		int evenTotal = spec.quotient(value);
		int oddTotal = spec.remainder(value);
		// Passed as the ones argument of combinations, this fixes each sequence at 7 widths. The
		// interleaved result then has 14 entries, matching the 14 weights per group.
		int firstDigitWidth = 7;

		// The even widths sum to evenGroups and none exceeds evenWidth; e.g. row 1 gives 7 widths
		// summing to 17, each at most 6. The odd call differs by padding 0, which turns on the
		// extra subtraction inside combinations.
		IntList evenPattern = combinations(evenTotal, spec.evenGroups, firstDigitWidth, spec.evenWidth, 1);
		IntList oddPattern = combinations(oddTotal, spec.oddGroups, firstDigitWidth, spec.oddWidth, 0);

		IntList pattern = new IntList();

		// interleave the two width sequences
		for (int index = 0; index < evenPattern.size(); index++) {
			// oddPattern is indexed by evenPattern's size, so both sequences must have the same
			// length.
			pattern.append(evenPattern.getItem(index));
			pattern.append(oddPattern.getItem(index));
		}

		return pattern;
	}

	/**
	 * Sums the left widths with the group 1 weights and the right widths with the group 2 weights,
	 * then reduces mod 89 and fetches that row; e.g. sums 100 and 50 give 150 % 89 = 61. Widths
	 * are positive, so the index is 0 to 88, and every such row exists.
	 */
	private static IntList computeCheckSymbol(IntList leftPattern, IntList rightPattern) {
		int result = (ChecksumWeights.weightedSum(leftPattern, 1) + ChecksumWeights.weightedSum(rightPattern, 2)) % 89;
		ChecksumWeights weights = ChecksumWeights.getInstance();
		return weights.getPattern(result);
	}

	/**
	 * Tables for the check step: weights keyed by group and 1-based position, and width rows keyed
	 * by index 0 to 88.
	 */
	private static class ChecksumWeights {
		private final GenericList<WeightEntry> entries = new GenericList<WeightEntry>();
		private final GenericList<PatternRow> patterns;

		/**
		 * Created on the first getInstance call and reused afterwards.
		 */
		private static ChecksumWeights instance;

		private ChecksumWeights() {
			entries.append(new WeightEntry(1, 1, 1));
			entries.append(new WeightEntry(1, 2, 3));
			entries.append(new WeightEntry(1, 3, 9));
			entries.append(new WeightEntry(1, 4, 27));
			entries.append(new WeightEntry(1, 5, 81));
			entries.append(new WeightEntry(1, 6, 65));
			entries.append(new WeightEntry(1, 7, 17));
			entries.append(new WeightEntry(1, 8, 51));
			entries.append(new WeightEntry(1, 9, 64));
			entries.append(new WeightEntry(1, 10, 14));
			entries.append(new WeightEntry(1, 11, 42));
			entries.append(new WeightEntry(1, 12, 37));
			entries.append(new WeightEntry(1, 13, 22));
			entries.append(new WeightEntry(1, 14, 66));
			entries.append(new WeightEntry(2, 1, 20));
			entries.append(new WeightEntry(2, 2, 60));
			entries.append(new WeightEntry(2, 3, 2));
			entries.append(new WeightEntry(2, 4, 6));
			entries.append(new WeightEntry(2, 5, 18));
			entries.append(new WeightEntry(2, 6, 54));
			entries.append(new WeightEntry(2, 7, 73));
			entries.append(new WeightEntry(2, 8, 41));
			entries.append(new WeightEntry(2, 9, 34));
			entries.append(new WeightEntry(2, 10, 13));
			entries.append(new WeightEntry(2, 11, 39));
			entries.append(new WeightEntry(2, 12, 28));
			entries.append(new WeightEntry(2, 13, 84));
			entries.append(new WeightEntry(2, 14, 74));

			patterns = new GenericList<PatternRow>();
			patterns.append(new PatternRow(0, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 1, 1 }));
			patterns.append(new PatternRow(1, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 2, 1, 1 }));
			patterns.append(new PatternRow(2, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(3, new int[] { 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 3, 2, 1, 1 }));
			patterns.append(new PatternRow(4, new int[] { 1, 1, 1, 1, 1, 1, 1, 2, 1, 2, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(5, new int[] { 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(6, new int[] { 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 3, 2, 1, 1 }));
			patterns.append(new PatternRow(7, new int[] { 1, 1, 1, 1, 1, 2, 1, 1, 1, 2, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(8, new int[] { 1, 1, 1, 1, 1, 2, 1, 2, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(9, new int[] { 1, 1, 1, 1, 1, 3, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(10, new int[] { 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1 }));
			patterns.append(new PatternRow(11, new int[] { 1, 1, 1, 2, 1, 1, 1, 1, 1, 2, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(12, new int[] { 1, 1, 1, 2, 1, 1, 1, 2, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(13, new int[] { 1, 1, 1, 2, 1, 2, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(14, new int[] { 1, 1, 1, 3, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(15, new int[] { 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1 }));
			patterns.append(new PatternRow(16, new int[] { 1, 2, 1, 1, 1, 1, 1, 1, 1, 2, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(17, new int[] { 1, 2, 1, 1, 1, 1, 1, 2, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(18, new int[] { 1, 2, 1, 1, 1, 2, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(19, new int[] { 1, 2, 1, 2, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(20, new int[] { 1, 3, 1, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1 }));
			patterns.append(new PatternRow(21, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 2, 3, 1, 1 }));
			patterns.append(new PatternRow(22, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(23, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 2, 3, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(24, new int[] { 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(25, new int[] { 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(26, new int[] { 1, 1, 1, 1, 1, 1, 1, 3, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(27, new int[] { 1, 1, 1, 1, 1, 2, 1, 1, 2, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(28, new int[] { 1, 1, 1, 1, 1, 2, 1, 1, 2, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(29, new int[] { 1, 1, 1, 1, 1, 2, 1, 2, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(30, new int[] { 1, 1, 1, 1, 1, 3, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(31, new int[] { 1, 1, 1, 2, 1, 1, 1, 1, 2, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(32, new int[] { 1, 1, 1, 2, 1, 1, 1, 1, 2, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(33, new int[] { 1, 1, 1, 2, 1, 1, 1, 2, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(34, new int[] { 1, 1, 1, 2, 1, 2, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(35, new int[] { 1, 1, 1, 3, 1, 1, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(36, new int[] { 1, 2, 1, 1, 1, 1, 1, 1, 2, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(37, new int[] { 1, 2, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(38, new int[] { 1, 2, 1, 1, 1, 1, 1, 2, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(39, new int[] { 1, 2, 1, 1, 1, 2, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(40, new int[] { 1, 2, 1, 2, 1, 1, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(41, new int[] { 1, 3, 1, 1, 1, 1, 1, 1, 2, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(42, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 3, 1, 1 }));
			patterns.append(new PatternRow(43, new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 3, 2, 1, 2, 1, 1 }));
			patterns.append(new PatternRow(44, new int[] { 1, 1, 1, 1, 1, 1, 1, 2, 3, 1, 1, 2, 1, 1 }));
			patterns.append(new PatternRow(45, new int[] { 1, 1, 1, 2, 1, 1, 1, 1, 3, 1, 1, 2, 1, 1 }));
			patterns.append(new PatternRow(46, new int[] { 1, 2, 1, 1, 1, 1, 1, 1, 3, 1, 1, 2, 1, 1 }));
			patterns.append(new PatternRow(47, new int[] { 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 2, 3, 1, 1 }));
			patterns.append(new PatternRow(48, new int[] { 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(49, new int[] { 1, 1, 1, 1, 1, 1, 2, 1, 1, 3, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(50, new int[] { 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(51, new int[] { 1, 1, 1, 2, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(52, new int[] { 1, 1, 1, 2, 1, 1, 2, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(53, new int[] { 1, 1, 1, 2, 1, 1, 2, 2, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(54, new int[] { 1, 1, 1, 2, 1, 2, 2, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(55, new int[] { 1, 1, 1, 3, 1, 1, 2, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(56, new int[] { 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(57, new int[] { 1, 2, 1, 1, 1, 1, 2, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(58, new int[] { 1, 2, 1, 2, 1, 1, 2, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(59, new int[] { 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 2, 3, 1, 1 }));
			patterns.append(new PatternRow(60, new int[] { 1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(61, new int[] { 1, 1, 1, 1, 2, 1, 1, 1, 1, 3, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(62, new int[] { 1, 1, 1, 1, 2, 1, 1, 2, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(63, new int[] { 1, 1, 1, 1, 2, 1, 1, 2, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(64, new int[] { 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(65, new int[] { 1, 2, 1, 1, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(66, new int[] { 1, 2, 1, 1, 2, 1, 1, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(67, new int[] { 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(68, new int[] { 1, 2, 1, 1, 2, 2, 1, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(69, new int[] { 1, 2, 1, 2, 2, 1, 1, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(70, new int[] { 1, 3, 1, 1, 2, 1, 1, 1, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(71, new int[] { 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 2, 3, 1, 1 }));
			patterns.append(new PatternRow(72, new int[] { 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(73, new int[] { 1, 1, 2, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(74, new int[] { 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(75, new int[] { 1, 1, 2, 1, 1, 1, 1, 2, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(76, new int[] { 1, 1, 2, 1, 1, 1, 1, 3, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(77, new int[] { 1, 1, 2, 1, 1, 2, 1, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(78, new int[] { 1, 1, 2, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(79, new int[] { 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(80, new int[] { 2, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(81, new int[] { 2, 1, 1, 1, 1, 1, 1, 1, 1, 3, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(82, new int[] { 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 2, 2, 1, 1 }));
			patterns.append(new PatternRow(83, new int[] { 2, 1, 1, 1, 1, 1, 1, 2, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(84, new int[] { 2, 1, 1, 1, 1, 1, 1, 3, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(85, new int[] { 2, 1, 1, 1, 1, 2, 1, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(86, new int[] { 2, 1, 1, 1, 1, 2, 1, 2, 1, 1, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(87, new int[] { 2, 1, 1, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1 }));
			patterns.append(new PatternRow(88, new int[] { 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 2, 1, 1 }));
		}

		public static ChecksumWeights getInstance() {
			if (instance == null)
				instance = new ChecksumWeights();

			return instance;
		}

		/**
		 * Scans linearly for the entry matching both group and position. It returns -1 when none
		 * matches, which weightedSum treats as an error.
		 */
		public int getWeight(int group, int index) {
			Iterator<WeightEntry> entryIterator = entries.getListEnumerator();
			try {
				while (entryIterator.hasNext()) {
					WeightEntry entry;
					entry = entryIterator.next();
					{
						if (entry.group == group && entry.position == index)
							return entry.weight;
					}
				}
			} finally {
				// Also runs when the loop returns early from a match.
				if (TypeHelper.isInstance(entryIterator, Releasable.class))
					((Releasable) entryIterator).release();
			}

			return -1;
		}

		/**
		 * Returns a new IntList holding the matching row's widths, so callers can change it
		 * without altering the table. Returns null if no row has that index.
		 */
		public IntList getPattern(int index) {
			Iterator<PatternRow> rowIterator = patterns.getListEnumerator();
			try {
				while (rowIterator.hasNext()) {
					PatternRow row;
					row = rowIterator.next();
					{
						if (row.index == index)
							return row.toBitList();
					}
				}
			} finally {
				if (TypeHelper.isInstance(rowIterator, Releasable.class))
					((Releasable) rowIterator).release();
			}

			return null;
		}

		/**
		 * Multiplies each width by the weight at its 1-based position in the given group; e.g. a
		 * group 1 list starting 1, 2 adds 1*1 + 2*3 = 7. A list longer than 14 reaches a missing
		 * position and throws.
		 */
		public static int weightedSum(IntList input, int group) {
			ChecksumWeights weights = ChecksumWeights.getInstance();
			int result = 0;

			for (int index = 0; index < input.size(); index++) {
				int weight = weights.getWeight(group, index + 1);
				if (weight == -1)
					throw new BarCodeException(ErrorText.format("Unable to calculate checksum for {0} symbology.",
							new Object[] { EncodeTypes.DATABAR_LIMITED }));

				int value = input.getItem(index);

				result += value * weight;
			}

			return result;
		}

		/**
		 * One check pattern: its lookup index and its 14 widths, with the array kept by reference.
		 */
		private static class PatternRow {
			public int index;
			public int[] widths;

			public PatternRow(int index0, int[] widths0) {
				index = index0;
				widths = widths0;
			}

			public IntList toBitList() {
				IntList b = new IntList();
				for (int i : widths)
					b.append(i);

				return b;
			}

		}

		/**
		 * Weight for a width at a 1-based position in group 1 (left half) or group 2 (right half).
		 */
		private static class WeightEntry {
			public int group;
			public int position;
			public int weight;

			public WeightEntry(int group0, int position0, int weight0) {
				group = group0;
				position = position0;
				weight = weight0;
			}

		}

	}

	// turns a value into the sequence of element widths for the given width limits
	public static IntList combinations(int rank, int length, int ones, int maxWidth, int padding) {
		// Decodes rank one width at a time. For each position except the last, it tries widths 1,
		// 2 and so on, subtracting how many valid sequences start with each, until rank goes
		// negative. The last position takes what is left of length. ones is the count of widths
		// produced and maxWidth caps each width. The 100-slot buffer keeps unused slots at 0, and
		// those are trimmed below.
		int[] widths = new int[100];
		// items is the module total still to be shared among the remaining positions.
		int items = length;
		// Bit whichBit is set before width 1 is tried and cleared once a wider width is tried, so
		// bits stay set only for earlier positions that ended at width 1.
		int bitPattern = 0;

		int whichBit = 0;
		while (whichBit < ones - 1) {
			bitPattern |= 1 << whichBit;

			int width = 1;
			// Counts the ways to spread items - width modules over the remaining positions with no
			// cap, before the corrections below.
			int combins = binomial(items - width - 1, ones - whichBit - 2);
			while (true) {
				// When padding is 0 and no position so far, including this one, has width 1, the
				// sequences counted by this binomial are removed from combins.
				if (padding == 0 && bitPattern == 0 && (items - width - (ones - whichBit - 1) >= (ones - whichBit - 1))) {
					combins -= binomial(items - width - (ones - whichBit), ones - whichBit - 2);
				}

				// With more than one position left, sequences where a later width exceeds maxWidth
				// are counted for each too-large value, then multiplied by the number of remaining
				// positions that could hold it.
				if ((ones - whichBit - 1) > 1) {
					int less = 0;
					for (int maxVal = items - width - (ones - whichBit - 2); maxVal > maxWidth; maxVal--) {
						less += binomial(items - width - maxVal - 1, ones - whichBit - 3);
					}

					combins -= less * (ones - 1 - whichBit);
				} else {
					// With one position left, its width is forced to items - width, so exactly one
					// sequence is lost when that exceeds maxWidth.
					if (items - width > maxWidth)
						combins--;
				}

				// The count for this width is taken from rank; a negative rank means the target
				// sequence starts with this width.
				rank -= combins;
				if (rank < 0)
					break;

				width += 1;
				combins = binomial(items - width - 1, ones - whichBit - 2);
				bitPattern &= ~(1 << whichBit);
			}

			// Undoes the last subtraction, so rank counts only within sequences that start with
			// the chosen width.
			rank += combins;
			items -= width;
			widths[whichBit] = width;
			whichBit += 1;
		}

		// The last width takes every remaining module, so the widths sum to length.
		widths[whichBit] = items;
		IntList widthItems = new IntList();
		// Scans from the top slot down and skips slots until the first nonzero one, which drops
		// the unused trailing zeros; reverse then restores position order.
		for (int i = widths.length - 1; i >= 0; i--) {
			if (widths[i] != 0 || widthItems.size() != 0)
				widthItems.append(widths[i]);
		}

		widthItems.reverse();
		return widthItems;
	}

	// binomial coefficient n over k
	private static int binomial(int n, int k) {
		// Takes the smaller of k and n-k as k1. It multiplies the falling product from n downward
		// and divides by 1, 2 and so on as it goes, which stays exact because any j consecutive
		// integers are divisible by j factorial. Example binomial(5,2): r=5, then 5*4/2=10.
		int n1;
		int k1;
		if ((n - k) > k) {
			k1 = k;
			n1 = n - k;
		} else {
			n1 = k;
			k1 = n - k;
		}

		int r = 1;
		int d = 1;

		for (int i = n; i > n1; i--) {
			r = r * i;
			if (d <= k1) {
				r = r / d;
				d = d + 1;
			}
		}

		while (d <= k1) {
			r = r / d;
			d = d + 1;
		}

		return r;
	}

	/**
	 * One row of SymbolTable: the inclusive value range it covers, the offset subtracted before
	 * splitting, the module totals and width caps for the even and odd sequences, and the divisor
	 * used for the split.
	 */
	private static class SymbolSpec {
		private int rowNumber;

		public int minValue;

		public int maxValue;

		private int offset;

		public int evenGroups;

		public int oddGroups;

		public int evenWidth;

		public int oddWidth;

		private int totalCount;

		private int divisor;

		public SymbolSpec(int rowNumber0, int minValue0, int maxValue0, int offset0, int evenGroups0, int oddGroups0,
				int evenWidth0, int oddWidth0, int totalCount0, int divisor0) {
			rowNumber = rowNumber0;
			minValue = minValue0;
			maxValue = maxValue0;
			offset = offset0;
			evenGroups = evenGroups0;
			oddGroups = oddGroups0;
			evenWidth = evenWidth0;
			oddWidth = oddWidth0;
			totalCount = totalCount0;
			divisor = divisor0;
		}

		/**
		 * Example with row 1 (offset 0, divisor 28): value 100 gives quotient 3.
		 */
		public int quotient(int value) {
			return (value - offset) / divisor;
		}

		/**
		 * With the same row, value 100 gives remainder 16; quotient times divisor plus remainder
		 * rebuilds value - offset.
		 */
		public int remainder(int value) {
			return (value - offset) % divisor;
		}

	}

	/**
	 * Holds seven rows whose inclusive ranges run without gap or overlap from 0 to 2013570, so
	 * each value in that range matches exactly one row.
	 */
	private static class SymbolTable {
		private final GenericList<SymbolSpec> rows = new GenericList<SymbolSpec>();

		private static SymbolTable instance;

		private SymbolTable() {
			rows.append(new SymbolSpec(1, 0, 183063, 0, 17, 9, 6, 3, 6538, 28));
			rows.append(new SymbolSpec(2, 183064, 820063, 183064, 13, 13, 5, 4, 875, 728));
			rows.append(new SymbolSpec(3, 820064, 1000775, 820064, 9, 17, 3, 6, 28, 6454));
			rows.append(new SymbolSpec(4, 1000776, 1491020, 1000776, 15, 11, 5, 4, 2415, 203));
			rows.append(new SymbolSpec(5, 1491021, 1979844, 1491021, 11, 15, 4, 5, 203, 2408));
			rows.append(new SymbolSpec(6, 1979845, 1996938, 1979845, 19, 7, 8, 1, 17094, 1));
			rows.append(new SymbolSpec(7, 1996939, 2013570, 1996939, 7, 19, 1, 8, 1, 16632));
		}

		/**
		 * Built on first use and then reused by every encodeGroup call.
		 */
		public static SymbolTable getInstance() {
			if (instance == null)
				instance = new SymbolTable();

			return instance;
		}

		/**
		 * Returns the first row whose inclusive range holds value, or null for anything outside 0
		 * to 2013570, negatives included.
		 */
		public SymbolSpec findRow(int value) {
			Iterator<SymbolSpec> rowIterator = rows.getListEnumerator();
			try {
				while (rowIterator.hasNext()) {
					SymbolSpec row;
					row = rowIterator.next();
					{
						if (row.minValue <= value && row.maxValue >= value)
							return row;
					}
				}
			} finally {
				if (TypeHelper.isInstance(rowIterator, Releasable.class))
					((Releasable) rowIterator).release();
			}

			return null;
		}

	}

}
