/*
 * Holds the header values of one font: glyph metric arrays, ascent and descent, weight, style and
 * spacing codes, bearings, cell sizes and naming strings. The only constructor takes the header
 * id, which has a getter but no setter, so it cannot change after construction. Every other value
 * starts at Java's default of zero, false or null until its setter runs. GlyphSet keeps a
 * reference to a header. Other classes in this package can read the package-private fields
 * directly, which matters because many fields have a setter but no getter.
 */
package com.belvovio.signature.internal.fonts2;

public class FontHeader
{	
	int headerId;
	public int getHeaderId()
	{	
		return headerId;
	}

	short[] widths;

	/**
	 * The array setters store the caller's array itself, not a copy, so later changes to that
	 * array show through this header.
	 */
	public void setWidths(short[] value)
	{
		widths = value;
	}

	
	short[] heights;

	public void setHeights(short[] value)
	{
		heights = value;
	}

	
	short[] offsets;
	public void setOffsets(short[] value)
	{
		offsets = value;
	}

	
	int ascent;

	public int getAscent()
	{
		return ascent;
	}

	public void setAscent(int value)
	{
		ascent = value;
	}

	int descent;

	/**
	 * Descent, line spacing, depth, pitch and baseline have setters only, so code outside this
	 * package cannot read them back.
	 */
	public void setDescent(int value)
	{
		descent = value;
	}

	
	int lineSpacing;

	public void setLineSpacing(int value)
	{
		lineSpacing = value;
	}

	
	short weight;

	public short getWeight()
	{
		return weight;
	}

	public void setWeight(short value)
	{
		weight = value;
	}

	
	short style;

	public short getStyle()
	{
		return style;
	}

	public void setStyle(short value)
	{
		style = value;
	}

	
	short spacing;

	public short getSpacing()
	{
		return spacing;
	}

	public void setSpacing(short value)
	{
		spacing = value;
	}

	
	int depth;

	public void setDepth(int value)
	{
		depth = value;
	}

	
	boolean scalable;

	public boolean isScalable()
	{
		return scalable;
	}

	public void setScalable(boolean value)
	{
		scalable = value;
	}

	
	int pitch;

	public void setPitch(int value)
	{
		pitch = value;
	}

	
	short margin;

	public short getMargin()
	{
		return margin;
	}

	public void setMargin(short value)
	{
		margin = value;
	}

	
	short stroke;

	public short getStroke()
	{
		return stroke;
	}

	public void setStroke(short value)
	{
		stroke = value;
	}

		
	int baseline;

	public void setBaseline(int value)
	{
		baseline = value;
	}

	
	/**
	 * Public field with no getter or setter, read and written directly; like the other numeric
	 * fields it starts at zero.
	 */
	public short spacingRatio;


	int widthAdjust;

	public int getWidthAdjust()
	{
		return widthAdjust;
	}

	public void setWidthAdjust(int value)
	{
		widthAdjust = value;
	}

	
	int extra;

	public int getExtra()
	{
		return extra;
	}

	public void setExtra(int value)
	{
		extra = value;
	}

	
	/**
	 * fontName, fontFamily and fontVariant stay null until set, so callers of their getters must
	 * allow for null.
	 */
	String fontName;

	public String getFontName()
	{
		return fontName;
	}

	public void setFontName(String value)
	{
		fontName = value;
	}

	/**
	 * ruleCount, rowCount and columnCount, like the cell sizes and bearings below them, can only
	 * be set from outside the package, not read.
	 */
	int ruleCount;

	public void setRuleCount(int value)
	{
		ruleCount = value;
	}

	
	int rowCount;

	public void setRowCount(int value)
	{
		rowCount = value;
	}

	
	int columnCount;

	public void setColumnCount(int value)
	{
		columnCount = value;
	}

	
	short cellHeight;

	public void setCellHeight(short value)
	{
		cellHeight = value;
	}

	
	short cellWidth;

	public void setCellWidth(short value)
	{
		cellWidth = value;
	}

	
	short xOffset;

	public short getXOffset()
	{
		return xOffset;
	}

	public void setXOffset(short value)
	{
		xOffset = value;
	}

	
	short yOffset;

	public void setYOffset(short value)
	{
		yOffset = value;
	}

	
	short leftBearing;

	public void setLeftBearing(short value)
	{
		leftBearing = value;
	}

	
	short rightBearing;

	public void setRightBearing(short value)
	{
		rightBearing = value;
	}

	
	short topBearing;

	public short getTopBearing()
	{
		return topBearing;
	}

	public void setTopBearing(short value)
	{
		topBearing = value;
	}

	
	int fontSize;

	public void setFontSize(int value)
	{
		fontSize = value;
	}

	
	boolean italic;

	public void setItalic(boolean value)
	{
		italic = value;
	}

	
	char symbolChar;

	public void setSymbolChar(char value)
	{
		symbolChar = value;
	}

	
	String fontFamily;

	public String getFontFamily()
	{
		return fontFamily;
	}

	public void setFontFamily(String value)
	{
		fontFamily = value;
	}

	
	String fontVariant;

	public void setFontVariant(String value)
	{
		fontVariant = value;
	}

	
	/**
	 * headerId is assigned only here.
	 */
	public FontHeader(int headerId)
	{
		this.headerId = headerId;
	}
}
