/*
 * Reads a page-configuration record into a CdrMcfg and passes its size on to the loaded document.
 * readRecord skips a header whose length depends on the version. It then reads either a bounding
 * box (before version 400) or a direct width and height, and stores both on the object. Finally it
 * sets the document's page width and height through CdrRenderHelper.toPixels, so each such record
 * read overwrites the page size set by the previous one.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrMcfg;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrMcfgReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		// An object of any other type is ignored, and the stream is not read or moved.
		CdrMcfg mcfg = TypeHelper.tryCast(cdrObject, CdrMcfg.class);

		if (mcfg == null)
			return;

		// The skip comes from the first matching version band; versions 700 to 899 and below 600
		// skip nothing here.
		if (loader.getVersion() >= 1300)
		{
			reader.getStream().seek(12, 1);
		}
		else if (loader.getVersion() >= 900)
		{
			reader.getStream().seek(4, 1);
		}
		else if (loader.getVersion() < 700 && loader.getVersion() >= 600)
		{
			reader.getStream().seek(28, 1);
		}

		double width, height;

		if (loader.getVersion() < 400)
		{
			reader.getStream().seek(2, 1);

			// Older versions store the page as a bounding box
			double left = reader.readCoordinate(loader.getIndexSize());
			double top = reader.readCoordinate(loader.getIndexSize());
			double right = reader.readCoordinate(loader.getIndexSize());
			double bottom = reader.readCoordinate(loader.getIndexSize());
			// The absolute difference keeps the size positive whichever corner comes first, e.g.
			// left 100 and right 40 give width 60.
			width = MathUtils.abs(right - left);
			height = MathUtils.abs(bottom - top);
		}
		else
		{
			width = reader.readCoordinate(loader.getIndexSize());
			height = reader.readCoordinate(loader.getIndexSize());
		}

		mcfg.setWidth(width);
		mcfg.setHeight(height);

		loader.getDocument().setPageWidth(CdrRenderHelper.toPixels(width));
		loader.getDocument().setPageHeight(CdrRenderHelper.toPixels(height));
	}
}
