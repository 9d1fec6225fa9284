/*
 * Size record of type 524 that sets the renderer's window extent from its decoded dimension and
 * also exposes that dimension through getSize.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import java.awt.Dimension;

public final class SizeRecord extends DimensionRecord {
    @Override
    public int getType() {
        return 524;
    }

    @Override
    public void play(AbstractRenderer renderer, Metafile metafile, int recordNumber) throws ChainedException {
        renderer.setWindowExtent(size);
        super.play(renderer, metafile, recordNumber);
    }

    /**
     * Returns the stored Dimension itself, not a copy, so changes a caller makes to it alter this
     * record; it is null before read runs.
     */
    public Dimension getSize() {
        return this.size;
    }
}
