/*
 * Reads a fixed run of integer, float and point fields into a GraphicsState in stream order, then
 * a trailing style block that depends on the first field read.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.c.a.i.internal.emfplus.model.GraphicsState;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;

/**
 * Reads a font information.
 */

class FontReader 
{
	/**
	 * Reads a font info.
	 *
	 *
	 * @param stream
	 *            The data stream.
	 *
	 * @return
	 *            The font info.
	 */
	public static GraphicsState readFont(BinaryReader stream)
	{
		GraphicsState font = new GraphicsState();
		font.setFillColor(stream.readInt32());
		font.setStrokeColor(stream.readInt32());

		font.setLineWidth(stream.readSingle());

		font.setDashPhase(stream.readInt32());

		font.setLineCap(stream.readInt32());
		font.setLineJoin(stream.readInt32());

		font.setMiterLimit(stream.readSingle());
		font.setFlatness(stream.readSingle());

		font.copyClipPathTo(PointReader.readPoint(stream).getPoint());
		font.copyTransformTo(PointReader.readPoint(stream).getPoint());

		// The fill color value doubles as the flag word here: bit value 1 makes the style reader
		// read a transform and 2 a dash style, so 3 reads both and 0 reads neither.
		font.setFont(new FontStyleReader(font.getFillColor()).read(stream));
		return font;
	}
}
