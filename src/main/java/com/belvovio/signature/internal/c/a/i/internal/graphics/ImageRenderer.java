/*
 * Draws the raw bitmap bytes of an image object into the rectangle held in the render state's
 * bounds. An object that is not an image, or that has no bitmap, draws nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdImageObject;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class ImageRenderer extends ObjectRenderer {
    @Override
    protected void renderObject(RenderState state, OdObject odObject) {
        OdImageObject shape = TypeHelper.cast(odObject, OdImageObject.class);
        if (shape == null)
            return;

        if (shape.getBitmap() != null) {
            RectangleF rect = state.getBounds();
            PointF point = rect.getLocation();
            // The bytes are wrapped in a MemoryStream so the renderer's stream-based draw can read
            // them, and a new RectangleF is built from the location and size of the bounds.
            state.getRenderer().drawStreamDefault(new RectangleF(point, rect.getSize()), new MemoryStream(shape.getBitmap()));
        }
    }
}
