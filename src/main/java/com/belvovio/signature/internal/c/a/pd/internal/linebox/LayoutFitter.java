package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextPortion;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Merging rules class. Works with {@link GraphicElement2}
 */
public class LayoutFitter {
    /** Scale value for element grouping. */
    public static final float UNIT_SCALE = 1.0f;

    /** Threshold value for gap ratio comparison. */
    public static final float RATIO_THRESHOLD = 0.34f;

    /** Maximal number of consecutive elements for serial merging. */
    public static final int MAX_RUN_LENGTH = 3;

    /**
     * Merges {@link GraphicElement2} into nearest {@link LineBox}
     * or into new {@link LineBox} if cannot find target.
     *
     * @param elementsList List with {@link GraphicElement2}
     */
    public static void fitPageElements(NodeList2 elementsList) {
        if (elementsList == null)
            return;

        // Cycle for connected graphic elements.
        // one iteration
        boolean isChanged = false;
        // One pass is not enough, because each merge can bring new elements into touching range.
        // The loop repeats until a whole pass reports no change.
        do {
            isChanged = false;

            // merge equal scale objects
            isChanged |= fitElementsWithScale(elementsList, UNIT_SCALE);
            // The list is rebuilt between the steps so that the later steps run on the result of
            // the first step.
            elementsList.rebuild();

            // The non-short-circuit | makes all three steps run on every pass. With || the later
            // steps would be skipped once an earlier one reports a change.
            isChanged |= fitTextBlocks(elementsList) | mergeNeighbors(elementsList)
                    | fitElementsWithScale(elementsList, UNIT_SCALE * 2);
            elementsList.rebuild();
        } while (isChanged);
    }

    /**
     * Merges given pageElements by given scale
     * for example combining anchors one after the other
     * into LineBox if the y coordinates of anchor elements are the same.
     *
     * @param elementsList
     *            List with {@link GraphicElement2}
     * @param scale
     *            Scale
     */
    public static boolean fitElementsWithScale(
            NodeList2 elementsList, float scale) {
        if (elementsList == null)
            return false;

        boolean isChanged = false;

        // One group is reused and cleared for every element.
        ElementList2 group = new ElementList2();
        // Merged elements are kept here and inserted only after the loop, so elementsList is not
        // changed while it is being iterated.
        NodeList2 mergedElements = new NodeList2();

        // iterate over element collection
        for (ElementRef link : elementsList) {
            group.clear();
            // find touched elements
            collectConnected(group, link, elementsList, scale);

            if (group.isEmpty())
                continue;

            // The starting element joins its connected elements before gap grouping.
            group.addFirst(link);
            // Sorted now, in the order groupByGaps and restoreOrphans use, so anchors line up.
            group.ensureSorted();

            // Anchors are recorded before merging so that restoreOrphans can detect which elements
            // moved.
            List<FloatPoint> initialState = collectRects(group);

            // merge found elements
            boolean groupMergedFlag = groupByGaps(group);

            if (groupMergedFlag)
                restoreOrphans(mergedElements, initialState, group);

            isChanged |= groupMergedFlag;
        }

        if (!mergedElements.isEmpty())
            elementsList.insertAll(mergedElements);

        return isChanged;
    }

    /**
     * Removes element from tree if it was merged by current links group.
     * @param mergedElementsHolder - tree where we find elements that should be removed from collection
     * @param initialState - {@code group} elements coordinate in the fixed order
     * @param group - elements that can be deleted from tree
     */
    public static void restoreOrphans(NodeList2 mergedElementsHolder,
                                              List<FloatPoint> initialState,
                                              ElementList2 group)
    {
        if (initialState == null)
            return;

        // Moves each element whose anchor changed into the holder and empties its link. It stops
        // at the first element whose anchor is unchanged.
        for (int k = 0; k < initialState.size(); ++k) {
            ElementRef link = group.elementAt(k);
            GraphicElement2 mergedElement = link.getItem();

            // Detached elements are skipped and stay where they are.
            if (mergedElement.isDetached())
                continue;

            if (FloatPoint.isEqual(link.getItem().getAnchor(), initialState.get(k)))
                return;

            mergedElementsHolder.insert(mergedElement);
            link.resetContent();
        }
    }

