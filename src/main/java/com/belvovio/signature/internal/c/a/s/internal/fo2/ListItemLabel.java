/*
 * Marks the label of a list item in the event stream. The base start work runs before
 * startListItemLabel, and the base end work runs before endListItemLabel, so handlers are told
 * only after the base class has acted.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;

/**
 The <em>fo:list-item-label</em> element represents the label on a list item.

 */
public class ListItemLabel extends ListItemBase {
    public ListItemLabel(FoContext parent) {
        super(parent);
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventHandler().startListItemLabel(this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        getEventHandler().endListItemLabel(this);
    }

    @Override
    public String getName() {
        return "list-item-label";
    }

    @Override
    public int getElementType() {
        return 43;
    }
}
