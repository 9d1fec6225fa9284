/*
 * Sets the color mode of the metafile graphics from a ShortIntPair record. After the type check,
 * the record's value goes to setColorMode on the graphics object reached through the scroll
 * handler's canvas, regardless of isScreen.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.metafiles.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortIntPair;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;

public class OpacityRenderer2   extends ObjectRenderer {

    @Override
    public void render(MetaObject2 object, boolean isScreen, ScrollHandler scroleHandler) {
        ShortIntPair ShortInt = TypeUtils.tryCast(object, ShortIntPair.class);
        if (ShortInt == null)
        {
            // An object that is not a ShortIntPair raises an ArgumentException2 built from this
            // class's name and the object's class name.
            throw new ArgumentException2(StringUtils.concat(new String[] { ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(object).getName() }));
        }

        MetafileGraphics metafileGraphics = scroleHandler.getCanvas().getMetafileGraphics();

        metafileGraphics.setColorMode(ShortInt.getValue());
    }
}