    public static List<FloatPoint> collectRects(ElementList2 group) {
        if (group == null)
            return null;

        List<FloatPoint> rects = new LinkedList<FloatPoint>();

        for (int i = 0; i < group.count(); ++i)
            rects.add(group.elementAt(i).getItem().getAnchor().copy());

        return rects;
    }

    /**
     * Merges the elements of the smaller box into the bigger one.
     * @param target bounding box for merging
     */
    public static boolean mergeGroups(LineBox target, LineBox from) {
        if (target == null)
            return false;

        boolean isChanged = false;

        // we will reuse only box that has highest dimension
        double squareFrom = from.getBounds().getWidth() * from.getBounds().getHeight();
        double squareTo = target.getBounds().getWidth() * target.getBounds().getHeight();

        LineBox smallElement, biggestElement;

        if (squareFrom > squareTo) {
            smallElement = target;
            biggestElement = from;
        }
        else {
            smallElement = from;
            biggestElement = target;
        }

        // Only absorbed elements have their links emptied; the others stay in the smaller box.
        for (ElementRef elementLink : smallElement) {
            if (tryAbsorb(biggestElement, elementLink.getItem())) {
                elementLink.resetContent();
                isChanged = true;
            }
        }

        // The smaller box is refreshed only when it lost at least one element.
        if (isChanged)
            smallElement.refresh();

        return isChanged;
    }

    /**
     * Inserts {@link GraphicElement2} into {@link LineBox} of
     * {@code elementLink} structure.
     *
     * @param parent {@link LineBox} in which merging process occurred
     * @param elementLink elementLink for absorbing, which is on the same level as {@code parent}
     */
    public static boolean mergeIntoGroup(LineBox parent, ElementRef elementLink) {
        if (elementLink == null)
            return false;

        boolean isChanged = false;

        // Boxes merge box-to-box. Groups and text portions are absorbed whole, and any other
        // element type throws.
        if (elementLink.getItem() instanceof LineBox)
            isChanged = mergeGroups(parent, (LineBox) elementLink.getItem());
        else if (elementLink.getItem() instanceof ElementGroup || elementLink.getItem() instanceof TextPortion) {

            if (tryAbsorb(parent, elementLink.getItem())) {
                elementLink.resetContent();
                isChanged = true;
            }
        }
        else
            throw new InvalidOperationException2(
                    "Please report exception. Unknown PageElement found in FitLoosePageElementsTogether method.");

        return isChanged;
    }

    /**
     * Tries put {@code candidate} into {@code group} if it is intersected with any element contained by group,
     * and contain inside it at least one element.
     */
    public static boolean tryAbsorb( LineBox target, GraphicElement2 candidate) {
        if (target == null)
            return false;

        boolean isChanged = false;

        // The candidate is added at most once. It needs a member whose anchor Y is close to its
        // own and a passing canAbsorb check. candidate must not be null.
        for (ElementRef elementLink : target) {
            GraphicElement2 item = elementLink.getItem();

            if (GeometryUtil.areClose(candidate.getAnchor().getY(), item.getAnchor().getY()) == false)
                continue;

            if (GeometryUtil.canAbsorb(target, candidate) == false)
                continue;

            target.addElement(candidate);
            isChanged = true;
            break;
        }

        return isChanged;
    }

