/*
 * Point-array record that plays its points as one polygon, filled and drawn by the context, before
 * the base playback runs; its byte layout comes from PointArrayRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Point;

public final class PolygonRecord extends PointArrayRecord {

    public PolygonRecord() {
    }

    public PolygonRecord(Point[] pts) {
        super(pts);
    }

    @Override
    public int getSize() {
        return 804;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        // points stays null if the no-argument constructor was used and read was never called.
        renderingContext.fillAndDrawPolygon(points);
        super.playRecord(renderingContext, metafile, snObject);
    }

}
