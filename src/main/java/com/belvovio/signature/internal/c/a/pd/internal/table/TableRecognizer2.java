/*
 * Splits each page row's text runs into cells and then finishes those cells. recognizeCells
 * prepares each row and hands it to recognizeRow, which walks the runs left to right. For each run
 * it decides whether to start a new cell, using projections onto the page's border map and the
 * static same-cell tests below (isCellBoundary, isTableLike, isColumnEdge and others).
 * processTables later groups each cell's lines, applies underlines, resets borders and shrinks the
 * bounds to the content, updating the row's maxLineCount. processEmptyCells, normalizeCellText and
 * finalizeRowHeights are separate passes over the same page.rows and cells.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.NumberFormat;
import com.belvovio.signature.internal.c.a.pd.internal.lang.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.lang.InitMarker;
import com.belvovio.signature.internal.c.a.pd.internal.lang.ObjectExt;
import com.belvovio.signature.internal.c.a.pd.internal.lang.StringExt;
import com.belvovio.signature.internal.c.a.pd.internal.model.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.model.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.model.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.model.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.model.Page;
import com.belvovio.signature.internal.c.a.pd.internal.model.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.projection.Actions;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

/**
 * All members that do work are static and read or mutate the rows, cells and runs passed in; no
 * instance state is kept.
 */
public class TableRecognizer2 extends BaseObject
{
	protected static void init(TableRecognizer2 t)
	{

	}

	/**
	 * Unlike the no-argument constructor, this one does not call init, whose body is empty.
	 */
	public TableRecognizer2(InitMarker marker)
	{
	}

	public TableRecognizer2()
	{
		init(this);
	}

	/**
	 * True only for a cell of exactly one line whose text is a currency symbol; isCellBoundary
	 * uses it so that a signed amount after a lone symbol stays in that cell.
	 */
	public static boolean isSingleCellRow(CellFormat cell)
	{
		return cell != null && cell.lines.count == 1 && NumberFormat.isCurrencySymbol(cell.lines.get(0).getText());
	}

