/*
 * Parses a path record into an ellipse, a four-corner rectangle path or an explicit point path,
 * and hands the result to the object builder. After fixed skips it reads the bounding box, a data
 * length, a point count and a selector byte. The selector decides whether the shape is derived
 * from the box or read point by point.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxEllipseSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;

public class CmxPathRecordReader extends Record
{
	@Override
	public void parse(CmxReaderContext context)
	{
		Stream stream = context.getStream();

		// seek origin 1: relative to the current position
		stream.seek(7, 1);
		PrecisionReader reader = context.getReader();
		// The record length is the stored value plus 24.
		this.setLength(reader.readInt() + 24L);

		stream.seek(50, 1);
		CmxPathSpec pathSpec = new CmxPathSpec();

		float minX = reader.readFloat();
		float minY = reader.readFloat();
		float maxX = reader.readFloat();
		float maxY = reader.readFloat();
		// These three seeks skip 21 bytes in total before the data length.
		stream.seek(1, 1);
		stream.seek(16, 1);
		stream.seek(4, 1);

		int dataLength = reader.readInt();
		int numpoints = reader.readInt();
		int objIndex = reader.readByte() & 255;
		// A selector other than 1 builds the shape from the box. A data length of 32 gives an
		// ellipse, so a box from 0,0 to 10,5 becomes an ellipse at 0,0 sized 10 by 5; any other
		// length gives a closed rectangle path.
		if (objIndex != 1)
		{
			if (dataLength == 32)
			{
				CmxEllipseSpec ellipseSpec = new CmxEllipseSpec();
				ellipseSpec.setBoundingBox(new RectangleF(minX, minY, maxX - minX, maxY - minY));
				context.getObjects().setEllipseSpec(ellipseSpec);
			}
			else
			{
				// Corners run (minX,minY), (minX,maxY), (maxX,maxY), (maxX,minY); the first has
				// jump type 0 and the rest have 1.
				CmxPathPointSpec[] pathPoints = new CmxPathPointSpec[4];
				pathPoints[0] = new CmxPathPointSpec();
				pathPoints[0].setX(minX);
				pathPoints[0].setY(minY);
				pathPoints[0].setJumpType(0);
				pathPoints[0].setClosedPath(true);

				pathPoints[1] = new CmxPathPointSpec();
				pathPoints[1].setX(minX);
				pathPoints[1].setY(maxY);
				pathPoints[1].setJumpType(1);
				pathPoints[1].setClosedPath(false);

				pathPoints[2] = new CmxPathPointSpec();
				pathPoints[2].setX(maxX);
				pathPoints[2].setY(maxY);
				pathPoints[2].setJumpType(1);
				pathPoints[2].setClosedPath(false);

				pathPoints[3] = new CmxPathPointSpec();
				pathPoints[3].setX(maxX);
				pathPoints[3].setY(minY);
				pathPoints[3].setJumpType(1);
				pathPoints[3].setClosedPath(true);
				pathSpec.setPoints(pathPoints);
				context.getObjects().setPathSpec(pathSpec);
			}
		} else
		{
			// Each point needs 8 bytes for its two floats. A negative count, or one larger than
			// the remaining bytes allow, is rejected before allocation, and the long multiply
			// avoids int overflow.
			if (numpoints < 0 || numpoints * 8L > stream.getLength() - stream.getPosition())
			{
				throw new IllegalArgumentException("Invalid CMX path point count.");
			}

			CmxPathPointSpec[] points = new CmxPathPointSpec[numpoints];
			pathSpec.setPoints(points);
			for (int i = 0; i < numpoints; i++)
			{
				points[i] = new CmxPathPointSpec();
				points[i].setX(reader.readFloat());
				points[i].setY(reader.readFloat());
			}

			objIndex = reader.readByte() & 255;
			// Without a second selector of 1, the points are read but the path is not handed to
			// the builder.
			if (objIndex != 1)
			{
				return;
			}

			for (int i = 0; i < numpoints; i++)
			{
				// In the flag byte, 0x08 closes the path, bits 6-7 give the jump type and bits 4-5
				// the Bezier order; 0x58 gives closed, jump type 1 and order 1.
				byte flags = reader.readByte();
				CmxPathPointSpec pt = points[i];
				pt.setClosedPath((flags & 8) > 0);
				pt.setJumpType((flags & 192) >> 6);
				pt.setBezierOrder((flags & 48) >> 4);
			}

			context.getObjects().setPathSpec(pathSpec);
		}
	}
}
