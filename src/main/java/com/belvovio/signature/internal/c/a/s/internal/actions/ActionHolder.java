/*
 * Pairs an action with a rectangle; the constructor copies the given rectangle into a fresh
 * RectangleF2 it owns through copyTo, so a null context fails there.
 */
package com.belvovio.signature.internal.c.a.s.internal.actions;

import com.belvovio.signature.internal.drawing8.RectangleF2;

public class ActionHolder
{
    public ActionHolder(Action action, RectangleF2 context)
    {
        this.action = action;
        context.copyTo(this.context);
    }
    
    private Action action;
    
    public final Action getAction()
    {
        return action;
    }
    
    private RectangleF2 context = new RectangleF2();
    
    public final RectangleF2 getContext()
    {
        return context;
    }
}
