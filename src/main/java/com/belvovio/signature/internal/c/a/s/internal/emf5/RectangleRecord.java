/*
 * Abstract record that reads one Rectangle at the start index through ByteReader.readRectangle;
 * size is not used, and bounds stays null until readFrom runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleRecord extends RecordBase {
    protected Rectangle bounds;

    @Override
    public void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException {
        this.bounds = ByteReader.readRectangle(buf, startIndex);
        startIndex += 4 * 4;
    }
}
