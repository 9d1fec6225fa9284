/*
 * Scales the view extent of the metafile graphics by a ShortQuad record's X and Y ratios and
 * writes the new size back through setViewExtent. It mirrors the window-extent handler on the view
 * side. isScreen is not consulted, and any record other than a ShortQuad is refused with an
 * ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortQuad;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;

/**
 * SizeScale handler
 *
 *
 */
public class SizeScaleRenderer extends ObjectRenderer
{

    /**
     * Method renders ShortQuad.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        ShortQuad rect = TypeUtils.tryCast(object, ShortQuad.class);
        if (rect == null)
        {
            // The null check on the tryCast result is the type check, and the message names this
            // class and the rejected one.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }
        MetafileGraphics metafileGraphics = scroleHandler.getCanvas().getMetafileGraphics();
        IntSize regionSize =  metafileGraphics.getViewExtent();

        // The product comes before the division, so a width of 600 with ratio 2 over 3 gives 1200
        // / 3 = 400 instead of losing the fraction early.
        regionSize.setWidth(regionSize.getWidth() * rect.getNumeratorX() / rect.getDenominatorX());
        regionSize.setHeight(regionSize.getHeight() * rect.getNumeratorY() / rect.getDenominatorY());
        // The change reaches the graphics state by passing the modified size to setViewExtent; the
        // code does not rely on the getter's object being shared.
        metafileGraphics.setViewExtent(regionSize);
    }

}
