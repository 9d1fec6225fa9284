/*
 * Singleton ratio set for patch codes. The constructor fills a scan table with six four-element
 * patterns valued 1 to 6, groups it by length and stores a display name for each patch. The
 * getters return fixed ratio constants consumed by the DecodeRatios base.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

class PatchCodeParams extends DecodeRatios {
	/** Singleton object instance. */
	public static final PatchCodeParams INSTANCE = new PatchCodeParams();

	/** Create a new container from pattern data. */
	protected PatchCodeParams() {
			super();
      symbology = DecodeType.PATCH_CODE;
      scanTable = new PatternClusterer();
			// Each pattern has two elements of 3 and two of 1, so all six sum to 8 and differ only
			// in order.
			scanTable.addIntPatternInt(new int[] { 3, 3, 1, 1 }, 1);
			scanTable.addIntPatternInt(new int[] { 3, 1, 1, 3 }, 2);
			scanTable.addIntPatternInt(new int[] { 3, 1, 3, 1 }, 3);
			scanTable.addIntPatternInt(new int[] { 1, 3, 3, 1 }, 4);
			scanTable.addIntPatternInt(new int[] { 1, 3, 1, 3 }, 5);
			scanTable.addIntPatternInt(new int[] { 1, 1, 3, 3 }, 6);
      scanTable.groupByLength(symbology);
			// The names follow the same order as the pattern values 1 to 6; the array is an
			// instance field, filled once for the singleton.
			patchNames = new String[] { "Patch I", "Patch II", "Patch III", "Patch IV", "Patch T", "Patch VI" };
	}
	public String[] patchNames;

	@Override
	public int getStartCodeLength() {
		return 4;
	}
	@Override
	public int getStopCodeLength() {
		return 4;
	}

	@Override
	public float getFirstRatio() {
		return 0.6f;
	}
	@Override
	public float getWideRatio() {
		return 3.7f;
	}
	@Override
	public float getSecondRatio() {
		return 0.35f;
	}

	@Override
	public float getMaxRatio() {
		return 2f;
	}
	@Override
	public float getMinRatio() {
		return 0.25f;
	}

	@Override
	public float getUpperRatio() {
		return 1.2f;
	}
	@Override
	public float getLowerRatio() {
		return 0.15f;
	}
	@Override
	public float getSecondUpperRatio() {
		return 1.2f;
	}

	@Override
	public float getLargeRatio() {
		return 4f;
	}
	@Override
	public float getHighRatio() {
		return 1.8f;
	}
	@Override
	public float getPeakRatio() {
		return 2.5f;
	}

	@Override
	public float getSmallRatio() {
		return 0.35f;
	}
	@Override
	public float getLimitRatio() {
		return 3.1f;
	}
}
