/*
 * Fills a polygon built from a LazyValue record. The record's value and the scroll handler go to
 * PageBuilder.buildPage, and the resulting Polygon, when there is one, is filled on the canvas.
 * The isScreen flag is not read, so screen and non-screen passes fill alike.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValue;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.PageBuilder;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Fill handler
 *
 *
 */
public class FillRenderer extends ObjectRenderer
{
    /**
     * Method renders LazyValue.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        LazyValue value = TypeUtils.tryCast(object, LazyValue.class);
        if (value == null)
        {
            // Objects of any other type stop rendering with an ArgumentException2 naming both
            // classes.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }
        Polygon page = PageBuilder.buildPage(value.getValue(), scroleHandler);
        // buildPage may return null, in which case nothing is filled and no error is raised.
        if (page != null)
        {
            scroleHandler.getCanvas().fillPolygon(5, page);
        }
    }
}
