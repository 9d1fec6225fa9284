package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.imaging.core.internal.layout2.BitPatternCode;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Point2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PointPath;
import com.belvovio.signature.internal.embedded.imaging.core.internal.readers.ArrayReader;

/**
 * Reads the variable-length tail of a header whose float and point counts were already parsed into
 * the BitPatternCode passed in.
 */
class EntriesReader {
    /**
     * This must be fully populated before readEntries runs, because getCount and getColumns drive
     * how many bytes are consumed.
     */
    private final BitPatternCode header;

    public EntriesReader(BitPatternCode header) {
        this.header = header;
    }

    public final PointPath readEntries(BinaryReader reader) {
        PointPath points = new PointPath();
        // A count of zero or less leaves the coordinates unset, so readers of PointPath must
        // handle that case.
        if (this.header.getCount() > 0) {
            points.setCoords(ArrayReader.readFloats(this.header.getCount(), reader));
        }

        // The points follow the floats in the stream, so this order has to stay matched to the
        // data layout. A column count of 3, for example, reads three values through
        // ColorPairReader.
        if (this.header.getColumns() > 0) {
            Point2[] pts = new Point2[this.header.getColumns()];
            for (int i = 0; i < pts.length; i++) {
                pts[i] = ColorPairReader.read(reader);
            }
            points.setPoints(pts);
        }

        return points;
    }
}
