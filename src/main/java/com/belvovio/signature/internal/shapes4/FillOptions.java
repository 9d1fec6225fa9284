/*
 * Holds gradient settings for a shape fill and turns them into a brush. createFillBrush measures
 * the shape path, builds a color gradient from the stored stops, then picks the brush by gradient
 * type: 0 gives a linear brush at the set angle, 1 and 2 a path brush over the region from
 * createFillPath, and any other value a path brush over the shape outline. shapeType anchors a
 * path gradient at the centre when it is 4, otherwise at a corner of the bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.office.drawing.shapes4.render.graphics.ShapeGradientBrush;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.Convert;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.drawing.drawing2d.GraphicsPath2;

import java.util.ArrayList;
import java.util.Collections;

class FillOptions {
	
	
	public boolean getRotateWithShape() {
		return rotateWithShape;
	}
	
	public void setRotateWithShape(boolean value) {
		rotateWithShape = value;
	}
	
	private boolean rotateWithShape = true;
	
	public int getGradientType() {
		return gradientType;
	}
	
	public void setGradientType(int value) {
		gradientType = value;
	}
	
	private int gradientType;
	
	public float getAngle() {
		return angle;
	}
	
	public void setAngle(float value) {
		angle = value;
	}
	
	private float angle;
	
	public GradientStops getGradientStops() {
		return gradientStops;
	}
	
	private GradientStops gradientStops;
	
	public int getShapeType() {
		return shapeType;
	}
	
	public void setShapeType(int value) {
		shapeType = value;
	}
	
	private int shapeType;
	
	FillOptions() {
		gradientType = 0;
		angle = 0;
		gradientStops = new GradientStops();
		// A shapeType of 4 centres a path gradient on the fill bounds.
		shapeType = 4;
	}
	
	/**
	 * When centred, type 1 covers the bounds and other types a circle through all four corners,
	 * e.g. radius 5 for 6 by 8 bounds. When anchored at a corner, type 1 covers a rectangle twice
	 * the bounds centred on that corner, and other types a circle whose radius is the full
	 * diagonal, 10 for 6 by 8, which reaches the far corner.
	 */
	GraphicsPath2 createFillPath(RectangleF2 fillBounds) {
		GraphicsPath2 fillPath = new GraphicsPath2();
		if (getShapeType() == 4) {
			if (getGradientType() == 1) {
				fillPath.addRectangle(fillBounds);
			} else {
				float radius = (float)Math
						.sqrt(fillBounds.getWidth() / 2 * fillBounds.getWidth() / 2 + fillBounds.getHeight() / 2 * fillBounds.getHeight() / 2);
				PointF2 center = new PointF2(fillBounds.getX() + fillBounds.getWidth() / 2, fillBounds.getY() + fillBounds.getHeight() / 2);
				fillPath.addEllipse(center.getX() - radius, center.getY() - radius, 2 * radius, 2 * radius);
			}
		} else {
			// 0 is top-left, 2 bottom-left and 3 bottom-right; 1 and any other value fall to
			// top-right.
			PointF2 origin = PointF2.initialize();
			if (getShapeType() == 2) {
				origin = new PointF2(fillBounds.getX(), fillBounds.getBottom());
			} else if (getShapeType() == 3) {
				origin = new PointF2(fillBounds.getRight(), fillBounds.getBottom());
			} else if (getShapeType() == 0) {
				origin = new PointF2(fillBounds.getX(), fillBounds.getY());
			} else {
				origin = new PointF2(fillBounds.getRight(), fillBounds.getY());
			}
			if (getGradientType() == 1) {
				RectangleF2 rect = RectangleF2.empty();
				rect.setX(origin.getX() - fillBounds.getWidth());
				rect.setY(origin.getY() - fillBounds.getHeight());
				rect.setWidth(2 * fillBounds.getWidth());
				rect.setHeight(2 * fillBounds.getHeight());
				fillPath.addRectangle(rect);
			} else {
				float rad = (float)Math
						.sqrt(fillBounds.getWidth() * fillBounds.getWidth() + fillBounds.getHeight() * fillBounds.getHeight());
				fillPath.addEllipse(origin.getX() - rad, origin.getY() - rad, 2 * rad, 2 * rad);
			}
		}
		return fillPath;
	}
	
	/**
	 * A given line's transform is applied to shapePath in place, which changes the caller's path,
	 * and the bounds are measured afterwards. isScheme becomes the reverse flag for linear
	 * gradients, and schemeFillLum scales the stop colors.
	 */
	Brush2 createFillBrush(Pen2 line, GraphicsPath2 shapePath, boolean isScheme, float schemeFillLum) {
		if (line != null) {
			shapePath.transform(line.getTransform());
		}
		RectangleF2 fillBounds = BoundsFactory.getBounds(shapePath);
		ColorGradient objColorGradient;
		// Zero or negative bounds get an empty-color solid brush; a fill without stops gets white.
		if (fillBounds.getWidth() <= 0 || fillBounds.getHeight() <= 0) {
			return new SolidBrush2(Color.getEmpty());
		} else {
			objColorGradient = this.buildGradientStops(schemeFillLum, isScheme);
			if (objColorGradient == null) {
				return new SolidBrush2(Color.getWhite());
			} else {
				Brush2 shapeBrush;
				if (this.getGradientType() == 0) {
					shapeBrush = new GradientBrush(fillBounds, Color.getRed(), Color.getGreen(), this.getAngle());
					((GradientBrush)shapeBrush).setColorGradient(objColorGradient);
					return shapeBrush;
				} else if (this.getGradientType() == 1) {
					GraphicsPath2 fillPath = this.createFillPath(fillBounds);
					shapeBrush = new ShapeGradientBrush(fillPath, 1);
					((ShapeGradientBrush)shapeBrush).setColorGradient(objColorGradient);
					return shapeBrush;
				} else if (this.getGradientType() == 2) {
					GraphicsPath2 fillPath = this.createFillPath(fillBounds);
					shapeBrush = new ShapeGradientBrush(fillPath, 2);
					((ShapeGradientBrush)shapeBrush).setColorGradient(objColorGradient);
					return shapeBrush;
				} else {
					shapeBrush = new ShapeGradientBrush(shapePath, 3);
					((ShapeGradientBrush)shapeBrush).setColorGradient(objColorGradient);
					return shapeBrush;
				}
			}
		}
	}
	
	/**
	 * Returns null when there are no stops. Otherwise the stops are sorted by StopComparator, red,
	 * green and blue are multiplied by schemeFillLum while alpha is kept, and each stop width is
	 * read as a percent position: 25 becomes 0.25.
	 */
	private ColorGradient buildGradientStops(float schemeFillLum, boolean inverse) {
		if (this.gradientStops.getCount() == 0) {
			return null;
		}
		ArrayList tempList = new ArrayList();
		for (int i = 0; i < this.gradientStops.getCount(); i++) {
			ListUtil.add(tempList, this.gradientStops.get(i));
		}
		Collections.sort(tempList, new StopComparator());

		int count = tempList.size();

		java.util.ArrayList colorList = new java.util.ArrayList();
		java.util.ArrayList percentList = new java.util.ArrayList();
		for (int i = 0; i < count; i++) {
			StrokeStyle m = (StrokeStyle)tempList.get(i);
			Color c = Color.fromArgb(
					(m.getColor().getA() & 255),

					(int)((m.getColor().getR() & 255) * schemeFillLum),
					(int)((m.getColor().getG() & 255) * schemeFillLum),
					(int)((m.getColor().getB() & 255) * schemeFillLum));
			float pos = (float)(m.getWidth()) / 100F;
			{
				ListUtil.add(colorList, c);
				ListUtil.add(percentList, pos);

				// pad the gradient so that it covers the whole 0..1 range
				if (i == 0) {
					// For example, stops at 0.2 and 0.8 become 0, 0.2, 0.8, 1 with the end colors
					// repeated; a single stop at 0.5 gets both pads.
					if (pos != 0f) {
						colorList.add(0, c);
						percentList.add(0, 0);
					}
				}

				if (i == count - 1) {
					if (pos != 1f) {
						ListUtil.add(colorList, c);
						ListUtil.add(percentList, 1);
					}
				}
			}
		}
		Color[] colors = new Color[colorList.size()];
		float[] positions = new float[percentList.size()];

		// Linear gradients reverse only when inverse is set; path gradients always reverse.
		// Reversing reads from the end and mirrors each position as 1 - pos, so 0, 0.2, 0.8, 1
		// stay ascending while the colors swap ends.
		boolean isReverse = this.getGradientType() == 0 ? inverse : true;
		for (int i = 0; i < colorList.size(); i++) {
			int index = i;
			if (isReverse) {
				index = colorList.size() - 1 - i;
			}
			Color c = (Color)colorList.get(index);

			float pos = (float)Convert.toDouble(percentList.get(index));
			if (isReverse) {
				pos = 1f - pos;
			}
			colors[i] = c;
			positions[i] = pos;
		}
		ColorGradient objColorGradient = new ColorGradient();
		objColorGradient.setColors(colors);
		objColorGradient.setPositions(positions);
		return objColorGradient;
	}
}
