/*
 * Applies a clip path setting to the canvas. The object must be a ShortHolder, and its held value
 * goes straight to the canvas's setClipPath in both screen and non-screen modes, since isScreen is
 * never read.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortHolder;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Clip path handler
 *
 *
 */
public class ClipPathRenderer extends ObjectRenderer
{

    /**
     * Method renders ShortHolder.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        ShortHolder clipPath = TypeUtils.tryCast(object, ShortHolder.class);
        if (clipPath == null)
        {
            // Any other record type is rejected with an ArgumentException2 whose message joins
            // this renderer's class name and the object's class name.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }
        scroleHandler.getCanvas().setClipPath(clipPath.getValue());
    }
}
