/*
 * Holds a box as x, y, width and height and turns it into drawable output in two ways.
 * createBoxPath builds a page path holding one styled rectangle, placed by a quarter-turn angle.
 * createRotatedRender builds a canvas whose transform rotates about a given origin and moves to
 * the box position. The canvas route raises width and height to at least one unit and keeps those
 * values on the object, so later calls see them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RectangleElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

public class TwoEraCalendar {
	/** Minimum X coordinate. */
	private float x;
	/** Minimum Y coordinate. */
	private float y;
	/** Width. */
	private float width;
	/** Height. */
	private float height;	
	/**
	 * Static, so this lower bound is shared by every instance.
	 */
	private static float minimumSize = 1.0f;
	
	public TwoEraCalendar() {
		
	}
	
	public TwoEraCalendar(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Page2 createBoxPath(FontSpec fontSpec, int angle) {
		float pathX = x;
		float pathY = y + height;
		// The path origin is chosen per angle: with x=10, y=20, height=5 it is (20,15) at 90,
		// (10,5) at 180, (0,15) at 270, and (10,25) for 0 or any other value.
		switch (angle) {
		case 90:
			pathX = x + 2 * height;
			pathY = y - height;
			break;
		case 180:
			pathX = x;
			pathY = y - 3 * height;
			break;
		case 270:
			pathX = x - 2 * height;
			pathY = y - height;
			break;
		case 0:
		default:
			break;
		}
		Page2 path = new Page2(width, height);
		path.setX(pathX);
		path.setY(pathY);

		// Add a rectangle spanning the box
		RectangleElement rect = new RectangleElement(0, height, width, height);
		rect.getStyle().setFontSpec(fontSpec);
		rect.getStyle().setEnabled(true);
		path.getChildren().add(rect);

		return path;		
	}
	
	/**
	 * This method creates canvas with TwoEraCalendar set on it.
	 * @param brush {@link Brush2} to use in canvas.
	 * @param angle Rotation angle. 
	 * @param origin Origin to rotate around.
	 * @return created Canvas
	 */
	public Canvas createRotatedRender(Brush2 brush, int angle, FloatPoint origin) {
		float pathX = x;
		float pathY = y;

		// Each case keeps the origin at (x, y), so only the rotation below depends on the angle.
		switch (angle) // rotate
		{
		case 90:
			pathX = x;
			pathY = y;
			break;
		case 180:
			pathX = x;
			pathY = y;
			break;
		case 270:
			pathX = x;
			pathY = y;
			break;
		case 0:
		default:
			break;
		}

		Matrix2 rotation = new Matrix2();
		// The angle is negated before the rotation about the given origin.
		rotation.rotateAt((-angle), origin);

		Matrix2 move = new Matrix2();
		move.translate(pathX, pathY);

		rotation.multiply(move, 1);

		// Create new canvas
		Canvas canvas = new Canvas();
		canvas.setTransform(rotation);

		// enforce a minimum size
		if (this.width < minimumSize)
			this.width = minimumSize;
		if (this.height < minimumSize)
			this.height = minimumSize;

		// The rectangle sits at (0,0) in canvas space; the canvas transform alone sets its
		// placement.
		ApsPath path = ApsPath.fromRect(new Rectangle2(0, 0, this.width, this.height));
		path.setBrush(brush);
		path.setPen((StrokeStyle) null);
		canvas.addChild((ApsNode) path);
		
		return canvas;
	}

	
	
	public float getX() {
		return x;
	}

	public void setX(float value) {
		x = value;
	}

	public float getY() {
		return y;
	}

	public void setY(float value) {
		y = value;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float value) {
		width = value;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float value) {
		height = value;
	}

	 /// <summary>
    /// Creates a new object that is a copy of the current instance.
    /// </summary>
    public Object copy()
    {
        // The new instance gets the same four values; minimumSize is not per copy.
        return new TwoEraCalendar(x, y, width, height);
    }
}
