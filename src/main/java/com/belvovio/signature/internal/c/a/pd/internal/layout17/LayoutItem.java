/*
 * Box item that passes its width, owner position and propagate flag to BreakMarker and also keeps
 * the line box it sits on. A parent item or a handler can be attached after construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;

public class LayoutItem extends BreakMarker {
    private LayoutBox2 parentItem = null;
    private LayoutHandler handler = null;
    private LineBox line = null;

    public LayoutItem(int width, LineBox line, Position2 owner, boolean propagate)
    {
        super(width, owner, propagate);
        this.line = line;
    }

    public LayoutHandler getHandler()
    {
        return handler;
    }

    public void setHandler(LayoutHandler handler)
    {
        this.handler = handler;
    }

    public LineBox getLine()
    {
        return this.line;
    }

    public LayoutBox2 getParentItem()
    {
        return this.parentItem;
    }

    public void setParentItem(LayoutBox2 parent)
    {
        this.parentItem = parent;
    }

    public boolean hasOwner()
    {
        // True once either a parent item or a handler is attached; isNested checks only the
        // parent.
        return this.parentItem != null || this.handler != null;
    }

    public boolean isNested()
    {
        return this.parentItem != null;
    }
}
