/*
 * Builds the list of element handlers the serialization code works with: create returns a new
 * registry, and createHandlers returns a fresh list that holds one instance of each of sixteen
 * handler types in a fixed order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class HandlerRegistry {
    public static HandlerRegistry create() {
        return new HandlerRegistry();
    }

    /**
     * Each call makes new handler objects, so callers never share handler instances, and the list
     * keeps the order of the addItem calls below.
     */
    public IGenericList<ElementHandler> createHandlers() {
        IGenericList<ElementHandler> result = new GenericList<ElementHandler>();
        result.addItem(new PageSerializer());
        result.addItem(new CanvasElement());
        result.addItem(new PathSerializer());
        result.addItem(new PathFigureSerializer());
        result.addItem(new PolyLineSerializer());
        result.addItem(new BezierHandler());
        result.addItem(new RectangleHandler());
        result.addItem(new BookmarkHandler());
        result.addItem(new OutlineItemHandler());
        result.addItem(new TextFieldHandler());
        result.addItem(new CheckBoxHandler());
        result.addItem(new ComboBoxHandler());
        result.addItem(new ListBoxHandler());
        result.addItem(new ButtonHandler());
        result.addItem(new GlyphsHandler());
        result.addItem(new ImageHandler());
        return result;
    }
}
