/*
 * Casts the incoming record to ExtentRecord2 and appends its x1 value, paired with its target, to
 * the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class FontNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // Dispatch must route only ExtentRecord2 records here, since any other type throws
        // ClassCastException.
        ExtentRecord2 extents = (ExtentRecord2) record;
        context.getFontFamilyStyle().append(extents.getX1(), extents.getTarget());
    }
}
