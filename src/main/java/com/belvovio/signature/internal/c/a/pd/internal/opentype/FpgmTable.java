/*
 * Holds the raw bytes of the font program table and turns them into FontInstructions on first
 * request. readData copies the table's byte range out of the reader into data, getInstructions
 * parses those bytes once under a lock and a volatile flag, and write re-emits the stored bytes
 * when the table needs rewriting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

public class FpgmTable extends FontTable2 {
    static final String TAG = "fpgm";
    static final String TAG_NAME = "fpgm";
    byte[] data;
    private Object lock = new Object();
    /**
     * Volatile, so a thread that reads true also sees the instructions assigned before the flag
     * was set.
     */
    private volatile boolean parsed = false;
    /**
     * Empty until the first parse replaces it.
     */
    private FontInstructions instructions = new FontInstructions();

    FpgmTable(FontTables tables, TrueTypeFontProgram font) {
        super(tables, font);
    }

    FpgmTable(LookupContext context, long offset, long length, long checksum) {
        super(context, offset, length, checksum);
    }

    public static String getTableName() {
        return TAG_NAME;
    }

    byte[] getBytes() {
        ensureLoaded();
        return data;
    }

    public byte[] getData() {
        ensureLoaded();
        return data;
    }

    FontInstructions getInstructions() {
        ensureParsed();
        return instructions;
    }

    @Override
    void read(FontDataReader reader) {
        super.read(reader);
    }

    @Override
    void readData(FontDataReader reader) {
        super.readData(reader);
        // Offset and length are taken as unsigned 32-bit, and the bytes are read from the absolute
        // offset.
        reader.seek(getOffset() & 0xFFFFFFFFL);
        data = reader.readBytes((int) (getLength() & 0xFFFFFFFFL));
    }

    @Override
    void write(byte[][] bs, long[] ls, long[] ls1) {
        if (needsRewrite()) {
            MemoryStream2 memory = new MemoryStream2();
            try {
                FontDataWriter writer = new FontDataWriter(memory, true);
                try {
                    // Null data writes no bytes before delegating to the five-argument write.
                    if (data != null)
                        writer.writeBytes(data);
                    write(writer, memory, bs, ls, ls1);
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
        } else
            super.write(bs, ls, ls1);
    }

    /**
     * The second check inside the lock stops two threads that both read false from parsing twice.
     */
    private void ensureParsed() {
        if (!parsed) {
            synchronized (lock) {
                if (!parsed) {
                    InstructionParser parser = new InstructionParser(getData(), getFontContext());
                    parser.run();
                    instructions = parser.getResult();
                    parsed = true;
                }
            }
        }
    }
}
