/*
 * Lays out a text frame's split lines into positioned nodes, then renders them and answers bounds
 * queries for paragraphs and portions. layout must run first: it fills items, lineRanges and
 * portionBounds, which render, convertParagraph and convertPortion only read. Each pass places
 * bullets, text and expanded math blocks through a ColumnLayout2 and applies vertical anchoring.
 * It then derives per-paragraph and per-portion boxes from the final item positions.
 * createMathFrame and measureMathText build math paragraph layouts, resolving font height, brushes
 * and fonts with the shared autofit scale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.ms.System.SystemInfo;

import java.util.Iterator;

class TextFrameLayout
	extends TextFrameConverter
{
	public TextFrameLayout(final TextFrame frame, final TextLine[] paragraphs, final TextFontResolver metricsProvider,
						   final TextLayoutEngine layoutEngine)
	{
		super(frame);

		this.paragraphs = paragraphs;
		PointF4.Empty.copyTo(this.size);
		this.metricsProvider = metricsProvider;
		this.layoutOptions = layoutEngine;
		this.lineRanges = new List<IntRangeHolder>(paragraphs.length);
		this.portionBounds = new Dictionary<Portion, GradientEndpoints>();
	}

	private final TextLine[] paragraphs;

	public final PointF4 getSize()
	{
		return this.size;
	}

	/**
	 * Every node placed in the last layout, in paragraph order; render draws them in this order
	 * and each paragraph range indexes into it.
	 */
	private final List<LayoutNodeBase> items = new List<LayoutNodeBase>();

	/**
	 * One half-open [start, end) index range into items per paragraph, with the paragraph's box
	 * stored in details.
	 */
	private final List<IntRangeHolder> lineRanges;

	/**
	 * For each portion, start holds the box of its first node and end holds the union of all its
	 * nodes.
	 */
	private final Dictionary<Portion, GradientEndpoints> portionBounds;

	private PointF4 size = new PointF4();

	/**
	 * Scale used when resolving runs; reset by each layout.
	 */
	private float autofitScale = (float) 1.0;

	final TextLayoutEngine layoutOptions;

	private final TextFontResolver metricsProvider;

	public final void layout(final PointF4 bounds)
	{
		// Clearing first lets layout be called again without leaving stale nodes or bounds.
		this.items.clear();
		this.lineRanges.clear();
		this.portionBounds.clear();
		final TextFrameEffectiveFormat format = this.textFrame.getFrameFormat().getEffective();
		final boolean rotated = TextFrame.containsMathAndText(this.textFrame);
		// Only autofit type 1 applies the frame's scale; every other type measures at 1.0.
		this.autofitScale = format.getAutofitType() == 1 ? format.getAutofitScale() : (float) 1.0;
		final ColumnLayout2 columnLayout = new ColumnLayout2(bounds.duplicate(), format, rotated);
		for (final TextLine para : this.paragraphs)
		{
			// Item count before this paragraph, which becomes the start of its range in
			// lineRanges.
			int startLineOffset = this.items.size();
			PointF2 offset = new PointF2((float) 0.0, (float) 0.0);
			final EffectiveParagraphFormat format2 = para.textFormat;
			final List<NamedPortion> parts = (List<NamedPortion>)para.getSegments();
			if (parts.size() > 0)
			{
				// skip leading math portions
				int startNode = 0;
				while (startNode < parts.size())
				{
					if (TypeHelper.isInstance(parts.get_Item(startNode).portion, MathPortion.class))
					{
						startNode++;
					}
					else
					{
						break;
					}
				}
				// If every segment is math, no indents are read and the offset stays at zero.
				if (startNode < parts.size())
				{
					final TextPosition startPos = new TextPosition(para, startNode, 0);
					final PortionStyle portionMetrics = this.metricsProvider.resolveRun(startPos, this.autofitScale);
					final Vector34 indents = TextLayoutEngine.computeIndents(portionMetrics.getFont().getTextFont()).copy();
					// Example: indents with x 20 and y 5 give an offset of (15, 5).
					offset = new PointF2(indents.x - indents.y, indents.y);
				}
				// When a bullet is created, it is appended to the column layout and recorded in
				// items; otherwise the line is started with the offset and the paragraph's left
				// margin.
				final BulletGlyph bullet = BulletGlyph.tryCreate(para, this.metricsProvider, this.layoutOptions,
					this.autofitScale, offset.copy());
				if (bullet != null)
				{
					columnLayout.appendItem(bullet, format2);
					this.items.addItem((LayoutNodeBase) bullet);
				}
				else
				{
					columnLayout.startLine(offset.copy(), format2.getMarginLeft(), format2);
				}
			}
			else
			{
				// Paragraphs with no segments still start a line, at zero offset.
				columnLayout.startLine(offset.copy(), format2.getMarginLeft(), format2);
			}
			final MathBlocksIterator iterator = new MathBlocksIterator(para, this);
			final LayoutNodeBase[] block = { null };
			// Math blocks are expanded into child nodes, and each child is placed and recorded;
			// any other node is placed as is.
			for ( ; iterator.nextBlock(block); )
			{
				if (TypeHelper.isInstance(block[0], MathItem.class))
				{
					Iterator<LayoutNodeBase> iterator2 = columnLayout.layoutParagraphs((MathItem) ((block[0] instanceof MathItem) ? block[0] : null)).iterator();
					try
					{
						for ( ; iterator2.hasNext();)
						{
							final LayoutNodeBase child = iterator2.next();
							columnLayout.placeItem(child);
							this.items.addItem(child);
						}
					}
					finally
					{
						// The iterator is disposed only if it implements IDisposable, and this
						// runs even when placement throws; the same pattern guards every loop
						// below.
						if (TypeHelper.implementsType(iterator2, IDisposable.class))
						{
							((IDisposable) ((iterator2 instanceof IDisposable) ? iterator2 : null)).dispose();
						}
					}
				}
				else
				{
					columnLayout.placeItem(block[0]);
					this.items.addItem(block[0]);
				}
			}
			columnLayout.endParagraph();
			// Records this paragraph's nodes as [startLineOffset, current count); a paragraph that
			// adds no nodes gets an empty range.
			this.lineRanges.addItem(new IntRangeHolder(startLineOffset, this.items.size()));
		}
		// Columns are balanced before the extent is read, so size reflects the final arrangement.
		columnLayout.balanceColumns();
		columnLayout.getExtent().copyTo(this.size);
		final byte anchoring = format.getAnchoringType();
		// shift items down by half (1) or all (2) of the free vertical space
		if (anchoring == 1 || anchoring == 2)
		{
			// Example: with bounds height 100 and content height 60, anchoring 1 shifts by 20 and
			// anchoring 2 by 40. Content taller than the bounds gives a negative shift, which
			// moves items up.
			PointF4 shift = PointF4.Empty.duplicate();
			if (anchoring == 1)
			{
				shift.coordY = (bounds.coordY - this.size.coordY) / (float) 2.0;
			}
			else if (anchoring == 2)
			{
				shift.coordY = bounds.coordY - this.size.coordY;
			}
			Iterator<LayoutNodeBase> iterator3 = this.items.iterator();
			try
			{
				for ( ; iterator3.hasNext();)
				{
					final LayoutNodeBase child = iterator3.next();
					child.setBounds(PointF4.add(child.getBounds(), shift).duplicate());
				}
			}
			finally
			{
				if (TypeHelper.implementsType(iterator3, IDisposable.class))
				{
					((IDisposable) ((iterator3 instanceof IDisposable) ? iterator3 : null)).dispose();
				}
			}
		}
		// Paragraph boxes are computed after the anchoring shift, so they use the final item
		// positions.
		Iterator<IntRangeHolder> iterator4 = this.lineRanges.iterator();
		try
		{
			for ( ; iterator4.hasNext();)
			{
				final IntRangeHolder rangeItem = iterator4.next();
				TextFrameLayout.computeLineBounds(this.items, rangeItem.pair.first.intValue(),
					rangeItem.pair.second.intValue()).copyFrom(rangeItem.details);
			}
		}
		finally
		{
			if (TypeHelper.implementsType(iterator4, IDisposable.class))
			{
				((IDisposable) ((iterator4 instanceof IDisposable) ? iterator4 : null)).dispose();
			}
		}
		// collect the bounds of every portion from the items it produced
		Iterator<LayoutNodeBase> iterator5 = this.items.iterator();
		try
		{
			for ( ; iterator5.hasNext();)
			{
				final LayoutNodeBase node = iterator5.next();
				Portion portion = null;
				// Text nodes map to their segment's portion and math nodes to the parent of their
				// math portion. Other nodes and null portions add no bounds.
				if (TypeHelper.isInstance(node, TabbedTextLayout.class))
				{
					portion = ((TabbedTextLayout) ((node instanceof TabbedTextLayout) ? node : null)).paragraph.portion;
				}
				else if (TypeHelper.isInstance(node, MathItem.class))
				{
					MathPortion mathPortion = (MathPortion) ((MathItem) ((node instanceof MathItem) ? node : null)).
						mathPortion.portion.getParent_Immediate();
					portion = mathPortion;
				}
				else
				{
					continue;
				}
				if (portion == null)
				{
					continue;
				}
				final PointPair bounds2 = new PointPair(node.getBounds().duplicate(),
					node.getTransform().getSize().duplicate());
				GradientEndpoints[] tempOut_bounds = new GradientEndpoints[1];
				// A portion's first node seeds both start and end with its box. Later nodes only
				// widen end by union, so start keeps the first box.
				final boolean isNew = !this.portionBounds.tryGetValue(portion, tempOut_bounds);
				final GradientEndpoints current = tempOut_bounds[0];
				if (isNew)
				{
					final GradientEndpoints entry = new GradientEndpoints();
					bounds2.copyFrom(entry.end);
					bounds2.copyFrom(entry.start);
					this.portionBounds.addItem(portion, entry);
				}
				else
				{
					PointPair.union(current.end.copy(), bounds2.copy()).copyFrom(current.end);
				}
			}
		}
		finally
		{
			if (TypeHelper.implementsType(iterator5, IDisposable.class))
			{
				((IDisposable) ((iterator5 instanceof IDisposable) ? iterator5 : null)).dispose();
			}
		}
	}

	public final void render(final GraphicsRendererBase renderer, final PointF4 offset)
	{
		// The renderer's transform is saved and restored in the finally block, so the offset does
		// not carry into later drawing, even if an item throws.
		final com.belvovio.signature.internal.drawing9.Matrix2 currentTransform = renderer.getTransform();
		com.belvovio.signature.internal.drawing9.Matrix2 customTransform
			= currentTransform != null ? currentTransform.copy() : (new com.belvovio.signature.internal.drawing9.Matrix2());
		customTransform.translate(offset.coordX, offset.coordY);
		renderer.setTransform(customTransform);
		try
		{
			Iterator<LayoutNodeBase> iterator = this.items.iterator();
			try
			{
				for ( ; iterator.hasNext();)
				{
					iterator.next().renderTo(renderer);
				}
			}
			finally
			{
				if (TypeHelper.implementsType(iterator, IDisposable.class))
				{
					((IDisposable) ((iterator instanceof IDisposable) ? iterator : null)).dispose();
				}
			}
		}
		finally
		{
			renderer.setTransform(currentTransform);
		}
	}

	@Override
	public PointPair convertParagraph(final Paragraph paragraph)
	{
		// Requires layout to have run. The paragraph index must match the order of the paragraphs
		// given to the constructor, because lineRanges holds one entry per paragraph in that
		// order.
		final int paraIndex = paragraph.getIndex();
		return this.lineRanges.get_Item(paraIndex).details;
	}

	@Override
	public PointPair convertPortion(final Portion portion, final boolean left)
	{
		GradientEndpoints[] tempOut_item = new GradientEndpoints[1];
		boolean found = this.portionBounds.tryGetValue(portion, tempOut_item);
		GradientEndpoints item = tempOut_item[0];
		if (found)
		{
			// left selects the box of the portion's first node; otherwise the union of all its
			// nodes is returned.
			return left ? item.start : item.end;
		}
		else
		{
			// Portions that produced no node get an empty box rather than null.
			return new PointPair(PointF4.Empty.duplicate(), PointF4.Empty.duplicate());
		}
	}

	final MathParagraphLayout createMathFrame(final MathPortion portion, final NamedPortion item,
											  final EffectiveParagraphFormat format, final boolean mathOnly, final boolean executeInsideRenderer)
	{
		final LayoutState state = new LayoutState();
		// NaN marks the font height as not yet found.
		state.weight = Float.NaN;
		final MathParagraph paragraph = (MathParagraph) portion.getMathParagraph();
		final List elements = new List();
		Iterator blockIterator = paragraph.iterator();
		try
		{
			for ( ; blockIterator.hasNext();)
			{
				elements.addItem((IMathBlock) blockIterator.next());
			}
		}
		finally
		{
			if (TypeHelper.implementsType(blockIterator, IDisposable.class))
			{
				((IDisposable) blockIterator).dispose();
			}
		}
		// breadth-first search for the first math text with a font height
		for (int i = 0; i < elements.size(); i++)
		{
			final IMathElement block = (IMathElement) elements.get_Item(i);
			if (TypeHelper.isInstance(block, MathematicalText.class))
			{
				state.weight = ((MathematicalText) ((block instanceof MathematicalText) ? block : null)).getFormat().
					getFontHeight();
				if (!SingleUtils.isNaN(state.weight))
				{
					break;
				}
			}
			// Children are appended to the list being scanned, so the loop reaches nested elements
			// level by level. A math text with a NaN height still has its children queued.
			elements.addRange(SystemArray.wrap(block.getChildren()));
		}
		// The fallbacks are the portion's effective font height and then 18.
		if (SingleUtils.isNaN(state.weight))
		{
			state.weight = ((EffectivePortionFormat2) portion.getPortionFormat().getEffective()).getFontHeight();
		}
		if (SingleUtils.isNaN(state.weight))
		{
			state.weight = 18.0F;
		}
		// Default brush from the segment's effective fill. It is returned when no format is given,
		// or when both the format and the portion report fill type -1.
		final com.belvovio.signature.internal.drawing8.ColorValue textColorValue = ((EffectiveFillFormat) item.source.getFillFormat()).getColorFormat().toNative();
		final com.belvovio.signature.internal.drawing8.SolidBrush2 textBrush = new com.belvovio.signature.internal.drawing8.SolidBrush2(textColorValue.toNative());
		final com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction parameterizedLambda;
		parameterizedLambda = new com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction()
		{
			public com.belvovio.signature.internal.drawing8.Brush2 createBrush(final PortionFormat format)
			{
				if (format != null)
				{
					// A format with fill type -1 takes the portion's solid color when the
					// portion's fill type is 1. Other portion fill types fall through to the
					// temporary shape below.
					if (format.getFillFormat().getFillType() == -1)
					{
						if (portion.getPortionFormat().getFillFormat().getFillType() == 1)
						{
							final com.belvovio.signature.internal.drawing8.ColorValue textColorValue = ((ColorFormat) portion.getPortionFormat().getFillFormat().getSolidFillColor()).getColorValue()
								.toNative();
							final com.belvovio.signature.internal.drawing8.SolidBrush2 textBrush = new com.belvovio.signature.internal.drawing8.SolidBrush2(textColorValue.toNative());
							return textBrush;
						}
						else if (portion.getPortionFormat().getFillFormat().getFillType() == -1)
						{
							return textBrush;
						}
					}
					// resolve the effective fill through a temporary shape using the given format
					final AutoShape shape = new AutoShape(paragraph);
					// The temporary shape reuses this frame with wrapping turned off, and a bullet
					// type of -1 is set to 0. Only the first segment's effective color is used for
					// the brush.
					shape.setShapeType(5);
					shape.addTextFrame(StringHelper.concat("Text",
						StringHelper.quote(SystemInfo.getSeparator())));
					shape.getTextBody().setTextFrame(TextFrameLayout.this.textFrame);
					shape.getTextBody().getTextFrameFormat().setWrapText((byte) 0);
					final Paragraph para = (Paragraph) ((TextFrame) shape.getTextFrame()).getParagraphs().get_Item(0);
					final IParagraphFormat pf = para.getParagraphFormat();
					if (pf.getBullet().getType() == -1)
					{
						pf.getBullet().setType((byte) 0);
					}
					((PortionFormat) pf.getDefaultPortionFormat()).applyFormat((BasePortionFormat) ((format
						instanceof BasePortionFormat) ? format : null));
					final TextLine parag = (TextLine) TextLine.splitParagraph(para, 0).get_Item(0);
					final NamedPortion mathPortionItem = (NamedPortion) parag.getSegments().get_Item(0);
					final EffectiveFillFormat effectiveFillFormat = ((EffectiveFillFormat) mathPortionItem.source.getFillFormat());
					final com.belvovio.signature.internal.drawing8.ColorValue colorValue = effectiveFillFormat.getColorFormat().toNative();
					return new com.belvovio.signature.internal.drawing8.SolidBrush2(colorValue.toNative());
				}
				return textBrush;
			}

			@Override
			public Object invoke(final Object format)
			{
				return createBrush((PortionFormat) format);
			}
		};
		// Measuring math text is delegated to measureMathText, with the segment's portion as the
		// source.
		final MathLayoutBuilder builder = new MathLayoutBuilder(paragraph, state.weight, parameterizedLambda,
			new MathLayoutBuilder.TextMeasurer2()
			{
				@Override
				public com.belvovio.signature.internal.drawing8.TextFont measureText(final MathematicalText spec, final byte kind,
																					  final float scale)
				{
					return TextFrameLayout.this.measureMathText(spec, kind, scale, item.portion);
				}
			}, mathOnly);
		// Spacing is applied only when the frame mixes math and text; shrink follows
		// executeInsideRenderer.
		builder.setSpacingApplied(TextFrame.containsMathAndText(this.textFrame));
		builder.setShrinkApplied(executeInsideRenderer);
		return new MathParagraphLayout(paragraph, format, builder, state.copy());
	}

	final PortionStyle measureLine(final TextLine parentLine, final int startIndex)
	{
		final TextPosition pos = new TextPosition(parentLine, startIndex, 0);
		// Uses the scale set by the most recent layout.
		return this.metricsProvider.resolveRun(pos, this.autofitScale);
	}

	private com.belvovio.signature.internal.drawing8.TextFont measureMathText(final MathematicalText spec, final byte kind,
																			   final float scale,
																			   final Portion sourcePortion)
	{
		final IPortionFormat style = spec.getFormat();
		// Kind 3 resolves a symbol font and falls back to the Latin font when none is set; an
		// italic result is replaced by a style-0 copy.
		if (kind == 3)
		{
			FontData fontData = (FontData) style.getSymbolFont();
			if (fontData == null)
			{
				fontData = (FontData) style.getLatinFont();
			}
			final EffectivePortionFormat2 style2 = (EffectivePortionFormat2) style.getEffective();
			final PortionStyle symbolStyle = this.metricsProvider.createSymbolPortion(null, sourcePortion, style2,
				fontData, this.autofitScale);
			com.belvovio.signature.internal.drawing8.TextFont textFont = symbolStyle.getFont().getTextFont();
			if (textFont.isItalic6())
			{
				textFont = new com.belvovio.signature.internal.drawing8.TextFont(textFont, 0);
			}
			return textFont;
		}
		else
		{
			com.belvovio.signature.internal.drawing8.TextFont basis;
			// Other kinds keep only a family. It comes from the resolved Latin font, or from the
			// FontDefaults math font when no Latin font exists or when the style is italic but the
			// resolved font is not. The size comes from scale.
			if (style.getLatinFont() != null)
			{
				final EffectivePortionFormat2 style2 = (EffectivePortionFormat2) style.getEffective();
				final PortionStyle mathCharStyle = this.metricsProvider.createPortion(null, sourcePortion,
					style2, (FontData) style.getLatinFont(), this.autofitScale);
				basis = mathCharStyle.getFont().getTextFont();
				if (mathCharStyle.isItalic() && !basis.isItalic6())
				{
					basis = FontDefaults.createCambriaMathFont();
				}
			}
			else
			{
				basis = FontDefaults.createCambriaMathFont();
			}
			return com.belvovio.signature.internal.drawing8.TextFont.fromFamily(basis.getFamily(), scale, 0);
		}
	}

	// bounding box of the items in [startIndex, endIndex)
	private static PointPair computeLineBounds(final IGenericList<LayoutNodeBase> items, final int startIndex,
											   final int endIndex)
	{
		if (startIndex < endIndex)
		{
			// Starting at the float extremes lets the first item set both corners.
			PointF4 topLeft = new PointF4(Float.MAX_VALUE, Float.MAX_VALUE);
			PointF4 bottomRight = new PointF4(-3.4028235E+38F, -3.4028235E+38F);
			for (int i = startIndex; i < endIndex; i++)
			{
				final LayoutNodeBase node = items.get_Item(i);
				PointF4.min(topLeft.duplicate(), node.getBounds().duplicate()).copyTo(topLeft);
				PointF4.max(bottomRight.duplicate(),
					PointF4.add(node.getBounds(), node.getTransform().getSize())
						.duplicate()).copyTo(bottomRight);
			}
			// Returns origin and size; for example, items spanning x 10 to 30 and 40 to 45 give
			// origin x 10 and width 35.
			return new PointPair(topLeft.duplicate(), PointF4.subtract(bottomRight, topLeft).duplicate());
		}
		else
		{
			// An empty range yields an empty box.
			return new PointPair(PointF4.Empty.duplicate(), PointF4.Empty.duplicate());
		}
	}
}
