/*
 * Pie drawing record that shares ArcRecord's layout with ChordRecord. It differs from ChordRecord
 * only in its record type and in passing Arc2D.CHORD as the closure to buildArc. It then fills the
 * arc and adds it when the brush has changed.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class PieRecord extends ArcRecord {

    /**
     * The full constructor is protected, so code outside this package creates the record with the
     * no-argument constructor and then calls writeBytes.
     */
    protected PieRecord(Rectangle bounds, Point startPoint, Point endPoint) {
        super(bounds, startPoint, endPoint);
    }

    public PieRecord() {
    }

    @Override
    public int getRecordType() {
        return 2096;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        Arc2D.Float arc = buildArc(renderer.getState().getArcDirection(), Arc2D.CHORD);

        renderer.fillShape(arc);

        if (renderer.isBrushChanged()) {
            renderer.addShape(arc);
        }

        super.play(renderer, metafile, callCount);
    }
}
