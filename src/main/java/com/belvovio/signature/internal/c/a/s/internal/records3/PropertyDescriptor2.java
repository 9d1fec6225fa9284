/*
 * Mutable geometry record holding a frame reference plus width, height, x, y and depth integers,
 * each with a plain getter and setter. The setters do no checking, so zero or negative sizes and
 * offsets are stored exactly as given. The frame reference stays null until setType is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class PropertyDescriptor2 extends AbstractGeometry
{
    private AbstractFrame type;
    private int width;
    private int height;
    private int x;
    private int y;
    private int depth;
    
    public final AbstractFrame getType()
    {
        return this.type;
    }
    
    public final void setType(final AbstractFrame value)
    {
        this.type = value;
    }
    
    public final int getWidth()
    {
        return this.width;
    }
    
    public final void setWidth(final int value)
    {
        this.width = value;
    }
    
    public final int getHeight()
    {
        return this.height;
    }
    
    public final void setHeight(final int value)
    {
        this.height = value;
    }
    
    public final int getX()
    {
        return this.x;
    }
    
    public final void setX(final int value)
    {
        this.x = value;
    }
    
    public final int getY()
    {
        return this.y;
    }
    
    public final void setY(final int value)
    {
        this.y = value;
    }
    
    public final int getDepth()
    {
        return this.depth;
    }
    
    public final void setDepth(final int value)
    {
        this.depth = value;
    }
    
    /**
     * The no-argument constructor leaves every int at zero and the frame null, so callers fill the
     * record entirely through the setters.
     */
    public PropertyDescriptor2()
    {
    }
}
