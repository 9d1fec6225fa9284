/*
 * Draws an image from a stored object into a destination rectangle, taking a source rectangle from
 * the record, and applies a color-adjusting graphics state when one is stored. Without a state the
 * image is drawn rectangle to rectangle; with a state the destination is expressed as corner
 * points so the state-taking overload can be used.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.ImageConverter;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeValues;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.GradientStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PolygonDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        GradientStyle style = (GradientStyle)record;
        RasterImage2 image = ImageConverter.convertImage((LinkContainer)renderer.getObject(style.getLinkIndex() & 255));
        // The index field names a stored RangeValues object; a null lookup leaves the state null
        // and selects the rectangle-to-rectangle draw.
        RangeValues values = (RangeValues)renderer.getObject(style.getIndex());
        GraphicsState state = values != null ? CommonConverter.convertColorMap(values) : null;
        int count = style.getCount();
        // The end field supplies the source rectangle and the start field the destination
        // rectangle.
        RectangleF2 sourceRect = RectangleArrays.toRectangle(style.getEnd());
        RectangleF2 destRect = RectangleArrays.toRectangle(style.getStart());
        if (state == null) {
            // The count is passed as the last drawing argument in both branches.
            renderer.getCanvas().drawImage(image, destRect, sourceRect, count);
        } else {
            // upper-left, upper-right and lower-left corners of the destination
            PointF2[] points = new PointF2[]{new PointF2(destRect.getLeft(), destRect.getTop()), new PointF2(destRect.getRight(), destRect.getTop()), new PointF2(destRect.getLeft(), destRect.getBottom())};
            // For a destination with left 10, top 20, right 40 and bottom 60, the points are
            // (10,20), (40,20) and (10,60); no fourth point is passed.
            renderer.getCanvas().drawImage(image, points, sourceRect, count, state);
        }

    }
}
