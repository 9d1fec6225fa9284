/*
 * Reads a size through SizeRecord and on playback makes it the rendering context's source size
 * before the base playback. It also exposes that size to callers through getSize.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.Dimension;

/// <summary>
/// Wmf record of type SetWindowExtent.
/// </summary>
public final class WindowExtentRecord extends SizeRecord {

    @Override
    public int getType() {
        return 0x020c;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.setSourceSize(m_Size);
        super.playRecord(context, metafile, paletteLength);
    }

    /**
     * Returns the size read from the buffer, or null if read has not run yet.
     */
    public Dimension getSize() {
        return m_Size;
    }
}
