package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.graphics.RectangleF2;

/**
 Represents text bounding box
*/
public class TextBox2 {

	/**
	 Default alignment
	*/
	public static final byte ALIGN_START = 0;

	/**
	 Center alignment
	*/
	public static final byte ALIGN_CENTER = 1;

	/**
	 End alignment
	*/
	public static final byte ALIGN_END = 2;

	/**
	 Justified alignment
	*/
	public static final byte ALIGN_JUSTIFY = 3;

	/**
	 Extended text box
	*/
	public static final byte EXTENDED = 4;

	/**
	 The horizontal.
	*/
	private final boolean horizontal;

	/**
	 The width.
	*/
	private final float width;

	/**
	 The height.
	*/
	private final float height;

	/**
	 The padding.
	*/
	private final RectangleF2 padding = new RectangleF2();

	/**
	 The flags.
	*/
	private final byte flags;

	/**
	 Initializes a new instance of the {@link TextBox2} class.
	 
	 @param width The width.
	 @param padding The padding.
	 @param flags The flags.
	*/
	public TextBox2(float width, RectangleF2 padding, byte flags) {
		// This constructor is always horizontal with height 0, so extent and content size use the
		// width.
		padding.copyTo(this.padding);
		this.height = 0;
		this.horizontal = true;
		this.width = width;
		this.flags = flags;
	}

	/**
	 Initializes a new instance of the {@link TextBox2} class.
	 
	 @param horizontal The horizontal.
	 @param width The width.
	 @param height The height.
	 @param padding The padding.
	 @param flags The flags.
	*/
	public TextBox2(boolean horizontal, float width, float height, RectangleF2 padding, byte flags) {
		padding.copyTo(this.padding);
		this.width = width;
		this.height = height;
		this.flags = flags;
		this.horizontal = horizontal;
	}

	/**
	 Gets original width/height without padding.
	 
	 @return Content pixel extent.
	*/
	public float getContentSize() {
		// Padding edges are read as X and Height when horizontal, and as Y and Width when
		// vertical. Width 100 with X 5 and Height 10 gives 85.
		return this.horizontal ? width - padding.getX() - padding.getHeight() : height - padding.getY() - padding.getWidth();
	}

	/**
	 Gets flags as an unsigned value.
	 
	 @return The flags.
	*/
	public int getFlags() {
		// Masks the byte to 0–255, so (byte) 0x84 reads as 132 rather than -124.
		return flags & 255;
	}

	/**
	 True if align start.
	 
	 @return true if is align start.
	*/
	public boolean isAlignStart() {
		// The low two bits hold one of four alignments, so exactly one of these checks is true.
		// Bit value 4 is independent: flags 5 means center plus extended.
		return (flags & 255 & 3) == 0;
	}

	/**
	 True if align center.
	 
	 @return true if is align center.
	*/
	public boolean isAlignCenter() {
		return (flags & 255 & 3) == 1;
	}

	/**
	 True if align end.
	 
	 @return true if is align end.
	*/
	public boolean isAlignEnd() {
		return (flags & 255 & 3) == 2;
	}

	/**
	 True if align justify.
	 
	 @return True if align justify, false if not.
	*/
	public boolean isAlignJustify() {
		return (flags & 255 & 3) == 3;
	}

	/**
	 True if extended.
	 
	 @return True if extended, false if not.
	*/
	public boolean isExtended() {
		return (flags & 255 & 4) == 4;
	}

	/**
	 Width or height depending on the orientation.
	 
	 @return The extent.
	*/
	public float getExtent() {
		return this.horizontal ? width : height;
	}

	/**
	 Gets the width.
	 
	 @return The width.
	*/
	public float getWidth() {
		return width;
	}

	/**
	 Gets the height.
	 
	 @return The height.
	*/
	public float getHeight() {
		return height;
	}

	/**
	 Gets the padding box.
	 
	 @return The padding box.
	*/
	public RectangleF2 getPaddingBox() {
		// Returns a new rectangle whose width and height are the stored Height and Width, matching
		// how getContentSize reads the edges.
		return new RectangleF2(padding.getX(), padding.getY(), padding.getHeight(), padding.getWidth());
	}

	/**
	 Gets the padding start.
	 
	 @return The padding start.
	*/
	public float getPaddingStart() {
		// The start edge is X when horizontal and Y when vertical.
		return this.horizontal ? padding.getX() : padding.getY();
	}
}
