/*
 * Reads a path's points into CmxPathPointSpec objects. The record has a fixed length of 82, and it
 * holds a point count, 11 skipped bytes, all the coordinate pairs and then one flags byte per
 * point. The count is checked against a fixed limit and against the bytes left before any array is
 * allocated.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxrecords;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.ImageLoadException;

/**
 Path point record.
 */
public class PathPointRecord extends Record {

    @Override
    public void parse(CmxReaderContext context) {
        context.getStream().seek((long) 3, 1);
        // The length is 82 whatever the point count, so CmxReader always resumes 82 bytes after
        // the record start.
        setLength(82L);
        readPathPoints(context);
    }

    protected static CmxPathPointSpec[] readPathPoints(CmxReaderContext context) {
        PrecisionReader reader = context.getReader();
        int pointCount = reader.readInt32();
        context.getStream().seek((long) 11, 1);
        // Each point takes two 16-bit coordinates and one flags byte.
        long available = context.getStream().getLength() - context.getStream().getPosition();
        // The product is computed in long so a large count cannot overflow; 100 points need 500
        // bytes, and a count above 65535 or one that needs more bytes than remain fails with
        // ImageLoadException.
        if (pointCount < 0 || pointCount > 0xFFFF || (long) pointCount * 5L > available) {
            throw new ImageLoadException("Invalid path point count.");
        }
        CmxPathPointSpec[] points = new CmxPathPointSpec[pointCount];
        // Since pointCount is at most 65535, i never reaches 65536 and the mask leaves i
        // unchanged.
        for (int i = 0; (i & 0xFFFF) < pointCount; i++) {
            points[i & 0xFFFF] = new CmxPathPointSpec();
            // Coordinates are signed 16-bit values in thousandths, so 1500 becomes 1.5 and -250
            // becomes -0.25.
            points[i & 0xFFFF].setX(reader.readInt16() / 1000.0F);
            points[i & 0xFFFF].setY(reader.readInt16() / 1000.0F);
        }
        // All flags come after all coordinates, so this pass only starts once every point has been
        // filled in.
        for (int i = 0; (i & 0xFFFF) < pointCount; i++) {
            byte flags = reader.readByte();
            CmxPathPointSpec point = points[i & 0xFFFF];
            // Bit 3 marks a closed path, bits 6 and 7 give the jump type and bits 4 and 5 give the
            // Bezier order; 0xD8 gives closed, jump type 3 and order 1.
            point.setClosedPath((flags & 0xFF & 8) > 0);
            point.setJumpType((flags & 0xFF & 192) >> 6);
            point.setBezierOrder((flags & 0xFF & 48) >> 4);
        }
        return points;
    }

}
