/*
 * Holds three collections that other code shares: a list of Shape objects and two maps keyed by
 * Integer, one to RecordHandler and one to ColorSpace2.
 */
package com.belvovio.signature.internal.c.a.a.g.state;

import com.belvovio.signature.internal.shared.media.core.graphics.records.RecordHandler;
import com.belvovio.signature.internal.shared.media.core.graphics.shapes.Shape;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class ResourceTable {
    final private ItemList2<Shape> shapes;
    final private Dictionary2<Integer, RecordHandler> handlers;
    final private Dictionary2<Integer, ColorSpace2> entries;

    /**
     * All three collections are created empty here, and the final fields are never replaced. The
     * getters therefore always hand out the same live objects, and callers add or remove entries
     * through them.
     */
    public ResourceTable() {
        this.shapes = new ItemList2<Shape>();
        this.handlers = new Dictionary2<Integer, RecordHandler>();
        this.entries = new Dictionary2<Integer, ColorSpace2>();
    }

    public final ItemList2<Shape> getShapes() {
        return this.shapes;
    }

    public final Dictionary2<Integer, RecordHandler> getHandlers() {
        return this.handlers;
    }

    public final Dictionary2<Integer, ColorSpace2> getEntries() {
        return this.entries;
    }
}
