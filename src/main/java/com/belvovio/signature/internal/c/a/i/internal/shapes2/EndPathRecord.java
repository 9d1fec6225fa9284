/*
 * Record type 0x40 with a bounds rectangle inherited from BoundsRecord; replaying it ends the
 * current path on the state manager and does not consult the bounds.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Rectangle;

public final class EndPathRecord extends BoundsRecord {

    public EndPathRecord() {
    }

    /**
     * The rectangle is kept by reference for later writing.
     */
    public EndPathRecord(Rectangle bounds) {
        this.bounds = bounds;
    }

    @Override
    public int getType() {
        return 0x40;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        stateManager.endPath();
    }
}
