/*
 * Writes polyline vertices through PolylineWriter's writeVertices hook as raw x and y doubles for
 * every point, in list order, and leaves writeVertexDeltas empty.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;

import java.util.Iterator;

public class VertexListWriter extends PolylineWriter {
    public VertexListWriter(BitBuffer stream, PolylineEntity entity, Document2 parent) {
        super(stream, entity, parent);
    }

    @Override
    protected void writeVertices() {
        // For (1, 2) and (4, 6) this writes 1, 2, 4, 6. The iterator is disposed if it is
        // Disposable, even if a write throws.
        Iterator item = getPolyline().getVertexData().iterator();
        try {
            while (item.hasNext()) {
                Point2D2 item_Item = (Point2D2) item.next();
                writeRawDouble(item_Item.getX());
                writeRawDouble(item_Item.getY());
            }
        } finally {
            if (TypeUtils.isInstance(item, Disposable.class)) {
                ((Disposable) item).dispose();
            }
        }
    }
}
