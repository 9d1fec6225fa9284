/*
 * Holds the raw bytes of the font program table, read from the table's offset and length. The
 * bytes are interpreted into a GlyphProgram only on first request, once, under a lock, and are
 * written back as-is when the table is written as a top-level table.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class FpgmTable extends TableRecord2 {
    static final String TAG = "fpgm";
    static final String TAG_NAME = "fpgm";
    /**
     * Filled only by readData; every getter calls load() first so the bytes are read on demand.
     */
    byte[] instructions;
    private Object lock2 = new Object();
    private volatile boolean parsed = false;
    /**
     * Starts as an empty program and is replaced once the interpreter has run.
     */
    private GlyphProgram parsedProgram = new GlyphProgram();

    FpgmTable(OpenTypeFont parent, TrueTypeFont sourceFont) {
        super(parent, sourceFont);
    }

    FpgmTable(FontSource3 tableReader, long offset, long length, long checksum) {
        super(tableReader, offset, length, checksum);
    }

    public static String getTag32() {
        return TAG;
    }

    /**
     * Returns the instruction bytes, not the tag string.
     */
    byte[] getTag() {
        load();
        return instructions;
    }

    public byte[] getInstructions() {
        load();
        return instructions;
    }

    GlyphProgram getParsedProgram() {
        parseProgram();
        return parsedProgram;
    }

    @Override
    void readHeader(FontDataReader d2) {
        super.readHeader(d2);
    }

    @Override
    void readData(FontDataReader d2) {
        super.readData(d2);

        // Offset and length are masked to unsigned 32-bit values; the length is then cast to int
        // for the byte count.
        d2.seek(getOffset() & 0xffffffffL);
        instructions = d2.readBytes((int) (getLength() & 0xffffffffL));
    }

    @Override
    void writeSubset(byte[][] rawTables, long[] ptrTableIndex, long[] ptrTableOffset) {
        // Only a top-level table serializes its own instruction bytes; otherwise the base class
        // writes the table.
        if (isTopLevel()) {
            MemoryStream memStream = new MemoryStream();
                try {
                final FontDataWriter2 writer = new FontDataWriter2(memStream, true);
                    try {
                    if (instructions != null) {
                        writer.writeBytes(instructions);
                    }
                    writeTableData(writer, memStream, rawTables, ptrTableIndex, ptrTableOffset);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            }
            finally
            {
                if (memStream != null)
                    memStream.dispose();
            }
        } else {
            super.writeSubset(rawTables, ptrTableIndex, ptrTableOffset);
        }
    }

    private void parseProgram() {
        // Double-checked locking: the volatile flag is set only after parsedProgram is assigned,
        // so a thread that sees true also sees the finished program, and the interpreter runs at
        // most once.
        if (!parsed) {
            synchronized (lock2) {
                if (!parsed) {
                    FpgmInterpreter interpreter =
                            new FpgmInterpreter(getInstructions(), getDirectory());
                    interpreter.execute();
                    parsedProgram = interpreter.getProgram();
                    parsed = true;
                }
            }
        }
    }
}
