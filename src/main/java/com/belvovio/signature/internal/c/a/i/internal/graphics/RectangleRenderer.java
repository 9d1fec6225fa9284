/*
 * Adds the styled object's rectangle to the renderer, as a plain rectangle when the corner radius
 * is zero and as a rounded one otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdRectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.RenderState;

public class RectangleRenderer extends StyledObjectRenderer2 {
    @Override
    protected void renderContent2(RenderState state, OdObject odObject) {
        OdRectangle shape = TypeHelper.cast(odObject, OdRectangle.class);
        if (shape == null)
            return;

        if (shape.getCornerRadius() == 0) {
            state.getRenderer().addRectangle(shape.getRectangle());
        } else {
            // The corner size is twice the radius on each axis, so a radius of 5 gives a 10 by 10
            // corner size.
            state.getRenderer().addRoundedRectangle(
                    shape.getRectangle(),
                    new SizeF(shape.getCornerRadius() * 2f, shape.getCornerRadius() * 2f)
            );
        }
    }
}
