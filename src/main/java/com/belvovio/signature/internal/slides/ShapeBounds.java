/*
 * Reads a bounds record from a binary stream and keeps its top-left corner and size, both zero
 * until computeBounds runs, so callers must call computeBounds first to get real positions from
 * offsetBy.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.ppt.records.BoundsRecord2;
import com.belvovio.signature.internal.ppt.records.RecordHeader;

class ShapeBounds {
	private BinaryReader source;

	private Point3 origin = new Point3(0, 0);

	private Size2 extent = new Size2(0, 0);

	public ShapeBounds(BinaryReader source) {
		this.source = source;
	}

	final void computeBounds(RecordHeader header) {
		BoundsRecord2 boundsRecord = new BoundsRecord2();
		boundsRecord.read(this.source, header);

		this.origin = new Point3(boundsRecord.getLeft(), boundsRecord.getTop());
		this.extent = new Size2(boundsRecord.getWidth(), boundsRecord.getHeight());
	}

	/**
	 * Translates the stored corner by the given offset; for example, origin (10, 20) offset by (5,
	 * 5) gives (15, 25).
	 */
	final Point3 offsetBy(Point3 offset) {
		return new Point3(this.origin.getX() + offset.getX(), this.origin.getY() + offset.getY());
	}
}
