/*
 * Reads the frame width and height of a paragraph record into a CdrParagraph, after 4 leading
 * bytes. It also gives the paragraph whatever text index the document holds at that moment. So the
 * order in which records are loaded decides which text the paragraph refers to.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrobjectreaders;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrParagraph;
import com.belvovio.signature.internal.c.a.i.internal.cdr.loader.CdrReader;
import com.belvovio.signature.internal.c.a.i.internal.cdrloader.RecordStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CdrParagraphReader extends CdrObjectReader
{
	@Override
	protected void readRecord(RecordStream reader, CdrReader loader, CdrObject cdrObject, int dataSize)
	{
		CdrParagraph paragraph = TypeHelper.tryCast(cdrObject, CdrParagraph.class);

		if (paragraph == null)
			return;

		reader.getStream().seek(4, 1);

		paragraph.setWidth(reader.readCoordinate(loader.getIndexSize()));
		paragraph.setHeight(reader.readCoordinate(loader.getIndexSize()));
		paragraph.setTextIndex(loader.getDocument().getLastTextIndex());
	}
}
