/*
 * Writes a 3D point as X, Y and Z through RealWriter into the given BitBuffer, each with its 2-bit
 * prefix, so the origin takes 6 bits.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.external.imaging.cad.core.model.geometry.Point3D;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class Point3DWriter extends AbstractBitWriter {
	public Point3DWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public static void writePoint3D(Point3D point3D, BitBuffer bitBuffer) {
		RealWriter realWriter = new RealWriter(bitBuffer);
		realWriter.writeReal(point3D.getX());
		realWriter.writeReal(point3D.getY());
		realWriter.writeReal(point3D.getZ());
	}
}
