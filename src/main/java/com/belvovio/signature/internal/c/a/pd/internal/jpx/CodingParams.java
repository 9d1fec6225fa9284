package com.belvovio.signature.internal.c.a.pd.internal.jpx;

class CodingParams {
	public CodingParams() {
		setCount(0);
	}

	/** The number of elements in our arrays. */
	private int count;

	/**
	 * The offsets of the markers used for precinct style parameters in the base
	 * of the tile-part header.
	 */
	private int[] offsets;

	/**
	 * The lengths of the marker segments used for precinct style parameters in
	 * the base of the tile-part header.
	 */
	private int[] lengths;

	/** The values of the precinct style paramters. */
	private int[] values;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int[] getOffsets() {
		return offsets;
	}

	public void setOffsets(int[] offsets) {
		this.offsets = offsets;
	}

	public int[] getLengths() {
		return lengths;
	}

	public void setLengths(int[] lengths) {
		this.lengths = lengths;
	}

	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
	}

}
