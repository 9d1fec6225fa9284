/*
 * Holds four values through BoundsRecord and on playback passes them to the context's target scale
 * setter in x, width, y, height order, then runs the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type ScaleViewportExt.
/// </summary>
public final class ScaledBoundsRecord extends BoundsRecord {

    public ScaledBoundsRecord() {
        super();
    }

    /**
     * Turns each float factor into a ratio over 100, truncating the product. For example, x = 1.5
     * gives 150/100 and y = 0.256 gives 25/100.
     */
    public ScaledBoundsRecord(float x, float y) {
        super((short) (x * 100), (short) 100, (short) (y * 100), (short) 100);
    }

    @Override
    public int getType() {
        return 0x0412;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setTargetScale(m_X, m_Width, m_Y, m_Height);
        super.playRecord(context, metafile, paletteLength);
    }
}
