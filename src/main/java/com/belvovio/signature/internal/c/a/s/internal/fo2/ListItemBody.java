/*
 * Marks the body of a list item in the event stream. The base start work runs before
 * startListItemBody, and the base end work runs before endListItemBody, so handlers are told only
 * after the base class has acted.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.fotree.FoContext;

/**
 The <em>fo:list-item-body</em> element represents the body of a list item.

 */
public class ListItemBody extends ListItemBase {
    public ListItemBody(FoContext parent) {
        super(parent);
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventHandler().startListItemBody(this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        getEventHandler().endListItemBody(this);
    }

    @Override
    public String getName() {
        return "list-item-body";
    }

    @Override
    public int getElementType() {
        return 42;
    }
}
