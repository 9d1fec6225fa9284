/*
 * Supplies the set of element handlers used for export and import. Each call to getHandlers builds
 * a new list holding one new instance of each of sixteen handler classes, in the order they are
 * added, and create simply constructs a factory with no shared state.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class HandlerFactory {
    public static HandlerFactory create() {
        return new HandlerFactory();
    }

    public ItemList<ElementHandler> getHandlers() {
        // Handlers are added in a fixed order; where canHandle checks overlap through subclassing,
        // a first-match search over this list would pick the earlier entry.
        ItemList2<ElementHandler> handlers = new ItemList2<ElementHandler>();
        handlers.addItem(new PageHandler());
        handlers.addItem(new CanvasHandler());
        handlers.addItem(new PathHandler());
        handlers.addItem(new PathFigureHandler());
        handlers.addItem(new PolyLineHandler());
        handlers.addItem(new BezierCurveHandler());
        handlers.addItem(new GroupHandler());
        handlers.addItem(new BookmarkHandler());
        handlers.addItem(new OutlineItemHandler());
        handlers.addItem(new TextFieldHandler());
        handlers.addItem(new CheckBoxHandler());
        handlers.addItem(new ComboBoxHandler());
        handlers.addItem(new RadioButtonHandler());
        handlers.addItem(new ButtonHandler());
        handlers.addItem(new GlyphsHandler());
        handlers.addItem(new ImageHandler());
        return handlers;
    }
}
