/*
 * Shared UPC-E reader settings: the constructor fills three PatternClusterer tables from one list
 * of twenty digit patterns, and the overrides adjust the ReaderSettings defaults.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

class UpceSettings extends ReaderSettings {
	/**
	 * Built once when the class loads; everything it holds is set in the constructor.
	 */
	public static final UpceSettings INSTANCE = new UpceSettings();

	protected UpceSettings() {
		decodeType = DecodeType.UPCE;
		GenericList<ScanPattern> digits = new GenericList();

		digits.append(new ScanPattern(new int[] { }, 0));
		digits.append(new ScanPattern(new int[] { }, 1));
		digits.append(new ScanPattern(new int[] { }, 2));
		digits.append(new ScanPattern(new int[] { }, 3));
		digits.append(new ScanPattern(new int[] { }, 4));
		digits.append(new ScanPattern(new int[] { }, 5));
		digits.append(new ScanPattern(new int[] { }, 6));
		digits.append(new ScanPattern(new int[] { }, 7));
		digits.append(new ScanPattern(new int[] { }, 8));
		digits.append(new ScanPattern(new int[] { }, 9));
		digits.append(new ScanPattern(new int[] { 1, 1, 2, 3 }, 10));
		digits.append(new ScanPattern(new int[] { 1, 2, 2, 2 }, 11));
		digits.append(new ScanPattern(new int[] { }, 12));
		digits.append(new ScanPattern(new int[] { }, 13));
		digits.append(new ScanPattern(new int[] { }, 14));
		digits.append(new ScanPattern(new int[] { }, 15));
		digits.append(new ScanPattern(new int[] { }, 16));
		digits.append(new ScanPattern(new int[] { }, 17));
		digits.append(new ScanPattern(new int[] { }, 18));
		digits.append(new ScanPattern(new int[] { }, 19));

		// The guard patterns carry values 100 and 200, outside the 0 to 19 range used by the digit
		// patterns.
		ScanPattern endGuard = new ScanPattern(new int[] { 1, 1, 1, 1, 1, 1 }, 100);
		ScanPattern startGuard = new ScanPattern(new int[] { 1, 1, 1 }, 200);

		// patternTable takes the list returned by withEndGuard, digitTable takes the digits alone,
		// and guardTable takes the list returned by withStartGuard. Each table gets all its
		// patterns before buildMatrices runs with decodeType, which is set first.
		patternTable = new PatternClusterer();
		patternTable.addAllPatterns(withEndGuard(endGuard, digits));
		patternTable.buildMatrices(decodeType);

		digitTable = new PatternClusterer();
		digitTable.addAllPatterns(digits);
		digitTable.buildMatrices(decodeType);

		guardTable = new PatternClusterer();
		guardTable.addAllPatterns(withStartGuard(startGuard, digits));
		guardTable.buildMatrices(decodeType);
	}

	@Override
	public float getMinWidthRatio() {
		return 0.7f;
	}

	@Override
	public float getMaxWidthRatio() {
		return 0.75f;
	}

	/**
	 * hasChecksum reports false here, where the base reports true.
	 */
	@Override
	public boolean hasChecksum() {
		return false;
	}

	@Override
	public int getDigitCount() {
		return 6;
	}

	@Override
	public int getSegmentCount() {
		return 6;
	}

	/**
	 * Guard length 0 and module count 6 replace the base values 4 and 8. The maximum width ratio
	 * rises to 0.75 while the minimum stays at 0.7.
	 */
	@Override
	public int getGuardLength() {
		return 0;
	}

	@Override
	public int getLeftDigitCount() {
		return 6;
	}

	@Override
	public int getModuleCount() {
		return 6;
	}

	@Override
	public int getSupplementDigits() {
		return 2;
	}

	@Override
	public int getMinSupplementDigits() {
		return 2;
	}

	@Override
	public int getStartModule() {
		return 1;
	}
}
