/*
 * Holds the raw bytes of the prep table and writes them back. readData loads exactly length bytes
 * starting at the table's offset, and getProgram runs the load step before it returns the field.
 * write either emits the held bytes unchanged or leaves the work to the base table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FontDataStream;

public class PrepTable extends FontTable2 {
    static final String TAG = "prep";
    static final String FALLBACK_TAG = "prep";
    byte[] program;

    PrepTable(FontTables fontDirectory, TrueTypeFontProgram context) {
        super(fontDirectory, context);
    }

    PrepTable(LookupContext tables, long tag, long offset, long length) {
        super(tables, tag, offset, length);
    }

    public static String getTag() {
        return TAG;
    }

    public byte[] getProgram() {
        ensureLoaded();
        return program;
    }

    @Override
    void read(FontDataReader reader) {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader) {
        super.readData(reader);
        reader.seek(getOffset() & 0xFFFFFFFFL);
        // Offset and length are treated as unsigned 32-bit values, and the length is then narrowed
        // to int for the byte count.
        program = reader.readBytes((int) (getLength() & 0xFFFFFFFFL));
    }

    @Override
    void write(byte[][] fontData, long[] dataSize, long[] directoryLength) {
        // In raw-copy mode the bytes go through a fresh stream; when no program has been loaded,
        // flush receives an empty stream.
        if (isRawCopy()) {
            FontDataStream fontDataStream = new FontDataStream();
            try {
                FontDataWriter fontDataWriter = new FontDataWriter(fontDataStream, true);
                try {
                    if (program != null) {
                        fontDataWriter.writeBytes(program);
                    }

                    this.flush(fontDataWriter, fontDataStream, fontData, dataSize, directoryLength);
                } finally {
                    if (fontDataWriter != null) {
                        fontDataWriter.dispose();
                    }
                }
            } finally {
                if (fontDataStream != null) {
                    fontDataStream.dispose();
                }
            }
        } else {
            super.write(fontData, dataSize, directoryLength);
        }
    }
}
