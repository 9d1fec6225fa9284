/*
 * Carries a single color that ColorRecord reads and writes, and on playback sets it as the
 * rendering context's fill color before handing control to the base record playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Color;

/**
 * Wmf record of type SetBkColor.
 */
public final class BackgroundColorRecord extends ColorRecord {
    /**
     * Leaves the color null until read fills it from a buffer.
     */
    public BackgroundColorRecord() {
    }

    public BackgroundColorRecord(Color color) {
        super(color);
    }

    @Override
    public int getType() {
        return 0x0201;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        // The fill color is set before the base playback runs, so that step runs with the new
        // color already in place.
        context.setFillColor(m_Color);
        super.playRecord(context, metafile, paletteLength);
    }
}
