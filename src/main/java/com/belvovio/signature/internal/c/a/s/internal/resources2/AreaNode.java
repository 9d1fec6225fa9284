/*
 * Rectangular layout area that keeps its placement in bounds, reports a local rectangle only when
 * filled, and forwards visits to its owning Region2. DocumentLayout builds each one and then
 * attaches the owner with setOwner.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.format.CharacterToken;

public class AreaNode extends Node2
{
    // Fields
    private Region2 owner;
    private RectangleF2 bounds = new RectangleF2();
    private boolean filled = false;
    
    // Constructors
    public AreaNode(RectangleF2 rect)
    {
	rect.copyTo(this.bounds);
	setValue(32, Boolean.valueOf(true));
    }
    
    // Setters and getters
    public final void setOwner(Region2 value)
    {
	owner = value;
    }
    
    public final Region2 getOwner()
    {
	return owner;
    }
    
    public final void setFilled(boolean flag)
    {
	filled = flag;
    }
    
    public final RectangleF2 getRect()
    {
	// When filled, the rectangle sits at the origin with this node's width and height; otherwise
	// the shared EMPTY rectangle is returned.
	if (filled)
	{
	    return new RectangleF2(0.0F, 0.0F, getWidth(), getHeight());
	}
	else
	{
	    return RectangleF2.EMPTY;
	}
    }
    
    public final RectangleF2 getBounds()
    {
	return bounds;
    }
    
    // Methods
    @Override
    public final Object clone()
    {
	throw new NotSupportedException();
    }

    @Override
    public void visit(CharacterToken d)
    {
	// Until setOwner has been called, a visit does nothing.
	if (owner != null)
	{
	    owner.visit(d);
	}
    }
}
