package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Base for TIFF entries holding an array of fixed-size elements. A value of 4 bytes or less is
 * stored inline in the entry's 4-byte value field; a larger one is stored elsewhere and the field
 * holds its offset.
 */
public abstract class ArrayValue extends TiffDataType2 {
	/**
	 * Gets the size of one instance of the value in bytes.
	 *
	 * @return System.Int64.
	 */
	public abstract long getElementSize();

	/**
	 * Gets array of values.
	 *
	 * @return System.Array.
	 */
	public abstract SystemArray getArray();

	/**
	 * Gets the number of instances of the value.
	 *
	 * @return System.Int64.
	 */

	@Override
	public final long getCount() {
		// A null array counts as 0 elements; the length is masked to an unsigned 32-bit count.
		long count = 0L;
        if (getArray() != null) {
            count = getArray().getLongLength() & 0xffffffffL;
        }
		return count;
	}

	/**
	 * Gets IFD field size of the tag in bytes.
	 *
	 * @return System.Int64.
	 */

	@Override
	public final long getByteSize() {
		// The product is kept to 32 bits. A result of 4 or less fits inline and reports 0, meaning
		// no separate data area: 3 shorts give 6, but 2 shorts give 4 and so 0.
		long size = (getElementSize() & 0xffffffffL) * ((getCount() & 0xffffffffL)) & 0xffffffffL;
        if ((size & 0xffffffffL) <= 4) {
            size = 0;
        }
		return size;
	}

	protected ArrayValue(int tag)
	{
		super(tag);
	}

	@Override
	protected final void writeValue(ByteBufferWriter writer, long offset)
	{
        // A non-zero byte size means the data lives out of line, so the field only carries its
        // offset.
        if ((getByteSize() & 0xffffffffL) > 0) {
            writer.writeUnsignedInt(offset & 0xffffffffL);
        }
		else if (getArray() == null) {
			// With no array there is nothing to inline, so 0 is written in place of the value.
			writer.write(0);
        }
		else {
            // Reached only when the data fits in 4 bytes, so writeBody may rely on that.
            writeBody(writer);
        }
	}

	protected abstract void writeBody(ByteBufferWriter writer);
}
