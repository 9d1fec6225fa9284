/*
 * Reads a polygon transform record into a CdrPolygonTransform: the number of angles, a next-point
 * value, two radii and a position. Versions before 1300 carry 4 extra bytes before the angle
 * count, and later ones carry 4 extra bytes before the radii.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPolygonTransform;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrPolygonTransformReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrPolygonTransform transform = TypeHelper.tryCast(cdrObject, CdrPolygonTransform.class);

		if (transform == null)
			return;

		Stream stream = reader.getStream();
		if (loader.getVersion() < 1300)
			stream.seek(4, 1);

		int numAngles = reader.readInt();
		int nextPoint = reader.readInt();

		// When the first value is 0 or 1, the following int is used instead; otherwise that int is
		// skipped, so 8 bytes are consumed either way. E.g. 1 then 5 gives nextPoint 5, while 3
		// then 5 keeps 3.
		if (nextPoint <= 1)
			nextPoint = reader.readInt();
		else
			stream.seek(4, 1);

		if (loader.getVersion() >= 1300)
			stream.seek(4, 1);

		// The radii are raw doubles, not index-size coordinates like the position.
		double xRadius = reader.readDouble();
		double yRadius = reader.readDouble();
		double posX = reader.readCoordinate(loader.getIndexSize());
		double posY = reader.readCoordinate(loader.getIndexSize());

		transform.setNumAngles(numAngles);
		transform.setNextPoint(nextPoint);
		transform.setXRadius(xRadius);
		transform.setYRadius(yRadius);
		transform.setPosition(new PointD(posX, posY));
	}
}
