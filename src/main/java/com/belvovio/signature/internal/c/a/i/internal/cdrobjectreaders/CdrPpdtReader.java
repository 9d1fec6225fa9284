/*
 * Reads a point-and-knot record into a CdrPpdt, storing the points, a knot vector with one entry
 * per point, and a closed flag. For version 2400, readPpdtBlock builds the points from two end
 * points and a distance instead. For other versions, readRecord compares the record size with the
 * point count to choose between two layouts. The layout chosen fixes the size of each point and
 * whether knot entries are single bytes or ints.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPpdt;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrPpdtReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrPpdt ppdt = TypeHelper.tryCast(cdrObject, CdrPpdt.class);

		if (ppdt == null)
			return;

		// Version 2400 uses a different record layout
		if (loader.getVersion() == 2400)
		{
			readPpdtBlock(reader, loader, ppdt, dataSize);

			return;
		}

		boolean isClosed = false;
		short count = reader.readShort();
		int indexSize = loader.getIndexSize();
		short pointSize = (short)(2 * (indexSize == 16 ? 2 : 4) + 4);

		// A record whose size equals count points of pointSize bytes plus a 6-byte header is read
		// as open. The only other size accepted, 49, is read as closed, and any other size ends
		// the read with nothing set. E.g. with index size 16, pointSize is 8, so 5 points need
		// 5*8+6 = 46 bytes.
		if (count * pointSize + 6 != dataSize)
		{
			if (dataSize != 49)
			{
				return;
			}

			isClosed = true;
		}

		Stream stream = reader.getStream();

		if (isClosed)
		{
			stream.seek(2, 1);
			// Closed records store one knot byte per point instead of a 4-byte int, so each point
			// shrinks by 3 bytes.
			pointSize -= 3;
		}
		else
		{
			stream.seek(4, 1);
		}

		// This also replaces a negative count with the number of whole points left.
		if (count < 0 || count > reader.remaining() / pointSize)
			count = (short)(reader.remaining() / pointSize);

		PointD[] points = new PointD[count];
		int[] knotVector = new int[count];

		for (int i = 0; i < count; i++)
		{
			points[i] = new PointD(reader.readCoordinate(indexSize), reader.readCoordinate(indexSize));
		}

		// The knots follow all the coordinates, in the same order as the points.
		for (int i = 0; i < count; i++)
		{
			if (isClosed)
				knotVector[i] = reader.readByte() & 0xFF;
			else
				knotVector[i] = reader.readInt();
		}

		ppdt.setKnotVector(knotVector);
		ppdt.setPoints(points);
		ppdt.setClosed(isClosed);
	}

	/**
	 * Reads a type, two points p1 and p2, and a distance d1, then builds a fixed shape from them.
	 * Type 0 gives a straight segment from p1 to p2. Type 1 goes vertically from p1 to the corner
	 * (p1.x, p2.y) and then horizontally to p2. Any other type leaves the CdrPpdt unchanged.
	 */
	private static void readPpdtBlock(RecordStream reader, CdrReader loader, CdrPpdt ppdt, int dataSize)
	{
		int type = reader.readInt();
		Stream stream = reader.getStream();

		stream.seek(4, 1);

		int indexSize = loader.getIndexSize();

		PointD p1 = new PointD(reader.readCoordinate(indexSize), reader.readCoordinate(indexSize));
		PointD p2 = new PointD(reader.readCoordinate(indexSize), reader.readCoordinate(indexSize));

		// Skips forward by dataSize minus 28 to reach d1.
		stream.seek( dataSize - 28L, 1);

		double d1 = reader.readCoordinate(indexSize);

		if (type == 0)
		{
			ppdt.setKnotVector(new int[]{0, 0});
			ppdt.setPoints(new PointD[]{p1, p2});
			ppdt.setClosed(false);
		}

		if (type == 1)
		{
			if (d1 != 0)
			{
				// One knot entry for each of the seven points below.
				ppdt.setKnotVector(new int[]{2, 2, 2, 0, 2, 2, 2});

				// dx and dy place points d1 away from the corner, one toward p2 horizontally and
				// one toward p1 vertically; e.g. p1 (0,0), p2 (10,10) and d1 2 give (0,8) and
				// (2,10) around the corner (0,10).
				double dx = p1.getX() > p2.getX() ? -d1 : d1;
				double dy = p1.getY() > p2.getY() ? d1 : -d1;

				ppdt.setPoints(new PointD[]{p1, new PointD(p1.getX(), p2.getY() + dy),
						new PointD(p1.getX(), p2.getY() + dy), new PointD(p1.getX(), p2.getY()),
						new PointD(p1.getX() + dx, p2.getY()), new PointD(p1.getX() + dx, p2.getY()),
						p2
				});
			}
			else
			{
				// With no distance, the path is a plain right angle: p1, the corner (p1.x, p2.y),
				// then p2.
				ppdt.setKnotVector(new int[]{1, 1, 1});
				ppdt.setPoints(new PointD[]{p1, new PointD(p1.getX(), p2.getY()), p2});
			}

			ppdt.setClosed(false);
		}
	}
}
