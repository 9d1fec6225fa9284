/*
 * Writer for records with no body: writeBody emits no bytes for any record it is given.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class EmptyHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{

	}
}
