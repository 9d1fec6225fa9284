/*
 * Type-50 record holding two integers followed by a counted list of 4-byte colors. read takes
 * first, second and the count, checks that that many colors fit in the rest of the buffer, then
 * decodes them in order. writeTo emits the same layout with colors.length as the count, and
 * getBodySize reports 12 plus 4 per color.
 */
package com.belvovio.signature.internal.metafile.valuerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.base.Record;
import java.awt.Color;
import java.io.IOException;

public final class ColorArrayRecord extends Record {
    int first;
    int second;

    Color[] colors;

    @Override
    public void read(byte[] buffer, int offset, int count) throws RenderException, IOException {
        this.first = ByteUtils.readInt(buffer, offset);
        offset += 4;
        this.second = ByteUtils.readInt(buffer, offset);
        offset += 4;
        int t = ByteUtils.readInt(buffer, offset);
        offset += 4;
        // Rejects negative counts and counts larger than the whole 4-byte slots left in the array,
        // e.g. a 100-byte buffer with offset 12 allows at most 22 colors; the limit uses
        // buffer.length, not count.
        if (t < 0 || t > (buffer.length - offset) / 4) {
            throw new IOException("Invalid color count: " + t);
        }
        colors = new Color[t];
        for (int i = 0; i < t; ++i) {
            colors[i] = ByteUtils.readColor(buffer, offset);
            offset += 4;
        }
    }

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public int getBodySize() {
        // A null array, as before read, counts as zero colors, giving 12.
        return 12 + (colors != null ? colors.length : 0) * 4;
    }

    @Override
    public int writeTo(byte[] buffer, int offset) {
        ByteUtils.writeInt(buffer, offset, first);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, second);
        offset += 4;
        ByteUtils.writeInt(buffer, offset, colors.length);
        offset += 4;
        for (int i = 0; i < colors.length; ++i) {
            ByteUtils.writeColor(buffer, offset, colors[i]);
            offset += 4;
        }
        return offset;
    }
}
