/*
 * Stores one 16-bit value through WordValueRecord and on playback passes it to the context's blend
 * mode setter before the base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetROP2.
/// </summary>
public final class TextAlignRecord extends WordValueRecord {

    public TextAlignRecord() {
        super();
    }

    /**
     * Sets the value directly, so the record can be written without first reading one.
     */
    public TextAlignRecord(short value) {
        super.m_Value = value;
    }

    @Override
    public int getType() {
        return 0x0104;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setBlendMode(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
