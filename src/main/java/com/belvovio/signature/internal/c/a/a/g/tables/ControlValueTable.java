/*
 * Keeps a table of 16-bit values both as raw bytes read from the font and as a decoded short
 * array, and writes the raw bytes back unchanged when isFromFont() is true. readBody fills both
 * forms, and getValues calls load() first, so size and valueAt see the decoded array.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ByteSource;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ControlValueTable extends FontTable {
    private short[] values;

    private short[] getValues() {
        load();
        return values;
    }

    public byte[] rawData;

    final int size() {
        return getValues().length;
    }

    public ControlValueTable(FontTables owner, TrueTypeFont font) {
        super(owner, font);
    }

    public ControlValueTable(RenderContext2 renderContext, long length, long offset, long size) {
        super(renderContext, length, offset, size);
    }

    @Override
    public void read(BinaryReader binaryReader) {
        super.read(binaryReader);
    }

    @Override
    void readBody(BinaryReader reader) {
        super.readBody(reader);
        // Without a reader, rawData keeps whatever it held and only the decoding below runs.
        if (reader != null) {
            reader.setPosition(getOffset() & 0xffffffffL);
            rawData = reader.readBytes((int) getLength());
        }
        // A null rawData decodes as an empty array, so values has length 0 rather than staying
        // null.
        byte[] bytes = rawData != null ? rawData : new byte[0];
        BinaryReader reader2 = new BinaryReader(new ByteSource(bytes));
        try {
            int i = 0;
            // Two bytes per value: 64 bytes give 32 shorts, read in order from the start of the
            // data.
            values = new short[bytes.length / 2];
            while (reader2.getPosition() < bytes.length)
                values[i++] = reader2.readShort();
        } finally {
            if (reader2 != null) {
                reader2.dispose();
            }
        }
    }

    /**
     * Indexes at or past the end return 0 instead of throwing.
     */
    final short valueAt(int index) {
        if (index < getValues().length)
            return getValues()[index];
        return 0;
    }

    @Override
    public void write(byte[][] data, long[] length, long[] lengths) {
        if (isFromFont()) {
            MemoryStream2 memory = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(memory, true);
                try {
                    // rawData is written verbatim; when it is null the table body is empty.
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
}
