/*
 * Holds three integers read as ints from a BaseReader and writes them back as shorts to a
 * ByteSink.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ThreeShortRecord implements ThrowingAction
{
    private int height;
    private int depth;
    int width;

    ThreeShortRecord() {
    }

    ThreeShortRecord(final BaseReader dis)
        throws Exception {
        this.readFields(dis);
    }

    private void readFields(final BaseReader dis)
        throws Exception {
        this.width = dis.readInt();
        this.height = dis.readInt();
        this.depth = dis.readInt();
    }

    @Override
    public final void run(final ByteSink dos)
        throws Exception {
        dos.writeShort((short)this.width);
        dos.writeShort((short)this.height);
        dos.writeShort((short)this.depth);
    }
}
