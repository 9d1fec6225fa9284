/*
 * A node that keeps an ordered list of child nodes and returns that list itself, so callers change
 * it directly.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ChildList extends Node2
{
    protected List<Node2> items = new List<Node2>();

    public final List<Node2> getItems()
    {
        return items;
    }
}
