/*
 * Renders a polygon from stored points and a fill mode through the canvas's drawTextOutline,
 * converting the points with PointConverter. equals and hashCode cover the base state, the fill
 * mode and the point elements.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;

import java.util.Arrays;

public class DrawPolygon extends BrushEffect {
	private PointF[] points;
	/**
	 * An integer fill mode passed straight to the canvas without any check.
	 */
	private int fillMode;

	public PointF[] getPoints() {
		return points;
	}

	/**
	 * Keeps the caller's array reference, so edits to it affect later rendering and equality.
	 */
	public void setPoints(PointF[] value) {
		points = value;
	}

	public int getFillMode() {
		return fillMode;
	}

	public void setFillMode(int value) {
		fillMode = value;
	}

	@Override
	protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush) {
		canvas.drawTextOutline(brush, PointConverter.convertPoints(points), fillMode);
		
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DrawPolygon))
			return false;
		if (!super.equals(obj))
			return false;
		DrawPolygon other = (DrawPolygon) obj;
		  if (this.fillMode != other.fillMode)
	      {
	        return false;
	      }
	      // Compares points element by element; two null arrays count as equal.
	      return Arrays.equals(this.points, other.points);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
	    // A null array hashes as 0, matching Arrays.equals.
	    hashCode = hashCode * 397 ^ (this.points != null ? Arrays.hashCode(this.points) : 0);
	    hashCode = hashCode * 397 ^ fillMode;
	    return hashCode;
	}
}
