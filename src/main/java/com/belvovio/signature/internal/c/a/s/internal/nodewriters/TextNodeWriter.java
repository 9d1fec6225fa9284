/*
 * Casts the incoming record to TextStyle and appends its font id, paired with its font style, to
 * the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TextStyle;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class TextNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // Dispatch must route only TextStyle records here, since any other type throws
        // ClassCastException.
        TextStyle style = (TextStyle) record;
        context.getFontFamilyStyle().append(style.getFontId(), style.getFontStyle());
    }
}
