/*
 * Holds child elements together with a width, a height and four flags, which are set in pairs by
 * setLayout and setExtent. The child list is created lazily, and each child added through it gets
 * this container as its parent.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class Container2 extends FormattingElementList
{
    
    protected int width;
    
    protected int height;
    
    private boolean visible;
    
    private boolean enabled;
    
    private boolean fixed;
    
    private boolean locked;
    
    /** 
     List of child objects
    */
    protected List<FormattingElementList> children = null;
    
    @Override
    public void addChild(FormattingElementList child)
    {
        if (children == null)
        {
            children = new List<FormattingElementList>();
        }
        // The parent is set before the child is appended, so every element in children points back
        // to this container.
        child.setParent(this);
        children.addItem(child);
    }
    
    public void renderChildren(LayoutNode n)
    {
        // Adds the node as an ordinary child; subclasses may override this to ignore nodes.
        this.addChild(n);
    }
    
    public final List<FormattingElementList> getChildren()
    {
        return children;
    }
    
    public boolean isEmpty()
    {
        return !(children != null && children.size() != 0);
    }
    
    /** 
     Sets the width and the two related flags of the container.
     
     @param width
     @param visible
     @param enabled
    */
    public final void setLayout(int width, boolean visible, boolean enabled)
    {
        // Width is grouped with the visible and enabled flags; each call overwrites all three
        // values.
        this.width = width;
        this.visible = visible;
        this.enabled = enabled;
    }
    
    /** 
     Sets the height and the two related flags of the container.
     
     @param height
     @param fixed
     @param locked
    */
    public final void setExtent(int height, boolean fixed, boolean locked)
    {
        // Height is grouped with the fixed and locked flags; each call overwrites all three
        // values.
        this.height = height;
        this.fixed = fixed;
        this.locked = locked;
    }
    
    public final int getWidth()
    {
        return width;
    }
    
    public final boolean isFixed()
    {
        return fixed;
    }
    
    public final boolean isLocked()
    {
        return locked;
    }
    
    public final int getHeight()
    {
        return height;
    }
    
    public final boolean isVisible()
    {
        return visible;
    }
    
    public final boolean isEnabled()
    {
        return enabled;
    }
}
