/*
 * Wraps the annotation count record for output. write emits a header before the inherited body and
 * flushes the context after it. Text goes through writeStringTo instead of writeStringValue.
 * writeItems calls advance before the inherited item output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface16;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class AnnotationRecordWriter extends AnnotationCountRecord
{
	public AnnotationRecordWriter(BitBuffer buffer, Surface16 source, Document2 owner) {
		super(buffer, source, owner);
	}

	@Override
	public void write()
	{
		writeHeader();
		super.write();
		flushContext();
	}

	@Override
	public void writeText(String p0)
	{
		writeStringTo(p0);
	}

	@Override
	protected void writeItems()
	{
		advance();
		super.writeItems();
	}
}
