/*
 * On playback it translates the rendering context's source by the x and y of the point held in
 * PointRecord, then calls the base playback. BrushRecord instead sets the source location
 * outright.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type OffsetWindowOrg.
/// </summary>
public final class OffsetRecord extends com.belvovio.signature.internal.imaging.engine.core.metafile.base.PointRecord {

    @Override
    public int getType() {
        return 0x020f;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.translateSource(m_Point.x, m_Point.y);
        super.playRecord(context, metafile, paletteLength);
    }
}
