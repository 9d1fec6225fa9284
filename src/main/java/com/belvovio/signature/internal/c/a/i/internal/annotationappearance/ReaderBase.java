/*
 * Base for contexts that hold the resource table, a fixed en-US culture used for formatting, and
 * lookup of element handlers either by element or by name. The handler list comes from a static
 * registry shared by every instance and is fetched lazily on the first lookup.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;

public class ReaderBase
{
    private static final HandlerRegistry registry = HandlerRegistry.create();
    private IGenericList<ElementHandler> handlers;
    private final ResourceCollection resources;
    /**
     * The culture is fixed so that formatted numbers and booleans come out the same on any machine
     * locale.
     */
    public final CultureInfo2 culture = new CultureInfo2("en-US");

    protected ReaderBase()
    {
        resources = new ResourceCollection(this);
    }

    private IGenericList<ElementHandler> getHandlers()
    {
        if (handlers == null)
        {
            handlers = registry.getHandlers();
        }

        return handlers;
    }

    public ResourceCollection getResources()
    {
        return resources;
    }

    /**
     * Returns the first handler in registry order that accepts the element, or null if none does.
     * When several handlers would accept the element, the order decides which one is used.
     */
    public ElementHandler findHandler(Element2 element)
    {
        for (ElementHandler handler : getHandlers())
        {
            if (handler.accepts(element))
            {
                return handler;
            }
        }

        return null;
    }

    /**
     * Returns the first handler in registry order whose name matches, or null if none does.
     */
    public ElementHandler findHandlerByName(String name)
    {
        for (ElementHandler handler : getHandlers())
        {
            if (handler.matchesName(name))
            {
                return handler;
            }
        }

        return null;
    }
}
