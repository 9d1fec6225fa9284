package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.common.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

/**
 * Devices or applications that make use of text for various purposes might need to save information about current state of rendering device that is text-related.
 * @internal
 */
public class TextState2 extends DataRecord
{
	/**
	 * Used in place of a zero font size.
	 */
	private static final int DEFAULT_FONT_SIZE = 12;

	private int fontSize;
	private int charSpacing;
	private int wordSpacing;
	private int horizontalScale;
	private int leading;
	/**
	 * The flags are bytes, not booleans. The setters store any byte value without reducing it to 0
	 * or 1.
	 */
	private byte underline;
	private byte italic;
	private byte strikeout;
	private byte kerning;
	private byte ligatures;
	private byte outline;
	private byte visible;
	/**
	 * Owned instance. setFont copies into it, so the caller's object stays independent of this
	 * state.
	 */
	private final FontInfo font = new FontInfo();
	/**
	 * Starts empty rather than null, but setFontName stores null as given.
	 */
	private String fontName = StringUtils.EMPTY;

	/// Approximate font size, understood as point size.
	public int getFontSize()
	{
		// Returns 0 until setFontSize is called, because the default is applied only by that
		// setter.
		return fontSize;
	}

	public void setFontSize(int value)
	{
		// Zero means unspecified and becomes 12. Negative and other values are stored unchanged,
		// e.g. 0 becomes 12 and -10 stays -10.
		if (value != 0)
		{
			fontSize = value;
		}
		else
		{
			fontSize = DEFAULT_FONT_SIZE;
		}
	}

	/// Character spacing factor.
	public int getCharSpacing()
	{
		return charSpacing;
	}

	public void setCharSpacing(int value)
	{
		charSpacing = value;
	}

	/// Word spacing factor.
	public int getWordSpacing()
	{
		return wordSpacing;
	}

	public void setWordSpacing(int value)
	{
		wordSpacing = value;
	}

	/// Horizontal text scaling factor.
	public int getHorizontalScale()
	{
		return horizontalScale;
	}

	public void setHorizontalScale(int value)
	{
		horizontalScale = value;
	}

	/// Vertical space between text lines.
	public int getLeading()
	{
		return leading;
	}

	public void setLeading(int value)
	{
		leading = value;
	}

	/// Whether the text is underlined.
	public byte getUnderline()
	{
		return underline;
	}

	public void setUnderline(byte value)
	{
		underline = value;
	}

	/// Whether the text is italicized.
	public byte getItalic()
	{
		return italic;
	}

	public void setItalic(byte value)
	{
		italic = value;
	}

	/// Whether the text is struck out.
	public byte getStrikeout()
	{
		return strikeout;
	}

	public void setStrikeout(byte value)
	{
		strikeout = value;
	}

	/// Whether the kerning is interpreted.
	public byte getKerning()
	{
		return kerning;
	}

	public void setKerning(byte value)
	{
		kerning = value;
	}

	/// Whether the ligatures are interpreted.
	public byte getLigatures()
	{
		return ligatures;
	}

	public void setLigatures(byte value)
	{
		ligatures = value;
	}

	/// Whether the text contours should be approximated.
	public byte getOutline()
	{
		return outline;
	}

	public void setOutline(byte value)
	{
		outline = value;
	}

	/// Whether the text is visible.
	public byte getVisible()
	{
		return visible;
	}

	public void setVisible(byte value)
	{
		visible = value;
	}

	public FontInfo getFont()
	{
		return font;
	}

	public void setFont(FontInfo value)
	{
		// Copies the fields into the owned font. A null value throws NullPointerException.
		value.copyTo(font);
	}

	/// Name of the font with which text should be rendered.
	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String value)
	{
		fontName = value;
	}

	@Override
	public Copyable copy()
	{
		// Delegates unchanged to the base implementation.
		return super.copy();
	}
}
