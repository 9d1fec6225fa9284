package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.Rectangle;

/**
 * Path builder that keeps a current point apart from the VectorPath. Segments start at that point
 * and move it to their end.
 */
public class GraphicsPathBuilder implements Copyable, GraphicsPath2 {
	private VectorPath path;
	private FloatPoint location = new FloatPoint();
	private boolean visible = true;

	public GraphicsPathBuilder() {
		path = new VectorPath();
	}
	public GraphicsPathBuilder(float x, float y) {
		this();
		location = new FloatPoint(x,y);
	}
	/**
	 * Uses the given path without copying it; copy() passes a deep clone.
	 */
	private GraphicsPathBuilder(VectorPath path, float x, float y) {
		this.path = path;
		location = new FloatPoint(x, y);
	}

	public VectorPath getPath() {
		return path;
	}

	public void setPath(VectorPath value) {
		path = value;
	}

	@Override
	public void applyTransform(Matrix2 matrix) {
		// A null matrix leaves both the path and the current point unchanged.
		if (matrix == null)
			return;
		path.transform(TypeConverter.convert(matrix, TransformMatrix.class).getMatrix());
		float x = location.getX();
		float y = location.getY();

		float[] xa = new float[] { 0 };
		float[] ya = new float[] { 0 };
		// The current point is transformed too, through one-element out arrays, so later segments
		// continue from the transformed position.
		matrix.transformVectors(x, y, xa, ya);
		x = xa[0];
		y = ya[0];

		location.setX(x);
		location.setY(y);
	}

	@Override
	public void closePath() {
		path.closeFigure();
	}

	@Override
	public void curveTo(float x0, float y0, float x1, float y1, float x2, float y2) {
		path.addBezier(getX(), getY(), x0, y0, x1, y1, x2, y2);
		location.setX(x2);
		location.setY(y2);
	}

	@Override
	public void quadTo(float x0, float y0, float x1, float y1) {
		float cx = getX();
		float cy = getY();
		curveTo(cx + 2f / 3f * (x0 - cx), cy + 2f / 3f * (y0 - cy),
				x1 + 2f / 3f * (x0 - x1), y1 + 2f / 3f * (y0 - y1), x1, y1);
	}

	@Override
	public void addLine(float x0, float y0, float x1, float y1) {
		path.addLine(x0, y0, x1, y1);
		location.setX(x1);
		location.setY(y1);
	}

	public final void addRectangle(float x, float y, float w, float h) {
		if (path.getPointCount() == 0) {
			visible = true;
		}

		// Only three edges are added, the first starting at the current point. The current point
		// ends at (x, y + h), leaving the fourth edge to a later lineTo or closePath.
		path.addLine(getX(), getY(), x + w, y);
		path.addLine(x + w, y, x + w, y + h);
		path.addLine(x + w, y + h, x, y + h);

		location.setX(x);
		location.setY(y + h);
	}

	@Override
	public void moveTo(float x0, float y0) {
		// Adds nothing to the path; it moves the start of the next segment, which opens a new figure.
		path.markNewFigure();
		location.setX(x0);
		location.setY(y0);
	}

	@Override
	public void lineTo(float x0, float y0) {
		path.addLine(getX(), getY(), x0, y0);
		location.setX(x0);
		location.setY(y0);
	}

	@Override
	public void setLineWidth(int value) {
		// Line width is ignored by this path.
	}

	@Override
	public void appendPath(GraphicsPath2 addingPath) {
		// addingPath must convert to GraphicsPathBuilder. A non-empty path is appended without
		// moving this builder's current point. An empty one only passes on its current point.
		VectorPath apath = TypeConverter.convert(addingPath, GraphicsPathBuilder.class).getPath();
		if (apath.getPointCount() > 0)
			path.addPath(apath, false);
		else {
			location.setX(addingPath.getX());
			location.setY(addingPath.getY());
		}
	}

	/// <summary>
	/// Gets the current y-axis coordinate.
	/// </summary>
	@Override
	public float getY() {
		return location.getY();
	}

	@Override
	public float getX() {
		return location.getX();
	}

	@Override
	public int getFillMode() {
		// Only fill modes 0 and 1 are supported; anything else throws.
		switch (path.getFillMode()) {
		case 0:
			return 0;
		case 1:
			return 1;
		default:
			throw new ArgumentOutOfRangeException2();
		}
	}

	@Override
	public void setFillMode(int value) {
		switch (value) {
		case 0:
			path.setFillMode(0);
			break;
		case 1:
			path.setFillMode(1);
			break;
		default:
			throw new ArgumentOutOfRangeException2("value");
		}
	}

	@Override
	public BoundingBox getBounds() {
		// Current implementation does not keep line width
		// for rectangle
		Rectangle Rectangle = path.getBounds();
		return PresenterFactory.createBoundingBox((float) Rectangle.getX(), (float) Rectangle.getY(),
				(float) Rectangle.getWidth(), (float) Rectangle.getHeight(), 0);
	}


	/// <summary>
	/// Returns a value indicating whether the specified point is
	/// contained within this path.
	/// </summary>
	/// <param name="x">The x-axis coordinate of the point.</param>
	/// <param name="y">The y-axis coordinate of the point.</param>
	/// <returns>True if the specified point is contained within this
	/// <see cref="GraphicsPathBuilder"/>; otherwise False.</returns>
	@Override
	public boolean contains(float x, float y) {
		return path.containsPoint(new FloatPoint(x, y));
	}

	/// <summary>
	/// Gets a value indicating whether this path is visible or not.
	/// </summary>
	@Override
	public boolean isVisible() {
		return visible;
	}

	/// <summary>
	/// Gets a value indicating whether this path is empty, or not.
	/// </summary>
	@Override
	public boolean isEmpty() {
		return path.getPointCount() == 0;
	}

	@Override
	public Object copyAsObject() {
		// Returns the live VectorPath, so changes made through it reach this builder. copy() is
		// the deep copy.
		return getPath();
	}

	@Override
	public GraphicsPath2 copy() {
		// The current point and visibility carry over to the copy.
		GraphicsPathBuilder result = new GraphicsPathBuilder((VectorPath)this.path.deepClone(), this.getX(), this.getY());
		result.visible = this.visible;
		return result;
	}
}
