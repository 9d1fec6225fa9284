/*
 * Handles a one-value record by setting the render context's stroke cap to the value's low byte
 * minus one.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ValueBitsRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.emf.render.Metafile;

public class MapModeHandler implements RecordHandler
{
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2
    {
        ValueBitsRecord rec = (ValueBitsRecord)register;

        // Subtracting one after masking maps a stored 1 to cap 0 and a stored 0 to -1, so the
        // result ranges from -1 to 254.
        int cap = ((rec.getValueBits() & 0xFF) - 1);
        stream.getRenderContext().setStrokeCap(cap);
    }
}
