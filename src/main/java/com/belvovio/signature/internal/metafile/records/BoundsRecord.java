/*
 * Holds four signed 16-bit values, x, width, y and height, which subclasses hand to the rendering
 * context on playback. read and writeTo use the same field order, height, y, width, x, so a record
 * written by writeTo reads back unchanged. getBodySize matches the eight bytes both of them touch.
 */
package com.belvovio.signature.internal.metafile.records;

import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.io.IOException;

/// <summary>
/// The wmf record containing four words, stored in reverse order of the fields.
/// </summary>
abstract class BoundsRecord extends Record {

    short m_X;
    short m_Width;
    short m_Y;
    short m_Height;

    protected BoundsRecord() {
    }

    protected BoundsRecord(short x, short width, short y, short height) {
        m_X = x;
        m_Width = width;
        m_Y = y;
        m_Height = height;
    }

    /**
     * Example: with index 10, height comes from bytes 10 and 11, y from 12, width from 14 and x
     * from 16. The length argument is not consulted.
     */
    @Override
    public void read(byte[] buffer, int index, int length)
            throws RenderException, IOException {
        m_Height = ByteUtils.readShort(buffer, index);
        index += 2;
        m_Y = ByteUtils.readShort(buffer, index);
        index += 2;
        m_Width = ByteUtils.readShort(buffer, index);
        index += 2;
        m_X = ByteUtils.readShort(buffer, index);
        index += 2;
    }

    @Override
    public int getBodySize() {
        return 8;
    }

    /**
     * Returns the index just past the body, 8 more than given (for example 18 for a start of 10),
     * so callers can chain further writes.
     */
    @Override
    public int writeTo(byte[] buffer, int index) {
        ByteUtils.writeShort(buffer, index, m_Height);
        index += 2;
        ByteUtils.writeShort(buffer, index, m_Y);
        index += 2;
        ByteUtils.writeShort(buffer, index, m_Width);
        index += 2;
        ByteUtils.writeShort(buffer, index, m_X);
        index += 2;

        return index;
    }
}
