/*
 * Writes a 2D point as X then Y through RealWriter into the BitBuffer passed to the static method,
 * not into an instance's target; the origin takes 4 bits.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class Point2DWriter extends AbstractBitWriter {
	public Point2DWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public static void writePoint2D(Point2D2 point2D2, BitBuffer bitBuffer) {
		RealWriter realWriter = new RealWriter(bitBuffer);
		realWriter.writeReal(point2D2.getX());
		realWriter.writeReal(point2D2.getY());
	}
}
