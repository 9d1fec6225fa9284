/*
 * Casts the incoming record to BinaryRecord and appends its handle, paired with its bitmap, to the
 * context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BinaryRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class ImageNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // A record of another type fails here with ClassCastException, before anything is
        // appended.
        BinaryRecord bitmap = (BinaryRecord) record;
        context.getFontFamilyStyle().append(bitmap.getHandle(), bitmap.getBitmap());
    }
}
