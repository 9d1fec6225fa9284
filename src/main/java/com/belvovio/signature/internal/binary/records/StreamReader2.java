/*
 * Decodes little-endian values from a StreamSlice over the ColorSpace2's input stream: integers,
 * shorts, strings, points, rectangles and colours, plus the image header and record headers. Most
 * bulk reads first check that enough bytes remain and throw InvalidChecksumException if not.
 * Scalar reads share one four-byte buffer and copy the value out before returning. The reader also
 * hands out small integer ids, reusing the lowest released one, and keeps a marked position that
 * RecordReader uses to measure how far a record's read got.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.imaging.core.drawing.errors.InvalidChecksumException;
import com.belvovio.signature.internal.imaging.core.drawing.formats.collections.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ScaleTransform;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.cad.core.api.common.helpers.ValueFactory;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class StreamReader2 {
	// region Fields
	private final StreamSlice stream;
	/**
	 * Null until resetIds runs, so resetIds must precede allocateId and releaseId.
	 */
	private IndexedColorList freeIds;
	private int nextId;
	/**
	 * Scratch space for scalar reads and readByte; its length of 4 also sets the byte count for
	 * readInt and readUnsignedInt.
	 */
	private byte[] buffer = new byte[4];
	private long markedPosition;
	// endregion

	// region Constructor
	public StreamReader2(ColorSpace2 colorSpace)
	{
		this.stream = new StreamSlice(colorSpace.toInputStream());
	}
	// endregion

	// region Properties
	public long getPosition(){
		return this.stream.getPosition();
	}
	public StreamSlice getStream(){
		return this.stream;
	}
	public long getMarkedPosition(){ return this.markedPosition; }
	public void setMarkedPosition(long value)
	{
		this.markedPosition = value;
	}
	// endregion

	// region Methods
	public boolean readHeader(DocumentHeader h, boolean checkChecksum)
	{
		boolean read = false;

		// Fewer than nine bytes cannot hold a header, so the method returns false without reading.
		if (this.stream.getLength() < 9L)
		{
			return false;
		}

		// With a null argument, a local header is filled and validated and only the result is
		// returned; the version-0 extra short and the target size steps are skipped.
		if (h == null)
		{
			h = new DocumentHeader();
			read = true;
		}

		// The first four bytes decide between the placeable layout and a plain header.
		long magic = this.readUnsignedInt();
		ScaleTransform info = h.getPageInfo();
		// Placeable metafile key
		if (magic == 2596720087L)
		{
			// Read placeable metafile header
			h.setValid(true);
			info.setOriginY(this.readUnsignedShort());
			info.setSourceRect(this.readRectangle());
			info.setScaleDenominator(this.readUnsignedShort());
			info.setScaleNumerator(this.readInt());
			info.setOriginX(this.readUnsignedShort());
		}
		else
		{
			// No placeable header: step back to the start of the key (origin 1 = current position)
			this.stream.seek(-4L, 1);
		}

		// Read WMF header
		h.setVersion(this.readShort());
		h.setUnitMode(this.readShort());
		h.setScale(this.readShort());
		h.setLength(this.readUnsignedInt());
		h.setReserved(this.readUnsignedShort());
		h.setOffset(this.readUnsignedInt());
		h.setChecksum(this.readShort());
		// checkChecksum is passed through unchanged; RecordReader passes false.
		boolean result3 = h.validate(checkChecksum);
		if (!read)
		{
			// Version 0 headers are followed by one more short
			if (h.getVersion() == 0)
			{
				this.readShort();
			}

			// Compute width and height
			Rectangle2 imageRect = h.getPageInfo().getSourceRect();
			// Absolute values keep the target size positive even when the source rectangle has a
			// negative extent, so width -50 gives 50.
			h.getPageInfo().setTargetSize(new Size2(MathHelper.abs(imageRect.getWidth()), MathHelper.abs(imageRect.getHeight())));
		}
		return result3;
	}

	public OffsetHeader readRecordHeader()
	{
		// Six bytes: an unsigned 32-bit offset, then a signed 16-bit flags field.
		OffsetHeader result = new OffsetHeader();
		result.setOffset(this.readUnsignedInt());
		result.setFlags(this.readShort());
		return result;
	}

	public int readUnsignedShort()
	{
		byte[] bytes = this.buffer;
		this.stream.read(bytes, 0, 2);
		// Bytes FF FF give 65535 here but -1 from readShort.
		return ((int)(bytes[1] & 0xff)) << 8 | (int)(bytes[0] & 0xff);
	}

	public long readUnsignedInt()
	{
		byte[] bytes = this.buffer;
		this.stream.read(bytes, 0, bytes.length);
		// bytes[0] is least significant: 01 00 00 00 gives 1, and FF FF FF FF gives 4294967295
		// rather than the -1 readInt returns.
		return 0xFFFFFFFFL & ((long)(bytes[3] & 0xffL)) << 24 | ((long)(bytes[2] & 0xffL)) << 16 | ((long)(bytes[1] & 0xffL)) << 8 | (long)(bytes[0] & 0xffL);
	}

	public short readShort()
	{
		byte[] bytes = this.buffer;
		this.stream.read(bytes, 0, 2);
		return (short)(((int)(bytes[1] & 0xff)) << 8 | (int)(bytes[0] & 0xff));
	}

	public short[] readShorts(int amount)
	{
		// Checking the whole span first means a too-large amount throws before any bytes are
		// consumed.
		this.ensureAvailable(2L * amount);
		byte[] bytes = new byte[2 * amount];
		this.stream.read(bytes, 0, bytes.length);
		short[] result = new short[amount];
		for (int i = 0; i < amount; i++)
		{
			result[i] = (short)(((bytes[i * 2 + 1] & 0xff)) << 8 | (bytes[i * 2] & 0xffL));
		}

		return result;
	}

	public int readInt()
	{
		byte[] bytes = this.buffer;
		this.stream.read(bytes, 0, bytes.length);
		return ((int)(bytes[3] & 0xff)) << 24 | ((int)(bytes[2] & 0xff)) << 16 | ((int)(bytes[1] & 0xff)) << 8 | (int)(bytes[0] & 0xff);
	}

	public int[] readInts(int amount)
	{
		this.ensureAvailable(4L * amount);
		byte[] bytes = new byte[4 * amount];
		this.stream.read(bytes, 0, bytes.length);
		int[] result = new int[amount];
		for (int i = 0; i < amount; i++)
		{
			result[i] = ((bytes[i * 4 + 3] & 0xff)) << 24 | ((bytes[i * 4 + 2] & 0xff)) << 16 | ((bytes[i * 4 + 1] & 0xff)) << 8 | (bytes[i * 4] & 0xff);
		}

		return result;
	}

	public String readCodepageString(int count, byte[] extraNullByte)
	{
		this.ensureAvailable(count);
		int newCount = count;
		// An odd count is padded to even: count 5 reads 6 bytes, decodes the first 5 and stores
		// byte 5 in extraNullByte[0]; an even count stores 0.
		if ((count % 2) > 0)
		{
			newCount = count + 1;
		}

		byte[] chars = new byte[newCount];
		this.stream.read(chars, 0, chars.length);
		// Read extra null byte from the stream
		extraNullByte[0] = chars.length > count ? chars[count] : (byte)0;
		return ValueFactory.ofIndex(1250).decode(chars, 0, count);
	}

	public String readNullTerminatedString(int maxLength)
	{
		byte[] bytes = new byte[maxLength];
		int i = 0;
		// Bytes are read one at a time, stopping at the first zero, so i counts the characters
		// before the terminator, or equals maxLength when none is found.
		for (; i < maxLength; i++)
		{
			this.stream.read(bytes, i, 1);
			if (bytes[i] == 0)
			{
				break;
			}
		}

		// Read aligning character
		if ((bytes.length % 2) != 0)
		{
			this.stream.readByte();
		}

		return AsciiEncoding.getInstance().decode((bytes), 0, i);
	}

	public int[] readUnsignedShorts(long length)
	{
		// The range check keeps the int cast and the array size below valid.
		if (length < 0 || length > Integer.MAX_VALUE)
		{
			throw new InvalidChecksumException("Record data exceeds the stream length");
		}
		this.ensureAvailable(2L * length);
		int[] array = new int[(int)length];
		for (int i = 0; i < length; i++)
		{
			array[i] = this.readUnsignedShort();
		}
		return array;
	}

	public Point2 readPointYX()
	{
		Point2 pointF = new Point2();
		// Y is read before x, the reverse of readPoint.
		pointF.setY(this.readShort());
		pointF.setX(this.readShort());
		return pointF;
	}

	public Point2 readPoint()
	{
		// Arguments are evaluated left to right, so x is read first; both are unsigned.
		return new Point2(this.readUnsignedShort(), this.readUnsignedShort());
	}

	public Point2[] readShortPoints(int count)
	{
		this.ensureAvailable(4L * count);
		short[] array = this.readShorts(count * 2);
		Point2[] points = new Point2[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = new Point2(array[i * 2], array[i * 2 + 1]);
		}
		return points;
	}

	public Rectangle2 readRectangle()
	{
		short[] data = this.readShorts(4);
		// Shorts 10, 20, 110, 70 give location (10, 20) with width 100 and height 50.
		return new Rectangle2(data[0], data[1], data[2] - data[0], data[3] - data[1]);
	}

	public Rectangle2 readFlippedRectangle()
	{
		short[] data = this.readShorts(4);
		// Shorts are taken in reverse: 0, 0, 50, 100 gives location (100, 50) with width -100 and
		// height -50.
		return new Rectangle2(
				data[3], data[2],
				data[1] - data[3], data[0] - data[2]);
	}

	public byte[] readBytes(int count)
	{
		this.ensureAvailable(count);
		byte[] buffer = new byte[count];
		this.stream.read(buffer, 0, count);
		return buffer;
	}

	public byte readByte()
	{
		this.stream.read(this.buffer, 0, 1);
		return (byte)this.buffer[0];
	}

	public int readArgb(byte initialAlpha[])
	{
		byte[] bytes = buffer;
		this.stream.read(buffer, 0, 4);
		initialAlpha[0] = bytes[3];
		// Alpha is forced to 0xFF and the fourth byte goes to initialAlpha[0]: bytes 12 34 56 78
		// give 0xFF123456 and 0x78.
		return 0xff000000
				| ((int)(bytes[0] & 0xff) << 16)
				| ((int)(bytes[1] & 0xff) << 8)
				| (int)(bytes[2] & 0xff);
	}

	public int readRgb()
	{
		byte[] bytes = buffer;
		this.stream.read(this.buffer, 0, 4);
		// Same packing as readArgb, but the fourth byte is read and discarded.
		return 0xff000000
				| ((int)(bytes[0] & 0xff) << 16)
				| ((int)(bytes[1] & 0xff) << 8)
				| (int)(bytes[2] & 0xff);
	}

	public int allocateId()
	{
		int minumumFree = -1;
		int[] internalFreeIds = freeIds.getIds();
		int freeIdCount = freeIds.getCount();
		// Scans for the smallest free id: free ids {3, 1} return 1 and remove it, while an empty
		// list returns nextId and advances it.
		for (int i = 0; i < freeIdCount; i++)
		{
			if (internalFreeIds[i] < minumumFree || minumumFree == -1)
			{
				minumumFree = internalFreeIds[i];
			}
		}

		if (minumumFree != -1)
		{
			freeIds.remove(minumumFree);
		}
		else
		{
			minumumFree = nextId++;
		}

		return minumumFree;
	}

	public void releaseId(int id)
	{
		freeIds.add(id);
	}

	public void resetIds()
	{
		this.freeIds = new IndexedColorList();
		this.nextId = 0;
	}

	private void ensureAvailable(long byteCount)
	{
		// Remaining bytes are length minus position; a negative count also throws.
		if (byteCount < 0 || byteCount > this.stream.getLength() - this.stream.getPosition())
		{
			throw new InvalidChecksumException("Record data exceeds the stream length");
		}
	}
	// endregion
}
