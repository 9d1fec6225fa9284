/*
 * Stores one 16-bit value through WordValueRecord and on playback passes it to the rendering
 * context as character spacing, then calls the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetBkMode.
/// </summary>
public final class ClipModeRecord extends WordValueRecord {

    public ClipModeRecord() {
        super();
    }

    /**
     * Sets the value directly, so a record can be built for writing without reading a buffer
     * first.
     */
    public ClipModeRecord(short value) {
        super.m_Value = value;
    }

    @Override
    public int getType() {
        return 0x0102;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setCharSpacing(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
