/*
 * Handles a one-value record by setting the render context's alpha from that value, read as an
 * unsigned byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.records.ByteValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.emf.render.Metafile;

public class BkModeHandler implements RecordHandler {

	@Override
	public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        // A record of any other type fails here with ClassCastException.
        ByteValueRecord rec = (ByteValueRecord)register;

        // Masking keeps only the low eight bits, so -1 becomes 255 and 0x1FF becomes 255, and the
        // alpha always falls between 0 and 255.
        stream.getRenderContext().setAlpha(rec.getValue() & 0xFF);
	}

}
