/*
 * Builds neighbour links and alignment counts for the text runs of a page, and for the edges of
 * table borders. processPage runs the Y pass, then page.resetLinks, then the X pass, then
 * page.finish. Each pass compares every usable run with the runs after it in page.rows, and stops
 * the inner scan at the first later run the pair test rejects. computeNeighbours turns a run's
 * neighbour list into left, right and centre counts plus a gap flag. For borders, prepareEdge
 * rebuilds an edge's stats and links; processGraph uses it to merge edges into peers or to fold
 * following edges together, handing each changed edge to TableRecognizer2.processCell.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.merge.NeighbourChecker;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.fragments.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.fragments.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.fragments.FragmentStatistics;
import com.belvovio.signature.internal.c.a.pd.internal.fragments.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.fragments.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.lang.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.lang.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.lang.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lang.StringAccess;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Use to analyze the bounds of page contents and collect statistics on fragments.
 */
public class FragmentAnalyzer extends BaseObject {

    /**
     * Keeps nothing from the context and, unlike the no-argument constructor, does not call
     * initialize.
     */
    public FragmentAnalyzer(LayoutContext context) {
    }

    public FragmentAnalyzer() {
        initialize(this);
    }

    /**
     * Its body is empty, so the no-argument constructor sets no state through it.
     */
    protected static void initialize(FragmentAnalyzer object) {
    }

    // Marks one of two crossing fragments as merged; a merged second fragment is removed from the page
    public static boolean mergeIfClose(double xDist, TextRun c1, TextRun c2, Page2 page) {
        // xDist must be below minus a third of the smaller height: with heights 12 and 9 the limit
        // is -3, so -4 qualifies and -2 does not.
        if (xDist < 0 && xDist < -Math.min(c1.getHeight(), c2.getHeight()) / 3) {
            // no big gap, but crossing X boundaries
            if ((c1.overlapX((CellRect) c2)) > Math.min(c1.getWidth(), c2.getWidth()) / 3) {
                // The horizontal overlap must also exceed a third of the narrower width. c1 takes
                // priority and is only flagged, staying in page.rows.
                if (c1.canMerge()) {
                    c1.merged = true;
                    return true;
                }
                if (c2.canMerge()) {
                    c2.merged = true;
                    // Removing c2 shifts the later rows down one place; collectStatisticsByX then
                    // steps j back so the row now at j is not skipped.
                    page.rows.remove(c2);
                    return true;
                }
            }
        }
        // No merge when the runs do not cross far enough or neither run allows merging.
        return false;
    }

    // Links overlapping fragments as nearest neighbours; returns true when they don't overlap
    public static boolean linkFragments(TextRun c1, TextRun c2, Page2 page) {
        // check for same line overlap
        if (c1.isOverlapping(c2)) {
            // Negative distances from crossing runs are clamped to 0, so a crossing run ranks as
            // near as a touching one.
            double distX = Math.max(0, c1.distanceTo(c2));
            // set nearest neighbours
            if (c1.isBefore(c2)) {
                // The run that isBefore puts first gets the other as right neighbour, and the
                // later one gets it as left neighbour. A link is replaced only by a strictly
                // shorter distance, so on a tie the first-linked run stays.
                if ((c1.rightNeighbour == null) || distX < c1.rightDistance) {
                    c1.rightNeighbour = c2;
                    c1.rightDistance = distX;
                }
                if ((c2.leftNeighbour == null) || distX < c2.leftDistance) {
                    c2.leftNeighbour = c1;
                    c2.leftDistance = distX;
                }
            } else {
                if ((c2.rightNeighbour == null) || distX < c2.rightDistance) {
                    c2.rightNeighbour = c1;
                    c2.rightDistance = distX;
                }
                if ((c1.leftNeighbour == null) || distX < c1.leftDistance) {
                    c1.leftNeighbour = c2;
                    c1.leftDistance = distX;
                }
            }
            // add neighbour
            c1.addNeighbour(c2);
            // false tells collectStatisticsByX to keep scanning later rows.
            return false;
        }
        // true, for runs whose lines do not overlap, ends the inner scan in collectStatisticsByX
        // unless mergeIfClose merged the pair.
        return true;
    }

