/*
 * Sets the flags of the metafile graphics from an OffsetRecord. The record's value goes to
 * setFlags on the graphics object reached through the scroll handler's canvas, and no other state
 * is touched. The handler behaves the same in screen and non-screen modes.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetRecord;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;

/**
 * Stroke handler
 *
 *
 */

public class StrokeRenderer2 extends ObjectRenderer
{

    /**
     * Method render OffsetRecord.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */

    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        OffsetRecord stroke = TypeUtils.tryCast(object, OffsetRecord.class);
        if (stroke == null)
        {
            // tryCast returns null for an object that is not an OffsetRecord, and that null
            // becomes an ArgumentException2 naming this class and the object's class.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        MetafileGraphics metafileGraphics = scroleHandler.getCanvas().getMetafileGraphics();

        metafileGraphics.setFlags(stroke.getValue());
    }

}
