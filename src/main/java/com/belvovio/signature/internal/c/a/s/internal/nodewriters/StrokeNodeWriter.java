/*
 * Casts the incoming record to ExtPenRecord and appends its pen handle, paired with its pen, to
 * the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class StrokeNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // A record of another type fails here with ClassCastException, before anything is
        // appended.
        ExtPenRecord brush = (ExtPenRecord) record;
        context.getFontFamilyStyle().append(brush.getPenHandle(), brush.getPen());
    }
}
