package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.ImageLoadException;

/**
 * Represents the Adobe Jpeg application data segment.
 */
public class AdobeSegment
{
	
	/**
	 * The first Adobe Jpeg flags value.
	 */
	private int flags0;
	
	/**
	 * Gets the first Adobe Jpeg flags value.
	 * @see #setFlags0(int)
	 * @return The flags value.
	 */
	public int getFlags0()
	{
		return flags0;
	}
	
	/**
	 * Sets the first Adobe Jpeg flags value.
	 * @see #getFlags0()
	 * @param value The flags value.
	 */
	public void setFlags0(int value)
	{
		flags0 = value;
	}

	/**
	 * The second Adobe Jpeg flags value.
	 */
	private int flags1;
	
	/**
	 * Gets the second Adobe Jpeg flags value.
	 * @see #setFlags1(int)
	 * @return The flags value.
	 */
	public int getFlags1()
	{
		return flags1;
	}
	
	/**
	 * Sets the second Adobe Jpeg flags value.
	 * @see #getFlags1()
	 * @param value The flags value.
	 */
	public void setFlags1(int value)
	{
		flags1 = value;
	}

	/**
	 * The color transform.
	 */
	private byte transform;
	
	/**
	 * Gets the color transform.
	 * @see #setTransform(byte)
	 * @return The color transform value.
	 */
	public byte getTransform()
	{
		return transform;
	}
	
	/**
	 * Sets the color transform.
	 * @see #getTransform()
	 * @param value The color transform value.
	 */
	public void setTransform(byte value)
	{
		transform = value;
	}

	/**
	 * The Adobe Jpeg version.
	 */
	private int version;
	
	/**
	 * Gets the Adobe Jpeg version.
	 * @see #setVersion(int)
	 * @return The Adobe Jpeg version.
	 */
	public int getVersion()
	{
		return version;
	}
	
	/**
	 * Sets the Adobe Jpeg version.
	 * @see #getVersion()
	 * @param value The Adobe Jpeg version.
	 */
	public void setVersion(int value)
	{
		version = value;
	}

	/**
	 * Reads the Adobe segment from a stream reader.
	 * @param reader The Jpeg stream reader.
	 * @return The data decoded from the Adobe Jpeg segment, or null if the segment is not an Adobe segment.
	 */
	public static AdobeSegment readAdobeSegment(JpegStreamReader reader)
	{
		AdobeSegment segment = new AdobeSegment();

		int[] length = new int[] { 0 };
        reader.readUInt16(length);
		if (length[0] < 2)
		{
			throw new FrameworkException(StringFormatter.EMPTY, new ImageLoadException("Corrupted Jpeg segment length. Cannot load image."));
		}
		byte[] data = new byte[length[0] - 2];
		reader.readBytes(data, 0, data.length);

		// Needs 12 bytes: the 5-byte "Adobe" tag, three 16-bit fields and the transform byte.
		// Shorter or untagged data returns null, but the segment's bytes have already been
		// consumed.
		if (data.length >= 12 && ((int)(data[0] & 0xFF)) == 'A' && ((int)(data[1] & 0xFF)) == 'd' && ((int)(data[2] & 0xFF)) == 'o' && ((int)(data[3] & 0xFF)) == 'b' && ((int)(data[4] & 0xFF)) == 'e')
		{
			// Fields are big-endian. For example, bytes 0x00 0x64 give version 100.
			segment.version = (((int)(data[5] & 0xFF)) << 8) + ((int)(data[6] & 0xFF));
			segment.flags0 = (((int)(data[7] & 0xFF)) << 8) + ((int)(data[8] & 0xFF));
			segment.flags1 = (((int)(data[9] & 0xFF)) << 8) + ((int)(data[10] & 0xFF));
			segment.transform = data[11];
			return segment;
		}

		return null;
	}

	/**
	 * Writes the Adobe segment to an output stream.
	 * @param dataStream The output stream.
	 * @param segment The Adobe segment data.
	 */
	public static void writeAdobeSegment(Stream dataStream, AdobeSegment segment)
	{
		// APP14 marker.
		dataStream.writeByte((byte)0xFF);
		dataStream.writeByte((byte)0xEE);

		// The length field is fixed at 14: the 2 length bytes plus the 12 data bytes below.
		dataStream.writeByte((byte)0x00);
		dataStream.writeByte((byte)14);

		// Each field is written as 16 bits, high byte first. The byte casts drop anything above
		// 0xFFFF.
		byte[] data = new byte[]
		{
			'A', 'd', 'o', 'b', 'e',
			(byte)(segment.version >> 8),
			(byte)(segment.version & 0xFF),
			(byte)(segment.flags0 >> 8),
			(byte)(segment.flags0 & 0xFF),
			(byte)(segment.flags1 >> 8),
			(byte)(segment.flags1 & 0xFF),
			segment.transform
		};

		dataStream.write(data, 0, data.length);
	}
}
