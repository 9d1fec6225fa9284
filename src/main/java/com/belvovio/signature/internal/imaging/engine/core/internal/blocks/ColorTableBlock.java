/*
 * Brush record of type 0x02FC wrapping a BrushRecord kept in compact form. fromSource converts a
 * drawing brush: a pattern brush becomes type 2 with its pattern index, foreground color and a
 * separately kept background color. A solid brush becomes type 0 with its color, and any other
 * brush becomes black type 0. Playing adds the brush the record creates to the renderer's objects,
 * and toBlock derives a pen-style BlendInfoBlock from the record's color.
 */
package com.belvovio.signature.internal.imaging.engine.core.internal.blocks;

import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.imaging.engine.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PatternPaint;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.drawing2.BrushRecord;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;

import java.awt.Color;
import java.io.IOException;

public final class ColorTableBlock extends Record
{
	BrushRecord data;

	/**
	 * Background color of a pattern brush, set only by fromSource and otherwise null; it is not
	 * part of the serialized record.
	 */
	private Color color = null;
	
	public ColorTableBlock()
	{
	}

	public ColorTableBlock(BrushRecord brush)
	{
		this.data = brush;
	}

	public ColorTableBlock(int type, Color color, int index)
	{
		this.data = new BrushRecord(index, color, type);
	}

	public static ColorTableBlock fromSource(Brush2 brush) {
		int type = 0;
		Color color = Color.BLACK;
		int index = 0;

		if (brush instanceof PatternPaint) {
			type = 2;

			PatternPaint patter = (PatternPaint) brush;
			// Pattern types above 6 keep index 0, so a type 9 pattern is stored with index 0.
			if (patter.getType() <= 6)
				index = patter.getType();
			color = DrawingColor.toNullableColor(patter.getForeground());
		} else if (brush instanceof SolidBrush2) {
			color = DrawingColor.toNullableColor(((SolidBrush2) brush).getColor());
		}

		ColorTableBlock ctb = new ColorTableBlock(type, color, index);

		// The background is attached after construction because the BrushRecord constructor takes
		// only one color.
		if (brush instanceof PatternPaint) {
			ctb.color = DrawingColor.toNullableColor(((PatternPaint) brush).getBackground());
		}

		return ctb;
	}

	/**
	 * Only the brush color carries over; the BlendInfoBlock keeps zero flags and zero weight.
	 */
	public BlendInfoBlock toBlock() {
		return new BlendInfoBlock(this.data.getColor());
	}

	@Override
	public void writeBytes(byte[] recData, int ptr, int recSize)
			throws FormatException2, IOException {
		this.data = new BrushRecord();
		this.data.readCompact(recData, ptr);
	}

	@Override
	public int getRecordType() {
		return 0x02FC;
	}

	@Override
	public int getRecordSize() {
		return this.data.compactSize();
	}

	@Override
	public int writeRecordSize(byte[] recData, int ptr) {
		return this.data.writeCompact(recData, ptr);
	}

	/**
	 * Adds the brush created from the stored brush record to the renderer objects.
	 * @param player
	 * @param metafile
	 * @param recordIndex
	 * @throws FormatException2 
	 */
	@Override
	public void play(MetafileRenderer player, Metafile metafile, int recordIndex) throws FormatException2
	{
		player.addObject(this.data.createBrush());
		super.play(player, metafile, recordIndex);
	}

	public Color getColor()
	{
		return color;
	}
}
