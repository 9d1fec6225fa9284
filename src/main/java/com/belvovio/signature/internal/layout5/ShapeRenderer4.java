/*
 * Renders a group shape into a tree of render results. render pushes the shape's info onto the
 * context's metrics stack for the whole call and pops it in finally, even on failure. renderShape
 * starts from an empty root with a new Transform3, adds an optional background item, then one
 * result per child node in order, and passes the group to EffectRenderer with the shape's children
 * and transparency flag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.UnitConverter;

class ShapeRenderer4 implements Renderer
{
	private ShapeBase shape;
	private ContainerShapeSearch properties;

	ShapeRenderer4(ShapeBase shape)
	{
		this.shape = shape;
		this.properties = (ContainerShapeSearch)shape.zzL();
	}

	@Override
	public RenderResult render(ShapeContext context) throws Exception
	{
		context.getMetrics().push(this.getProperties().getShapeInfo());
		try
		{
			return this.renderShape(context);
		}
		finally
		{
			context.getMetrics().pop();
		}
	}

	protected final Document2 renderShape(ShapeContext context) throws Exception
	{
		Document2 group = createRootGroup();

		applyFill(context, group);

		for (ShapeBase shape : (NodeCollection<ShapeBase>)this.getShape().getChildNodes(0, false))
		{
			if (!shape.zzVVk().getHidden())
			{
				// Each visible child is rendered by the renderer chosen for it, and its result is
				// recorded in the owner's render-result map keyed by that shape.
				RenderResult result = RendererFactory.rendererFor(shape).render(context);
				group.addChild(result);

				context.getOwner().getSettings().getRenderResults().put(shape, result);
			}
			else
			{
				// Hidden children still get an empty result, so the group keeps one entry per
				// child node in order.
				group.addChild(new EmptyRenderResult());
			}
		}

		return EffectRenderer.render(this.getProperties().getChildren(), group, context.getOwner(), this.getProperties().hasTransparency());
	}

	private void applyFill(ShapeContext context, Document2 group) throws Exception
	{
		// Only shape kind 10 gets a background; the cast to Canvas for the outline below depends
		// on this check.
		if (this.getProperties().getShapeKind() != 10)
		{
			return;
		}

		boolean hasOutline;
		boolean hasFill;
		RectF surface;

		FillFormat2 fill = this.getProperties().getFill();
		LineFormat3 outline = ((Canvas)this.getProperties()).getOutline();

		// Fill type 6 counts as no fill; with neither a fill nor an outline, nothing is added.
		hasFill = fill.getFillType() != 6;
		hasOutline = outline != null;
		if (!hasFill && !hasOutline)
		{
			return;
		}

		// Under a parent of node type 18 the surface is the shape info's bounds; otherwise it is
		// the shape's zzKE rectangle converted by UnitConverter.
		if (this.getShape().getParentNode().getNodeType() == 18)
		{
			surface = this.getProperties().getShapeInfo().getBounds();
		}
		else
		{
			surface = UnitConverter.rectOf(this.getShape().zzKE());
		}

		// A separate context receives the surface and the caller's metric width, height and depth
		// through its setters, and the shading and the line are built from it.
		ShapeContext2 surrogate = new ShapeContext2(this.getProperties(), context.getOwner(), new TextFormatSet());

		surrogate.setColorMap(surface);
		surrogate.setAngle(context.getMetricWidth());
		surrogate.setScaleX(context.getMetricHeight());
		surrogate.setScaleY(context.getMetricDepth());

		ShapeItem2 item = ShapeItem2.of(surface);
		item.setFill(hasFill ? fill.createShading(surrogate) : null);
		item.setOutline(hasOutline ? outline.buildLine(surrogate, false) : null);

		// The background is added before any child, so it is the group's first entry.
		group.addChild(item);
	}

	private static Document2 createRootGroup()
	{
		EmptyRenderResult root = new EmptyRenderResult();
		root.setTransform(new Transform3());
		return root;
	}

	protected final ContainerShapeSearch getProperties()
	{
		return this.properties;
	}

	protected final ShapeBase getShape()
	{
		return this.shape;
	}
}
