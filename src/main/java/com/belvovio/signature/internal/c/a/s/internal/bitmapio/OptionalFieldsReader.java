/*
 * Reads a style record whose fields are present only when their bit is set in the flags given to
 * the constructor. Fields whose bit is unset are not read and keep the record's defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.StyleRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

class OptionalFieldsReader
{
	private final int flags;

	/**
	 * Initializes a new instance.
	 *
	 * @param flags The flags.
	 */
	public OptionalFieldsReader(int flags)
	{
		this.flags = flags;
	}

	/**
	 * Reads a object.
	 *
	 * @param reader The binary reader.
	 * @return The object.
	 */
	public final StyleRecord read(BinaryReader reader)
	{
		StyleRecord style = new StyleRecord();

		// Bits are tested from lowest to highest in the order the fields appear in the stream, so
		// reordering these blocks misaligns every later field. For example, flags 0x12 read a
		// 32-bit stroke width and then a float miter limit, 8 bytes.
		if ((this.flags & 0x00000001) > 0)
		{
			// The matrix is six floats, 24 bytes.
			style.setBrush(RecordReader.readRect(reader));
		}

		if ((this.flags & 0x00000002) > 0)
		{
			style.setStrokeWidth(reader.readInt32());
		}

		if ((this.flags & 0x00000004) > 0)
		{
			style.setOpacity(reader.readInt32());
		}

		if ((this.flags & 0x00000008) > 0)
		{
			style.setDashCount(reader.readInt32());
		}

		if ((this.flags & 0x00000010) > 0)
		{
			style.setMiterLimit(reader.readSingle());
		}

		if ((this.flags & 0x00000020) > 0)
		{
			style.setLineCap(reader.readInt32());
		}

		if ((this.flags & 0x00000040) > 0)
		{
			style.setLineJoin(reader.readInt32());
		}

		if ((this.flags & 0x00000080) > 0)
		{
			style.setDashOffset(reader.readSingle());
		}

		if ((this.flags & 0x00000100) > 0)
		{
			style.setClipPath(ColorMapReader.read(reader));
		}

		if ((this.flags & 0x00000200) > 0)
		{
			style.setZIndex(reader.readInt32());
		}

		if ((this.flags & 0x00000400) > 0)
		{
			style.setTextStyle(TagReader.readTag(reader));
		}

		if ((this.flags & 0x00000800) > 0)
		{
			style.setFillPattern(RegionReader.read(reader));
		}

		if ((this.flags & 0x00001000) > 0)
		{
			style.setGradient(ObjectReader2.readObject(reader));
		}

		return style;
	}

}
