package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.ColorValue;

/**
 * Options source class.
 */
public class OptionsSource 
{

	    /**
	     * These fields are private and have no setters, so count stays 0, hidden stays false and
	     * visible stays true. Only value can change.
	     */
	    private int count;
	    private ColorValue color = ColorValue.getDefault().copy();
	    private Object value;
	    private boolean hidden = false;
	    private boolean visible = true;

	    /**
	     * Gets the count.
	     */
	    public final int getCount() 
	    {
	        return this.count;
	    }

	    /**
	     * Gets the color.
	     */
	    public final ColorValue getColor() 
	    {
	        return this.color;
	    }

	    /**
	     * Gets a value indicating whether this is visible.
	     */
	    public final boolean isVisible() 
	    {
	        return this.visible;
	    }

	    /**
	     * Gets the value.
	     */
	    public final Object getValue() 
	    {
	        return this.value;
	    }

	    public final void setValue(Object value) 
	    {
	        this.value = value;
	    }

	    /**
	     * Gets a value indicating whether this is hidden.
	     */
	    public final boolean isHidden() 
	    {
	        return this.hidden;
	    }
	}
