/*
 * Holds a TIFF tag value as unsigned 32-bit integers kept in a Java long array, reported with data
 * type code 4 and an element size of 4 bytes. Reading and writing split on count. A single element
 * lives in the 4-byte inline slot through writeElements and the single-element read. Larger arrays
 * are written out by readSize and read back after a seek. copyTagTo hands each clone its own copy
 * of the array.
 */
package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.streams.StreamSource;
import com.belvovio.signature.internal.codec.core.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps;

/**
 * Represents the unsigned 32-bit integer array value for the tiff tag.
 */
public final class TiffLongType2 extends ArrayValue {
	private long[] values;

	public TiffLongType2(int tag) {
		super(tag);
	}

	/**
	 * Gets the long array.
	 */
	public long[] getValues() {
		return values;
	}

	/**
	 * Sets the long array.
	 */
	public void setValues(long[] value) {
		values = value;
	}

	@Override
	public DotNetArray getArrayObject() {
		return DotNetArray.wrap(values);
	}

	/**
	 * Gets the size of one element in bytes.
	 */
	@Override
	public long getElementSize() {
		return 4;
	}

	/**
	 * Gets the tiff data type code.
	 */
	@Override
	public int getDataType() {
		return 4;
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
		// The check is on long[], so int[] and other array types are refused even when their
		// values would fit.
		if (value != null && !TypeHelper.isInstance(value, long[].class)) {
			throw new ArgumentException2("Only uint array is supported.");
		}

		values = TypeHelper.cast(value, long[].class);
	}

	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		long size = 0;
		if ((values != null) && (values.length > 1)) {
			// write data separately if it does not fit to 4 bytes
			dataStream.writeLongs(values);
			// The byte count is four per element, not eight, because each long carries one 4-byte
			// unsigned value: five elements return 20.
			size = TypeHelper.convert(TypeHelper.convert(TypeHelper.convert(values.length, 9), 10) * 4L, 10);
		}

		return size;
	}

	@Override
	protected void readValues(StreamSource dataStream, long length) {
		if (TypeHelper.convertObject(Long.valueOf(length), 10) == 1) {
			values = dataStream.readLongArray(1);
		} else {
			// Any count other than one, zero included, seeks with origin 0 to the position that
			// convertOffset derives from the current stream position, then reads length elements
			// from there.
			dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
			values = dataStream.readLongs(length);
		}
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffLongType2(getTag());
	}

	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffLongType2) target).values = ArrayOps.cloneLongs(values);
		super.copyTagTo(target);
	}

	@Override
	protected void writeElements(StreamSource dataStream) {
		dataStream.writeLongs(values);
		dataStream.writeBytes(new byte[4 - (values.length * 4)]);
	}
}
