/*
 * Reads four values through BoundsRecord and on playback hands them to the context's source scale
 * setter in x, width, y, height order, which differs from the height-first order they are stored
 * in. It then calls the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type ScaleWindowExt.
/// </summary>
public final class RectangleRecord extends BoundsRecord {

    @Override
    public int getType() {
        return 0x0410;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setSourceScale(m_X, m_Width, m_Y, m_Height);
        super.playRecord(context, metafile, paletteLength);
    }
}
