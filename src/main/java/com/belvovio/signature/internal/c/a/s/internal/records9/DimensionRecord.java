/*
 * Base for records whose payload is a size, decoded from two consecutive 16-bit values.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import java.awt.Dimension;
import java.io.IOException;

/**
 * Dimension record.
 */
public abstract class DimensionRecord extends PayloadBase {
    /**
     * Null until read runs, because no constructor here sets it.
     */
    protected Dimension size;

    @Override
    public void read(byte[] templateBytes, int startIndex, int templateLength) throws ChainedException, IOException {
        // The width comes from the second short at startIndex + 2 and the height from the first at
        // startIndex, so shorts 30 then 40 give width 40 and height 30.
        this.size = new Dimension(ByteReader.readShort(templateBytes, startIndex + 2), ByteReader.readShort(templateBytes, startIndex));
    }
}
