/*
 * Renders a shape with its stroke state pushed onto the context's graphics state stack. It then
 * adds to the result a transform derived from that stack and the shape's inverse scale, placed
 * ahead of any existing transforms.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeRenderer extends ShapeRenderer4
{
	ShapeRenderer(ShapeBase shape)
	{
		super(shape);
	}

	@Override
	public final RenderResult render(ShapeContext context) throws Exception
	{
		context.getMetrics().push(getProperties().getStroke());

		// Popping in finally keeps the stack balanced when rendering throws.
		try
		{
			ShapeContext shapeContext = new ShapeContext(context.getOwner());
			// The nested context carries the shape's revision value.
			shapeContext.setRevision(getShape().getRevisionInfo().getRevisionValue());

			Document2 result = renderShape(shapeContext);
			applyTransform((EmptyRenderResult)result, context.getMetrics());

			return result;
		}
		finally
		{
			context.getMetrics().pop();
		}
	}

	/**
	 * The inverse scale comes packed as two floats, with the low 32 bits feeding the first
	 * argument. A target with no transform list gets the transform set directly; otherwise it goes
	 * to index 0, ahead of existing ones.
	 */
	private void applyTransform(EmptyRenderResult target, GraphicsStateStack metrics)
	{
		long scale = ShapeRenderer3.computeInverseScale(getProperties().getShapeBase());
		
		NodePair result = metrics.measureBounds(Float.intBitsToFloat((int)scale), BitConverter2.toFloat(scale), true);

		Transform3 transform = result.combine();
		if (target.getTransforms() == null)
		{
			target.set(transform);
		}
		else
		{
			target.getTransforms().insert(transform, 0);
		}
	}
}
