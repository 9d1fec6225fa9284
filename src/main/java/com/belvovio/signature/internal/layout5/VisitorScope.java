/*
 * Manages a visitor attached to a host for each shape scope. enter resets when the context is
 * disabled; otherwise it attaches one ScopedVisitor to the host on first use and a new NodeFactory
 * to that visitor on each call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NodeFactory;
import com.belvovio.signature.internal.document.layout.internal.ScopedVisitor;
import com.belvovio.signature.internal.document.layout.internal.VisitorHost;

final class VisitorScope
{
    private NodeFactory factory;
    private VisitorHost host;
    private ScopedVisitor visitor;

    public VisitorScope(VisitorHost host)
    {
        this.host = host;
    }

    public final void reset()
    {
        factory = null;
        visitor = null;
    }

    public final void enter(ShapeContext3 context) throws Exception
    {
        if (!context.isEnabled())
        {
            // reset drops both references, so hasScope becomes false and the next enabled enter
            // creates a new visitor and attaches it to the host.
            reset();
        }
        else
        {
            if (visitor == null)
            {
                visitor = new ScopedVisitor();
                host.attach(visitor);
            }

            // A fresh factory on every enabled enter. getFactory stays null before the first
            // enabled enter and after a reset.
            factory = new NodeFactory();
            visitor.attach(factory);
        }
    }

    public final boolean hasScope()
    {
        return visitor != null;
    }

    public final NodeFactory getFactory()
    {
        return factory;
    }
}
