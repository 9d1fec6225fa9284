/*
 * Collection of Element2 items kept in the inherited DelegatingCollection store: create returns an
 * empty collection, the array constructor adds each element, and size reports the store's count.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.collections4.DelegatingCollection;

public class ElementCollection extends DelegatingCollection {
    protected ElementCollection() {
    }

    public static ElementCollection create() {
        return new ElementCollection();
    }

    public ElementCollection(Element2[] elements) {
        // A null array makes this loop throw NullPointerException; elements are added in array
        // order.
        for (Element2 element : elements) {
            this.getStore().addItem(element);
        }
    }

    @Override
    public int size() {
        return this.getStore().size();
    }
}
