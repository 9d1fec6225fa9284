/*
 * Describes a rectangle by its bottom-left corner, width and height. With no corner radius it
 * emits a single rectangle operator; otherwise it sets the line width and emits a path of lines
 * and corner curves. The same four values give its bounds and clamp point pairs to its size. They
 * are saved as XML attributes, each left out when zero.
 */
package com.belvovio.signature.internal.c.a.pd.drawing;

import com.belvovio.signature.internal.c.a.pd.GraphInfo;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SetLineWidth;

public final class Rectangle extends Shape {

	public Rectangle() {
	}

	/**
	 * Float arguments are widened to double; bottom is the lower edge, and the top is bottom +
	 * height.
	 */
	public Rectangle(float left, float bottom, float width, float height) {
		setLeft(left);
		setBottom(bottom);
		setWidth(width);
		setHeight(height);
	}

	private double privateRoundedCornerRadius;

	public double getRoundedCornerRadius() {
		return privateRoundedCornerRadius;
	}

	public void setRoundedCornerRadius(double value) {
		privateRoundedCornerRadius = value;
	}

	private double privateLeft;

	/**
	 * Gets or sets the left.
	 */
	public double getLeft() {
		return privateLeft;
	}

	public void setLeft(double value) {
		privateLeft = value;
	}

	private double privateBottom;

	/**
	 * Gets or sets the bottom.
	 */
	public double getBottom() {
		return privateBottom;
	}

	public void setBottom(double value) {
		privateBottom = value;
	}

	private double privateWidth;

	/**
	 * Gets or sets the width.
	 */
	public double getWidth() {
		return privateWidth;
	}

	public void setWidth(double value) {
		privateWidth = value;
	}

	private double privateHeight;

	/**
	 * Gets or sets the height.
	 */
	public double getHeight() {
		return privateHeight;
	}

	public void setHeight(double value) {
		privateHeight = value;
	}

	@Override
	void appendOperators(GenericList<Operator> operators) {
		// A radius equal to 0 per DoubleComparer emits one rectangle operator; otherwise the
		// rounded path runs from the top-left (left, bottom + height) to the bottom-right (left +
		// width, bottom).
		if (DoubleComparer.areEqual(getRoundedCornerRadius(), 0d)) {
			operators.addItem(new Re(getLeft(), getBottom(), getWidth(), getHeight()));
		} else {
			appendRoundedBorder(getGraphInfo(), new Point(getLeft(), getBottom() + getHeight()),
					new Point(getLeft() + getWidth(), getBottom()), operators, getRoundedCornerRadius());
		}
	}

	@Override
	com.belvovio.signature.internal.c.a.pd.Rectangle getBounds() {
		return new com.belvovio.signature.internal.c.a.pd.Rectangle(getLeft(), getBottom(), getLeft() + getWidth(),
				getBottom() + getHeight());
	}

	/**
	 * Order fixes the indices in readContent: Bottom 0, Height 1, Left 2, Width 3,
	 * RoundedCornerRadius 4.
	 */
	private static final ElementTagIndex attributeNames = new ElementTagIndex("Bottom", "Height", "Left", "Width",
			"RoundedCornerRadius");

	@Override
	void writeContent(XmlWriter xmlWriter) {
		xmlWriter.writeStartElement("Rectangle");
		// Only values whose raw bits differ from positive zero are written, so an omitted
		// attribute reads back as the default 0.
		if (Double.doubleToRawLongBits(getBottom()) != Double.doubleToRawLongBits(0)) {
			xmlWriter.writeAttribute("Bottom", DoubleParser.format(getBottom()));
		}

		if (Double.doubleToRawLongBits(getHeight()) != Double.doubleToRawLongBits(0)) {
			xmlWriter.writeAttribute("Height", DoubleParser.format(getHeight()));
		}

		if (Double.doubleToRawLongBits(getLeft()) != Double.doubleToRawLongBits(0)) {
			xmlWriter.writeAttribute("Left", DoubleParser.format(getLeft()));
		}

		if (Double.doubleToRawLongBits(getWidth()) != Double.doubleToRawLongBits(0)) {
			xmlWriter.writeAttribute("Width", DoubleParser.format(getWidth()));
		}

		if (Double.doubleToRawLongBits(getRoundedCornerRadius()) != Double.doubleToRawLongBits(0)) {
			xmlWriter.writeAttribute("RoundedCornerRadius", DoubleParser.format(getRoundedCornerRadius()));
		}

		// Shape's content follows the attributes inside the Rectangle element.
		super.writeContent(xmlWriter);
		xmlWriter.writeEndElement();
	}

