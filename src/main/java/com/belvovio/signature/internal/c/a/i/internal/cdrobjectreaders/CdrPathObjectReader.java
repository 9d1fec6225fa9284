/*
 * Reads a path record into parallel arrays of points and one-byte point types on a CdrPathObject.
 * The point count is the sum of two shorts, clamped to the data left after a 16-byte gap. All
 * coordinates are read first and all type bytes after them.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPathObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrPathObjectReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrPathObject pathObject = TypeHelper.tryCast(cdrObject, CdrPathObject.class);

		if (pathObject == null)
			return;

		Stream stream = reader.getStream();

		stream.seek(4, 1);

		// The sum is narrowed to short, so two large counts can give a negative value, which the
		// check below turns into zero.
		short count = (short)(reader.readShort() + reader.readShort());
		// Each point takes two coordinates plus one type byte: 2*2+1 = 5 bytes with index size 16,
		// and 2*4+1 = 9 otherwise.
		short pointSize = (short)(2 * (loader.getIndexSize() == 16 ? 2 : 4) + 1);

		// Limit the point count to what the remaining data can hold
		long remaining = reader.remaining();
		// E.g. 106 bytes left with 9-byte points allows (106 - 16) / 9 = 10 points; with fewer
		// than 16 bytes left, no points are read.
		if (remaining < 16 || count < 0)
			count = 0;
		else if (count > (remaining - 16) / pointSize)
			count = (short)((remaining - 16) / pointSize);

		stream.seek( 16, 1);

		// The arrays are sized after clamping, so their length equals the number of points
		// actually read.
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

		pathObject.setPointTypes(pointTypes);
		pathObject.setPoints(points);
	}
}