    /**
     * Pairs each visible run with the runs after it. The merge check comes first and linking
     * second; the inner scan ends at the first partner that is neither merged nor on an
     * overlapping line.
     */
    public static void collectStatisticsByX(Page2 page) {
        PerformanceTimer.start("---- Collect Fragment Statistics by X ");
        int i = 0;
        while (i < page.rows.size) {
            // i is advanced before the body, so the inner scan starts at the row after c1.
            TextRun c1 = page.rows.get(i++);
            // Runs already flagged as merged are removed from the page instead of being paired.
            if (c1.merged) {
                page.rows.remove(c1);
                continue;
            }
            // Hidden, vertical and horizontal runs are not used as the first of a pair; horizontal
            // runs can still be the second, since the inner test omits that flag.
            if (c1.hidden || c1.vertical || c1.horizontal) {
                continue;
            }
            // The size is read on every step, since mergeIfClose can remove rows.
            for (int j = i; j < page.rows.size; j++) {
                TextRun c2 = page.rows.get(j);
                // Runs flagged as merged are skipped as partners, as are hidden and vertical ones.
                if (c2.hidden || c2.vertical || c2.merged) {
                    continue;
                }
                double xDist = c1.distanceTo(c2);
                // Linking is tried only when no merge happened, so a merged pair never ends the
                // scan.
                if (!FragmentAnalyzer.mergeIfClose(xDist, c1, c2, page)
                        && FragmentAnalyzer.linkFragments(c1, c2, page)) {
                    break;
                }
                // c2 can only be flagged here by this step's merge, because flagged partners are
                // skipped above, and that merge also removed it.
                if (c2.merged) {
                    j--;
                }
            }
        }
        PerformanceTimer.stop();
    }

    // Links vertically separated fragments as nearest neighbours; returns true when they are too far apart
    public static boolean linkIfAligned(TextRun c1, TextRun c2) {
        // Pairs qualify only when the vertical distance exceeds 10 and the horizontal distance is
        // under 100. For example, distanceY 14 with distanceX 40 links, while distanceY 8 returns
        // true at once.
        if (!(c1.distanceY((CellRect) c2) > 10 && c1.distanceX((CellRect) c2) < 100)) {
            return true;
        }
        // Overlapping runs give negative distances, which are clamped to 0.
        double distY = Math.max(0, c1.verticalDistanceTo(c2));
        // set nearest neighbours
        if (c1.isBeforeY(c2)) {
            // Same nearest-only rule as linkFragments on the Y axis: the run isBeforeY puts first
            // takes the other as next neighbour, and the other run takes it as previous neighbour.
            if ((c1.nextNeighbourY == null) || distY < c1.nextDistanceY) {
                c1.nextNeighbourY = c2;
                c1.nextDistanceY = distY;
            }
            if ((c2.prevNeighbourY == null) || distY < c2.prevDistanceY) {
                c2.prevNeighbourY = c1;
                c2.prevDistanceY = distY;
            }
        } else {
            if ((c2.nextNeighbourY == null) || distY < c2.nextDistanceY) {
                c2.nextNeighbourY = c1;
                c2.nextDistanceY = distY;
            }
            if ((c1.prevNeighbourY == null) || distY < c1.prevDistanceY) {
                c1.prevNeighbourY = c2;
                c1.prevDistanceY = distY;
            }
        }
        // add neighbour
        c1.addNeighbourY(c2);
        // false keeps collectStatisticsByY scanning later rows.
        return false;
    }

