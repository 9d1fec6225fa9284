/*
 * Lays out one line-level flow by turning run entries into segments stored in the owner's line
 * buffer. Each segment's margins and note width are derived from the line states of the elements
 * it covers. layoutRun chooses the before and after spacing for an entry, steps through the
 * buffer's samples so that each sample receives as many segments as its key, and calls
 * buildSegment. resetLineIndex makes the next pass restart at the first sample. checkBreak may set
 * the owner's keepTogether flag and throw LayoutException, and computeLineHeight merges run
 * entries and detaches competing ones.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.layout.Cursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.FlowLayoutBase;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutException;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBreaker;
import com.belvovio.signature.internal.c.a.s.internal.layout.MeasureResult;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.rendering7.ElementIterator;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class LineLayout5 extends FlowLayoutBase
{
	private final LineLayout3 owner;
	private final int width;
	/**
	 * Number of segments already given to the current buffer sample.
	 */
	private int lineIndex;
	/**
	 * Index of the current buffer sample; -1 means the next layoutRun restarts from sample 0.
	 */
	private int wordCount;
	private final int spaceWidth;
	private final int availableWidth;
	private final int leftMargin;
	private final int rightMargin;
	private final Cursor styleSet;

	public final int getAvailableWidth()
	{
		return this.availableWidth;
	}

	public final int getRightMargin()
	{
		return this.rightMargin;
	}

	public final Cursor getStyleSet()
	{
		return this.styleSet;
	}
	private final LineBreaker measurer;
	public LineLayout5(int width, int firstLine, int left, int spaceWidth, int paddingOffset, int availableWidth, int leftMargin, int rightMargin, boolean doNodePass,
					   int marginOffset, LineLayout3 owner, Cursor set)
	{
		super(firstLine, left, doNodePass, false, marginOffset);
		this.width = width;
		this.spaceWidth = spaceWidth;
		this.availableWidth = availableWidth;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.owner = owner;
		this.wordCount = -1;
		this.styleSet = set;
		this.measurer = new LineBreaker(this);
	}

	@Override
	public void addLength(int len, double off)
	{
		this.owner.lineBuffer.add(len, off);
	}
	public LayoutState2 height;
	/**
	 * Last level at which checkBreak threw, -1 before any throw; it is also passed to each
	 * formatted item in layoutAll.
	 */
	private int lastIndex = -1;

	@Override
	protected void checkBreak(int parentLevel, boolean firstBreak, int prevStart, int prevLevel)
	{
		// Nothing happens when the owner's last break code is 93, when this is not the first
		// break, when prevStart is non-negative, or when prevLevel already caused a throw.
		if (this.owner.lastBreakCode != 93)
		{
			if (firstBreak)
			{
				if (prevStart < 0)
				{
					if (prevLevel != this.lastIndex)
					{
						// The node scan runs only before any throw and only at level 0, walking
						// from parentLevel down to 0 until an element node holds something other
						// than a LineLayout2 or RunState, or a LineLayout2 of kind 93.
						if (this.lastIndex == -1 && prevLevel == 0)
						{
							for (int i = parentLevel; i >= 0; i-= 1)
							{
								ElementNode node = TypeHelper.castTo(this.nodes.get_Item(i), ElementNode.class);
								if (node != null)
								{
									LayoutElement element = node.getElement();
									LineLayout2 lineLayout = TypeHelper.castTo(element, LineLayout2.class);
									if ((lineLayout == null && !TypeHelper.isInstance(element, RunState.class)) ||
										(lineLayout != null && lineLayout.getKind() == 93))
									{
										this.owner.keepTogether = true;

										break;
									}
								}
							}
						}
						// keepTogether may already be set by an earlier call, so a new level
						// throws even when the scan did not run.
						if (this.owner.keepTogether)
						{
							this.lastIndex = prevLevel;

							throw new LayoutException();
						}
					}
				}
			}
		}
	}

	@Override
	protected int measureSegment(int start, int end, boolean[] outEndReached)
	{
		MeasureResult result = this.measurer.measure(start, end, this.lineLimit);

		// A segment that fills the limit exactly with nothing trailing returns the limit and
		// leaves outEndReached untouched; otherwise an end of 40 with 3 trailing returns 37 and
		// sets the flag.
		if (result.getEnd() == this.lineLimit && result.getTrailing() == 0)
		{
			return this.lineLimit;
		}

		outEndReached[0] = true;
		return result.getEnd() - result.getTrailing();
	}

	@Override
	protected void layoutAll(int flags)
	{
		List items = this.styleSet.getItems();

		if (items == null)
		{
			return;
		}

		Iterator iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				// The cast requires every style-set item to be an ItemLayoutProcessor; only those
				// whose layout is formatted are laid out.
				ItemLayoutProcessor item = (ItemLayoutProcessor) iterator.next();
				if (item.getLayout().isFormatted())
				{
					item.getLayout().layoutRun(flags, this.availableWidth, this.lastIndex, this.styleSet);
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override
	public void layoutRun(RunEntry sourceParentEntry, LayoutNode refRun, int matchDepth)
	{
		int length = sourceParentEntry.length;
		// Entries before matchDepth use the after code and the rest use the before code; the
		// chosen code decides how length is split into before and after space.
		int b = (sourceParentEntry.column < matchDepth) ? this.afterCode : this.beforeCode;
		int beforeAdd;
		int afterAdd;

		switch (b)
		{
			case 23:
				// Integer halving drops an odd unit: a length of 7 gives 3 before and 3 after.
				beforeAdd = length / 2;
				afterAdd = beforeAdd;

				break;
			case 39:
				beforeAdd = length > 0 ? length : 0;
				afterAdd = 0;

				break;
			case 70:
				beforeAdd = 0;
				afterAdd = 0;

				break;
			case 135:
				afterAdd = length > 0 ? length : 0;
				beforeAdd = 0;

				break;
			default:
			{
				beforeAdd = 0;
				afterAdd = 0;
			}

			break;
		}

		// The space width is added only for a column-1 entry on the first line while the owner's
		// first flag is set.
		int beforeLength = beforeAdd + (((sourceParentEntry.column == 1) &&
				this.firstLine &&
				this.owner.first)
				? this.spaceWidth
				: 0);
		// The entry's own offset is kept only for code 70, or for a negative length whose
		// magnitude does not exceed the entry's limit; otherwise left is 0.
		double left = ((b != 70) &&
				((length >= 0) ||
				(-length > sourceParentEntry.limit)))
				? 0.0
				: sourceParentEntry.offset;

		if (this.wordCount == -1)
		{
			this.wordCount = 0;
			this.lineIndex = 0;
		}

		// Each sample's key is the number of segments it takes: with keys 2 and 3, the first two
		// calls fill sample 0 and the third moves to sample 1.
		if (this.lineIndex == this.owner.lineBuffer.getKeyAt(this.wordCount))
		{
			this.wordCount++;
			this.lineIndex = 0;
		}

		// The group's leading is subtracted from the limit only for the first segment of a sample,
		// and refRun must be a LineLayout3.LineGroup for that cast to succeed.
		LineLayout3.Segment segment = this.buildSegment(
				refRun,
				(sourceParentEntry.column > 1 ? (sourceParentEntry.parent.depth + 1) : 0),
				sourceParentEntry.flag,
				sourceParentEntry.limit - ((this.lineIndex > 0) ? 0 : ((LineLayout3.LineGroup) refRun).metrics.getLeading()),
				sourceParentEntry.weight,
				length,
				left,
				beforeLength,
				afterAdd);

		this.owner.lineBuffer.addRun(segment, this.wordCount);
		this.lineIndex++;
	}

	public final void resetLineIndex()
	{
		this.wordCount = -1;
	}

	private LineLayout3.Segment buildSegment(LayoutNode refRun, int startIndex, int endIndex, int markOffset, int pendSize, int intervalLength, double offset, int beforeLength, int afterLength)
	{
		// The width between the margins is split in two, with the second half taking any odd unit:
		// 105 wide with margins 10 and 15 gives 40 and 40, and 106 gives 40 and 41.
		int lineW = (this.availableWidth - this.leftMargin - this.rightMargin) / 2;
		int par = this.availableWidth - this.leftMargin - this.rightMargin - lineW;
		int begin = this.leftMargin;
		int end = this.rightMargin;
		// A segment stays aligned only while its length equals the owner's running total and none
		// of its element nodes is non-blank or carries a state of positive width.
		boolean aligned = (intervalLength == this.owner.runningTotal);
		boolean computeSides = (this.availableWidth >= begin) && (this.owner.layoutContext.getEndCode() != 76);

		if (this.owner.layoutContext.getEndCode() != 52)
		{
			ElementIterator enumerator = new ListCursor<>(refRun, startIndex);
			LineState lastLineState = null;
			int lastNoteLineWidth = 0;

			for (int i = startIndex; i <= endIndex; i++)
			{
				TextElement layElement = (TextElement) enumerator.next();
				if (TypeHelper.isInstance(layElement, ElementNode.class))
				{
					LineState lineState = ((ElementNode) layElement).getState();
					// Comparing with the previous state by reference means consecutive nodes that
					// share one state are processed once.
					if ((lineState != null) && (lastLineState != lineState))
					{
						// Floating states at positions 14 or 4 contribute only to the note width
						// and never move the margins.
						if (lineState.isFloating() &&
							((lineState.getPosition() == 14) ||
								(lineState.getPosition() == 4)))
						{
							if (lineState.getWidth() > lastNoteLineWidth)
							{
								lastNoteLineWidth = lineState.getWidth();
							}
						}
						else
						{
							if ((this.owner.layoutContext.getMode() == 30) ||
								(lineState.getAlignment() == 0))
							{
								int x1 = lineState.getOffset();

								// The first contributing state replaces the default margins.
								if (computeSides)
								{
									// Only positive values replace the margins; after that, later
									// states can only widen begin and end.
									if (x1 + lineState.getBefore() > 0)
									{
										begin = x1 + lineState.getBefore();
									}
									if ((lineState.getAfter() - x1) > 0)
									{
										end = (lineState.getAfter() - x1);
									}
									computeSides = false;
								}

								if (x1 + lineState.getBefore() > begin)
								{
									begin = x1 + lineState.getBefore();
								}
								if ((lineState.getAfter() - x1) > end)
								{
									end = (lineState.getAfter() - x1);
								}
							}
						}
						lastLineState = lineState;
					}
					if (aligned)
					{
						if (!layElement.isBlank() || ((lineState != null) && lineState.getWidth() > 0))
						{
							aligned = false;
						}
					}
				}
			}

			// end is raised so that begin plus end covers the widest floating note state.
			if ((end < lastNoteLineWidth - begin))
			{
				end = lastNoteLineWidth - begin;
			}
		}

		// maxWidth is set before the aligned check, so it holds begin plus end even though an
		// aligned segment gets zero width and no halves.
		this.owner.maxWidth = begin + end;

		if (aligned)
		{
			return new LineLayout3.Segment(this.owner,
					this.owner.lines.indexOf(refRun),
					startIndex,
					endIndex,
					markOffset,
					pendSize,
					intervalLength,
					offset,
					0.0,
					beforeLength,
					afterLength,
					0,
					this.owner.runningTotal,
					0,
					0,
					0);
		}
		else
		{
			return new LineLayout3.Segment(this.owner,
					this.owner.lines.indexOf(refRun),
					startIndex,
					endIndex,
					markOffset,
					pendSize,
					intervalLength,
					offset,
					0.0,
					beforeLength,
					afterLength,
					begin + end,
					this.owner.runningTotal,
					lineW,
					par,
					begin);
		}
	}

	@Override
	protected int computeLineHeight()
	{
		RunEntry largest = null;

		// With width 70, all runs are merged first and only runs in another column with a span
		// above 1E07 are detached; otherwise each run that does not become the merged largest is
		// detached at once.
		if (this.width == 70)
		{
			for (int i = this.firstRow(); i < this.rowCount; i++)
			{
				for (RunEntry parentEntry = this.rowAt(i); parentEntry != null; parentEntry = parentEntry.next)
				{
					largest = this.mergeRun(largest, parentEntry);
				}
			}
			for (int i = this.firstRow(); i < this.rowCount; i++)
			{
				for (RunEntry parentEntry = this.rowAt(i); parentEntry != null; parentEntry = parentEntry.next)
				{
					if (parentEntry.column != largest.column)
					{
						if (parentEntry.span > 1E07)
						{
							this.detachRun(i, parentEntry);
						}
					}
				}
			}
		}
		else
		{
			for (int i = this.firstRow(); i < this.rowCount; i++)
			{
				for (RunEntry parentEntry = this.rowAt(i); parentEntry != null; parentEntry = parentEntry.next)
				{
					largest = this.mergeRun(largest, parentEntry);
					if (parentEntry != largest)
					{
						this.detachRun(i, parentEntry);
					}
				}
			}
		}

		return largest.column;
	}
}
