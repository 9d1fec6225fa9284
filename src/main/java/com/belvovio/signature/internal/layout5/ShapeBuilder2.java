/*
 * Runs a shape's segments through an optional chain of effect stages and collects the resulting
 * render items. buildShapes first visits listFormat and listStyle. It then applies path, blur,
 * clip, arrow-merge and stroke steps in that fixed order. The clip and stroke stages are added to
 * pipeline, and pipeline is then swapped for that stage's output, so each later step works on the
 * stage's result. Setters take effect on the next buildShapes call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.ClipPathBuilder;
import com.belvovio.signature.internal.document.layout.internal.ItemList;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform4;

import java.util.ArrayList;

final class ShapeBuilder2 extends AbstractBorderBuilder
{
	/**
	 * Replaced by stage outputs during buildShapes and reset to an empty list at its end.
	 */
	private ItemList pipeline = new ItemList();
	private LineBreaker pathEffect;
	private ElementFilter strokeEffect;
	private GraphicsPathTransformer blurEffect;
	private ElementVisitor geometry;
	private Transform4 clipPath;

	ShapeBuilder2(float x, float y)
	{
		super(x, y);
	}

	final void setPathEffect(LineBreaker pathEffect)
	{
		this.pathEffect = pathEffect;
	}

	final void setBlurEffect(GraphicsPathTransformer blurEffect)
	{
		this.blurEffect = blurEffect;
	}

	final void setStrokeEffect(ElementFilter strokeEffect)
	{
		this.strokeEffect = strokeEffect;
	}

	final void setClipPath(Transform4 clipPath)
	{
		this.clipPath = clipPath;
	}

	final void setGeometry(ElementVisitor geometry)
	{
		this.geometry = geometry;
	}

	final RenderResult[] buildShapes(Transform4 parentMatrix, float actualWidth,
		float pageHeightPt) throws Exception
	{
		// Returns an empty array, not null, when no geometry is set.
		if (geometry == null)
			return new RenderResult[] {};

		BevelElement[] segments = takeSegments();

		if (segments.length > 0)
			pipeline.setSegments(segments);

		//  Paths processing
		geometry.visitStart(listFormat);
		geometry.visitEnd(listStyle);

		if (pathEffect != null)
		{
			// The line count comes from the segments taken at the start, not from the current
			// pipeline contents.
			int count = pathEffect.countLines(segments);
			pipeline.setSegments(pathEffect.breakLines(pipeline.takeSegments(), y, null, null, count));
		}

		if (blurEffect != null)
			pipeline.setSegments(GraphicsPathTransformer.offsetPaths(pipeline.takeSegments(), x + y));

		if (clipPath != null)
		{
			ClipPathBuilder pathBuilder = new ClipPathBuilder(clipPath);
			pipeline.add(pathBuilder);
			pipeline = pathBuilder.getOutput();
		}

		if (listFormat instanceof ArrowHead)
			pipeline.setSegments(MergeUtil.merge(pipeline.getPaths(), pipeline.getStrokes(), pipeline.getFills()));

		if (strokeEffect != null)
		{
			pipeline.add(strokeEffect);
			pipeline = strokeEffect.getOutput();
		}

		ShapeListBuilder scaler = new ShapeListBuilder(parentMatrix, clipPath, actualWidth, pageHeightPt, geometry);
		pipeline.add(scaler);
		// Without this reset, the next call would start from the last stage's output instead of an
		// empty list.
		pipeline = new ItemList(); // Clear pipeline for the future
		ArrayList list = scaler.getShapes();
		return ((RenderResult[])list.toArray(new RenderResult[] {  }));
	}
}
