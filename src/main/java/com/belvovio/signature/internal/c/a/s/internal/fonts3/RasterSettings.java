/*
 * Holds a table of fifteen raster settings, stored as a fixed version followed by fourteen 16-bit
 * values. A table created for a font starts from defaults, and one located in a font file gets its
 * values from readPayload. When the table is in memory, readChecksummed writes the values back out
 * in the same order; otherwise output is left to the base entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

public class RasterSettings extends FontTableEntry
{

	/**
	 * Only mode, rowSize, colorDepth, maxValue, minValue, tileSize and pixelCount have accessors;
	 * the other fields change only through the constructors and readPayload.
	 */
	private int mode;
	private int componentDepthLimit;
	private float version;
	private int compositeContourLimit;
	private int pointLimit;
	private int componentElementLimit;
	private int zoneCount;
	private int rowSize;
	private int colorDepth;
	private int maxValue;
	private int minValue;
	private int tileSize;
	private int pixelCount;
	private int compositePointLimit;
	private int contourLimit;

	public final int getMode()
	{
		return this.mode;
	}

	public final void setMode(int value)
	{
		this.mode = value;
	}

	public final int getRowSize()
	{
		return this.rowSize;
	}

	public final void setRowSize(int value)
	{
		this.rowSize = value;
	}

	public final int getColorDepth()
	{
		return this.colorDepth;
	}

	public final void setColorDepth(int value)
	{
		this.colorDepth = value;
	}

	public final int getMaxValue()
	{
		return this.maxValue;
	}

	public final void setMaxValue(int value)
	{
		this.maxValue = value;
	}

	public final int getMinValue()
	{
		return this.minValue;
	}

	public final void setMinValue(int value)
	{
		this.minValue = value;
	}

	public final int getTileSize()
	{
		return this.tileSize;
	}

	public final void setTileSize(int value)
	{
		this.tileSize = value;
	}

	public final int getPixelCount()
	{
		return this.pixelCount;
	}

	public final void setPixelCount(int value)
	{
		this.pixelCount = value;
	}

	/**
	 * These defaults apply to a table created for a font rather than read from a file; mode is not
	 * set here, so it starts at 0.
	 */
	public RasterSettings(FontTables initOwner, TrueTypeFont font) {
		super(initOwner, font);
		this.version = 1;
		this.zoneCount = 2;
		this.contourLimit = 1024;
		this.pointLimit = 4096;
		this.maxValue = 255;
		this.minValue = 255;
		this.pixelCount = 8192;
		this.rowSize = 16;
		this.tileSize = 4096;
		this.colorDepth = 255;
		this.compositePointLimit = 255;
		this.compositeContourLimit = 255;
		this.componentElementLimit = 255;
		this.componentDepthLimit = 30;
	}

	/**
	 * Leaves every setting at 0 until readPayload fills it from the font data.
	 */
	public RasterSettings(Candidate initOwner, long offset, long length, long expectedChecksum) {
		super(initOwner, offset, length, expectedChecksum);
	}

	@Override
	public void readPayload(BigEndianReader reader)
	{
		// The read order here must match the write order in readChecksummed field for field, or
		// values would shift between fields on a round trip.
		reader.seek(this.getLength() & 0xFFFFFFFFL);
		this.version = reader.readFixed();
		this.mode = reader.readUInt16();
		this.pointLimit = reader.readUInt16();
		this.contourLimit = reader.readUInt16();
		this.compositePointLimit = reader.readUInt16();
		this.compositeContourLimit = reader.readUInt16();
		this.zoneCount = reader.readUInt16();
		this.rowSize = reader.readUInt16();
		this.colorDepth = reader.readUInt16();
		this.maxValue = reader.readUInt16();
		this.minValue = reader.readUInt16();
		this.tileSize = reader.readUInt16();
		this.pixelCount = reader.readUInt16();
		this.componentElementLimit = reader.readUInt16();
		this.componentDepthLimit = reader.readUInt16();

		// The base class's payload read is called only after all fifteen values have been
		// consumed.
		super.readPayload(reader);
	}

	@Override
	public void readChecksummed(byte[][] input, long[] inputOffsets, long[] inputLengths)
	{
		// An in-memory table is written from its fields into a fresh buffer, and readPadded then
		// fills the caller's arrays from that buffer; other tables use the base behaviour.
		if (isInMemory())
		{
			MemoryStream2 buffer = new MemoryStream2();
			try
			{
				BinaryWriter2 writer = new BinaryWriter2(buffer,true);
				try
				{
					writer.writeSingle(this.version);
					writer.writeUInt16(this.mode);
					writer.writeUInt16(this.pointLimit);
					writer.writeUInt16(this.contourLimit);
					writer.writeUInt16(this.compositePointLimit);
					writer.writeUInt16(this.compositeContourLimit);
					writer.writeUInt16(this.zoneCount);
					writer.writeUInt16(this.rowSize);
					writer.writeUInt16(this.colorDepth);
					writer.writeUInt16(this.maxValue);
					writer.writeUInt16(this.minValue);
					writer.writeUInt16(this.tileSize);
					writer.writeUInt16(this.pixelCount);
					writer.writeUInt16(this.componentElementLimit);
					writer.writeUInt16(this.componentDepthLimit);

					// readPadded is called after all fifteen values are written, so everything
					// above is included in what it copies.
					readPadded(writer,buffer,input,inputOffsets, inputLengths);
				}
				finally
				{
					// The writer is disposed before the buffer because its finally block is nested
					// inside the buffer's.
					if (writer != null)
					{
						writer.dispose();
					}
				}
			}
			finally
			{
				if (buffer != null)
				{
					buffer.dispose();
				}
			}
		}
		else
		{
			super.readChecksummed(input,inputOffsets,inputLengths);
		}
	}
}
