/*
 * Holds one fixed-layout record of five ints and a flag. The reading constructor and run use the
 * same field order, so a record written by run can be read back. The flag is read as a word but
 * written as a short of 1 or 0, so any nonzero word comes back as 1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class RecordEntry implements ThrowingAction {

    int id;
    private int kind;
    private boolean enabled;
    int width;
    int height;
    private int depth;
    private static boolean initialized = false;

    /**
     * Leaves every field zero or false, for records built in code rather than read.
     */
    RecordEntry() {
    }

    RecordEntry(BaseReader reader) throws Exception {
        id = reader.readInt();
        kind = reader.readInt();
        enabled = (reader.readWord() != 0);
        width = reader.readInt();
        height = reader.readInt();
        depth = reader.readInt();
    }

    @Override
    public final void run(ByteSink dst) throws Exception {
        dst.writeInt(id);
        dst.writeInt(kind);
        // Logical values 1 or 0
        dst.writeShort((short) (enabled ? 1 : 0));
        dst.writeInt(width);
        dst.writeInt(height);
        dst.writeInt(depth);
    }
}
