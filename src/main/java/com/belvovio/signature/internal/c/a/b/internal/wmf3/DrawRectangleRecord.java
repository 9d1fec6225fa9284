/*
 * Rectangle record that reuses RectangleRecord's parsing and writing. When played, it fills the
 * stored bounds and then defers to the base play.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.records4.RectangleRecord;
import java.awt.Rectangle;

public final class DrawRectangleRecord extends RectangleRecord {

    public DrawRectangleRecord() {
    }

    public DrawRectangleRecord(Rectangle rectangle) {
        super(rectangle);
    }

    @Override
    public int getRecordType() {
        return 1051;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        // bounds is a java.awt.Rectangle and therefore a Shape, so it goes to fillShape unchanged.
        // addShape follows only when the renderer reports a changed brush.
        renderer.fillShape(bounds);

        if (renderer.isBrushChanged()) {
            renderer.addShape(bounds);
        }

        super.play(renderer, metafile, callCount);
    }
}