    /**
     * Links each visible run to later runs that are separated on Y but close on X. The first pair
     * that fails the distance test ends that run's scan.
     */
    public static void collectStatisticsByY(Page2 page) {
        PerformanceTimer.start("---- Collect Fragment Statistics by Y");
        int i = 0;
        while (i < page.rows.size) {
            TextRun c1 = page.rows.get(i++);
            if (c1.hidden || c1.vertical || c1.horizontal) {
                continue;
            }
            // Unlike the X pass, the row count m is read once, since this pass removes no rows.
            for (int j = i, m = page.rows.size; j < m; j++) {
                TextRun c2 = page.rows.get(j);
                // Partners that already report isAligned are skipped without ending the scan.
                if (c2.hidden || c2.vertical || c2.isAligned()) {
                    continue;
                }
                if (linkIfAligned(c1, c2)) {
                    break;
                }
            }
        }
        PerformanceTimer.stop();
    }

    /**
     * Widens the page bounds to cover all rows, hidden ones included.
     */
    public static void computeBounds(Page2 page) {
        // compute page bounds
        double left = page.bounds().left;
        // left and bottom start from the current bounds, so they can only move outward: an old
        // left of 50 with runs at 40 and 60 gives 40, and runs all at 70 keep 50.
        double bottom = page.bounds().bottom;
        // top and right start at 0, so they come only from the rows; with no rows both stay 0.
        double top = 0.0;
        double right = 0.0;
        int i = 0;
        while (i < page.rows.size) {
            TextRun row = page.rows.get(i++);
            top = Math.max(top, row.top);
            right = Math.max(right, row.right);
            bottom = Math.min(bottom, row.bottom);
            left = Math.min(left, row.left);
        }
        page.setBounds(left, right, top, bottom, true);
    }

    // Detect neighbors.
    public static void analyseFragmentStatistics(Page2 page) {
        PerformanceTimer.start("---- Analyse FragmentsS tatistics");
        int i = 0;
        while (i < page.rows.size) {
            // Every row goes through computeNeighbours, which returns at once for hidden and
            // vertical runs.
            TextRun c = page.rows.get(i++);
            FragmentAnalyzer.computeNeighbours(c);
        }
        PerformanceTimer.stop();
    }

    // Compares the trailing characters of both strings, ignoring the extra leading characters of the longer one
    public static boolean haveMatchingCharacters(String s1, String s2) {
        // For "abcde" and "cde", len is 3 and xtraCharacters is 2, so indexes 2 to 4 of the longer
        // string are compared with 0 to 2 of the shorter, giving true.
        int len = MeasureUtils.minInt(s1.length(), s2.length());
        int xtraCharacters = MeasureUtils.maxInt(s1.length(), s2.length()) - len;

        String longerString = s1;
        String shorterString = s2;
        // After the optional swap, deltaXtraCharacters equals xtraCharacters, so both index the
        // same offset into the longer string.
        int deltaXtraCharacters = s1.length() - s2.length();
        if (deltaXtraCharacters < 0) {
            // Swap the strings so the first string is the longer string
            longerString = s2;
            shorterString = s1;
            deltaXtraCharacters = -deltaXtraCharacters;
        }

        // With an empty string the loop does not run and the result is true; equal lengths compare
        // the whole strings.
        int i = xtraCharacters;
        final int last = xtraCharacters + len;
        for (; i < last; i++) {
            // Characters are compared as code points from ObjectUtils.toCodePoint, and the first
            // difference returns false.
            if (ObjectUtils.toCodePoint(StringAccess.charAt(longerString, i))
                    != ObjectUtils.toCodePoint(StringAccess.charAt(shorterString, i - deltaXtraCharacters))) {
                return false;
            }
        }

        // Check passed
        return true;
    }

