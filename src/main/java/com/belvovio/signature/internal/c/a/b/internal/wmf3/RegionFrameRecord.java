/*
 * A metafile record that draws a frame around a region. It parses a height, a width and two 16-bit
 * object indices, and writes them back in the same order. On playback it strokes the outline of
 * the shape at one index with a pen sized from the frame dimensions. It then fills that stroked
 * outline with the object at the other index. remap rewrites both indices through a table and
 * leaves the frame size unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.formaterrors.FormatException2;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.drawing2.RegionShape;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.emf.render.Metafile;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

public final class RegionFrameRecord extends Record {
    short imageIndex;
    short brushIndex;
    /**
     * Frame dimensions, read from the buffer as height then width; writeRecordSize truncates each
     * one back to a short.
     */
    Dimension size;

    @Override
    public void remap(int[] recordsMap) {
        // Both indices go through remapIndex with the same table, so a record and the objects it
        // refers to stay consistent after renumbering.
        imageIndex = remapIndex(recordsMap, imageIndex);
        brushIndex = remapIndex(recordsMap, brushIndex);
    }

    @Override
    public void writeBytes(byte[] buffer, int pos, int size) throws FormatException2, IOException {
        // Height precedes width in the buffer, which is the reverse of Dimension's constructor
        // order. The size argument is ignored, and exactly eight bytes are consumed from pos.
        short height = ByteCodec.readShort(buffer, pos);
        pos += 2;
        short width = ByteCodec.readShort(buffer, pos);
        pos += 2;
        this.size = new Dimension(width, height);
        brushIndex = ByteCodec.readShort(buffer, pos);
        pos += 2;
        imageIndex = ByteCodec.readShort(buffer, pos);
        pos += 2;
    }

    @Override
    public int getRecordType() {
        return 1065;
    }

    @Override
    public int getRecordSize() {
        return 8;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int pos) {
        ByteCodec.writeShort(buffer, pos, (short) size.height);
        pos += 2;
        ByteCodec.writeShort(buffer, pos, (short) size.width);
        pos += 2;
        ByteCodec.writeShort(buffer, pos, brushIndex);
        pos += 2;
        ByteCodec.writeShort(buffer, pos, imageIndex);
        pos += 2;

        return pos;
    }

    @Override
    public void play(MetafileRenderer graphics, Metafile wmf3Handler, int numberOfObjectsInMetafile) throws FormatException2 {
        RegionShape shape = graphics.getFontObject(imageIndex);

        double sx = 1;
        double sy = 1;
        float penWidth;
        // Example: width 6 and height 2 give sx 1, sy 3 and a pen of 6. After scaling back, edges
        // running vertically are 6 units thick and edges running horizontally are 2. Equal sizes
        // leave both scales at 1.
        if (size.width > size.height) {
            sy = ((float) size.width) / size.height;
            penWidth = size.width;
        } else {
            sx = ((float) size.height) / size.width;
            penWidth = size.height;
        }

        // The frame is stroked in a space where the frame size is square, then scaled back
        Area border = new Area(shape);
        PathIterator pi = border.getPathIterator(AffineTransform.getScaleInstance(sx, sy));
        // BasicStroke centres the pen on the outline, so half the pen lies inside the region and
        // half outside. With a pen of 6, that is 3 units on each side in the scaled space. Butt
        // caps and miter joins keep the corners square.
        BasicStroke stroke = new BasicStroke(penWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        GeneralPath path1 = new GeneralPath(pi.getWindingRule());
        path1.append(pi, false);
        Shape borders = stroke.createStrokedShape(path1);
        // The stroke result is itself a closed outline, which is why it is filled below rather
        // than drawn as a line.
        pi = borders.getPathIterator(AffineTransform.getScaleInstance(1 / sx, 1 / sy));
        GeneralPath path = new GeneralPath(pi.getWindingRule());
        path.append(pi, false);

        // The steps match a plain region fill: save the state, select the brush object, fill the
        // stroked frame, then select the null object with -1 before the base playback runs.
        graphics.saveState();
        graphics.selectObject(brushIndex);
        graphics.fillShape(path);
        graphics.selectNullObject(-1);
        super.play(graphics, wmf3Handler, numberOfObjectsInMetafile);
    }
}