	/**
	 * Returns true only when isCellBoundary separates the item from every line of the cell, and
	 * vacuously for a cell with no lines; recognizeRow uses the result to decide whether the item
	 * starts a new cell.
	 */
	public static boolean areAllInRow(TextRun item1, CellFormat cell)
	{
		ObjectList lines = cell.lines;
		for (int index = 0; index < lines.count; index++)
		{
			TextRun item = (TextRun) lines.get(index);
			if (!isCellBoundary(item1, item))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Rejects blocks taller than twice their font size unless single-line. Otherwise it matches
	 * only when isRowTable is true: a non-heading next that is left-aligned with prev or within a
	 * quarter character width without overlap, or a right edge within 3% of prev's unless prev is
	 * a bullet and next has leading spaces.
	 */
	public static boolean isSameCellGroup(TextRun next, TextRun prev, double d, boolean isRowTable)
	{
		if ((prev.getHeight() > prev.getFontSize() * 2 && !prev.isSingleLine()) || (next.getHeight() > next.getFontSize() * 2 && !next.isSingleLine()))
		{
			return false;
		}

		if (isRowTable)
		{
			if ((!next.isHeading() && (isAligned(prev, next) || (d < next.getCharWidth() / 4 && !prev.overlaps(next)))))
			{
				return true;
			}
			else if (MeasureUtils.withinPercent(prev.rightSpace, next.rightSpace, 3) && (!ListRecognizer.isBulletText(prev.getText()) || next.getStats().getLeadingCount() <= 0))
			{
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns false as soon as any same-cell signal matches, and true (a boundary) only when every
	 * check fails, so the order of checks matters. With a character width of 10, veryClose means d
	 * < 5, close d < 15 and closeEnough d < 23; for example, next starting with "5" at d = 12 is
	 * kept in the same cell.
	 */
	public static boolean isCellBoundary(TextRun next, TextRun prev)
	{
		double d = next.distanceTo(prev);

		boolean isVeryClose = d < next.getCharWidth() * .5;
		boolean isClose = d < next.getCharWidth() * 1.5;
		boolean nextIsCloseEnough = d < next.getCharWidth() * 2.3;

		// 1. check for the simplest cases 
		if (ObjectExt.equals(next.getFirstSymbol(), ")") || ObjectExt.equals(next.getFirstSymbol(), "]") || StringClassifier.isClosingSymbol(next.getFirstSymbol()) || ObjectExt.equals(next.getFirstSymbol(), ":"))
		{
			return false;
		}

		if (isClose && (StringClassifier.isNumber(next.getFirstSymbol()) || StringClassifier.isClosingSymbol(prev.getLastSymbol())))
		{
			return false;
		}

		if (isVeryClose && StringClassifier.isDigit(prev.getLastSymbol()))
		{
			return false;
		}

		if (isSingleCellRow(prev.cell) && NumberFormat.startsWithSign(next.getText()))
		{
			return false;
		}

		// 2. Formatting verification
		if (isSameLine(next, prev, d))
		{
			return false;
		}

		if (isAdjacentCell(next, prev, d))
		{
			return false;
		}

		if (isSameCellGroup(next, prev, d, nextIsCloseEnough))
		{
			return false;
		}

		if (next.isLineEnd())
		{
			return false;
		}

		// 3. Column and Row property check

		double maxWidth = Math.max(next.getCharWidth(), prev.getCharWidth());

		// A gap that matches the previous run's cell width within 3% is treated as part of that
		// cell.
		if (MeasureUtils.withinPercent(prev.cell.getWidth(), d, 3))
		{
			return false;
		}

		if (isWithinCell(next, prev, d, maxWidth))
		{
			return false;
		}

		// lines wrapping through a cell boundary with justified alignment
		if (next.getStats().isJustified() && next.getStats().getLineCount() < 2)
		{
			if (prev.getStats().isAligned() && prev.isComplete() && nextIsCloseEnough)
			{
				return false;
			}

			if (prev.getStats().isAligned() || ((double)prev.getStats().getTrailingCount() / prev.getStats().getTotalCount() <= 0.3 && (prev.previousRun == null || prev.previousRun.right >= prev.right)))
			{
				// -1 stands for no following run; since -1 <= maxWidth / 3, that case always
				// passes the gap test below.
				double backwardsGap = -1.0;

				if (next.nextRun != null)
				{
					backwardsGap = next.distanceTo(next.nextRun);
				}

				// Despite its name, the tolerance is a quarter of prev's character width, and it
				// applies only when prev has a trailing space.
				double threePercentTolerance = 0.0;
				if (prev.hasTrailingSpace())
				{
					threePercentTolerance = prev.getCharWidth() / 4;
				}

				if (d < maxWidth - threePercentTolerance && next.overlapWith((CellRect)prev) > 1)
				{
					if ((backwardsGap >= maxWidth * 2.2) || (backwardsGap <= maxWidth / 3) || (d <= maxWidth / 3) || MeasureUtils.withinPercent(d, backwardsGap, 25))
					{
						if (MeasureUtils.withinPercent(prev.getFontSize(), next.getFontSize(), 50))
						{
							return false;
						}
					}
				}
			}
		}

		if (isClose && TextFormatter.isSuperScriptOf(prev, next))
		{
			return false;
		}

		// Last check: a digit group split across two runs, such as "1" and "250" in a
		// thousands-style number, stays together.
		if (isSameColumn(prev, next, d))
		{
			return false;
		}

		return true;
	}

	/**
	 * Joins b and a only when b ends in a numeric group and a starts like a three-digit group. The
	 * gap must be within 20% of the larger character width, widened to 40% when either text
	 * contains "1". For example, at a width of 5, a gap of 5.8 passes the 20% test.
	 */
	public static boolean isSameColumn(TextRun b, TextRun a, double d)
	{
		if (!StringClassifier.isNumericGroup(b.getLastSymbol()))
		{
			return false;
		}

		if (!startsWithSeparator(a, 0))
		{
			return false;
		}

		if (StringExt.indexOf(a.getText(), "1", null) <= -1 && StringExt.indexOf(b.getText(), "1", null) <= -1)
		{
			return MeasureUtils.withinPercent(Math.max(a.getCharWidth(), b.getCharWidth()), d, 20);
		}
		else
		{
			return MeasureUtils.withinPercent(Math.max(a.getCharWidth(), b.getCharWidth()), d, 40);
		}
	}

	/**
	 * n is the number of characters already consumed from earlier runs. Overall positions 0 to 2
	 * must be digits, and position 3 must be a non-digit or absent. "250" gives true, "2500" gives
	 * false, "25" gives false, and "250," gives true. When the text is short, the check continues
	 * into a run closer than a third of a character width.
	 */
	public static boolean startsWithSeparator(TextRun a, int n)
	{
		final int min = 3;
		final int k = 4;
		int i = k - n;
		int m = a.getText().length();
		i = m < i ? m : i;
		for (int j = 0 ; j < i; j++)
		{
			boolean digit = StringClassifier.isDigit(ObjectExt.charToString(StringExt.charAt(a.getText(), j)));
			if (n + j == min)
			{
				if (digit)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			if (!digit)
			{
				return false;
			}
		}
		if (m + n < k)
		{
			// the text may continue in the following run
			if (a.nextRun != null && a.distanceTo(a.nextRun) < a.getCharWidth() / 3)
			{
				return startsWithSeparator(a.nextRun, m + n);
			}
			else if (n + m < min)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Tracks the widest gap and how many gaps approximately equal it, plus a total of the other
	 * noticeable gaps and inner spaces. Any gap of 3 or more character widths, or any leading or
	 * trailing spaces, fails. With width 5 and gaps 6, 6, 6, gap is 6 and gapc is 3, and 6 < 10
	 * gives true. A true result makes recognizeRow keep unbordered runs in one cell.
	 */
	public static boolean isTableLike(CellBorder row)
	{
		double gap = 0;
		int gapc = 0;
		double bigGap = 0;
		int bigGapc = 0;
		double maxW = 0;
		TextRun prev = null;

		if (ListRecognizer.isBulletText(row.runs.get(0).getText()) && row.runs.count > 1)
		{
			return false;
		}

		double minGap = 0;

		ObjectList runs = row.runs;
		for (int index = 0; index < runs.count; index++)
		{
			TextRun item = (TextRun) runs.get(index);

			if (prev != null)
			{
				double d = item.distanceTo(prev);

				if (MeasureUtils.approxEquals(d, gap, null))
				{
					gapc++;
				}
				else if (d > gap)
				{
					gap = d;
					gapc = 1;
				}

				maxW = Math.max(maxW, item.getCharWidth());
				if (d > item.getCharWidth() / 4)
				{
					bigGap += d;
					bigGapc++;
				}

				bigGapc += item.spaceCount;
				bigGap += item.spaceCount * item.getCharWidth();

				minGap = Math.max(item.getCharWidth(), prev.getCharWidth()) * 3;
				if (!(item.distanceTo(prev) < minGap))
				{
					return false;
				}

				if (item.getStats().getLeadingCount() > 0 || prev.getStats().getTrailingCount() > 0)
				{
					return false;
				}
			}

			prev = item;
		}

		// Average of the noticeable gaps other than the widest ones; if the widest gap is more
		// than twice that average, the row is not table-like.
		if (bigGapc > gapc)
		{
			double avg = (bigGap - gap * gapc) / (bigGapc - gapc);
			if (avg * 2 < gap)
			{
				return false;
			}
		}

		if (gap < maxW * 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only an inner "-" run qualifies; its gaps to both neighbours must match within 5% and be
	 * under three character widths.
	 */
	public static boolean isMiddleRowSeparator(int i, CellBorder row)
	{
		if (i == 0 || i == row.runs.count - 1)
		{
			return false;
		}

		TextRun r = row.runs.get(i);
		TextRun prev = row.runs.get(i - 1);
		TextRun next = row.runs.get(i + 1);

		if (MeasureUtils.withinPercent(r.distanceTo(prev), r.distanceTo(next), 5) && r.distanceTo(prev) < r.getCharWidth() * 3 && ObjectExt.equals(r.getText(), "-"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Counts the consecutive runs after i whose text equals delim and that lie within four
	 * character widths of the run before them, stopping at the first mismatch.
	 */
	public static int countRepeatedRows(String delim, int i, CellBorder row)
	{
		int c = 0;
		for (int j = i + 1; j < row.runs.count; j++)
		{
			if (ObjectExt.equals(row.runs.get(j).getText(), delim) && row.runs.get(j - 1).distanceTo(row.runs.get(j)) < row.runs.get(j).getCharWidth() * 4)
			{
				c++;
				continue;
			}

			break;
		}

		return c;
	}


	/**
	 * Inside ten character widths of the previous run, this matches a number followed by two more
	 * numbers, or (when prev is not a number) three "." runs in a row, such as dot leaders.
	 */
	public static boolean isColumnEdge(int i, CellBorder row)
	{
		if (i == 0 || i == row.runs.count - 1)
		{
			return false;
		}

		TextRun r = row.runs.get(i);
		TextRun prev = row.runs.get(i - 1);
		TextRun next = row.runs.get(i + 1);

		// minimal space
		if (r.distanceTo(prev) < r.getCharWidth() * 10)
		{
			if (StringClassifier.isNumber(prev.getText()))
			{
				if (r.distanceTo(prev) == r.distanceTo(prev) && StringClassifier.isNumber(r.getText()) && StringClassifier.isNumber(next.getText()))
				{
					return true;
				}
			}
			else if (i < row.runs.count - 2 && ObjectExt.equals(r.getText(), ".") && ObjectExt.equals(next.getText(), ".") && ObjectExt.equals(row.runs.get(i + 2).getText(), "."))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Merges a line into a cell only when the cell is a single non-bullet line in a row of several
	 * cells, the line is within three character widths of it, and their bottoms match.
	 */
	public static boolean isInCell(TextRun line, CellFormat cell)
	{
		if (cell.hasSingleLine() && cell.getRow().getCells().count > 1)
		{
			if (!ListRecognizer.startsWithBullet(cell))
			{
				if (cell.distanceTo(line) < line.getCharWidth() * 3 && MeasureUtils.approxEquals(cell.bottom, line.bottom, null))
				{
					return true;
				}
			}
		}

		return false;
	}

	public static boolean isAligned(TextRun a, TextRun b)
	{
		return MeasureUtils.withinPercent(a.leftSpace, b.leftSpace, 3);
	}

	/**
	 * The closeness test uses either 0.73 character widths or an absolute 3.6, whichever passes,
	 * and then requires vertical overlap greater than 1.
	 */
	public static boolean isSameLine(TextRun a, TextRun b, double d)
	{
		if (d < a.getCharWidth() * .73 || d < 3.6)
		{
			if (a.overlapWith((CellRect)b) > 1)
			{
				if (a.isSingleLine())
				{
					return true;
				}

				if (a.getHeight() <= a.getFontSize() * 2)
				{
					return true;
				}

				if (b.isSingleLine() && (b.getStats().isAligned() || ObjectExt.equals(a.getText(), b.getText())))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Touching runs (gap under 1 that intersect) count as one cell when a is justified or has
	 * equal leading and trailing counts, and they overlap.
	 */
	public static boolean isAdjacentCell(TextRun a, TextRun b, double d)
	{
		if (d < 1 && a.intersects(b))
		{
			if (a.getStats().isJustified() || a.getStats().getLeadingCount() == a.getStats().getTrailingCount())
			{
				if (a.overlapWith((CellRect)b) > 1)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Applies only when next continues into a following run. It compares d with that forward gap
	 * (prev_d), with the character width, and with next's left and right space to detect a word
	 * gap inside a wrapped cell.
	 */
	public static boolean isWithinCell(TextRun next, TextRun prev, double d, double maxWidth)
	{
		if (next.nextRun != null && next.getStats().isContinued())
		{
			double prev_d = next.distanceTo(next.nextRun);

			if (prev.getStats().isAligned() && next.getStats().isJustified() && !prev.hasTrailingSpace() && !next.isNumbered() && prev_d < 2)
			{
				if (next.spaceCount > 0 && (next.getCharWidth() * 1.3) >= d)
				{
					return true;
				}
				else if (prev.spaceCount > 0 && (prev.getCharWidth() * 1.3) >= d)
				{
					return true;
				}
			}

			if (MeasureUtils.withinPercent(prev_d, d, 2))
			{
				if (d <= next.getHeight() && d < maxWidth * 3 && d < maxWidth * 3)
				{
					return true;
				}

			}

			if (MeasureUtils.withinPercent(d, next.getCharWidth(), 2))
			{
				if (MeasureUtils.withinPercent(d, next.rightSpace, 40) && MeasureUtils.withinPercent(d, next.leftSpace, 40))
				{
					return true;
				}
			}
		}

		return false;
	}

	public static void copyBorders(CellFormat cell, TextRun line)
	{
		cell.leftBorder = line.leftBorder;
		cell.rightBorder = line.rightBorder;
		cell.topBorder = line.topBorder;
		cell.bottomBorder = line.bottomBorder;
	}

	/**
	 * Returning true makes recognizeRow skip the run. Filler text is blanked rather than removed,
	 * and more than seven repeated "-" or "." runs are cut from row.runs.
	 */
	public static boolean isEmptyRowMarker(CellBorder row, TextRun line, int i)
	{
		// long runs of "-" or "." are dropped from the row
		if (ObjectExt.equals(line.getText(), "-") || ObjectExt.equals(line.getText(), "."))
		{
			int c = countRepeatedRows(line.getText(), i, row);
			if (c > 7)
			{
				row.runs.removeRange(i, c);
				return true;
			}
		}

		if (StringClassifier.isFiller(line.getText()))
		{
			line.setText("");
			return true;
		}

		return false;
	}

	/**
	 * Order matters: lines are grouped before underlines and borders are applied, and bounds are
	 * shrunk to the content last.
	 */
	public static void processCell(CellFormat cell, Page page)
	{
		LineGrouper.groupLines(cell);

		UnderlineApplier.applyUnderline(cell, page.borderMap);

		TableBorderRecognizer.resetCellBorders(page, cell);

		cell.setBounds(cell.getContentBounds());
	}

	public static void finalizeCell(CellFormat cell)
	{
		cell.setBounds(cell.getContentBounds());
	}

	public static void processEmptyCells(Page page)
	{
		// Resets the borders of every cell on the page, bracketed by the performance timer.
		PerformanceTimer.start("---- proccess Empty Cells ");

		int rindex = 0;
		ObjectList rows = page.rows;
		for (int rowIndex = 0; rowIndex < rows.count; rowIndex++)
		{
			CellBorder row = (CellBorder) rows.get(rowIndex);
			ObjectList cells = row.getCells();
			for (int cellIndex = 0; cellIndex < cells.count; cellIndex++)
			{
				CellFormat cell = (CellFormat) cells.get(cellIndex);
				TableBorderRecognizer.resetCellBorders(page, cell);
			}
			rindex++;
		}

		PerformanceTimer.stop();
	}

	public static void normalizeCellText(Page page)
	{
		ObjectList rows = page.rows;
		for (int rowIndex = 0; rowIndex < rows.count; rowIndex++)
		{
			CellBorder row = (CellBorder) rows.get(rowIndex);
			ObjectList cells = row.getCells();
			for (int cellIndex = 0; cellIndex < cells.count; cellIndex++)
			{
				CellFormat cell = (CellFormat) cells.get(cellIndex);
				ObjectList fragments = cell.fragments;
				for (int fragIndex = 0; fragIndex < fragments.count; fragIndex++)
				{
					FragmentPosition frag = (FragmentPosition) fragments.get(fragIndex);
					if (frag.isText)
					{
						ObjectList groups = frag.groups;
						for (int groupIndex = 0; groupIndex < groups.count; groupIndex++)
						{
							Cell2 gr = (Cell2) groups.get(groupIndex);
							// Lines are rebuilt from the group before normalization, so only
							// freshly built lines flagged needsNormalization are rewritten.
							gr.lines = gr.buildLines();
							ObjectList lines = gr.lines;
							for (int lineIndex = 0; lineIndex < lines.count; lineIndex++)
							{
								TextRun line = (TextRun) lines.get(lineIndex);
								if (line.needsNormalization)
								{
									line.setText(StringClassifier.normalize(line.getText()));
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * fbase is a zero-width edge at x = 0 and lbase one at the page width; each gets the current
	 * item's top and bottom before it is projected against the page's left or right edge.
	 */
	public static void recognizeRow(PageBox b, CellBorder row)
	{
		FragmentBase fbase = new FragmentBase();
		fbase.left = 0;
		fbase.right = 0;
		FragmentBase lbase = new FragmentBase();
		lbase.left = b.width;
		lbase.right = b.width;

		CellFormat vcell = new CellFormat();
		boolean tableLike = isTableLike(row);
		// col indexes row.runs for neighbour lookups and advances only for runs not skipped as
		// markers.
		int col = 0;
		boolean ignore = false;

		ObjectList runs = row.runs;
		for (int index = 0; index < runs.count; index++)
		{
			TextRun item = (TextRun) runs.get(index);
			if (isEmptyRowMarker(row, item, col))
			{

				continue;

			}

			boolean isnew = true;
			boolean islast = col == row.runs.count - 1;
			ObjectList pjItem;

			// The first run goes into the initial cell, which is added to the row here rather than
			// in the isnew branch.
			if (col == 0)
			{
				//Create new cell
				row.addCell(vcell);
				isnew = false;

				fbase.top = item.top;
				fbase.bottom = item.bottom;
				pjItem = vcell.projectLeft(item, fbase, row.page.borderMap);
			}
			else
			{
				TextRun prev = row.runs.get(col - 1);

				pjItem = row.page.borderMap.project(prev, item, true);

				// A non-empty projection between prev and item leaves isnew true, so a border
				// between them starts a new cell whose left border comes from the first projected
				// object.
				if (!item.isImage && !prev.isImage && !prev.isSeparator && !prev.hasBorders)
				{
					// if projections of two items are crossed - these items are in bounding box:
					// like | 1 2 |     -  2 in bb of 1
					//      | 2   |
					if (pjItem.count > 0)
					{
						vcell.add(Actions.last(pjItem));
					}
					else
					{
						// After a separator or column edge, following runs are merged until a run
						// that is not a column edge, which is itself still merged before ignore is
						// cleared.
						if (ignore)
						{
							isnew = false;
							if (!isColumnEdge(col, row))
							{
								ignore = false;
							}
						}
						if (isnew)
						{
							if (tableLike)
							{
								isnew = false;
							}
							else
							{
								isnew = areAllInRow(item, vcell);
							}

							if (isMiddleRowSeparator(col, row) || isColumnEdge(col, row))
							{
								isnew = false;
								ignore = true;
							}
						}

						if (isInCell(item, vcell))
						{
							isnew = false;
						}
						// keep the item in the current cell when it is on the same line as the previous one
						if (isnew)
						{
							if (item.isOnSameLine(prev) && !item.isImage && !item.isSeparator && !prev.hasBorders)
							{
								isnew = false;
							}
						}
					}
				}
				else if (item.offsetFrom((CellRect)prev) > 20)
				{
					isnew = false;
				}
			}

			if (isnew)
			{
				vcell = new CellFormat();
				vcell.add(item);

				if (pjItem.count > 0)
				{
					vcell.leftBorder = new ColorValue();

					Object itemTmp = Actions.first(pjItem);
					vcell.leftBorder.position = ObjectExt.getDouble(itemTmp, "Left", true);
					vcell.leftBorder.color = ObjectExt.parseColor(ObjectExt.getProperty(itemTmp, "color", true));
				}

				// Links the new cell to the one at idx - 2 and records the gap between them (for
				// example, left 120 minus previous right 100 gives 20). The new cell inherits the
				// predecessor's style.
				int idx = row.addCell(vcell);
				vcell.previousCell = (CellFormat)row.getCells().get(idx - 2);
				vcell.previousCell.setGapAfter(vcell.left - vcell.previousCell.right);
				vcell.previousCell.nextCell = vcell;
				vcell.setStyle(vcell.previousCell.getStyle());
			}
			else
			{
				vcell.add(item);
			}

			// For the last run, the right edge is projected to the page width; the last projected
			// object supplies the right border, and the right gap is its position minus the cell's
			// right.
			if (islast)
			{
				lbase.top = item.top;
				lbase.bottom = item.bottom;
				TableBorderRecognizer.renderRightEdge(vcell, lbase, row.page.borderMap, b.width);
				pjItem = row.page.borderMap.project(item, lbase, false);
				if (pjItem.count > 0)
				{
					vcell.rightBorder = new ColorValue();

					Object itemTmp = Actions.last(pjItem);
					vcell.rightBorder.position = ObjectExt.getDouble(itemTmp, "Left", true);
					vcell.rightBorder.color = ObjectExt.parseColor(ObjectExt.getProperty(itemTmp, "color", true));

					vcell.setRightGap(vcell.rightBorder.position - vcell.right);
				}
			}

			if (item.hasBorders)
			{
				copyBorders(vcell, item);
			}

			col++;
		}
	}

	public static void recognizeCells(PageBox b, Page page)
	{
		PerformanceTimer.start("---- Recognize Cells");

		ObjectList rows = page.rows;
		for (int index = 0; index < rows.count; index++)
		{
			CellBorder row = (CellBorder) rows.get(index);
			// Each row is prepared before its runs are split into cells.
			row.prepare();
			recognizeRow(b, row);
		}

		PerformanceTimer.stop();
	}

	/**
	 * maxLineCount only grows: it keeps its existing value unless a cell has more text lines.
	 */
	public static void processRowCells(CellBorder row)
	{
		ObjectList cells = row.getCells();
		for (int index = 0; index < cells.count; index++)
		{
			CellFormat cell = (CellFormat) cells.get(index);
			processCell(cell, row.page);
			row.maxLineCount = MeasureUtils.maxInt(row.maxLineCount, cell.textLines.count);
		}
	}

	/**
	 * Spanned and blank cells are still finalized but do not raise the row's maxLineCount.
	 */
	public static void finalizeRowHeights(CellBorder row)
	{
		ObjectList cells = row.getCells();
		for (int index = 0; index < cells.count; index++)
		{
			CellFormat cell = (CellFormat) cells.get(index);
			finalizeCell(cell);
			if (!cell.isSpanned && !cell.isBlank())
			{
				row.maxLineCount = MeasureUtils.maxInt(row.maxLineCount, cell.textLines.count);
			}
		}
	}

	/**
	 * Runs processRowCells on every row of the page, bracketed by the performance timer.
	 */
	public static void processTables(Page page)
	{
		PerformanceTimer.start("---- Proccess Table ");

		ObjectList rows = page.rows;
		for (int index = 0; index < rows.count; index++)
		{
			CellBorder row = (CellBorder) rows.get(index);
			processRowCells(row);
		}

		PerformanceTimer.stop();
	}
}
