/*
 * Abstract base for one glyph: a character code fixed at construction, a width and height, and a
 * raw byte array that is stored and returned by reference without copying.
 */
package com.belvovio.signature.internal.fonts2;

public abstract class Glyph
{
	/**
	 * Starts at -1 until setGlyphIndex or a direct write to this public field changes it.
	 */
	public int glyphIndex = -1;
	
	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] value)
	{
		data = value;
	}
	
	public int getGlyphIndex()
	{
		return glyphIndex;
	}

	public void setGlyphIndex(int value)
	{
		glyphIndex = value;
	}

	protected int charCode;

	protected int width;
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		width = value;
	}
	
	byte[] data;

	int height;
	
	public int getHeight()
	{
		return height;
	}

	public void setHeight(int value)
	{
		height = value;
	}
	
	public Glyph(int charCode)
	{
		this.charCode = charCode;
	}
}
