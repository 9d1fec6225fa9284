/*
 * Size record of type 526 whose dimension, decoded by DimensionRecord.read, becomes the renderer's
 * viewport extent when played.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;

public final class SizeOnlyRecord extends DimensionRecord {
    @Override
    public int getType() {
        return 526;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        // size is null if read has not run, since no constructor here sets it.
        renderer.setViewportExtent(this.size);
        super.play(renderer, metafile, recordNumber);
    }
}
