/*
 * Carries an object table index as its short value. Rendering makes the canvas select the object
 * at that index and then runs the base render.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.ShortRecord;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class SelectObjectRecord extends ShortRecord {
    @Override
    public int getType() {
        return 496;
    }

    public SelectObjectRecord() {
    }

    /**
     * The index is kept as the ShortRecord value that render passes on.
     */
    public SelectObjectRecord(int objectIndex) {
        super(objectIndex);
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        canvas.selectObject(this.value);
        super.render(canvas, meta, offset);
    }
}
