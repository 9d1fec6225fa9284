/*
 * Reads a polygon record into points and one-byte point types on a CdrPolygon. The layout is a
 * short count, a 2-byte gap, all coordinate pairs, then all type bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrPolygonReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrPolygon polygon = TypeHelper.tryCast(cdrObject, CdrPolygon.class);

		if (polygon == null)
			return;

		short count = reader.readShort();
		// Each point is two coordinates and a type byte: 5 bytes with index size 16, 9 otherwise.
		short pointSize = (short)(2 * (loader.getIndexSize() == 16 ? 2 : 4) + 1);

		// A negative count becomes zero, and a larger one is clamped to whole points in the
		// remaining data, measured before the 2-byte skip; e.g. 47 bytes left with 9-byte points
		// gives 5.
		if (count < 0)
			count = 0;
		else if (count > reader.remaining() / pointSize)
			count = (short)(reader.remaining() / pointSize);

		reader.getStream().seek(2, 1);

		PointD[] points = new PointD[count];
		byte[] pointTypes = new byte[count];

		for (int i = 0; i < count; i++)
		{
			points[i] = new PointD(reader.readCoordinate(loader.getIndexSize()), reader.readCoordinate(loader.getIndexSize()));
		}

		for (int i = 0; i < count; i++)
		{
			pointTypes[i] = (byte)reader.readByte();
		}

		// Both arrays have the same length, and index i in each describes the same point.
		polygon.setPoints(points);
		polygon.setPointTypes(pointTypes);
	}
}
