/*
 * Forwards each childless XML node to the owning CommandSet's apply, using this handler's mode,
 * and returns the result; nodes with children count as unhandled, and finish does nothing.
 */
package com.belvovio.signature.internal.layout5;

final class ChartCommandFilter extends TagHandler
{
    ChartCommandFilter(CommandSet owner, int mode)
    {
        super(owner, mode);
    }
    
    @Override
    final boolean handle(XmlElementNode node)
    {
        boolean handled = false;
        if ((!node.hasChildren()))
        {
            handled = ((CommandSet)this.getOwner()).apply(node, this.getMode());
        }
        return handled;
    }
    
    @Override
    final void finish()
    {
    }
}
