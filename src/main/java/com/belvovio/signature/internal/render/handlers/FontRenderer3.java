package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.render.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Renders a font.
/// </summary>
public class FontRenderer3 extends ObjectRenderer
{
    /// <summary>
    /// Renders a font.
    /// </summary>
    /// <param name="metaObject">The MetaObject to render.</param>
    /// <param name="measureOnly">If equal to <c>true</c>, only update position, but don't render.</param>
    /// <param name="scrollHandler">The scrolling handler - use it for position updating.</param>
    @Override
    public void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler)
    {
        // Only DocumentRecord objects are accepted. Any other object raises an exception naming
        // this renderer's class and the object's class.
        DocumentRecord doc = TypeUtils.<DocumentRecord>asType(
            metaObject, DocumentRecord.class);
        if (doc == null)
        {
            throw new ArgumentException2(
                StringUtils.concat(new String[] { ObjectUtil.typeOf(this).getName(),
                    " don't render object ", ObjectUtil.typeOf(metaObject).getName() }));
        }

        // This runs in both passes. The record's data goes straight to frameRectangle, and
        // measureOnly neither prevents the call nor moves the scroll position.
        scrollHandler.getCanvas().frameRectangle(doc.getData());
    }
}
