package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.streams.StreamSource;
import com.belvovio.signature.internal.codec.core.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps;

/**
 * Represents the double array value for the tiff tag.
 */
public final class TiffDoubleType extends ArrayValue {
	/**
	 * Held by reference: setValues and getValues never copy it, so later edits to the array change
	 * this tag.
	 */
	private double[] values;

	public TiffDoubleType(int tag) {
		super(tag);
	}

	/**
	 * Gets the double array.
	 */
	public double[] getValues() {
		return values;
	}

	/**
	 * Sets the double array.
	 */
	public void setValues(double[] value) {
		values = value;
	}

	@Override
	public DotNetArray getArrayObject() {
		return DotNetArray.wrap(values);
	}

	/**
	 * Gets the tiff data type code.
	 */
	@Override
	public int getDataType() {
		// TIFF type code 12 is DOUBLE. Each element takes 8 bytes, so a value never fits the
		// 4-byte inline field.
		return 12;
	}

	/**
	 * Gets the size of one element in bytes.
	 */
	@Override
	public long getElementSize() {
		return 8;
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
		if (value != null && !TypeHelper.isInstance(value, double[].class)) {
			throw new ArgumentException2("Only double array is supported.");
		}

		values = TypeHelper.cast(value, double[].class);
	}

	/**
	 * Despite the name, this writes the values to the stream and returns the byte count, e.g. 3
	 * doubles return 24. A null or empty array still writes one zero element and returns 8.
	 */
	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		// write something even if there is no data
		double[] data = values;
		if (values == null || values.length == 0) {
			data = new double[] { 0 };
		}

		dataStream.writeDoubles(data);
		return TypeHelper.convert(TypeHelper.convert(TypeHelper.convert(data.length, 9), 10) * 8L, 10);
	}

	/**
	 * Always reads at the data offset, because 8-byte elements are never stored inline.
	 */
	@Override
	protected void readValues(StreamSource dataStream, long length) {
		// this data does not fit into 4 bytes, the readed location is data offset but no so important
		dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
		values = dataStream.readDoubles(length);
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffDoubleType(getTag());
	}

	/**
	 * Copies the array so the copy does not share storage with this tag.
	 */
	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffDoubleType) target).values = ArrayOps.cloneDoubles(values);
		super.copyTagTo(target);
	}

	/**
	 * Always throws, because an 8-byte element cannot fit the 4-byte inline field.
	 */
	@Override
	protected void writeElements(StreamSource dataStream) {
		throw new NotImplementedException2("The tag value cannot fit 4 bytes.");
	}
}
