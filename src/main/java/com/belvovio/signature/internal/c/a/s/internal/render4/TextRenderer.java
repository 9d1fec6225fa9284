/*
 * Attaches a bitmap record handler to the given canvas renderer and overrides its image render
 * step with an empty body, so these records produce no output here.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord2;
import com.belvovio.signature.internal.c.a.s.internal.rendering8.BitmapRecordHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;

public class TextRenderer extends BitmapRecordHandler {
    public TextRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderImage(BitmapRecord2 text, RenderContext2 context) {
    }
}
