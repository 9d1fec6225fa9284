/*
 * Fills an ellipse within stored bounds using the brush from BrushEffect, converting the bounds
 * with RectangleConverter first. Equality and hashing add the bounds to the base class's state.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;

public class DrawEllipse extends BrushEffect {

	    /// <summary>
	    /// Gets or sets the bounds of the ellipse.
	    /// </summary>
	    private final RectangleF rectangle = new RectangleF();

	    /**
	     * Returns the internal instance, so edits to it change this effect.
	     */
	    public RectangleF getRectangle() {
	    	return rectangle;
	    }

	    public void setRectangle(RectangleF value) {
	    	// Copies the values into the effect's own rectangle; a null value fails on CloneTo.
	    	value.CloneTo(rectangle);
	    }

	    /// <summary>
	    /// Renders the current item using the specified brush instance.
	    /// </summary>
	    /// <param name="image">The source raster image.</param>
	    /// <param name="brush">The rendering brush.</param>
		@Override
	    protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush){
	        canvas.fillEllipse(brush, RectangleConverter.toInternalRectangleF(this.rectangle));
	    }

	    
	    @Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof DrawEllipse))
				return false;
			if (!super.equals(obj))
				return false;
			DrawEllipse other = (DrawEllipse) obj;
			 // The rectangle is compared with TypeUtils.valueEquals after the base state matches.
			 return TypeUtils.valueEquals(this.rectangle, other.rectangle);
		}

		@Override
		public int hashCode() {
			int hashCode = super.hashCode();
		    // Combines the base hash with the rectangle hash using the same 397 multiply-and-XOR
		    // step as the other effects.
		    hashCode = hashCode * 397 ^ this.rectangle.hashCode();
		    return hashCode;
		}
}
