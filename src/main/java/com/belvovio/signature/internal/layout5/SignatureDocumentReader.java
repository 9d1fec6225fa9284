/*
 * Computes the union of the bounds of shape items, ignoring their strokes. readAll wraps the items
 * in an empty render result. readFrom then uses a fresh visitor, which resets the result and
 * widens it as each shape part is visited.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderItem;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class SignatureDocumentReader extends DocumentVisitorBase
{
	
	/**
	 {@inheritDoc}
	*/
	@Override
	public final void visitPart(ShapeItem2 part) throws Exception
	{
		// Must not take stroke into account.
		ShapeItem2 newPart = part.copy();
		newPart.setStroke((StrokeStyle)null);

		// Bounds are measured on a stroke-free copy, so the visited part keeps its stroke.
		RectF bounds = chainReader.calculate((RenderItem)newPart);

		// The first shape replaces the empty start value instead of being merged with it.
		this.result = RectF.isSame(this.result, RectF.EMPTY)
			? bounds
			: RectF.union(this.result, bounds);
		super.visitPart(part);
	}

	private RectF result;
	private BoundsCalculator chainReader = new BoundsCalculator();

	static RectF readAll(ShapeItem2[] shapeItems) throws Exception
	{
		EmptyRenderResult document = new EmptyRenderResult();
		document.addAll(shapeItems);
		return readFrom(document);
	}

	static RectF readFrom(EmptyRenderResult document) throws Exception
	{
		SignatureDocumentReader bounds = new SignatureDocumentReader();
		return bounds.read(document);
	}

	private RectF read(EmptyRenderResult document) throws Exception
	{
		// The result is reset before each read, and readFrom builds a new visitor for each call.
		this.result = RectF.EMPTY;
		document.accept(this);
		return this.result;
	}
}
