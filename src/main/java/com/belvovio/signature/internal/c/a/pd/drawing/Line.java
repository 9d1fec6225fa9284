/*
 * Builds a polyline from a flat array of x,y pairs: a move to the first point, then a line to each
 * later point, optionally drawn twice, one unit above and one unit below. The array is saved as a
 * PositionArray attribute, and all other content is left to Shape.
 */
package com.belvovio.signature.internal.c.a.pd.drawing;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;

/**
 * Represents a line in a graph.
 * This class cannot be inherited.
 */
public final class Line extends Shape {
	/**
	 * Initializes a new instance of the Line class.
	 */
	public Line() {
	}

	/**
	 * Initializes a new instance of the Line class.
	 * 
	 * @param position
	 *            The position.
	 */
	public Line(float[] position) {
		{
			// Copies the array, so later edits to the caller's array don't change the line;
			// setPositionArray, by contrast, keeps the given array itself.
			_positionArray = new float[ArrayHelper.wrap(position).length()];
			System.arraycopy(position, 0, getPositionArray(), 0, ArrayHelper.wrap(position).length());
		}
	}

	private float[] _positionArray;

	/**
	 * Gets or sets the position array.
	 */
	public float[] getPositionArray() {
		return _positionArray;
	}

	public void setPositionArray(float[] value) {
		_positionArray = value;
	}

	/**
	 * Needs at least one x,y pair, and a trailing odd value is ignored. For example, [0, 0, 100,
	 * 0, 100, 50] gives a move to (0, 0) and lines to (100, 0) and (100, 50).
	 */
	@Override
	void appendOperators(GenericList<Operator> operators) {
		if (getGraphInfo().isDoubled()) {
			// draw the line twice, shifted up and down by one unit
			{
				operators.addItem(new MoveTo(getPositionArray()[0], getPositionArray()[1] + 1.0f));
				for (int i = 1; i < getPositionArray().length / 2; i++) {
					operators
							.addItem(new LineTo(getPositionArray()[i * 2], getPositionArray()[i * 2 + 1] + 1.0f));
				}
			}

			{
				operators.addItem(new MoveTo(getPositionArray()[0], getPositionArray()[1] - 1.0f));
				for (int i = 1; i < getPositionArray().length / 2; i++) {
					operators
							.addItem(new LineTo(getPositionArray()[i * 2], getPositionArray()[i * 2 + 1] - 1.0f));
				}
			}
		} else {
			operators.addItem(new MoveTo(getPositionArray()[0], getPositionArray()[1]));
			for (int i = 1; i < getPositionArray().length / 2; i++) {
				operators.addItem(new LineTo(getPositionArray()[i * 2], getPositionArray()[i * 2 + 1]));
			}
		}
	}

	/**
	 * Spans from the first point's x to the second point's x, and from the first y up by the
	 * text's font size. It needs at least two points and a non-null getText().
	 */
	@Override
	com.belvovio.signature.internal.c.a.pd.Rectangle getBounds() {
		return new com.belvovio.signature.internal.c.a.pd.Rectangle(getPositionArray()[0], getPositionArray()[1],
				getPositionArray()[2], getPositionArray()[1] + getText().getTextState().getFontSize());
	}

	private static final ElementTagIndex attributeNames = new ElementTagIndex("PositionArray");

	@Override
	void writeContent(XmlWriter xmlWriter) {
		xmlWriter.writeStartElement("Line");
		xmlWriter.writeAttribute("PositionArray", formatArray(getPositionArray()));

		// Shape's content is written inside the Line element after the attribute, so the one end
		// tag closes both.
		super.writeContent(xmlWriter);
		xmlWriter.writeEndElement();
	}

	@Override
	void readContent(DictReader reader) {
		// Only PositionArray is taken here and other attribute names are ignored;
		// super.readContent then reads the rest.
		int attributeCount = reader.getAttributeCount();
		for (int i = 0; i < attributeCount; i++) {
			reader.moveToAttribute(i);
			switch (attributeNames.getIndex(reader.getName())) {
			case 0:
				setPositionArray(parseArray(reader.getValue()));
				break;
			default:
				;
				break;
			}

		}

		super.readContent(reader);
	}

}
