/*
 * Only a no-argument constructor exists, so its value comes from read in WordValueRecord. On
 * playback that 16-bit value sets the context's paint mode before the base playback runs.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetTextCharExtra.
/// </summary>
public final class StretchModeRecord extends WordValueRecord {

    @Override
    public int getType() {
        return 0x0108;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setPaintMode(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
