/*
 * Draws an image onto a set of target points, with optional color adjustment taken from a stored
 * object. The image comes from a stored object looked up by the masked link index, the source
 * rectangle from the record's matrix, and the points from its color data.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.ImageConverter;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.geometry5.RectangleArrays;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.LinkContainer;
import com.belvovio.signature.internal.c.a.s.internal.records3.RangeValues;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessor;
import com.belvovio.signature.internal.c.a.s.internal.records7.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

public class PathDrawHandler implements RecordProcessor {
    @Override
    public void process(RecordBase record, EmfRenderer renderer, Metafile metafile) throws ChainedException {
        FontStyle2 style = (FontStyle2)record;
        // The link index is masked to 0..255, and the stored object must be a LinkContainer for
        // ImageConverter to receive it.
        RasterImage2 image = ImageConverter.convertImage((LinkContainer)renderer.getObject(style.getLinkIndex() & 255));
        if (style.isItalic()) {
        }
        // The size field is used here as an object index; when the lookup returns null, no
        // graphics state is built and the plain drawImage overload is used.
        RangeValues values = (RangeValues)renderer.getObject(style.getSize());
        GraphicsState state = values != null ? CommonConverter.convertColorMap(values) : null;
        int weight = style.getWeight();
        RectangleF2 sourceRect = RectangleArrays.toRectangle(style.getMatrix());
        // Points are built with the underline flag as the second toPoints argument and false as
        // the third.
        PointF2[] points = PointArrays.toPoints(style.getColor(), style.isUnderlined(), false);
        // With no state the four-argument drawImage is called; otherwise the state is passed as a
        // fifth argument, and the weight goes to both.
        if (state == null) {
            renderer.getCanvas().drawImage(image, points, sourceRect, weight);
        } else {
            renderer.getCanvas().drawImage(image, points, sourceRect, weight, state);
        }

    }
}
