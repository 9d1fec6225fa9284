/*
 * Writes multileader style data with the base field layout unchanged, only wrapping it in a header
 * and context flush and sending strings through writeStringTo instead of writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.MLeaderStyleProperties;

public class MLeaderStyleExWriter extends MLeaderStyleWriter {
    public MLeaderStyleExWriter(BitBuffer stream, MLeaderStyleProperties item, Document2 parent) {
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
}
