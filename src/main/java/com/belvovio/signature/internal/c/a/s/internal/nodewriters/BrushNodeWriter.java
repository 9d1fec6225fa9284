/*
 * Casts the incoming record to CreateBrushRecord and appends its ihBrush value, paired with its
 * LogBrush, to the object returned by the context's getFontFamilyStyle().
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CreateBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class BrushNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // A record of any other type fails here with ClassCastException.
        CreateBrushRecord edge = (CreateBrushRecord) record;
        context.getFontFamilyStyle().append(edge.getIhBrush(), edge.getLogBrush());
    }
}
