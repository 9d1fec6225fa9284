/*
 * A style node holding a list of AxisBounds items; it is dispatched to MathVisitor.visitNary and
 * reports order 7. A shared instance with an empty list is built once statically. copy returns a
 * clone with its own list of copied items, so editing a copy's items leaves the source untouched.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ItemListNode extends CloneableStyleNode implements Cloneable {
    private static ItemListNode instance;

    static {
        instance = new ItemListNode();
        instance.items = new ArrayList<AxisBounds>();
    }

    @Override final void apply(MathVisitor visitor) {
        visitor.visitNary(this);
    }

    @Override final int getOrder() {
        return 7;
    }

    private ArrayList<AxisBounds> items;
    final ArrayList<AxisBounds> getItems() {
        return items;
    }

    final void setItems(ArrayList<AxisBounds> value) {
        items = value;
    }

    public static ItemListNode getInstance() {
        return instance;
    }

    @Override
    final CloneableStyleNode copy() {
        ItemListNode rval = (ItemListNode) memberwiseClone();
        // memberwiseClone is shallow, so without a new list the clone would share its items with
        // this node.
        rval.items = new ArrayList<AxisBounds>(this.items.size());
        for (AxisBounds item : this.items) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(rval.items, item.copy());
        }
        return rval;
    }

    @Override protected final Object memberwiseClone() {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
    }
}
