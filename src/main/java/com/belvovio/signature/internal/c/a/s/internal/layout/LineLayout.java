/*
 * Arranges a line-level block by collecting only the positions that follow a Marker and belong to
 * other elements, then arranging each of those items in turn through one shared cursor. Commands
 * are tagged with kind 4 before they reach the inner layout. The line reports no leading or
 * trailing wrap of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.properties.PropertyMember;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LineLayout extends BlockLayout {
    public LineLayout(PropertyMember order) {
        super(order);
    }

    @Override
    public void arrange(Enumerator<LayoutPosition> position, LayoutState2 earliestLayout) {
        LayoutItem saved = null;
        LayoutState2 lastEarliestLayout = new LayoutState2(0);
        List<LayoutPosition> layouts = new List<LayoutPosition>();
        while (position.hasNext()) {
            LayoutPosition item = position.next();
            // A marker that points back at this layout is dropped, so the line never arranges
            // itself.
            if (TypeHelper.is(item, Marker.class)) {
                LayoutPosition marker = item.getNext();
                if (marker.getElement() == this) {
                    continue;
                }
                layouts.addItem(marker);
                saved = marker.getElement();
            }
        }
        ItemCursor<LayoutPosition> cur = new ItemCursor<LayoutPosition>(new ListEnumerator<LayoutPosition>(layouts));
        LayoutItem item;

        while ((item = cur.nextItem()) != null) {
            // Every item shares one LayoutState2. Flag 128 is set only for the element of the last
            // collected position, and only while earliestLayout is active; for example, with A, B
            // and C, only C sees it.
            boolean state = earliestLayout.isActive() && (item == saved);
            lastEarliestLayout.setFlag(128, state);
            item.arrangeFrom(cur, lastEarliestLayout);
        }
    }

    @Override
    public void applyCommand(Node2 source) {
        source.setKind(4);
        inner.applyCommand(source);
    }

    @Override
    public WrapPosition getCombinedPosition() {
        return resolveWrap();
    }

    @Override
    public WrapPosition getTrailingPosition() {
        return WrapPosition.NONE;
    }

    @Override
    public WrapPosition getLeadingPosition() {
        return WrapPosition.NONE;
    }
}
