/*
 * Walks one table cell's laid-out items in steps, so a row can be split across page-sized lengths.
 * A step ends at a break item or at a spacer that follows content. The probe step is loaded one
 * step ahead of current: skipUntil and nextStep copy probe into current and reload probe from the
 * shared navigator, while snapshot keeps the step last left. tryStep accepts current by storing
 * its row offset in activeMark, and nextStep, getMetrics, collectFloats and getSpan act
 * differently depending on whether that mark still matches current. widen and adjustTrailing swap
 * the end extent added to step lengths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderList;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.box.BoxEdges;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Breaks;
import com.belvovio.signature.internal.c.a.pd.internal.flow.FloatItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LengthMode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarker;
import com.belvovio.signature.internal.c.a.pd.internal.sizes.SizeRange;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeChecks;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class RowCellCursor
{
	/**
	 * One candidate range of items, startIndex to endIndex. rowIndex is a running sum of item
	 * sizes that starts at the measured value, and length frames that sum with the cell's start
	 * offset and end extent.
	 */
	private static class Step
	{
		public int startIndex;
		public int endIndex;
		/**
		 * Size of the spacers read in this step before its first content item.
		 */
		public int leadingSpan;
		public int rowIndex;
		public int length;
		/**
		 * Size and priority of the break item that ended the step, or zero when no break item
		 * ended it.
		 */
		public int baseWidth;
		public int baseOffset;
		/**
		 * Kind of the ending break when it carries a penalty; 9 means there was no such break, and
		 * only then can skipUntil keep advancing.
		 */
		public int penalty;
		/**
		 * Floats collected from float content boxes in the step; the list is created when the
		 * first one is met.
		 */
		public GenericList<FloatItem> floats;

		public Step(int rowIndex)
		{
			this.rowIndex = rowIndex;
			// -1 means no item is covered yet; loadNextStep sets it to the last item it read.
			this.endIndex = -1;
		}

		public Step(Step copy)
		{
			copyFrom(copy);
		}

		public void copyFrom(Step copy)
		{
			startIndex = copy.startIndex;
			endIndex = copy.endIndex;
			rowIndex = copy.rowIndex;
			length = copy.length;
			baseWidth = copy.baseWidth;
			baseOffset = copy.baseOffset;
			// Floats are appended to any list this step already holds, and a source without floats
			// leaves the list untouched.
			if (copy.floats != null)
			{
				if (floats == null)
				{
					floats = new GenericList<FloatItem>();
				}
				floats.addRange(copy.floats);
			}
			leadingSpan = copy.leadingSpan;
			penalty = copy.penalty;
		}

		@Override
		public String toString()
		{
			return StringHelper.concat(new String[]{"Step: start=", IntParser.format(startIndex), " end=", IntParser.format(endIndex), " length=", IntParser.format(length)});
		}
	}

	/**
	 * Break item whose size is raised to a requested amount, while the width field keeps the
	 * wrapped item's own size for itemWidth.
	 */
	private static class SizedItem extends BreakItem
	{
		public int width;

		public SizedItem(BreakItem item, int width)
		{
			super(width, item.getPriority(), item.isFlexible(), item.getKind(), item.getContent(), item.isFloatBreak());
			this.width = item.getSize();
		}

		/**
		 * Filler of the given size whose width is 0.
		 */
		public SizedItem(int size)
		{
			super(size, 0, false, null, true);
			this.width = 0;
		}
	}

	/**
	 * Filler appended by adjustCells to reach a minimum size; itemWidth counts it as 0.
	 */
	private static class SpacerMarker extends BreakMarker
	{
		public SpacerMarker(int size)
		{
			super(size, null, true);
		}
	}

	/**
	 * The cell's own item list after adjustCells has changed it; the navigator and every step
	 * index refer to it.
	 */
	private GenericList<RenderItem> items;
	/**
	 * Shared read position, advanced only by loadNextStep.
	 */
	private RenderList<RenderItem> cursor;
	private TableCell cell;
	private int lastColumn;
	/**
	 * Length still to come: at first the summed item lengths, then recomputed by tryStep.
	 */
	private int slack;
	private int totalLength;
	/**
	 * Row offset of the step accepted by tryStep, -1 before any; isCurrent compares it with
	 * current.rowIndex.
	 */
	private int activeMark;
	private int topOffset;
	private int bottomOffset;
	private int beforeOffset;
	private int afterOffset;
	private int startOffset;
	private int currentY;
	/**
	 * Leading and trailing amounts around each step; endExtent is part of every step length and is
	 * swapped by widen and adjustTrailing.
	 */
	private int extent;
	private int endExtent;
	/**
	 * Set by adjustTrailing at the cell's last column and passed to every later PartMetrics.
	 */
	private boolean continued;
	/**
	 * Number of widen calls, used as the page index for getEndInset.
	 */
	private int pageCount = 0;
	private Step snapshot;
	private Step current;
	private Step probe;
	/**
	 * NORMAL until getMetrics reaches the last item, then the cell's own mode.
	 */
	private LengthMode lengthMode;

	public RowCellCursor(TableCell cell, TableRow row, int column, int measured, BlockLayout layout)
	{
		this.cell = cell;

		BoxEdges padding = cell.getStyle().getBoxEdges();
		CellBoxLayout bw = cell.getBoxLayout();

		// Border, padding
		this.topOffset = padding.getBorder(false, bw);
		this.bottomOffset = padding.getBorder(true, bw);
		this.beforeOffset = padding.getPadding(false, bw);
		this.afterOffset = padding.getPadding(true, bw);
		this.startOffset = topOffset + cell.getStartInset(0, 0);
		this.currentY = bottomOffset + cell.getStartInset(0, 2);
		this.extent = beforeOffset + cell.getBeforeInset(0);
		this.endExtent = afterOffset + cell.getEndInset(0, 2);

		// Adjust cell items
		items = cell.getItems();
		// Items are padded before the navigator and total length are built, so both see the added
		// items.
		adjustCells(cell.getStyle().getHeightSpec().resolve(layout), row.getSize());

		cursor = new ListNavigator<RenderItem>(items);
		activeMark = -1;
		totalLength = measured + Breaks.sumLengths(items);
		// Index of the last spanned column, e.g. column 2 with span 3 gives 4.
		lastColumn = column + cell.getStyle().getCellSpan() - 1;
		lengthMode = LengthMode.NORMAL;
		slack = totalLength - measured;

		// Probe starts its running offset at measured, and snapshot copies this empty step so
		// getMetrics has a base before any nextStep.
		probe = new Step(measured);
		snapshot = new Step(probe);

		// Find first step
		loadNextStep();
		// The first step becomes current, and when items remain, probe is loaded again so it sits
		// one step ahead.
		current = new Step(probe);

		if (probe.endIndex < items.size() - 1)
		{
			// Find next step
			loadNextStep();
		}
	}

	/**
	 * Size of an item without padding: a SizedItem reports its wrapped item's size, a SpacerMarker
	 * reports 0, and any other item reports its own size.
	 */
	public static int itemWidth(LayoutItem item)
	{
		if (TypeChecks.isInstance(item, SizedItem.class))
		{
			return ((SizedItem) item).width;
		}
		if (TypeChecks.isInstance(item, SpacerMarker.class))
		{
			return 0;
		}
		return item.getSize();
	}

	private void adjustCells(SizeRange width, SizeRange outer)
	{
		// delta is the larger preferred height, and items are walked only while the accumulated
		// length stays below it.
		int delta = MathHelper.max(width.getValue(), outer.getValue());
		if (delta > 0)
		{
			RenderList<RenderItem> iter = new ListNavigator<RenderItem>(items);
			int length = 0;
			boolean replace = false;
			while ((iter.hasNext()) && (length < delta))
			{
				LayoutItem next = (LayoutItem) iter.next();

				if (next.isStretchable())
				{
					replace = true;
					length += next.getSize();
				}
				else if (next.isSpacer())
				{
					if (replace)
					{
						// index()-1 is the spacer just read, so a filler for the rest goes before
						// it; e.g. delta 50 after stretchables of 30 inserts a filler of 20.
						items.insertItem(iter.index() - 1, new SizedItem(delta - length));
					}

					replace = false;
					length += next.getSize();
				}
				else
				{
					replace = false;

					// A plain item too small to reach delta is swapped for a SizedItem of size
					// delta-length; length is not advanced in this branch.
					if ((length + next.getSize() < delta))
					{
						iter.set(new SizedItem((BreakItem) next, delta - length));
					}
				}
			}
		}

		// Pad to the minimum size
		int magnitude = MathHelper.max(delta, MathHelper.max(width.getMinimum(), outer.getMinimum()));
		// If the cell is smaller than delta and both minimums, a spacer covers the gap, e.g.
		// magnitude 40 with cell size 30 appends 10.
		if (cell.getSize() < magnitude)
		{
			items.addItem(new SpacerMarker(magnitude - cell.getSize()));
		}
	}

	public TableCell getCell()
	{
		return cell;
	}

	public boolean isLastColumn(int index)
	{
		return (index == lastColumn);
	}

	public int getStartPosition()
	{
		// An accepted step that reaches the last item starts at 0.
		if ((isCurrent()) && (current.endIndex == items.size() - 1))
		{
			return 0;
		}

		return currentY + slack + extent;
	}

	/**
	 * Clears the probe's break data, then reads items until a break item, or a spacer after
	 * content, ends the step; rowIndex keeps accumulating across calls.
	 */
	private void loadNextStep()
	{
		probe.baseWidth = 0;
		probe.baseOffset = 0;
		probe.leadingSpan = 0;
		probe.penalty = 9;

		if (probe.floats != null)
		{
			probe.floats.clear();
		}

		boolean next = false;
		boolean lastSpacer = false;
		boolean found = false;

		while ((!next) && (cursor.hasNext()))
		{
			LayoutItem item = (LayoutItem) cursor.next();
			if (item.isBreakItem())
			{
				lastSpacer = false;
				// High-priority breaks of other kinds do not end a step; they are consumed and
				// skipped.
				if (item.getPriority() >= LayoutItem.BREAK_PRIORITY)
				{
					if (((BreakItem) item).getKind() != 104)
					{
						continue;
					}
				}

				next = true;
				probe.baseWidth = ((BreakItem) item).getSize();
				probe.baseOffset = ((BreakItem) item).getPriority();

				if (((BreakItem) item).hasPenalty())
				{
					probe.penalty = ((BreakItem) item).getKind();
				}
			}
			else if (item.isSpacer())
			{
				// lastSpacer is true after content, so a spacer there ends the step; that spacer
				// is consumed but its size is not added.
				if (lastSpacer)
				{
					next = true;
				}
				else
				{
					probe.rowIndex += item.getSize();

					if (!found)
					{
						probe.leadingSpan += item.getSize();
					}
				}

				lastSpacer = false;
			}
			else
			{
				if (TypeChecks.isInstance(item, ContentBox.class))
				{
					if (((ContentBox) item).isFloat())
					{
						if (probe.floats == null)
						{
							probe.floats = new GenericList<FloatItem>();
						}

						probe.floats.addRange(((ContentBox) item).getFloats());
					}
				}

				lastSpacer = true;
				found = true;
				probe.rowIndex += item.getSize();
			}
		}

		probe.endIndex = cursor.index() - 1;
		probe.length = startOffset + probe.rowIndex + probe.baseWidth + endExtent;
	}

	public int getEndLength()
	{
		return current.length;
	}

	public int getTotalLength()
	{
		return startOffset + totalLength + beforeOffset + cell.getBeforeInset(1);
	}

	private void skipUntil(int constraint)
	{
		if (current.endIndex < items.size() - 1)
		{
			// Current follows the probe while the probe fits and current did not end on a
			// penalized break; the leading span of the first step is kept.
			while ((probe.length <= constraint) && (current.penalty == 9))
			{
				int spread = current.leadingSpan;
				current.copyFrom(probe);
				current.leadingSpan = spread;

				if (probe.endIndex < items.size() - 1)
				{
					loadNextStep();
				}
				else
				{
					break;
				}
			}
		}
	}

	public void advance(int constraint)
	{
		skipUntil(constraint);
	}

	public void skipTo(int constraint)
	{
		skipUntil(constraint);
	}

	/**
	 * Advances the cursor to the next step.
	 * 
	 * @return the new length, or -1 after the last step
	 */
	public int nextStep()
	{
		// Only an accepted step can be left; otherwise current.length is returned unchanged.
		if (isCurrent())
		{
			// Store last position
			snapshot.copyFrom(current);

			if (current.endIndex >= items.size() - 1)
			{
				// Last
				current.startIndex = items.size();
				return -1;
			}
			else
			{
				// Move
				current.copyFrom(probe);

				// Move probe metrics
				current.startIndex = snapshot.endIndex + 1;
				probe.startIndex = current.startIndex;

				// Load new metrics
				if (probe.endIndex < items.size() - 1)
				{
					loadNextStep();
				}
			}
		}

		return current.length;
	}

	/**
	 * True while activeMark equals current's row offset, that is after tryStep accepted it and
	 * until current moves to a step with another offset.
	 */
	private boolean isCurrent()
	{
		return (activeMark == current.rowIndex);
	}

	/**
	 * Accepts current when its length fits the margin, recomputes slack from the length left after
	 * it minus the probe's leading span, and returns its penalty; 9 also means not accepted.
	 */
	public int tryStep(int margin)
	{
		if (current.length <= margin)
		{
			activeMark = current.rowIndex;
			this.slack = totalLength - activeMark - probe.leadingSpan;
			return current.penalty;
		}
		else
		{
			return 9;
		}
	}

	/**
	 * Moves to the next page's trailing inset in both current and probe, e.g. length 100 with end
	 * extent 5 becoming 8 gives 103.
	 */
	public void widen()
	{
		pageCount++;

		current.length -= endExtent;
		probe.length -= endExtent;

		endExtent = afterOffset + cell.getEndInset(pageCount, 2);

		current.length += endExtent;
		probe.length += endExtent;
	}

	/**
	 * At the last column, only current's trailing extent is changed; elsewhere currentY takes the
	 * next page's start inset.
	 */
	public void adjustTrailing(int diff)
	{
		if (isLastColumn(diff))
		{
			current.length -= endExtent;
			endExtent = beforeOffset + cell.getBeforeInset(1);
			current.length += endExtent;

			continued = true;
		}
		else
		{
			currentY = bottomOffset + cell.getStartInset(pageCount + 1, 2);
		}
	}

	public boolean isAtEnd(int offset)
	{
		return (current.length <= offset && current.endIndex == items.size() - 1);
	}

	public PartMetrics getMetrics()
	{
		if (current.endIndex + 1 == items.size())
		{
			lengthMode = cell.getLengthMode();
		}

		int baseY;

		// The first step sits below the start inset and the top border; later steps start at
		// currentY.
		if (current.startIndex == 0)
		{
			baseY = cell.getStartInset(0, 1) + topOffset;
		}
		else
		{
			baseY = currentY;
		}

		// Offset of current's content from the last step left, not counting its leading spacers.
		int lineOffset = current.rowIndex - current.leadingSpan - snapshot.rowIndex;

		if ((isCurrent()) && (current.startIndex != items.size()))
		{
			return new PartMetrics(cell, current.startIndex, current.endIndex, continued, current.leadingSpan, lineOffset, current.baseWidth, startOffset, baseY, extent, endExtent);
		}
		else
		{
			// When current is not accepted or the cursor is past the end, the part runs to the
			// snapshot's end with no leading or line offset.
			return new PartMetrics(cell, current.startIndex, snapshot.endIndex, continued, 0, 0, snapshot.baseWidth, startOffset, baseY, extent, endExtent);
		}
	}

	/**
	 * Moves the floats of an accepted step into result and clears them, so a second call before
	 * the step changes adds nothing.
	 */
	public void collectFloats(GenericList<FloatItem> result)
	{
		if (isCurrent())
		{
			if (current.floats != null)
			{
				result.addRange(current.floats);
				current.floats.clear();
			}
		}
	}

	public LengthMode getLengthMode()
	{
		return lengthMode;
	}

	/**
	 * Priority of the break that ends the accepted step, or the snapshot's when no step is
	 * accepted.
	 */
	public int getSpan()
	{
		if (isCurrent())
		{
			return current.baseOffset;
		}
		else
		{
			return snapshot.baseOffset;
		}
	}

	@Override
	public String toString()
	{
		return StringHelper.concat(new String[]{"Cell ", IntParser.format(cell.getRowIndex()+1), ".", IntParser.format(cell.getColumnIndex()+1)});
	}
}
