/*
 * Renders a stored GraphicsPath with the brush from BrushEffect. On each render it converts the
 * path to a GraphicsPath2, draws it through drawTextMask and disposes the converted copy. equals
 * and hashCode add the path to the base state.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.utils.GraphicsPathConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;

public class DrawPath extends BrushEffect {

	/**
	 * Kept by reference, so changes to the caller's path affect later renders and comparisons.
	 */
	private GraphicsPath path;

	public GraphicsPath getPath() {
		return path;
	}

	public void setPath(GraphicsPath value) {
		path = value;
	}

	@Override
	protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush) {
		// A fresh converted path is made on every render, so nothing converted is cached between
		// calls.
		GraphicsPath2 internalPath = GraphicsPathConverter.convertGraphicsPath(this.getPath());
        try {
            canvas.drawTextMask(brush, internalPath);
        } finally {
            // The null guard lets disposal run even when the conversion returned null; the finally
            // block frees the converted path even if drawing throws.
            if (internalPath != null) {
                internalPath.dispose();
            }
        }
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DrawPath))
			return false;
		if (!super.equals(obj))
			return false;
		DrawPath other = (DrawPath) obj;
		 // Compares paths with TypeUtils.valueEquals once the base state matches.
		 return TypeUtils.valueEquals(this.path, other.path);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
	    // A null path hashes as 0.
	    hashCode = hashCode * 397 ^ (this.path != null ? this.path.hashCode() : 0);
	    return hashCode;
	}
}
