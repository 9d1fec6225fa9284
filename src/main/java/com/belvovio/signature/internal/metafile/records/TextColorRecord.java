/*
 * Carries a four-byte color through ColorRecord and on playback makes it the context's stroke
 * color, then runs the base playback. BackgroundColorRecord uses the same layout for the fill
 * color.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Color;

/**
 * Wmf record of type SetTextColor.
 */
public final class TextColorRecord extends ColorRecord {
    /**
     * Leaves the color null until read fills it from a buffer.
     */
    public TextColorRecord() {
    }

    public TextColorRecord(Color color) {
        super(color);
    }

    @Override
    public int getType() {
        return 0x0209;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setStrokeColor(m_Color);
        super.playRecord(context, metafile, paletteLength);
    }
}
