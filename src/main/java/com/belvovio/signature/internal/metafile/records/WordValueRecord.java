/*
 * Base for records whose body is one signed 16-bit word. read and writeTo use two bytes at the
 * given index, matching getBodySize. The field is package-private, so subclass constructors in
 * this package set it directly.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.io.IOException;

/// <summary>
/// The wmf record containing one word of the data structure.
/// </summary>
abstract class WordValueRecord extends Record {

    /**
     * Stays 0 until read runs or a subclass constructor assigns it.
     */
    short m_Value;

    @Override
    public void read(byte[] buffer, int index, int length)
            throws RenderException, IOException {
        m_Value = ByteUtils.readShort(buffer, index);
    }

    @Override
    public int getBodySize() {
        return 2;
    }

    @Override
    public int writeTo(byte[] buffer, int index) {
        ByteUtils.writeShort(buffer, index, m_Value);
        index += 2;

        return index;
    }
}
