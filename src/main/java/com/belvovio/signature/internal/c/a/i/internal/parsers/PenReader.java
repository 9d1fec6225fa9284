/*
 * Reads a fixed layout into a TransformState: three floats, four integers, two floats and two
 * points, each consumed in the order the setters appear.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.TransformState;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * The reader for the pen object.
 */

class PenReader 
{
	/**
	 * Reads the pen object.
	 *
	 *
	 * @param stream
	 *            The stream.
	 *
	 * @return
	 *            The pen object.
	 */
	public static TransformState readPen(BinaryReader stream)
	{
		TransformState pen = new TransformState();
		pen.setScaleX(stream.readSingle());
		pen.setScaleY(stream.readSingle());
		pen.setAngle(stream.readSingle());

		// Any positive value enables it; zero or a negative value such as -1 leaves it disabled.
		pen.setEnabled(stream.readInt32() > 0);
		pen.setMode(stream.readInt32());
		pen.setIndex(stream.readInt32());
		pen.setCount(stream.readInt32());

		pen.setOffsetX(stream.readSingle());
		pen.setOffsetY(stream.readSingle());

		// Origin is read before destination.
		pen.copyOriginTo(PointReader.readPoint(stream).getPoint());
		pen.copyDestinationTo(PointReader.readPoint(stream).getPoint());
		return pen;
	}
}
