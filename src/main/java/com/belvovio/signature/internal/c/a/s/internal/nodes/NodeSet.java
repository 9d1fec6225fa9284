/*
 * Enumerable sequence of Node2 values with indexed access and an item count.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

public interface NodeSet extends IGenericEnumerable<Node2> {
    Node2 getItem(int index);

    int getCount();
}
