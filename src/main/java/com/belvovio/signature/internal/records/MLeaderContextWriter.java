/*
 * Writes multileader style data in the MLeaderStyleWriter layout, framed by a header and flush. It
 * adds a fixed extra short, always writes the version-dependent fields, ends with three attachment
 * directions and takes one extra position step before the handles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.MLeaderStyleProperties;

public class MLeaderContextWriter extends MLeaderStyleWriter {
    public MLeaderContextWriter(BitBuffer stream, MLeaderStyleProperties item, Document2 parent) {
        super(stream, item, parent);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeHeaderExtras() {
        // Emitted at the base writer's hook between the reactor setting and the leader line type.
        writeShort((short) 2);
    }

    @Override
    protected boolean needsLeaderVersion() {
        return true;
    }

    @Override
    protected void writeTrailer() {
        // Each direction falls back to 0 when null.
        writeShort(NullCoalescer.coalesce(getStyle().getTextAttachmentDirection(), (short) 0));
        writeShort(NullCoalescer.coalesce(getStyle().getTopTextAttachmentDirection(), (short) 0));
        writeShort(NullCoalescer.coalesce(getStyle().getBottomTextAttachmentDirection(), (short) 0));
    }

    @Override
    protected void writeHandles() {
        // Moves the stream position forward by one, then calls advance, before the base handles go
        // out.
        getStream().setPosition(getStream().getPosition() + 1L);
        advance();

        super.writeHandles();
    }
}
