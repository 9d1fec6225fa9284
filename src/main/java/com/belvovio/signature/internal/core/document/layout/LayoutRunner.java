/*
 * Lays out an EmptyRenderResult into shape items. It builds a paragraph group tree from the
 * source, normalizes that tree, then wraps it into the given bounds and paths. A new runner is
 * created for each run call because the fields hold a single call's inputs.
 */
package com.belvovio.signature.internal.core.document.layout;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.core.document.layout.internal.RenderAttributes;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.core.document.layout.internal.TreeNormalizer;

final class LayoutRunner 
{
	private EmptyRenderResult source;
	private RectF bounds;
	private FontManager fontManager;
	private FillStyle2 fillStyle;

	static EmptyRenderResult run(EmptyRenderResult source, GraphicsPath2[] paths,
		RectF bounds, FontManager fontManager, FillStyle2 fillStyle) throws Exception
	{
		LayoutRunner runner = new LayoutRunner();
		return runner.layout(source, paths, bounds, fontManager, fillStyle);
	}

	private EmptyRenderResult layout(EmptyRenderResult source, GraphicsPath2[] paths,
		RectF bounds, FontManager fontManager, FillStyle2 fillStyle) throws Exception
	{
		this.source = source;
		this.bounds = bounds;
		this.fontManager = fontManager;
		this.fillStyle = fillStyle;
		EmptyRenderResult shapeResult = new EmptyRenderResult();
		shapeResult.setAttributes(source.getAttributes());
		// The attributes move to the result, and the source is left without them before its tree
		// is built.
		source.setAttributes((RenderAttributes) null);
		shapeResult.setItems(collectShapes(paths));
		return shapeResult;
	}

	private ShapeItem2[] collectShapes(GraphicsPath2[] paths) throws Exception
	{
		// source is replaced by the built group, so the later steps work on the group tree rather
		// than on the caller's object.
		source = ParagraphTreeBuilder.buildGroup(source, true, fontManager, fillStyle);
		TreeNormalizer.normalize(source, true, false, false);
		// Empty bounds are replaced by bounds read from the built tree itself.
		return WrapProcessor.layoutWith(source, bounds.isEmpty() ?
			SignatureDocumentReader.readFrom(source) : bounds, paths, false);
	}
}
