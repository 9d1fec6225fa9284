/*
 * Holds a TIFF tag value as an array of 4-byte floats, reported with data type code 11, and moves
 * it between the object and a StreamSource. A single float fits the 4-byte inline slot, so
 * writeElements writes it and readValues reads it in place. Longer arrays go through readSize,
 * which writes them out separately and returns their byte count, and through readValues, which
 * seeks before reading. copyTagTo gives a clone its own copy of the array.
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
 * Represents the float array value for the tiff tag.
 */
public final class TiffFloatType extends ArrayValue {
	private float[] values;

	public TiffFloatType(int tag) {
		super(tag);
	}

	/**
	 * Gets the float array.
	 */
	public float[] getValues() {
		// Returns the stored array itself, so a caller's changes to its elements reach this tag.
		return values;
	}

	/**
	 * Sets the float array.
	 */
	public void setValues(float[] value) {
		values = value;
	}

	/**
	 * Gets the size of one element in bytes.
	 */
	@Override
	public long getElementSize() {
		return 4;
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
		return 11;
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
		if (value != null && !TypeHelper.isInstance(value, float[].class)) {
			throw new ArgumentException2("Only float array is supported.");
		}

		// A null argument passes the check above and clears the stored array.
		values = TypeHelper.cast(value, float[].class);
	}

	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		long size = 0;
		// Only arrays of two or more floats are written here; null, empty or one-element arrays
		// write nothing and report size 0. Example: three floats write 12 bytes and return 12.
		if ((values != null) && (values.length > 1)) {
			// write data separately if it does not fit to 4 bytes
			dataStream.writeFloats(values);
			size = TypeHelper.convert(TypeHelper.convert(TypeHelper.convert(values.length, 9), 10) * 4L, 10);
		}

		return size;
	}

	@Override
	protected void readValues(StreamSource dataStream, long length) {
		if (TypeHelper.convertObject(Long.valueOf(length), 10) == 1) {
			values = dataStream.readFloatArray(1);
		} else {
			dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
			values = dataStream.readFloats(length);
		}
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffFloatType(getTag());
	}

	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffFloatType) target).values = ArrayOps.cloneFloats(values);
		super.copyTagTo(target);
	}

	@Override
	protected void writeElements(StreamSource dataStream) {
		dataStream.writeFloats(values);
		// Pads the inline slot to 4 bytes: one float needs no padding, and an empty array gets
		// four zero bytes.
		dataStream.writeBytes(new byte[4 - (values.length * 4)]);
	}
}
