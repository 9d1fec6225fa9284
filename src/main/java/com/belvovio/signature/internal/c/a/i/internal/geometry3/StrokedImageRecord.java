/*
 * Builds a frame around a region: it reads a pen size, a flags word and a region index, then at
 * render time traces the region's outline with a stroke and adds the result to the canvas under
 * the mode given by flags. The 8 data bytes are height, width, flags and index as 16-bit values,
 * and read and write use that order. Because BasicStroke has one width for both directions, render
 * stretches the region so the pen becomes square, strokes it, and scales the stroked outline back.
 * The canvas state is saved before the mode change and restored after the shape is added.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.Region2;

public final class StrokedImageRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    short imageIndex;
    short flags;

    Dimension size;

    @Override
    public void remap(int[] remap) {
        imageIndex = remapIndex(remap, imageIndex);
        flags = remapIndex(remap, flags);
    }

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        short height = BinaryAccessor.readShort(content, offset);
        offset += 2;

        short width = BinaryAccessor.readShort(content, offset);
        offset += 2;

        // Dimension takes width first, so the two shorts are swapped here from their stored
        // height-then-width order.
        size = new Dimension(width, height);

        flags = BinaryAccessor.readShort(content, offset);
        offset += 2;

        imageIndex = BinaryAccessor.readShort(content, offset);
        offset += 2;
    }

    @Override
    public int getType() {
        return 0x429;
    }

    @Override
    public int getDataSize() {
        return 8;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writeShort(dst, dstOffset, (short) size.height);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, (short) size.width);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, flags);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, imageIndex);
        dstOffset += 2;

        return dstOffset;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        Region2 region = canvas.getRegion(imageIndex);

        double scaleX = 1;
        double scaleY = 1;

        final float minStrokeWidth;

        // stretch the region so that a square pen of the larger side traces the frame
        if (size.width > size.height) {
            // Example: size 6 by 2 gives scaleY 3 and a stroke 6 wide. After scaling back by 1/3
            // in y, the stroke spans 6 units horizontally and 2 vertically.
            scaleY = ((float) size.width) / size.height;
            minStrokeWidth = size.width;
        } else {
            // When height is at least width the x axis is stretched instead; equal sides give
            // scale 1 and a stroke as wide as either side, and size 2 by 6 gives scaleX 3 with a
            // stroke 6 wide.
            scaleX = ((float) size.height) / size.width;
            minStrokeWidth = size.height;
        }

        // Area turns the region into path segments, and the forward scale is applied while
        // iterating them.
        PathIterator regionForwardMatrix = new Area(region).getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));

        Stroke penBackwardsMatrix = new BasicStroke(minStrokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);

        // Copying the iterator into a GeneralPath with its own winding rule gives
        // createStrokedShape a Shape to work on.
        GeneralPath outline = new GeneralPath(regionForwardMatrix.getWindingRule());
        outline.append(regionForwardMatrix, false);

        // The stroke is centred on the stretched outline, and the reciprocal scale then undoes the
        // stretch, bringing the result back into the region's coordinates with the pen flattened
        // along the stretched axis.
        final PathIterator penForwardMatrix = penBackwardsMatrix.createStrokedShape(outline)
            .getPathIterator(AffineTransform.getScaleInstance(1 / scaleX, 1 / scaleY));
        // The stroked result is copied into a new GeneralPath so the shape handed to the canvas no
        // longer depends on the iterator.
        outline = new GeneralPath(penForwardMatrix.getWindingRule());
        outline.append(penForwardMatrix, false);

        // saveState has to come before setMode so that the restore after addShape undoes the mode
        // change.
        canvas.saveState();
        canvas.setMode(this.flags);
        canvas.addShape(outline);
        // back to the state saved above
        canvas.restoreState(-1);
        super.render(canvas, metafile, depth);
    }
}
