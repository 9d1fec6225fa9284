/*
 * Holds frame parameters and serializes them to an OffsetStream as a fixed 15-byte segment: a
 * two-byte marker, then a length, a single byte 1 and five fields. Each field goes out as a
 * big-endian 16-bit value through writeUint16.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.raster2.OffsetStream;

public class FrameHeader
{

	//region Fields

	private int precision;
	private int lineCount;
	private int samplesPerLine;
	private int componentCount;
	private int restartInterval;

	//endregion

	//region Instance Properties

	public final int getPrecision()
	{
		return precision;
	}
	public final void setPrecision(int value)
	{
		precision = value;
	}
	public final int getLineCount()
	{
		return lineCount;
	}
	public final void setLineCount(int value)
	{
		lineCount = value;
	}
	public final int getSamplesPerLine()
	{
		return samplesPerLine;
	}
	public final void setSamplesPerLine(int value)
	{
		samplesPerLine = value;
	}
	public final int getComponentCount()
	{
		return componentCount;
	}
	public final void setComponentCount(int value)
	{
		componentCount = value;
	}
	public final int getRestartInterval()
	{
		return restartInterval;
	}
	public final void setRestartInterval(int value)
	{
		restartInterval = value;
	}

	//endregion

	//region Methods

	static FrameHeader readHeader(OffsetStream stream)
	{
		throw new NotImplementedException2();
	}

	/**
	 * The field order is fixed (precision, line count, samples per line, component count, restart
	 * interval), and a reader must take the fields in that same order.
	 */
	static void writeHeader(OffsetStream stream, FrameHeader header)
	{
		// marker 0xFFF8, segment length 13
		stream.writeByte((byte) 0xFF);
		stream.writeByte((byte) 0xF8);
		// The length 13 covers its own two bytes, the byte 1 and the five 16-bit fields (2 + 1 +
		// 10); the marker is not counted.
		writeUint16(stream, 13);
		stream.writeByte((byte) 1);
		// Each field is masked to 16 bits, so a value of 70000 is written as 4464.
		writeUint16(stream, header.getPrecision() & 0xffff);
		writeUint16(stream, header.getLineCount() & 0xffff);
		writeUint16(stream, header.getSamplesPerLine() & 0xffff);
		writeUint16(stream, header.getComponentCount() & 0xffff);
		writeUint16(stream, header.getRestartInterval() & 0xffff);
	}

	private static void writeUint16(OffsetStream stream, int value)
	{
		// High byte first: 300 (0x012C) becomes 0x01, then 0x2C.
		stream.writeByte((byte) (((value & 0xffff) >> 8)));
		stream.writeByte((byte) ((0xff & (value & 0xffff))));
	}

    //endregion
 }
