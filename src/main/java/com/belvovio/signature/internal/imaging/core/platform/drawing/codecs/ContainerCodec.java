/*
 * Reads and writes a Polygon as a header followed by that header's count of rectangles. LinkCodec
 * handles the header and RectangleIO handles the rectangles. On read, the caller's size is checked
 * against the bytes actually consumed. On write, the header is refreshed from the polygon before
 * it is emitted.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.imaging.core.platform.Rectangle;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.drawing.text.core.records.PolygonHeader;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class ContainerCodec {
    public static Polygon readContainer(DataReader reader, int size) {
        Polygon container = new Polygon();

        if (size > 0) {
            ColorSpace2 stream = reader.getBaseStream();
            // Records where the record starts so that the bytes consumed can be compared with size
            // afterwards. Any difference, whether more or fewer bytes than size, throws
            // UnsupportedFormatException.
            long start = stream.getPosition();

            container.setHeader(LinkCodec.readLink(reader));
            container.setPoints(RectangleIO.readRectangles(container.getHeader().getCount(), reader));

            if ((int) (stream.getPosition() - start) != size)
                throw new UnsupportedFormatException("Read more than data.");
        } else {
            // A size of zero or less reads nothing and leaves the stream position untouched. It
            // yields an empty polygon whose fresh header has a count of 0.
            container.setHeader(new PolygonHeader());
            container.getHeader().setCount(0);
            container.setPoints(new Rectangle[0]);
        }

        return container;
    }

    public static void writeContainer(BinaryWriter writer, Polygon container) {
        // Called first so that the written count matches the points that follow. When that count
        // is 0, only the header is written.
        container.updateHeader();
        PolygonHeader link = container.getHeader();
        LinkCodec.writeLink(writer, link);
        if (link.getCount() > 0)
            RectangleIO.writeRectangles(writer, container.getPoints());
    }
}
