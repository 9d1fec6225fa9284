/*
 * Parses little-endian metafile structures from a BinaryReader wrapped around a BaseStream.
 * readHeader first tests for the placeable key, rewinding 4 bytes when it is absent, then fills
 * the standard header fields. The scalar readers share one 4-byte scratch buffer, while the array
 * readers call checkAvailable before allocating so that a count larger than the remaining stream
 * is rejected. A handle table is rebuilt by reset and used by allocateHandle and releaseHandle;
 * allocateHandle depends on reset having created it.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codepage.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handles.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class WmfReader
{

	private final BinaryReader stream;

	/**
	 * Scratch buffer reused by every scalar read, so each value is decoded before the next read
	 * overwrites it.
	 */
	private final byte[] reserved = new byte[4];

	private AttributeInfo handles;

	/**
	 * Next never-used handle number, handed out only when the table offers no released one.
	 */
	private int nextHandle;

	/**
	 * Stored and returned only; no read in this class moves it.
	 */
	private long offset;

	public long getPosition()
	{
		return stream.getPosition();
	}

	public WmfReader(BaseStream stream)
	{
		this.stream = new BinaryReader(stream);
	}

	public BinaryReader getStream()
	{
		return stream;
	}

	public long getOffset()
	{
		return offset;
	}

	public void setOffset(long value)
	{
		offset = value;
	}

	/**
	 * Returns false without reading when the stream is shorter than 9 bytes. A null header is
	 * replaced by a local one and the trailing steps are skipped; with a caller's header, a file
	 * type of 0 consumes one extra 16-bit value and the placeable size is derived from the
	 * bounding box.
	 */
	public final boolean readHeader(WmfFileHeader header, boolean force)
	{
		boolean removeOffset = false;
		if (stream.getLength() < 9) // minimum valid
		{
			return false;
		}

		if (header == null)
		{
			header = new WmfFileHeader();
			removeOffset = true;
		}

		long typeOrId = readUInt32();
		if (typeOrId == 2596720087L) // placeable metafile key
		{
			header.setHasPlaceableHeader(true);
			header.getPlaceableHeader().setHandle(readUInt16());

			// save bounding box
			header.getPlaceableHeader().setBoundingBox(readRectangle16());
			header.getPlaceableHeader().setScaleNumerator(readUInt16());
			header.getPlaceableHeader().setReserved(readInt32());
			header.getPlaceableHeader().setChecksum(readUInt16());
		}
		else
		{
			// Without the key, the 4 bytes belong to the standard header, so the position moves
			// back before it is parsed.
			stream.seek(-4, 1);
		}

		header.setFileType(readInt16());
		header.setHeaderSize(readInt16());
		header.setVersion(readInt16());
		header.setFileSize(readUInt32());
		header.setObjectCount(readUInt16());
		header.setMaxRecordSize(readUInt32());
		header.setReserved(readInt16());

		boolean result = header.isValid(force);

		if (!removeOffset)
		{
			if (header.getFileType() == 0)
			{
				readInt16();
			}

			Rectangle bbx = header.getPlaceableHeader().getBoundingBox();
			header.getPlaceableHeader()
					.setSize(new Size(MathUtils.convert(bbx.getWidth()), MathUtils.convert(bbx.getHeight())));
		}

		return result;
	}

	/**
	 * Adds an unsigned 32-bit value followed by a signed 16-bit value, 6 bytes in all.
	 */
	public IntPair readIntPair()
	{
		IntPair intPair = new IntPair();
		intPair.add(readUInt32());
		intPair.add(readInt16());

		return intPair;
	}

	public int readUInt16()
	{
		byte[] bytes = reserved;
		stream.read(bytes, 0, 2);
		// Low byte first: bytes 34 12 give 0x1234.
		return (bytes[1] & 0xff) << 8 | (bytes[0] & 0xff);
	}

	public long readUInt32()
	{
		byte[] bytes = reserved;
		stream.read(bytes, 0, bytes.length);
		// The 0xFF long masks keep the value unsigned; bytes FF FF FF FF give 4294967295, not -1.
		return (((bytes[3] & 0xFFL) << 24) | ((bytes[2] & 0xFFL) << 16) | ((bytes[1] & 0xFFL) << 8)
				| ((bytes[0] & 0xFFL) << 0)) & 0xFFFFFFFFL;
	}

	public short readInt16()
	{
		byte[] bytes = reserved;
		stream.read(bytes, 0, 2);
		return (short)((bytes[1] & 0xff) << 8 | (bytes[0] & 0xff));
	}

	public short[] readInt16Array(int count)
	{
		// Widened to long so that a large count cannot overflow the bound check.
		checkAvailable((long) count * 2);
		byte[] bytes = new byte[count * 2];
		stream.read(bytes, 0, bytes.length);

		short[] values = new short[count];
		for (int i = 0; i < count; i++)
		{
			values[i] = (short) ((bytes[(i * 2) + 1] & 0xff) << 8 | (bytes[i * 2] & 0xff));
		}

		return values;
	}

	public int readInt32()
	{
		byte[] bytes = reserved;
		stream.read(bytes, 0, bytes.length);
		return ((bytes[3] & 0xff) << 24 | (bytes[2] & 0xff) << 16 | (bytes[1] & 0xff) << 8 | (bytes[0] & 0xff));
	}

	public int[] readInt32Array(int count)
	{
		checkAvailable((long) count * 4);
		byte[] bytes = new byte[count * 4];
		stream.read(bytes, 0, bytes.length);

		int[] values = new int[count];
		for (int i = 0; i < count; i++)
		{
			values[i] = (bytes[(i * 4) + 3] & 0xff) << 24 | (bytes[(i * 4) + 2] & 0xff) << 16
					| (bytes[(i * 4) + 1] & 0xff) << 8 | (bytes[i * 4] & 0xff);
		}

		return values;
	}

	/**
	 * An odd maxLength is read as one byte longer to keep 2-byte alignment; for example, 5 reads 6
	 * bytes, stores the sixth in writeHeight[0] and decodes only the first 5. An even length
	 * leaves writeHeight[0] at 0.
	 */
	public String readCodePageString(int maxLength, byte[] writeHeight)
	{
		int len = maxLength;
		if (maxLength % 2 > 0)
		{
			len++;
		}

		checkAvailable(len);
		byte[] bytes = new byte[len];
		stream.read(bytes, 0, len);

		writeHeight[0] = 0;
		if (len > maxLength)
		{
			writeHeight[0] = bytes[maxLength];
		}

		return CodePageEncoding.get(1250).getString(bytes, 0, maxLength);
	}

	/**
	 * Reads 2 bytes at a time and stops after a zero pair, so a terminated string leaves the rest
	 * of maxBytes unread; i ends at the terminator's offset. With an odd maxBytes such as 7, the
	 * loop covers at most 6 bytes and one further byte is then consumed.
	 */
	public String readUnicodeString(int maxBytes)
	{
		checkAvailable(maxBytes);
		byte[] bytes = new byte[maxBytes];
		int i = 0;
		for (; i + 1 < maxBytes; i += 2)
		{
			stream.read(bytes, i, 2);
			if (bytes[i] == 0 && bytes[i + 1] == 0)
			{
				break;
			}
		}

		if (bytes.length % 2 != 0)
		{
			stream.readByte(); // read aligning byte
		}

		return Encoding.getUnicode().getString(bytes, 0, i);
	}

	/**
	 * Each element is an unsigned 16-bit value, so the availability check uses 2 bytes per
	 * element.
	 */
	public int[] readInt32ArrayByLength(long count)
	{
		if (count < 0 || count > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("Record data exceeds the remaining stream length");
		}

		checkAvailable(count * 2);
		int[] values = new int[(int)count];
		for (int i = 0; i < count; i++)
		{
			values[i] = readUInt16();
		}

		return values;
	}

	public Point readPoint16()
	{
		Point point = new Point();
		// Y is read before X, so the first 16-bit value goes to Y.
		point.setY(readInt16());
		point.setX(readInt16());
		return point;
	}

	public Point readPoint32()
	{
		// Both coordinates are unsigned 16-bit values, 4 bytes in all, passed in stream order.
		return new Point(readUInt16(), readUInt16());
	}

	public Point[] readPoint16Array(int count)
	{
		// Checked up front as 4 bytes per point, two 16-bit values each, before the coordinate
		// array is read.
		checkAvailable((long) count * 4);
		short[] coords = readInt16Array(count * 2);
		Point[] points = new Point[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = new Point(coords[i * 2], coords[(i * 2) + 1]);
		}

		return points;
	}

	public Rectangle readRectangle16()
	{
		short[] coords = readInt16Array(4);
		// The values are taken as two corners: 10, 20, 110, 70 gives a width of 100 and a height
		// of 50.
		return new Rectangle(coords[0], coords[1], coords[2] - coords[0], coords[3] - coords[1]);
	}

	public Rectangle readRectangleFlipped()
	{
		short[] coords = readInt16Array(4);
		short left = coords[0];
		short top = coords[1];
		short right = coords[2];
		short bottom = coords[3];
		// The corner values are passed in reverse order; 10, 20, 110, 70 gives arguments 70, 110,
		// -50, -100.
		return new Rectangle(bottom, right, top - bottom, left - right);
	}

	public byte[] readBytes(int cbDelta)
	{
		checkAvailable(cbDelta);
		byte[] bytes = new byte[cbDelta];
		stream.read(bytes, 0, cbDelta);
		return bytes;
	}

	public byte readByte()
	{
		stream.read(reserved, 0, 1);
		return reserved[0];
	}

	/**
	 * Same packing as readColor, but the fourth byte is returned through writeHeight[0].
	 */
	public int readColorWithFlag(byte[] writeHeight)
	{
		byte[] bytes = reserved;
		stream.read(reserved, 0, 4);
		writeHeight[0] = bytes[3];
		// Alpha is forced to 0xFF and the first three bytes fill bits 16, 8 and 0; bytes 0A 14 1E
		// give 0xFF0A141E.
		return (0xff << 24) | ((bytes[0] & 0xff) << 16) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 0);
	}

	public int readColor()
	{
		byte[] bytes = reserved;
		stream.read(reserved, 0, 4);
		return (0xff << 24) | ((bytes[0] & 0xff) << 16) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 0);
	}

	public int allocateHandle()
	{
		// reuse the smallest released handle if any, else take the next new one
		int len = handles.size();
		int handle = -1;
		// Picks the minimum over the first len entries; -1 marks that no candidate was found yet.
		int[] bitmap = handles.getHandles();
		for (int i = 0; i < len; i++)
		{
			if (bitmap[i] < handle || handle == -1)
			{
				handle = bitmap[i];
			}
		}

		if (handle != -1)
		{
			handles.markUsed(handle);
		}
		else
		{
			handle = nextHandle++;
		}

		return handle;
	}

	public void releaseHandle(int handle)
	{
		handles.release(handle);
	}

	/**
	 * Must run before allocateHandle or releaseHandle, because the handle table is created only
	 * here.
	 */
	public void reset()
	{
		handles = new AttributeInfo();
		nextHandle = 0;
	}

	/**
	 * Rejects negative counts and counts beyond length minus position, so a corrupt count throws
	 * IllegalArgumentException before any buffer is allocated.
	 */
	private void checkAvailable(long byteCount)
	{
		if (byteCount < 0 || byteCount > stream.getLength() - stream.getPosition())
		{
			throw new IllegalArgumentException("Record data exceeds the remaining stream length");
		}
	}

}
