/*
 * Writes a polyline like ExtendedPolylineWriter but with an empty writeFlagCount, so the
 * vertex-index count is never written whatever the flags hold.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;

public class PolylineVertexWriter extends ExtendedPolylineWriter {
    public PolylineVertexWriter(BitBuffer stream, PolylineEntity model, Document2 parent) {
        super(stream, model, parent);
    }

    @Override
    protected void writeFlagCount(short flags, int count) {
    }
}
