/*
 * Writes the value of a LazyValueAlt record into the canvas pen via setValue, in every rendering
 * mode. The flow matches the dash handler and differs only in the record type it accepts.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueAlt;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Line width handler
 *
 *
 */
public class LineWidthRenderer extends ObjectRenderer
{

    /**
     * Method renders LazyValueAlt.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        LazyValueAlt lineWidth = TypeUtils.tryCast(object, LazyValueAlt.class);
        if (lineWidth == null)
        {
            // A null from tryCast means the object is not a LazyValueAlt, and rendering stops with
            // an ArgumentException2 naming both classes.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        // The pen is looked up through the canvas at call time rather than kept in a field.
        scroleHandler.getCanvas().getPen().setValue(lineWidth.getValue());
    }
}
