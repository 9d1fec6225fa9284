/*
 * Keeps a table's bytes as read from the font, writes them back unchanged when isFromFont() is
 * true, and lazily derives glyph hints from them. The hints are computed once, on the first
 * getGlyphHints call, by a GlyphHinter that combines the raw bytes with the table's source.
 * getBytes and getData both call load() and return the same array.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.geometry2.ByteSliceMap;
import com.belvovio.signature.internal.c.a.a.g.geometry2.GlyphHinter;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class GlyphTable extends FontTable {
    public byte[] rawData;

    final byte[] getBytes() {
        load();
        return rawData;
    }

    public final byte[] getData() {
        load();
        return rawData;
    }

    /**
     * Lock object for the one-time hint computation in ensureLoaded.
     */
    private Object lock = new Object();
    private volatile boolean loaded2 = false;

    /**
     * Starts empty and is replaced by the hinter's result in ensureLoaded.
     */
    private ByteSliceMap glyphHints = new ByteSliceMap();

    public final ByteSliceMap getGlyphHints() {
        ensureLoaded();
        return glyphHints;
    }

    public GlyphTable(FontTables owner, TrueTypeFont font) {
        super(owner, font);
    }

    public GlyphTable(RenderContext2 renderContext, long length, long offset, long size) {
        super(renderContext, length, offset, size);
    }

    @Override
    public void read(BinaryReader binaryReader) {
        super.read(binaryReader);
    }

    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);
        if (reader != null) {
            reader.setPosition(getOffset() & 0xffffffffL);
            // Reads getLength() bytes starting at the table offset, with the length cast to int.
            rawData = reader.readBytes((int) getLength());
        }
    }

    @Override
    public void write(byte[][] data, long[] length, long[] lengths) {
        if (isFromFont()) {
            MemoryStream2 memory = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(memory, true);
                try {
                    // The raw bytes are copied as they are; a null array yields an empty body.
                    if (rawData != null) {
                        writer.writeBytes(rawData);
                    }
                    finish(writer, memory, data, length, lengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (memory != null) {
                    memory.dispose();
                }
            }
        } else {
            super.write(data, length, lengths);
        }
    }

    /**
     * Double-checked locking: the second test inside the lock stops two threads that both saw
     * false from running the hinter twice. loaded2 is volatile and set last, so a thread that sees
     * it true also sees the assigned glyphHints.
     */
    private void ensureLoaded() {
        if (!loaded2) {
            synchronized (lock) {
                if (!loaded2) {
                    GlyphHinter hinter = new GlyphHinter(getBytes(), getSource(), new GlyphRenderContext());
                    hinter.process();
                    glyphHints = hinter.getHints();
                    loaded2 = true;
                }
            }
        }
    }
}
