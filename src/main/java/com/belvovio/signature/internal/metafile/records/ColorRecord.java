/*
 * Base for records whose body is a single four-byte color. read decodes it with
 * ByteUtils.readColor at the given index, writeTo encodes it back at the same width, and
 * getBodySize reports those 4 bytes. BackgroundColorRecord and TextColorRecord extend it and
 * decide what playback does with m_Color.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Color;
import java.io.IOException;

/// <summary>
/// The wmf record specific to convert a color to UInt32. A super class of <see cref="BackgroundColorRecord"/>.
/// </summary>
public abstract class ColorRecord extends Record {

    Color m_Color;

    protected ColorRecord() {
    }

    public ColorRecord(Color color) {
        m_Color = color;
    }

    @Override
    public void read(byte[] buffer, int index, int length)
            throws RenderException, IOException {
        m_Color = ByteUtils.readColor(buffer, index);
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    /**
     * Returns the index advanced by the 4 body bytes, for example 24 when called with 20.
     */
    @Override
    public int writeTo(byte[] buffer, int index) {
        ByteUtils.writeColor(buffer, index, m_Color);
        index += 4;
        return index;
    }
}
