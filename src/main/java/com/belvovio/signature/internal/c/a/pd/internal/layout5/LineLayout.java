/*
 * Lays out one inline-level element as a flow node: it turns the element's children into run
 * items, then turns those runs into areas. prepare reads the element's font resolver, background,
 * block layout and frame border, plus geometry through getters that depend on the element's type.
 * buildRunList then builds the LayoutBox and a child LayoutContext2, collects each child's items
 * into groups (merging into the previous ItemList when it accepts them), and brackets the runs
 * with ElementBox items sized from the start and end padding and frame sides. layout then drains a
 * ContentWriter, builds and attaches an Area, lays out the owning nodes and writes offsets to the
 * frame. The calls must come in that order, because layout reads the layoutBox that buildRunList
 * sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.elements.SimpleInline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.InlineLevel;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border3;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontFace;
import com.belvovio.signature.internal.c.a.pd.internal.font.Insets2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.units.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.InlineBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.StyleProperties;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellBorderElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutFlag;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.RunGroup;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.ShapeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.util.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class LineLayout extends FlowNode
{
	/**
	 * Frame border taken from the element in prepare; while null, no frame side widths,
	 * backgrounds or offsets contribute.
	 */
	private Border3 frame2 = null;
	/**
	 * Block layout taken from the element in prepare; while null, every padding measurement in
	 * this class is skipped.
	 */
	private BlockLayout padding = null;
	/**
	 * Assigned only for Inline elements, and layout reads it only inside its Inline branch.
	 */
	private Insets2 borders;
	/**
	 * Passed as atStart to canFlowFirst and onResolve; layout clears it on a line-break element
	 * and sets it to true at the end of each call.
	 */
	private boolean isFirst = false;
	/**
	 * Last child visited by buildRunList; it decides the start-padding flag in the width
	 * calculation and whether layout reaches the end.
	 */
	private LayoutNode lastItem = null;
	/**
	 * Built in prepare from the first matched font face; feeds the LayoutBox and the document info
	 * of an inline's area.
	 */
	private Resolver lineSource;
	protected Dimension2 boxWidth;
	/**
	 * Default kept when the element is neither Inline, FormatContext nor BasicLink.
	 */
	protected int lineSpacing = 12;
	protected Dimension2 rightInset;
	protected int leftInset;
	protected Background2 layoutStyle;
	/**
	 * Default kept unless the element is an Inline or a BasicLink.
	 */
	private int maxWidth = 161;
	/**
	 * Null until buildRunList runs.
	 */
	private LayoutBox layoutBox = null;

	public LineLayout(InlineLevel inlineLevel)
	{
		super(inlineLevel);
	}

	@Override
	public void prepare()
	{
		InlineLevel inlineLevel = (InlineLevel) this.element;
		int total = 0;
		Factory factory = inlineLevel.getContext().getFactory();
		FontFace fontFace = inlineLevel.getFontFace();
		// Only the first face returned by matchFaces is used for the resolver.
		lineSource = factory.createResolver(
				fontFace.matchFaces(factory)[0],
				fontFace.program.resolveProgram(this),
				fontFace.getStretch());
		layoutStyle = inlineLevel.getBackground();
		padding = inlineLevel.getBlockLayout();
		frame2 = inlineLevel.getFrameBorder();
		// Each branch copies geometry through a different set of getters; the FormatContext branch
		// leaves maxWidth and borders untouched.
		if (inlineLevel instanceof Inline)
		{
			boxWidth = ((Inline) inlineLevel).getContentArea();
			lineSpacing = ((Inline) inlineLevel).getContentWidth();
			rightInset = ((Inline) inlineLevel).getBorderArea();
			leftInset = ((Inline) inlineLevel).getBorderWidth();
			maxWidth = ((Inline) inlineLevel).getAlignment();
			borders = ((Inline) inlineLevel).getLeaderSpec();
		}
		else if (TypeConverter.isInstance(inlineLevel, FormatContext.class))
		{
			boxWidth =	((FormatContext) inlineLevel).getContentArea();
			lineSpacing = ((FormatContext) inlineLevel).getLineSpacing();
			rightInset	= 	((FormatContext) inlineLevel).getRightInset();
			leftInset 	= 	((FormatContext) inlineLevel).getLeftInset();
		}
		else if (inlineLevel instanceof BasicLink)
		{
			boxWidth 	=	((BasicLink) inlineLevel).getLeader();
			lineSpacing	=	((BasicLink) inlineLevel).getAlignment();
			rightInset	=	((BasicLink) inlineLevel).getTrailer();
			leftInset	=	((BasicLink) inlineLevel).getDepth();
			maxWidth 	=	((BasicLink) inlineLevel).getLineNumber();
		}
		// Sums indices 0 and 1, each measured with and without this node as context; with no block
		// layout the default stays zero.
		if (padding != null)
		{
			total += padding.measure(0, false, this)
					+ padding.measure(0, false)
					+ padding.measure(1, false, this)
					+ padding.measure(1, false);
		}
		defaultFont = Distance.of(total);
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public LayoutBox getLayoutBox() {
		return layoutBox;
	}

	@Override
	protected Distance getDefaultFont(boolean atStart, boolean atEnd)
	{
		// Uses the same pattern as prepare, but for indices 2 and 3 and with the caller's edge
		// flags, then adds both frame sides; e.g. padding measures 2, 0, 3, 0 and frame sides 1
		// and 1 give 7.
		int total = 0;
		if (padding != null)
		{
			total += padding.measure(2, atStart, this)
					+ padding.measure(2, atStart)
					+ padding.measure(3, atEnd, this)
					+ padding.measure(3, atEnd);
		}
		if (frame2 != null)
		{
			total += frame2.startSide.measure(this) + frame2.endSide.measure(this);
		}
		return Distance.of(total);
	}

	@Override
	protected boolean canFlowFirst(boolean atStart)
	{
		// Because && binds tighter than ||, this is true when either start-padding measure is
		// positive or, on its own, when the frame start side is positive.
		return padding != null && (padding.measure(2, atStart, this) > 0
				|| padding.measure(2, atStart) > 0) || frame2 != null
				&& frame2.startSide.measure(this) > 0;
	}

	@Override
	protected boolean canFlowLast(boolean atEnd)
	{
		// Mirrors canFlowFirst for the end edge: index 3 and the frame end side.
		return padding != null && (padding.measure(3, atEnd, this) > 0
				|| padding.measure(3, atEnd) > 0) || frame2 != null
				&& frame2.endSide.measure(this) > 0;
	}

	@Override
	protected Background2 getPrimaryItem()
	{
		// The start background is registered as a ShapeHandler in buildRunList and layout.
		return frame2 != null ? frame2.startBackground : null;
	}

	@Override
	protected Background2 getSecondaryItem()
	{
		// The end background is added to the caller's state at the end of layout.
		return frame2 != null ? frame2.endBackground : null;
	}

	/**
	 * With atStart it builds a full container at position 0 carrying the Inline's edge and offset
	 * fields; otherwise it builds a bare InlineBlockContainer.
	 */
	protected Area createLayoutProperties(boolean atStart)
	{
		Area area;
		if (atStart)
		{
			area = createStyleProperties();
			area.setStartPos(0);
			Inline inline = TypeConverter.cast(this.element, Inline.class);
			if (inline != null)
			{
				CssValue beforeEdge = inline.getBeforeEdge();
				PdfFieldWriter.writeNonDefaultByte(area, beforeEdge);
				// Document info is written only when a before edge exists and its code is not 95.
				if (beforeEdge != null && beforeEdge.getCode() != 95)
				{
					PdfFieldWriter.writeDocumentInfo(area, lineSource);
				}
				PdfFieldWriter.writeCode(area, inline.computeStartOffset(this));
				PdfFieldWriter.writeType(area, inline.computeEndOffset(this));
				PdfFieldWriter.writeNonDefaultInt(area, inline.getEndEdge());
				PdfFieldWriter.writeCode(area, inline.getStartEdge());
			}
		}
		else
		{
			area = new InlineBlockContainer();
		}
		// Text style and margin are written for both Inline and BasicLink, but padding fields only
		// when the Inline cast succeeds.
		if (this.element instanceof Inline || this.element instanceof BasicLink)
		{
			PdfFieldWriter.writeNonDefaultByte(area, this.element.getTextStyle());
			PdfFieldWriter.writeNonDefaultInt(area, this.element.getMargin());
			Inline inline = TypeConverter.cast(this.element, Inline.class);
			if (inline != null)
			{
				PdfFieldWriter.writeLength(area, inline.getPaddingWidth());
				Dimension2 paddingArea = inline.getPaddingArea();
				if (paddingArea.hasValue())
				{
					// The padding value is formatted with 14 as the second argument and stored as
					// the area's text.
					area.setText(TypeConverter.format(Double.valueOf(paddingArea.getValue()), 14));
				}
			}
		}
		// The style is applied last, so it works on an area whose fields are already written.
		if (getBackgroundStyle() != null)
		{
			applyStyle(area, getBackgroundStyle(), getStyleSource());
		}
		return area;
	}

	public Dimension2  getPaddingArea()
	{
		// Returns the Inline's padding area when the cast succeeds, and null otherwise.
		if (this.element instanceof Inline || this.element instanceof BasicLink)
		{
			Inline inline = TypeConverter.cast(this.element, Inline.class);
			if (inline != null)
			{
				return inline.getPaddingArea();
			}
		}
		return null;
	}

	protected AreaContainer createStyleProperties()
	{
		// A background style asks for StyleProperties, which applyStyle later fills.
		if (getBackgroundStyle() != null)
		{
			return new StyleProperties();
		}
		return new AreaContainer();
	}

	@Override
	protected void onResolve(boolean atStart, boolean atEnd)
	{
		// Padding counts and flags are written with the caller's edge flags.
		if (padding != null)
		{
			PdfFieldWriter.writeCountFields(getFrame(), padding, atStart, atEnd, this);
			PdfFieldWriter.writeBlockFlags(getFrame(), padding, this);
		}
		if (frame2 != null)
		{
			// A side's width is written only where the run does not touch that edge; e.g. atStart
			// true and atEnd false gives start 0 and end equal to the end side width.
			int start = 0;
			int end = 0;
			if (!atStart)
			{
				start = frame2.startSide.measure(this);
			}
			if (!atEnd)
			{
				end = frame2.endSide.measure(this);
			}
			PdfFieldWriter.writeOffsets(getFrame(), padding, start, end, this);
		}
	}

	public boolean hasTrailingBreak()
	{
		// Starts at the parent, not at this node.
		return endsWithBreak(getParent());
	}

	/**
	 * Climbs ancestors until a LayoutNode2 answers directly or another LineLayout answers through
	 * its own parent chain.
	 */
	private boolean endsWithBreak(LayoutNode node)
	{
		if (node instanceof LayoutNode2)
		{
			return ((LayoutNode2) node).isBreakTerminated();
		}
		else if (node instanceof LineLayout)
		{
			return ((LineLayout) node).hasTrailingBreak();
		}
		else
		{
			return this.endsWithBreak(node.getParent());
		}
	}

	/**
	 * Returns the nearest FloatBox at or above node, or null once the chain runs out.
	 */
	private FloatBox findFormatContainer(LayoutNode node)
	{
		if (node == null)
		{
			return null;
		}
		FloatBox floatBox = TypeConverter.cast(node, FloatBox.class);
        if (floatBox != null)
        {
            return floatBox;
        }
        else
        {
            return this.findFormatContainer(node.getParent());
        }
    }

    @Override
	public GenericList<LayoutItem> buildRunList(LayoutContext2 context, int depth)
	{
		// Raw list of groups returned to the caller; if it is still empty at the end, null is
		// returned.
		GenericList items = new GenericList<>();
		// Wrapper over items, rebuilt after each child that yields items, so the next child's
		// first group can merge into it.
		ItemList lastList = null;

		if (this.element instanceof SimpleInline)
		{	
			// A SimpleInline takes its box from the context; other elements use the geometry read
			// in prepare plus the container box.
			layoutBox = new LayoutBox(lineSource, layoutStyle.getFontMetrics(this).getFont().getSize(this), context.getLayoutBox());
		}
		else
		{
			layoutBox = new LayoutBox(lineSource, layoutStyle.getFontMetrics(this).getFont().getSize(this), boxWidth, lineSpacing,
					rightInset, leftInset, context.getContainerBox());
		}

		// Children advance this copied context, and the caller's distance and state are updated
		// from it after each child.
		this.currentNode = new LayoutContext2(context);
		this.currentNode.setLayoutBox(layoutBox);

		// The start background handler is added here only when the caller is at a line start.
		if (context.isLineStart() && this.getPrimaryItem() != null)
		{
			context.getHandlers().add(new ShapeHandler(this.getPrimaryItem(), this));
		}
		// A 0/1 flag that makes sure the leading padding box goes into the first group only.
		int leadingAdded = 0;
		if (padding != null)
		{
			// x moves by the start padding and y by the end padding, summing both overloads of
			// each.
			this.currentNode.setX(context.getX() + padding.measureStart(true, this) + padding.measureStart(true));
			this.currentNode.setY(context.getY() + padding.measureEnd(true, this) + padding.measureEnd(true));
		}
		LayoutNode child;
		while ((child = nextChild()) != null)
		{
			if (!(child instanceof ContainerContent) && padding != null)
			{
				// Each time a child is not a ContainerContent, the width shrinks by the start
				// padding (flagged by whether a previous child exists), the end padding and both
				// frame sides.
				this.currentNode.setWidth(this.currentNode.getWidth() - padding.measureStart(this.lastItem != null, this) - padding.measureStart(this.lastItem != null) - padding.measureEnd(this.isInList(), this) - padding.measureEnd(this.isInList()) - (frame2 != null ? frame2.startSide.measure(this) + frame2.endSide.measure(this) : 0));
			}
            LineBreaker breaker = TypeConverter.cast(child, LineBreaker.class);
            if (breaker != null)
			{
				// Only a LineBreaker inside a list and under a FloatBox is changed;
				// clearPendingItem runs in that case even when the node is not a ListItem.
				FloatBox floatBox = this.findFormatContainer(this.getParent());
				if (floatBox != null && this.isInList())
				{
					ListItem listItem = TypeConverter.cast(this.getNode(), ListItem.class);
					clearPendingItem();
					if (listItem != null)
					{
                        breaker.setLeftIndent(floatBox.getLeftIndent());
						breaker.setWrapped(true);
                        breaker.setOffsetY(floatBox.getOffsetY());
					}
				}
			}
            GenericList childItems;
            if (child instanceof LineBreaker)
			{
				// A LineBreaker is laid out with the caller's full width, and the reduced width is
				// restored afterwards.
				int savedWidth = this.currentNode.getWidth();
				this.currentNode.setWidth(context.getWidth());
				childItems = child.buildRunList(this.currentNode, depth);
				this.currentNode.setWidth(savedWidth);
			}
			else
			{
				childItems = child.buildRunList(this.currentNode, depth);
			}
			// Keeps the caller's distance but takes width and height from the child context; with
			// no prior distance, the child's is used as is.
			Distance prior = context.getDistance();
			Distance merged;
			if (prior != null)
			{
				merged = prior.withWidth(currentNode.getDistance().getWidth())
                        .withHeight(this.currentNode.getDistance().getHeight());
			}
			else
			{
				merged = this.currentNode.getDistance();
			}
			context.setDistance(merged);
			// A blank child context is cleared only while nothing has been collected yet.
			if (items.size() == 0 && this.currentNode.isBlank())
			{
				this.currentNode.clear();
			}
			// A child that yields nothing leaves lastList and lastItem as they were.
			if (childItems == null || childItems.size() == 0)
				continue;

            int startIndex;
            if (child instanceof ContainerContent)
			{
				// Container content flushes the caller first, then lays each item out against this
				// node before the items are copied.
				context.flush();
				ItemIterator iterator = new ListEnumerator<>(childItems);
				while (iterator.hasNext())
				{
					((LayoutItem) iterator.next()).getContent().layout(this);
				}
				startIndex = 0;
				// When the previous list can absorb the first item's content, copying starts at
				// index 1 so that item is not added twice.
				if (lastList != null
						&& lastList.canMerge(((LayoutItem) childItems.get_Item(0)).getContent()))
				{
					startIndex = 1;
				}
				if (leadingAdded == 0 && childItems.size() != 0)
				{
					// The first child item is treated as a list and receives the leading padding
					// box.
					addLeadingItem((GenericList) childItems.get_Item(0));
					leadingAdded = 1;
				}
				Enumerator itemEnumerator = new ListEnumerator<>(childItems, startIndex);
				while (itemEnumerator.hasNext())
				{
					items.addItem(itemEnumerator.next());
				}
			}
			else
			{
                boolean appended;
                ItemGroup group = TypeConverter.cast(child, ItemGroup.class);
				// A terminal ItemGroup adds nothing here, but it still updates lastList and
				// lastItem below.
				if (group == null || !group.isTerminal())
				{
					ElementGroup elementGroup = new ElementGroup(childItems);
					elementGroup.attachTo(this);
					appended = false;
					if (lastList != null)
					{
						if (lastList.canAccept(elementGroup))
						{
							CellBorderElement cell = new CellBorderElement(new Element2(this), 0, context);
							// The group is appended with a true flag when a trailing break exists,
							// the context is wrapped, or the child context is blank.
							appended = lastList.appendGroup(elementGroup, this.hasTrailingBreak() || context.isWrapped() || this.currentNode.isBlank(), cell);
						}
						else
						{
							// A list that cannot accept the group is finished, and the group
							// starts a new entry.
							lastList.finish();
						}
					}
					if (!appended)
					{
						if (leadingAdded == 0)
						{
							addLeadingItem(elementGroup);
							leadingAdded = 1;
						}
						items.addItem(elementGroup);
					}
					// Hands the child context's flow state to the caller, then resets the child
					// context for the next child.
					context.setState(this.currentNode.getFlowState());
					this.currentNode.reset();
				}
			}
			lastList = (ItemList) CollectionUtils.wrap(items);
			this.lastItem = child;
		}
		if (lastList != null)
		{
			// Trailing padding and frame boxes go onto the last list only.
			addTrailingItem(lastList);
		}
		finish(true);
		RunGroup group;
		// An empty element still yields a group holding one zero-width box, so it takes up a run.
		if (items.size() == 0 && this.element.isEmpty())
		{
			group = new RunGroup();
			group.addItem(new ElementBox(0, layoutBox, resolveElement(createLineContext()), true));
			items.addItem(group);
		}
		// Empty output with padding or a frame becomes a group of just the edge boxes, kept only
		// if at least one box was added.
		if (items.size() == 0 && (padding != null || frame2 != null))
		{
			group = new RunGroup();
			addLeadingItem(group);
			addTrailingItem(group);
			if (group.size() > 0)
			{
				items.addItem(group);
			}
		}
		if (items.size() == 0)
		{
			return null;
		}
		return items;
	}

	@Override
	public <T> void layout(ContentWriter<T> writer, LayoutContext2 context)
	{
		// Works on a copy of the context, so resolveOwner cannot change the caller's object
		// directly.
		this.beginLayout();
		resolveOwner(new LayoutContext2(context));
		GenericList items = new GenericList<>();
		LayoutNode lastNode = null;
		Element2 lastElement = null;
		// First pass: drains the writer, collecting each element's node and remembering the owner
		// of the last node and the last element.
		while (writer.hasNext())
		{
			Element2 prev = writer.nextElement();
			if (prev != null && prev.getNode() != null)
			{
				if (isLineBreak(prev))
				{
					this.isFirst = false;
				}
				items.addItem(prev.getNode());
				lastNode = prev.getNode().getOwner();
				lastElement = prev;
			}
		}
		// When the start edge has width, flag 256 is set and the state is reset to a fresh
		// LayoutFlag(false); otherwise the flag is cleared.
		if (this.canFlowFirst(this.isFirst))
		{
			this.getLayoutNode().setState(new LayoutFlag(false));
			this.getLayoutNode().setFlag(256, true);
		}
		else
		{
			this.getLayoutNode().setFlag(256, false);
		}
		// Unlike buildRunList, this registers the start background on every call.
		if (this.getPrimaryItem() != null)
		{
			context.getHandlers().add(new ShapeHandler(this.getPrimaryItem(), this));
		}
		setupFrame(true, !this.isFirst, lastElement == null || this.isTrailing(lastElement));
		// The start form of the area is chosen when no node was collected or the last owner is
		// container content.
		Area area = createLayoutProperties(lastNode == null || lastNode instanceof ContainerContent);
		// Needs the layoutBox set by buildRunList.
		area.setExtent(layoutBox.getExtent());
		if (element instanceof Inline)
		{
			int sizeHint = 0;
			int metrics = 0;
			// For code 110, each value comes from the start side or box unless its code is 9,
			// otherwise from the end side or box, and defaults to 0; e.g. start side code 9 and
			// end side value 4 give sizeHint 4.
			if (borders.code == 110)
			{
				if (borders.startSide.getCode() != 9)
				{
					sizeHint = borders.startSide.getValue();
				}
				else if (borders.endSide.getCode() != 9)
				{
					sizeHint = borders.endSide.getValue();
				}
				if (borders.startBox.getCode() != 9)
				{
					metrics = borders.startBox.getValue();
				}
				else if (borders.endBox.getCode() != 9)
				{
					metrics = borders.endBox.getValue();
				}
			}
			area.setSizeHint(sizeHint);
			area.setMetrics(metrics);
		}
		// An AreaContainer starts at the baseline; an InlineBlockContainer with padding starts
		// after the before padding plus the frame start side.
		if(area instanceof AreaContainer)
		{
			area.setStartPos(layoutBox.getBaseline());

		}
		else
		{
			if(area instanceof InlineBlockContainer && padding != null)
			{
				area.setStartPos(padding.measureBefore(false, this) + padding.measureBefore(false) + (frame2 != null ? frame2.startSide.measure(this) : 0));

			}
		}
		attachArea(area);
		// Second pass over the collected nodes; flag 128 marks only the last owner, and only when
		// the context is pending.
		ContentWriter childWriter = new ContentWriter<>(new ListEnumerator<>(items));
		LayoutNode previousChild = null;
		LayoutNode child;
		while ((child = childWriter.nextNode()) != null)
		{
			this.getLayoutNode().setFlag(128, context.isPending() && child == lastNode);
			child.layout(childWriter, this.getLayoutNode());
			this.getLayoutNode().setState(this.getLayoutNode().getState());
			this.getLayoutNode().setFlag(256, true);
			previousChild = child;
		}
		// The run reaches the end when the node is pending and the last child laid out is the last
		// child seen by buildRunList.
		boolean atEnd = this.getLayoutNode().isPending() && previousChild == this.lastItem;
		// When the end edge has width, breaks go to the frame and the caller gets a fresh state;
		// otherwise the node's state is passed up.
		if(canFlowLast(atEnd))
		{

			applyBreaks(getFrame(), getLayoutNode().getState().copy(false), getLayoutNode().getBreakFlags());
			context.setResultState(new LayoutFlag(false));
		}
		else
		{
			context.setResultState(getLayoutNode().getState());
		}
		// The end background handler is added only when the caller carries a state.
		if (context.getState() != null && getSecondaryItem() != null)
		{

			context.getState().add(new ShapeHandler(this.getSecondaryItem(), this));
		}
		// With no element the end flag is false; otherwise it is true for a last element that is
		// not trailing.
		if(lastElement == null)
		{
			onResolve(this.isFirst, false);
		}
		else
		{
			onResolve(this.isFirst, !isTrailing(lastElement));
		}
		renderer.applyFrame(getFrame());
		// setupFrame runs again with the same arguments as before layout, closing the frame that
		// was opened earlier.
		setupFrame(false, !isFirst, lastElement == null || isTrailing(lastElement));
		context.setFlag(128, atEnd);
		// After the first call, later calls are treated as continuation runs unless a line break
		// clears the flag.
		this.isFirst = true;
		markLast(lastElement);
	}

	@Override
	public void applyFrame(AnnotationBase f)
	{

		AnnotationBase frame = getFrame();
		// When the node is dirty, breaks are applied before f is added, so f lands after them in
		// the frame.
		if (getLayoutNode().isDirty())
		{
			applyBreaks(frame, getLayoutNode().getHandlers().copy(false), getLayoutNode().getBreakFlags());
		}
		frame.add(f);

	}

	@Override
	public GenericList<LayoutItem> buildRunListAt(GenericList<LayoutItem> items, int start, int end)
	{
		// Wraps the parent's slice between this node's leading and trailing padding boxes.
		GenericList list = new GenericList<>();
		addLeadingItem(list);
		list.addRange(super.buildRunListAt(items, start, end));
		addTrailingItem(list);
		return list;
	}

	protected void addLeadingItem(GenericList<LayoutItem> items)
	{
		// Element groups are skipped, and no box is inserted when the total is zero; e.g. start
		// padding 2 and 1 plus frame side 1 insert a box of width 4 at index 0.
		if (items instanceof ElementGroup)
		{
			return;
		}
		int total = 0;
		if (padding != null)
		{
			total += padding.measureStart(false) + padding.measureStart(false, this);
		}
		if (frame2 != null)
		{
			total += frame2.startSide.measure(this);
		}
		if (total > 0)
		{
			items.insertItem(0, new ElementBox(total, layoutBox, createLineContext(), true));
		}
	}

	protected void addTrailingItem(GenericList<LayoutItem> items)
	{
		if (items instanceof ElementGroup)
		{
			return;
		}
		int total = 0;
		if (padding != null)
		{
			total += padding.measureEnd(false) + padding.measureEnd(false, this);
		}
		if (frame2 != null)
		{
			total += this.frame2.endSide.measure(this);
		}
		if (total > 0)
		{
			boolean trailing = false;
			// The last three items are checked before the box is appended: an event with code 0,
			// then a break with code 0, then an event.
			if (items.size() >= 3)
			{
				ElementNode e1 = items.get_Item(items.size() - 3).getElement();
				ElementNode e2 = items.get_Item(items.size() - 2).getElement();
				ElementNode e3 = items.get_Item(items.size() - 1).getElement();
				if (e1 instanceof LayoutEvent && ((LayoutEvent)e1).getCode() == 0 && e2 instanceof BreakItem && ((BreakItem)e2).getCode() == 0 && e3 instanceof LayoutEvent)
				{
					trailing = true;
				}
			}
			items.addItem(new ElementBox(total, layoutBox, createLineContext(), true));
			if (element instanceof Inline && TypeConverter.cast(element, Inline.class).getBeforeEdge() != null && TypeConverter.cast(element, Inline.class).getBeforeEdge().getCode() == 95 && trailing)
			{
				items.addItem(new LayoutEvent(0, 3 * FloatBox.lineSpacing, 0, createLineContext(), false));
				items.addItem(new BreakItem(0, 0, false, createLineContext(), true));
				items.addItem(new LayoutEvent(0, -3 * FloatBox.lineSpacing, 0, createLineContext(), false));
			}
		}
	}

	protected Element2 createLineContext()
	{
		// A new visitor is made on each call, with null as its second argument.
		return new ElementVisitor(this,null);
	}
}
