/*
 * Chord drawing record whose parsing and serialisation come from ArcRecord. play builds the arc
 * from the stored points, using the arc direction held in the renderer state at that moment, then
 * fills it.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;

public final class ChordRecord extends ArcRecord
{
        public ChordRecord(Rectangle rect, Point startPoint, Point endPoint)
        {
                super(rect, startPoint, endPoint);
        }

        public ChordRecord() {}

        @Override
        public int getRecordType()
        {
                return 2074;
        }

        @Override
  public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
    // The direction is read at play time, so an earlier record that changes the renderer state's
    // arc direction alters this arc. Arc2D.PIE sets how the arc's ends are closed.
    Arc2D.Float arc = buildArc(renderer.getState().getArcDirection(), Arc2D.PIE);

    renderer.fillShape(arc);

    // The arc is filled in every case and is also passed to addShape only when the renderer
    // reports a changed brush.
    if (renderer.isBrushChanged()) {
      renderer.addShape(arc);
    }

    super.play(renderer, metafile, callCount);
  }
}
