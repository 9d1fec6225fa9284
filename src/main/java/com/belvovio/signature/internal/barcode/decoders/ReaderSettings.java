/*
 * Default layout parameters for a symbology reader, each a method that a subclass such as
 * UpceSettings can override. The two pattern tables start null and are filled by a subclass
 * constructor.
 */
package com.belvovio.signature.internal.barcode.decoders;

abstract class ReaderSettings extends CodeSequenceHelper {
	/**
	 * These stay null unless a subclass constructor builds them, as UpceSettings does.
	 */
	public PatternClusterer digitTable = null;
	public PatternClusterer guardTable = null;

	public boolean isInverted() {
		return false;
	}

	public int getDigitCount() {
		return 6;
	}

	public int getSegmentCount() {
		return 6;
	}

	public boolean hasChecksum() {
		return true;
	}

	public float getMinWidthRatio() {
		return 0.7f;
	}

	public boolean supportsAddOn() {
		return true;
	}

	public float getMaxWidthRatio() {
		return 0.7f;
	}

	public float getQuietZoneRatio() {
		return 0.85f;
	}

	public int getMaxLength() {
		return 10;
	}

	public int getLeftDigitCount() {
		return 6;
	}

	public int getModuleCount() {
		return 8;
	}

	public int getSupplementDigits() {
		return 2;
	}

	public int getMinSupplementDigits() {
		return 2;
	}

	public int getStartModule() {
		return 1;
	}

	public int getGuardLength() {
		return 4;
	}
}
