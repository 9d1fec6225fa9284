/*
 * Turns the vector outlines and lines of a page into table cells and border lines. processBorders
 * walks each layout element's cells. Box cells without borders become black cell rects. Bordered
 * cells go through addCellBorders, which either registers one whole-cell rect found by
 * computeCellBounds or appends segment records to pageBox.lines through createRectangleElement.
 * addBorderLines sorts those records into horizontal and vertical entries of page.lineStore and
 * stores content bounds. generateCells then reads the line store, pairs horizontal lines through
 * the vertical lines touching both, prunes overlapping and text-covering rectangles, and adds the
 * rest to the page box as empty cell text runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.merge;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.CellBounds;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.CellEdge;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.LayoutElement;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.RowGroup;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ElementData;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.source.SourceElement;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;
import com.belvovio.signature.internal.c.a.pd.internal.util.FontNameMapper;
import com.belvovio.signature.internal.c.a.pd.internal.util.NumberUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Stateless helper: every method is static, and the public static thresholds below are shared by
 * every caller.
 */
public class TableCellBuilder extends BaseObject {

    /**
     * Does nothing; only the no-argument constructor calls it.
     */
    protected static void initialize(TableCellBuilder builder) {
    }

    /**
     * These are page-unit thresholds. MinCellSize gates addCellBorders, Inset shrinks cells in
     * addRectanglesAsCells, MinWidth and MinHeight filter findRectangles, and SmallSize drives
     * isSmallCell. They are not final, so changing one changes the result for every page.
     */
    public static int MinCellSize = 5, Inset = 1, MinWidth = 20, MinHeight = 8, SmallSize = 15;

    /**
     * Ignores the context and, unlike the no-argument constructor, skips initialize.
     */
    public TableCellBuilder(LayoutContext layoutContext) {
    }

    public TableCellBuilder() {
        initialize(this);
    }

    /**
     * Appends one segment record to pageBox.lines and returns that same record. The record holds a
     * color, isRendered set to false, the normalized Left/Bottom/Right/Top, the index argument as
     * index and the id argument as ElementIndex. For example, start (10,50) and end (30,20) give
     * Left 10, Bottom 20, Right 30, Top 50.
     */
    public static Object createRectangleElement(final PageBox pageBox, double startX, double startY, double endX, double endY, final String color, final int index, final int id) {

        Object jsonElement = null;
        //normalize the corner coordinates
        double cell_left = Math.min(startX, endX);
        double cell_bottom = Math.min(startY, endY);
        double cell_right = Math.max(endX, startX);
        double cell_top = Math.max(endY, startY);

        //line element
        ElementData element = new ElementData(new String[]{"color", "isRendered"},
                new Object[]{color, Boolean.valueOf(false)},
                new String[]{"Bottom", "ElementIndex", "Left", "Right", "Top", "index"},
                new double[]{cell_bottom, id, cell_left, cell_right, cell_top, index});
        // Each call grows pageBox.lines, the list addBorderLines later classifies into horizontal
        // and vertical lines.
        pageBox.lines.add(element);
        return element;
    }

    /**
     * Function returns the bounds of a cell, or null if the cell is not closed or its borders differ.
     *
     * @param {Object} cell
     * @return
     */
    public static CellRect computeCellBounds(TableCell cell) {

        // The bounds are the minimum and maximum of every edge point across all row groups. The
        // rect is returned only if consecutive segments join end to start.
        CellRect cellRect = new CellRect();

        //leave if the cell is not closed or has less than 3 row groups
        if (!(cell.closed && cell.rowGroups.count >= 3)) return null;

        boolean first = true;
        // Edges are read as start/end pairs counted across all groups, because this flag is not
        // reset per group. It is true at the 3rd, 5th, 7th… edge, which is then compared with the
        // previous segment's end.
        boolean row = true;
        CellEdge prev_edge = null;
        com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle lastColor = null;

        // let's check if all rows have same boundaries; otherwise we are out of the game
        for (int g = 0; g < cell.rowGroups.count; g++) {
            RowGroup rowGroup = cell.rowGroups.get(g);
            for (int e = 0; e < rowGroup.edges.count; e++) {
                CellEdge edge = rowGroup.edges.get(e);
                if (first) {
                    cellRect.top = edge.y;
                    cellRect.bottom = edge.y;
                    cellRect.left = edge.x;
                    cellRect.right = edge.x;
                    first = false;
                } else {
                    cellRect.top = Math.max(cellRect.top, edge.y);
                    cellRect.bottom = Math.min(cellRect.bottom, edge.y);
                    cellRect.left = Math.min(cellRect.left, edge.x);
                    cellRect.right = Math.max(cellRect.right, edge.x);
                    // check that the borders are same
                    if (row && (prev_edge.x != edge.x || prev_edge.y != edge.y)) return null;
                }
                prev_edge = edge;
                row = !row;
            }
            // Only the last group's color survives, and it is written to all four borders below.
            lastColor = rowGroup.color;
        }

        cellRect.topBorderColor = new com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue();
        cellRect.topBorderColor.value = lastColor.toHex();

        cellRect.rightBorderColor = new com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue();
        cellRect.rightBorderColor.value = lastColor.toHex();

        cellRect.bottomBorderColor = new com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue();
        cellRect.bottomBorderColor.value = lastColor.toHex();

        cellRect.leftBorderColor = new com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue();
        cellRect.leftBorderColor.value = lastColor.toHex();

        return cellRect;
    }

