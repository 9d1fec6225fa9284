package com.belvovio.signature.internal.tiff.datatypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffDataType2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.codec.core.imaging.internal.streams.StreamSource;
import com.belvovio.signature.internal.codec.core.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ArrayOps;

/**
 * Represents the unsigned short array value for the tiff tag.
 */
public final class TiffShortType2 extends ArrayValue {
	/**
	 * Unsigned 16-bit values are held in int so the full range up to 65535 fits. The array is
	 * stored and returned by reference.
	 */
	private int[] values;

	public TiffShortType2(int tag) {
		super(tag);
	}

	/**
	 * Gets the short array.
	 */
	public int[] getValues() {
		return values;
	}

	/**
	 * Sets the short array.
	 */
	public void setValues(int[] value) {
		values = value;
	}

	/**
	 * Gets the size of one element in bytes.
	 */
	@Override
	public long getElementSize() {
		return 2;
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
		// TIFF type code 3 is SHORT, with 2 bytes per element, so at most two values fit inline.
		return 3;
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
		if (value != null && !TypeHelper.isInstance(value, int[].class)) {
			throw new ArgumentException2("Only ushort array is supported.");
		}

		values = TypeHelper.cast(value, int[].class);
	}

	/**
	 * Writes out of line only for more than two values and returns their byte count, e.g. 5 shorts
	 * return 10. Otherwise it writes nothing and returns 0.
	 */
	@Override
	public long readSize(StreamSource dataStream) {
		if (dataStream == null) {
			throw new ArgumentNullException2("dataStream");
		}

		long size = 0;
		if ((values != null) && (values.length > 2)) {
			// write data separately if it does not fit to 4 bytes
			dataStream.writeShorts(values);
			size = TypeHelper.convert(TypeHelper.convert(TypeHelper.convert(values.length, 9), 10) * 2L, 10);
		}

		return size;
	}

	/**
	 * Up to two values are read straight from the inline field. Longer arrays are read at the data
	 * offset.
	 */
	@Override
	protected void readValues(StreamSource dataStream, long length) {
		if ((TypeHelper.convert(length, 10) <= 2)) {
			values = dataStream.readShorts(length);
		} else {
			// this data does not fit into 4 bytes, the readed location is data offset but no so important
			dataStream.seek(TypeHelper.convertOffset(Long.valueOf(dataStream.getPosition()), 10), 0);
			values = dataStream.readShorts(length);
		}
	}

	@Override
	protected TiffDataType2 createEmpty() {
		return new TiffShortType2(getTag());
	}

	/**
	 * Copies the array so the copy does not share storage with this tag.
	 */
	@Override
	protected void copyTagTo(TiffDataType2 target) {
		((TiffShortType2) target).values = ArrayOps.cloneInts(values);
		super.copyTagTo(target);
	}

	/**
	 * Expects at most two values and pads the 4-byte field with zeros, e.g. one short gives 2
	 * value bytes and 2 padding bytes.
	 */
	@Override
	protected void writeElements(StreamSource dataStream) {
		dataStream.writeShorts(values);
		dataStream.writeBytes(new byte[4 - (values.length * 2)]);
	}
}
