/*
 * Record of type 1040 that, when played, scales the renderer's window extent by the four shorts
 * RectangleRecord decodes, then runs the inherited play.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class RectRecord extends RectangleRecord {
    @Override
    public int getType() {
        return 1040;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // Arguments go in x, width, y, height order, not the height, y, width, x order in which
        // read decodes them.
        renderer.scaleWindowExtent(x, width, y, height);
        super.play(renderer, metafile, recordNumber);
    }
}
