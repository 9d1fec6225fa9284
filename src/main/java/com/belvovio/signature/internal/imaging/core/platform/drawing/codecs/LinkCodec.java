/*
 * Reads and writes a PolygonHeader as four 32-bit integers followed by a bounds rectangle handled
 * by RectangleIO. ContainerCodec uses it in front of a polygon's rectangles.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.PolygonHeader;
import com.belvovio.signature.internal.binary.records.RectangleIO;

public final class LinkCodec {
    public static PolygonHeader readLink(DataReader reader) {
        PolygonHeader link = new PolygonHeader();
        link.setEntrySize(reader.readInt32());
        link.setPlanes(reader.readInt32());
        // This count decides how many rectangles ContainerCodec reads next.
        link.setCount(reader.readInt32());
        link.setFlags(reader.readInt32());
        // The rectangle read here is copied into the header via copyBoundsTo. On write, it comes
        // back out from getBounds().
        link.copyBoundsTo(RectangleIO.readRectangle(reader));
        return link;
    }

    public static void writeLink(BinaryWriter writer, PolygonHeader link) {
        writer.writeInt(link.getEntrySize());
        writer.writeInt(link.getPlanes());
        writer.writeInt(link.getCount());
        writer.writeInt(link.getFlags());
        RectangleIO.writeRectangle(writer, link.getBounds());
    }
}
