/*
 * Point-array record that passes its points to the context's polyline call and then runs the base
 * playback. Unlike the polygon record it makes no fill call, and its layout comes from
 * PointArrayRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Point;

public final class PolylineRecord extends PointArrayRecord {

    public PolylineRecord() {
    }

    public PolylineRecord(Point[] pts) {
        // The array is stored without copying, so later changes the caller makes to it show up
        // here.
        super(pts);
    }

    @Override
    public int getSize() {
        return 805;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        renderingContext.polyline(points);
        super.playRecord(renderingContext, metafile, snObject);
    }
}
