package com.belvovio.signature.internal.metafile.io;

import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ImageEncoder;
import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ViewportListener;
import com.belvovio.signature.internal.metafile.attributes.AttributeBase;
import com.belvovio.signature.internal.metafile.attributes.RealPrecision;
import com.belvovio.signature.internal.metafile.numeric.FixedPointConstants;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.core.lib.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.numeric.NumberUtils;
import com.belvovio.signature.internal.stream.ByteListWriter;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.io.InputStream;

/**
 * Listener callbacks append one record's parameter bytes to buffer. writeRecord then sends the
 * header words straight to the stream, followed by the buffered data.
 */
public class MetafileWriter implements ViewportListener, Disposable
{
	private ColorSpace2 stream;
	private ByteListWriter buffer = new ByteListWriter();

	/** Encoding scheme. */
	private final ImageEncoder encoding;
	
	private final ItemList2<Object> objectTable;
	public Collection2<Object> getObjectTable()
	{
		return objectTable;
	}	

	public MetafileWriter(
		InputStream bytes, ImageEncoder enc)
	{
		this(ColorSpace2.fromStream(bytes), enc);
	}

	MetafileWriter(ColorSpace2 target, ImageEncoder image)
	{
		objectTable = new ItemList2<Object>();
		stream = target;
		encoding = image;
	}

	/** Deallocates memory of Metafile writer. */
	@Override
	public final void dispose()
	{
		dispose(true);
		Ignore.release(this);
	}

	/** Deallocates memory of metafile writer. */
	protected void dispose(boolean disposing)
	{
		// Repeat calls return early. Only a call with true clears the stream reference.
		if (disposed)
		{
			return;
		}

		if (disposing)
		{
			stream = null;
		}
		disposed = true;
	}

	/** The current attribute being written to the stream. */
	private AttributeBase currentRecord;

	/** Count of pending bytes. */
	private int pendingBytes = 0;

	/** Flag indicating resources have already been released. */
	private boolean disposed;

	/** Writes the given value as a word.
		@param newScheme Value to write.
	*/
	@Override
	public final void setPageIndex(int newScheme)
	{
		writeWord(newScheme);
	}

	/** Notifies recipient of horizontal scale value.
		@param m Horizontal scale factor.
	*/
	@Override
	public final void setScaleX(double m)
	{
		// The encoder's output format decides the number layout. Floating_32 shares setScaleY's
		// four-byte float path.
		RealPrecision state = encoding.getOutputFormat();
		if (state == RealPrecision.Fixed_32)
		{
			writeFixed32(m);
		}
		else if (state == RealPrecision.Fixed_64)
		{
			writeFixed64(m);
		}
		else if (state == RealPrecision.Floating_32)
		{
			// single-precision float
			setScaleY(m);
		}
		else if (state == RealPrecision.Floating_64)
		{
			writeFloat64(m);
		}
		else
		{
			throw new NotSupportedException3(
				String.format("unsupported RealPrecision %s!",
					
					AttributeBase.lowerCase(state.toString())));
		}
	}

	public final void writeRecord(
		AttributeBase attribute)
	{
		// currentRecord is saved here and restored at the end, so a nested writeRecord leaves the
		// outer record current.
		AttributeBase temp = currentRecord;
		currentRecord = attribute;
		attribute.write(this);
		// The header must come after write(), because its length comes from the buffered parameter
		// bytes. The header words go to the stream ahead of the data.
		writeHeader(attribute);
		// assure data stream has an even number of bytes. Pad with 0's if required
        if (buffer.size() % 2 == 1)
		{
		    // Padding is added after the header, so the header counts the unpadded size. For
		    // example, 5 data bytes give length 5 but put 6 bytes on the stream.
		    buffer.addItem((byte) 0);
		}

            //write contents of element
        buffer.writeTo(stream);
            //clear element contents
            buffer.clear();
		currentRecord = temp;
	}

	/** Appends bytes representing given value to stream.
		@param word Bytes to write.
		Given value is truncated to *2* bytes. Given value is treated as unsigned
		value for their contents ignoring sign.
	*/
	private void writeWord(int word)
	{
		pendingBytes = 0;
		// Big-endian order, high byte first: 0x1234 gives 0x12 then 0x34. Bits above 16 are
		// dropped.
		buffer.addItem((byte) ((word >> 8) & 0xFF));
		buffer.addItem((byte) (word & 0xFF));
	}

	/** Writes numeric value to stream at given position.
		@param word Bytes of value to write.
		@param offset Zero-based offset representing the position to write value.

		Given value is truncated to (2*) bytes. Given value is treated as unsigned
		value for their contents ignoring sign.
	*/
	private void insertWord(int word, int offset)
	{
		pendingBytes = 0;
		// Inserts at offset and shifts the rest of the buffer right by two bytes.
		buffer.insertItem(offset, (byte) ((word >> 8) & 0xFF));
		buffer.insertItem(offset + 1, (byte) (word & 0xFF));
	}

