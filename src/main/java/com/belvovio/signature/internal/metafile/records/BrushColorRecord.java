/*
 * Holds a point inherited from PointRecord, whose reading and writing stay in PointRecord. On
 * playback it sets that point as the rendering context's target location, then passes control to
 * the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.engine.core.metafile.base.PointRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetViewportOrg.
/// </summary>
public final class BrushColorRecord extends PointRecord {

    @Override
    public int getType() {
        return 0x020d;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setTargetLocation(m_Point);
        super.playRecord(context, metafile, paletteLength);
    }
}
