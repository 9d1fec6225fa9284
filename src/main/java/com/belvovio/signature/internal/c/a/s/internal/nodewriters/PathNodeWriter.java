/*
 * Casts the incoming record to BoundsRecord and appends its left value, paired with its extent, to
 * the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundsRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class PathNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // Dispatch must route only BoundsRecord records here, since any other type throws
        // ClassCastException.
        BoundsRecord polygon = (BoundsRecord) record;
        context.getFontFamilyStyle().append(polygon.getLeft(), polygon.getExtent());
    }
}
