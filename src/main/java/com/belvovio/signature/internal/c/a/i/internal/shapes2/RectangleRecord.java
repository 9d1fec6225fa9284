/*
 * Type 0x2B record whose rectangle sits in the inherited rect field; replay fills it and, if
 * stroking is enabled, outlines it.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.RectRecord;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Rectangle;

public final class RectangleRecord extends RectRecord {

    public RectangleRecord() {
    }

    public RectangleRecord(Rectangle rect) {
        this.rect = rect;
    }

    @Override
    public int getType() {
        return 0x2B;
    }

    @Override
    protected void processRecord(EmfStateManager stateManager, Metafile metafile, int position)
            throws EmfException2 {
        // Filling first lets the outline be painted over the edge of the fill rather than covered
        // by it.
        stateManager.fillShape(rect);
        if (stateManager.isStrokeEnabled()) {
            stateManager.drawShape(rect);
        }
    }
}
