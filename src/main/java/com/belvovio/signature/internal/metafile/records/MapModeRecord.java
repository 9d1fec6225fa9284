/*
 * Has only the no-argument constructor, so its 16-bit value comes from read in WordValueRecord. On
 * playback that value sets the context's mapping mode before the base playback runs.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetMapMode.
/// </summary>
public final class MapModeRecord extends WordValueRecord {

    @Override
    public int getType() {
        return 0x0103;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setMappingMode(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