    // Compares the chains of preceding fragments (by Y) of both fragments by text, position and width
    public static boolean isSameTextRun(final TextRun c1, final TextRun c2) {
        // Walks both prevNeighbourY chains in step, prepending each text and adding each width, so
        // t1 and t2 list the earliest fragment first.
        TextRun cc1 = c1.prevNeighbourY;
        TextRun cc2 = c2.prevNeighbourY;
        double ccVb1 = c1.left;
        double ccVb2 = c2.left;
        String t1 = "";
        String t2 = "";
        double w1 = 0;
        double w2 = 0;

        // if there's a preceding fragment for c2 but not for c1, they should be different
        if (cc1 == null && cc2 != null) {
            // c1 without a predecessor while c2 has one is never treated as the same run.
            return false;
        }
        while (cc1 != null) {
            // Checked only before any text has been collected: a first predecessor more than three
            // of its line heights from c1, for example 35 with a line height of 10, makes the runs
            // differ.
            if (ObjectUtils.equals(t1, "") && cc1 != null && cc1.verticalDistanceTo(c1) > cc1.getLineHeight() * 3) {
                return false;
            }
            t1 = cc1.getText() + t1;
            w1 += cc1.getWidth();
            // When c2's chain is shorter, t2 and w2 stop growing, and the loop breaks on the next
            // check.
            if (cc2 != null) {
                t2 = cc2.getText() + t2;
                w2 += cc2.getWidth();
            }
            // Whenever the collected texts have equal length, the current predecessors must start
            // within 1 unit of each other.
            if (cc1 != null && cc2 != null && t1.length() == t2.length() &&
                    !MeasureUtils.approxEquals(cc1.left, cc2.left, 1)) {
                return false;
            }
            // A gap of more than three line heights further up c1's chain also makes the runs
            // differ.
            if (cc1.prevNeighbourY != null && cc1.prevNeighbourY.verticalDistanceTo(cc1) > cc1.getLineHeight() * 3) {
                return false;
            }
            cc1 = cc1.prevNeighbourY;
            if (cc1 != null) {
                double ccVa1 = cc1.left;
            }
            // The walk ends when c1's chain ends or after c2's chain has run out.
            if (cc2 == null) {
                break;
            }
            if (cc2.prevNeighbourY != null) {
                double ccVa2 = cc2.left;
            }
            cc2 = cc2.prevNeighbourY;
        }
        // Equal texts also need total widths within a tenth of w1; a w1 of 100 accepts a w2
        // between 90 and 110.
        if (ObjectUtils.equals(t1, t2)) {
            return MeasureUtils.approxEquals(w1, w2, w1 / 10);
        }
        return false;
    }

