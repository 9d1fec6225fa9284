/*
 * Arranges graphic elements into rows, where each row is a list of elements and the rows are held
 * in a linked list. insertItem walks the rows from the top. The first row with a visible element
 * decides where the new element goes: into that row in anchor-X order, into a new row just above
 * it, or the walk moves on to the next row. A shared cursor (lineIndex, itemIndex) drives these
 * walks through advanceLine and advanceItem. saveIndices and restoreIndices bracket every internal
 * walk so the caller's cursor position survives. A cached bounding rectangle grows with each
 * insert and can be rebuilt or emptied, and later passes strip detached items and whitespace or
 * score the spacing between items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.options.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.options.GlobalParameters;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.ClusterStats;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class LineBuilder {
    /**
     * Rows top to bottom as insertItem places them; within a row, insertSorted keeps elements in
     * anchor-X order where it inserts them.
     */
    private final List<List<GraphicElement2>> lines = new LinkedList<List<GraphicElement2>>();
    /**
     * Cursor into lines; -1 means before the first row (or before the first item of the current
     * row), so the next advanceLine or advanceItem lands on index 0.
     */
    private int lineIndex;
    private int itemIndex;

    /**
     * Cached union of item bounds; an empty rectangle is what getBounds takes as the signal to
     * rebuild it.
     */
    private Rectangle2 bounds = new Rectangle2();
    /**
     * Holds cursor pairs pushed by saveIndices, the line index below the item index.
     */
    private final Stack<Integer> savedIndices = new Stack<Integer>();

    private static final boolean DEBUG = false;
    private static final String SPACE = " ";
    private static final String NEWLINE = "\n";
    /**
     * Largest anchor-Y difference at which insertItem treats two elements as sitting on the same
     * row.
     */
    private static final float TOLERANCE = 0.15F;


    /**
     * Without this the int fields would start at 0, and the first advanceLine would skip row 0.
     */
    public LineBuilder() {
        resetIndices();
    }

    /**
     * Walks rows and items backwards so removals never shift indices still to be visited. Detached
     * items are dropped and rows left empty are removed. Returns true only if a whole row was
     * removed, not when only items went.
     */
    public boolean removeEmptyItems() {
        boolean result = false;
        for (int i = lineCount() - 1; i >= 0; i--) {
            List<GraphicElement2> lastLine = lines.get(i);
            for (int j = lastLine.size() - 1; j >= 0; j--) {
                GraphicElement2 item = lastLine.get(j);
                if (item != null)
                    if (item.isDetached())
                        lastLine.remove(j);
            }
            if (lastLine.size() == 0) {
                lines.remove(i);
                result = true;
            }
        }
        return result;
    }

    /**
     * Must be paired with restoreIndices; pushing the line index first lets restore pop the two
     * values in reverse.
     */
    public void saveIndices() {
        savedIndices.push(lineIndex);
        savedIndices.push(itemIndex);
    }

    /**
     * Pops the item index before the line index, mirroring saveIndices; a call without a matching
     * save throws from the empty Stack.
     */
    public void restoreIndices() {
        itemIndex = savedIndices.pop();
        lineIndex = savedIndices.pop();
    }

    /**
     * Appends the list object itself as the bottom row, with no sorting, no bounds update and no
     * check for an empty list.
     */
    public void addLine(List<GraphicElement2> line) {
        lines.add(line);
    }

    /**
     * Equivalent to insertItem with merging turned off.
     */
    public void addItem(GraphicElement2 item) {
        insertItem(item, false);
    }

    public void insertItem(GraphicElement2 item, boolean tryMerge) {
        // Legacy order drops the bounds-Y fallback below, so any anchor-Y difference beyond
        // TOLERANCE alone starts a different row.
        boolean legacyOrder = GlobalParameters.getInstance().getOptions().isLegacyOrder();
        saveIndices();
        boolean inserted = false;

        // Each insert scans from the top whatever the caller's cursor was; the save above restores
        // that cursor at the end.
        resetIndices();
        while (advanceLine()) {
            // No visible item on this row: appendToLine appends only when this is the sole row;
            // otherwise it deletes the row and steps back, so the scan continues with the row that
            // slid into its place.
            if (!advanceItem()) {
                inserted = appendToLine(item);
                if (!inserted)
                    continue;
            } else {
                GraphicElement2 target = lines.get(lineIndex).get(itemIndex);

                // Allowed bounds-Y gap for the same-row test; for a lone special character it
                // scales with the item's X offset, e.g. offsetX 3 gives 0.99 instead of 1.5.
                float tolerance = 1.5F;
                if ((item.getLabel().length() == 1) && (CharUtil.isSpecialChar(item.getLabel().charAt(0))))
                    tolerance = item.getOffsetX() * 0.33F;
                // Different row: if the item's bounds Y is not above the target's, the scan moves
                // to the next row; if it is above, the item gets a new row inserted before this
                // one.
                if ((!GeometryUtil.withinTolerance(item.getAnchor().getY(), target.getAnchor().getY(), TOLERANCE)) && ((legacyOrder) || (!GeometryUtil.withinTolerance(item.getBounds().getY(), target.getBounds().getY(), tolerance)))) {
                    if (!(item.getBounds().getY() < target.getBounds().getY()))
                        continue;
                    List<GraphicElement2> newLine = new LinkedList<GraphicElement2>();
                    newLine.add(item);
                    lines.add(lineIndex, newLine);
                    inserted = true;
                } else {
                    // Same row: place by X, with a picture on either side changing how nearly
                    // equal X positions are handled.
                    insertSorted(item, tryMerge, (item instanceof PictureElement) || (target instanceof PictureElement));
                    inserted = true;
                }
            }
            // Only the first row that has a visible item and isn't passed over is handled; rows
            // after it are not examined.
            break;
        }
        // The item lies below every row, or no row could take it: open a new bottom row.
        if (!inserted) {
            startLine(item);
        }
        // Bounds grow by the item even when it was merged into a neighbour or refused by
        // placeItem.
        updateBounds(item);
        restoreIndices();
    }

    /**
     * Inserts in list order, each through insertItem without merging.
     */
    public void addItems(List<GraphicElement2> items) {
        for (GraphicElement2 element : items)
            addItem(element);
    }

    /**
     * Moves to the next row and sets itemIndex to -1 so advanceItem starts at its first item; on
     * the last row it returns false and leaves the cursor unchanged.
     */
    public boolean advanceLine() {
        boolean result;
        if (lineIndex < (lines.size() - 1)) {
            result = true;
            ++lineIndex;
            itemIndex = -1;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Moves to the next item that is not detached and returns true. Items whose container holds no
     * elements are swapped in place for an EmptyTextGrouping and skipped. Returns false, with
     * itemIndex equal to the row size, when none remain or no row is selected.
     */
    public boolean advanceItem() {
        boolean result = false;

        if (lineIndex != -1) {
            List<GraphicElement2> line = lines.get(lineIndex);
            ++itemIndex;

            int itemsCount = line.size();
            while (itemIndex < itemsCount) {
                GraphicElement2 item = line.get(itemIndex);
                NodeGroup group = item.getContainer();
                if (group != null && group.countElements() == 0) {
                    item = new EmptyTextGrouping();
                    line.set(itemIndex, item);
                    item.refreshAncestors();
                } else if (!item.isDetached())
                    return true;

                ++itemIndex;
            }
        }
        return result;
    }

    /**
     * Picks the first row whose first item has exactly the same anchor Y. If none matches, the
     * loop leaves targetLine on the last row and removal is attempted there. List.remove takes out
     * only the first element equal to item.
     */
    public void removeItem(GraphicElement2 item) {
        List<GraphicElement2> targetLine = null;
        for (int j = 0; j < lines.size(); j++) {
            targetLine = lines.get(j);
            if ((targetLine.size() > 0) && (FloatUtil.areEqual(item.getAnchor().getY(), targetLine.get(0).getAnchor().getY())))
                break;
        }
        if (targetLine != null)
            targetLine.remove(item);
    }

    public void resetIndices() {
        lineIndex = -1;
        itemIndex = -1;
    }

    /**
     * Only the rows are dropped; the cached bounds and the saved-cursor stack are untouched, so
     * call recycleBounds if the bounds must be recomputed.
     */
    public void clear() {
        lines.clear();
    }

    /**
     * Extends the cache edge by edge; e.g. bounds x 10 width 20 and an item starting at x 5 give
     * width 20 + 10 - 5 = 25 and x 5, so the right edge stays at 30. The first item into empty
     * bounds is copied as is.
     */
    public void updateBounds(GraphicElement2 item) {
        if (bounds.isEmpty())
            item.getBounds().copyTo(bounds);
        else {
            if (item.getBounds().getLeft() < bounds.getLeft()) {
                bounds.setWidth(bounds.getWidth() + bounds.getLeft() - item.getBounds().getLeft());
                bounds.setX(item.getBounds().getX());
            }
            if (item.getBounds().getRight() > bounds.getRight()) {
                bounds.setWidth(bounds.getWidth() + item.getBounds().getRight() - bounds.getRight());
            }
            if (item.getBounds().getTop() < bounds.getTop()) {
                bounds.setHeight(bounds.getHeight() + bounds.getTop() - item.getBounds().getTop());
                bounds.setY(item.getBounds().getY());
            }
            if (item.getBounds().getBottom() > bounds.getBottom()) {
                bounds.setHeight(bounds.getHeight() + item.getBounds().getBottom() - bounds.getBottom());
            }
        }
    }

    /**
     * Rebuilds the cache from scratch as the union of every element except EmptyTextGrouping
     * placeholders, so unlike updateBounds it can also shrink; elements with empty bounds add
     * nothing.
     */
    public void mergeBounds() {
        Rectangle2 current = new Rectangle2();
        for (List<GraphicElement2> nextLine : lines)
            for (GraphicElement2 element : nextLine)
                if (!(element instanceof EmptyTextGrouping))
                    if (current.isEmpty()) element.getBounds().copyTo(current);
                    else if (!element.getBounds().isEmpty())
                        Rectangle2.union(element.getBounds().copy(), current.copy()).copyTo(current);
        current.copyTo(bounds);
    }

    /**
     * Does nothing when the whitespace-preserving option is set. Otherwise it drops, from every
     * row, single-space text portions with negligible character spacing and elements labelled with
     * a newline, then removes rows left empty.
     */
    public boolean removeWhitespace() {
        boolean result = false;
        if (GlobalParameters.getInstance().getOptions().isWhitespacePreserved()) return false;

        for (int i = lineCount() - 1; i >= 0; i--) {
            List<GraphicElement2> line = getLine(i);
            for (int j = line.size() - 1; j >= 0; j--) {
                if ((SPACE.equals(line.get(j).getLabel()) && line.get(j) instanceof TextPortion && GeometryUtil.isNegligible(((TextPortion) line.get(j)).getCharacterSpacing())) || (NEWLINE.equals(line.get(j).getLabel())))
                    line.remove(j);
            }
            if (line.size() == 0) {
                lines.remove(i);
            } else
                setLine(i, line);
        }

        return result;
    }

    /**
     * Appends a one-item row at the bottom, whatever the item's Y.
     */
    public void startLine(GraphicElement2 item) {
        List<GraphicElement2> line = new LinkedList<GraphicElement2>();
        line.add(item);
        lines.add(line);
    }

    /**
     * Works on the cursor's lineIndex. With exactly one row, the item goes to its end and true is
     * returned. Otherwise the current row is deleted and lineIndex stepped back, so the next
     * advanceLine reaches the row that followed it.
     */
    public boolean appendToLine(GraphicElement2 item) {
        boolean result = lines.size() == 1;
        if (result) {
            List<GraphicElement2> currentLine = lines.get(lineIndex);
            currentLine.add(item);
        } else {
            lines.remove(lineIndex);
            --lineIndex;
        }
        return result;
    }

    /**
     * Walks the row from the cursor's item onwards. For a target with clip paths, the item goes
     * before the target as soon as its X lies left of any clipped element's X. Otherwise it goes
     * before the first target to its right, and a nearly equal X is handed to placeItem. Two cases
     * append the item at the end instead: a picture on either side, where the item is first nudged
     * right by 0.075, and a much taller item against a thin target.
     */
    private void insertSorted(GraphicElement2 item, boolean tryMerge, boolean assumePictureAdded) {
        boolean done = false;
        List<GraphicElement2> line = lines.get(lineIndex);
        do {
            GraphicElement2 target = line.get(itemIndex);
            Iterable<ElementRef> itemClipPaths = target.getClipPath();
            if (itemClipPaths != null) {
                for (ElementRef u : itemClipPaths) {
                    if (item.getAnchor().getX() < u.getItem().getAnchor().getX()) {
                        line.add(itemIndex, item);
                        return;
                    }
                }
            } else {
                if (item.getAnchor().getX() < target.getAnchor().getX()) {
                    line.add(itemIndex, item);
                    done = true;
                    break;
                } else if (GeometryUtil.nearlyEqual(item.getAnchor().getX(), target.getAnchor().getX())) {
                    if (assumePictureAdded) {
                        FloatPoint p = item.getAnchor().copy();
                        p.setX(p.getX() + 0.075F);
                        item.setAnchor(p.copy());
                        break;
                    }

                    // E.g. target height 0.5 and item height 6 give a ratio of 12, over 10, so the
                    // item is not placed beside that target and ends up at the row's end.
                    if ((target.getBounds().getHeight() < 1F) && (item.getBounds().getHeight() / target.getBounds().getHeight() > 10F))
                        break;
                    placeItem(item);

                    done = true;
                    break;
                }
            }
        } while (advanceItem());

        // No element further right took the item. With tryMerge, a text item may be merged into
        // the row's last text portion and then has its own bounds reset; otherwise it is appended.
        if (!done) {
            boolean textMerged = false;
            if (tryMerge) {
                TextPortion u = TypeConverter.tryCast(line.get(line.size() - 1), TextPortion.class);
                TextPortion v = TypeConverter.tryCast(item, TextPortion.class);

                if ((u != null) && (v != null))
                    textMerged = tryMerge(u, v);
                if (textMerged)
                    v.resetBounds();
            }

            if (!textMerged)
                line.add(item);
        }
    }

    /**
     * Styles match on font name, font style, size and decoration; if either is null they match
     * only when both are.
     */
    public static boolean sameStyle(TextStyle first, TextStyle second) {
        if ((first != null) && (second != null))
            return StringHelper.areEqual(first.getFont().getName(), second.getFont().getName()) && (first.getFontStyle() == second.getFontStyle()) && (first.getSize() == second.getSize()) && (first.getTextDecoration() == second.getTextDecoration());
        else
            return first == second;
    }

    /**
     * Grows a copy of r on each side and tests it against firstR. The margin is 0.5 without a
     * style, else a tenth of the font size capped at 40% of r's width; e.g. size 10 on a 2-wide
     * box gives min(1.0, 0.8) = 0.8.
     */
    public static boolean boundsOverlap(Rectangle2 r, Rectangle2 firstR, TextStyle style) {
        float overlap = 0.5F;
        Rectangle2 r1 = r.copy();

        if (style != null) {
            overlap = style.getSize() * 0.1F;
            if (overlap < r.getWidth() * 0.4F) {
                overlap = overlap;
            } else {
                overlap = r.getWidth() * 0.4F;
            }
        }
        r1.inflate(overlap, overlap);
        return r1.intersects(firstR.copy());
    }

    public boolean tryMerge(TextPortion u, TextPortion v) {
        GlobalParameters globalParameters = GlobalParameters.getInstance();
        ExportOptions options = globalParameters.getOptions();
        // Option gate: merging is skipped when layout mode is 0 and either formatting mode is 1 or
        // whitespace is preserved, and when formatting mode is 0 with layout mode 1.
        if (((options.getFormattingMode() != 1) && (!options.isWhitespacePreserved())) || (options.getLayoutMode() != 0))
            if ((options.getFormattingMode() != 0) || (options.getLayoutMode() != 1)) {
                boolean result = false;

                if ((sameStyle(u.getTextMetrics(), v.getTextMetrics())) && (u.getOverflowed() == v.getOverflowed())) {
                    float threshold = GeometryUtil.getMergeThreshold(u.getTextMetrics());

                    // The gap is v's left minus u's right, so touching or overlapping portions
                    // pass. The second clause rejects only the case where u's widened box meets v
                    // while v's widened box misses u.
                    if (((v.getBounds().getLeft() - u.getBounds().getRight()) < threshold) && ((!boundsOverlap(u.getBounds().copy(), v.getBounds().copy(), u.getTextMetrics())) || boundsOverlap(v.getBounds().copy(), u.getBounds().copy(), u.getTextMetrics()))) {
                        boolean uBottomAligned = FloatUtil.areEqual(v.getBaselineShift(), u.getBaselineShift());

                        if (uBottomAligned) {
                            // With formatting mode 1, colour and horizontal scale must also match;
                            // with formatting and layout mode both 0, nothing is merged.
                            if ((options.getFormattingMode() == 1) && (options.getLayoutMode() == 0)) {
                                if ((!CanvasResource.areEqual(u.getPaint().getColor(), v.getPaint().getColor())) || (!FloatUtil.areEqual(u.getHorizontalScale(), v.getHorizontalScale())))
                                    return false;
                            } else if ((options.getFormattingMode() == 0) && (options.getLayoutMode() == 0))
                                return false;

                            u.merge(v);
                            result = true;
                        }
                    }
                }
                return result;
            }
        return false;
    }

    public void placeItem(GraphicElement2 item) {
        placeBySpacing(item);
    }

    /**
     * If canPlace refuses, the item is added nowhere. Otherwise the item is nudged right by 0.01
     * and the cursor moves past each element that shares its X. The item is then inserted at the
     * cursor; if the row runs out, itemIndex equals the row size and the item is appended.
     */
    public void placeBySpacing(GraphicElement2 item) {
        if (!canPlace(item))
            return;

        while (GeometryUtil.nearlyEqual(item.getAnchor().getX(), current().getAnchor().getX())) {
            item.setAnchor(new FloatPoint(item.getAnchor().getX() + 0.01F, item.getAnchor().getY()).copy());
            if (!advanceItem())
                break;
        }
        lines.get(lineIndex).add(itemIndex, item);
    }

    /**
     * TextGrouping and NodeGroup items are never placed. Other items are placed when the current
     * element is an overflowed text portion or carries a different label, so an equal label at a
     * nearly equal X is not added.
     */
    public boolean canPlace(GraphicElement2 item) {
        if ((!(item instanceof TextGrouping)) && (!(item instanceof NodeGroup))) {
            TextPortion portion = TypeConverter.tryCast(current(), TextPortion.class);
            boolean canSplit = false;
            if (portion != null) {
                canSplit = portion.getOverflowed();
            }

            if ((canSplit) || (!StringHelper.areEqual(current().getLabel(), item.getLabel())))
                return true;

        }

        return false;
    }

    /**
     * Returns the live row list, so edits made through it change this builder.
     */
    public List<GraphicElement2> getLine(int lineIndex) {
        return lines.get(lineIndex);
    }

    public void setLine(int lineIndex, List<GraphicElement2> newLine) {
        lines.set(lineIndex, newLine);
    }

    /**
     * Captures the cursor as it stands, including -1 values when nothing is selected.
     */
    public ElementRef getPosition() {
        return new ElementRef(lineIndex, itemIndex, this);
    }

    /**
     * Needs a valid cursor; at -1 or past the row end the list access throws.
     */
    public GraphicElement2 current() {
        return lines.get(lineIndex).get(itemIndex);
    }

    public int lineCount() {
        return lines.size();
    }

    /**
     * Rebuilds lazily: when the cache is empty, it walks every visible item with the cursor saved
     * and restored around the walk. Because advanceItem may swap items, this read can also change
     * rows.
     */
    public Rectangle2 getBounds() {
        if (bounds.isEmpty()) {
            saveIndices();
            resetIndices();

            while (advanceLine()) {
                while (advanceItem()) {
                    updateBounds(current());
                }
            }
            restoreIndices();
        }
        return bounds;
    }

    /**
     * Empties the cache so the next getBounds recomputes it from the rows.
     */
    public void recycleBounds() {
        Rectangle2.EMPTY.copyTo(bounds);
    }

    /**
     * Collects distances between neighbours within each row, keeping only those under 1, and
     * returns their mean plus 1.8 standard deviations; with no such distances it returns 0.
     */
    public double computeSpacingScore() {
        List<Double> deltas = new LinkedList<Double>();
        for (int i = 0; i < lineCount(); i++) {
            List<GraphicElement2> line = lines.get(i);
            if (line.size() > 1) {
                for (int j = 1; j < line.size(); j++) {
                    double delta = GeometryUtil.distance(line.get(j - 1), line.get(j));
                    if (delta < 1)
                        deltas.add(delta);
                }
            }
        }

        double mean = 0, standardDeviation = 0;

        if (deltas.size() != 0) {
            // Single-element arrays receive the two outputs of computeMeanAndDeviation.
            double[] meanTemp = {0};
            double[] standardDeviationTemp = {0};

            ClusterStats.computeMeanAndDeviation(deltas, meanTemp, standardDeviationTemp);
            mean = meanTemp[0];
            standardDeviation = standardDeviationTemp[0];
        }
        return mean + (1.8F * standardDeviation);
    }
}
