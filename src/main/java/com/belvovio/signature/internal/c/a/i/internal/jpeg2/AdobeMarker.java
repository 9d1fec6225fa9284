/*
 * Reads and writes the Adobe application segment of a JPEG stream. The segment has a 12-byte
 * payload: the ASCII tag Adobe, then big-endian 16-bit version, flags0 and flags1 values, then a
 * one-byte transform. read parses a segment from a BitReader positioned after the marker bytes,
 * and write emits the marker, the length and the payload to a Stream.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class AdobeMarker
{
	private int flags0;
	private int flags1;
	private byte transform;
	private int version;
	
	public int getFlags0()
	{
		return flags0;
	}
	
	public void setFlags0(int value)
	{
		flags0 = value;
	}
	
	public int getFlags1()
	{
		return flags1;
	}
	
	public void setFlags1(int value)
	{
		flags1 = value;
	}
	
	public byte getTransform()
	{
		return transform;
	}
	
	public void setTransform(byte value)
	{
		transform = value;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int value)
	{
		version = value;
	}
	
	/**
	 * Expects the reader just past the marker. The 16-bit length counts its own two bytes, so
	 * length - 2 payload bytes are read and consumed even when the payload is not an Adobe tag.
	 * Returns null for a length below 2, a payload shorter than 12 bytes, or a payload not
	 * starting with Adobe. Example: bytes 0x00 0x65 at payload offsets 5–6 give version 101.
	 */
	public static AdobeMarker read(final BitReader reader)
	{
		AdobeMarker marker = null;
		int[]refInt0 = new int[1];
		reader.readUInt16(refInt0);
		int length = refInt0[0];
		if (length < 2)
		{
			return null;
		}
	
		byte[] data = new byte[length - 2];
		reader.readBytes(data, data.length);
		if (data.length >= 12 && (0xFF & data[0]) == 'A' && (0xFF & data[1]) == 'd' && (0xFF & data[2]) == 'o' && (0xFF & data[3]) == 'b' && (0xFF & data[4]) == 'e')
		{
			marker = new AdobeMarker();
			marker.setVersion(((0xFF & data[5]) << 8) + (0xFF & data[6]));
			marker.setFlags0(((0xFF & data[7]) << 8) + (0xFF & data[8]));
			marker.setFlags1(((0xFF & data[9]) << 8) + (0xFF & data[10]));
			marker.setTransform(data[11]);
		}
	
		return marker;
	}
	
	/**
	 * Writes 16 bytes: the 0xFFEE marker, length 14 (two length bytes plus the 12-byte payload),
	 * and the payload. Only the low 16 bits of version, flags0 and flags1 are kept, high byte
	 * first.
	 */
	public static void write(final Stream stream, final AdobeMarker marker)
	{
		stream.writeByte((byte)0xFF);
		stream.writeByte((byte)0xEE);
	
		stream.writeByte((byte)0x00);
		stream.writeByte((byte)14);
	
		byte[] data = new byte[12];
		data[0] = (byte)'A';
		data[1] = (byte)'d';
		data[2] = (byte)'o';
		data[3] = (byte)'b';
		data[4] = (byte)'e';
	
		data[5] = (byte)(marker.version >> 8);
		data[6] = (byte)(marker.version & 0xFF);
		data[7] = (byte)(marker.flags0 >> 8);
		data[8] = (byte)(marker.flags0 & 0xFF);
		data[9] = (byte)(marker.flags1 >> 8);
		data[10] = (byte)(marker.flags1 & 0xFF);
		data[11] = (byte)(marker.transform);
	
		stream.write(data, 0, data.length);
	}
}
