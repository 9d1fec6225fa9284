/*
 * Draws a curve through an array of points with a count and a tension, passing them to the
 * canvas's drawTextRuns after PointConverter converts the points. equals and hashCode cover the
 * base state, the count, the tension and the point elements.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.TransformablePaint;

import java.util.Arrays;

public class DrawCurve extends BrushEffect {
	/**
	 * Passed to the canvas separately from points, and nothing here checks it against
	 * points.length.
	 */
	private int count;
	private PointF[] points;
	private float tension;

	public int getCount() {
		return count;
	}

	public void setCount(int value) {
		count = value;
	}

	public PointF[] getPoints() {
		return points;
	}

	/**
	 * Stores the array reference without copying, so later edits to the caller's array show up in
	 * rendering and in equality.
	 */
	public void setPoints(PointF[] value) {
		points = value;
	}

	public float getTension() {
		return tension;
	}

	public void setTension(float value) {
		tension = value;
	}

	@Override
	protected void renderWithBrush(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas, TransformablePaint brush) {
		canvas.drawTextRuns(brush, PointConverter.convertPoints(getPoints()), count, tension);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DrawCurve))
			return false;
		if (!super.equals(obj))
			return false;
		DrawCurve other = (DrawCurve) obj;
		 if (this.count != other.count)
	      {
	        return false;
	      }
	      if (Float.compare(other.tension, this.tension) != 0)
	      {
	        return false;
	      }
	      // Compares the arrays element by element; two null arrays count as equal.
	      return Arrays.equals(this.points, other.points);
	}

	@Override
	public int hashCode() {
		int hashCode = super.hashCode();
	    hashCode = hashCode * 397 ^ this.count;
	    // A null array hashes as 0, consistent with Arrays.equals treating two nulls as equal.
	    hashCode = hashCode * 397 ^ (this.points != null ? Arrays.hashCode(this.points) : 0);
	    hashCode = hashCode * 397 ^ SingleHelper.toBits(this.tension);
	    return hashCode;
	}
}
