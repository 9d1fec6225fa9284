/*
 * A list of TransformedShape entries built on the collection's inner list. get_Item is overridden
 * to return the typed entry.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

public class ShapeList extends AbstractList {
    /**
     * The constructor is package-private, so only code in this package can create a list.
     */
    ShapeList() {
    }

    public final void addShape(TransformedShape shape) {
        getInnerList().addItem(shape);
    }

    public final TransformedShape getShapeAt(int index) {
        return (TransformedShape) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return getShapeAt(index);
    }

}
