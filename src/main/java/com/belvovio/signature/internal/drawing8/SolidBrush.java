/*
 * A brush that paints with a single colour held in its own ColorValue. The paint and its
 * transparency come from that colour, except that a frozen brush reports itself as opaque. The
 * modifiable flag controls setColor and releaseResources, and releasing a brush freezes it. A
 * frozen brush cannot be cloned.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;

import java.awt.Paint;
import java.awt.Transparency;

public final class SolidBrush extends Brush {
    
    /**
     * Nothing in this class sets this to false.
     */
    boolean modifiable = true;
    
    @Override
    public Paint createPaint()
    {
        return color.toPaint();
    }
    
    @Override
    public int getTransparency() {
        return isFrozen() ? Transparency.OPAQUE : createPaint().getTransparency();
    }

    private final ColorValue color = new ColorValue();
    
    /**
     * The values are written into the brush's own ColorValue through copyTo rather than keeping
     * the caller's reference.
     */
    public SolidBrush(ColorValue color)
    {
        color.copyTo(this.color);       
    }
    
    /**
     * Returns the internal instance, so changes made through it alter the brush without the
     * modifiable check.
     */
    public ColorValue getColor() {
        return color;
    }
    
    public void setColor(ColorValue value) {
        if(modifiable) {
            value.copyTo(this.color);
        }
        else
        {
        	throw new ArgumentException("This SolidBrush object can't be modified.");
        }
    }

    
    @Override
    public Object deepClone()
    {
        if( isFrozen() ) {
            throw new ArgumentException("Parameter is invalid.");
        }
        
        ColorValue toClone = color.copy();
        // The clone's colour is named after its ARGB value formatted as hexadecimal.
        toClone.name = StringHelper.format("{0:x}", new Object[] {toClone.toArgb()});
        
        return new SolidBrush(toClone);
    }  
    
    public SolidBrush cloneSolid()
    {
        if( isFrozen() ) {
            throw new ArgumentException("Parameter is invalid.");
        }
        
        return new SolidBrush(color.copy());
    }   
    
    /**
     * Throws only when the brush is not modifiable and release is true; every other call freezes
     * the brush.
     */
    @Override
    protected void releaseResources(boolean release) {
        if(!modifiable && release) {
        	throw new ArgumentException("This SolidBrush object can't be modified.");
        }
        freeze();
    }

}
