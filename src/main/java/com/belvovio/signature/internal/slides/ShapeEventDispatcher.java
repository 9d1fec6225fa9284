/*
 * Owns a ComponentHandler built from a host context and an HTML element. It registers a fresh
 * rectangle of its own in a caller-supplied RectangleF2 and forwards text-element diagram nodes to
 * the handler.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeEventDispatcher
{
    private final ComponentHandler dispatcher;
    private RectangleF2 eventRegistry;
    
    public ShapeEventDispatcher(final RectangleF2 eventRegistry, final HtmlElement htmlElement, final HostContext2 hostContext2) {
        this.eventRegistry = new RectangleF2();
        this.dispatcher = new ComponentHandler(hostContext2, htmlElement);
        // The parameter shadows the field: the new, empty field value is added to the caller's
        // object, not the reverse.
        eventRegistry.add(this.eventRegistry);
    }
    
    final ComponentHandler getDispatcher() {
        return this.dispatcher;
    }
    
    public final void dispatch(final DiagramNode b) {
        // Nodes of any other type are ignored without error.
        if (TypeHelper.isInstance(b, TextElement2.class)) {
            this.dispatcher.handleTextElement((TextElement2)b);
        }
    }
}
