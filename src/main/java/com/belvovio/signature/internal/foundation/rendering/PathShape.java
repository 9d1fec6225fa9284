/*
 * A composite render node that carries its own drawing matrix and path and folds that matrix into
 * bounds calculations. It moves its content by passing a PositionApplier visitor to accept, which
 * adjusts the drawing matrix of each visited canvas or path.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;

public class PathShape extends CompositeNode implements ElementNode
{
	protected Matrix2 drawing;

	public Matrix2 getDrawing()
	{
		return drawing;
	}

	public void setDrawing(Matrix2 value)
	{
		drawing = value;
	}
	protected ApsPath path;

	public ApsPath getPath()
	{
		return path;
	}

	public void setPath(ApsPath value)
	{
		path = value;
	}

	/** 
	 Calculates min max points for shape.
	 
	 @param minPoints Min point.
	 @param maxPoints Max point.
	 @param transform Inout transformation.
	*/
	@Override
	public void calcMinMaxPoints(FloatPoint[] minPoints, FloatPoint[] maxPoints, Matrix2 transform)
	{
		// When both a caller transform and an own drawing matrix exist, a copy of the transform is
		// multiplied by the drawing so the caller's matrix stays unchanged. With only one present,
		// that one is used; with neither, null is passed on.
		Matrix2 m = null;
		if (transform != null && getDrawing() != null)
		{
			m = transform.copy();
			m.multiply(getDrawing());
		}
		else
		{
			m = transform;
			if (m == null)
			{
				m = getDrawing();
			}
		}

		super.calcMinMaxPoints(minPoints, maxPoints, m);
	}

	public void moveTo(float x, float y)
	{
		moveTo(x, y, 0);
	}

	public void moveTo(float x, float y, int renderFlags)
	{
		// Each positioning helper builds a fresh Matrix2 with a single operation and passes it to
		// applyPosition with the given render flags, which default to 0.
		Matrix2 m = new Matrix2();
		m.translate(x, y);
		applyPosition(m, renderFlags);
	}

	public void lineTo(float x, float y)
	{
		lineTo(x, y, 0);
	}

	public void lineTo(float x, float y, int renderFlags)
	{
		Matrix2 m = new Matrix2();
		m.scale(x, y);
		applyPosition(m, renderFlags);
	}

	public void horizontalTo(float x)
	{
		horizontalTo(x, 0);
	}

	public void horizontalTo(float x, int renderFlags)
	{
		Matrix2 m = new Matrix2();
		m.rotate(x);
		applyPosition(m, renderFlags);
	}
	
	public void applyPosition(Matrix2 drawing)
	{
		applyPosition(drawing, 0);
	}

	public void applyPosition(Matrix2 drawing, int renderFlags)
	{
		accept(new PathShape.PositionApplier(drawing, renderFlags));
	}

	/**
	 Applies a transformation to the path of every visited canvas and path.
	*/
	private static class PositionApplier extends RenderVisitor
	{
		private final Matrix2 position;
		private final int mode;

		public PositionApplier(Matrix2 position, int mode)
		{
			this.position = position;
			this.mode = mode;
		}

		@Override
		public void visitCanvasStart(Canvas canvas)
		{
			applyTo(canvas);
		}

		@Override
		public void visitPathStart(ApsPath path)
		{
			applyTo(path);
		}

		private void applyTo(PathShape shape)
		{
			if (shape.getPath() != null)
			{
				if (shape.getPath().getDrawing() == null)
				{
					// A path without a drawing gets a copy of the position, so later
					// multiplications on that path never change the matrix held by the visitor or
					// by other paths.
					shape.getPath().setDrawing(position.copy());
				}
				else
				{
					// An existing drawing is multiplied in place by the position, using the mode
					// that was passed to applyPosition.
					shape.getPath().getDrawing().multiply(position, mode);
				}
			}
		}
	}
}
