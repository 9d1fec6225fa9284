/*
 * Rescales the window extent of the metafile graphics by the ratios carried in a ShortQuadExt
 * record. Width is scaled by numerator X over denominator X and height by numerator Y over
 * denominator Y, and the result is stored back with setWindowExtent. The isScreen flag is ignored,
 * and the size handler does the same for the view extent.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortQuadExt;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;

/**
 * RectScale handler
 *
 *
 */
public class RectScaleRenderer extends ObjectRenderer
{

    /**
     * Method renders ShortQuadExt.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        ShortQuadExt rect = TypeUtils.tryCast(object, ShortQuadExt.class);
        if (rect == null)
        {
            // Records of another type are rejected with an ArgumentException2 naming both classes.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }
        MetafileGraphics metafileGraphics = scroleHandler.getCanvas().getMetafileGraphics();
        IntSize FrameSize =metafileGraphics.getWindowExtent();

        // Multiplying before dividing keeps precision: a width of 1000 with ratio 3 over 4 becomes
        // 3000 / 4 = 750.
        FrameSize.setWidth(FrameSize.getWidth() * rect.getNumeratorX() / rect.getDenominatorX());
        FrameSize.setHeight(FrameSize.getHeight() * rect.getNumeratorY() / rect.getDenominatorY());
        // The change reaches the graphics state by passing the modified size to the setter; the
        // code does not depend on the getter's object being shared.
        metafileGraphics.setWindowExtent(FrameSize);
    }
}
