/*
 * Holds a path's bounds, points and per-point type bytes, which subclasses fill in read. getPath
 * turns them into a GeneralPath, and render passes that path to the recorder's drawShape.
 */
package com.belvovio.signature.internal.c.a.a.g.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public abstract class PathRecordBase extends Record {
	Rectangle bounds;
	Point[] points;
	byte[] pointTypes;
	public GeneralPath getPath() {
		GeneralPath path = new GeneralPath();
		int i = 0;
		// bits 1-2 of a point type select the segment kind, bit 0 closes the figure
		while (i < pointTypes.length) {
			// After masking, 6, 2 and 4 give moveTo, lineTo and a cubic curve; a curve consumes
			// three points, and any other value skips its point. For example, types {6, 2, 3} move
			// to p0, draw a line to p1 and a line to p2, then close because 3 has bit 0 set.
			switch (pointTypes[i] & 6) {
			case 2:
				{
					path.lineTo(points[i].x, points[i].y);
					i += 1;
					break;
				}
			case 4:
				{
					path.curveTo(points[i].x, points[i].y,
					               points[i + 1].x, points[i + 1].y,
					               points[i + 2].x, points[i + 2].y);
					i += 3;
					break;
				}
			case 6:
				{
					path.moveTo(points[i].x, points[i].y);
					i += 1;
					break;
				}
			default:
				{
					i += 1;
					break;
				}
			}
			// The close flag is read from the last point consumed, so for a curve it is the third
			// control point's type byte.
			if ((pointTypes[i - 1] & 1) != 0) {
				path.closePath();
			}
		}
		return path;
	}
	@Override
	protected void render(EmfPlusRecorder emfPlusRecorder, Metafile file, int objectId) throws RenderException {
		emfPlusRecorder.drawShape(getPath());
	}
}