	/** Appends bytes representing given value to stream.
		@param value Value to write.

		Given value is truncated to (4*) bytes. Given value is treated as unsigned
		value for their contents ignoring sign.
	*/
	private void writeInt32(int value)
	{
		pendingBytes = 0;
		buffer.addItem((byte) ((value >> 24) & 0xFF));
		buffer.addItem((byte) ((value >> 16) & 0xFF));
		buffer.addItem((byte) ((value >> 8) & 0xFF));
		buffer.addItem((byte) (value & 0xFF));
	}

	/** Writes the 32-bit fractional part of a fixed point value to stream.
		@param value Value to write.
	*/
	private void writeExponent(int value)
	{
		writeInt32(value);
	}

	/** Writes the 16-bit fractional part of a fixed point value to stream.
		@param value Value to write.
	*/
	private void writeMantissa(int value)
	{
		writeWord(value);
	}

	public final void writeHeader(
		AttributeBase attribute)
	{
		
		// The header word holds the element class from bit 12, the parameter length from bit 5,
		// and the data size capped at 31 in the low 5 bits. For example, class 3, parameter length
		// 2 and 10 bytes give 0x3000 | 0x40 | 0xA = 0x304A.
		long word = (0xFFFFFFFFL & (long) attribute.getElementType().ordinal() << 12) & 0xffFFffFF | (
				0xFFFFFFFFL & (long) attribute.getParameterLength() << 5) & 0xffFFffFF | (0xFFFFFFFFL & ((0xFFFFFFFFL & buffer.size()) >= 31 ? (0xFFFFFFFFL & 31L) : (0xFFFFFFFFL & buffer.size()))) & 0xFFffFFffL;

		// 31 in the low bits marks the long form, where the real length follows in its own word.
		boolean useLongFormat = (0xFFFFFFFFL & buffer.size()) >= 31;
		writeStreamWord((int) word);
		if (useLongFormat)
		{
			int length = buffer.size();
			int offset = 0;
			// long data is split into partitions; continuation markers are inserted into the buffer
			if (length > 32032)
			{
				// 64800 is 0x8000 + 32032 and 64768 is 0x8000 + 32000, matching the chunk sizes
				// consumed. The offset grows by 32002 because each inserted word adds two bytes
				// ahead of the next chunk.
				for (writeStreamWord(64800), length -= 32032, offset += 32032; length > 32000; length -= 32000, offset += 32002)
				{
					insertWord(64768, offset);
				}
				// The last chunk's length has no 0x8000 added. For example, 70000 bytes give 64800
				// on the stream, 64768 inserted at 32032, and 5968 inserted at 64034.
				insertWord(length, offset);
			}
			else
			{
				// Up to 32032 bytes, the length fits in one plain word.
				writeStreamWord((int)(0xFFFFFFFFL & length));
			}
		}
	}

	/** Writes word to data stream.
		@param data Word data to write.
	*/
	private void writeStreamWord(int data)
	{
	    // This bypasses the buffer, so the header words reach the stream before the buffered data.
	    stream.writeByte((byte) (0xFF & (data >> 8)));
	    stream.writeByte((byte) (0xFF & data));
	}

	/** Writes fixed point value to stream.
		@param value Value to write to stream.
	*/
	private void writeFixed32(double value)
	{
		// A negative value with a fraction takes the next lower integer as its whole part. The
		// fraction is scaled by 2^16 into the second word, so 1.5 gives the words 0x0001 and
		// 0x8000.
		int hi = (int) (0xFFFFFFFFL & NumberUtils.toInt(value));
		double fractional = NumberUtils.fraction(value);
		// if value is negative, and fractional part is nonzero, round down
		if ((value < 0) && fractional != 0)
		{
			--hi;
		}
		writeWord(hi);
		writeMantissa(TypeUtils.toInt32(fractional * FixedPointConstants.TWO_POW_16));
	}

	/** Writes fixed point value to stream.
		@param value Value to write to stream.
	*/
	private void writeFixed64(double value)
	{
		// Same rule as writeFixed32, with a 32-bit whole part followed by the fraction scaled by
		// 2^32.
		int hi = (int) (0xFFFFFFFFL & NumberUtils.toInt(value));
		double fractional = NumberUtils.fraction(value);
		// if value is negative, and fractional part is nonzero, round down
		if ((value < 0) && fractional != 0)
		{
			--hi;
		}
		writeInt32(hi);
		writeExponent((int) (long) (fractional * FixedPointConstants.TWO_POW_32));
	}

	/** Notifies recipient of vertical scale value.
		@param m Vertical scale factor.
	*/
	@Override
	public final void setScaleY(double m)
	{
		// Casting to float loses precision. The four bytes are appended in the reverse of
		// floatToBytes' order.
		float m1 = (float) m;
		byte[] bytes32 = BitConverter2.floatToBytes(m1);
		ArrayUtils.reverseInPlace(bytes32);
		buffer.addRange(SystemArray.genericView(
			SystemArray.wrap(bytes32)));
	}

	/** Writes floating point value to stream.
		@param value Value to write to stream.
	*/
	private void writeFloat64(double value)
	{
		// The eight bytes of the double's bits are appended in the reverse of int64ToBytes' order.
		byte[] bytes = BitConverter2.int64ToBytes(BitConverter2.doubleToBits(value));
		ArrayUtils.reverseInPlace(bytes);
		buffer.addRange(SystemArray.genericView(
			SystemArray.wrap(bytes)));
	}
}
