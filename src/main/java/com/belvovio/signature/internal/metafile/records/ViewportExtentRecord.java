/*
 * Reads a size through SizeRecord and on playback makes it the rendering context's target size
 * before the base playback. WindowExtentRecord does the same for the source size.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

/// <summary>
/// Wmf record of type SetViewportExt.
/// </summary>
public final class ViewportExtentRecord extends SizeRecord {

    @Override
    public int getType() {
        return 0x020e;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setTargetSize(m_Size);
        super.playRecord(context, metafile, paletteLength);
    }
}