    /**
     * Counts how many neighbours share the current run's left, right or centre alignment, then
     * sets hasGap from the ordered fragments.
     */
    public static void computeNeighbours(final TextRun current) {
        if (current.hidden || current.vertical) {
            return;
        }

        current.refresh();
        ObjectList<FragmentBase> neighbours;
        TextRun neighbour;

        // Each flag stops counting for one alignment. A non-matching neighbour that isBefore the
        // current run resets that count to 0; any other non-matching neighbour ends counting for
        // good.
        boolean ok1 = false;
        boolean ok2 = false;
        boolean okc = false;

        neighbours = current.getNeighbours();
        int index = 0;
        while (index < neighbours.size) {
            FragmentBase buddy = neighbours.get(index);
            index++;
            // Neighbour entries are cast to TextRun, so only text runs may sit in this list.
            neighbour = (TextRun) buddy;
            // ignore hidden, vertical and same text runs
            if (neighbour.hidden || neighbour.vertical || isSameTextRun(neighbour, current)) {
                // Hidden, vertical and repeated runs, as judged by isSameTextRun, neither add to
                // nor break any count.
                continue;
            }
            if (!ok1) {
                // Left align
                if (current.isAboveOf(neighbour)) {
                    // By Java precedence, a left match counts when firstLine is equal and either
                    // run lacks a previous Y neighbour, or the previous neighbours differ in width
                    // and text and the neighbour's previous gap is at least 1 and not about its
                    // own width.
                    if (current.firstLine == neighbour.firstLine &&
                            (neighbour.prevNeighbourY == null || current.prevNeighbourY == null ||
                                    !MeasureUtils.approxEquals(neighbour.prevNeighbourY.getWidth(), current.prevNeighbourY.getWidth(), null) &&
                                            !ObjectUtils.equals(neighbour.prevNeighbourY.getText(), current.prevNeighbourY.getText()) &&
                                            !(neighbour.prevDistanceY < 1.0) &&
                                            !MeasureUtils.approxEquals(neighbour.prevDistanceY, neighbour.getWidth(), null))) {
                        current.getStats().setLeftCount(current.getStats().getLeftCount() + 1);
                    }
                } else {
                    if (neighbour.isBefore(current)) {
                        current.getStats().setLeftCount(0);
                    } else {
                        ok1 = true;
                    }
                }
            }
            if (!ok2) {
                // Right align
                if (current.isRightOf(neighbour)) {
                    // A right match needs an equal lastLine, and either one side has no next Y
                    // neighbour or the neighbour's next gap exceeds 1.0.
                    if (current.lastLine == neighbour.lastLine &&
                            (neighbour.nextNeighbourY == null || current.nextNeighbourY == null || neighbour.nextDistanceY > 1.0)) {
                        current.getStats().setRightCount(current.getStats().getRightCount() + 1);
                    }
                } else {
                    if (neighbour.isBefore(current)) {
                        current.getStats().setRightCount(0);
                    } else {
                        ok2 = true;
                    }
                }
            }
            if (!okc) {
                // Center align
                if (current.isCentered(neighbour)) {
                    // A centre match counts only single-line runs on both sides, with no Y
                    // neighbour of the neighbour within 2 units before or after.
                    if (current.lastLine == current.firstLine &&
                            neighbour.lastLine == neighbour.firstLine &&
                            (neighbour.prevNeighbourY == null || neighbour.prevDistanceY > 2.0) &&
                            (neighbour.nextNeighbourY == null || neighbour.nextDistanceY > 2.0)) {
                        current.getStats().setCenterCount(current.getStats().getCenterCount() + 1);
                    }
                } else {
                    if (neighbour.isBefore(current)) {
                        current.getStats().setCenterCount(0);
                    } else {
                        okc = true;
                    }
                }
            }
            // skip remaining fragments once all alignments are broken
            if (ok1 && ok2 && okc) {
                // Once all three alignments are broken, later neighbours cannot change any count.
                break;
            }
        }

        // now check for gaps
        current.refresh();
        FragmentBase prev = null;
        int k = 0;
        // The ordered list is read after a second refresh, separately from the neighbour list
        // above.
        ObjectList<FragmentBase> ordered = current.getOrdered();
        while (k < ordered.size) {
            FragmentBase c2 = ordered.get(k);
            k++;
            // Any two consecutive ordered entries more than 10 apart on X set hasGap; nothing here
            // ever clears it.
            if (prev != null && c2.distanceX((CellRect) prev) > 10) {
                current.hasGap = true;
            }
            prev = c2;
        }
    }

    // reset statistics for all edges of these borders
    public static void resetBorders(CellStyle borders) {
        // Calls reset on every CellFormat of every border in borders.rows.
        ObjectList<CellBorder> rows = borders.rows;
        for (int i = 0; i < rows.size; i++) {
            CellBorder border = rows.get(i);
            ObjectList<CellFormat> formats = border.getFormats();
            for (int j = 0; j < formats.size; j++) {
                CellFormat edge = formats.get(j);
                edge.reset();
            }
        }
    }

    // reset statistics for all fragments of this page
    public static void resetFragments(Page2 contents) {
        // Calls reset on every text run of the page.
        ObjectList<TextRun> rows = contents.rows;
        for (int i = 0; i < rows.size; i++) {
            TextRun fragment = rows.get(i);
            fragment.reset();
        }
    }

