/*
 * Holds one signed 16-bit value with the same two-byte layout as WordValueRecord, but extends
 * Record directly, so it reads, sizes and writes that word itself. On playback the value goes to
 * the context's restoreState, the counterpart to SaveStateRecord's saveState, and then the base
 * playback runs.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.io.IOException;

/// <summary>
/// Wmf record of type RestoreDC.
/// </summary>
public final class WordRecord extends Record {

    short m_Value;

    @Override
    public void read(byte[] buffer, int index, int length)
            throws RenderException, IOException {
        m_Value = ByteUtils.readShort(buffer, index);
    }

    @Override
    public int getType() {
        return 0x0127;
    }

    @Override
    public int getBodySize() {
        return 2;
    }

    /**
     * Returns index + 2, for example 12 for a start of 10, so the next record's bytes can follow
     * directly.
     */
    @Override
    public int writeTo(byte[] buffer, int index) {
        ByteUtils.writeShort(buffer, index, m_Value);
        index += 2;

        return index;
    }

    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int paletteLength)
            throws RenderException {
        context.restoreState(m_Value);
        super.playRecord(context, metafile, paletteLength);
    }
}
