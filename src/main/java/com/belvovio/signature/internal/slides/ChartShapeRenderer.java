/*
 * Renders a chart shape. drawContent first skips hidden shapes and frames with a NaN value or zero
 * size. It then pushes a flip and rotation transform about the frame centre and hands drawing to a
 * path chosen by chart kind. After that it draws any nested chart within the shape's bounds, then
 * pops the transform. applyShapeTransform copies the shape's position, size, rotation and flips
 * onto the nested chart so both share the same geometry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

final class ChartShapeRenderer extends ShapeRenderer
{
	public ChartShapeRenderer(Chart chart)
	{
		super(chart);
	}

	public final Chart getChart()
	{
		return (Chart)super.getShape();
	}

	public final void prepareShape()
	{
		applyShapeTransform();
	}

	@Override
	void drawContent(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken token)
	{
		if (getShape().getHidden())
		{
			return;
		}

		// Checks for interruption before any context or transform is built.
		token.throwIfInterruptionRequested();

		ChartContext chartContext = new ChartContext(getChart(), renderer, context);
		ShapeFrame frame = getShapeFrame();
		float x = frame.getX();
		float y = frame.getY();
		float width = frame.getWidth();
		float height = frame.getHeight();
		if (SingleUtils.isNaN(x) || SingleUtils.isNaN(y) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height))
		{
			return;
		}

		// The frame is skipped only when both width and height are zero; a frame with one zero
		// side still draws.
		if (frame.getWidth() == 0 && frame.getHeight() == 0)
		{
			return;
		}

		// A flip scales that axis by -1 and shifts it by twice the centre, which mirrors it about
		// the centre. For example, with centre x 50, x 30 maps to -30 + 100 = 70.
		Matrix2 matrix = new Matrix2((frame.getFlipH() == 1) ? -1 : 1, 0, 0, (frame.getFlipV() == 1) ? -1 : 1,
					(frame.getFlipH() == 1 ? frame.getCenterX() * 2 : 0),
					(frame.getFlipV() == 1 ? frame.getCenterY() * 2 : 0));

		if (!SingleUtils.isNaN(frame.getRotation()))
		{
			// When exactly one axis is flipped, the rotation is negated so the turn keeps its
			// visual direction after mirroring.
			matrix.rotate((frame.getFlipH() == 1) ^ (frame.getFlipV() == 1) ? -frame.getRotation() : frame.getRotation(),
						new PointF2(frame.getCenterX(), frame.getCenterY()), 0);
		}

		// Every early return above comes before this push, so none of them needs the pop at the
		// end.
		renderer.concatTransform(matrix);

		if (getChart().isStandaloneChart())
		{
			if (chartContext.getAllSeries().size() != 0)
			{
				new ChartLayoutArranger(chartContext).arrange();
			}
		}
		else if (getChart().getType() == 81)
		{
			if (getShape().getFallback() != null)
			{
				getShape().getFallback().getRenderer().drawContent(renderer, context, token);
			}

		}
		else if (ChartTypeCharacterizer.is3DChart(getChart().getType()))
		{
			// For types that pass is3DChart, ChartRenderer is used when the style checker accepts
			// the chart, and ChartLayoutEngine otherwise.
			if (ChartStyleChecker.isSupported(getChart()))
			{
				ChartRenderer.render(chartContext);
			}
			else
			{
				ChartLayoutEngine.renderChart(chartContext);
			}

		}
		else
		{
			throw new NotImplementedException("Chart type is not supported for rendering");
		}

		//
		// Render nested chart
		//
		renderNestedChart(renderer, context, token);

		renderer.popTransform();
	}

	private void renderNestedChart(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken token)
	{
		if (getChart().getNestedChart() != null)
		{
			// The nested chart's geometry is synced again right before drawing, so shape changes
			// made since prepareShape are picked up.
			applyShapeTransform();

			// Set transform
			ShapeTransformState state = new ShapeTransformState();

			// The one-element arrays let applyTransformTo and restoreTransform replace the
			// renderer, and the replaced renderer is the one used for the nested draw.
			GraphicsRendererBase[] tempVar = new GraphicsRendererBase[] { renderer };
			state.applyTransformTo(tempVar, ((ShapeFrame)getShape().getFrame()).toBounds().toRectangle());
			renderer = tempVar[0];

			// Draw nested chart
			getChart().getNestedChart().getRenderer().drawContent(renderer, context, token);

			GraphicsRendererBase[] tempVar2 = new GraphicsRendererBase[] { renderer };
			state.restoreTransform(tempVar2);
			renderer = tempVar2[0];
		}
	}

	/**
	 * Requires getNestedChart() to be non-null, since the nested chart's properties are read
	 * without a check.
	 */
	private void applyShapeTransform()
	{
		GeometryBounds original = getShape().getProperties();
		GeometryBounds fallbackBounds = getChart().getNestedChart().getProperties();

		fallbackBounds.copyMinCornerTo(new PointD3(getShape().getX(), getShape().getY()));
		getChart().getNestedChart().setSize(getShape().getWidth(), getShape().getHeight());
		fallbackBounds.setAll(original.getRotation(), original.getFlipHorizontal(), original.getFlipVertical());
	}
}
