/*
 * Writes glyph outlines as shape data through a ShapeWriter helper built on the same context.
 * writeShape writes a 4-bit 1 and a 4-bit 0 and a line-style selection. It then walks the glyph
 * path built from the cache with a CurvePathBuilder given the helper, and closes the shape. end
 * writes the same header and closing with no path in between.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.font2.GlyphCache;

public class ShapeWriter2 extends RecordWriterBase {
    private ShapeWriter helper;
    
    public ShapeWriter2(ExportContext context) {
        super(context);
        
        this.helper = new ShapeWriter(context);
    }

    public final void writeShape(GlyphCache cache) {
        getWriter().writeUnsignedBits(1, 4, false);
        getWriter().writeUnsignedBits(0, 4, false);
        helper.writeLineStyleSelect();

        final GlyphPath path = GlyphPath.create(cache);
        final CurvePathBuilder builder = new CurvePathBuilder(helper);
        builder.walk((DiagramNode) path);
        helper.writeEndShape();
    }

    public final void end() {
        getWriter().writeUnsignedBits(1, 4, false);
        getWriter().writeUnsignedBits(0, 4, false);
        helper.writeLineStyleSelect();
        helper.writeEndShape();
    }
}
