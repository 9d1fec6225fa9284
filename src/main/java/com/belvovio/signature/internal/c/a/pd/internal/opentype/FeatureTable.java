/*
 * Holds one tagged feature. Its read seeks to the table's own offset, takes a 16-bit parameter
 * value, and then reads the list of lookup indices through readIntList. Callers get the indices by
 * position, as a count, or as an array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class FeatureTable extends TaggedTable {
	private GenericList<Integer> featureIndices = new GenericList<Integer>();
	private int featureParams;
	/**
	 * Kept apart from the offset that read uses, so setOffset does not change where read seeks.
	 */
	private long savedOffset;

	FeatureTable(long offset, String tag) {
		super(offset, tag);
	}

	public int getIndexCount() {
		return TypeConverter.toCount((featureIndices.size()), 9);
	}

	public int getIndex(int index) {
		return (featureIndices.get_Item(index));

	}

	/**
	 * Builds a new array on each call, so callers can change it without touching the stored list.
	 */
	public int[] getIndices() {

		int[] copy = new int[featureIndices.size()];
		for (int i = 0; i < featureIndices.size(); ++i) {
			copy[i] = (featureIndices.get_Item(i));
		}

		return copy;
	}

	long getOffset() {
		return savedOffset;
	}

	void setOffset(long value) {
		savedOffset = value;
	}

	@Override
	void read(FontDataReader reader) {

		// setup position
		reader.seek(TypeConverter.toLong((super.offset), 10));

		featureParams = reader.readUInt16();

		// read feature lookup indices
		this.featureIndices = readIntList(reader);
	}

}
