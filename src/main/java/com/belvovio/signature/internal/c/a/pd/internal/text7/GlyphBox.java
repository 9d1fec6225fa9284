package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

/// A glyph box that keeps track of the size and positioning of a glyph.
public class GlyphBox
{
	/**
	 * When true, size and remaining space are measured along width; otherwise along height.
	 */
	public boolean horizontal;
	public float width;
	public float height;

	public Rectangle2 box = new Rectangle2();

	public byte kind;

	/**
	 * The low two bits of kind select one of the four kinds, and the value 4 is an independent
	 * extra flag. The fields are not final.
	 */
	public static byte KIND_PLAIN = 0;
	public static byte KIND_SPACE = 1;
	public static byte KIND_LINE_BREAK = 2;
	public static byte KIND_TAB = 3;
	public static byte FLAG_EXTRA = 4;
	
	
	// region Constructors


	/// <summary>
	/// Initializes a new horizontal instance of the <see cref="GlyphBox" /> class. 
	/// </summary>
	/// <param name="width">The width.</param>
	/// <param name="box">The box.</param>
	/// <param name="kind">The kind.</param>
	public GlyphBox(float width, Rectangle2 box, byte kind)
	{
		this.box = new Rectangle2();
		// The box is copied, so changes to the caller's rectangle do not reach this instance.
		box.copyTo(this.box);
		// A horizontal box built by this constructor always has height 0.
		this.height = 0;
		this.horizontal = true;
		this.width = width;
		this.kind = kind;
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="GlyphBox" /> class. 
	/// </summary>
	/// <param name="horizontal">if set to <c>true</c> [horizontal].</param>
	/// <param name="width">The width.</param>
	/// <param name="height">The height.</param>
	/// <param name="box">The box.</param>
	/// <param name="kind">The kind.</param>
	public GlyphBox(boolean horizontal, float width, float height, Rectangle2 box, byte kind)
	{
		this.box = new Rectangle2();
		box.copyTo(this.box);
		this.width = width;
		this.height = height;
		this.kind = kind;

		this.horizontal = horizontal;
	}

	// region Properties and methods

	/// <summary>
	/// Get the remaining horizontal or vertical space.
	/// </summary>
	/// <value>
	/// The remaining space.
	/// </value>
	public float getRemainingSpace()
	{
		if (this.horizontal)
		{
			// Space left after the box's end. For example, width 10 and a box at x = 1 with width
			// 7 leave 2.
			return this.width - this.box.getX() - this.box.getWidth();
		}
		else
		{
			return this.height - this.box.getY() - this.box.getHeight();
		}
	}

	/// <summary>
	/// Gets the kind of the box
	/// </summary>
	/// <value>The kind.</value>
	public int getKind()
	{
		// Masking turns the signed byte into 0..255.
		return this.kind & 0xFF;
	}

	/// <summary>
	/// Gets a value indicating whether this instance is plain.
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance is plain; otherwise, <c>false</c>.
	/// </value>
	public boolean isPlain()
	{
		// Only the low two bits are compared, so the extra flag does not change the kind. For
		// example, kind 5 is a space with the flag set.
		return ((this.kind & 0xFF) & 0x3) == (KIND_PLAIN & 0xFF);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is a space.
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance is a space; otherwise, <c>false</c>.
	/// </value>
	public boolean isSpace()
	{
		return ((this.kind & 0xFF) & 0x3) == (KIND_SPACE & 0xFF);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is line break.
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance is line break; otherwise, <c>false</c>.
	/// </value>
	public boolean isLineBreak()
	{
		return ((this.kind & 0xFF) & 0x3) == (KIND_LINE_BREAK & 0xFF);
	}

	/// <summary>
	/// Gets a value indicating whether this instance is a tab.
	/// </summary>
	/// <value>
	///   <c>true</c> if this instance is a tab; otherwise, <c>false</c>.
	/// </value>
	public boolean isTab()
	{
		return ((this.kind & 0xFF) & 0x3) == (KIND_TAB & 0xFF);
	}

	/// <summary>
	/// Gets the status of the extra flag
	/// </summary>
	/// <value><c>true</c> if set, <c>false</c> otherwise</value>
	public boolean hasFlag()
	{
		// True exactly when bit value 4 is set, whatever the kind bits are.
		return (this.kind & 0xFF & 0x4) == (FLAG_EXTRA & 0xFF);
	}

	/// <summary>
	/// Gets the size of the box.
	/// </summary>
	public float getSize()
	{
		if (this.horizontal)
		{
			return this.width;
		}
		else
		{
			return this.height;
		}
	}

	/// <summary>
	/// Gets the width.
	/// </summary>
	/// <value>
	/// The width.
	/// </value>
	public float getWidth()
	{
		return this.width;
	}

	/// <summary>
	/// Gets the height.
	/// </summary>
	/// <value>
	/// The height.
	/// </value>
	public float getHeight()
	{
		return this.height;
	}

	/// <summary>
	/// Gets a copy of the box
	/// </summary>
	/// <returns>
	/// A copy of the box that was used in constructing the instance
	/// </returns>
	public Rectangle2 getBoxCopy()
	{
		return new Rectangle2(this.box.getX(), this.box.getY(), this.box.getWidth(), this.box.getHeight());
	}

	/// <summary>
	/// Gets the start position of the box
	/// </summary>
	/// <value>The start.</value>
	public float getBoxStart()
	{
		if (this.horizontal)
		{
			return this.box.getX();
		}
		else
		{
			return this.box.getY();
		}
	}
}
