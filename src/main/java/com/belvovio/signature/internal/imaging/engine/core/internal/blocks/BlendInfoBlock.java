/*
 * Pen-style record of type 0x02FA holding a 16-bit flags word, a 16-bit weight and a color.
 * Constructors build it from a PenStyle, from a bare color, or from a Pen2 whose line join and end
 * cap are folded into the flags. writeBytes and writeRecordSize read and write a fixed 10-byte
 * payload. play turns flags and weight into a DashPattern drawn in the stored color.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.bmp.DashPattern;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.PenStyle;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

/**
 * Record holding pen flags, a weight and a color.
 */
public final class BlendInfoBlock extends Record
{
	short flags;
	short weight;
	Color color;

	public BlendInfoBlock() {}

	public BlendInfoBlock(PenStyle pen)
	{
		this.color = pen.getBrush().getColor();
		this.flags = (short) pen.getDashStyle();
		this.weight = (short) pen.getLineWidth();
	}

	public BlendInfoBlock(Color color)
	{
		this.color = color;
	}

	public BlendInfoBlock(Pen2 pen)
	{
		this.color = DrawingColor.toNullableColor(pen.getColor());

		// Only join values 0 and 1 map to bits (0x2000 and 0x1000); any other join leaves these
		// bits clear.
		int lineJoin = 0;
		switch (pen.getLineJoin())
		{
			case 0:
				lineJoin = 0x2000;
				break;
			case 1:
				lineJoin = 0x1000;
				break;
		}

		// Likewise only end caps 0 and 1 set 0x0200 or 0x0100; other caps add no bits.
		int lineCap = 0;
		switch (pen.getEndCap())
		{
			case 0:
				lineCap = 0x0200;
				break;
			case 1:
				lineCap = 0x0100;
				break;
		}		

		// Dash style, join and cap bits are ORed and cut to 16 bits, e.g. dash style 1 with join 0
		// and cap 1 gives 0x2101.
		flags = (short) (pen.getDashStyle() | lineJoin | lineCap);
		weight = (short) pen.getWidth();	
	}

	@Override
	public void writeBytes(byte[] _recData, int ptr, int _recSize)
		throws FormatException2, IOException
	{
		flags = ByteCodec.readShort(_recData, ptr);
		ptr += 2;

		weight = ByteCodec.readShort(_recData, ptr);
		// Advances four bytes to skip both the weight and the repeated weight that writeRecordSize
		// emits, so the color is read at offset 6 from the start.
		ptr += 4;

		this.color = ByteCodec.readColor(_recData, ptr);
	}

	@Override
	public int getRecordType()
	{
		return 0x02FA;
	}

	@Override
	public int getRecordSize()
	{
		// Fixed layout: 2 flags + 2 weight + 2 repeated weight + 4 color = 10 bytes.
		return 10;
	}

	@Override
	public int writeRecordSize(byte[] _recData, int ptr)
	{
		ByteCodec.writeShort(_recData, ptr, flags);
		ptr += 2;

		ByteCodec.writeShort(_recData, ptr, weight);
		ptr += 2;

		ByteCodec.writeShort(_recData, ptr, weight);
		ptr += 2;

		ByteCodec.writeColor(_recData, ptr, this.color);
		ptr += 4;

		return ptr;
	}

	/**
	 * Adds a dash pattern built from the flags, weight and color to the renderer objects.
	 * @param player
	 * @param metafile
	 * @param recordIndex
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		player.addObject(new DashPattern(DashPattern.combine(this.flags, this.weight), this.color));
		super.play(player, metafile, recordIndex);
	}
}
