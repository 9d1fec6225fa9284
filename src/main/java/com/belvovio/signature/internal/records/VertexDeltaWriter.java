/*
 * Writes polyline vertex data through PolylineWriter's writeVertexDeltas hook. The first point is
 * written in full and each later point is paired with its predecessor.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;

public class VertexDeltaWriter extends PolylineWriter {
    public VertexDeltaWriter(BitBuffer stream, PolylineEntity model, Document2 parent) {
        super(stream, model, parent);
    }

    @Override
    protected void writeVertexDeltas() {
        // An empty vertex list writes nothing.
        if (getPolyline().getVertexData().size() <= 0) {
            return;
        }

        // The first vertex is written in full, the rest relative to the previous one.
        Point2D2 src = getPolyline().getVertexData().get_Item(0);
        writeRawDouble(src.getX());
        writeRawDouble(src.getY());

        int index = 1;
        while (index < getPolyline().getVertexData().size()) {
            Point2D2 dst = getPolyline().getVertexData().get_Item(index);
            // Each coordinate is passed along with the previous point's coordinate. For (1, 2)
            // then (4, 6), the calls are raw 1 and 2, then the pairs (4, 1) and (6, 2).
            writeDoublePair(dst.getX(), src.getX());
            writeDoublePair(dst.getY(), src.getY());
            src = dst;
            ++index;
        }
    }
}
