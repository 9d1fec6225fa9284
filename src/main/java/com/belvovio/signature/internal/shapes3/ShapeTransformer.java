package com.belvovio.signature.internal.shapes3;

import com.belvovio.signature.internal.core.shared.base.internal.linecap.LineDecorator;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;

/// <summary>
/// Base class for transforming shapes.
/// </summary>
public abstract class ShapeTransformer implements LineDecorator
{
	/**
	 * Stroke settings whose custom start and end caps are drawn; subclasses also read width limits
	 * from it.
	 */
	protected final StrokeParams m_context;

	protected ShapeTransformer(StrokeParams context)
	{
		m_context = context;
	}

	/**
	 * Start and end caps share margin.start as origin; the start cap gets the negated bounds
	 * vector, so it faces the opposite way from the end cap.
	 */
	public void drawStart(PathSink sink, MarginData margin, Shape2 shape)
	{
		renderPath(sink,
			m_context.getStroke().getCustomStartCap(),
			margin.start.getX(),
			margin.start.getY(),
			-margin.bounds.x, -margin.bounds.y);
	}

	public void drawEnd(PathSink sink, MarginData margin, Shape2 shape)
	{
		renderPath(sink,
			m_context.getStroke().getCustomEndCap(),
			margin.start.getX(),
			margin.start.getY(),
			margin.bounds.x, margin.bounds.y);
	}

	/**
	 * Draws cap into sink, placed at (ox, oy) and rotated and scaled by the vector (ux, uy).
	 */
	protected abstract void renderPath(PathSink sink, CustomLineCap2 cap, float ox, float oy, float ux, float uy);

	/// <summary>
	/// Transform local coordinate.
	/// </summary>
	///
	/// <param name="ox">X origin coordinate.</param>
	/// <param name="ux">X wise unit matrix element.</param>
	/// <param name="uy">Y wise unit matrix element.</param>
	/// <param name="lx">Input local X coordinate.</param>
	/// <param name="ly">Input local Y coordinate.</param>
	/// <returns>Transformed global coordinate.</returns>
	protected float transformX(float ox, float ux, float uy, float lx, float ly)
	{
		// Local x runs along (ux, uy) and local y along (-uy, ux). With ux = 0 and uy = 2, local
		// (1, 0) maps to (ox, oy + 2).
		return ox + lx * ux - ly * uy;
	}

	/// <summary>
	/// Transform local coordinate.
	/// </summary>
	///
	/// <param name="oy">Y origin coordinate.</param>
	/// <param name="ux">X wise unit matrix element.</param>
	/// <param name="uy">Y wise unit matrix element.</param>
	/// <param name="lx">Input local X coordinate.</param>
	/// <param name="ly">Input local Y coordinate.</param>
	/// <returns>Transformed global coordinate.</returns>
	protected float transformY(float oy, float ux, float uy, float lx, float ly)
	{
		return oy + lx * uy + ly * ux;
	}
}
