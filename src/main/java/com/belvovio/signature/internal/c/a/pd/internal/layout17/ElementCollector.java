/*
 * Declares the contract, on top of LayoutBox2, for boxes that gather render items from a list
 * (whole or from an index), test lists for content, cut a start-to-end slice, describe a Position2
 * and bind a position to an IntCursor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.RenderItem;

public interface ElementCollector extends LayoutBox2 {
    GenericList<RenderItem> collectElements(GenericList<RenderItem> items);

    GenericList<RenderItem> collectElementsAt(GenericList<RenderItem> items, int index);

    String describe(Position2 position);

    void setOwner(Position2 position, IntCursor cursor);

    boolean hasContent(GenericList<RenderItem> items);

    boolean hasContentAt(GenericList<RenderItem> items, int index);

    GenericList<RenderItem> slice(GenericList<RenderItem> items, int startIndex, int endIndex);
}