    // Links two edges and returns the updated nearest distance
    public static double relaxDistance(CellFormat edge1, CellFormat edge2, double delta) {
        // don't self-match
        if (edge1 == edge2) {
            // Without this check an edge could be linked to itself.
            return delta;
        }
        // delta is the caller's running value. An edge without a nearest always takes a linkable
        // later edge2 and sets delta to that distance, for example 5; an edge that already has one
        // takes edge2 only when its distance is below the current delta.
        if (edge1.isLinkable(edge2) && edge1.isBefore(edge2)) {
            if ((edge1.nearest == null) || edge1.distanceTo(edge2) < delta) {
                delta = edge1.distanceTo(edge2);
                edge1.nearest = edge2;
                edge2.backLink = edge1;
            }
            // addEdge runs for every linkable later edge, whether or not it became the nearest.
            edge1.addEdge(edge2);
        }

        // edge is adjacent
        if (edge1.isAdjacent((FragmentBase) edge2) && edge1.isBelow(edge2)) {
            // Adjacency below is recorded whether or not the edges are linkable.
            edge1.addEdgeBelow(edge2);
        }
        return delta;
    }

    // Relates every edge to every other edge of the same borders
    public static void updateGraphDistances(CellStyle borders, Page2 rows) {
        // delta starts at -1 and is carried through both loops, from the border set into the page
        // set.
        double delta = -1;

        // Each set is compared all against all, each edge with itself included; n edges make n*n
        // calls, so 30 edges make 900.
        if (borders != null) {
            ObjectList<CellBorder> list1 = borders.rows;
            for (int i = 0; i < list1.size; i++) {
                CellBorder border1 = list1.get(i);
                ObjectList<CellFormat> formats1 = border1.getFormats();
                for (int j = 0; j < formats1.size; j++) {
                    CellFormat edge1 = formats1.get(j);
                    ObjectList<CellBorder> list2 = borders.rows;
                    for (int k = 0; k < list2.size; k++) {
                        CellBorder border2 = list2.get(k);
                        ObjectList<CellFormat> formats2 = border2.getFormats();
                        for (int l = 0; l < formats2.size; l++) {
                            CellFormat edge2 = formats2.get(l);
                            delta = FragmentAnalyzer.relaxDistance(edge1, edge2, delta);
                        }
                    }
                }
            }
        }
        // The page's own borders are related only among themselves, not with the edges in borders.
        if (rows != null) {
            ObjectList<CellBorder> list1 = rows.borders;
            for (int i = 0; i < list1.size; i++) {
                CellBorder border1 = list1.get(i);
                ObjectList<CellFormat> formats1 = border1.getFormats();
                for (int j = 0; j < formats1.size; j++) {
                    CellFormat edge1 = formats1.get(j);
                    ObjectList<CellBorder> list2 = rows.borders;
                    for (int k = 0; k < list2.size; k++) {
                        CellBorder border2 = list2.get(k);
                        ObjectList<CellFormat> formats2 = border2.getFormats();
                        for (int l = 0; l < formats2.size; l++) {
                            CellFormat edge2 = formats2.get(l);
                            delta = FragmentAnalyzer.relaxDistance(edge1, edge2, delta);
                        }
                    }
                }
            }
        }
    }

    // prepares all edges of the page
    public static void linkAllEdges(Page2 rows) {
        ObjectList<CellBorder> list = rows.borders;
        for (int i = 0; i < list.size; i++) {
            CellBorder rx = list.get(i);
            ObjectList<CellFormat> formats = rx.getFormats();
            for (int j = 0; j < formats.size; j++) {
                CellFormat edge = formats.get(j);
                // extend is Boolean true here, whereas processGraph passes null.
                prepareEdge(edge, Boolean.valueOf(true));
            }
        }
    }

