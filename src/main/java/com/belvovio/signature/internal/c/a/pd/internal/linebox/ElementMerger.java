/*
 * Static routines that merge laid-out fragments inside a NodeGroup. joinConnected walks the
 * group's index and, for each LineBox whose column or row neighbours form an aligned chain that is
 * evenly spaced and isolated, or compact, appends those neighbours to that box as a new LineBox.
 * connectGroups instead joins editable elements with overlapping nearby groups. Both collect
 * absorbed nodes in a removal list and only remove them from the box with removeNodes after the
 * walk ends. References that were merged are cleared with resetContent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LeafElement;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.ClusterStats;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.LinkedList;
import java.util.List;

public class ElementMerger {
    private static final float MAX_RATIO = 2.5f;
    private static final int MAX_COUNT = 5;

    public static boolean joinConnected(final NodeGroup box) {
        return joinConnected(box, new ElementList2());
    }

    public static boolean joinConnected(final NodeGroup box, final ElementList2 exclude) {
        if (box == null) {
            return false;
        }
        boolean result = false;
        NodeList2 rm = new NodeList2();
        // Excluded references are skipped. Each remaining element is tried first against the
        // adjacent column and, only if that merges nothing, against the adjacent row, because ||
        // stops at the first success.
        for (ElementRef el : box.buildIndex(1, false)) {
            if (exclude.contains(el)) {
                continue;
            }
            // Snapshot of the anchor taken before merging. If the merge attempts moved the
            // element, comparing against this copy detects it, and the node is then queued for
            // removal and its reference cleared.
            FloatPoint anchor = el.getItem().getAnchor().copy();
            boolean changes = tryMerge(el, box, rm, exclude, false) || tryMerge(el, box, rm, exclude, true);
            if (FloatPoint.isNotEqual(anchor, el.getItem().getAnchor())) {
                rm.add(el.getItem());
                el.resetContent();
            }
            result |= changes;
        }
        box.removeNodes(rm);
        box.pruneEmpty();
        return result;
    }

    public static boolean connectGroups(final NodeGroup box) {
        // Unlike the two-argument overload, this one delegates to LineGrouper.mergeSplitLines.
        // connectGroupsDefault is the entry point for the overlap-based join below.
        return LineGrouper.mergeSplitLines(box, new ElementList2());
    }

    public static boolean connectGroupsDefault(final NodeGroup box) {
        return connectGroups(box, new ElementList2());
    }

    public static boolean connectGroups(final NodeGroup box, final ElementList2 exclude) {
        if (box == null) {
            return false;
        }
        boolean result = false;
        Iterable<ElementRef> iterator = box.buildIndex(9, true);
        NodeList2 rm = new NodeList2();
        for (ElementRef el : iterator) {
            // Pictures, excluded or non-editable elements, and elements with empty bounds, cannot
            // take part in a join.
            if (el.getItem() instanceof PictureElement || exclude.contains(el) || !el.getItem().isEditable() || el.getItem().getBounds().isEmpty()) {
                continue;
            }
            // Candidates are the elements within this one's bounds, minus itself, pictures and
            // excluded references.
            ElementList2 near = box.selectWithin(el.getItem().getBounds().copy(), false);
            near.remove(el);
            removeNonElements(near);
            near.removeCommon(exclude);
            boolean changes = tryJoin(el, near);
            if (changes) {
                for (ElementRef rel : near) {
                    // An ElementGroup with zero count hands its members to the removal list
                    // through markLinkedElements. Otherwise the containers of both the neighbour
                    // and this element are pruned, and each is queued for removal unless it is
                    // detached.
                    if (!markLinkedElements(rel, rm)) {
                        GraphicElement2 sec = rel.getItem();
                        if (sec != null) {
                            NodeGroup parent = sec.getContainer();
                            if (parent != null) {
                                parent.pruneEmpty();
                            }
                            if (!sec.isDetached()) {
                                rm.add(sec);
                            }
                        }
                        GraphicElement2 mas = el.getItem();
                        if (mas != null) {
                            NodeGroup parent2 = mas.getContainer();
                            if (parent2 != null) {
                                parent2.pruneEmpty();
                            }
                            if (!mas.isDetached()) {
                                rm.add(mas);
                            }
                        }
                    }
                    // Both references are cleared for every neighbour after a successful join,
                    // whichever branch ran.
                    rel.resetContent();
                    el.resetContent();
                }
            }
            result |= changes;
        }
        box.removeNodes(rm);
        box.pruneEmpty();
        return result;
    }

    public static void transferElement(final LineBox originBox, final int srcRowIndex, final LineBox resultBox, final boolean invalidate) {
        // Moves the first element of the given source row into resultBox. When invalidate is set,
        // the source reference is also cleared.
        ElementRef elemRef = originBox.getRow(srcRowIndex).getElement(0);
        resultBox.add(elemRef.getItem());
        if (invalidate) {
            elemRef.resetContent();
        }
    }

    public static void transferElement(final LineBox originBox, final int srcRowIndex, final LineBox resultBox) {
        // Defaults to clearing the source reference.
        transferElement(originBox, srcRowIndex, resultBox, true);
    }

    private static boolean markLinkedElements(final ElementRef holder, final NodeList2 rm) {
        boolean result = false;
        ElementGroup group = TypeConverter.tryCast(holder.getItem(), ElementGroup.class);
        // Only a group whose count is zero releases its members. The result turns true once a
        // member is queued, so an empty member list still yields false.
        if (group != null && group.getCount() == 0) {
            for (ElementRef rel : group.getMembers()) {
                result = true;
                rm.add(rel.getItem());
                rel.resetContent();
            }
        }
        return result;
    }

    private static boolean tryMerge(final ElementRef original, final NodeGroup box, final NodeList2 rm, final ElementList2 exclude, final boolean atEnd) {
        boolean result = false;
        // atEnd picks the neighbours in the adjacent row, otherwise those in the adjacent column,
        // both searched with the arguments 0.3 and 0.0. Pictures and excluded references are then
        // dropped.
        ElementList2 group = atEnd ? box.findAdjacentRow(original, 0.3f, 0.0f) : box.findAdjacentColumn(original, 0.3f, 0.0f);
        removeNonElements(group);
        group.removeCommon(exclude);
        if (isChainEnd(group, original)) {
            LineBox origLb = TypeConverter.tryCast(original.getItem(), LineBox.class);
            if (origLb == null) {
                throw new InvalidOperationException2("Please report exception.");
            }
            LineBox result2 = null;
            // The chain is extended from the first row's element when atEnd is set, and from the
            // last row's element otherwise.
            GraphicElement2 ext = atEnd ? origLb.getRow(0).getItem(0) : origLb.getRow(origLb.getRowCount() - 1).getItem(0);
            // single-element array acts as an out parameter
            LineBox[] outBox = {result2};
            boolean changes = extendChain(ext, group, outBox, box, atEnd);
            result2 = outBox[0];
            // On success the gathered LineBox is added to the original box, and every neighbour in
            // the group is queued for removal and cleared.
            if (changes) {
                origLb.add((GraphicElement2) result2);
                result = true;
                for (ElementRef rel : group) {
                    rm.add(rel.getItem());
                    rel.resetContent();
                }
            }
        }
        return result;
    }

    public static int getLimit() {
        return 5;
    }

    private static void removeNonElements(final ElementList2 box) {
        // Iterates backwards so removeAt does not shift entries not yet visited.
        for (int j = box.count() - 1; j >= 0; --j) {
            if (TypeConverter.isInstanceOf(box.elementAt(j).getItem(), PictureElement.class)) {
                box.removeAt(j);
            }
        }
    }

    private static boolean extendChain(final GraphicElement2 first, final ElementList2 siblings, final LineBox[] outBox, final NodeGroup box, final boolean atEnd) {
        boolean result = false;
        outBox[0] = null;
        List<GraphicElement2> lineItems = new LinkedList<GraphicElement2>();
        lineItems.add(first);
        boolean isValid;
        do {
            // fgroup holds each neighbour's outer element and lgroup the element just inside it.
            // By operator precedence the test below reads allAligned and ((isEvenlySpaced and
            // isIsolated) or isCompact).
            ElementList2 fgroup = collectEnds(siblings, atEnd, false);
            ElementList2 lgroup = collectEnds(siblings, atEnd, true);
            // non-short-circuit operators: every check is evaluated on each pass
            isValid = allAligned(lineItems, fgroup) & (isEvenlySpaced(lineItems, fgroup) & isIsolated(first, fgroup, box) | isCompact(fgroup, lgroup, first));
            // On a valid pass the matched elements become the reference line for the next pass,
            // their references are cleared, they are appended to the result box, and emptied
            // neighbours are pruned. The loop ends on the first failing pass or when no neighbours
            // remain.
            if (isValid) {
                result = true;
                if (outBox[0] == null) {
                    outBox[0] = new LineBox();
                }
                lineItems.clear();
                for (ElementRef ref : fgroup) {
                    lineItems.add(ref.getItem());
                    ref.resetContent();
                }
                outBox[0].addAll(lineItems);
                pruneEmpty(siblings);
            }
        } while ((isValid & !siblings.isEmpty()));
        if (outBox[0] != null) {
            // The starting element is placed ahead of the gathered elements only when at least one
            // pass succeeded.
            outBox[0].prepend(first);
        }
        return result;
    }

    private static boolean isCompact(final ElementList2 fgroup, final ElementList2 lgroup, final GraphicElement2 first) {
        // Compares the mean distance from the outer elements to the start with the mean distance
        // between outer and inner elements. For example, a mean outer-to-inner distance of 4 and a
        // mean distance to the start of 3 give true. If either list is empty, count is zero, the
        // division yields NaN and the result is false.
        float avgInterval = 0.0f;
        int count = 0;
        float mainIter = 0.0f;
        for (int i = 0; i < fgroup.count(); ++i) {
            for (int j = 0; j < lgroup.count(); ++j) {
                ++count;
                avgInterval += (float) GeometryUtil.distance(fgroup.elementAt(i).getItem(), lgroup.elementAt(j).getItem());
            }
            mainIter += (float) GeometryUtil.distance(fgroup.elementAt(i).getItem(), first);
        }
        float mainDist = mainIter / fgroup.count();
        float interval = avgInterval / count;
        return interval > 1.0f && mainDist < interval;
    }

    private static boolean isIsolated(final GraphicElement2 key, final ElementList2 exclude, final NodeGroup box) {
        boolean result = true;
        // The probe rectangle starts as the key's bounds and is narrowed to its overlap with each
        // listed element's parent bounds.
        Rectangle2 refsrc = key.getBounds().copy();
        for (ElementRef el : exclude) {
            Rectangle2.intersect(refsrc.copy(), el.getItem().getParent().getBounds().copy()).copyTo(refsrc);
        }
        for (ElementRef listItem : box.selectNear(refsrc.copy(), 0.001f)) {
            if (!(listItem.getItem() instanceof NodeGroup)) {
                continue;
            }
            NodeGroup lb = (NodeGroup) listItem.getItem();
            // A nearby group blocks when it is linear with at least two elements, or non-linear
            // with at least three rows. One such group makes the key not isolated.
            if (GeometryUtil.isLinear(listItem.getItem())) {
                if (lb.getElementCount() < 2) {
                    continue;
                }
            } else if (lb.getRowCount() < 3) {
                continue;
            }
            result = false;
            break;
        }
        return result;
    }

    private static boolean allAligned(final List<GraphicElement2> first, final ElementList2 second) {
        // An empty second list is never aligned. The break leaves only the inner loop, but once
        // the result is false it cannot turn true again.
        boolean result = !second.isEmpty();
        for (GraphicElement2 row : first) {
            for (ElementRef item : second) {
                if (!GeometryUtil.isAligned(row, item.getItem())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    private static boolean isEvenlySpaced(final List<GraphicElement2> first, final ElementList2 second) {
        // Gaps between consecutive elements are averaged and accepted up to 2.5 times 0.3: an
        // average of 0.6 gives 2.0 and passes, while 0.9 gives 3.0 and fails. A zero average
        // passes, and with a single element there are no gaps, so the result stays true.
        boolean result = !second.isEmpty() && first.size() != 0;
        if (result) {
            ElementRef prev = null;
            List<Double> list = new LinkedList<Double>();
            for (ElementRef sitem : second) {
                double distance;
                if (prev != null) {
                    distance = GeometryUtil.gapBetween(sitem.getItem(), prev.getItem());
                    list.add(distance);
                }
                prev = sitem;
            }
            if (list.size() != 0) {
                double startGap = ClusterStats.average(list);
                result = (startGap == 0.0) || startGap / 0.30000001f <= 2.5;
            }
        }
        return result;
    }

    private static void pruneEmpty(final ElementList2 group) {
        // Backwards iteration keeps indices valid while emptied LineBoxes are cleared and removed.
        // Other element kinds are left alone.
        for (int j = group.count() - 1; j >= 0; --j) {
            ElementRef refItem = group.elementAt(j);
            LineBox lb = TypeConverter.tryCast(refItem.getItem(), LineBox.class);
            if (lb != null) {
                lb.pruneEmpty();
                if (lb.isEmpty()) {
                    refItem.resetContent();
                    group.removeAt(j);
                }
            }
        }
    }

    private static ElementList2 collectEnds(final ElementList2 group, final boolean fromEnd, final boolean innerElement) {
        ElementList2 result = new ElementList2();
        for (ElementRef el : group) {
            LineBox lb = TypeConverter.tryCast(el.getItem(), LineBox.class);
            if (lb != null) {
                // LineBoxes with no elements are cleared and contribute nothing.
                if (lb.getElementCount() == 0) {
                    el.resetContent();
                    continue;
                }
                // For inner elements the row next to the chosen end is used, and boxes with fewer
                // than two rows add nothing. For outer elements the last or first row is used.
                if (innerElement) {
                    if (fromEnd) {
                        if (lb.getRowCount() - 2 >= 0) {
                            result.add(lb.getRow(lb.getRowCount() - 2).getElement(0));
                        }
                    } else if (lb.getRowCount() > 1) {
                        result.add(lb.getRow(1).getElement(0));
                    }
                } else if (fromEnd) {
                    result.add(lb.getRow(lb.getRowCount() - 1).getElement(0));
                } else {
                    result.add(lb.getRow(0).getElement(0));
                }
            }
            // Leaf elements are taken as they are, whichever end is asked for.
            LeafElement se = TypeConverter.tryCast(el.getItem(), LeafElement.class);
            if (se != null) {
                result.add(el);
            }
        }
        return result;
    }

    private static boolean isChainEnd(final ElementList2 elements, final ElementRef orig) {
        if (!(orig.getItem() instanceof LineBox)) {
            return false;
        }
        // Any linear neighbour, or one with an aspect ratio above 1, rules out a chain. Otherwise
        // the neighbours' combined bounds and the original bounds must contain one another, in
        // either direction.
        for (ElementRef el : elements) {
            if (GeometryUtil.isLinear(el.getItem()) || GeometryUtil.aspectRatio(el.getItem()) > 1.0f) {
                return false;
            }
        }
        Rectangle2 result = elements.computeBounds().copy();
        return GeometryUtil.isInside(orig.getItem().getBounds().copy(), result.copy()) || GeometryUtil.isInside(result.copy(), orig.getItem().getBounds().copy());
    }

    private static boolean tryJoin(final ElementRef orig, final ElementList2 array) {
        boolean changes = false;
        for (ElementRef listItem : array) {
            if (!listItem.getItem().isEditable()) {
                continue;
            }
            // The union of both bounds is the query area. Items that are not NodeGroups, or that
            // give an empty union, are skipped. For a group, the join recurses into the members
            // that intersect that area.
            Rectangle2 refsrc = Rectangle2.union(orig.getItem().getBounds().copy(), listItem.getItem().getBounds().copy()).copy();
            if (refsrc.isEmpty() || !TypeConverter.isInstanceOf(listItem.getItem(), NodeGroup.class)) {
                continue;
            }
            NodeGroup lb = (NodeGroup) listItem.getItem();
            changes = tryJoin(orig, lb.queryIntersecting(refsrc.copy()));
            // After a successful recursive join the group is pruned and stored back into its
            // reference.
            if (changes) {
                lb.pruneEmpty();
                listItem.setItem(lb);
            }
        }
        return changes;
    }
}
