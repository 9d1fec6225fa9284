/*
 * Holds a TIFF tag value as an array of LongRational, each taking 8 bytes, reported with data type
 * code 5. No element fits the 4-byte inline slot. So readSize always writes the data out
 * separately, readValues always seeks before reading, and writeElements refuses inline writing.
 * Cloning goes through createEmpty and copyTagTo, which copies the array with cloneArray before
 * the base class copies its own state.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.LongRational;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.streams.StreamSource;

/**
 * Represents the rational array value for the tiff tag.
 */
public final class TiffRationalType extends ArrayValue {
	private LongRational[] values;

	public TiffRationalType(int tag) {
		super(tag);
	}

	public LongRational[] getValues() {
		return values;
	}

	public void setValues(LongRational[] value) {
		values = value;
	}

	@Override
	public DotNetArray getArrayObject() {
		return DotNetArray.wrap((Object) values);
	}

	/**
	 * Gets the size of one element in bytes.
	 */
	@Override
	public long getElementSize() {
		return 8;
	}

	/**
	 * Gets the tiff data type code.
	 */
	@Override
	public int getDataType() {
		return 5;
	}

	/**
	 * Gets the value.
	 */
	@Override
	public Object getValue() {
		return values;
	}

	/**
	 * Sets the value.
	 */
	@Override
	public void setValue(Object value) {
		if (value != null && !TypeHelper.isInstance(value, LongRational[].class)) {
			throw new ArgumentException2("Only TiffRational array is supported.");
		}

		values = TypeHelper.cast(value, LongRational[].class);
	}

	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		// write something even if there is no data
		LongRational[] data = values;
		// Null and empty arrays still emit one default LongRational, so the returned size is never
		// 0: an empty array gives 8 bytes, and three values give 24.
		if (values == null || values.length == 0) {
			data = new LongRational[] { new LongRational() };
		}

		dataStream.writeRationals(data);
		return TypeHelper.convert(TypeHelper.convert(TypeHelper.convert(data.length, 9), 10) * 8L, 10);
	}

	@Override
	protected void readValues(StreamSource dataStream, long length) {
		// this data does not fit into 4 bytes, the readed location is data offset but no so important
		dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
		values = dataStream.readRationals(length);
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffRationalType(getTag());
	}

	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffRationalType) target).values = cloneArray(values);
		super.copyTagTo(target);
	}

	@Override
	protected void writeElements(StreamSource dataStream) {
		// Each element takes 8 bytes, more than the 4-byte slot, so an inline write fails with
		// NotImplementedException2.
		throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
	}

	/**
	 * Copies the array but not its elements: the source and the copy hold the same LongRational
	 * objects, and a null input returns null.
	 */
	private static LongRational[] cloneArray(LongRational[] source) {
		LongRational[] copy = null;
		if (source != null) {
			copy = new LongRational[source.length];
			// The loop counter is a long; it is converted for the bound check and cast to int for
			// indexing.
			for (long i = 0; TypeHelper.convert(i, 10) < source.length; i++) {
				copy[(int) i] = source[(int) i];
			}
		}

		return copy;
	}
}
