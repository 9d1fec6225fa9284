/*
 * Carries a point from PointRecord and on playback moves the rendering context's current point to
 * it, then runs the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type MoveTo.
/// </summary>
public final class MoveToPointRecord extends com.belvovio.signature.internal.imaging.engine.core.metafile.base.PointRecord {
    public MoveToPointRecord() {
        super();
    }

    /**
     * Builds the record from coordinates so it can be written, leaving the storage of the point to
     * PointRecord.
     */
    public MoveToPointRecord(int x, int y) {
        super(x, y);
    }

    @Override
    public int getType() {
        return 0x0214;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.moveToPoint(m_Point.x, m_Point.y);
        super.playRecord(context, metafile, paletteLength);
    }
}
