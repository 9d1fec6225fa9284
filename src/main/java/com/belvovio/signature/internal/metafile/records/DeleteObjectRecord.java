/*
 * Reads a rectangle through RectRecord and on playback clips the rendering context to it with mode
 * 1 before calling the base playback. SelectObjectRecord makes the same call with mode 4.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.RectRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type IntersectClipRect.
/// </summary>
public final class DeleteObjectRecord extends RectRecord {

    @Override
    public int getType() {
        return 0x0416;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.clipTransformed(m_Rect, 1);
        super.playRecord(context, metafile, paletteLength);
    }
}
