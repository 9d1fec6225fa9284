/*
 * Decodes an outline record into a CdrOutline and registers it in the document's outline map under
 * the id read first. Fields are read in a fixed order with version-dependent skips between them,
 * so every seek has to match the layout of the version being read. A dash list is gathered into a
 * FillStyle, and the marker ids are then read from a fixed offset past the dash count. The colour
 * is converted to ARGB using the loader's colour profiles.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.styles.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.rgb.CdrColorConverter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CdrOutlineReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrOutline outline = TypeHelper.tryCast(cdrObject, CdrOutline.class);

		if (outline == null)
			return;

		int id = reader.readInt();
		Stream stream = reader.getStream();

		if (loader.getVersion() >= 1300)
		{
			// t and l hold the type and length of the current sub-block; starting both at zero
			// makes the first pass read a header without skipping anything.
			int t = 0;
			int l = 0;

			// Skip sub-blocks until one of type 1 is reached
			while (t != 1)
			{
				// A negative length, or one that leaves fewer than 8 bytes for the next type and
				// length header, ends the read without storing the outline.
				if (l < 0 || l > reader.remaining() - 8)
					return;

				stream.seek(l, 1);
				t = reader.readInt();
				l = reader.readInt();
			}
		}

		short lineType = reader.readShort();
		short capsType = reader.readShort();
		short joinType = reader.readShort();

		if (loader.getVersion() < 1300 && loader.getVersion() >= 600)
		{
			stream.seek(2, 1);
		}

		double lineWidth = reader.readCoordinate(loader.getIndexSize());
		// Stretch is stored as a percentage, so a stored 150 becomes 1.5.
		double stretch = reader.readShort() / 100d;

		if (loader.getVersion() >= 600)
		{
			stream.seek(2, 1);
		}

		double angle = reader.readFixed(loader.getIndexSize());

		if (loader.getVersion() >= 1300)
		{
			stream.seek(46, 1);
		}
		else if (loader.getVersion() >= 600)
		{
			stream.seek(52, 1);
		}

		CdrColor color = reader.readColor(loader.getVersion());

		// Versions below 600 skip 10 bytes after the colour, later versions 16.
		stream.seek(loader.getVersion() < 600 ? 10 : 16, 1);

		short count = reader.readShort();

		// Clamps the count so that count two-byte entries fit in what is left; a negative count is
		// kept, and the loop below then reads nothing.
		if (count > reader.remaining() / 2)
			count = (short)(reader.remaining() / 2);

		// Saved so that the marker ids are read 20 bytes past this point (absolute seek, origin
		// 0), however many dash entries were read.
		long position = stream.getPosition();

		FillStyle fillStyle = new FillStyle();

		for (int i = 0; i < count; i++)
		{
			fillStyle.add(reader.readShort());
		}

		stream.seek(position + 20, 0);

		int startMarkerId = reader.readInt();
		int endMarkerId = reader.readInt();

		outline.setId(id);
		outline.setLineType(lineType);
		outline.setCapsType(capsType);
		outline.setJoinType(joinType);
		outline.setLineWidth(lineWidth);
		outline.setStretch(stretch);
		outline.setAangle(angle);
		outline.setColor(color);
		// The ARGB value is written onto the colour returned by getColor, so setColor has to run
		// before this line.
		outline.getColor().setRgbColorValue(CdrColorConverter.toArgb2(color, loader.getColorProfiles()));
		outline.setFillStyle(fillStyle);
		outline.setStartMarkerId(startMarkerId);
		outline.setEndMarkerId(endMarkerId);

		// Registers the outline under its record id.
		loader.getDocument().getOutLines().put(id, outline);
	}
}