    // Prepares each edge of each border and, when live (default), merges or splits it
    public static void processGraph(CellStyle borders, Page2 rows, Object live) {
        // A null live means true; any other value is cast to Boolean below.
        Object liveFlag = ObjectUtils.objectEquals(live, (Object) null) ? Boolean.valueOf(true) : live;

        ObjectList<CellBorder> list = borders.rows;
        for (int i = 0; i < list.size; i++) {
            CellBorder border = list.get(i);
            int index = 0;
            // The size is read on every step because mergeEdge and splitEdge remove formats from
            // this border.
            while (index < border.getFormats().size) {
                CellFormat edge = border.getFormats().get(index);
                // Skipped edges are neither prepared nor merged.
                if (edge.isSkipped()) {
                    index++;
                    continue;
                }
                prepareEdge(edge, null);
                // setPresence gets the border index and false before the merge decision.
                edge.setPresence(border.getIndex(), false);
                // Unlinked non-vertical edges that NeighbourChecker accepts merge into their peer
                // when live; with live false they are only prepared.
                if (!edge.isVertical() && !edge.isLinked() && NeighbourChecker.check(edge)) {
                    if (ObjectUtils.isTrue((Boolean) liveFlag)) {
                        // the edge is removed, so the index stays
                        mergeEdge(rows, border, edge);
                        continue;
                    }
                    index++;
                    continue;
                }
                if (ObjectUtils.isTrue((Boolean) liveFlag)) {
                    // splitEdge removes only formats after index, so index then moves past this
                    // edge alone.
                    splitEdge(rows, border, index);
                }
                index++;
            }
        }
    }

    // Merges the edge into its peer and removes it from the border
    public static void mergeEdge(Page2 rows, CellBorder border, CellFormat edge) {
        // edge.peer must be set. The peer absorbs edge, is prepared again and handed to
        // processCell, and only then is edge removed from the border.
        final CellFormat cc = edge.peer;
        cc.merge(edge);
        prepareEdge(cc, null);
        TableRecognizer2.processCell(cc, rows);
        border.getFormats().remove(edge);
    }

    // Merges the following edges into the edge at the given index and removes them from the border
    public static void splitEdge(Page2 rows, CellBorder border, int prev) {
        // count comes from border.get(prev). A count above 2 always folds; a count of 2 folds only
        // when edgeA has edges and the format two places on is linked to the next one.
        CellFormat edgeA = border.getFormats().get(prev);
        int count = border.get(prev);
        if (count > 2 || (count == 2 && edgeA.hasEdge() && border.getFormats().get(prev + 2).isLinkedNext())) {
            // Each step merges the format at prev+1 into edgeA and removes it, so the next one
            // moves up: a count of 3 absorbs the three formats after edgeA, and the border must
            // hold that many.
            for (int i = 0; i < count; i++) {
                edgeA.merge(border.getFormats().get(prev + 1));
                prepareEdge(edgeA, null);
                TableRecognizer2.processCell(edgeA, rows);
                border.getFormats().remove(border.getFormats().get(prev + 1));
            }
        }
    }

    // prepare cell/edge for processing
    public static void prepareEdge(CellFormat edge, Object extend) {
        // Order matters: stats and links are cleared, aligned counts come from getAdjacent,
        // refreshLinks runs, and only then do order statistics read getEdges.
        edge.getStats().reset();
        edge.clearLinks();
        FragmentAnalyzer.countAlignedEdges(edge, extend);
        edge.refreshLinks();
        FragmentAnalyzer.updateOrderStatistics(edge, extend);
    }

