/*
 * Record holding one point inherited from PointRecord. When played, it passes that point's
 * coordinates to the renderer's lineTo and then runs the base play.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.metafile.records4.PointRecord;

public final class PointOffsetRecord extends PointRecord {

    public PointOffsetRecord() {
    }

    /**
     * Forwards x and y to PointRecord, which holds them in point for play.
     */
    public PointOffsetRecord (int x, int y) {
        super(x, y);
    }

    @Override
    public int getRecordType() {
        return 531;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        renderer.lineTo(point.x, point.y);

        super.play(renderer, metafile, callCount);
    }
}
