/*
 * Stacks the paragraph children of a shape's content vertically into one render result and scales
 * that result by 12700 at the end. layout resets the running state and passes each paragraph to
 * layoutParagraph. layoutParagraph builds one group per shaded piece, widens the shared maxWidth
 * to fit, then aligns each group and places it at the running currentHeight. getBounds only has a
 * value after layout has run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.layout5.internal.ElementAlignment;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.layout5.internal.PathUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.layout5.internal.RenderScaler;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ParagraphLayout2
{
	private Shading shading;
	/**
	 * Widest extent seen so far; it starts at the first column's width and only grows, so
	 * alignment offsets never go negative.
	 */
	private float maxWidth = 0;
	private RectF bounds;
	/**
	 * Running top of the next piece; each placed piece adds its height.
	 */
	private float currentHeight = 0;
	private DmlShape2 paragraphsOwner;
	private ShapeContext context;
	/**
	 * Only the first path's width is used, as the starting maxWidth.
	 */
	private GraphicsPath2[] columns;

	ParagraphLayout2(DmlShape2 paragraphsOwner, ShapeContext context, GraphicsPath2[] columns,
					 Shading shading)
	{
		this.paragraphsOwner = paragraphsOwner;
		this.context = context;
		this.columns = columns;
		this.shading = shading;
	}

	final EmptyRenderResult layout() throws Exception
	{
		// EMU to points
		float maxColumnWidth = (float) (PathUtil.getWidth(columns[0]) / 12700.0);
		EmptyRenderResult result = new EmptyRenderResult();

		// Element type codes handed to ShadedRunCollector to choose which elements become render
		// pieces.
		final int[] renderableElementTypes = {825, 830, 815, 810, 820, 140, 80, 300};

		// Reset here so a second call to layout starts from the top and from the column width
		// again.
		currentHeight = 0;
		maxWidth = maxColumnWidth;
		Iterator iterator = paragraphsOwner.getContentNode().getChildNodes(0, false).iterator();
		while (iterator.hasNext())
		{
			Node node = (Node) iterator.next();
			switch (node.getNodeType())
			{
				// Only nodes of type 8 are laid out, cast to Paragraph; every other child is
				// skipped.
				case 8:
					layoutParagraph((Paragraph) node, renderableElementTypes, result);
					break;
			}
		}

		// Built from the rounded totals and not multiplied by the 12700 factor applied to the
		// result below.
		bounds = new RectF(0.0f, 0.0f, ObjectUtil.round(maxWidth),
			ObjectUtil.round(currentHeight));

		RenderScaler pageFactory = new RenderScaler();
		// Points to EMU.
		pageFactory.scale(result, 1, 12700);
		return result;
	}

	private void layoutParagraph(Paragraph paragraph, int[] renderableElementTypes,
								 EmptyRenderResult result) throws Exception
	{
		// A paragraph without children adds no height.
		if (!paragraph.hasChildNodes())
		{
			return;
		}

		ArrayList<RenderResult> shadedPieces = ShadedRunCollector
			.collectShadedRuns(paragraph, shading, renderableElementTypes);

		RectF[] piecesBounds = new RectF[shadedPieces.size()];
		EmptyRenderResult[] groups = new EmptyRenderResult[shadedPieces.size()];
		// All pieces are measured before any is placed, so the alignment below uses the widest
		// piece of this paragraph; paragraphs placed earlier keep the offsets they got with the
		// narrower width.
		for (int i = 0; i < shadedPieces.size(); i++)
		{
			RenderResult piece = shadedPieces.get(i);
			EmptyRenderResult pieceElement = new EmptyRenderResult();
			pieceElement.add(piece);
			pieceElement = ParagraphTreeBuilder
				.buildGroup(pieceElement, true, context.getOwner().getDocument()
					.getLayoutEngine(), null);
			groups[i] = pieceElement;
			// This local shadows the bounds field, which is set only at the end of layout.
			RectF bounds = (new BoundsCalculator()).calculate((RenderResult) pieceElement);
			if (bounds.getWidth() > maxWidth)
			{
				maxWidth = bounds.getWidth();
			}

			piecesBounds[i] = bounds;
		}

		for (int i = 0; i < groups.length; i++)
		{
			EmptyRenderResult pieceGroup = groups[i];
			RectF pieceBounds = piecesBounds[i];
			float offsetHorizontal;
			// Alignment 0 puts the piece at x 0, alignment 2 puts its right edge at maxWidth, and
			// any other value centres it; with maxWidth 200 and a piece 120 wide that gives 0, 80
			// or 40.
			switch (paragraph.getParagraphAttributes().getAlignment())
			{
			case 0:
				offsetHorizontal = 0;
				break;
			case 2:
				offsetHorizontal = maxWidth - pieceBounds
					.getWidth();
				break;
			default:
				offsetHorizontal = (maxWidth - pieceBounds
					.getWidth()) * 0.5f;
				break;
			}

			Transform3 transform = new Transform3();
			// Subtracting the piece's own left and top moves its bounds origin to exactly
			// (offsetHorizontal, currentHeight).
			transform.translate(offsetHorizontal - pieceBounds.getLeft(),
				currentHeight - pieceBounds.getTop(), 0);
			pieceGroup.applyTransform(transform);
			ElementAlignment.apply(pieceGroup, true, false, false);

			result.add(pieceGroup);
			// Moves the next piece below this one, with no gap.
			currentHeight += pieceBounds.getHeight();
		}
	}

	/**
	 * Null until layout has run.
	 */
	public final RectF getBounds()
	{
		return bounds;
	}
}
