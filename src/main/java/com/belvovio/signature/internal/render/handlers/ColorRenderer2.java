/*
 * Sets the current color on the metafile graphics from a HeightHolder record. The value is handed
 * to setColor unchanged, and the isScreen flag plays no part.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.HeightHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;

/**
 * Color handler
 *
 *
 */
public class ColorRenderer2 extends ObjectRenderer
{

    /**
     * Method renders HeightHolder.class object
     *
     * @param object - object to render
     * @param isScreen - is screen flag
     * @param scroleHandler - scroll handler
     */
    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler)
    {
        HeightHolder intHolder = TypeUtils.tryCast(object, HeightHolder.class);
        if (intHolder == null)
        {
            // tryCast yields null for an object of another type, so this null check is also the
            // type check, and the exception text names both classes.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        // The graphics object is reached through the scroll handler's canvas, the same route the
        // other state-setting handlers use.
        MetafileGraphics metafileGraphics = scroleHandler.getCanvas().getMetafileGraphics();

        metafileGraphics.setColor(intHolder.getValue());
    }
}
