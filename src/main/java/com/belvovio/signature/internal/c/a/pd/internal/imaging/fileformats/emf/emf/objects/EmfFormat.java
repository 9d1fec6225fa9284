/*
 * Holds four 32-bit fields of a format entry as plain get/set pairs, with no validation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

final public class EmfFormat extends EmfObject {

	/**
	 * Marked UINT_32 but held in a signed int; mask with 0xFFFFFFFFL for the unsigned value, as
	 * for the other three fields.
	 */
	private int signature; // UINT_32

	public int getSignature() {
		return signature;
	}

	public void setSignature(int value) {
		signature = value;
	}

	private int version; // UINT_32

	public int getVersion() {
		return version;
	}

	public void setVersion(int value) {
		version = value;
	}

	private int sizeData; // UINT_32

	public int getSizeData() {
		return sizeData;
	}

	public void setSizeData(int value) {
		sizeData = value;
	}

	private int offData; // UINT_32

	public int getOffData() {
		return offData;
	}

	public void setOffData(int value) {
		offData = value;
	}

	public EmfFormat() {
		super();
	}
}
