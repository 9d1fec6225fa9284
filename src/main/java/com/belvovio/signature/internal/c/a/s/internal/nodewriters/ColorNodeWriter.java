/*
 * Casts the incoming record to OffsetRecord and appends its offset4 value, paired with its
 * palette, to the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.OffsetRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class ColorNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // Any other record type fails here with ClassCastException, before the context is touched.
        OffsetRecord offset = (OffsetRecord) record;
        context.getFontFamilyStyle().append(offset.getOffset4(), offset.getPalette());
    }
}
