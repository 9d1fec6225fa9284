package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.core.imaging.lib.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Represents the object holding the raw data of the Jpeg segment.
 */
public class App13Segment
{
	
	/**
	 * The payload data for this segment.
	 */
	private byte[] payload;

	/**
	 * Gets the payload data for this segment.
	 * @return The byte array.
	 */
	public final byte[] getPayload()
	{
		return payload;
	}
	
	/**
	 * Sets the payload data for this segment.
	 * @param value The byte array.
	 */
	public final void setPayload(byte[] value)
	{
		payload = value;
	}

	/**
	 * Reads the application segment data.
	 * @param reader The Jpeg stream reader source.
	 * @return The Jpeg app segment.
	 */
	public static App13Segment readAppSegment(JpegStreamReader reader)
	{
		App13Segment segment = new App13Segment();

		int[] length = new int[] { 0 };
        reader.readUInt16(length);
		// The length counts its own 2 bytes, so a value below 2 is rejected. A length of exactly 2
		// gives an empty payload.
		if (length[0] < 2)
		{
			throw new FrameworkException(StringFormatter.EMPTY, new ImageLoadException("Corrupted Jpeg segment length. Cannot load image."));
		}
		segment.payload = new byte[length[0] - 2];
		// Reads exactly the payload that follows the length field.
		reader.readBytes(segment.getPayload(), 0, segment.getPayload().length);
		return segment;
	}

	/**
	 * Writes the Jpeg segment to an output stream.
	 * @param dataStream The output stream.
	 */
	public final void write(Stream dataStream)
	{
		// Marker, length and payload must be written in this order to form the segment.
		writeMarker(dataStream);
		writeLength(dataStream);
		writePayload(dataStream);
	}

	/**
	 * Writes the Jpeg APP13 segment marker to an output stream.
	 * @param dataStream The output stream.
	 */
	private static void writeMarker(Stream dataStream)
	{
		dataStream.writeByte((byte)0xFF);
		dataStream.writeByte((byte)0xED);
	}

	/**
	 * Writes the Jpeg segment payload length to an output stream.
	 * @param dataStream The output stream.
	 */
	private void writeLength(Stream dataStream)
	{
		// Adds back the 2 length bytes. A payload longer than 65533 bytes wraps under the 16-bit
		// mask.
		writeShort(dataStream, (getPayload().length + 2) & 0xFFFF);
	}
	
	/**
	 * Writes the short value to an output stream.
	 * @param dataStream The output stream.
	 * @param value The int to write as short.
	 */
	private static void writeShort(Stream dataStream, int value)
	{
		byte[] data = BitConverter2.getBytes(value);
		// JPEG segment lengths are big-endian; element 1 of the converted bytes is written ahead
		// of element 0.
		dataStream.writeByte(data[1]);
		dataStream.writeByte(data[0]);
	}

	/**
	 * Writes the payload to an output stream.
	 * @param dataStream The output stream.
	 */
	private void writePayload(Stream dataStream)
	{
		dataStream.write(getPayload(), 0, getPayload().length);
	}
}
