/*
 * Supplies the full set of element handlers as one ordered list, from Page through Image.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.engine.render.core.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.engine.render.core.system.collections.Generic.List;

/**
 * The dispatch table: the ordered set of element handlers.  Write-side
 * dispatch uses {@link ElementHandler#accepts}; read-side dispatch uses
 * {@link ElementHandler#matchesName}.
 */
class HandlerRegistry {
    public static HandlerRegistry create() {
        return new HandlerRegistry();
    }

    /**
     * Builds a new list with new handler instances on every call, so callers never share handler
     * objects between calls; handlers are added in a fixed order, so code that scans the list sees
     * Page first and Image last, and adding a handler means adding one addItem line here.
     */
    public IGenericList<ElementHandler> getHandlers() {
        List<ElementHandler> handlers = new List<ElementHandler>();
        handlers.addItem(new PageHandler());
        handlers.addItem(new CanvasHandler());
        handlers.addItem(new PathHandler());
        handlers.addItem(new PathFigureHandler());
        handlers.addItem(new ShapeHandler());
        handlers.addItem(new BezierHandler());
        handlers.addItem(new LinkHandler());
        handlers.addItem(new BookmarkHandler());
        handlers.addItem(new OutlineItemHandler());
        handlers.addItem(new RadioButtonHandler());
        handlers.addItem(new CheckBoxHandler());
        handlers.addItem(new ComboBoxHandler());
        handlers.addItem(new TextFieldHandler());
        handlers.addItem(new ButtonHandler());
        handlers.addItem(new GlyphsHandler());
        handlers.addItem(new ImageHandler());
        return handlers;
    }
}
