/*
 * Turns one formatting element into a single inline area, chosen by the element's pattern code,
 * and feeds it to line breaking as a fixed run of items. The font stays null until initialize
 * runs, so initialize must come before the pattern 35 branch builds its text. buildRunList builds
 * the area through getLineBox and sizes it from the leader length, measured from the line's start
 * offset. It then keeps the area, its LayoutBox and a PendingItem in inherited fields that
 * getChangedRunList and addAreas reuse. For pattern 158, a nested Os22xHeader with a LineLayout
 * lays out the content, and addAreas replays those stored items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.GlyphKey;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.font.ChunkMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.BorderStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.RepeatArea;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.SpaceArea;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DefaultLayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.SubListIterator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

//
// Layout node that builds a single area for its source element according to the
// element's pattern code (123, 134, 35 or 158) and wraps it in break items.
//
public class ContentStreamProcessor extends LayoutNode
{
	private FormatContext source;
	/**
	 * Resolved in initialize and read only by the pattern 35 branch to measure the '.' character.
	 */
	private Resolver font = null;
	// items produced by the nested layout for pattern 158
	private GenericList<LayoutItem> items = null;
	/**
	 * Created only by the pattern 158 branch; addAreas relies on it and on items being set there.
	 */
	private Os22xHeader nested = null;
	/**
	 * Start position relative to the line's start offset, stored by computeRange and returned by
	 * getOffset.
	 */
	private int offset = 0;
	/**
	 * Fixed range given to the LayoutEvent when the special inline-parent case in buildRunList
	 * starts at position 0.
	 */
	private static final int CODE_LIMIT = 116250;

	public ContentStreamProcessor(FormatContext source)
	{
		super(source);
		this.source = source;
	}

	@Override
	public void initialize()
	{
		// Only the first glyph key is used, for both the font and its style; an empty key array
		// would fail at index 0.
		Factory textArea = source.getContext().getFactory();
		GlyphKey[] codecid = source.getFontProperties().getGlyphKeys(textArea);
		font = textArea.getFont(codecid[0], source.getFontProperties().fontSize.getValue(this), codecid[0].getStyle());

		setBorderProperties(source.getBorderProperties());
	}

	@Override
	public Area2 getLineBox(LayoutContext2 context)
	{
		return buildElement(context);
	}

	@Override
	protected Distance getBoxAt(int position)
	{
		return computeRange(position);
	}

	/**
	 * Subtracts the line's start offset from min, optimum and max of the leader length. Example:
	 * start offset 5000 and leader (10000, 20000, 30000) gives (5000, 15000, 25000); with no
	 * lineContext the offset is 0.
	 */
	private Distance computeRange(int position)
	{
		int nested = 0;
		if (super.lineContext != null)
			nested = super.lineContext.getStartOffset(false, this);

		setOffset(position - nested);

		int nest = source.getLeaderLength().getOptimum(this).getLength().getValue(this) - nested;
		return Distance.create(source.getLeaderLength().getMinimum(this).getLength().getValue(this) - nested, nest, source.getLeaderLength().getMaximum(this).getLength().getValue(this) - nested);
	}

	private Area2 buildElement(LayoutContext2 context)
	{
		Area2 area = null;
		// A negative level is never applied; every branch sets a level only when it is 0 or more.
		int charValue = source.getLevel();
		if (source.getPattern() == 123)
		{
			// Rule style '_' yields a blank SpaceArea, and any other style a BorderStyle2 drawn
			// with that style and thickness; both then get the thickness as block size and the
			// colour.
			if (source.getRuleStyle() != '_')
			{
				BorderStyle2 line = new BorderStyle2();
				line.setStyleCode(source.getRuleStyle());
				line.setWidth(source.getRuleThickness().getValue(this));
				area = line;
			}
			else
			{
				SpaceArea space = new SpaceArea();
				if (charValue >= 0)
				{
					space.setLevel(charValue);
				}

				area = space;
			}

			area.setBlockSize(source.getRuleThickness().getValue(this));
			area.addTrait(AnnotationKeys.COLOR, TypeConverter.toObject(source.getColor()));

			if (charValue >= 0)
			{
				area.setLevel(charValue);
			}
		}
		else if (source.getPattern() == 134)
		{
			// Pattern 134 gives a blank space of rule thickness with no colour trait.
			area = new SpaceArea();
			area.setBlockSize(source.getRuleThickness().getValue(this));

			if (charValue >= 0)
			{
				area.setLevel(charValue);
			}
		}
		else if (source.getPattern() == 35)
		{
			// a '.' text area, padded with space up to the pattern width
			TextLine text = new TextLine();
			char ch = '.';
			// The dot's width sizes the text in both directions. Example: dot width 2780 and
			// pattern width 5000 add a 2220 space, making the repeat unit 5000; a pattern width of
			// 2780 or less adds no space, and the unit stays 2780.
			int marka = font.getCharWidth(ch);
			int[] index = null;
			if (charValue >= 0)
			{
				index = new int[] { charValue };
			}

			text.appendText(StringHelper.concat(new Object[] { StringHelper.EMPTY, TypeConverter.toObject(Character.valueOf(ch)) }), marka, null, index, (int[][])null, 0);
			text.setInlineSize(marka);
			text.setBlockSize(marka);
			text.setBaselineOffset(marka);
			PdfFieldWriter.addFontTraits(text, font);
			text.addTrait(AnnotationKeys.COLOR, TypeConverter.toObject(source.getColor()));
			SpaceArea space = null;

			int patternWidth = source.getPatternWidth().getValue(this);
			if (patternWidth > marka)
			{
				space = new SpaceArea();
				space.setInlineSize(patternWidth - marka);

				if (charValue >= 0)
					space.setLevel(charValue);
				marka = patternWidth;
			}

			RepeatArea repeat = new RepeatArea();
			repeat.updateExtent(marka);
			repeat.addChild((AreaElement) text);

			if (space != null)
				repeat.addChild((AreaElement) space);

			repeat.setBlockSize(text.getBlockSize());
			area = repeat;
		}
		else if (source.getPattern() == 158)
		{
			// With no child content, an event is reported and null is returned; buildRunList then
			// marks itself finished and returns null.
			if (this.source.getFirstChild() == null)
			{
				EventNotifier.get(getFormatElement().getUserAgent().getEventBroadcaster()).reportMissingContent(this, getFormatElement().getLocator());
				return null;
			}
			else
			{
				childIterator = null;
				SpaceArea space = null;

				RepeatArea repeat = new RepeatArea();

				// the content is laid out by a nested layout
				nested = new Os22xHeader(repeat, this);
				// Registered as a child layout, so reset clears it and a later build attaches a
				// fresh one.
				addChildLayout(nested);

				LineLayout list = new LineLayout(source);
				nested.addChildLayout(list);
				list.initialize();

				// A separate context starting at 0 that shares the caller's alignment context, so
				// the nested run is measured on its own.
				LayoutContext2 splits = new LayoutContext2(0, context);

				splits.setAlignmentContext(context.getAlignmentContext());
				// Kept for addAreas, which replays the full list through a SubListIterator.
				items = nested.buildRunList(splits, 0);

				// Zero content width falls back to a plain SpaceArea at the default level;
				// buildRunList then skips the repeat-count adjustment because the area is not a
				// RepeatArea.
				int marka = nested.getContentWidth();
				if (marka != 0)
				{
					if (source.getPatternWidth().getValue(this) > marka)
					{
						space = new SpaceArea();
						space.setInlineSize(source.getPatternWidth().getValue(this) - marka);

						if (charValue >= 0)
							space.setLevel(charValue);
						marka = source.getPatternWidth().getValue(this);
					}

					repeat.updateExtent(marka);

					if (space != null)
						repeat.addChild((AreaElement) space);

					area = repeat;
				}
				else
				{
					space = new SpaceArea();
					space.setBlockSize(source.getRuleThickness().getValue(this));
					space.setLevel(source.getDefaultLevel());

					area = space;
				}
			}
		}
		PdfFieldWriter.setProducerId(area, source.getId());

		return area;
	}

	@Override
	public <T> void addAreas(ContentWriter<T> handler, LayoutContext2 context)
	{
		// Only pattern 158 needs its own placement, since its content comes from the nested
		// layout.
		if (source.getPattern() != 158)
		{
			super.addAreas(handler, context);
			return;
		}

		// Order matters: the id is registered and the area offset, borders and padding are added
		// when a line context exists, then the nested areas are placed, and only after that is the
		// area handed to the parent.
		registerId();
		offsetArea(lineBox, context);

		if (super.lineContext != null)
		{
			PdfFieldWriter.addBorders(lineBox, lineContext, false, false, this);
			PdfFieldWriter.addPadding(lineBox, lineContext, this);
		}

		SubListIterator enumerator = new SubListIterator(items, 0, items.size());
		nested.addAreas(enumerator, context);
		parentLayout.addChildArea(lineBox);
		// The handler's positions are consumed without being used, leaving it exhausted for the
		// caller.
		while (handler.hasNext())
		{
			handler.next();
		}
	}

	@Override
	public GenericList<LayoutItem> buildRunList(LayoutContext2 context, int alignment)
	{
		lineBox = getLineBox(context);

		ItemList assets = new ElementGroup();

		// Empty element - nothing to lay out
		if (lineBox == null)
		{
			setFinished(true);
			return null;
		}

		// Vertical placement comes from the area's block size and the element's baseline
		// properties.
		owner = new LayoutBox(lineBox.getBlockSize(), this.source.getBeforeEdge(), this.source.getAlignmentBaseline(), this.source.getBaselineShift(), this.source.getDominantBaseline(), context.getAlignmentContext());

		Distance distance = getBoxAt(context.getStartPosition());
		// The repeat count replaces the optimum only when it is above the optimum and within the
		// maximum. Example: with range (5000, 15000, 25000), a count of 18000 gives optimum 18000,
		// while 30000 leaves the range as it was.
		if ((source.getPattern() == 158) && lineBox instanceof RepeatArea)
		{
			int count = ((RepeatArea)lineBox).getRepeatCount();
			if (distance.getOpt() < count && count <= distance.getMax())
				distance = Distance.create(distance.getMin(), count, distance.getMax());
		}

		// Stored so getChangedRunList can rebuild the same items without laying out again.
		pendingItem = new LayoutNode.PendingItem(TypeConverter.convert(Integer.valueOf(0), 9), distance, false, context.getAlignmentContext());

		lineBox.initMetrics(distance.getStretch(), distance.getShrink(), 0);

		appendFrameItems(assets);

		Distance distance2 = Distance.EMPTY;
		int width = pendingItem.range.getOpt();
		FoElement parent = getParent().getFormatElement();
		// Alignment 70 or 0 puts all of the width and flexibility into the LayoutEvent and none
		// into the box. Otherwise the box carries the optimum width, and the event has no stretch
		// or shrink.
		if (alignment == 70 || alignment == 0)
		{
			width = 0;
			distance2 = pendingItem.range;
		}
		else if (((parent instanceof Inline) && (TypeConverter.cast(parent, Inline.class).getBeforeEdge().getEnum() == 207)) &&
			TypeConverter.isInstanceOf(source.getLeaderLength().getOptimum(this), ChunkMarker.class))
		{
			// An inline parent whose before edge is enum 207, with an optimum that is a
			// ChunkMarker, gets zero width and the fixed CODE_LIMIT range, but only at start
			// position 0.
			if (context.getStartPosition() == 0)
			{
				width = 0;
				distance2 = Distance.fromValue(CODE_LIMIT);
			}
		}

		// The run is box, break, event, then a closing zero-width box, between the frame and
		// cleanup items.
		assets.addItem(new ElementBox(width, owner, new DefaultLayoutHelper(this, -1), true));

		assets.addItem(new BreakItem(0, BreakResult.NONE, false, new DefaultLayoutHelper(this, -1), true));

		if (alignment == 70 || alignment == 0)
		{
			assets.addItem(new LayoutEvent(distance2, new DefaultLayoutHelper(this, 0), false));
		}
		else
		{
			assets.addItem(new LayoutEvent(distance2.getOpt(), 0, 0, new DefaultLayoutHelper(this, 0), false));
		}

		assets.addItem(new ElementBox(0, owner, new DefaultLayoutHelper(this, -1), true));

		appendCleanupItems(assets);

		setFinished(true);

		GenericList<LayoutItem> result = new GenericList<LayoutItem>();
		result.addItem(assets);
		return result;
	}

	@Override
	public void resetPosition(Element2 value, LayoutPosition direction)
	{
		super.resetPosition(value, direction);
	}

	@Override
	public boolean resolveBreaks(GenericList<LayoutItem> list)
	{
		// Clearing finished lets the next getChangedRunList call regenerate the items; returning
		// false reports no change.
		setFinished(false);
		return false;
	}

	@Override
	public GenericList<LayoutItem> getChangedRunList(GenericList<LayoutItem> value, int alignment)
	{
		// When rebuilt, the first box always has zero width and the range comes from pendingItem.
		// The items are returned directly rather than wrapped in a group, as buildRunList does.
		if (isFinished())
			return null;

		GenericList<LayoutItem> box = new GenericList<LayoutItem>();

		appendFrameItems(box);
		box.addItem(new ElementBox(0, pendingItem.layoutBox, new DefaultLayoutHelper(this, -1), true));
		box.addItem(new BreakItem(0, BreakResult.NONE, false, new DefaultLayoutHelper(this, -1), true));

		if (alignment == 70 || alignment == 0)
		{
			box.addItem(new LayoutEvent(pendingItem.range, new DefaultLayoutHelper(this, 0), false));
		}
		else
		{
			box.addItem(new LayoutEvent(pendingItem.range.getOpt(), 0, 0, new DefaultLayoutHelper(this, 0), false));
		}

		box.addItem(new ElementBox(0, pendingItem.layoutBox, new DefaultLayoutHelper(this, -1), true));
		appendCleanupItems(box);

		setFinished(true);

		return box;
	}

	@Override
	public int getColumnWidth(int count, FoElement parent)
	{
		// Both arguments are ignored; the parent answers for its own element.
		return super.getParent().getColumnWidth(count, super.getParent().getFormatElement());
	}

	@Override
	public int getOffset()
	{
		return offset;
	}

	private void setOffset(int value)
	{
		offset = value;
	}

	@Override
	public void reset()
	{
		// Child layouts are cleared before the base reset, so the pattern 158 nested layout does
		// not linger across resets.
		super.childLayouts.clear();
		super.reset();
	}
}
