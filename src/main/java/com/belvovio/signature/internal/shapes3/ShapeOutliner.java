package com.belvovio.signature.internal.shapes3;

import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.external.libs.imaging.internal.shapes.ShapeGroup;
import com.belvovio.signature.internal.engine.common.shared.internal.scaling.CapScaler;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathBuilder;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.RenderState;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeOutliner;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/// <summary>
/// Transforms cap to its outline form.
/// </summary>
public class ShapeOutliner extends ShapeTransformer
{
	/**
	 * Working state for stroking one cap; renderPath overwrites its shape, stroke, transform and
	 * fill flag on every call.
	 */
	private final RenderState m_outline;
	private final CapScaler m_scaler;

	public ShapeOutliner(RenderState state)
	{
		super(state.getStrokeParams());

		// A new instance, so the setters in renderPath act on it rather than on the state passed
		// in.
		m_outline = new RenderState(state);
		m_scaler = new CapScaler(state.getTransform(), state.getStrokeParams());
	}

	@Override
	protected void renderPath(PathSink sink, CustomLineCap2 cap, float ox, float oy, float ux, float uy)
	{
		// prepare path pen
		Pen2 pen = buildPathOptions(cap);

		// do not render pen whose width is too small
		if (pen.getWidth() * 2 < m_context.getMinimumWidth())
			return;

		// create outliner path
		float scale = m_scaler.getScale(cap);
		// The scale is folded into the unit vector, so the stroke path is scaled, rotated and
		// moved in one pass and arrives in final coordinates.
		GraphicsPath2 path = GraphicsPath2.fromObject((java.lang.Object)toTransformedShape(cap.getStrokePath(), ox, oy, scale * ux, scale * uy));

		m_outline.setShape(path);
		m_outline.setStrokeParams(new StrokeParams(
			pen,
			m_outline.getStrokeParams().getMinimumWidth()));
		// Path points are already final, so the outliner must not apply another transform to them.
		m_outline.setTransform(AffineMatrix.IDENTITY.toAffineTransform());
		// Only the stroke of the cap path is outlined; the path itself is not filled.
		m_outline.setFilled(false);

		// build stroke for current path
		StrokeOutliner strokeBuilder = new StrokeOutliner(m_outline);

		// emit its outline, fill and clip
		for (ShapeGroup shapeGroup : strokeBuilder.getOutline().getGroups())
		{
			// For each group the outline is emitted before its fill and clip.
			PathEmitter.emit(shapeGroup.outline, sink);
			PathEmitter.emit(shapeGroup.fill, sink);
			PathEmitter.emit(shapeGroup.clip, sink);
		}
	}

	/**
	 * Builds the pen for the cap stroke from the line's brush. Each axis scale becomes a factor of
	 * at least one: 0.5 turns into 2, while 3 stays 3. The width is set only when neither scale is
	 * below one; otherwise it stays as the constructor left it.
	 */
	private Pen2 buildPathOptions(CustomLineCap2 cap)
	{
		Pen2 pen = new Pen2(m_context.getStroke().getBrush());

		//------  restore thickness according to transform format and width   ------------------

		// extract transformation matrix decomposition parameter
		AffineTransform decomposition = m_context.getStroke().getTransform().toAffineTransform();

		// scale is X-Y based and is used to compensated thickness and line width.
		double xScale = Math.abs(decomposition.getScaleX());
		// Absolute values, so a mirrored axis counts by its magnitude.
		double yScale = Math.abs(decomposition.getScaleY());

		// shear magnitudes are computed but not used further
		double xShear = Math.abs(decomposition.getShearX());
		double yShear = Math.abs(decomposition.getShearY());

		//-------------------------------------------------------------------------------------
		// When scale factor is less then one, the outlined stroke should be transformed with
		// (1/scale) ratio. Save zoom-out transform matrix for further use
		//-------------------------------------------------------------------------------------
		pen.setTransform(AffineMatrix.fromTransform(new AffineTransform(
			xScale < 1 ? 1 / xScale : xScale, 0, 0,
			yScale < 1 ? 1 / yScale : yScale, 0, 0)));

		// modulate pen thickness
		if (xScale >= 1 && yScale >= 1)
			pen.setWidth(m_context.getOriginalWidth() * cap.getCapScale());

		// set line join and caps
		pen.setLineJoin(cap.getCapWidth());
		// One-element arrays act as out parameters for getOffset, which fills the start and end
		// cap values.
		int[] startCap = new int[1];
		int[] endCap = new int[1];
		cap.getOffset(startCap, endCap);
		pen.setStartCap(startCap[0]);
		pen.setEndCap(endCap[0]);

		return pen;
	}

	/**
	 * Copies path into a new shape with every end and control point mapped through transformX and
	 * transformY; the mapping is affine, so lines and Bezier segments keep their kind.
	 */
	private Shape toTransformedShape(
		GraphicsPath2 path, final float ox, final float oy, final float ux, final float uy)
	{
		final PathBuilder builder = new PathBuilder();

		PathSink listener = new PathSink()
		{
			@Override
			public void moveTo(float x, float y)
			{
				builder.moveTo(transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void lineTo2(float x, float y)
			{
				builder.lineTo2(transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void quadTo2(float cx, float cy, float x, float y)
			{
				builder.quadTo2(transformX(ox, ux, uy, cx, cy), transformY(oy, ux, uy, cx, cy),
					transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void curveTo2(float cx1, float cy1,
								 float cx2, float cy2,
								 float x, float y)
			{
				builder.curveTo2(
					transformX(ox, ux, uy, cx1, cy1), transformY(oy, ux, uy, cx1, cy1),
					transformX(ox, ux, uy, cx2, cy2), transformY(oy, ux, uy, cx2, cy2),
					transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void closePath2()
			{
				builder.closePath2();
			}

			@Override
			public void finish3() {  }
		};

		// The builder's shape is read only after emit returns; finish3 does nothing, so nothing is
		// flushed there.
		PathEmitter.emit(path ,listener);

		return builder.getShape();
	}
}