    /**
     * Function checks if any text run of the page overlaps the rect
     *
     * @param {FragmentBase} cell
     * @param {PageBox}  pageBox
     * @return true if a text run overlaps the rect
     */
    public static boolean overlapsTextRun(FragmentBase cell, PageBox pageBox) {
        ObjectList runs = pageBox.getTextRuns();
        for (int i = 0; i < runs.count; i++) {
            TextRun run = (TextRun) runs.get(i);
            if (run.right > cell.left && run.left < cell.right && run.top > cell.bottom && run.bottom < cell.top) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function checks if rectangles are adjacent
     *
     * @param {Object} el1
     * @param {Object} el2
     * @return checks if rectangles are adjacent
     */
    public static boolean isAdjacent(Object el1, Object el2) {
        // el1 is read as a horizontal line and el2 as a vertical line. They are adjacent when
        // el2.Left lies in [el1.Left-1, el1.Right+1] and el1.Bottom lies in [el2.Bottom-1,
        // el2.Top+1]. Example: a horizontal line from x 10 to 100 at y 50 and a vertical line at x
        // 101 from y 0 to 49 are adjacent, since 101<=101 and 50<=50.
        return ObjectUtils.getNumber(el2, "Left", true) - 1 <= ObjectUtils.getNumber(el1, "Right", true) &&
                ObjectUtils.getNumber(el2, "Left", true) + 1 >= ObjectUtils.getNumber(el1, "Left", true) &&
                ObjectUtils.getNumber(el1, "Bottom", true) - 1 <= ObjectUtils.getNumber(el2, "Top", true) &&
                ObjectUtils.getNumber(el1, "Bottom", true) + 1 >= ObjectUtils.getNumber(el2, "Bottom", true);
    }

    /**
     * Function removes the larger rect of each pair of overlapping rects
     *
     * @param {ObjectList<CellRect>} rects
     * @return the remaining rects
     */
    public static ObjectList<FragmentBase> removeContainedRects(ObjectList<FragmentBase> rects) {

        // A pair is judged when both axes overlap by more than 3. Of such a pair, the rect that is
        // wider or taller is marked. Example: A 0..100 by 0..50 and B 10..40 by 10..40 give A as
        // rect1 with B below it, so A is marked and the smaller B stays. The input list itself is
        // changed and returned.
        ObjectList<FragmentBase> containedRects = new ObjectList<>();
        boolean contained;

        for (int i = 0; i < rects.count; i++) {
            FragmentBase rect1 = rects.get(i);
            contained = false;
            for (int j = 0; j < rects.count; j++) {
                FragmentBase rect2 = rects.get(j);
                if (contained)
                    break;
                // Only partners whose top is at or below rect1's top are compared from rect1's
                // side.
                if (rect2.top <= rect1.top) {
                    if (rect1 == rect2)
                        continue;
                    if (rect1.horizontalOverlap((CellRect) rect2) > 3 && rect1.verticalOverlap((CellRect) rect2) > 3) {
                        if (rect1.getWidth() > rect2.getWidth() || rect1.getHeight() > rect2.getHeight()) {
                            if (containedRects.indexOf(rect1, null) == -1) {
                                // Setting contained makes the next inner iteration break, so rect1
                                // is not compared further once it is marked.
                                contained = true;
                                containedRects.add(rect1);
                            }
                        } else {
                            if (containedRects.indexOf(rect2, null) == -1) {
                                containedRects.add(rect2);
                                // When rect2 is marked, the scan moves on to the next rect1.
                                break;
                            }
                        }

                    }
                }
            }
        }

        // remove data that is exists in containedRects from rects
        for (int i = 0; i < containedRects.count; i++) {
            // Removal waits until both scans finish, so the indices used by the double loop stay
            // stable while marks are collected.
            rects.remove(containedRects.get(i));
        }

        return rects;
    }

    /**
     * Function check if two rects are horizantally aligned
     *
     * @param {CellRect} rect1
     * @param {CellRect} rect2
     * @return true if rect1 and rect2 are horizantally aligned
     */
    public static boolean isHorizontallyAligned(FragmentBase rect1, FragmentBase rect2) {

        // The rects form one column: equal width and left edge within 1 unit, and less than 10
        // apart on one axis. Example: 0..50 by 0..20 and 0.5..50.5 by 25..45 match on width and
        // left, and they are 5 apart vertically.
        return NumberUtils.approxEquals(rect1.getWidth(), rect2.getWidth(), 1) &&
                NumberUtils.approxEquals(rect1.left, rect2.left, 1) &&
                (rect1.horizontalDistance(rect2) < 10 ||
                        rect1.verticalDistance(rect2) < 10);
    }


    /**
     * Function check if two rects are vertically aligned
     *
     * @param {CellRect} rect1
     * @param {CellRect} rect2
     */
    public static boolean isVerticallyAligned(FragmentBase rect1, FragmentBase rect2) {

        // The rects form one row: equal height and top within 1 unit, and less than 10 apart on
        // either axis.
        return NumberUtils.approxEquals(rect1.getHeight(), rect2.getHeight(), 1) &&
                NumberUtils.approxEquals(rect1.top, rect2.top, 1) &&
                (rect1.horizontalDistance(rect2) < 10 ||
                        rect1.verticalDistance(rect2) < 10);
    }


    /**
     * Function find rects those are horizontaly and vertically aligned
     *
     * @param {ObjectList<CellRect>} fragments
     */
    public static ObjectList<FragmentBase> collectAdjacentPairs(ObjectList<FragmentBase> fragments, PageBox pageBox) {

        // Keeps every rect that has at least one aligned partner, in first-seen order and without
        // duplicates. Rects covering a text run go to temp instead. temp is never returned, so
        // those rects are dropped even when they are aligned.
        ObjectList<FragmentBase> adjacentRects = new ObjectList<>();
        ObjectList<FragmentBase> temp = new ObjectList<>();

        for (int i = 0; i < fragments.count; i++) {
            FragmentBase rect1 = fragments.get(i);
            for (int j = 0; j < fragments.count; j++) {
                FragmentBase rect2 = fragments.get(j);
                if (rect1 == rect2)
                    continue;
                if (isHorizontallyAligned(rect1, rect2) || isVerticallyAligned(rect1, rect2)) {
                    // Each aligned pair costs a full scan of the page text runs for both rects.
                    if (overlapsTextRun(rect1, pageBox)) {
                        if (temp.indexOf(rect1, null) == -1) {
                            temp.add(rect1);
                        }
                    } else if (adjacentRects.indexOf(rect1, null) == -1) {
                        adjacentRects.add(rect1);
                    }

                    if (overlapsTextRun(rect2, pageBox)) {
                        if (temp.indexOf(rect2, null) == -1) {
                            temp.add(rect2);
                        }
                    } else if (adjacentRects.indexOf(rect2, null) == -1) {
                        adjacentRects.add(rect2);
                    }
                }
            }
        }
        return adjacentRects;
    }

    /**
     * Function add rectangles as table cells
     *
     * @param {ObjectList<CellRect>} rects
     * @param {PageBox}              pageBox
     */
    public static void addRectanglesAsCells(ObjectList<FragmentBase> rects, PageBox pageBox) {
        // Each rect becomes an empty-text run shrunk by Inset on every side and flagged isCell.
        // Example: a rect 0..100 by 0..50 gives a run with left 1, right 99, bottom 1 and top 49.
        for (int i = 0; i < rects.count; i++) {
            FragmentBase rect = rects.get(i);
            double top = rect.top - Inset;
            double bottom = rect.bottom + Inset;
            TextRun textRun = new TextRun(new CellBounds(
                    ObjectUtils.asString(""),
                    rect.left + Inset,
                    bottom,
                    rect.right - Inset,
                    top,
                    ObjectUtils.asString(FontNameMapper.defaultFont),
                    ColorStyle.DEFAULT_STYLE,
                    ObjectUtils.toStringValue((Object) null)
            ), (SourceElement) null);
            textRun.isCell = true;
            textRun.topBorderColor = rect.topBorderColor;
            textRun.rightBorderColor = rect.rightBorderColor;
            textRun.bottomBorderColor = rect.bottomBorderColor;
            textRun.leftBorderColor = rect.leftBorderColor;

            // The cell joins the page box text runs, so later passes over the text runs also see
            // it.
            pageBox.addTextRun(textRun);
        }
    }

    /**
     * Function converts empty rectangles formed by the page lines into table cells
     *
     * @param {Page2} page
     */
    public static void generateCells(Page2 page) {

        // The timer brackets the whole pipeline: rectangles from line pairs, overlap pruning,
        // alignment filtering, then insertion as cells.
        PerformanceTimer.start("---- Empty rectangles to Cells ");
        PageBox pageBox = page.getPageBox();
        ObjectList<FragmentBase> rects = findRectangles(page);
        rects = removeContainedRects(rects);
        ObjectList<FragmentBase> adjacentRects = collectAdjacentPairs(rects, pageBox);
        addRectanglesAsCells(adjacentRects, pageBox);
        PerformanceTimer.stop();
    }

    /**
     * Function group list elements by adjacent
     *
     * @param {Page2} page
     * @return group list elements by adjacent
     */
    public static ObjectList<ObjectList<Object>> groupAdjacentObjects(Page2 page) {
        // Builds one list per horizontal line, in line-store order. Entry a therefore matches
        // getHorizontalLines().get(a), which findRectangles relies on. Each list holds the
        // vertical lines adjacent to that horizontal line, in vertical-line order.
        ObjectList<ObjectList<Object>> adjacentArray = new ObjectList<>();
        ObjectList horizontalLines = page.lineStore.getHorizontalLines();
        for (int i = 0; i < horizontalLines.count; i++) {
            Object element1 = horizontalLines.get(i);
            ObjectList<Object> elements = new ObjectList<>();
            ObjectList verticalLines = page.lineStore.getVerticalLines();
            for (int j = 0; j < verticalLines.count; j++) {
                Object element2 = verticalLines.get(j);
                if (isAdjacent(element1, element2)) {
                    elements.add(element2);
                }
            }

            adjacentArray.add(elements);
        }
        return adjacentArray;
    }

    /**
     * @return true if arrays are equal, false otherwise
     */
    public static boolean sameElements(final ObjectList<Object> list1, final ObjectList<Object> list2) {
        // The comparison is by position, so the same lines in a different order count as
        // different.
        if (list1.count != list2.count)
            return false;
        int counter = 0;
        while (counter < list1.count) {
            // list1.get(counter) is evaluated before counter++, so both lists are read at the same
            // index.
            if (!ObjectUtils.areEqual(list1.get(counter), list2.get(counter++))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Function return rect of array of element
     *
     * @param {Object} element
     * @param {Object} lineLow
     * @param {Object} lineUp
     * @return rect of array of element
     */
    public static FragmentBase createRectFromBounds(Object element, Object lineLow, Object lineUp) {

        // The vertical span runs between the two horizontal lines' Bottom values, which
        // addBorderLines sets as their y. Left and right are both the vertical line's x, so the
        // width comes only from mergeRects.
        FragmentBase rect = new FragmentBase();

        rect.left = ObjectUtils.getNumber(element, "Left", true);
        rect.bottom = Math.min(ObjectUtils.getNumber(lineLow, "Bottom", true), ObjectUtils.getNumber(lineUp, "Bottom", true));
        rect.right = ObjectUtils.getNumber(element, "Left", true);
        rect.top = Math.max(ObjectUtils.getNumber(lineLow, "Bottom", true), ObjectUtils.getNumber(lineUp, "Bottom", true));

        return rect;
    }

    /**
     * Function return merged rect of two given cell and rect
     *
     * @param {CellRect} cell
     * @param {CellRect} rect
     * @return merged rect of two given cell and rect
     */
    public static FragmentBase mergeRects(CellRect cell, FragmentBase rect) {
        // Takes left from the earlier vertical line and right from the later one. In
        // findRectangles both arguments come from the same pair of horizontal lines, so their tops
        // and bottoms agree.
        FragmentBase mergedRect = new FragmentBase();
        mergedRect.left = cell.left;
        mergedRect.right = rect.right;
        mergedRect.top = Math.max(cell.top, rect.top);
        mergedRect.bottom = Math.max(cell.bottom, rect.bottom);

        return mergedRect;
    }

    /**
     * Function find the list of rect of list elements
     *
     * @param {Page2}                page
     * @return the list of rect of list elements
     */
    public static ObjectList<FragmentBase> findRectangles(Page2 page) {

        // For every pair of horizontal lines (a, n), vertical lines adjacent to both are matched.
        // Each neighbouring pair of matches bounds one rectangle. Example: lines at y 100 and 70
        // sharing verticals at x 10 and 60 give 10..60 by 70..100, which is 50 wide and 30 tall
        // and is kept.
        ObjectList<ObjectList<Object>> adjacentArray = groupAdjacentObjects(page);

        ObjectList<FragmentBase> rects = new ObjectList<>();

        Object lineLow = null;

        for (int a = 0; a < adjacentArray.count; ++a) {
            for (int n = a + 1; n < adjacentArray.count; ++n) {
                //stop when two following lines cross the same vertical lines
                if (n <= a + 1 || n + 1 >= adjacentArray.count ||
                        !sameElements(adjacentArray.get(n), adjacentArray.get(n + 1))) {
                    // cell is reset for each pair (a, n), so a rectangle never spans two different
                    // pairs of horizontal lines.
                    FragmentBase cell = null;
                    for (int i = 0; i < adjacentArray.get(a).count; ++i) {
                        for (int k1 = 0; k1 < adjacentArray.get(n).count; ++k1) {
                            if (ObjectUtils.areEqual(adjacentArray.get(a).get(i), adjacentArray.get(n).get(k1))) {
                                FragmentBase rectFromArray = createRectFromBounds(
                                        adjacentArray.get(a).get(i),
                                        page.lineStore.getHorizontalLines().get(a),
                                        page.lineStore.getHorizontalLines().get(n)
                                );
                                // The first shared vertical only records a left edge. Each later
                                // one closes a rectangle with the one before it.
                                if (cell != null) {
                                    FragmentBase rect = mergeRects(cell, rectFromArray);
                                    // Slivers thinner than 20 or shorter than 8 are dropped.
                                    if (rect.getWidth() >= MinWidth && rect.getHeight() >= MinHeight) {
                                        rects.add(rect);
                                    }
                                }

                                cell = rectFromArray;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }

        return rects;
    }

    /**
     * Removes text runs that lie below a non-transparent cell
     *
     * @param {Page2}
     *            page
     */

    public static void removeOverlappingCells(Page2 page) {

        // Opaque cells hide text drawn beneath them. A run is removed when it intersects an opaque
        // cell and has a lower element index than that cell. Runs with index -1 and transparent
        // cells are left alone.
        int i = 0;

        TextRun rect = null;

        ObjectList cells = page.getPageBox().cells;
        for (int j = 0; j < cells.count; ++j) {

            CellRect cell = (CellRect) cells.get(j);
            if (cell.color.isTransparent) {
                continue;
            }

            for (int m = 0; m < page.textRuns.count; ++m) {
                rect = page.textRuns.get(m);

                if (rect.elementIndex != -1 && rect.intersects(cell)) {
                    if (rect.elementIndex < cell.elementIndex) {
                        page.textRuns.remove(rect);
                        //check the same index again after the removal
                        m--;
                    }
                }
            }
        }
    }

    /**
     * Function checks if the element overlaps with a cell
     *
     * @param {Object}   element
     * @param {CellRect} cell
     * @return checks if the element overlaps with a cell
     */
    public static boolean overlapsVertically(Object element, CellRect cell) {
        // True when the element's vertical span lies strictly inside the cell's. Example: element
        // 20..40 inside cell 10..50 is true, while element 10..40 is false because 10 > 10 fails.
        return ObjectUtils.getNumber(element, "Top", true) < cell.top && ObjectUtils.getNumber(element, "Bottom", true) > cell.bottom;
    }

    /**
     * Function checks free space
     *
     * @param page
     * @param {Object}   element
     * @return checks if the element is free space
     */
    public static boolean isFreeSpace(Page2 page, Object element) {
        // With no text runs, every element counts as free space. Otherwise one run sharing an x or
        // y range with the element makes it not free.
        for (int i = 0; i < page.textRuns.count; i++) {
            TextRun run = page.textRuns.get(i);
            if (isOutsideSegment(element, run)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits the lines of the pageBox into horizontal and vertical line objects
     *
     * @param {Page2}
     */
    public static void addBorderLines(Page2 page) {
        // Lines no longer than 2 units in a direction are not border lines in that direction.
        final int SizeOfOneUnderline = 2;
        int pageRight = 0;
        int pageLeft = 0;
        boolean isVerticalLine = false;
        boolean isHorizontalLine = false;

        PageBox pageBox = page.getPageBox();

        // Minima start at page dimensions and maxima at zero, so the first qualifying line
        // replaces them.
        double pageMinY = pageBox.width,
                pageMinX = pageBox.height,
                pageMaxY = 0,
                pageMaxX = 0;

        ObjectList lines = pageBox.lines;
        for (int i = 0; i < lines.count; i++) {
            Object element = lines.get(i);
            // Only lines sharing an x or y range with some text run widen the content bounds.
            // Classification below runs for every line regardless.
            if (!isFreeSpace(page, element)) {
                //get topmost x, y coordinates
                pageMaxY = Math.max(pageMaxY, Math.max(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true)));
                pageMaxX = Math.max(pageMaxX, Math.max(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)));

                //get the left-most coordinates
                pageMinY = Math.min(pageMinY, Math.min(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true)));
                pageMinX = Math.min(pageMinX, Math.min(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)));
            }

            //if the line's length is less than 2, then it's not a border line
            isHorizontalLine = Math.max(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)) -
                    Math.min(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)) > SizeOfOneUnderline;

            isVerticalLine = Math.max(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true)) -
                    Math.min(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true)) > SizeOfOneUnderline;

            //if the line is both horizontal and vertical, keep only its longer direction
            if (isHorizontalLine && isVerticalLine) {
                isHorizontalLine = Math.max(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)) -
                        Math.min(ObjectUtils.getNumber(element, "Right", true), ObjectUtils.getNumber(element, "Left", true)) >
                        Math.max(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true)) -
                                Math.min(ObjectUtils.getNumber(element, "Top", true), ObjectUtils.getNumber(element, "Bottom", true));

                isVerticalLine = !isHorizontalLine;
            }

            // An element no longer than 2 in both directions, such as a 2 by 2 dot, enters neither
            // list.
            if (isHorizontalLine && !isVerticalLine) {
                double left = Math.min(ObjectUtils.getNumber(element, "Left", true), ObjectUtils.getNumber(element, "Right", true));
                double bottom = ObjectUtils.getNumber(element, "Bottom", true);
                double right = Math.max(ObjectUtils.getNumber(element, "Left", true), ObjectUtils.getNumber(element, "Right", true));
                // Top is taken from Bottom, so a horizontal record is flat at the line's Bottom y.
                // findRectangles reads that value as the line's height.
                double top = ObjectUtils.getNumber(element, "Bottom", true);
                String color = ObjectUtils.toStringValue(ObjectUtils.getValue(element, "color", true));
                int index = (int) ObjectUtils.getNumber(element, "index", true);
                int elementIndex = (int) ObjectUtils.getNumber(element, "ElementIndex", true);
                ElementData lineElt = new ElementData(new String[]{"color", "isBold", "isDouble", "isRendered", "isUnderline"},
                        new Object[]{color, Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false),
                                Boolean.valueOf(false)},
                        new String[]{"Bottom", "ElementIndex", "Left", "LineWidth", "Right", "Top", "index"},
                        new double[]{bottom, elementIndex, left, 0.5, right, top, index});
                page.lineStore.addHorizontalLine(lineElt);
            } else if (isVerticalLine && !isHorizontalLine) {
                double left = ObjectUtils.getNumber(element, "Left", true);
                double bottom = Math.min(ObjectUtils.getNumber(element, "Bottom", true), ObjectUtils.getNumber(element, "Top", true));
                // Right copies Left, so a vertical record has zero width at the element's Left x.
                double right = ObjectUtils.getNumber(element, "Left", true);
                double top = Math.max(ObjectUtils.getNumber(element, "Bottom", true), ObjectUtils.getNumber(element, "Top", true));
                String color = ObjectUtils.toStringValue(ObjectUtils.getValue(element, "color", true));
                int index = (int) ObjectUtils.getNumber(element, "index", true);
                int elementIndex = (int) ObjectUtils.getNumber(element, "ElementIndex", true);
                ElementData element1 = new ElementData(new String[]{"color", "isBold", "isDouble", "isRendered", "isUnderline"},
                        new Object[]{color, Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false),
                                Boolean.valueOf(false)},
                        new String[]{"Bottom", "ElementIndex", "Left", "LineWidth", "Right", "Top", "index"},
                        new double[]{bottom, elementIndex, left, 0.5, right, top, index});
                page.lineStore.addVerticalLine((Object) element1);
            }
        }

        // store the content bounds
        page.setContentBounds(pageMinY, pageMaxX, pageMaxY, pageMinX, false);

        page.lineStore.release();
    }

    /**
     * Checks whether a cell has very small size
     *
     * @param {CellRect} cell
     * @return indicator is the cell is small size or not
     */
    public static boolean isSmallCell(CellRect cell) {
        // Both dimensions must be under SmallSize. A 10 by 20 cell is not small.
        return cell.getHeight() < SmallSize && cell.getWidth() < SmallSize;
    }

    /**
     * Add all table borders
     *
     * @param pageBox
     * @param {LayoutElement} rowGroup
     * @param {TableCell}     cell
     * @returns {number}
     */
    public static int addCellBorders(PageBox pageBox, LayoutElement rowGroup, TableCell cell, String color, int index) {

        // Returns how many segments were appended, so the caller can number the next cell's
        // segments after these. Segment indices run from index+1 to index+k.
        int i = 0;
        CellEdge prevEdge = null;
        boolean rowElement = false;
        int k = 0;
        CellRect cellRect = computeCellBounds(cell);
        if (cellRect != null) {

            //copy the element index
            cellRect.elementIndex = rowGroup.elementIndex;
            if (rowGroup.stroke == null) {
                cellRect.color = ColorStyle.createEmpty();
            } else {
                cellRect.color = rowGroup.stroke.color;
            }

            //Check for size of the cell
            if (cellRect.getWidth() >= MinCellSize && cellRect.getHeight() > MinCellSize) {
                pageBox.cells.add(cellRect);

                // a cell covering the whole page gives the page color
                if (cellRect.left == 0 && cellRect.bottom == 0 && cellRect.getHeight() >= pageBox.height && cellRect.getWidth() >= pageBox.width)

                {
                    pageBox.backgroundColor = cellRect.color;

                }
                //border lines are only added for transparent cells that are not small
                if (!cellRect.color.isTransparent || isSmallCell(cellRect)) {
                    // No segment has been made yet, so this returns 0.
                    return k;
                }

            }
        }

        for (int g = 0; g < cell.rowGroups.count; g++) {
            RowGroup rowg = cell.rowGroups.get(g);
            // Edges pair up as start/end across all groups. Each second edge closes a segment from
            // the previous edge.
            for (int e = 0; e < rowg.edges.count; e++) {
                CellEdge edge = rowg.edges.get(e);
                if (rowElement) {
                    k++;
                    createRectangleElement(pageBox, prevEdge.x, prevEdge.y, edge.x, edge.y, color, index + k, rowGroup.elementIndex);
                }
                rowElement = !rowElement;
                prevEdge = edge;
            }
        }

        // A closed outline also gets a segment from the last edge back to the first group's first
        // edge. Example: three groups of two edges give 3 segments plus this one, so k is 4.
        if (cell.closed && (cell.rowGroups.count > 0)) {
            k++;
            createRectangleElement(pageBox, prevEdge.x, prevEdge.y, cell.rowGroups.get(0).edges.get(0).x, cell.rowGroups.get(0).edges.get(0).y, color, index + k, rowGroup.elementIndex);
        }

        return k;
    }

    public static String getBorderColor(LayoutElement rowGroup) {
        // The stroke color wins whenever a stroke exists. Without one, a Winding fill rule gives
        // black, and other rules use the fill brush color before falling back to black.
        if (ObjectUtils.equalsString(rowGroup.fillRule, "Winding")) {
            if (rowGroup.stroke != null) {
                return rowGroup.stroke.color.toHex();
            } else {
                return "FF000000";
            }
        } else {
            if (rowGroup.stroke != null) {
                return rowGroup.stroke.color.toHex();
            } else {
                if (rowGroup.fill != null) {
                    // Use the fill color instead
                    return rowGroup.fill.brush.color.toHex();
                } else {
                    // Just return black
                    return "FF000000";
                }
            }
        }
    }

    /**
     * Process a border
     *
     * @param {PageBox} pageBox
     * @param {boolean} skipEmptyEdges
     */
    public static void processBorders(PageBox pageBox, boolean skipEmptyEdges) {

        // k runs across all layout elements and cells, so segment indices stay consecutive
        // page-wide. Example: if the first bordered cell adds 3 segments, they get 1..3 and the
        // next cell starts at 4.
        CellRect cellRect = null;
        int k = 0;

        ObjectList layoutElements = pageBox.layoutElements;
        for (int i = 0; i < layoutElements.count; i++) {
            LayoutElement rowGroup = (LayoutElement) layoutElements.get(i);
            // The color is worked out once per layout element and shared by all its cells.
            String color = getBorderColor(rowGroup);
            ObjectList cells = rowGroup.cells;
            for (int j = 0; j < cells.count; j++) {
                TableCell cell = (TableCell) cells.get(j);
                // Every cell is linked to its layout element before any branch is taken.
                cell.owner = rowGroup;

                if (cell.isBox()) {
                    if (!rowGroup.boxed) {
                        rowGroup.boxed = true;
                    }
                    // With skipEmptyEdges set, box cells only mark the element as boxed and add
                    // nothing.
                    if (!skipEmptyEdges) {
                        if (!cell.hasBorders()) {
                            cellRect = cell.toCellRect();
                            if (cellRect != null) {
                                cellRect.color = new ColorStyle(ObjectUtils.asString("FF000000"), null);
                                pageBox.addCell(cellRect, pageBox.context, cell);
                            }
                        }
                    }
                }
                else if (cell.hasBorders()) {
                    if (!rowGroup.bordered) {
                        rowGroup.bordered = true;
                    }
                    int k1 = addCellBorders(pageBox, rowGroup, cell, color, k);
                    if (k1 != 0) {
                        k += k1;
                    }
                }

            }
        }
    }

    /**
     * Function checks if the element overlaps the text run horizontally or vertically
     *
     * @param {Object}  element
     * @param {TextRun} textRun
     * @return true if the element overlaps the text run on either axis
     */
    public static boolean isOutsideSegment(Object element, TextRun textRun) {
        // Despite the name, the result is true when the element's x range or its y range meets the
        // text run's, as TextRun.intersectsX and intersectsY judge it. A run anywhere in the same
        // column band or row band counts.
        return textRun.intersectsX(ObjectUtils.getNumber(element, "Left", true), ObjectUtils.getNumber(element, "Right", true)) ||
                textRun.intersectsY(ObjectUtils.getNumber(element, "Bottom", true), ObjectUtils.getNumber(element, "Top", true));
    }

    /**
     * @param {Page2}
     *            page
     */
    public static void checkCellFlags(Page2 page) {

        ObjectList cells = page.getPageBox().cells;
        for (int i = 0; i < cells.count; i++) {
            CellRect cell = (CellRect) cells.get(i);

            if (!cell.hidden) {
            }
        }

        ObjectList horizontalLines = page.lineStore.getHorizontalLines();
        for (int i = 0; i < horizontalLines.count; i++) {
            Object element = horizontalLines.get(i);
            if (ObjectUtils.isTrue((Boolean) ObjectUtils.getValue(element, "isUnderline", true)) || ObjectUtils.isTrue((Boolean) ObjectUtils.getValue(element, "isRendered", true))) {
                continue;
            }
        }

        ObjectList verticalLines = page.lineStore.getVerticalLines();
        for (int i = 0; i < verticalLines.count; i++) {
            Object element = verticalLines.get(i);
            if (ObjectUtils.isTrue((Boolean) ObjectUtils.getValue(element, "isUnderline", true)) || ObjectUtils.isTrue((Boolean) ObjectUtils.getValue(element, "isRendered", true))) {
                continue;
            }
        }

    }

}
