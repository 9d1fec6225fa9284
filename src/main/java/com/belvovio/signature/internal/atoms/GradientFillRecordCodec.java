/*
 * Parses a record of a rectangle, two element counts and a mode, followed by that many SpanCodec
 * spans, that many SizeCodec sizes and, for modes 0 and 1, 4 bytes per size. Each count is checked
 * against the bytes left in the record before anything is allocated or read, and an
 * UnsupportedFormatException is thrown on a mismatch or an unknown mode. The parsed arrays are
 * gathered into a PathDataRecord attached to the DepthRecord, which replaces record[0]. There is
 * only a read path here.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.SizeCodec;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.SpanCodec;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.SizeRecord;
import com.belvovio.signature.internal.drawing.text.core.records.Viewport;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.DepthRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PathDataRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.core.drawing.system.EnumBase;

public class GradientFillRecordCodec extends ResultHandler
{
	@Override
	public boolean matchAll(BaseRecord[] record, DataReader reader, EmfRenderContext context)
	{
		// This is the record start, because the 8 header bytes were consumed before matchAll;
		// adding getSize gives the record end used in both checks.
		long streamOffset = reader.getStream().getPosition() - 8;
		DepthRecord rec = new DepthRecord(record[0]);
		rec.copyBoundsTo(RectangleIO.readRectangle(reader));
		rec.setOffsetX(reader.readInt());
		rec.setOffsetY(reader.readInt());
		rec.setDepth(reader.readInt());
		// This is the number of bytes still left in the record after the rectangle and the three
		// ints.
		long remaining = streamOffset + record[0].getSize() - reader.getStream().getPosition();
		// The counts are checked as longs so their sum cannot overflow. For example, counts of 3
		// and 4 with 50 bytes left pass (7 <= 50), while a count of -1 or a sum of 60 throws
		// before any array is allocated.
		if (rec.getOffsetX() < 0 || rec.getOffsetY() < 0 || (long) rec.getOffsetX() + (long) rec.getOffsetY() > remaining)
		{
			throw new UnsupportedFormatException("Gradient fill element counts exceed the record size.");
		}
		Viewport[] pathSegments = new Viewport[rec.getOffsetX()];
		for (int i = 0; i < pathSegments.length; i++)
		{
			pathSegments[i] = SpanCodec.readSpan(reader);
		}
		SizeRecord[] pathPoints = new SizeRecord[rec.getOffsetY()];
		for (int i = 0; i < pathPoints.length; i++)
		{
			pathPoints[i] = SizeCodec.readSize(reader);
		}
		byte[] pathData = null;
		// Depth selects the mode: 0 and 1 carry extra per-size data, 2 carries none, and any other
		// value throws.
		switch (rec.getDepth())
		{
			case 0:
			case 1:
			{
				// For example, 4 sizes need 16 more bytes; if fewer remain before the record end,
				// the exception is raised instead of reading past the record.
				if (4L * rec.getOffsetY() > streamOffset + record[0].getSize() - reader.getStream().getPosition())
				{
					throw new UnsupportedFormatException("Gradient fill data exceeds the record size.");
				}
				pathData = reader.readBytes(4 * rec.getOffsetY());
			}
			// Modes 0 and 1 fall through to this break after reading; for mode 2, pathData stays
			// null.
			case 2:
			{
				break;
			}
			default:
			{
				throw new UnsupportedFormatException(StringUtils.concat(new String[] {"Unknown gradient fill mode: ", EnumBase.getName(DepthRecord.class, rec.getDepth())}));
			}
		}
		PathDataRecord path = new PathDataRecord();
		path.setPathSegments(pathSegments);
		path.setPathPoints(pathPoints);
		path.setPathData(pathData);
		rec.setPath(path);
		record[0] = rec;
		return true;
	}
}
