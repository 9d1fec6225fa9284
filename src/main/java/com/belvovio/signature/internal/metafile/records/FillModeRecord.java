/*
 * Stores one 16-bit value through WordValueRecord and on playback passes it to the context's
 * even-odd fill setter, then calls the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetPolyFillMode.
/// </summary>
public final class FillModeRecord extends WordValueRecord {

    public FillModeRecord() {
        super();
    }

    /**
     * Lets a caller set the value up front, for example before writing the record with writeTo,
     * instead of reading it from a buffer.
     */
    public FillModeRecord(short value) {
        super.m_Value = value;
    }

    @Override
    public int getType() {
        return 0x0106;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setEvenOddFill(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