    /**
     * Collects graphic elements connected with given by determining an intersection.
     * @param group intersected objects
     * @param eLink element
     */
    public static void collectConnected(
            ElementList2 group,
            ElementRef eLink, NodeList2 list, float scale) {
        if (eLink == null)
            return;

        // Only an ElementGroup with children can seed a connected group; anything else leaves
        // group unchanged.
        ElementGroup e1 = (ElementGroup) ((eLink.getItem() instanceof ElementGroup) ? eLink.getItem() : null);

        if (e1 == null)
            return;
        if (e1.getChildCount() == 0)
            return;

        Iterable<ElementRef> rectCollection = list.getTouching(eLink, scale, 1);

        for (ElementRef act : rectCollection) {
            ElementGroup b = (ElementGroup) ((act.getItem() instanceof ElementGroup) ? act.getItem() : null);

            if (b == null)
                continue;

            if (ShapeContext.areConnected(e1, b, list)) {
                boolean newElement = true;

                // Duplicates are checked by item identity. Without this check, mutually connected
                // elements would recurse forever.
                for (ElementRef elementLink : group) {
                    if (elementLink.getItem() == act.getItem()) {
                        newElement = false;
                        break;
                    }
                }

                if (newElement) {
                    group.add(act);
                    // Collection is depth-first, so recursion depth grows with the length of a
                    // connected chain.
                    collectConnected(group, act, list, scale);
                }
            }
        }
    }

    /**
     * Compute gaps between anchors in element group.
     * @param group list of objects
     *
     * @return list with gaps between objects on Y axis
     */
    public static List<Float> computeGaps(ElementList2 group) {
        if (group == null)
            return null;

        List<Float> gaps = new LinkedList<Float>();
        ElementRef prev = null;
        ElementRef next = null;

        Table2 cursor = group.prepare();
        // The first cell of the first row seeds prev. Each later cell adds a Y difference measured
        // from prev, and prev advances only at row starts. Ascending Y order gives non-negative
        // gaps.
        while (cursor.nextRow()) {
            if (prev == null) {
                cursor.nextCell();
                prev = cursor.current();
                cursor.nextRow();
            }
            else
                prev = next;

            while (cursor.nextCell()) {
                next = cursor.current();
                gaps.add(next.getItem().getAnchor().getY() - prev.getItem().getAnchor().getY());
            }
        }

        return gaps;
    }

    /**
     * Group graphic elements by difference between their Y coordinates.
     * @param group ascending sorted by Y element group
     * @return {@code true}, if some elements were merges,
     * in other case returns {@code false}
     */
    public static boolean groupByGaps(ElementList2 group) {
        if (group == null)
            return false;

        boolean isChanged = false;
        List<Float> gaps = computeGaps(group);

        CellIterator elementCursor = group.iterator();
        ElementRef currentElement, nextElement;

        // index is also advanced inside the do-while, so gaps consumed by a run are not started
        // again by the for loop.
        for (int index = 0; index < gaps.size(); ++index) {
            int counter = 1;
            ElementList2 subgroup = new ElementList2();

            elementCursor.hasNext();
            subgroup.add((ElementRef) elementCursor.next());

            float previousGap = gaps.get(index);

            currentElement = (ElementRef) elementCursor.next();

            // A run keeps growing while the next gap stays within RATIO_THRESHOLD of the run's
            // first gap.
            boolean closeToNext;
            do {
                closeToNext = isCloseToNext(index, previousGap, gaps);
                ++counter;

                elementCursor.hasNext();
                nextElement = (ElementRef) elementCursor.next();
                subgroup.add(nextElement);

                ++index;
            }
            while (closeToNext);

            // perform merging
            if (isRunEnd(counter, index, previousGap, gaps)) {
                // The run's items go into a new LineBox, which replaces currentElement's item.
                LineBox targetBox = new LineBox();

                CellIterator localCursor = subgroup.iterator();

                while (localCursor.hasNext()) {
                    targetBox.addElement(((ElementRef) localCursor.next()).getItem());
                    ((ElementRef) localCursor.next()).resetContent();
                }

                currentElement.setItem(targetBox);

                isChanged = true;
            }
        }

        return isChanged;
    }

    /**
     * Checks whether the run of elements ends at {@code index}.
     */
    public static boolean isRunEnd(int counter, int index, float currentGap, List<Float> gaps) {
        if (gaps == null)
            return false;

        // A run ends when it reaches MAX_RUN_LENGTH, when the following gap is larger, or when no
        // gaps remain.
        if (counter >= MAX_RUN_LENGTH)
            return true;

        if (index + 1 < gaps.size()) {
            if (gaps.get(index + 1) > currentGap)
                return true;
        }
        else
            return true;

        return false;
    }

