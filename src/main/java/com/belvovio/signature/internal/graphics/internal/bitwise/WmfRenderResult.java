/*
 * Bundles four Rectangle2 values, each held in a field created with the object and filled by
 * calling copyTo on a constructor argument with that field as the target.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.drawing8.Rectangle2;

public class WmfRenderResult {

    private Rectangle2 primaryRect = new Rectangle2();
    private Rectangle2 primaryRectCopy = new Rectangle2();
    private Rectangle2 secondaryRect = new Rectangle2();
    private Rectangle2 secondaryRectCopy = new Rectangle2();

    // Each given rectangle fills two of the four values.
    public WmfRenderResult(Rectangle2 primaryRect , Rectangle2 primaryRectCopy) {
        // new WmfRenderResult(a, b) sets primaryRect and primaryRectCopy from a, and secondaryRect
        // and secondaryRectCopy from b; a null argument throws NullPointerException when copyTo is
        // called on it.
        primaryRect.copyTo(this.primaryRect);
        primaryRect.copyTo(this.primaryRectCopy);
        primaryRectCopy.copyTo(this.secondaryRect);
        primaryRectCopy.copyTo(this.secondaryRectCopy);
    }
    
    public WmfRenderResult(Rectangle2 primaryRect , Rectangle2 primaryRectCopy ,
            Rectangle2 secondaryRect , Rectangle2 secondaryRectCopy) {
        primaryRect.copyTo(this.primaryRect);
        primaryRectCopy.copyTo(this.primaryRectCopy);
        secondaryRect.copyTo(this.secondaryRect);
        secondaryRectCopy.copyTo(this.secondaryRectCopy);
    }

    /**
     * Returns the stored field itself, as do the other getters, so changing the returned rectangle
     * changes this result.
     */
    public final Rectangle2 getPrimaryRect() {
        return primaryRect;
    }
    
    public final Rectangle2 getPrimaryRectCopy() {
        return primaryRectCopy;
    } 
    
    public final Rectangle2 getSecondaryRect() {
        return secondaryRect;
    }
    
    public final Rectangle2 getSecondaryRectCopy() {
        return secondaryRectCopy;
    }

}
