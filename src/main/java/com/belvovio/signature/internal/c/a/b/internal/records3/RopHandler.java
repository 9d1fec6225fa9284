/*
 * Handles a one-value record by setting the render context's line join to the value's low byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.records.ByteFieldRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.emf.render.Metafile;

public class RopHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        ByteFieldRecord rec = (ByteFieldRecord)register;
        // Masking keeps only the low eight bits, so the join passed on always lies between 0 and
        // 255, and -1 becomes 255.
        int join = rec.getValue() & 0xFF;
        stream.getRenderContext().setLineJoin(join);
	}

}
