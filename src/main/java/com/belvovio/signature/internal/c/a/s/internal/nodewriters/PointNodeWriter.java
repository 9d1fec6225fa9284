/*
 * Casts the incoming record to PenRecord2 and appends its handle, paired with its pen, to the
 * context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class PointNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // Dispatch must route only PenRecord2 records here, since any other type throws
        // ClassCastException.
        PenRecord2 pen = (PenRecord2) record;
        context.getFontFamilyStyle().append(pen.getHandle(), pen.getPen());
    }
}