	@Override
	void readContent(DictReader reader) {
		// Reads only this element's attributes and ignores unknown names.
		int attributeCount = reader.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			reader.moveToAttribute(i);
			switch (attributeNames.getIndex(reader.getName())) {
			case 0:
				setBottom(ValueConverter.toDouble(reader.getValue()));
				break;
			case 1:
				setHeight(ValueConverter.toDouble(reader.getValue()));
				break;
			case 2:
				setLeft(ValueConverter.toDouble(reader.getValue()));
				break;
			case 3:
				setWidth(ValueConverter.toDouble(reader.getValue()));
				break;
			case 4:
				setRoundedCornerRadius(ValueConverter.toDouble(reader.getValue()));
				break;
			default:
				;
				break;
			}

		}
	}

	/**
	 * Only shrinks endPoint, in place, so its distance from startPoint is at most width and
	 * height. For example, with width 100, height 50 and start (0, 0), end (150, 80) becomes (100,
	 * 50), while end (60, 30) stays.
	 */
	@Override
	protected void clampPoints(Point startPoint, Point endPoint) {
		if (endPoint.getX() - startPoint.getX() > getWidth()) {
			endPoint.setX(startPoint.getX() + getWidth());
		}

		if (endPoint.getY() - startPoint.getY() > getHeight()) {
			endPoint.setY(startPoint.getY() + getHeight());
		}
	}

	/**
	 * Creates PDF operators that draw the border with rounded corners.
	 */
	private static void appendRoundedBorder(GraphInfo borderInfo, Point startPoint, Point endPoint,
			GenericList<Operator> operators, double radius) {
		// With no GraphInfo or a line width of 0, nothing is emitted, not even the outline path.
		if ((borderInfo == null) || (borderInfo.getLineWidth() == 0)) {
			return;
		}

		// Example with left 10, bottom 20, width 100, height 50, radius 5: start is (10, 70) and
		// end is (110, 20). The path moves to (15, 70), lines to (105, 70) and curves via corner
		// (110, 70) to (110, 65). It then lines to (110, 25), curves to (105, 20), lines to (15,
		// 20), curves to (10, 25), lines to (10, 65) and curves back to (15, 70).
		operators.addItem(new SetLineWidth(borderInfo.getLineWidth()));

		// start at top left
		operators.addItem(new MoveTo(startPoint.getX() + radius, startPoint.getY()));

		// draw top line
		operators.addItem(new LineTo(endPoint.getX() - radius, startPoint.getY()));

		// at top right
		operators.addItem(new CurveTo2(endPoint.getX(), startPoint.getY(), endPoint.getX(), startPoint.getY() - radius));

		// draw right line
		operators.addItem(new LineTo(endPoint.getX(), endPoint.getY() + radius));

		// at bottom right
		operators.addItem(new CurveTo2(endPoint.getX(), endPoint.getY(), endPoint.getX() - radius, endPoint.getY()));

		// draw bottom line
		operators.addItem(new LineTo(startPoint.getX() + radius, endPoint.getY()));

		// at bottom left
		operators.addItem(
				new CurveTo2(startPoint.getX(), endPoint.getY(), startPoint.getX(), endPoint.getY() + radius));

		// draw left line
		operators.addItem(new LineTo(startPoint.getX(), startPoint.getY() - radius));

		// back to top left
		operators.addItem(new CurveTo2(startPoint.getX(), startPoint.getY(), startPoint.getX() + radius, startPoint.getY()));
	}

}
