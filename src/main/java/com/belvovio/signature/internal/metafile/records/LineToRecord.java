/*
 * On playback it shifts the rendering context's clip by the x and y of the point held in
 * PointRecord, then calls the base playback. The point itself is read and written by PointRecord.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type OffsetClipRgn.
/// </summary>
public final class LineToRecord extends com.belvovio.signature.internal.imaging.engine.core.metafile.base.PointRecord {
    @Override
    public int getType() {
        return 0x0220;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.translateClip(m_Point.x, m_Point.y);
        super.playRecord(context, metafile, paletteLength);
    }
}
