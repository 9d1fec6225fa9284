/*
 * Holds a 16-bit text alignment value that is either read from a buffer or built from a
 * StringFormat2. On playback it passes the value to the context's text alignment setter before the
 * base playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;

/// <summary>
/// Wmf record of type SetTextAlign.
/// </summary>
public final class PenStyleRecord extends WordValueRecord {

    public PenStyleRecord() {
        super();
    }

    /**
     * Horizontal alignment 1 adds 0x6 and 2 adds 0x2. Line alignment 1 adds 0x6 and 0x8, line
     * alignment 2 adds only 0x8, and 0 or any other value stops early. Example: alignment 2 with
     * line alignment 1 gives 0x2 | 0x6 | 0x8 = 0xE. A null format leaves the value at 0.
     */
    public PenStyleRecord(StringFormat2 format) {
        super();

        if (format != null) {
            switch (format.getAlignment()) {
                case 0:
                    m_Value |= 0x0;
                    break;
                case 1:
                    m_Value |= 0x6;
                    break;
                case 2:
                    m_Value |= 0x2;
                    break;
                default:
                    break;
            }

            switch (format.getLineAlignment()) {
                case 0:
                    m_Value |= 0x0;
                    return;
                case 1:
                    m_Value |= 0x6;
                    break;
                case 2:
                    break;
                default:
                    return;
            }

            // Reached only when line alignment is 1 or 2. Any other value returns first, so 0x8
            // is left unset.
            m_Value |= 0x8;
        }
    }

    @Override
    public int getType() {
        return 0x012e;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setTextAlign(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
