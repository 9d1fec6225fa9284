package com.belvovio.signature.internal.c.a.i.shapes;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ShapeSegment;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

/**
 * Represents string placed in a rectangular area as a shape.
 */
@SerializableAttribute
public final class TextShape extends RectangleProjectedShape {
	/**
	 * Text, font and format do not affect the corner geometry, but all three take part in equality
	 * and hashing.
	 */
	private String text;
	private Font font;
	private StringFormat textFormat;

	/**
	 * Initializes a new instance of the TextShape class.
	 */
	public TextShape() {
	}

	/**
	 * Initializes a new instance of the TextShape class.
	 * 
	 * @param text
	 *            Actual text.
	 * @param rect
	 *            RectangleF by which text shape occupies area.
	 * @param font
	 *            The font object.
	 * @param format
	 *            Text format object that defines behavior of the text.
	 */
	public TextShape(String text, RectangleF rect, Font font, StringFormat format) {
		// A copy of the rectangle is handed to the base, which reads its edges into the four
		// corners.
		super(rect.Clone());
		this.text = text;
		this.font = font;
		this.textFormat = format;
	}

	/**
	 * Gets the string.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the string.
	 */
	public void setText(String value) {
		text = value;
	}

	/**
	 * Gets the font object.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Sets the font object.
	 */
	public void setFont(Font value) {
		font = value;
	}

	/**
	 * Gets text format object that defines behavior of the text.
	 */
	public StringFormat getTextFormat() {
		return textFormat;
	}

	/**
	 * Sets text format object that defines behavior of the text.
	 */
	public void setTextFormat(StringFormat value) {
		textFormat = value;
	}

	/**
	 * Gets the center point of the shape.
	 * 
	 * @return Central point.
	 */
	@Override
	public PointF getCenter() {
		throw new NotImplementedException();
	}

	/**
	 * Gets RectangleF structure that contains the boundaries of the shape.
	 * 
	 * @return Rectangle.
	 */
	@Override
	public RectangleF getBounds() {
		throw new NotImplementedException();
	}

	/**
	 * Gets the set of surface segments.
	 * 
	 * @return Shape segments.
	 */
	@Override
	public ShapeSegment[] getSegments() {
		throw new NotImplementedException();
	}

	/**
	 * Gets a value indicating whether shape has segments.
	 * 
	 * @return Returns whether shape has segments.
	 */
	@Override
	public boolean hasSegments() {
		// Requires non-empty text and a base rectangle of nonzero width and height. Null or empty
		// text gives no segments.
		return !StringFormatter.isNullOrEmpty(text) && super.hasSegments();
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @return RectangleF structure.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix) {
		throw new NotImplementedException();
	}

	/**
	 * Gets the exact bounding rectangle which determines the extents of any
	 * shape.
	 * 
	 * @param matrix
	 *            Transform to apply to shape.
	 * @param pen
	 *            Pen used to draw this shape.
	 */
	@Override
	public RectangleF getBounds(Matrix matrix, Pen pen) {
		throw new NotImplementedException();
	}

	/**
	 * Applies the geometric transform to the shape. So, points of shape are
	 * recalculated
	 * 
	 * @param transform
	 *            Transform to apply to shape.
	 */
	@Override
	public void transform(Matrix transform) {
		throw new NotImplementedException();
	}

	/**
	 * Determines whether the specified System::Object is equal to the current
	 * System::Object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		TextShape that = obj instanceof TextShape ? (TextShape) obj : null;
		// super.equals compares the corners, and the three text fields must match as well.
		return (that != null) && (super.equals(obj)) && (TypeUtils.valueEquals(text, that.text))
				&& (TypeUtils.valueEquals(font, that.font)) && (TypeUtils.valueEquals(textFormat, that.textFormat));
	}

	@Override
	public int hashCode() {
		// A null field contributes 0. The fields are folded in the order text, font, format, each
		// after multiplying by 397.
		return ((super.hashCode() * 397 ^ (text != null ? text.hashCode() : 0)) * 397
				^ (font != null ? font.hashCode() : 0)) * 397 ^ (textFormat != null ? textFormat.hashCode() : 0);
	}
}
