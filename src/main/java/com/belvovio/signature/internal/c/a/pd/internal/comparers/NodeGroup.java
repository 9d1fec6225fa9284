package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of graphic elements organized in rows, which can be iterated item by item.
 */
public class NodeGroup
    extends GraphicElement2 implements Table2, CellIterable<ElementRef>, CellIterator
{

    private boolean dirty = true;
    private int kind = 0;
    private FloatPoint size = new FloatPoint();
    private float averageSize;
    private FloatPoint origin = new FloatPoint();
    private float coverage;
    protected ElementList2 cache;
    protected final LineBuilder rows = new LineBuilder();
    protected static final int NO_INDEX = -1;
    private static final float POSITIVE_INFINITY = 1.0f / 0.0f;

    /**
     * Constructs an empty container.
     */
    public NodeGroup()
    {
    }


    /**
     * Constructs a container holding the given elements.
     * @param elements The elements.
     */
    public NodeGroup(List<GraphicElement2> elements)
    {
        for (GraphicElement2 element : elements)
        {
            addChild(element);
        }
    }

    /**
     * Adds an item to the rows and makes this group its parent.
     * @param element Object.
     * @return Returns true.
     */
    public boolean addChild(GraphicElement2 element)
    {
        // Marks cached values stale once per call, so building from a list refreshes once for each
        // element.
        rows.addItem(element);
        element.setParent(this);
        refreshAncestors();
        return true;
    }

    /**
     * Adds the elements of another group to this group.
     * @param other The other group.
     */
    public void addAllFrom(NodeGroup other)
    {
        Iterator iterator = other.iterator();
        while (iterator.hasNext())
        {
            // The added items get this group as parent, but the other group still holds them in
            // its rows.
            ElementRef entry = (ElementRef)iterator.next();
            addChild(entry.getItem());
        }
    }

    /**
     * Flattens all items in the underlying rows.
     * @return The items of all rows in a single list.
     */
    public List<GraphicElement2> flatten()
    {
        List<GraphicElement2> list = new LinkedList<GraphicElement2>();
        // Rows are read in order, each row left to right.
        for (int i = 0; i < rows.lineCount(); i++)
        {
            for (int j = 0; j < rows.getLine(i).size(); j++)
            {
                list.add(rows.getLine(i).get(j));
            }
        }
        return list;
    }

    // Marks the cached properties for recalculation.
    @Override
    public void refreshAncestors()
    {
        // Kind is zeroed at once, and the other cached values are recomputed on the next getter
        // call.
        kind = 0;
        dirty = true;
        super.refreshAncestors();
    }

    /**
     * Draws a marker at the anchor and then the items of this group.
     * @param doc The drawing context.
     */
    @Override
    public void applyStyle(Page2 doc)
    {
        // getAnchor may run the layout refresh first. The marker is a dark orange line 2 units
        // long going right from the anchor.
        FloatPoint area = new FloatPoint(getAnchor().getX() + 2f, getAnchor().getY());
        ApsPath block = ApsPath.fromLine(getAnchor().copy(), area.copy());
        block.setPen(new StrokeStyle(DrColor.DARK_ORANGE));
        doc.addNode((ApsNode)block);
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            ElementRef key = (ElementRef)iterator.next();
            key.getItem().applyStyle(doc);
        }
    }

    /**
     * Return a list of sorted references of every item in the current object.
     * @param weightOrder Sorting mode index.
     * @param desc true if descending sorting is applied.
     * @return The sorted structure.
     */
    public ElementList2 buildIndex(int weightOrder, boolean desc)
    {
        // The returned list is the group's cache. The next call clears and refills it, so earlier
        // results change.
        if (cache == null)
        {
            cache = new ElementList2(weightOrder, desc);
        }
        else
        {
            cache.clear();
            cache.sortBy(weightOrder, desc);
        }
        for (int i = 0; i < getRowCount(); i++)
        {
            for (int j = 0; j < rows.getLine(i).size(); j++)
            {
                ElementRef entry = new ElementRef(i, j, rows);
                // EmptyTextGrouping items are left out of the index.
                if (!(entry.getItem() instanceof EmptyTextGrouping))
                {
                    cache.add(entry);
                }
            }
        }
        cache.sortBy(weightOrder, desc);
        return cache;
    }

    /**
     * Appends a list of items as a row.
     * @param elements The items to append (placed next to each other).
     */
    public void addList(List<GraphicElement2> elements)
    {
        rows.addItems(elements);
        for (GraphicElement2 element : elements)
        {
            element.setParent(this);
        }
        refreshAncestors();
    }

    /**
     * Tests whether any item is a PictureElement.
     * @return true if such an item exists.
     */
    public boolean containsTextual()
    {
        boolean result = false;
        Iterator iterator = iterator();
        while (iterator.hasNext())
        {
            ElementRef entry = (ElementRef)iterator.next();
            if (entry.getItem() instanceof PictureElement)
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public void insert(GraphicElement2 element)
    {
        // Removes the element from the rows, so it is not added. Cached layout values are marked
        // stale afterwards.
        rows.removeItem(element);
        refreshAncestors();
    }

    /**
     * Resets the iteration position.
     */
    public void computeSize()
    {
        rows.resetIndices();
    }

    /**
     * Resets the iteration position.
     */
    @Override
    public void reset()
    {
        rows.resetIndices();
    }

    /**
     * Go to the next row.
     * @return true if at next position.
     */
    public boolean hasMore()
    {
        return rows.advanceLine();
    }

    /**
     * Go to the next item.
     * @return true if at next position.
     */
    public boolean hasCurrent()
    {
        return rows.advanceItem();
    }

    /**
     * Go to the next item, even if that's a new row.
     * @return true if an item is available.
     */
    @Override
    public boolean hasNext()
    {
        boolean more = rows.advanceItem();
        // Empty rows are passed over until a row yields an item or the rows run out.
        while (!more && rows.advanceLine())
        {
            more = rows.advanceItem();
        }
        return more;
    }

    /**
     * Starts iteration over the current instance.
     * @return The iterable object.
     */
    public Table2 begin()
    {
        computeSize();
        return this;
    }

    /**
     * Starts the iterator.
     * @return The iterator.
     */
    public CellIterator<ElementRef> iterator()
    {
        // Every iterator call returns this same object after resetting it. A nested loop over the
        // same group resets the outer loop's position.
        reset();
        return this;
    }

    /**
     * Removes whitespace from the rows.
     * @return The result of the underlying rows.
     */
    public boolean hasEntries()
    {
        return rows.removeWhitespace();
    }

    /**
     * Find a subset of objects intersecting and overlapping the given Rectangle2.
     * @param spec The Rectangle2 shape of the search area.
     * @return The selection.
     */
    public ElementList2 queryIntersecting(Rectangle2 spec)
    {
        return selectWithin(spec.getRectangle(), true);
    }

    /**
     * Moves the items intersecting the given area into a new list and prunes this group.
     * @param filter The search area.
     * @return The extracted items.
     */
    public NodeList2 extractIntersecting(Rectangle2 filter)
    {
        // Without useNear, an item is taken only when both sides of its intersection with the area
        // exceed 2.0.
        ElementList2 column = selectBy(filter.getRectangle(), 2.0f, false);
        NodeList2 subset = new NodeList2();
        if (column == null)
        {
            return subset;
        }
        for (ElementRef row : column) {
            subset.add(row.getItem());
            // The slot is emptied, not removed, so the row indices held by the other references
            // stay valid until pruneEmpty drops the empty items.
            row.resetContent();
        }
        pruneEmpty();
        return subset;
    }

    /**
     * Find a subset of objects intersecting the given area.
     * @param filter The search area
     * @param useNear true to also require the bounds to overlap the area.
     * @return The matching objects, or null if the area is empty.
     */
    public ElementList2 selectWithin(Rectangle2 filter, boolean useNear)
    {
        if (filter.isEmpty())
        {
            return null;
        }

        ElementList2 p = new ElementList2();

        // Saved and restored so the method can be called during an iteration of this group without
        // losing the caller's place.
        rows.saveIndices();

        for (ElementRef entry : this)
        {

            Rectangle2 refine = Rectangle2.intersect(entry.getItem().getBounds().getRectangle(), filter.getRectangle()).getRectangle();

            // skip objects out of the search area
            if (refine.isEmpty() || (useNear ? !GeometryUtil.overlaps(entry.getItem().getBounds().getRectangle(), filter.getRectangle()) : false))
            {
                continue;
            }

            p.add(entry);
        }

        rows.restoreIndices();

        return p;
    }

    /**
     * Find a subset of objects that intersect with the given Rectangle2, relatively to their size.
     * @param spec The Rectangle2 shape of the search area.
     * @param minCoverage The minimum coverage necessary to include an item.
     * @return The matching objects.
     */
    public ElementList2 selectNear(Rectangle2 spec, float minCoverage)
    {
        return selectBy(spec.getRectangle(), minCoverage, true);
    }

    // recursive
    public ElementList2 selectNearRecursive(Rectangle2 spec, float minCoverage)
    {
        ElementList2 p = new ElementList2();
        // Nested groups are searched again with the same area and threshold, so the result holds
        // only non-group items. References from nested groups index into those groups' rows.
        for (ElementRef kid : selectNear(spec.getRectangle(), minCoverage))
        {

            if (kid.getItem() instanceof NodeGroup)
            {

                p.addAll(((NodeGroup)kid.getItem()).selectNearRecursive(spec.getRectangle(), minCoverage));

            }
            else
            {
                p.add(kid);
            }
        }

        return p;
    }

    /**
     * Find a subset of objects that intersects with the given Rectangle2, relatively to their size.
     * @param filter The Rectangle2 shape of the search area.
     * @param minCoverage The minimum coverage necessary to include an item.
     * @param useNear true to test the relative coverage, false to test the size of the intersection.
     * @return A subset of nearby objects, or null if the area is empty.
     */
    public ElementList2 selectBy(Rectangle2 filter, float minCoverage, boolean useNear)
    {
        if (filter.isEmpty())
        {
            return null;
        }

        ElementList2 p = new ElementList2();

        rows.saveIndices();

        for (ElementRef entry : this)
        {

            Rectangle2 refine = Rectangle2.intersect(entry.getItem().getBounds().getRectangle(), filter.getRectangle()).getRectangle();

            // skip objects that are too far from the search area
            if (refine.isEmpty() || (useNear ? !isCloseTo(entry, minCoverage, refine.getRectangle(), filter.getRectangle()) : !isLargerThan(minCoverage, refine.getRectangle())))
            {
                continue;
            }

            p.add(entry);
        }

        rows.restoreIndices();

        return p;
    }

    // Compares the intersection area with the filter area, or tests whether one rectangle contains the other.
    private static boolean isCloseTo(ElementRef entry, float minCoverage, Rectangle2 r, Rectangle2 filter)
    {
        // The first test is the intersection area over the filter area, for example 20 / 100 =
        // 0.2, which passes when minCoverage is below 0.2. The other two apply when one rectangle
        // has a containment ratio of exactly 1 in the other.
        return (GeometryUtil.area(r.getRectangle()) / GeometryUtil.area(filter.getRectangle())) > minCoverage || (GeometryUtil.containmentRatio(entry.getItem().getBounds().getRectangle(), filter.getRectangle()) == 1f && GeometryUtil.distance(entry.getItem().getBounds().getRectangle(), filter.getRectangle()) > minCoverage) || (GeometryUtil.containmentRatio(filter.getRectangle(), entry.getItem().getBounds().getRectangle()) == 1f && GeometryUtil.distance(filter.getRectangle(), entry.getItem().getBounds().getRectangle()) > minCoverage);
    }

    private static boolean isLargerThan(float minCoverage, Rectangle2 r)
    {
        // Both sides must strictly exceed the limit. With 2.0, a 3 by 1 intersection fails.
        return r.getWidth() > minCoverage && r.getHeight() > minCoverage;
    }

    /**
     * Finds close objects in the preceding rows, stopping at the first match.
     */
    public ElementList2 findPrev(ElementRef r, float alignment, float xTolerance)
    {
        return scanRowLimited(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, false, true);
    }

    /**
     * Finds close objects in the preceding rows, stopping at the first match.
     */
    public ElementList2 findNext(ElementRef r, float alignment, float xTolerance)
    {
        return scanRows(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, false, true, true);
    }

    /**
     * Finds close objects in the following rows, stopping at the first match.
     */
    public ElementList2 findAbove(ElementRef r, float alignment, float xTolerance)
    {
        return scanRows(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, true, true, true);
    }

    /**
     * Finds close objects in the following rows, stopping at the first match.
     */
    public ElementList2 findBelow(ElementRef r, float alignment, float xTolerance)
    {
        return scanRowLimited(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, true, true);
    }

    /**
     * Finds close objects in the following rows and in the item's own row.
     */
    public ElementList2 findAdjacentColumn(ElementRef r, float alignment, float xTolerance)
    {
        ElementList2 above = scanRowLimited(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, true, false);
        // Here alignment limits the vertical distance and xTolerance the plain distance, because
        // of the swapped parameter order of findCloseIndices.
        for (int i : findCloseIndices(r.getItem(), getRow(r.getListIndex()), xTolerance, alignment))
        {
            if (i != r.getItemIndex())
            {
                // Same-row matches other than the item itself are put in front of the scanned
                // rows. Each goes to the front, so they end up in reverse index order, for example
                // 2 before 0.
                above.addFirst(new ElementRef(r.getListIndex(), i, rows));
            }
        }
        return above;
    }

    /**
     * Finds close objects in the preceding rows and in the item's own row.
     */
    public ElementList2 findAdjacentRow(ElementRef r, float alignment, float xTolerance)
    {
        ElementList2 above = scanRowLimited(r.getListIndex(), r.getItemIndex(), alignment, xTolerance, false, false);
        for (int i : findCloseIndices(r.getItem(), getRow(r.getListIndex()), xTolerance, alignment))
        {
            if (i != r.getItemIndex())
            {
                above.addFirst(new ElementRef(r.getListIndex(), i, rows));
            }
        }
        return above;
    }

    /**
     * Finds the items close to the given one that do not start below it.
     * @return The matches, or null if no reference is given.
     */
    public ElementList2 findNearestBefore(ElementRef r, float maxDistance, float xTolerance)
    {
        if (r == null)
        {
            return null;
        }
        return scanRow(r.getListIndex(), r.getItemIndex(), maxDistance, xTolerance, true, false);
    }

    /**
     * Finds the items close to the given one that do not end above it.
     * @return The matches, or null if no reference is given.
     */
    public ElementList2 findNearestAfter(ElementRef r, float maxDistance, float xTolerance)
    {
        if (r == null)
        {
            return null;
        }
        return scanRow(r.getListIndex(), r.getItemIndex(), maxDistance, xTolerance, false, false);
    }

    /**
     * Removes empty nested groups and empty items.
     */
    public boolean pruneEmpty()
    {
        // Nested groups are pruned first, so a group holding only empty groups counts as empty and
        // its slot is cleared too.
        for (ElementRef entry : this)
        {
            if (entry.getItem() instanceof NodeGroup)
            {
                NodeGroup organicText = (NodeGroup)entry.getItem();
                organicText.pruneEmpty();
                if (organicText.countElements() == 0)
                {
                    entry.resetContent();
                }
            }
        }

        refreshAncestors();

        // Slots cleared above, or earlier by extractIntersecting, are removed from the rows only
        // here.
        return rows.removeEmptyItems();
    }

    /**
     * Access a reference to a specific item in a specific row, by zero-based index.
     * @param i The index of the row (from 0 to RowCount -1).
     * @param j The index of the item in that row.
     * @return The reference.
     */
    public ElementRef cellAt(int i, int j)
    {
        return new ElementRef(i, j, rows);
    }

    /**
     * Clears the underlying rows.
     */
    public void compact()
    {
        rows.clear();
    }

    /**
     * Checks if all rows are empty.
     * @return true if the container has no elements.
     */
    public boolean isAllEmpty()
    {
        boolean result = true;
        for (int i = 0; i < rows.lineCount(); i++)
        {
            if (getRow(i).updateAverage() != 0)
            {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Updates the bounds of the rows with the given element.
     * @param element Object.
     */
    public void append(GraphicElement2 element)
    {
        rows.updateBounds(element);
    }

    /**
     * Merges the row bounds and passes this group on to the parent group.
     */
    public void attachToParent()
    {
        // The parent must be a NodeGroup, or the cast throws. With no parent only the row bounds
        // are merged.
        rows.mergeBounds();
        if (getParent() != null)
        {
            ((NodeGroup)getParent()).append(this);
        }
    }

    /**
     * Determines the common level of the given items.
     * @param source The items.
     * @return The common level, or 8 if the levels differ.
     */
    public static int computeKind(CellIterable<ElementRef> source)
    {
        // An empty source gives 0, and any two differing levels give 8.
        int kind = 0;
        boolean first = true;
        for (ElementRef el : source)
        {
            if (first)
            {
                kind = el.getItem().getLevel();
                first = false;
            }
            if (kind != el.getItem().getLevel())
            {
                // mixed levels
                kind = 8;
                break;
            }
        }
        return kind;
    }

    /**
     * Calculates the average center of the given items.
     * @param source The items.
     * @return The average center.
     */
    public static FloatPoint computeCentroid(CellIterable<ElementRef> source)
    {
        float sx = 0f;
        float sy = 0f;
        float nn = 0f;
        for (ElementRef t : source)
        {
            GraphicElement2 el = t.getItem();
            sx += el.getCenter().getX();
            sy += el.getCenter().getY();
            nn++;
        }
        // Divides by the item count, so an empty source gives NaN for both coordinates.
        // refreshLayout calls this only when some row has items.
        return new FloatPoint(sx / nn, sy / nn);
    }

    /**
     * Computes the average offset of the given items.
     * @param source The items.
     * @return The average.
     */
    public static float computeAverage(CellIterable<ElementRef> source)
    {
        float avg = 0f;
        int count = 0;
        for (ElementRef el : source)
        {
            avg += el.getItem().getOffsetX();
            count++;
        }
        // Integer count promotes to float, so an empty source gives NaN, not an exception.
        return avg / count;
    }

    /**
     * Computes the share of the given area covered by the items.
     * @param source The objects.
     * @param width The width of the area.
     * @param height The height of the area.
     * @return The coverage, or 0 if the area is zero.
     */
    public static float computeCoverage(CellIterable<ElementRef> source, float width, float height)
    {
        float min = 0;
        for (ElementRef el : source)
        {
            GraphicElement2 gr = el.getItem();
            // TextPortion areas count as they are, while other items are weighted by their scale.
            // For example, two 10 by 5 portions in a 20 by 10 area give 100 / 200 = 0.5.
            // Overlapping items are counted twice.
            if (gr instanceof TextPortion)
            {
                min += gr.getBounds().getWidth() * gr.getBounds().getHeight();
            }
            else
            {
                min += gr.getScale() * gr.getBounds().getWidth() * gr.getBounds().getHeight();
            }
        }
        // A zero-area region gives 0 instead of dividing by zero.
        return height * width == 0 ? 0 : min / (height * width);
    }

    /**
     * Look for items close to the specified one in all rows.
     * @param rowIndex The row.
     * @param itemIndex The column.
     * @param maxDistance Maximum accepted vertical distance.
     * @param xTolerance Maximum accepted distance for items that do not overlap.
     * @param prev true to accept only items that do not start below the given one, false to accept only items that do not end above it.
     * @param stopsAtFirst true to stop at the first match.
     * @return The matching references, or an empty list if none matched.
     */
    private ElementList2 scanRow(int rowIndex, int itemIndex, float maxDistance, float xTolerance, boolean prev, boolean stopsAtFirst)
    {

        ElementList2 p = new ElementList2();

        // The reference item is compared with every item in every row from the top, not only
        // nearby rows.
        GraphicElement2 t1 = getRow(rowIndex).getItem(itemIndex);
        boolean foundIt = false;

        for (int i = 0; i < getRowCount(); i++)
        {
            boolean hasMore = rows.getLine(i).size() != 0;
            int j = 0;
            while (hasMore)
            {
                // The item itself is never a match. The index check below keeps j inside the row.
                if ((rowIndex == i && itemIndex == j))
                {
                    hasMore = hasMore && j + 1 < rows.getLine(i).size();
                    j++;
                    continue;
                }

                GraphicElement2 t2 = getRow(i).getItem(j);

                // skip detached items
                if (t2.isDetached())
                {
                    hasMore = hasMore && j + 1 < rows.getLine(i).size();
                    j++;
                    continue;
                }

                // With prev, the first item that starts below the reference ends the scan of this
                // row. The remaining items of that row are not looked at.
                hasMore = !prev || t2.getBounds().getMinY() <= t1.getBounds().getMinY();

                if (hasMore)
                {
                    boolean nearRight;
                    // When either item is a TextPortion, the limit is a width measured from that
                    // portion's font metrics, with the reference item's metrics taking priority.
                    // Otherwise xTolerance is the limit unless the two items overlap vertically.
                    if (t1 instanceof TextPortion)
                    {
                        nearRight = GeometryUtil.distanceScaled(t1.getBounds().getRectangle(), t2.getBounds().getRectangle(), 1.0) < GeometryUtil.measureWidth(((TextPortion)t1).getFontMetrics());
                    }
                    else
                    {
                        if (t2 instanceof TextPortion)
                        {
                            nearRight = GeometryUtil.distanceScaled(t1.getBounds().getRectangle(), t2.getBounds().getRectangle(), 1.0) < GeometryUtil.measureWidth(((TextPortion)t2).getFontMetrics());
                        }
                        else
                        {
                            nearRight = GeometryUtil.overlapsVertically(t1, t2) || GeometryUtil.distance(t1, t2) < xTolerance;
                        }
                    }
                    boolean nearEnough = GeometryUtil.overlapsHorizontally(t1, t2) || GeometryUtil.verticalDistance(t1, t2) <= maxDistance;
                    // Without prev, an item must not end above the reference item.
                    boolean inOrder = prev || t2.getBounds().getMaxY() >= t1.getBounds().getMaxY();
                    if (nearRight && nearEnough && inOrder)
                    {
                        p.add(new ElementRef(i, j, rows));
                        foundIt = true;
                        if (stopsAtFirst)
                        {
                            break;
                        }
                    }
                }
                hasMore = hasMore && j + 1 < rows.getLine(i).size();
                j++;
            }
            // The inner break only leaves the row; this one ends the walk over rows.
            if (foundIt && stopsAtFirst)
            {
                break;
            }
        }
        return p;
    }

    private ElementList2 scanRowLimited(int rowIndex, int itemIndex, float maxDistance, float xTolerance, boolean prev, boolean stopsAtFirst)
    {
        return scanRows(rowIndex, itemIndex, maxDistance, xTolerance, prev, stopsAtFirst, false);
    }

    // Walks the rows after (prev) or before the given row and collects the items close to the given item.
    private ElementList2 scanRows(int rowIndex, int itemIndex, float maxDistance, float xTolerance, boolean prev, boolean stopsAtFirst, boolean limited)
    {

        ElementList2 p = new ElementList2();

        GraphicElement2 item = getRow(rowIndex).getItem(itemIndex);
        PlacementLine me = getRow(rowIndex);
        boolean hasMore = true;
        int i = rowIndex;
        while (hasMore)
        {
            // With prev true the walk moves to later rows, with prev false to earlier rows. It
            // starts next to the given row and ends at either end of the row list.
            if (prev)
            {
                i++;
            }
            else
            {
                i--;
            }

            hasMore = (!prev || i < getRowCount()) && (prev || i >= 0);

            if (hasMore)
            {
                PlacementLine row = getRow(i);
                // Rows with no items or empty bounds are skipped without ending the walk.
                if (row.updateAverage() != 0 && !row.getBounds().isEmpty())
                {
                    boolean nearEnough = GeometryUtil.verticalDistance(me, row) <= maxDistance || GeometryUtil.overlapsHorizontally(me, row);

                    if (nearEnough)
                    {
                        // The arguments go in as (xTolerance, maxDistance) to parameters named
                        // (maxDistance, xTolerance). This caller's maxDistance therefore limits
                        // the vertical distance, and its xTolerance limits the plain distance.
                        List<Integer> closeRows = findCloseIndices(item, row, xTolerance, maxDistance);

                        if (closeRows.size() != 0)
                        {

                            for (int j : closeRows)
                            {
                                p.add(new ElementRef(i, j, rows));
                            }

                            if (stopsAtFirst)
                            {
                                hasMore = false;
                            }
                        }

                    }
                    else
                    {

                        // A row that is not near enough ends the walk when moving forward or when
                        // limited. Moving backward unlimited, it goes on to earlier rows.
                        if (prev || limited)
                        {
                            hasMore = false;
                        }

                    }
                }

            }

        }

        return p;
    }

    // Collects the indices of the row items that are vertically close to the given item and overlap it or lie within maxDistance.
    private static List<Integer> findCloseIndices(GraphicElement2 item, PlacementLine row, float maxDistance, float xTolerance)
    {

        List<Integer> p = new LinkedList<Integer>();

        // The row's updateAverage result is used as the item count bound here, the same way
        // isAllEmpty and scanRows use it.
        for (int j = 0; j < row.updateAverage(); j++)
        {

            GraphicElement2 gr = row.getItem(j);

            if (gr instanceof EmptyTextGrouping)
            {
                continue;
            }

            // skip items that are too far
            if (!(GeometryUtil.verticalDistance(item, gr) < xTolerance))
            {
                continue;
            }

            if (GeometryUtil.overlapsVertically(item, gr))
            {
                p.add(j);
            }
            else if (GeometryUtil.distance(item, gr) < maxDistance)
            {
                p.add(j);
            }
        }

        return p;

    }

    // crawl through all words aggregating average coordinates
    private void refreshLayout()
    {

        dirty = false;
        if (!isAllEmpty())
        {
            // The compute steps iterate this group through its single shared position, so the
            // caller's position is saved here and restored at the end.
            rows.saveIndices();

            // Merges the row bounds before updateCoverage reads getBounds, and hands this group to
            // the parent, which must be a NodeGroup for the cast.
            attachToParent();

            updateCentroid();

            updateAverage();

            updateOrigin();

            updateCoverage();

            updateKind();

            rows.restoreIndices();
        }
        else
        {
            // With no items, every cached value falls back to zero, so the averages never see an
            // empty source.
            size = new FloatPoint();
            averageSize = 0f;
            origin = new FloatPoint();
            coverage = 0f;
            kind = 0;
        }

    }

    private void updateCentroid()
    {
        computeCentroid(this).copyTo(size);
    }

    private void updateAverage()
    {
        averageSize = computeAverage(this);
    }

    private void updateOrigin()
    {
        // The first item of the first non-empty row is used. This throws only when no row holds
        // items.
        GraphicElement2 first = firstItem();
        if (first != null)
        {
            first.getAnchor().copyTo(origin);
        }
        else
        {
            throw new InvalidOperationException2("Please report exception. Null reference while calculating Origin.");
        }
    }

    private GraphicElement2 firstItem()
    {
        for (int i = 0; i < rows.lineCount(); i++)
        {
            if (rows.getLine(i).size() != 0)
            {
                return rows.getLine(i).get(0);
            }
        }
        return null;
    }

    private void updateCoverage()
    {
        coverage = computeCoverage(this, getBounds().getWidth(), getBounds().getHeight());
    }

    private void updateKind()
    {
        kind = computeKind(this);
    }

    /**
     * Gets the number of rows.
     */
    public int getRowCount()
    {
        return rows.lineCount();
    }

    /**
     * Gets the specified row.
     * @param index The row.
     * @return The row.
     */
    public PlacementLine getRow(int index)
    {
        // Each call wraps the row in a new PlacementLine.
        return new PlacementLine(rows.getLine(index));
    }

    /**
     * Sets the specified row.
     * @param index The zero-based index of the row.
     * @param value The object.
     */
    public void setRow(int index, PlacementLine value)
    {
        rows.setLine(index, value.flatten());
    }

    /**
     * Gets bounds.
     */
    @Override
    public Rectangle2 getBounds()
    {
        // Cached values are recomputed lazily on the first read after a change. The same check
        // guards getCenter, getOffsetX, getAnchor, getLevel and getScale.
        if (dirty)
        {
            refreshLayout();
        }
        return rows.getBounds();
    }

    /**
     * Gets the text of all items, one line per row.
     */
    @Override
    public String getLabel()
    {
        TextBuilder2 p = new TextBuilder2();
        for (int i = 0; i < rows.lineCount(); i++)
        {
            Iterator iterator = rows.getLine(i).iterator();
            while (iterator.hasNext())
            {
                GraphicElement2 x = (GraphicElement2)iterator.next();
                p.append(x.getLabel());
            }
            // Every row ends with a newline, the last one included.
            p.append("\n");
        }
        return p.toString();
    }

    @Override
    public void dump()
    {
        for (int i = 0; i < rows.lineCount(); i++)
        {
            Iterator iterator = rows.getLine(i).iterator();
            while (iterator.hasNext())
            {
                GraphicElement2 x = (GraphicElement2)iterator.next();
                x.dump();
            }
        }
        // The closing tag depends on whether this group is a LineBox.
        System.out.println(this instanceof LineBox ? "</tb>" : "</GR>");
    }

    /**
     * Gets the average center of the items.
     */
    @Override
    public FloatPoint getCenter()
    {
        if (dirty)
        {
            refreshLayout();
        }
        // Returns the cached point itself, so changing it changes this group's cached center until
        // the next refresh.
        return size;
    }

    /**
     * Gets the average offset of the items.
     */
    @Override
    public float getOffsetX()
    {
        if (dirty)
        {
            refreshLayout();
        }
        return averageSize;
    }

    /**
     * Gets the anchor of the first item.
     */
    @Override
    public FloatPoint getAnchor()
    {
        if (dirty)
        {
            refreshLayout();
        }
        return origin;
    }

    @Override
    public void setAnchor(FloatPoint value)
    {
        // Kept only until the next layout refresh, which copies the first item's anchor over it.
        value.copyTo(origin);
    }

    /**
     * Gets the common level of the items.
     */
    @Override
    public int getLevel()
    {
        if (dirty)
        {
            refreshLayout();
        }
        return kind;
    }

    /**
     * Gets the coverage of the bounds by the items.
     */
    @Override
    public float getScale()
    {
        if (dirty)
        {
            refreshLayout();
        }
        return coverage;
    }

    public double getTotalWeight()
    {
        return rows.computeSpacingScore();
    }

    public ElementRef getCurrent()
    {
        return rows.getPosition();
    }

    /**
     * Returns the reference at the current position.
     * @return The reference.
     */
    @Override
    public ElementRef getCurrentItem()
    {
        return this.rows.getPosition();
    }

    public int countElements()
    {
        int count = 0;
        for (int i = 0; i < rows.lineCount(); i++)
        {
            count += rows.getLine(i).size();
        }
        return count;
    }

    @Override
    public boolean isHidden()
    {
        return true;
    }

    /**
     * Gets the weight of the row whose absolute weight is largest, or 0 if there are no rows.
     */
    @Override
    public float getWeight()
    {
        float max = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < getRowCount(); i++)
        {
            if (max == Float.NEGATIVE_INFINITY || MathHelper.abs(max) < MathHelper.abs(getRow(i).getWeight()))
            {
                max = getRow(i).getWeight();
            }
        }
        return max == Float.NEGATIVE_INFINITY ? 0 : max;
    }

    /**
     * Gets the common description of the items, or "Mixed" if they differ.
     */
    @Override
    public String getDescription()
    {

        String val = "";

        // An empty group yields the empty string. Otherwise the first item of the first non-empty
        // row sets the value, and any differing item turns it into "Mixed".
        if (!isAllEmpty())
        {
            val = firstItem().getDescription();

            Iterator iterator = iterator();
            while (iterator.hasNext())
            {
                ElementRef ref = (ElementRef)iterator.next();
                if (!StringHelper.isEqual(val, ref.getItem().getDescription()))
                {
                    val = "Mixed";
                    break;
                }
            }

        }
        return val;
    }

    @Override
    public float getAngle()
    {
        float sum = 0f;
        for (int i = 0; i < getRowCount(); i++)
        {
            sum += getRow(i).getAngle();
        }
        // The sum of row angles is divided by the row count, empty rows included. The result is 0
        // when no row has items.
        return isAllEmpty() ? 0f : sum / getRowCount();
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Gets this group.
     */
    @Override
    public NodeGroup getContainer()
    {
        return this;
    }

    /**
     * Always returns null.
     */
    public PlaneTextGrouping getOwner4()
    {
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the reference at the current position.
     */
    @Override
    public Object next()
    {
        // Does not advance the position; hasNext does that.
        return getCurrentItem();
    }
}
