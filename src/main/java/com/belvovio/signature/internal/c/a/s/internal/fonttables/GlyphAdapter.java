/*
 * Builder that passes its builder data through unchanged. serializedSize is that data's length and
 * serialize copies it into the buffer. canSerialize is always true, and onDataSet does nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteWriter;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.SubTable;

public abstract class GlyphAdapter extends SubTable.Builder {
    @Override
    protected void onDataSet() {
    }

    @Override
    public int serializedSize() {
        return builderData().length();
    }

    @Override
    public boolean canSerialize() {
        return true;
    }

    @Override
    public int serialize(ByteWriter buffer) {
        return builderData().copyTo(buffer);
    }
}