    /**
     * Check that element has neighbor with relative gap lower than {@code RATIO_THRESHOLD}.
     * @param index index of element, which neighbor should be checked
     * @param currentGap gap of element
     * @param gaps gap's array
     * @return {@code true} if we can find element with suitable gap,
     * in other case returns {@code false}
     */
    public static boolean isCloseToNext(int index, float currentGap, List<Float> gaps) {
        if (gaps == null)
            return false;

        if (index + 1 < gaps.size())
        {
            // The relative difference is taken against currentGap. Example: 12 and 15 give
            // 3/12=0.25, which is close. 12 and 17 give 0.42, which is not. A zero currentGap
            // gives Infinity or NaN, so the result is false.
            if (MathHelper.abs(currentGap - gaps.get(index + 1)) / currentGap < RATIO_THRESHOLD)
                return true;
        }
        return false;
    }

    /**
     * Merges the intersecting neighbors of each {@link LineBox} into it.
     */
    public static boolean mergeNeighbors(NodeList2 allElements) {
        if (allElements == null)
            return false;

        NodeList2 mergedElements = new NodeList2();
        boolean isChanged = false;

        for (ElementRef elementLink : allElements) {
            if (!(elementLink.getItem() instanceof LineBox))
                continue;

            LineBox workingGroup = (LineBox) elementLink.getItem();

            // An anchor that differs after merging marks an element that must be re-inserted into
            // the list.
            FloatPoint initialGroupAnchor = workingGroup.getAnchor().copy();
            boolean currentStateChanged = false;

            for (ElementRef neighbor : allElements.getNeighbors(elementLink, 0, 0)) {
                FloatPoint initialNeighborAnchor = neighbor.getItem().getAnchor().copy();

                // Only neighbors that intersect the box are merged. Any neighbor whose anchor
                // moved is taken out and re-inserted later.
                if (GeometryUtil.intersects(neighbor.getItem(), workingGroup))
                    currentStateChanged |= mergeIntoGroup(workingGroup, neighbor);

                if (FloatPoint.isNotEqual(neighbor.getItem().getAnchor(), initialNeighborAnchor)) {
                    mergedElements.insert(neighbor.getItem());
                    neighbor.resetContent();
                }
            }

            if (FloatPoint.isNotEqual(elementLink.getItem().getAnchor(), initialGroupAnchor)) {
                mergedElements.insert(elementLink.getItem());
                elementLink.resetContent();
            }

            isChanged |= currentStateChanged;
        }

        // Re-insertion waits until iteration ends, so the list is not changed during the loop.
        if (!mergedElements.isEmpty())
            allElements.insertAll(mergedElements);

        return isChanged;
    }

    /**
     * Merges appropriate over neighbor {@link TextPortion}
     */
    public static boolean fitTextBlocks(NodeList2 allElements) {
        if (allElements == null)
            return false;

        boolean isChanged = false;

        NodeList2 mergedElements = new NodeList2();

        for (ElementRef link : allElements) {
            if (!(link.getItem() instanceof LineBox)) continue;

            LineBox group = (LineBox) link.getItem();

            boolean groupChanged = false;
            Iterable<ElementRef> cellLinks = allElements.getNeighbors(link, 0, 0);

            FloatPoint oldAnchor = group.getAnchor().copy();

            for (ElementRef cellLink : cellLinks) {
                GraphicElement2 currentItem = cellLink.getItem();

                // Only neighbors lying fully inside the box are absorbed.
                if (!GeometryUtil.isContainedIn(currentItem, group))
                    continue;

                group.addElement(currentItem);
                cellLink.resetContent();
                groupChanged = true;
            }

            // A box is re-inserted only if absorbing moved its anchor.
            if (FloatPoint.isNotEqual(oldAnchor, group.getAnchor())) {
                mergedElements.insert((GraphicElement2) group);
                link.resetContent();
            }

            isChanged |= groupChanged;
        }

        if (!mergedElements.isEmpty())
            allElements.insertAll(mergedElements);

        return isChanged;
    }
}
