/*
 * Handles a BoundsRecord by scrolling the view to the area it describes, but only when rendering
 * to screen. In other modes the record passes the type check and then changes nothing. The object
 * must be a BoundsRecord, or the call fails before any scrolling.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.BoundsRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

/**
 * Bounds handler
 *
 *
 */

public class BoundsRenderer extends ObjectRenderer
{

    /**
     * Method renders BoundsRecord.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        BoundsRecord boundRect = TypeUtils.tryCast(object, BoundsRecord.class);
        if (boundRect == null)
        {
            // Any other record type is rejected with an ArgumentException2 naming this renderer's
            // class and the object's class, rather than being skipped.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        if (isScreen)
        {
            // The rectangle starts at the record's upper point, with getDepth as the third
            // argument and getHeight as the fourth.
            scroleHandler.scrollTo(new Rectangle2(boundRect.getUpperPoint().getX(), boundRect.getUpperPoint().getY(), boundRect.getDepth(), boundRect.getHeight()));
        }
    }
}
