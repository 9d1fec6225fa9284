/*
 * Keeps a list of ShapeInfo2 wrappers in step with an underlying ConnectionList. The constructor
 * wraps every existing connection, and addItem appends to both. Enumeration reads only the wrapper
 * list, so connections added to the source directly are not seen.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramConnection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ShapeItemList implements IGenericEnumerable<ShapeInfo2> {
    public ShapeItemList(ConnectionList source) {
        this.source = source;
        DiagramConnection[] connections = this.source.getItems();
        this.items = new List<ShapeInfo2>(connections.length);
        // Wrappers are created in the order getItems returns them, keeping positions aligned with
        // the source.
        for (DiagramConnection connection : connections) {
            this.items.addItem(new ShapeInfo2(connection));
        }
    }

    private final ConnectionList source;
    private final List<ShapeInfo2> items;

    public final void addItem(ShapeInfo2 shapeInfo) {
        this.items.addItem(shapeInfo);
        this.source.addConnection(ShapeInfo2.unwrapProperties(shapeInfo));
    }

    /**
     * The x and y orders are updated with this list before the new item is added, so that step
     * sees the list without it.
     */
    final ShapeInfo2 createItem(int type, ShapeModelBinder x, ShapeModelBinder y, String layoutKey) {
        ShapeInfo2 shapeInfo = new ShapeInfo2(type);
        shapeInfo.updateXOrder(x, this);
        shapeInfo.updateYOrder(y, this);
        shapeInfo.setLayoutId(layoutKey);
        this.addItem(shapeInfo);
        return shapeInfo;
    }

    @Override
    public final IGenericEnumerator<ShapeInfo2> iterator() {return this.items.iterator();}
}
