/*
 * Carries a point from PointRecord and on playback translates the rendering context's target by
 * its x and y, then runs the base playback. The point therefore acts as a shift rather than an
 * absolute location.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/**
 * Wmf record of type OffsetViewportOrg.
 */
public final class MoveToRecord extends com.belvovio.signature.internal.imaging.engine.core.metafile.base.PointRecord {
    public MoveToRecord() {
        super();
    }

    /**
     * Builds the record from the x and y shift so it can be written without reading a buffer.
     */
    public MoveToRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 0x0211;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.translateTarget(m_Point.x, m_Point.y);
        super.playRecord(context, metafile, paletteLength);
    }
}
