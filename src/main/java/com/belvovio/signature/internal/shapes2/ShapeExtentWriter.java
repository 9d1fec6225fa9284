/*
 * Writes the start and end points of a LineEntity in the epilogue step of ShapeWriterBase. A flag
 * bit lets both Z values be left out when they are zero.
 */
package com.belvovio.signature.internal.shapes2;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.LineEntity;

public class ShapeExtentWriter extends ShapeWriterBase {

    /**
     *
     * @param stream The stream.
     * @param pathContext The entity.
     * @param document The source document object.
     */
    public ShapeExtentWriter(BitBuffer stream, LineEntity pathContext, Document2 document) {
        super(stream, pathContext, document);
    }

    @Override
    protected void writeEpilogue() {
        // The flag is true only when both Z values are exactly 0. For example, start Z 0 and end Z
        // 0.5 writes false, and both Z values follow.
        boolean flatZ = getPathContext().getStartPoint().getZ() == 0 && getPathContext().getEndPoint().getZ() == 0;
        writeBit(flatZ);
        writeRawDouble(getPathContext().getStartPoint().getX());
        // The end X is passed with the start X as its reference value. Y and Z follow the same
        // start-then-end pattern.
        writeDefaultDouble(getPathContext().getEndPoint().getX(), getPathContext().getStartPoint().getX());
        writeRawDouble(getPathContext().getStartPoint().getY());
        writeDefaultDouble(getPathContext().getEndPoint().getY(), getPathContext().getStartPoint().getY());
        // The Z pair is omitted when the flag bit is set, so the bit must precede all coordinates.
        if (!flatZ) {
            writeRawDouble(getPathContext().getStartPoint().getZ());
            writeDefaultDouble(getPathContext().getEndPoint().getZ(), getPathContext().getStartPoint().getZ());
        }
    }
}