    // count top, bottom and middle alignment statistics of an edge
    public static void countAlignedEdges(CellFormat edge, Object refresh) {
        ObjectList<FragmentBase> adjacent = edge.getAdjacent();
        for (int i = 0; i < adjacent.size; i++) {
            FragmentBase rx = adjacent.get(i);
            // Top and bottom match within 2 units and centre within 3, so one adjacent fragment of
            // equal height at the same top adds to all three counts.
            boolean top = MeasureUtils.approxEquals(edge.top, rx.top, 2);
            boolean bottom = MeasureUtils.approxEquals(edge.bottom, rx.bottom, 2);
            boolean middle = MeasureUtils.approxEquals(edge.centerY(), rx.centerY(), 3);

            if (top) {
                FragmentStatistics stats = edge.getStats();
                stats.setTopCount(stats.getTopCount() + 1);
            }
            if (bottom) {
                FragmentStatistics stats = edge.getStats();
                stats.setBottomCount(stats.getBottomCount() + 1);
            }
            if (middle) {
                FragmentStatistics stats = edge.getStats();
                stats.setMiddleCount(stats.getMiddleCount() + 1);
            }
        }
    }

    // compute edge order statistics
    public static void updateOrderStatistics(CellFormat c1, Object extend) {
        boolean leftConflict = false;
        boolean rightConflict = false;
        boolean centerConflict = false;
        // limit counts a run of consecutive edges that overlap on Y and are apart on X, and it
        // only ever raises c1's limit.
        int limit = 1;
        int linked = 1;
        FragmentBase peer = null;

        ObjectList<FragmentBase> edges = c1.getEdges();
        for (int i = 0; i < edges.size; i++) {
            FragmentBase rx = edges.get(i);
            // only edges with the same partner matter
            if (((CellFormat) (rx)).getOwner().partner != c1.getOwner().partner) {
                continue;
            }
            // An edge overlapping the previous considered edge on Y marks c1 wide. Three such
            // edges in a row, each apart from the last on X, give a limit of 3.
            if (peer != null && peer.overlapY((CellRect) rx) > 0.0) {
                c1.wide = true;
                if (peer.overlapX((CellRect) rx) < 0.0) {
                    if (((CellFormat) (rx)).getOwner().partner != ((CellFormat) (peer)).getOwner().partner) {
                        continue;
                    }
                    limit++;
                    if (c1.getLimit() < limit) {
                        c1.setLimit(limit);
                    }
                }
            } else {
                limit = 1;
            }

            // Left and centre match within 2 and right within 3; when left or right already
            // matches, centre needs 1.5.
            boolean left = MeasureUtils.approxEquals(c1.left, rx.left, 2);
            boolean right = MeasureUtils.approxEquals(c1.right, rx.right, 3);
            boolean center = MeasureUtils.approxEquals(c1.centerX(), rx.centerX(), 2);
            if (left || right) {
                center = MeasureUtils.approxEquals(c1.centerX(), rx.centerX(), 1.5);
            }

            // Uses the same stop rule as computeNeighbours: an earlier non-match resets the count
            // to 0, and a later one ends counting.
            if (!leftConflict) {
                if (left) {
                    c1.getStats().setLeftCount(c1.getStats().getLeftCount() + 1);
                } else {
                    if (rx.isBefore(c1)) {
                        c1.getStats().setLeftCount(0);
                    } else {
                        leftConflict = true;
                    }
                }
            }
            if (!rightConflict) {
                if (right) {
                    c1.getStats().setRightCount(c1.getStats().getRightCount() + 1);
                } else {
                    if (rx.isBefore(c1)) {
                        c1.getStats().setRightCount(0);
                    } else {
                        rightConflict = true;
                    }
                }
            }
            if (!centerConflict) {
                if (center) {
                    c1.getStats().setCenterCount(c1.getStats().getCenterCount() + 1);
                } else {
                    if (rx.isBefore(c1)) {
                        c1.getStats().setCenterCount(0);
                    } else {
                        centerConflict = true;
                    }
                }
            }
            // peer is set only for edges that reach this point, not for those skipped by a
            // continue above.
            peer = rx;
        }
    }

    /**
     * Y links are built first; resetLinks runs before the X pass, and finish is called last.
     */
    public static void processPage(Page2 page) {
        FragmentAnalyzer.collectStatisticsByY(page);
        page.resetLinks();
        FragmentAnalyzer.collectStatisticsByX(page);
        page.finish();
    }
}
