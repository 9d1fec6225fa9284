/*
 * Base for records with one four-byte size. read builds a Dimension, writeTo stores it with
 * ByteUtils.writeDimensionShort, and ViewportExtentRecord and WindowExtentRecord hand it to the
 * context on playback.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Dimension;
import java.io.IOException;

/// <summary>
/// The wmf record containing a size, stored as height followed by width.
/// </summary>
public abstract class SizeRecord extends Record {

    protected Dimension m_Size;

    @Override
    public void read(byte[] buffer, int index, int length)
            throws RenderException, IOException {
        // Width comes from the second short and height from the first, so bytes holding 20 then 30
        // give a width of 30 and a height of 20. m_Size stays null until this runs.
        m_Size = new Dimension(
                ByteUtils.readShort(buffer, index + 2),
                ByteUtils.readShort(buffer, index));
    }

    @Override
    public int getBodySize() {
        return 4;
    }

    @Override
    public int writeTo(byte[] buffer, int index) {
        ByteUtils.writeDimensionShort(buffer, index, m_Size);
        index += 4;

        return index;
    }
}
