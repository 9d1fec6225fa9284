/*
 * Casts the incoming record to PaletteRecord and appends its handle, paired with its palette, to
 * the context's getFontFamilyStyle() object.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodewriters;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PaletteRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.LeafHandler;

public class PenNodeWriter extends LeafHandler {
    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // A record of another type fails here with ClassCastException, before anything is
        // appended.
        PaletteRecord palette = (PaletteRecord) record;
        context.getFontFamilyStyle().append(palette.getHandle(), palette.getPalette());
    }
}
