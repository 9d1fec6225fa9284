/*
 * Lays out the content of a shape's text box, or of a chain of linked boxes, and reports its
 * measured size. The constructor maps each TextBoxProperties of the shape to its ShapeLayoutItem.
 * getFormat sets the story's entry values, measures content width and height into contentWidth and
 * textHeight, and returns a five-element state array. createBorder needs that state plus a packed
 * size; it resizes and shades the container, realigns content when the width changed under wrap
 * mode 2, and mirrors vertical positions for right-to-left. The spacing and line-width accessors
 * read and write contentWidth and textHeight.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;

final class TextBoxLayout implements ObjectFormat
{
	private static float maxLayoutUnits;
	private static float minLayoutUnit;
	/**
	 * Set by applyStyle and installed on the story only while getFormat measures.
	 */
	private LayoutOptions context = new LayoutOptions();
	private float textHeight;
	private float contentWidth;
	private boolean wrapText;
	private HashMap<TextBoxProperties, ShapeLayoutItem> nodeMap = new HashMap<TextBoxProperties, ShapeLayoutItem>();
	/**
	 * True when the item has a previous or next sibling; isHidden returns it.
	 */
	private boolean hasLinkedNodes;
	/**
	 * Set by measureWidth, then read and cleared by measureExtent, which reports zero height when
	 * it was set.
	 */
	private boolean isOverflowing;

	static
	{
		// Both values are unit counts divided by 1000, giving about 1073741.8 and 0.001.
		int maxUnits = 1073741823;
		maxLayoutUnits = (float)maxUnits / 1000f;
		int one = 1;

		minLayoutUnit = (float)one / 1000f;
	}
	
	public TextBoxLayout(ShapeLayoutItem layoutItem)
	{
		if ((layoutItem.getNode().getParentNode() != null))
		{
			layoutItem.getNode().getParentNode().getNodeType();
		}

		// Only nodes collected here are accepted by getFormat and isApplicable.
		ShapeLayoutItem.collectNodes(layoutItem, this.nodeMap);
		this.hasLinkedNodes = ((layoutItem.getNextSibling() != null) || (layoutItem.getPreviousSibling() != null));
	}
	
	@Override
	public final void applyStyle(LayoutOptions context)
	{
		this.context = context;
	}
	
	@Override
	public final boolean isHidden()
	{
		return hasLinkedNodes;
	}
	
	@Override
	public final void setSpacing(float spacing)
	{
		this.contentWidth = spacing;
	}
	
	@Override
	public final void setHidden(boolean value)
	{
		this.wrapText = value;
	}
	
	@Override
	public final float getSpacing()
	{
		return this.contentWidth;
	}
	
	@Override
	public final void setLineWidth(float height)
	{
		this.textHeight = height;
	}
	
	@Override
	public final float getLineWidth()
	{
		return this.textHeight;
	}
	
	@Override
	public final Object getFormat(TextBoxProperties props)
	{
		try
		{
			ShapeLayoutItem layoutItem;
			// Properties from another shape yield null.
			if ((layoutItem = ObjectUtil.lookup(this.nodeMap, props)) == null)
				return null;
			BoxNode box = (BoxNode)layoutItem.getAncestor(19);
			StoryRange story = layoutItem.getStory(false);
			ShapeLayoutItem firstSibling = layoutItem.getFirstSibling();
			// An item without its own story uses its first sibling's. If that story is empty, the
			// state is returned with no measuring.
			if ((story == null) && (story = firstSibling.getStory(false)).isEmpty())
			{
				return packState(props, layoutItem, story, layoutItem.getWrapFrame(), box);
			}

			// The story's options are swapped for the styled context and restored after measuring;
			// an exception in between leaves the context installed.
			LayoutOptions options = story.getOptions();
			story.setOptions(this.context);
			boolean merged;
			long[] entryValues;
			// Linked boxes take entry values from every node of the chain and turn wrapping off,
			// so measureContentWidth leaves contentWidth unchanged.
			if (merged = (firstSibling.getNextSibling() != null))
			{
				// linked text boxes: entry values come from the whole chain
				TextBoxProperties[] nodes;
				entryValues = MergeUtil.computeEntryValues(nodes = collectNodes(firstSibling));
				wrapText = false;
			}
			else
			{
				float width;
				// A single box packs its width together with maxLayoutUnits.
				long bits = BitConverter2.packFloats(width = measureWidth(box, props), maxLayoutUnits);
				entryValues = new long[] { bits };
			}

			story.setEntryValues(entryValues);
			measureContentWidth(layoutItem.getWrapFrame());
			measureExtent(layoutItem.getWrapFrame());
			story.setOptions(options);

			return packState(props, layoutItem, story, layoutItem.getWrapFrame(), box);
		}
		catch (Exception exception)
		{
			throw new RuntimeException(exception);
		}
	}
	
	@Override
	public final EmptyRenderResult createBorder(Object state, long size, float padding, Shading shading, boolean rtl) throws Exception
	{
		validateLayoutData(state);

		ShadingContainer container;
		(container = getBoxFromState(state)).setShading(shading);

		TextBoxProperties props = getNodeFromState(state);
		int currentWidth = container.getWidth();
		// Wrap handling applies only when the new width, the float held in the low 32 bits of
		// size, differs from the container width and the wrap mode is 2.
		boolean wrapFlag = currentWidth != ObjectUtil.toUnits(Float.intBitsToFloat((int)size)) && (props.getTextBoxWrapMode_ITextBox() == 2);
		float savedWidth = this.contentWidth;
		float savedHeight = this.textHeight;

		container.setWidth(ObjectUtil.toUnits(Float.intBitsToFloat((int)size)));
		// Height comes from the high half of size; width, height and padding all pass through
		// ObjectUtil.toUnits.
		container.setHeight(ObjectUtil.toUnits(BitConverter2.unpackHigh(size)));
		container.setPadding(ObjectUtil.toUnits(padding));

		if (wrapFlag)
		{
			adjustAlignment(container);
		}

		if (rtl)
		{
			reverseContent(container);
		}

		EmptyRenderResult result;

		return result = (EmptyRenderResult)container.resolveTarget();
	}

	/**
	 * Paragraph nodes (flag 32) whose alignment differs from 2 when bidi, or 0 otherwise, are
	 * relaid out at the container width and realigned. Boxes (flag 8) whose paragraph format
	 * alignment differs get an aligned layout. A last child first sets the owner's indents to the
	 * left indent and the unused width.
	 */
	private static void adjustAlignment(ShadingContainer container) throws Exception
	{
		for (LayoutElement element = container.getFirstElement(); element != null; element = element.getNextElement())
		{
			if (element.getFlags() == 32)
			{
				ParagraphNode paragraphNode;
				int expected = (paragraphNode = (ParagraphNode)element).isBidi() ? 2 : 0;
				if (FieldLayoutHelper.resolveAlignment(paragraphNode) != expected)
				{
					LineLayoutHelper.relayout(paragraphNode, container.getWidth());
					FieldLayoutHelper.alignField(paragraphNode);
				}
			}
			else if (element.getFlags() == 8)
			{
				LayoutBox layoutBox;
				if ((layoutBox = (LayoutBox)element).isLastChild2())
				{
					int leftMargin = container.getLeftIndent();
					int gap = container.getWidth() - container.getUsedWidth();
					((BorderOwner)((ParagraphFormat)layoutBox.getParent()).getParent()).setIndents(leftMargin, gap);
				}

				int alignment = layoutBox.isBidi() ? 2 : 0;

				if (((ParagraphFormat)layoutBox.getParent()).getFormat().getAlignment() != alignment)
				{
					layoutBox.setAlignedLayout(MergeUtil.createAlignedLayout(layoutBox));
				}
			}
		}
	}

	/**
	 * Swaps vertical positions from both ends inward. For A,B,C,D it swaps A with D, then B with
	 * C, and stops when the ends meet. With A,B,C the middle element keeps its place, and one
	 * element or none leaves nothing to swap.
	 */
	private static void reverseContent(ShadingContainer container) throws Exception
	{
		LayoutElement element = container.getFirstElement();
		LayoutElement rightOfCenter = container.getLastElement();

		for ( ; element != rightOfCenter; element = element.getNextElement())
		{
			int position = element.getVerticalPosition();
			element.setVerticalPosition(rightOfCenter.getVerticalPosition());
			rightOfCenter.setVerticalPosition(position);
			if (element == (rightOfCenter = rightOfCenter.getPreviousElement())) break;
		}
	}
	
	@Override
	public final boolean isApplicable(TextBoxProperties props)
	{
		return nodeMap.containsKey(props);
	}

	/**
	 * Returns the nodes in chain order, from the given item through each next sibling.
	 */
	private static TextBoxProperties[] collectNodes(ShapeLayoutItem layoutItem)
	{
		ArrayList list = new ArrayList();

		while (layoutItem != null)
		{
			ListUtil.add(list, layoutItem.getNode());
			layoutItem = layoutItem.getNextSibling();
		}

		TextBoxProperties[] nodes = new TextBoxProperties[list.size()];

		for (int i = 0; i < list.size(); i++)
			nodes[i] = (TextBoxProperties)list.get(i);

		return nodes;
	}
	
	/**
	 * Without wrapping, the last content width is reused. Otherwise it is the available width
	 * minus the horizontal margins; e.g. 50.0 minus 60 gives -10, which becomes 0.001 and marks
	 * overflow.
	 */
	private float measureWidth(BoxNode box, TextBoxProperties props) throws Exception
	{
		float f;
		if (wrapText == false)
		{
			return contentWidth;
		}

		f = measureNodeWidth(box, props.hasVerticalTextFlow_ITextBox());
		boolean overflow;
		f -= props.getHorizontalMargins_ITextBox();
		isOverflowing = overflow = (f <= 0f);
		f = isOverflowing ? minLayoutUnit : f;

		return f;
	}

	/**
	 * Vertical text flow takes the cell's border width minus its left and right margins. Otherwise
	 * the box itself supplies the width, or its ancestor for a kind-16 line with a visible border.
	 * Units are divided by 1000, so 72000 gives 72.0.
	 */
	private static float measureNodeWidth(BoxNode box, boolean rotated) throws Exception
	{
		int units;

		if (rotated)
		{
			StoryNode story;
			if ((story = (StoryNode)box.getParent().getAncestorByType(2)).getStoryType() != 1)
			{
				StoryContainer storyContainer = (StoryContainer)box.getAncestor(1);
				story = (CellFormat)storyContainer.getParent();
			}
			CellFormat cell;
			BorderOptions borders;
			units = (borders = (BorderOptions)(cell = (CellFormat)story).getProperties()).getWidth() - borders.getLeftMargin() - borders.getRightMargin();
		}
		else if (isPlainNode(box))
		{
			units = getNodeWidth(box);
		}
		else
		{
			BoxNode ancestor;
			units = getNodeWidth(ancestor = (BoxNode)box.getAncestor(3));
		}

		float f;
		f = units / 1000f;

		return f;
	}

	private static int getNodeWidth(BoxNode box) throws Exception
	{
		int result;
		// Kind 2 boxes use the content width of their parent cell.
		if (box.getKind() == 2)
		{
			CellFormat cell;
			result = ((BorderOptions)((cell = (CellFormat)((Container3)box).getParent())).getProperties()).getContentWidth();
		}
		else
		{
			result = box.getWidth();
		}

		return result;
	}

	private static boolean isPlainNode(BoxNode box)
	{
		// Any kind other than 16, or a line whose owning border is not visible, counts as plain.
		if (box.getKind() != 16)
		{
			return true;
		}

		LayoutLine line;
		BorderedPart part;
		ParagraphFormat format;
		BorderOwner owner;
		if (!(owner = (BorderOwner)(format = (ParagraphFormat)(part = (BorderedPart)(line = (LayoutLine)box).getParent()).getParent()).getParent())
					.getBorder().isVisible())
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Takes the widest used extent among the elements, capped at the container width; the loop
	 * stops once the cap is reached, since a larger value could not change the result.
	 */
	private void measureContentWidth(ShadingContainer container) throws Exception
	{
		if (wrapText == false)
		{
			return;
		}

		int min;
		int currentWidth = container.getWidth();
		int best = Integer.MIN_VALUE;

		for (LayoutElement element = container.getFirstElement(); (element != null) && (best < currentWidth); element = element.getNextElement())
		{
			switch (element.getFlags())
			{
				case 8:
					LayoutBox layoutBox;
					int boxWidth = (layoutBox = (LayoutBox)element).getWidth();

					// Nested boxes use their width minus the first part's right edge plus the
					// border line width; other boxes subtract the first line's offset.
					if (element.getContainer().isNested())
					{
						ParagraphFormat format;
						BorderedPart outerPart;
						BorderedPart firstPart = (BorderedPart)(outerPart = (BorderedPart)(format = (ParagraphFormat)layoutBox.getParent())
							.getOuterPart()).getFirstPart();

						int extent;
						extent = (boxWidth) - ((ParagraphProps)((BorderedPart)firstPart).getProperties()).getRightEdge();

						extent += ((BorderOwner)(format = (ParagraphFormat)layoutBox.getParent()).getParent()).getBorder().getLineWidth();

						min = Math.max(best, extent);
					}
					else
					{
						min = Math.max(best, boxWidth - ((LayoutLine)layoutBox.getFirstElement()).getOffset());
					}

					best = min;
					break;

				case 32:
					ParagraphNode paragraphNode;
					// A paragraph whose last run is not a space symbol counts as filling the whole
					// width.
					if (!FieldUtil.isSpaceSymbol((paragraphNode = (ParagraphNode)element).getLastRun(true, true).getSymbol()))
					{
						best = Math.max(best, currentWidth);
						break;
					}

					int offset = paragraphNode.getOffset();
					int right;
					right = offset;
					right += ParagraphNode.getContentWidth(paragraphNode);
					// A negative offset is added back; e.g. offset -200 with content width 3000
					// gives 3000, and then any positive trailing space is added.
					right  -=  Math.min(0, paragraphNode.getOffset());

					container.getLeftIndent();
					right += Math.max(0, ((LineContainer)paragraphNode.getParent()).getTrailingSpace());

					best = Math.max(best, right);
					break;

				default:
					throw new IllegalStateException("Unexpected content part type in a text box.");
			}
		}

		min = Math.min(best, currentWidth);

		float f;
		f = (float)min / 1000f;
		contentWidth = f;
	}

	/**
	 * Height spans from the highest top to the lowest bottom. E.g. positions 0 and 5000 with
	 * heights 2000 and 1000 give 6000 units, so 6.0; an overflowing width forces 0.
	 */
	private void measureExtent(ShadingContainer container) throws Exception
	{
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;

        for (LayoutElement element = container.getFirstElement(); element != null; element = element.getNextElement())
		{
			top = Math.min(top, element.getVerticalPosition());
			bottom = Math.max(bottom, element.getVerticalPosition() + element.getHeight());
		}

		int span;
		float f;
		f = (float)(span = bottom - top) / 1000f;
		if (isOverflowing)
		{
			this.isOverflowing = false;
			f = 0f;
		}

		this.textHeight = Math.abs(f);
	}

	// state is { properties, layout item, story, container, box node }
	private static void validateLayoutData(Object state)
	{
		Object[] items;
		if (!(state instanceof Object[]) || (items = (Object[])state).length != 5 ||
			!(items[0] instanceof TextBoxProperties) ||
			!(items[1] instanceof ShapeLayoutItem) ||
			!(items[2] instanceof StoryRange) ||
			!(items[3] instanceof ShadingContainer) ||
			!(items[4] instanceof BoxNode))
		{
			// Thrown unless state is exactly the array packState builds.
			throw new IllegalArgumentException("Invalid object\r\nParameter name: opaque");
		}
	}

	private static Object packState(TextBoxProperties props, ShapeLayoutItem layoutItem, StoryRange story, ShadingContainer box, BoxNode boxNode)
	{
		layoutItem.getOrCreateWrapFrame(false);
		layoutItem.getFirstSibling().getStory(false);

		// The order must match validateLayoutData and the two getters below.
		return new Object[] { props, layoutItem, story, box, boxNode, };
	}
	
	private static TextBoxProperties getNodeFromState(Object state) { return (TextBoxProperties)((Object[])state)[0]; }
	private static ShadingContainer getBoxFromState(Object state) { return (ShadingContainer)((Object[])state)[3]; }
}
