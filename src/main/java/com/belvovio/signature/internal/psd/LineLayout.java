/*
 * Breaks a sequence of TextLineLayout elements into lines no wider than a given size and places
 * each element within its line. groupRuns first cuts the elements into LineRun groups at
 * whitespace where a break is allowed and where the break map changes entry, looking each element
 * up at its position plus offset. splitRuns then fills lines greedily with whole runs and hands
 * any run that fits on no line to LineRun.splitToFit. arrange aligns each line and stacks lines by
 * their tallest element times the line spacing, writing through setLocation. measure repeats the
 * same split to return the bounding box without moving anything.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.components.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.components.graphics.imaging.system.collections.Generic.List;

public class LineLayout
{
	/**
	 * Elements in reading order; arrange changes their locations in place.
	 */
	private final List<TextLineLayout> items;
	/**
	 * Break rules looked up by element position plus offset; a position with no entry counts as
	 * breakable.
	 */
	private final IndexMap breaks;
	/**
	 * Break-map position of the first element, so item i is looked up at offset + i.
	 */
	private final int offset;

	public LineLayout(java.util.List<TextLineLayout> items, IndexMap breaks)
	{
		this(List.fromJava(items), breaks, 0);
	}

	public LineLayout(List<TextLineLayout> items, IndexMap breaks, int offset)
	{
		this.items = items;
		this.breaks = breaks;
		this.offset = offset;
	}

	public final void arrange(Size size, int alignment, double lineSpacing)
	{
		// A zero or negative width leaves every location unchanged.
		if (size.getWidth() <= 0)
		{
			return;
		}
		List<List<TextLineLayout>> lines = splitLines(size.Clone());
		// Top of the current line. It is derived from the running unrounded total in ascent, so
		// rounding does not build up from line to line.
		int maxTop = 0;
		double ascent = 0d;
		for (List<TextLineLayout> line : lines)
		{
			int h = maxHeight(line);
			int left = 0;
			// 0 aligns left, 1 centers and 2 aligns right; any other value throws before the line
			// is placed.
			switch (alignment)
			{
				case 0:
					alignLeft(size.Clone(), line, left, maxTop);
					break;
				case 1:
					alignCenter(size.Clone(), line, left, maxTop);
					break;
				case 2:
					alignRight(size.Clone(), line, left, maxTop);
					break;
				default:
					throw new ArgumentOutOfRangeException("alignment", Integer.valueOf(alignment), "Incorrect alignment value.");
			}
			// Example: heights 10 and 12 with spacing 1.5 put the first line at 0 and the second
			// at 15, and the running total then becomes 33.
			ascent += (h * lineSpacing);
			maxTop = Convert2.toInt32(Double.valueOf(ascent));
		}
	}

	public final List<List<TextLineLayout>> splitLines(Size size)
	{
		// The first line starts empty, unlike splitLinesFrom, where startWidth is already taken.
		return splitLinesFrom(size, 0);
	}

	public final List<List<TextLineLayout>> splitLinesFrom(Size size, int startWidth)
	{
		if (size.getWidth() <= 0)
		{
			// With no usable width nothing wraps, so all elements go into one line.
			List<List<TextLineLayout>> lines = new List<List<TextLineLayout>>();
			List<TextLineLayout> line = new List<TextLineLayout>();
			line.addAll(items);
			lines.addItem(line);
			return lines;
		}

		// startWidth counts as already occupied on the first line only.
		List<LineRun> runs = groupRuns(items);
		return splitRuns(runs, size.Clone(), startWidth);
	}

	//
	// Measures length
	//
	public static int totalWidth(List<TextLineLayout> line)
	{
		int width = 0;
		for (TextLineLayout item : line)
		{
			// Only bounds widths are summed; extra width and left offsets are counted by
			// totalSpacing.
			width += item.getBounds().getWidth();
		}
		return width;
	}

	//
	// Measures logic height
	//
	public static int lineHeight(List<TextLineLayout> line)
	{
		double maxHeight = 0d;
		double ascent = maxAscent(line);
		for (TextLineLayout item : line)
		{
			// Each bottom is the bounds height plus the top shifted down by the gap between the
			// line's largest total height and the element's own; the deepest bottom wins.
			maxHeight = MathUtils.max(maxHeight, (double) item.getBounds().getHeight() + alignedTop(item, ascent));
		}
		return Convert2.toInt32(Double.valueOf(maxHeight));
	}

	//
	// Measures physical height
	//
	public static int maxHeight(List<TextLineLayout> line)
	{
		double maxHeight = 0d;
		for (TextLineLayout item : line)
		{
			// Uses getSize rather than getBounds, so it can differ from lineHeight; an empty line
			// gives 0.
			maxHeight = MathUtils.max(maxHeight, item.getSize().getHeight());
		}
		return Convert2.toInt32(Double.valueOf(maxHeight));
	}

	//
	// Measures space length
	//
	public static double totalSpacing(List<TextLineLayout> line)
	{
		double spacing = 0d;
		for (TextLineLayout item : line)
		{
			spacing += (item.getExtraWidth() + item.getLeftOffset());
		}
		return spacing;
	}

	//
	// Measures the bounds of the laid out lines
	//
	public final Rectangle measure(Size size, double lineSpacing)
	{
		int width = 0;
		int height = 0;
		List<List<TextLineLayout>> lines = splitLines(size.Clone());
		double ascent = 0d;
		for (int i = 0; i < lines.size(); i++)
		{
			List<TextLineLayout> line = lines.get_Item(i);
			double lineWidth = totalWidth(line);
			int lineHeight = maxHeight(line);
			double lineSpacingSize = totalSpacing(line);
			if (lineSpacingSize > 0)
			{
				// Spacing is added only when positive, so negative offsets never shrink the width
				// below the summed bounds widths.
				lineWidth += lineSpacingSize;
			}
			double spacing = 1d;
			// The last line counts at its plain height, so no trailing spacing is added: heights
			// 10 and 12 with spacing 1.5 give 15 + 12 = 27.
			if (i < lines.size() - 1)
			{
				spacing = lineSpacing;
			}
			ascent += lineHeight * spacing;
			height = Convert2.toInt32(Double.valueOf(ascent));
			width = TypeHelper.truncateToInt(MathUtils.max(width, lineWidth));
		}
		return new Rectangle(0, 0, width, height);
	}

	private static void alignRight(Size size, List<TextLineLayout> lineElements, double indent, int maxTop)
	{
		// Trailing whitespace is dropped so the last visible element meets the right edge; only
		// elements of the trimmed list receive a location here.
		lineElements = TextUtils.trimTrailingWhitespace(lineElements);
		double descent = maxAscent(lineElements);
		double lineOffset = totalExtent(lineElements);
		int minTop = minTop(lineElements);
		// Example: width 100 and extent 60 give an offset of 40; a line wider than the box is
		// clamped to start at 0.
		lineOffset = MathUtils.max(0, size.getWidth() - lineOffset);
		double left = 0d;
		for (TextLineLayout item : lineElements)
		{
			// The first element gets no extra width or left offset; each element after a nonzero
			// advance is preceded by its own.
			if (left > 0)
			{
				left += (item.getExtraWidth() + item.getLeftOffset());
			}
			// Each element moves down by how much shorter its total height is than the line's
			// tallest, and the smallest top is subtracted so the line starts at maxTop.
			item.setLocation(new Point(TypeHelper.truncateToInt(left + lineOffset), maxTop + alignedTop(item, descent) - minTop));
			left += item.getBounds().getWidth();
		}
	}

	private static void alignLeft(Size size, List<TextLineLayout> lineElements, double indent, int maxTop)
	{
		// Metrics come from the trimmed line, but every element gets a location
		List<TextLineLayout> trimmed = TextUtils.trimTrailingWhitespace(lineElements);
		double descent = maxAscent(trimmed);
		int minTop = minTop(trimmed);
		double left = 0;
		for (TextLineLayout item : lineElements)
		{
			if (left > 0)
			{
				left += (item.getExtraWidth() + item.getLeftOffset());
			}
			item.setLocation(new Point(TypeHelper.truncateToInt(left), maxTop + alignedTop(item, descent) - minTop));
			left += item.getBounds().getWidth();
		}
	}

	private static void alignCenter(Size size, List<TextLineLayout> lineElements, double indent, int maxTop)
	{
		lineElements = TextUtils.trimTrailingWhitespace(lineElements);
		double descent = maxAscent(lineElements);
		double lineOffset = totalExtent(lineElements);
		int minTop = minTop(lineElements);
		// Half the spare width, kept as a double: width 100 and extent 61 give 19.5, and the first
		// element lands at 19 after truncation.
		lineOffset = MathUtils.max(0, (size.getWidth() - lineOffset) / 2);
		double left = 0d;
		for (TextLineLayout item : lineElements)
		{
			if (left > 0)
			{
				left += (item.getExtraWidth() + item.getLeftOffset());
			}
			item.setLocation(new Point(TypeHelper.truncateToInt(left + lineOffset), maxTop + alignedTop(item, descent) - minTop));
			left += item.getBounds().getWidth();
		}
	}

	private static int minTop(List<TextLineLayout> line)
	{
		if (line.size() <= 0)
		{
			// An empty line gives 0, so callers subtract nothing.
			return 0;
		}
		int top = line.get_Item(0).getBounds().getTop();
		for (TextLineLayout item : line)
		{
			top = MathUtils.min(top, item.getBounds().getTop());
		}
		return top;
	}

	private static double totalExtent(List<TextLineLayout> line)
	{
		double extent = 0d;
		for (TextLineLayout item : line)
		{
			// Unlike the placement loops, this also counts the first element's extra width and
			// left offset.
			extent += item.getExtraWidth() + item.getLeftOffset() + item.getBounds().getWidth();
		}
		return extent;
	}

	private static double maxAscent(List<TextLineLayout> line)
	{
		double ascent = 0d;
		for (TextLineLayout item : line)
		{
			// Returns the largest total height in the line, or 0 for an empty one.
			ascent = MathUtils.max(ascent, item.getTotalHeight());
		}
		return ascent;
	}

	private static int alignedTop(TextLineLayout item, double descent)
	{
		// Example: top 2, line maximum 20 and own total height 14 give 2 + 6 = 8.
		return item.getBounds().getTop() + Convert2.toInt32(Double.valueOf(descent - item.getTotalHeight()));
	}

	private List<LineRun> groupRuns(List<TextLineLayout> elements)
	{
		List<TextLineLayout> elementsEdited = new List<TextLineLayout>();
		elementsEdited.addAll(elements);
		List<LineRun> runs = new List<LineRun>();
		int runStart = 0;
		for (int i = 0; i < elementsEdited.size(); i++)
		{
			if (i < runStart)
			{
				// Whitespace already absorbed into the previous run is skipped.
				continue;
			}
			int index = offset + i;
			// A breakable whitespace closes a wrappable run and takes the whitespace after it
			// along: for a, space, space, b, at i = 1 countTrailing finds one more space, so the
			// run is a, space, space and the next run starts at 3.
			if (TextUtils.isWhitespace(elementsEdited.get_Item(i)) && canBreakAt(index))
			{
				int ws = countTrailing(elementsEdited, i + 1);
				List<TextLineLayout> items = elementsEdited.getRange(runStart, i - runStart + ws + 1);
				runs.addItem(new LineRun(items, runStart, true));
				runStart = i + 1 + ws;
			}
			else if (canBreakAt(index) && canBreakAt(index + 1))
			{
				// both positions allow a break: the run goes on
			}
			else if (isBoundary(index))
			{
				// Where the next element falls under a different break-map entry, the run ends
				// here and cannot wrap.
				List<TextLineLayout> items = elementsEdited.getRange(runStart, i - runStart + 1);
				runs.addItem(new LineRun(items, runStart, false));
				runStart = i + 1;
			}
		}

		// Elements after the last cut form the final run, which can wrap only if the last
		// element's position is not a hard break.
		int runLength = elementsEdited.size() - runStart;
		if (runLength > 0)
		{
			List<TextLineLayout> items = elementsEdited.getRange(runStart, elementsEdited.size() - runStart);
			runs.addItem(new LineRun(items, runStart, canBreakAt(offset + elementsEdited.size() - 1)));
		}
		return runs;
	}

	protected final List<List<TextLineLayout>> splitRuns(java.util.List<LineRun> runs, Size size)
	{
		// Starts with an empty first line.
		return splitRuns(List.fromJava(runs), size, 0);
	}

	private List<List<TextLineLayout>> splitRuns(List<LineRun> runs, Size size, int startWidth)
	{
		List<List<TextLineLayout>> lines = new List<List<TextLineLayout>>();
		// Width used on the current line, starting from what the caller reserved.
		float width = startWidth;
		List<LineRun> lineRuns = new List<LineRun>();
		for (LineRun run : runs)
		{
			// The fit test ignores the run's trailing whitespace but adds its full width: limit
			// 100, used 80, trimmed 15 and full 25 fit and leave 105, so the next run goes to a
			// new line.
			if (width + run.getTrimmedSize() <= size.getWidth())
			{
				width += run.getWidth();
				lineRuns.addItem(run);
				continue;
			}

			// Closes the current line and starts a new one with this run, which stays there if its
			// full width fits.
			if (lineRuns.size() > 0)
			{
				List<TextLineLayout> line = LineRun.mergeItems(lineRuns);
				lines.addItem(line);
				width = 0.0f;
				lineRuns.clear();
				width += run.getWidth();
				lineRuns.addItem(run);
				if (width <= size.getWidth())
				{
					continue;
				}

			}

			// A run too wide for any line is broken by splitToFit, and each piece becomes its own
			// line, so no later run shares a line with its last piece.
			List<LineRun> splits = LineRun.splitToFit(run, size);
			for (LineRun split : splits)
			{
				List<LineRun> splitRuns = new List<LineRun>();
				splitRuns.addItem(split);
				List<TextLineLayout> splitLine = LineRun.mergeItems(splitRuns);
				lines.addItem(splitLine);
			}
			// The run now lives in the split lines, so it is removed from the pending line.
			width = 0.0f;
			lineRuns.clear();
		}

		// Runs still pending after the loop form the last line.
		if (lineRuns.size() > 0)
		{
			List<TextLineLayout> line = LineRun.mergeItems(lineRuns);
			lines.addItem(line);
			lineRuns.clear();
		}

		return lines;
	}

	private static int countTrailing(List<TextLineLayout> elements, int i)
	{
		// Counts consecutive whitespace elements from i; running to the end gives size - i, and i
		// equal to size gives 0.
		for (int j = i; j < elements.size(); j++)
		{
			if (!TextUtils.isWhitespace(elements.get_Item(j)))
			{
				return j - i;
			}

		}
		return elements.size() - i;
	}

	private boolean canBreakAt(int index)
	{
		// A position without an entry is breakable; only a hard-break entry forbids a break.
		if (breaks.getEntry(index) == null)
		{
			return true;
		}
		return !breaks.getEntry(index).isHardBreak();
	}

	private boolean isBoundary(int index)
	{
		// True where index and index + 1 fall under different break-map entries.
		return breaks.getEntryIndex(index) != breaks.getEntryIndex(index + 1);
	}

	//
	// Splits the elements at break positions so that the parts fit the width
	//
	private List<List<TextLineLayout>> splitAt(List<TextLineLayout> elements, int startIndex, Size size)
	{
		// Widths are summed over the trimmed copy, but the untrimmed list is returned when no cut
		// is made.
		List<TextLineLayout> edited = TextUtils.trimTrailingWhitespace(elements);
		List<List<TextLineLayout>> result = new List<List<TextLineLayout>>();
		// Zero or one element cannot be split further.
		if (elements.size() <= 1)
		{
			result.addItem(elements);
			return result;
		}

		// Holds the last boundary seen while the width still fit, or the first boundary if none
		// fit yet; it stays startIndex until a boundary is seen.
		int splitIndex = startIndex;
		int width = 0;
		int splitStart = startIndex;
		for (int i = 0; i < edited.size(); i++)
		{
			int index = startIndex + i;
			width += edited.get_Item(i).getRoundedWidth();
			if (width > size.getWidth())
			{
				if (breaks.getEntry(index) == null)
				{
					// Past the limit with no entry here, the scan goes on to look for a later
					// break.
					continue;
				}
				else if (!breaks.getEntry(index).isHardBreak())
				{
					// At a soft break the elements before this one form a part, and the rest are
					// split again from this position.
					List<TextLineLayout> split = edited.getRange(0, i);
					edited.removeRange(0, i);
					List<List<TextLineLayout>> remainder = splitAt(edited, index, size.Clone());
					result.addItem(split);
					result.addRange(remainder);
					return result;
				}
				else if (splitIndex != startIndex)
				{
					// At a hard break the cut falls just after the recorded boundary, so
					// splitIndex - splitStart + 1 elements form the part.
					int splitLength = (splitIndex - splitStart) + 1;
					List<TextLineLayout> split = edited.getRange(0, splitLength);
					edited.removeRange(0, splitLength);
					if (edited.size() == 0)
					{
						continue;
					}
					else
					{
						List<List<TextLineLayout>> remainder = splitAt(edited, startIndex + splitLength, size.Clone());
						result.addItem(split);
						result.addRange(remainder);
						return result;
					}

				}

			}

			if (isBoundary(index))
			{
				if ((width <= size.getWidth()) || ((width > size.getWidth()) && (splitIndex == startIndex)))
				{
					splitIndex = index;
				}

			}

		}

		result.addItem(elements);
		return result;
	}

}
