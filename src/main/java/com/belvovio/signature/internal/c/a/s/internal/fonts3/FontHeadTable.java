/*
 * Keeps the fields of a font header table, either with fixed defaults for a font built in memory
 * or as read from a font stream. readPayload reads the fields in a fixed order. For an in-memory
 * table at revision 1, readChecksummed writes them back in that same order, so the two lists must
 * change together. Every other case defers to the base class.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

public class FontHeadTable extends FontTableEntry
{
	private float fontRevision;
	private int flags;

	private float checkSumAdjustment;
	private long created;
	private long modified;
	private long unitsPerEm;
	private com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 xScaleVector = new com.belvovio.signature.internal.c.a.s.ms.System.DateTime2();
	private com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 yScaleVector = new com.belvovio.signature.internal.c.a.s.ms.System.DateTime2();
	private short xMin;
	private short yMin;
	private short xMax;
	private short yMax;

	private int macStyle;
	private int lowestRecPpem;
	private short fontDirectionHint;
	private short indexToLocFormat;
	private short glyphDataFormat;

	public FontHeadTable(FontTables owner, TrueTypeFont sourceFont)
	{
		super(owner, sourceFont);
		// Defaults for a table built in memory: revision 1, an em of 2048 units, and a bounding
		// box from 0,0 up to the em size. Both scale values are set to DateTime2's minimum.
		this.fontRevision = 1.0f;
		this.flags = 0;

		this.checkSumAdjustment = 0.0f;
		this.created = 0;
		this.modified = (long)1594834165L;
		this.unitsPerEm = (long)2048L;
		com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.getMinValue().copyTo(this.xScaleVector);
		com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.getMinValue().copyTo(this.yScaleVector);
		this.xMin = (short)0;
		this.yMin = (short)0;
		// With the default 2048 both maxima become 2048; an em above 32767 would wrap when
		// narrowed to short.
		this.xMax = (short)this.unitsPerEm;
		this.yMax = (short)this.unitsPerEm;

		this.macStyle = 0;
		this.lowestRecPpem = (int)6L;
		this.fontDirectionHint = (short)0;
		this.indexToLocFormat = (short)1;
		this.glyphDataFormat = (short)0;
	}

	public FontHeadTable(TreeNode parentNode, long tag, long length, long offset)
	{
		// Leaves every field at its Java default until readPayload fills it. Because fontRevision
		// starts at 0, readChecksummed defers to the base class for such a table until it is read.
		super(parentNode, tag, length, offset);
	}

	public final int getFlags()
	{
		return this.flags;
	}
	public final void setFlags(int value)
	{
		this.flags = value;
	}

	public final long getUnitsPerEm()
	{
		return this.unitsPerEm;
	}
	public final void setUnitsPerEm(long value)
	{
		this.unitsPerEm = value;
	}
	public final short getXMin()
	{
		return this.xMin;
	}
	public final void setXMin(short value)
	{
		this.xMin = value;
	}
	public final short getYMin()
	{
		return this.yMin;
	}
	public final void setYMin(short value)
	{
		this.yMin = value;
	}
	public final short getXMax()
	{
		return this.xMax;
	}
	public final void setXMax(short value)
	{
		this.xMax = value;
	}
	public final short getYMax()
	{
		return this.yMax;
	}
	public final void setYMax(short value)
	{
		this.yMax = value;
	}

	public final int getMacStyle()
	{
		return this.macStyle;
	}
	public final void setMacStyle(int value)
	{
		this.macStyle = value;
	}

	public final int getLowestRecPpem()
	{
		return this.lowestRecPpem;
	}
	public final void setLowestRecPpem(int value)
	{
		this.lowestRecPpem = value;
	}

	public final short getFontDirectionHint()
	{
		return this.fontDirectionHint;
	}
	public final void setFontDirectionHint(short value)
	{
		this.fontDirectionHint = value;
	}

	public final short getIndexToLocFormat()
	{
		return this.indexToLocFormat;
	}
	public final void setIndexToLocFormat(short value)
	{
		this.indexToLocFormat = value;
	}

	@Override
	public void readPayload(BigEndianReader stream)
	{
		// Positions the reader at getLength, taken as an unsigned 32-bit value, before the first
		// field.
		stream.seek(getLength() & 0xFFFFFFFFL);

		this.fontRevision = stream.readFixed();
		this.checkSumAdjustment = stream.readFixed();
		this.created = stream.readUInt32();
		this.modified = stream.readUInt32();
		// Unsigned 16-bit fields are masked so they stay non-negative in the wider int or long
		// field.
		this.flags = stream.readUInt16() & 0xFFFF;
		this.unitsPerEm = stream.readUInt16() & 0xFFFF;
		stream.readDate(true).copyTo(this.xScaleVector);
		stream.readDate(true).copyTo(this.yScaleVector);
		this.xMin = stream.readShort();
		this.yMin = stream.readShort();
		this.xMax = stream.readShort();
		this.yMax = stream.readShort();
		this.macStyle = stream.readUInt16() & 0xFFFF;
		this.lowestRecPpem = stream.readUInt16();
		this.fontDirectionHint = stream.readInt16();
		this.indexToLocFormat = stream.readInt16();
		this.glyphDataFormat = stream.readInt16();

		// Base reading runs only after all header fields, so it sees the reader just past
		// glyphDataFormat.
		super.readPayload(stream);
	}

	public long tableLength;

	@Override
	public void readChecksummed(byte[][] fragments, long[] offsets, long[] sizes)
	{
		this.tableLength = 8;

		// Only an in-memory table whose revision is exactly 1 is serialized here. A table from the
		// first constructor qualifies; one read with another revision does not.
		if (!isInMemory() || (this.fontRevision != 1))
		{
			super.readChecksummed(fragments, offsets, sizes);
		}
		else
		{
			MemoryStream2 stream = new MemoryStream2();
			try
			{
				BinaryWriter2 writer = new BinaryWriter2(stream, true);
				try
				{
					// Fields are written in the same order readPayload reads them.
					writer.writeSingle(this.fontRevision);
					writer.writeSingle(this.checkSumAdjustment);
					writer.writeUInt32Unsigned(this.created);
					writer.writeUInt32Unsigned(this.modified);
					writer.writeUInt16(this.flags & 0xFFFF);
					writer.writeUInt16((int)(this.unitsPerEm & 0xFFFF));
					writer.writeDateTime(this.xScaleVector.getBinaryValue());
					writer.writeDateTime(this.yScaleVector.getBinaryValue());
					writer.writeShort(this.xMin);
					writer.writeShort(this.yMin);
					writer.writeShort(this.xMax);
					writer.writeShort(this.yMax);
					writer.writeUInt16(this.macStyle & 0xFFFF);
					writer.writeUInt16(this.lowestRecPpem);
					writer.writeInt16(this.fontDirectionHint);
					writer.writeInt16(this.indexToLocFormat);
					writer.writeInt16(this.glyphDataFormat);

					// Hands the filled stream to readPadded together with the caller's fragment,
					// offset and size arrays.
					readPadded(writer, stream, fragments, offsets, sizes);
				}
				finally
				{
					// The writer is disposed before the stream that backs it.
					if (writer != null)
					{
						writer.dispose();
					}
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}
	}
}
