package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;

/**
 * Single-byte text entity. It reads TextBase's three points, then the font, size and style values,
 * the style name and the text. Every string is read with the owner state.
 */
public class Text2 extends TextBase
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.Text2 class.
	 * 
	 * @param entityData The entity data.
	 * @param owner The owner.
	 */
	public Text2(byte[] entityData, CounterState owner) {
		super(entityData);
		// owner is final and is passed to every string read. GraphicsDataReader hands the same
		// context to all text entities it creates.
		this.owner = owner;
		setEntityType(EntityType.TEXT2);
	}

	private final CounterState owner;

	private double height;

	/**
	 * Gets the Height.
	 * 
	 * @return The Height.
	 */
	public final double getHeight()
	{
		return this.height;
	}

	/**
	 * Sets the Height.
	 * 
	 * @param value The Height.
	 */
	public final void setHeight(double value)
	{
		this.height = value;
	}

	private String text;

	/**
	 * Gets the Text value.
	 * 
	 * @return The Text value.
	 */
	public final String getText()
	{
		return this.text;
	}

	/**
	 * Sets the Text value.
	 * 
	 * @param value The Text value.
	 */
	public final void setText(String value)
	{
		this.text = value;
	}

	/**
	 *  True if font formatting is bold.
	 */
	private boolean bold;

	/**
	 * Gets a value indicating whether this instance is bold.
	 * 
	 * @return True if font formatting is bold.
	 */
	public final boolean isBold()
	{
		return this.bold;
	}

	/**
	 * Sets a value indicating whether this instance is bold.
	 * 
	 * @param value True if font formatting is bold.
	 */
	public final void setBold(boolean value)
	{
		this.bold = value;
	}

	/**
	 *  True if font formatting is italic.
	 */
	private boolean italic;

	/**
	 * Gets a value indicating whether this instance is italic.
	 * 
	 * @return True if font formatting is italic.
	 */
	public final boolean isItalic()
	{
		return this.italic;
	}

	/**
	 * Sets a value indicating whether this instance is italic.
	 * 
	 * @param value True if font formatting is italic.
	 */
	public final void setItalic(boolean value)
	{
		this.italic = value;
	}

	/**
	 *  True if font formatting is underline.
	 */
	private boolean underline;

	/**
	 * Gets a value indicating whether this instance is underline.
	 * 
	 * @return True if font formatting is underline.
	 */
	public final boolean isUnderline()
	{
		return this.underline;
	}

	/**
	 * Sets a value indicating whether this instance is underline.
	 * 
	 * @param value True if font formatting is underline.
	 */
	public final void setUnderline(boolean value)
	{
		this.underline = value;
	}

	/**
	 *  True if font formatting is strikeout.
	 */
	private boolean strikeout;

	/**
	 * Gets a value indicating whether this instance is strikeout.
	 * 
	 * @return True if font formatting is strikeout.
	 */
	public final boolean isStrikeout()
	{
		return this.strikeout;
	}

	/**
	 * Sets a value indicating whether this instance is strikeout.
	 * 
	 * @param value True if font formatting is strikeout.
	 */
	public final void setStrikeout(boolean value)
	{
		this.strikeout = value;
	}

	/**
	 *  True if vertical text.
	 */
	private boolean vertical;

	/**
	 * Gets a value indicating whether this instance is vertical.
	 * 
	 * @return True if vertical text.
	 */
	public final boolean isVertical()
	{
		return this.vertical;
	}

	/**
	 * Sets a value indicating whether this instance is vertical.
	 * 
	 * @param value True if vertical text.
	 */
	public final void setVertical(boolean value)
	{
		this.vertical = value;
	}

	@Override
	public void read()
	{
		// The base points come first in the buffer, so this call must come before the font name is
		// read.
		super.read();
		setFontName(readAnsiString(this.owner));
		// two integer values are skipped
		this.readInt();
		this.readInt();
		// Text height, width factor and oblique angle are stored on TextBase. The height field of
		// this class is a separate value read after them.
		setTextHeight(readDouble());
		setWidthFactor(readDouble());
		setObliqueAngle(readDouble());
		this.height = readDouble();
		// Each style value is a full int, and any non-zero value counts as true. For example, both
		// 1 and -1 give true.
		this.bold = readInt() != 0;
		this.italic = readInt() != 0;
		this.underline = readInt() != 0;
		this.strikeout = readInt() != 0;
		this.vertical = readInt() != 0;
		// The style name comes before the text string, and both are read with the same owner
		// state.
		setStyleName(readAnsiString(this.owner));
		this.text = readAnsiString(this.owner);
	}

}
