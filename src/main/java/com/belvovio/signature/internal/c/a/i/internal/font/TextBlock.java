package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.svg.writer.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

/**
 Describes text property box.
*/
public interface TextBlock {

	/**
	 Gets the margin rectangle.
	 
	 @return The margin rectangle.
	*/
	RectangleF2 getMargin();

	/**
	 Gets margin rectangle relative of the given layout box.
	 
	 @param layoutBox The layout box.
	 @return The margin rectangle.
	*/
	RectangleF2 getMarginFor(Matrix2 layoutBox);

	/**
	 Gets the padding rectangle.
	 
	 @return The padding rectangle.
	*/
	RectangleF2 getPadding();

	/**
	 Gets padding rectangle relative of the given layout box.
	 
	 @param layoutBox To relative box.
	 @return The padding rectangle.
	*/
	RectangleF2 getPaddingFor(Matrix2 layoutBox);

	/**
	 Gets the font.
	 
	 @return The font.
	*/
	Matrix2 getFont();

	/**
	 Sets the font.
	 
	 @param font The font.
	*/
	void setFont(Matrix2 font);

	/**
	 Gets the first font.
	 
	 @return The first font.
	*/
	Matrix2 getFirstFont();

	/**
	 Gets the last font.
	 
	 @return The last font.
	*/
	Matrix2 getLastFont();

	/**
	 Gets the (absolute) offset of this block in pixel,
	 where x is the offset and y is the width/height - offset.
	 
	 @return The offset.
	*/
	RectangleF2 getOffset();

	/**
	 Gets the size of this block in pixel.
	 
	 @param layoutBox box for this size.
	 @return The size.
	*/
	RectangleF2 getSizeFor(Matrix2 layoutBox);

	/**
	 Gets a value indicating whether the bidi.
	 
	 @return True if bidi, false if not.
	*/
	boolean isBidi();

	/**
	 Sets a value indicating whether the bidi.
	 
	 @param value True if bidi, false if not.
	*/
	void setBidi(boolean value);

	/**
	 Gets the paint.
	 
	 @return The paint.
	*/
	PathBuilder getPaint();

	/**
	 Sets the paint.
	 
	 @param value The paint.
	*/
	void setPaint(PathBuilder value);

	/**
	 Returns true if the given pixel fits inside this block.
	 
	 @param pt The point.
	 @return True if it succeeds, false if it fails.
	*/
	boolean fits(FloatPoint pt);

	/**
	 Determines whether the specified bounds fit this block.
	 
	 @param bounds Bounds to test.
	 @return True if the bounds fits bounds, false if not.
	*/
	boolean fitsBounds(RectangleF2 bounds);
}
