/*
 * A layout node with padding, rotation, a style matrix and optional explicit bounds. Its bounds
 * are cached: setBounds stores a copy, and getBounds builds a default from the box size plus
 * surrounding space when no value is cached. While explicit bounds are off, getBounds returns the
 * empty rectangle whatever is cached, and switching them off clears the cache. measure sizes the
 * frame from its own box, or from its children for style type 9.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayoutBox;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;

public class Frame extends LayoutNode
{
    private boolean hasExplicitBounds = false;
    private Matrix2 styleSpec;
    /**
     * Holds no value until setBounds is called or getBounds builds a default.
     */
    private Nullable<RectangleF2> boundsCache = new Nullable<RectangleF2>();
    
    private int rotation = 0;
    public final int getRotation()
    {
        return rotation;
    }
    public final void setRotation(int value)
    {
        rotation = value;
    }
    
    public BlockLayoutBox layoutProvider = null;
    
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    
    public Frame()
    {
        this(false, null);
    }
    
    
    public Frame(boolean floating, BlockLayoutBox provider)
    {
        this.floating = floating;
        this.layoutProvider = provider;
    }
    
    public final void setStyleSpec(Matrix2 value)
    {
        styleSpec = value;
    }
    
    public final Matrix2 getStyleSpec()
    {
        return styleSpec;
    }
    
    /** 
     Turning explicit bounds off drops the cached bounds.
    */
    public final void setHasExplicitBounds(boolean value)
    {
        hasExplicitBounds = value;
        if (!hasExplicitBounds)
        {
            boundsCache = new Nullable<RectangleF2>();
        }
    }
    
    public final boolean isExplicitBounds()
    {
        return hasExplicitBounds;
    }
    
    /** 
     True if this is a fixed layout, false otherwise
    */
    public final boolean isFixedLayout()
    {
        // Delegates to the layout provider, so a provider must have been given; the default
        // constructor passes none.
        return this.layoutProvider.newEndElement();
    }
    
    /** 
     Sets the size and location of this frame.
    */
    public final void setBounds(RectangleF2 value)
    {
        boundsCache = new Nullable<RectangleF2>(value.copy());
    }
    
    public final RectangleF2 getBounds()
    {
        if (hasExplicitBounds)
        {
            if (Nullable.nullableEquals(boundsCache, null))
            {
                // Default bounds sit at the origin. Width is the box width plus leading and
                // trailing space, and height is the box height plus before and after space.
                boundsCache = new Nullable<RectangleF2>(new RectangleF2(0.0f, 0.0f, (this.getBoxWidth() + this.getLeadingSpace() + this.getTrailingSpace()), (this.getBoxHeight() + this.getBeforeSpace() + this.getAfterSpace())));
            }
            return boundsCache.getValue();
        }
        else
        {
            // A value stored by setBounds is ignored here unless explicit bounds are switched on.
            return RectangleF2.EMPTY;
        }
    }
    
    @Override
    public Size2 measure(boolean inline)
    {
        Size2 size = new Size2();
        if (this.getStyle().getType() != 9)
        {
            // Block measurement uses the extent for height, while inline measurement uses the box
            // height.
            size = new Size2(this.getBoxWidth(), (!inline? this.getExtent(): this.getBoxHeight()));
        }
        else
        {
            this.layoutChildren(children, inline).copyTo(size);
        }
        if (inline)
        {
            return size;
        }
        
        // Only non-inline sizes get the before and after space. Example: width 100, extent 50, 5
        // before and 5 after gives 100 x 60.
        size.setHeight(size.getHeight()+(this.getBeforeSpace()));
        size.setHeight(size.getHeight()+(this.getAfterSpace()));
        return size;
    }
}
