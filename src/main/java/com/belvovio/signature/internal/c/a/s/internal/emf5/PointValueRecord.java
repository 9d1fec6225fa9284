/*
 * Abstract record that decodes one Point at the given start index with ByteReader.readPoint,
 * ignoring size; point remains null until readFrom has been called.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.awt.Point;
import java.io.IOException;

public abstract class PointValueRecord extends RecordBase {
    protected Point point;

    @Override
    public void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException {
        this.point = ByteReader.readPoint(buf, startIndex);
    }
}
