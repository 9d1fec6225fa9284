/*
 * Decides which neighbouring borders of a cell style should be merged, then groups each format's
 * cells into positioned fragments. adjustLineChildren drives the work: it walks the style's
 * borders with a previous, current and next border, tries tryAttachLine on single-cell borders and
 * evaluateItem on the rest, and folds a matching border into the previous one. It removes that
 * border from both the style and the page lists. A second pass hands each surviving border's
 * formats to positionChildren, which calls shouldMergeFragments cell by cell. shouldMergeFragments
 * writes gapWidth and sameLine on the second cell, and isAdjacentWithin later reads these when
 * that cell is the first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.common.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.util.MatchResult2;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;

/// <summary>
/// Represents line layout element
/// </summary>
public class LineLayout extends BaseObject
{
	/**
	 * Ignores the context and, unlike the no-argument constructor, never calls initialize.
	 */
	public LineLayout(LayoutContext context)
	{
	}

	public LineLayout()
	{
		initialize(this);
	}

	protected static void initialize(LineLayout target)
	{

	}

	/**
	 * Only a style with exactly one border holding exactly one format qualifies; for example, a
	 * locked format with bottom padding 40 is still marked when the section's bottom margin is 42,
	 * since 45 > 42.
	 */
	public static boolean markSingleChild(CellStyle sibling)
	{
		boolean isMarked = false;
		if (sibling.borders.count == 1 && sibling.borders.get(0).formats().count == 1)
		{
			if (!sibling.firstBorder().format().isLocked() || sibling.firstBorder().format().padding.bottom + 5.0 > sibling.page.section().margins.bottom)
			{
				sibling.firstBorder().merged = true;
				isMarked = true;
			}
		}

		return isMarked;
	}

	/**
	 * Visits every style even after one is marked, so all qualifying borders get flagged; the
	 * result is true if any was.
	 */
	public static boolean markSingleChildLines(Page2 page)
	{
		boolean isMarked = false;
		ObjectList styles = page.styles;
		for (int i = 0; i < styles.count; i++)
		{
			CellStyle sibling = (CellStyle) styles.get(i);
			if (markSingleChild(sibling))
			{
				isMarked = true;
			}
		}

		return isMarked;
	}

	/**
	 * Three-way verdict, checked in the order of prev's formats, so a True from an earlier format
	 * wins over an edge on a later one; Unknown means no format decided.
	 */
	public static MatchResult2 evaluateItem(CellFormat lineSpan, CellBorder prev, CellStyle parent)
	{
		if (lineSpan.isSpanned() || lineSpan.isVerticalText() || lineSpan.isFloating())
		{
			return MatchResult2.False;
		}

		ObjectList previousSpans = prev.formats();
		for (int index = 0; index < previousSpans.count; index++)
		{
			CellFormat previousSpan = (CellFormat) previousSpans.get(index);
			if (previousSpan.edge != null)
			{
				return MatchResult2.False;
			}

			if (lineSpan.overlaps(previousSpan) && lineSpan.cells.count > 0 && previousSpan.cells.count > 0)
			{
				if (shouldMergeFragments(previousSpan.cell(), lineSpan.lastCell(), parent, true, false))
				{
					return MatchResult2.True;
				}

				// Overlapping but unmergeable formats block the match only when neither side is
				// split; otherwise the scan goes on.
				if (!previousSpan.isSplit() && !lineSpan.isSplit())
				{
					return MatchResult2.False;
				}
			}
		}

		return MatchResult2.Unknown;
	}

	public static boolean adjustLineChildren(CellStyle parent)
	{
		boolean merged = false;
		Page2 page = parent.page;
		CellBorder prev = null;
		boolean isFirst = true;

		// The index advances only when curr survives; after a merge curr is removed, so the same
		// index then holds the next border while prev stays put.
		int i = 0;
		while (i < parent.borders.count)
		{
			CellBorder curr = parent.borders.get(i);
			CellBorder next = (i < parent.borders.count - 1) ? parent.borders.get(i + 1) : null;

			if (tryAttachLine(curr, isFirst, prev, next, page))
			{
				// isFirst still holds the previous iteration's value here, so an attached border
				// merges into prev only when the border before it was also attached.
				if (prev != null && isFirst && shouldMergeFragments(prev.content().cell(), curr.content().lastCell(), parent, false, false))
				{
					curr.merge(prev, true);
					LineMerger.finalizeRowHeights(prev);
					page.borders.remove(curr);
					parent.borders.remove(curr);
					merged = true;
				}
				else
				{
					prev = curr;
					i++;
				}
				isFirst = true;
			}
			else
			{
				isFirst = false;
				if (prev != null)
				{
					// Any False ends the scan unmatched, at least one True with no False gives a
					// match, and all-Unknown spans leave the border separate.
					boolean matched = false;
					ObjectList spans = curr.formats();
					for (int j = 0; j < spans.count; j++)
					{
						CellFormat lineSpan = (CellFormat) spans.get(j);
						MatchResult2 match = evaluateItem(lineSpan, prev, parent);
						if (match == MatchResult2.False)
						{
							matched = false;
							break;
						}
						if (match == MatchResult2.True)
						{
							matched = true;
						}
					}

					if (matched)
					{
						curr.merge(prev, true);
						LineMerger.finalizeRowHeights(prev);
						parent.borders.remove(curr);
						page.borders.remove(curr);
						merged = true;
					}
					else
					{
						prev = curr;
						i++;
					}
				}
				else
				{
					prev = curr;
					i++;
				}
			}

			// When the index reaches the end, prev is the last surviving border and loses its
			// neighbor link; prev cannot be null here, since a merge needs a non-null prev.
			if (i == parent.borders.count)
			{
				prev.neighbor = null;
			}
		}

		// With section spacing set, merged borders use their second format instead of the first;
		// for example, processCell then runs only when such a border has more than two formats.
		boolean spanned = parent.page.section().spacing.isSet();
		int offset = 0;

		ObjectList borders = parent.borders;
		for (int k = 0; k < borders.count; k++)
		{
			CellBorder nested = (CellBorder) borders.get(k);
			if (nested.merged)
			{
				if (nested.formats().count > (spanned ? 1 : 0) + 1)
				{
					((CellFormat) nested.formats().get(spanned ? 1 : 0)).offset = nested.offset;
					LineMerger.processCell((CellFormat) nested.formats().get(spanned ? 1 : 0), page);
				}

				positionChildren((CellFormat) nested.formats().get(spanned ? 1 : 0), offset, parent);
			}
			else
			{
				ObjectList nestedSpans = nested.formats();
				for (int j = 0; j < nestedSpans.count; j++)
				{
					CellFormat nestedSpan = (CellFormat) nestedSpans.get(j);
					positionChildren(nestedSpan, offset, parent);
				}
			}

			// offset always equals k, and positionChildren uses it to find the border that follows
			// in the table.
			offset++;
		}

		return merged;
	}

	/**
	 * With no previous cell, a spanned format records its anchor's distance from its left; anchor
	 * at 120 and left at 100 gives offset 20.
	 */
	public static void positionFragment(Cell2 previous, FragmentPosition fragment, CellFormat on)
	{
		if (previous == null)
		{
			if (on.isSpanned())
			{
				fragment.offset = on.anchor.position - on.left;
				// The anchor is kept only when both the row and its parent row are open; otherwise
				// the fragment is flagged detached.
				if (on.row().isOpen && on.row().parent != null && on.row().parent.isOpen)
				{
					fragment.anchor = on.anchor;
				}
				else
				{
					fragment.detached = true;
				}
			}
		}
		else
		{
			// With a previous cell, the format's fragment gets a shift of its right edge minus the
			// new fragment's left, e.g. 250 - 260 = -10.
			on.fragment().shift = on.fragment().right - fragment.left;
		}
		// The edge is copied only to the first format of an open row that already has fragments,
		// and only if no previous row exists or that row is open.
		if (on.row().isOpen && on.isFirstInRow() && on.fragments.count > 0)
		{
			if (on.row().previous == null || (on.row().previous != null && on.row().previous.isOpen))
			{
				on.fragment().edge = on.edge;
			}
		}
	}

	public static void positionChildren(CellFormat owner, int index, CellStyle parent)
	{
		Cell2 previous = null;
		Page2 page = parent.page;
		// Null or hidden formats get no fragments.
		if (owner == null || owner.hidden)
		{
			return;
		}

		ObjectList cells = owner.cells;
		for (int i = 0; i < cells.count; i++)
		{
			Cell2 current = (Cell2) cells.get(i);
			// A cell joins the current fragment only when its first line is non-empty and the
			// merge test passes with both sameBoundary and borderedOnly set; otherwise it starts a
			// new fragment.
			if (previous != null && !current.lines.get(0).isEmpty() && shouldMergeFragments(previous, current, parent, true, true))
			{
				owner.fragment().add(current);
			}
			else
			{
				FragmentPosition fragment = new FragmentPosition(current, owner);
				positionFragment(previous, fragment, owner);
				owner.fragments.add(fragment);
			}
			previous = current;
		}

		// The final shift measures against the format's own edge if present, else against the left
		// of the next table border, else it takes the table's bottomY when this is the last
		// border.
		if (owner.edge != null)
		{
			owner.fragment().shift = owner.fragment().right - owner.edge.position;
		}
		else
		{
			if ((index + 1) < owner.row().table.borders.count)
			{
				if (!owner.isVerticalText() && !owner.isFloating())
				{
					owner.fragment().shift = owner.right - ((CellBorder) owner.row().table.borders.get(index + 1)).left;
				}
			}
			else
			{
				owner.fragment().shift = owner.row().table.bottomY;
			}
		}
	}

	/**
	 * A string counts as lowercase only if it has cased characters at all: "abc" gives true, "Abc"
	 * false and "123" false, since its upper and lower forms are equal.
	 */
	public static boolean isLowerCaseText(String text)
	{
		if (!ObjectUtils.equals(text.toLowerCase(), text.toUpperCase()))
		{
			return ObjectUtils.equals(text, text.toLowerCase());
		}
		return false;
	}

	public static boolean isUpperCaseText(String text)
	{
		if (!ObjectUtils.equals(text.toLowerCase(), text.toUpperCase()))
		{
			return ObjectUtils.equals(text, text.toUpperCase());
		}
		return false;
	}

	/**
	 * Applies only when first has more than one line; with gapWidth 4 and a second cell 12 high,
	 * any gap above 8 rejects adjacency, and the top tolerance is a third of the second line's
	 * width.
	 */
	public static boolean isAdjacentWithin(Cell2 first, Cell2 second, double gap)
	{
		if (first.lines.count > 1)
		{
			if (gap > first.gapWidth + second.height() / 3.0)
			{
				return false;
			}

			if (first.sameLine && MeasureUtils.approxEquals(first.top, second.top, Double.valueOf(first.lines.get(1).width() / 3.0)))
			{
				return true;
			}

			if (first.isBlank())
			{
				return MeasureUtils.approxEquals(first.lines.get(1).top, second.top, Double.valueOf(first.lines.get(1).width() / 3.0));
			}
		}
		return false;
	}

	/**
	 * Rules run as ordered early returns, so moving one changes which merges win; second.gapWidth
	 * is always overwritten, and second.sameLine is set when the adjacency rule matches.
	 */
	public static boolean shouldMergeFragments(Cell2 first, Cell2 second, CellStyle parent, boolean sameBoundary, boolean borderedOnly)
	{
		Page2 page = parent.page;
		String firstText = first.text();
		String secondText = second.label();
		double headWidth = second.head().width();
		double spacing = second.distance(first);
		second.gapWidth = spacing;

		// A comma ending merges into lowercase text or a close successor; height 12 with spacing 6
		// gives 2 > 1.5, and a zero spacing yields an infinite ratio instead of an exception.
		if (StringClassifier.endsWithComma(firstText) && secondText != null && (isLowerCaseText(secondText) || Math.abs(second.height() / spacing) > 1.5) && (sameBoundary || first.width() > parent.page.width() * 0.6))
		{
			return true;
		}

		// successor attached on the same line
		if (isAdjacentWithin(first, second, spacing))
		{
			second.sameLine = true;
			return true;
		}

		// no merge for period sign
		if (StringClassifier.endsWithPeriod(firstText))
		{
			return false;
		}

		// baseline is the first cell's bounds aspect ratio; with width 100, offset 5, head 20 and
		// baseline 2, delta is 131, so a non-blank first cell rejects a second box wider than 131.
		double baseline = first.cellBounds().width() / first.cellBounds().height();
		double offset = first.top - second.top;
		double delta = first.width() + offset + headWidth + baseline * 3.0;
		double maxOffset = Math.max(baseline, first.minHeight);

		if (!first.isBlank() && delta < second.box.width())
		{
			return false;
		}

		// On a 600-wide page at scale 1, a visible first box narrower than 300 never merges.
		if (first.box.isVisible() && (page.marginTop - first.bottom > headWidth + 10.0 || first.width() < page.width() / (2 * parent.scale)))
		{
			return false;
		}

		// too short text
		if (first.charCount < 6)
		{
			return false;
		}

		// On a 600-wide page, the vertical offset must fall in [30, 60) for this rule.
		double offsetMin = page.width() / 20.0;
		double offsetMax = page.width() / 10.0;

		if (delta > second.width() && (offset >= offsetMin && offset < offsetMax) && first.box.isVisible())
		{
			return true;
		}

		// same vertical position
		if (delta > second.width() && MeasureUtils.approxEquals(offset, 0.0, Double.valueOf(maxOffset)) && second.box.isVisible() && first.box.isVisible())
		{
			if (first.width() > page.width() * 0.8 / parent.scale)
			{
				if (first.right - second.left < second.height() / 2.0)
				{
					return true;
				}
			}
		}

		// Tolerance is 1% of the narrower width, e.g. 2 for widths 200 and 300.
		double matchFactor = Math.min(second.width(), first.width()) * 0.01;
		boolean lineMatch = MeasureUtils.approxEquals(second.top, first.top, Double.valueOf(matchFactor));
		boolean bottomMatch = MeasureUtils.approxEquals(second.bottom, first.bottom, Double.valueOf(matchFactor));
		boolean centerMatch = MeasureUtils.approxEquals(second.midX(), first.midX(), Double.valueOf(matchFactor));

		if (borderedOnly && first.right - second.left < second.height() / 2.0)
		{
			if (lineMatch && bottomMatch)
			{
				return true;
			}

			// One and a half average character widths: 120 wide with 40 characters gives 4.5.
			double conversionFactor = first.width() / first.charCount * 1.5;
			if (first.width() > second.width() || MeasureUtils.approxEquals(first.width(), second.width(), Double.valueOf(conversionFactor)))
			{
				if (lineMatch && second.box.hasLeft)
				{
					return true;
				}

				if (bottomMatch && second.box.hasRight)
				{
					return true;
				}
			}
		}

		// With no top, bottom or centre alignment, two non-blank cells merge only if the first's
		// fragment reaches beyond it.
		if (!lineMatch && !bottomMatch && !centerMatch && !second.isBlank() && !first.isBlank() && !extendsPastEnd(first))
		{
			return false;
		}

		// merge lowercase text
		if (secondText != null && isLowerCaseText(secondText) && !second.isBlank())
		{
			return true;
		}

		return false;
	}

	public static boolean extendsPastEnd(Cell2 element)
	{
		// Requires more than 2 units of overhang past the element's right edge.
		return element.fragment().right > element.right + 2.0;
	}

	/// <summary>
	/// Indicates whether the current line belongs to the table bounding box.
	/// </summary>
	public static boolean isInsideBounds(CellBorder current, Page2 page)
	{
		// Inside the page bounds, a border that is both first and spanned counts only if a spanned
		// neighbor's anchor lines up with this border's edge.
		if (page.bounds.contains(page.marginTop, page.marginBottom, current.left, current.right))
		{
			return !current.isFirst() || !current.isSpanned()
					|| (current.neighbor != null && current.neighbor.isSpanned() && current.neighbor.anchor.position == current.edge.position);
		}
		return false;
	}

	public static boolean tryAttachLine(CellBorder current, boolean reversed, CellBorder prev, CellBorder next, Page2 page)
	{
		boolean isMerged = false;
		// Only borders with exactly one cell can attach.
		boolean visibleLine = current.cellCount() == 1;
		if (!visibleLine)
		{
			return false;
		}
		CellFormat metrics = current.content();

		// continuation of vertical text?
		if (metrics.isVerticalText() && (metrics.getBorderInfo().hasTop || metrics.getBorderInfo().hasBottom))
		{
			return false;
		}

		// line inside the bounding box?
		if (isInsideBounds(current, page))
		{
			return false;
		}

		// overlaps existing line?
		if (prev != null && hasLateralOverlap(prev, current))
		{
			return false;
		}

		// overlaps existing line?
		if (next != null && hasLateralOverlap(next, current))
		{
			return false;
		}

		// The limit is a third of marginTop plus page width, e.g. (60 + 600) / 3 = 220.
		if (isShiftedDown(metrics) && metrics.top > (page.marginTop + page.width()) / 3.0)
		{
			return false;
		}

		// metrics outside its table?
		if (metrics.parent != null && metrics.parent.table != null && metrics.top > metrics.parent.table.bottom)
		{
			return false;
		}

		// Borders inside the bounds already returned above, so reversed attaches current unless it
		// is already merged; otherwise any next border makes the attach succeed, but both get
		// flagged merged only when next has one cell and lies outside the bounds.
		if (reversed && !current.merged && !isInsideBounds(current, page))
		{
			current.merged = true;
			isMerged = true;
		}
		else
		{
			if (next != null)
			{
				if (next.cellCount() == 1)
				{
					if (!isInsideBounds(next, page))
					{
						next.merged = true;
						current.merged = true;
					}
				}
				isMerged = true;
			}
		}

		if (isMerged)
		{
			assignAlignment(page, current);
		}

		return isMerged;
	}

	/**
	 * Needs at least two formats in first; it finds a format that overlaps second's format where
	 * its predecessor does not and that sits above, below or beside it.
	 */
	public static boolean hasLateralOverlap(CellBorder first, CellBorder second)
	{
		CellFormat span = second.format();
		int count = first.formats().count;
		for (int i = 1; i < count; i++)
		{
			if (((CellFormat) first.formats().get(i)).overlaps(span) && !((CellFormat) first.formats().get(i - 1)).overlaps(span)
					&& (((CellFormat) first.formats().get(i)).isAbove(span) || ((CellFormat) first.formats().get(i)).isBelow(span) || ((CellFormat) first.formats().get(i)).isBeside(span)))
			{
				return true;
			}
		}

		return false;
	}

	public static boolean isShiftedDown(CellFormat span)
	{
		// Only formats under a parent whose owner has a header can count as shifted, and then by
		// more than 1 unit.
		if (span.parent != null && span.parent.owner() != null && span.parent.owner().header != null)
		{
			return span.top > span.parent.top + 1.0;
		}

		return false;
	}

	public static void assignAlignment(Page2 page, CellBorder line)
	{
		// pageWidth actually holds the section height less two margins capped at 90; height 800,
		// marginTop 50 and marginBottom 760 give 50 + 40, leaving 710.
		double topDistance = Math.min(90.0, page.marginTop);
		double bottomDistance = Math.min(90.0, page.section().height - page.marginBottom);
		double pageWidth = page.section().height - topDistance - bottomDistance;
		double threshold = 0.1;
		// With those numbers, centring needs top above 121, bottom below 689 and midX between
		// 341.1 and 468.9, plus a short or bold line; if the band matches but the line is long, no
		// alignment is set.
		if (line.top > topDistance + pageWidth * threshold && line.bottom < page.section().height - bottomDistance - pageWidth * threshold && line.midX() > topDistance + pageWidth * 0.41 && line.midX() < topDistance + pageWidth * 0.59)
		{
			if (line.format().metrics().length() < line.format().metrics().height() * 2 || line.format().metrics().isBold())
			{
				line.format().alignment = Alignment.Center;
			}
		}
		else if (line.top > topDistance + pageWidth * 0.2 && line.bottom > page.section().height - bottomDistance - pageWidth * threshold)
		{
			if (line.format().metrics().length() <= line.format().metrics().capacity() && line.format().owner().header == null)
			{
				line.format().alignment = Alignment.Right;
			}
		}
		else if (AlignmentHelper.shouldJustify(line.format(), page))
		{
			line.format().alignment = Alignment.Justify;
		}
	}

	/// <summary>
	/// Determines whether a style has only one line
	/// </summary>
	public static boolean hasSingleLine(CellStyle style)
	{
		return style.lines.count == 1;

	}

	/**
	 * Recomputes each style's singleLine flag from whether it has exactly one line.
	 */
	public static void updateSingleLineFlags(Page2 page)
	{
		ObjectList styles = page.styles;
		for (int i = 0; i < styles.count; i++)
		{
			CellStyle current = (CellStyle) styles.get(i);
			current.singleLine = hasSingleLine(current);
		}
	}
}
