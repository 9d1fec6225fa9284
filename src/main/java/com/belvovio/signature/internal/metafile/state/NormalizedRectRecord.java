/*
 * Reads a rectangle through RectRecord and derives bounds with non-negative width and height, then
 * combines that rectangle into the clip with mode 1 when processed. A negative side is flipped by
 * moving the origin to the far edge.
 */
package com.belvovio.signature.internal.metafile.state;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.RectRecord;
import com.belvovio.signature.internal.thirdparty.imaging.metafile.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;

import java.awt.Rectangle;
import java.io.IOException;

public final class NormalizedRectRecord extends RectRecord
{
    /**
     * Holds a normalized copy when any side was negative; otherwise it is the same object as rect.
     */
    Rectangle bounds;
    
    @Override
    public void read(final byte[] bytes, final int offset, final int length) throws EmfException2, IOException {
        super.read(bytes, offset, length);
        // turn negative widths and heights into positive ones
        if (this.rect.width < 0) {
            // Copying leaves rect as read; x=10 and width=-4 become x=6 and width=4.
            this.bounds = new Rectangle(this.rect);
            final Rectangle rectangle = this.bounds;
            rectangle.x += this.bounds.width;
            final Rectangle rectangle2 = this.bounds;
            rectangle2.width = -rectangle2.width;
        }
        if (this.rect.height < 0) {
            // Reuses the copy when the width was already flipped, so both corrections land on one
            // rectangle.
            if (this.bounds == null) {
                this.bounds = new Rectangle(this.rect);
            }
            final Rectangle rectangle3 = this.bounds;
            rectangle3.y += this.bounds.height;
            final Rectangle rectangle4 = this.bounds;
            rectangle4.height = -rectangle4.height;
        }
        if (this.bounds == null) {
            // With no negative side, no copy is made and bounds shares rect.
            this.bounds = this.rect;
        }
    }
    
    @Override
    public int getType() {
        return 30;
    }
    
    @Override
    protected void processRecord(final EmfStateManager emfStateManager, final Metafile metafile, final int recordNumber) throws EmfException2 {
        emfStateManager.combineClipRect(this.bounds, 1);
    }
}
