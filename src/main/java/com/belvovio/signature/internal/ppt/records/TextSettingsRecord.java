/*
 * Twenty-byte record of text settings: two IntPoint values, then single bytes for alignment, line
 * spacing and wrap, and a final byte packing autoFit in bit 0 and fontKerning in bit 1. The
 * IntPoint getters return the live objects, so changes made through them are written out.
 * resetDefaults replaces both points with new instances and resets every other field to its
 * initial value.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TextSettingsRecord extends Record
{
	private IntPoint fontSpacing = new IntPoint();
	private IntPoint fontScale = new IntPoint();
	private int alignment = 1;
	private int lineSpacing = 1;
	private boolean wrapText = false;
	private boolean autoFit = false;
	private boolean fontKerning = false;

	TextSettingsRecord()
	{
		getHeader().setType(1045);
	}

	public final IntPoint getFontSpacing()
	{
		return fontSpacing;
	}

	public final IntPoint getFontScale()
	{
		return fontScale;
	}

	public final int getAlignment()
	{
		return alignment;
	}

	public final void setAlignment(int value)
	{
		alignment = value;
	}

	public final int getLineSpacing()
	{
		return lineSpacing;
	}

	public final void setLineSpacing(int value)
	{
		lineSpacing = value;
	}

	public final boolean isWrapText()
	{
		return wrapText;
	}

	public final void setWrapText(boolean value)
	{
		wrapText = value;
	}

	public final boolean isAutoFit()
	{
		return autoFit;
	}

	public final void setAutoFit(boolean value)
	{
		autoFit = value;
	}

	public final boolean isFontKerning()
	{
		return fontKerning;
	}

	public final void setFontKerning(boolean value)
	{
		fontKerning = value;
	}

	final void resetDefaults()
	{
		// New instances replace the points, so IntPoint references obtained earlier keep their old
		// values.
		fontSpacing = new IntPoint(-156200006, 0x3B9ACA00);
		fontScale = new IntPoint(-946600019, 0x3B9ACA00);
		alignment = 1;
		lineSpacing = 1;
		wrapText = false;
		autoFit = false;
		fontKerning = false;
	}

	@Override
	protected void readFields(BinaryReader reader)
	{
		fontSpacing.read(reader);
		fontScale.read(reader);
		// Bytes are read as unsigned, giving values from 0 to 255.
		alignment = reader.readByte() & 0xFF;
		lineSpacing = reader.readByte() & 0xFF;
		wrapText = (reader.readByte() & 0xFF) != 0;

		// Only bits 0 and 1 are kept; any other bits in this byte are dropped and written back as
		// zero.
		int restFlags = reader.readByte() & 0xFF;
		autoFit = (restFlags & 0x1) != 0;
		fontKerning = (restFlags & 0x2) != 0;
	}

	@Override
	public void writeFields(BinaryWriter writer)
	{
		fontSpacing.write(writer);
		fontScale.write(writer);
		// The cast keeps only the low 8 bits. For example, alignment 257 is written as 1.
		writer.writeByte((byte)alignment);
		writer.writeByte((byte)lineSpacing);
		writer.writeByte((byte)(wrapText ? 1 : 0));
		// Adding 1 and 2 sets separate bits, so both flags true gives 3.
		writer.writeByte((byte)((autoFit ? 1 : 0) + (fontKerning ? 2 : 0)));
	}

	@Override
	public int getDataSize()
	{
		return 20;
	}
}
