/*
 * Handles an ExtendedRegion record in one of two ways depending on isScreen. On screen it only
 * scrolls the view to the record's rectangle. Otherwise it draws text into that rectangle, using a
 * size made from the record's width and height. The type check runs first in both cases.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ExtendedRegion;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Text handler
 *
 *
 */

public class TextRenderer extends ObjectRenderer
{

    /**
     * Method renders ExtendedRegion.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        ExtendedRegion extRegion = TypeUtils.tryCast(object, ExtendedRegion.class);
        if (extRegion == null)
        {
            // A wrong record type ends rendering with an ArgumentException2 naming both classes.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        if (isScreen)
        {
            scroleHandler.scrollTo(extRegion.getRectangle());
        }
        else
        {
            // The rectangle and the Size2 are converted with RectangleF2.fromRectangle and
            // Size2.toSizeF into the forms drawText takes.
            scroleHandler.getCanvas().drawText(RectangleF2.fromRectangle(extRegion.getRectangle()), Size2.toSizeF(new Size2(extRegion.getWidth(), extRegion.getHeight())));
        }
    }

}
