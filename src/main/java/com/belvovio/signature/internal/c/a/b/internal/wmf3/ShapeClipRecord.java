/*
 * An arc record with its own type code. Parsing and writing are inherited. On playback it builds
 * an arc from the renderer's current state value and adds it to the renderer's shape before the
 * base record's playback runs.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;

import java.awt.Point;
import java.awt.Rectangle;

public final class ShapeClipRecord extends ArcRecord {
    public ShapeClipRecord(Rectangle boundaries, Point Start, Point end) {
        super(boundaries, Start, end);
    }

    public ShapeClipRecord() {
    }

    @Override
    public int getRecordType() {
        return 2071;
    }

    @Override
    public void play(MetafileRenderer graphics, Metafile wmf3Handler, int numberOfObjectsInMetafile) throws FormatException2 {
        // The arc is built from the state current at playback time, so earlier records that change
        // that state affect the resulting shape.
        graphics.addShape(buildArc(graphics.getState().getValue(), 0));
        super.play(graphics, wmf3Handler, numberOfObjectsInMetafile);
    }
}
