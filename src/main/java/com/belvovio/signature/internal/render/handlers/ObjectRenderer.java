/*
 * Abstract base of every handler here; render measures or draws one metaobject through the scroll
 * handler.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public abstract class ObjectRenderer
{
    public abstract void render(MetaObject2 metaObject, boolean measureOnly, ScrollHandler scrollHandler);
}
