package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.streams.StreamSource;
import com.belvovio.signature.internal.codec.core.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps;

/**
 * Represents the byte array value for the tiff tag.
 */
public final class TiffByteType2 extends ArrayValue {
	/**
	 * Stored and returned by reference, never copied by the accessors.
	 */
	private byte[] values;

	public TiffByteType2(int tag) {
		super(tag);
	}

	/**
	 * Gets the byte array.
	 */
	public byte[] getValues() {
		return values;
	}

	/**
	 * Sets the byte array.
	 */
	public void setValues(byte[] value) {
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
		return 1;
	}

	/**
	 * Gets the tiff data type code.
	 */
	@Override
	public int getDataType() {
		// TIFF type code 1 is BYTE, so up to four values fit the inline field.
		return 1;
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
		if (value != null && !TypeHelper.isInstance(value, byte[].class)) {
			throw new ArgumentException2("Only byte array is supported.");
		}

		values = TypeHelper.cast(value, byte[].class);
	}

	/**
	 * Writes out of line only for more than four bytes and returns their count, e.g. 6 bytes
	 * return 6. Shorter arrays write nothing and return 0.
	 */
	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		long size = 0;
		if ((values != null) && (values.length > 4)) {
			// write data separately if it does not fit to 4 bytes
			dataStream.writeBytes(values);
			size = TypeHelper.convert(values.length, 9);
		}

		return size;
	}

	/**
	 * Counts up to four are read from the inline field into an array of exactly that length.
	 * Larger counts are read at the data offset.
	 */
	@Override
	protected void readValues(StreamSource dataStream, long length) {
		if ((TypeHelper.convert(length, 10) <= 4)) {
			values = new byte[(int) TypeHelper.convert(length, 10)];
			dataStream.readBytesInto(values);
		} else {
			// this data does not fit into 4 bytes, the readed location is data offset but no so important
			dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
			values = dataStream.readBytes(length);
		}
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffByteType2(getTag());
	}

	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffByteType2) target).values = ArrayOps.cloneBytes(values);
		super.copyTagTo(target);
	}

	/**
	 * Expects at most four values and zero-pads to 4 bytes, e.g. 3 values get one padding byte.
	 */
	@Override
	protected void writeElements(StreamSource dataStream) {
		dataStream.writeBytes(values);
		dataStream.writeBytes(new byte[4 - values.length]);
	}
}
