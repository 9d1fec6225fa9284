/*
 * Reads a rectangle record into a CdrRectangle: width, height, four corner radii R3 to R0, a
 * corner type, and horizontal and vertical scales. The radii and corner type are first reset to 0
 * and the scales to 1, so any value the record does not supply keeps that default. Before version
 * 1500 the radii are sized values, and before 900 a single radius is shared by all corners. Later
 * versions add the scales and a shape byte that decides whether the radii are relative or
 * absolute.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrRectangleReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrRectangle rectangle = TypeHelper.tryCast(cdrObject, CdrRectangle.class);

		if (rectangle == null)
			return;

		int version = loader.getVersion();

		rectangle.setWidth(reader.readSizedValue(version, loader.getIndexSize()));
		rectangle.setHeight(reader.readSizedValue(version, loader.getIndexSize()));
		rectangle.setR3(0);
		rectangle.setR2(0);
		rectangle.setR1(0);
		rectangle.setR0(0);
		rectangle.setCornerType(0);
		rectangle.setScaleX(1);
		rectangle.setScaleY(1);

		if (version < 1500)
		{
			rectangle.setR3(reader.readSizedValue(version, loader.getIndexSize()));
			// Before version 900 only R3 is stored, so R2, R1 and R0 copy it and no more bytes are
			// read.
			rectangle.setR2(version < 900 ? rectangle.getR3() : reader.readSizedValue(version, loader.getIndexSize()));
			rectangle.setR1(version < 900 ? rectangle.getR3() : reader.readSizedValue(version, loader.getIndexSize()));
			rectangle.setR0(version < 900 ? rectangle.getR3() : reader.readSizedValue(version, loader.getIndexSize()));
		}
		else
		{
			double scale = reader.readDouble();

			// A stored zero keeps the default scale of 1, so the radius calculation below does not
			// multiply the size by zero.
			if (scale != 0)
				rectangle.setScaleX(scale);

			scale = reader.readDouble();

			if (scale != 0)
				rectangle.setScaleY(scale);

			int shape = reader.readByte() & 0xFF;
			Stream stream = reader.getStream();

			stream.seek(7, 1);

			// Shape 0 stores each radius relative to half the shorter scaled side; other shapes
			// store sized values directly.
			if (shape == 0)
			{
				// Corner radii are stored relative to half the smaller side
				rectangle.setR3(reader.readDouble());
				rectangle.setCornerType(reader.readByte() & 0xFF);

				// Each radius sits in a 24-byte slot: an 8-byte double plus 16 bytes after it, the
				// first of which holds the corner type after R3.
				stream.seek(15, 1);
				rectangle.setR2(reader.readDouble());
				stream.seek(16, 1);
				rectangle.setR1(reader.readDouble());
				stream.seek(16, 1);
				rectangle.setR0(reader.readDouble());

				// E.g. width 200, height 100 and scales of 1 give half sizes 100 and 50, so a
				// stored radius of 0.5 becomes 25.
				double halfW = MathUtils.abs(rectangle.getWidth() * rectangle.getScaleX() / 2);
				double halfH = MathUtils.abs(rectangle.getHeight() * rectangle.getScaleY() / 2);

				rectangle.setR3(rectangle.getR3() * Math.min(halfW, halfH));
				rectangle.setR2(rectangle.getR2() * Math.min(halfW, halfH));
				rectangle.setR1(rectangle.getR1() * Math.min(halfW, halfH));
				rectangle.setR0(rectangle.getR0() * Math.min(halfW, halfH));
			}
			else
			{
				rectangle.setR3(reader.readSizedValue(version, loader.getIndexSize()));
				rectangle.setCornerType(reader.readByte() & 0xFF);

				stream.seek(15, 1);
				rectangle.setR2(reader.readSizedValue(version, loader.getIndexSize()));
				stream.seek(16, 1);
				rectangle.setR1(reader.readSizedValue(version, loader.getIndexSize()));
				stream.seek(16, 1);
				rectangle.setR0(reader.readSizedValue(version, loader.getIndexSize()));
			}
		}
	}
}
