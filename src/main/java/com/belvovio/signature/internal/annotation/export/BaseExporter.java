/*
 * Holds what every export shares: an ordered list of handlers chosen either by element type or by
 * element name, a resource registry owned by this exporter, and a fixed en-US culture. Both
 * lookups walk the list in order and return the first handler that matches, or null when none
 * does.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.collections.sorted.ItemList;

import java.util.Iterator;

public class BaseExporter {

    /**
     * Static, so one factory serves every exporter instance.
     */
    private static final HandlerFactory provider = HandlerFactory.create();

    private ItemList<ElementHandler> handlers;

    protected BaseExporter() {
        this.resources = new ResourceRegistry(this);
    }

    private ItemList<ElementHandler> getHandlers() {
        // The list is fetched from the factory on first use and then kept for this instance.
        if (handlers == null) {
            handlers = provider.getHandlers();
        }
        return handlers;
    }

    private ResourceRegistry resources;

    public ResourceRegistry getResources() {
        return resources;
    }

    public final Culture culture = new Culture("en-US");

    public ElementHandler findHandler(PathElement value) {
        Iterator iterator = getHandlers().getEnumerator();
        while (iterator.hasNext()) {
            ElementHandler handler = (ElementHandler) iterator.next();
            if (handler.canHandle(value)) {
                return handler;
            }
        }
        return null;
    }

    public ElementHandler findHandlerByName(String name) {
        Iterator iterator = getHandlers().getEnumerator();
        while (iterator.hasNext()) {
            ElementHandler handler = (ElementHandler) iterator.next();
            if (handler.matchesName(name)) {
                return handler;
            }
        }
        return null;
    }
}
