/*
 * Turns a PlaneTextGrouping tree into nested layout nodes: a region table, an offset spacing node
 * and a scale styled node at each level, all attached beneath the state's pending block. Each open
 * call appends its new node to the current pending block, pushes that block on a stack and makes
 * the new node pending. Each close call pops the stack back, so opens and closes must nest
 * strictly. Groupings with layout items are walked column by column or row by row, recursing into
 * child groupings. Leaves pass their elements to the inherited handler, falling back to line
 * boxes. Anything that isn't a grouping, or a grouping whose layout returns false, goes to the
 * inherited handle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PlaneTextGrouping;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.LayoutItem;
import com.belvovio.signature.internal.pd.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.SpacingNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.StyledNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.linebox.LineBoxes;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.DoubleExtrema;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.units.Units;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

class ColumnLayoutProcessor extends LayoutHandler {
    /**
     * Pending blocks saved by each open call and restored by the matching close in last-in,
     * first-out order; an unbalanced pair leaves the wrong block pending for the rest of the
     * layout.
     */
    private final Stack<ContentNode> savedStates = new Stack<ContentNode>();
    // 0 = nothing open, 1 = region open, 2 = offset open, 3 = scale open
    private int nestingLevel;

    public ColumnLayoutProcessor(LayoutHandler parent, LayoutState state) {
        super(parent, state);
    }

    /**
     * Chains a new LineLayouter, sharing the same state, as the parent handler.
     */
    public ColumnLayoutProcessor(LayoutState state) {
        super(new LineLayouter(state), state);
    }

    @Override
    public boolean handle(final GraphicElement2 element) {
        boolean handled = false;
        PlaneTextGrouping grouping = TypeConverter.<PlaneTextGrouping>as(element, PlaneTextGrouping.class);
        // Reset on every call here; layoutLeaf reads the level to decide whether it already sits
        // inside a scale node.
        nestingLevel = 0;
        if (grouping != null) {
            handled = layoutNode(grouping);
        }
        // Non-groupings and groupings whose layout returned false fall through to the inherited
        // handling.
        if (!(handled)) {
            return super.handle(element);
        }
        // Bounds are updated only after a successful grouping layout, and only for elements that
        // have a parent.
        if (element.getParent() != null) {
            this.updateBounds(element, state);
        }
        return handled;
    }

    /**
     * prepare runs before refreshLayout is read; a grouping with layout items is laid out as a
     * container, one with none as a leaf.
     */
    private boolean layoutNode(PlaneTextGrouping grouping) {
        grouping.prepare();
        if (grouping.refreshLayout().size() != 0) {
            return layoutChildren(grouping);
        } else {
            return layoutLeaf(grouping);
        }
    }

    private boolean layoutChildren(PlaneTextGrouping grouping) {
        boolean ok = true;
        int axis = ColumnLayoutProcessor.selectAxis(grouping);
        float gap = ColumnLayoutProcessor.computeGap(grouping);
        float indent = computeIndent(grouping);
        openRegion(axis, gap, indent);
        // When the items don't share aligned boundaries, each child grouping is laid out
        // recursively; otherwise layoutGroup places the sub-items directly as leaves.
        if (!(ColumnLayoutProcessor.hasAlignedColumns(grouping))) {
            if (grouping.refreshLayout().isColumnar()) {
                // Columnar: every column gets its own offset and scale pair around the recursive
                // call.
                for (int column = 0; column < grouping.refreshLayout().size(); ++column) {
                    openOffset(grouping.refreshLayout().get(column).getMetrics().getOffset());
                    openScale(grouping.refreshLayout().get(column).getMetrics().getScale(),
                            grouping.refreshLayout().get(column).isJustified());
                    ok &= layoutNode((PlaneTextGrouping) grouping.refreshLayout().get(column).getNode());
                    closeScale();
                    closeOffset();
                    // Stops at the first failure; the close calls have already run, so the stack
                    // stays balanced.
                    if (!(ok)) {
                        break;
                    }
                }
            } else {
                // Non-columnar: one offset taken from the first item spans all items, and each
                // item gets only its own scale.
                openOffset(grouping.refreshLayout().get(0).getMetrics().getOffset());
                for (int i = 0; i < grouping.refreshLayout().size(); ++i) {
                    openScale(grouping.refreshLayout().get(i).getMetrics().getScale(),
                            grouping.refreshLayout().get(i).isJustified());
                    ok &= layoutNode((PlaneTextGrouping) grouping.refreshLayout().get(i).getNode());
                    closeScale();
                    if (!(ok)) {
                        break;
                    }
                }
                closeOffset();
            }
        } else {
            ok = layoutGroup(grouping);
        }
        // Closed last, so the region's saved block is popped after every inner offset and scale.
        closeRegion();
        return ok;
    }

    /**
     * Both paths start with ok true, so the result is false only if some leaf fails.
     */
    private boolean layoutGroup(PlaneTextGrouping grouping) {
        if (grouping.refreshLayout().isColumnar()) {
            return layoutColumns(grouping, true);
        }
        return layoutRows(grouping, true);
    }

    /**
     * Each column opens an offset. A column with rows lays out each row as a leaf in its own
     * scale, and a column without rows is laid out as a single leaf. A failure breaks the row
     * loop, and the offset is still closed before the column loop breaks.
     */
    private boolean layoutColumns(PlaneTextGrouping grouping, boolean ok) {
        for (int column = 0; column < grouping.refreshLayout().size(); ++column) {
            openOffset(grouping.refreshLayout().get(column).getMetrics().getOffset());
            if (grouping.refreshLayout().get(column).size() != 0) {
                for (int row = 0; row < grouping.refreshLayout().get(column).size(); ++row) {
                    openScale(grouping.refreshLayout().get(column).get(row).getMetrics().getScale(),
                            grouping.refreshLayout().get(column).get(row).isJustified());
                    ok &= layoutLeaf((PlaneTextGrouping) grouping.refreshLayout().get(column).get(row).getNode());
                    closeScale();
                    if (!(ok)) {
                        break;
                    }
                }
            } else {
                openScale(grouping.refreshLayout().get(column).getMetrics().getScale(),
                        grouping.refreshLayout().get(column).isJustified());
                ok &= layoutLeaf((PlaneTextGrouping) grouping.refreshLayout().get(column).getNode());
                closeScale();
            }
            closeOffset();
            if (!(ok)) {
                break;
            }
        }
        return ok;
    }

    private boolean layoutRows(PlaneTextGrouping grouping, boolean ok) {
        // Row-major path: offsets come from the first column's rows, and a column with fewer rows
        // falls back to its own metrics and node for the missing rows. Example: with 3 rows in the
        // first column and 2 in the second, row 2 lays out the second column as one whole leaf.
        if (grouping.refreshLayout().get(0).size() != 0) {
            for (int row = 0; row < grouping.refreshLayout().get(0).size(); ++row) {
                openOffset(grouping.refreshLayout().get(0).get(row).getMetrics().getOffset());
                for (int column = 0; column < grouping.refreshLayout().size(); ++column) {
                    if (row < grouping.refreshLayout().get(column).size()) {
                        openScale(grouping.refreshLayout().get(column).get(row).getMetrics().getScale(),
                                grouping.refreshLayout().get(column).get(row).isJustified());
                        ok &= layoutLeaf((PlaneTextGrouping) grouping.refreshLayout().get(column).get(row).getNode());
                    } else {
                        openScale(grouping.refreshLayout().get(column).getMetrics().getScale(),
                                grouping.refreshLayout().get(column).isJustified());
                        ok &= layoutLeaf((PlaneTextGrouping) grouping.refreshLayout().get(column).getNode());
                    }
                    closeScale();
                    if (!(ok)) {
                        break;
                    }
                }
                closeOffset();
                // Returns right after closing the offset, so a failure leaves no offset or scale
                // open.
                if (!(ok)) {
                    return ok;
                }
            }
            return ok;
        }
        // Items without sub-items share one offset from the layout's own metrics, and each item's
        // scale is adjusted from its neighbours.
        openOffset(grouping.refreshLayout().getMetrics().getOffset());
        float prevScale = 0.0f;
        for (int i = 0; i < grouping.refreshLayout().size(); ++i) {
            LayoutItem item;
            float offset;
            if (i == 0) {
                GraphicElement2 parent;
                // Walks up to the nearest PlaneTextGrouping ancestor; without one, the top node's
                // graphics state entry 2 serves as the reference X.
                for (parent = grouping.getParent(); parent != null && !(parent instanceof PlaneTextGrouping); parent = parent.getParent()) {
                }
                float parentX = (parent != null) ? parent.getBounds().getX() : (float) state.getTopNode().getGraphicsState().get(2);
                float gap = grouping.getBounds().getX() - parentX;
                // A lead of more than one unit from that X is filled by a justified scale of that
                // width, holding a default state node, placed before the first item.
                if (gap > 1.0f) {
                    openScale(gap, true);
                    state.getPendingBlock().accept(createDefaultState());
                    closeScale();
                }
            }
            item = grouping.refreshLayout().get(i);
            float scale = item.getMetrics().getScale();
            // prevScale is set only by non-fixed items and carries into the next iteration. Trace:
            // a non-fixed item of scale 10 followed by a fixed item of scale 20 sets prevScale to
            // 19 and gets 29, and the fixed item then gets 20 - 19 = 1. If the fixed neighbour's
            // scale were 3, prevScale stays 4, the first item gets 14, and the fixed item gets 1
            // because 4 > 3.
            if (item.isFixed()) {
                if (prevScale > scale) {
                    offset = 1.0f;
                } else {
                    offset = scale - prevScale;
                }
            } else {
                prevScale = 4.0f;
                if (i + 1 != grouping.refreshLayout().size()) {
                    LayoutItem next = grouping.refreshLayout().get(i + 1);
                    if (next.isFixed() && next.getMetrics().getScale() > prevScale) {
                        prevScale = next.getMetrics().getScale() - 1.0f;
                    }
                }
                offset = scale + prevScale;
            }
            openScale(offset, item.isJustified());
            ok &= layoutLeaf((PlaneTextGrouping) item.getNode());
            closeScale();
            if (!(ok)) {
                break;
            }
        }
        closeOffset();
        return ok;
    }

    /**
     * Leaves must have no layout items, otherwise this throws. When not already inside a scale,
     * the leaf wraps itself in its own region, offset and scale built from its own metrics, and
     * closes them in reverse order at the end.
     */
    private boolean layoutLeaf(PlaneTextGrouping grouping) {
        boolean ok = false;
        boolean newRegion = nestingLevel != 3;
        if (grouping.refreshLayout().size() != 0) {
            throw new ArgumentException3("Please report exception.");
        }
        if (newRegion) {
            int axis = ColumnLayoutProcessor.selectAxis(grouping);
            float gap = ColumnLayoutProcessor.computeGap(grouping);
            float indent = computeIndent(grouping);
            openRegion(axis, gap, indent);
            openOffset(grouping.refreshLayout().getMetrics().getOffset());
            openScale(grouping.refreshLayout().getMetrics().getScale(),
                    grouping.refreshLayout().isJustified());
        }
        // A leaf with no elements counts as laid out.
        if (grouping.elementCount() != 0) {
            // Only the first element of the first child is tested; if it is an ElementCollection,
            // the leaf is handled as one row of references.
            final ElementCollection row = TypeConverter.<ElementCollection>as(
                    grouping.getChild(0).getElement(0), ElementCollection.class);
            if (row != null) {
                if (!row.isEmpty()) {
                    ElementList2 chunks = new ElementList2();
                    // chunks records references already placed. When an item can't be handled
                    // alone, the whole row is wrapped in a LineBox parented to this grouping,
                    // collect fills chunks from the row, and the box is handled instead.
                    for (ElementRef element : row) {
                        if (!(chunks.contains(element))) {
                            // ok ends as the result of the last handled item or box.
                            ok = super.handle(element.getItem());
                            if (!(ok)) {
                                LineBox box = LineBoxes.<ElementCollection>create(row);
                                LineBoxes.<ElementCollection, ElementList2>collect(row, chunks);
                                box.setParent(grouping);
                                ok = super.handle(box);
                            }
                            chunks.add(element);
                        }
                    }
                } else {
                    // An empty row still adds a default state node to the current block and counts
                    // as success.
                    state.getPendingBlock().accept(createDefaultState());
                    ok = true;
                }
            } else {
                // Otherwise each child reference is handled in order; ok is the result of the last
                // one and stays false if there are none.
                Iterator iterator = grouping.iterator();
                while (iterator.hasNext()) {
                    ok = super.handle(((ElementRef) iterator.next()).getItem());
                }
            }
        } else {
            ok = true;
        }
        if (newRegion) {
            closeScale();
            closeOffset();
            closeRegion();
        }
        return ok;
    }

    /**
     * Yields an indent only for a grouping whose parent exists but isn't a PlaneTextGrouping and
     * whose centroid Y equals its bounds Y exactly. The top-left corner is offset through the
     * parent by the state's indent width, and spacing is subtracted from the resulting Y: for a Y
     * of 30 and spacing 6, the indent is 24. Otherwise the result is 0.
     */
    private float computeIndent(PlaneTextGrouping grouping) {
        if (!(grouping.getParent() instanceof PlaneTextGrouping)
                && grouping.updateCentroid().getY() - grouping.getBounds().getY() == 0.0f
                && grouping.getParent() != null) {
            float indent = grouping.getParent().offsetPoint(new FloatPoint(
                    grouping.getBounds().getX(), grouping.getBounds().getY()), state.getIndentWidth()).copy().getY();
            return indent - state.getSpacing();
        }
        return 0.0f;
    }

    /**
     * Key 11 always receives the axis. Gap is stored only when positive and indent only when it
     * exceeds one, so negative gaps and small indents leave those keys unset.
     */
    private void openRegion(int axis, float gap, float indent) {
        Table2 table = new Table2();
        table.getGraphicsState().put(11, axis);
        if (gap > 0.0f) {
            table.getGraphicsState().put(2, gap);
        }
        if (indent > 1.0f) {
            table.getGraphicsState().put(4, indent);
        }
        // Appended to the current block before that block is saved, so the table becomes its child
        // and the destination for everything until closeRegion.
        state.getPendingBlock().accept(table);
        savedStates.push(state.getPendingBlock());
        state.setPendingBlock(table);
        nestingLevel = 1;
    }

    private void closeRegion() {
        state.setPendingBlock(savedStates.pop());
        // Reset to 0 even while an outer region is still open; the level tracks only the last open
        // or close, not the stack depth.
        nestingLevel = 0;
    }

    /**
     * The offset is converted against the page width, whereas openScale converts against the page
     * height.
     */
    private void openOffset(float offset) {
        SpacingNode offsetNode = new SpacingNode(
                Units.convert(offset, state.getTopNode().getPageInfo().getWidth()));
        state.getPendingBlock().accept(offsetNode);
        savedStates.push(state.getPendingBlock());
        state.setPendingBlock(offsetNode);
        nestingLevel = 2;
    }

    private void closeOffset() {
        state.setPendingBlock(savedStates.pop());
        nestingLevel = 1;
    }

    private void openScale(float scale, boolean justified) {
        scale = Units.convert(scale, state.getTopNode().getPageInfo().getHeight());
        StyledNode scaler;
        if (justified) {
            scaler = new StyledNode(scale, true);
        } else {
            scaler = new StyledNode(scale, false);
        }
        state.getPendingBlock().accept(scaler);
        savedStates.push(state.getPendingBlock());
        state.setPendingBlock(scaler);
        nestingLevel = 3;
    }

    private void closeScale() {
        state.setPendingBlock(savedStates.pop());
        nestingLevel = 2;
    }

    /**
     * Returns true only when every non-empty item has as many sub-items as the first item, their
     * boundary coordinates match the first item's under isNearlyEqual, and no sub-item has
     * sub-items of its own.
     */
    private static boolean hasAlignedColumns(PlaneTextGrouping grouping) {
        boolean ok = true;
        int prevLines = -1;
        // Boundaries are the X of each sub-item's box for columnar layouts and the Y of its
        // content otherwise. The last sub-item is left out, so only inner boundaries are compared:
        // a first column of 3 rows records 2 boundaries.
        List<Float> boundaries = new LinkedList<Float>();
        for (int i = 0; i < grouping.refreshLayout().size(); ++i) {
            if (prevLines != -1) {
                // Empty items skip both checks. A first item with no sub-items sets prevLines to
                // 0, so any later non-empty item fails.
                if (grouping.refreshLayout().get(i).size() != 0
                        && prevLines != grouping.refreshLayout().get(i).size()) {
                    ok = false;
                    break;
                }
                for (int j = 0; j < grouping.refreshLayout().get(i).size() - 1; ++j) {
                    if (!(LineSegment2.isNearlyEqual(
                            (grouping.refreshLayout().isColumnar()
                                    ? grouping.refreshLayout().get(i).get(j).getBox().getBounds().getX()
                                    : grouping.refreshLayout().get(i).get(j).getContent().getBounds().getY()),
                            boundaries.get(j)))) {
                        ok = false;
                        // Breaks only the inner loop, but ok stays false and false is returned
                        // once the outer loop ends.
                        break;
                    }
                }
            } else {
                prevLines = grouping.refreshLayout().get(i).size();
                for (int j = 0; j < grouping.refreshLayout().get(i).size() - 1; ++j) {
                    boundaries.add((grouping.refreshLayout().isColumnar()
                            ? grouping.refreshLayout().get(i).get(j).getBox().getBounds().getX()
                            : grouping.refreshLayout().get(i).get(j).getContent().getBounds().getY()));
                }
            }
        }
        if (!(ok)) {
            return false;
        }
        for (int i = 0; i < grouping.refreshLayout().size(); ++i) {
            for (int j = 0; j < grouping.refreshLayout().get(i).size(); ++j) {
                if (grouping.refreshLayout().get(i).get(j).size() != 0) {
                    ok = false;
                    break;
                }
            }
        }
        return ok;
    }

    /**
     * Without a parent, or with empty parent bounds, the axis defaults to 1. Otherwise the
     * centroid is compared with the parent bounds by X, width and angle, and the position
     * DoubleExtrema.min picks maps X to 0, width to 2 and angle to 1. Example: if min picks the
     * width difference, index 1, the axis is 2.
     */
    private static int selectAxis(PlaneTextGrouping grouping) {
        int axis = 1;
        if (grouping.getParent() != null
                && !(grouping.getParent().getBounds().isEmpty())) {
            List<Double> gaps = new LinkedList<Double>();
            gaps.add(Double.valueOf(MathHelper.abs(grouping.updateCentroid().getX() - grouping.getParent().getBounds().getX())));
            gaps.add(Double.valueOf(MathHelper.abs(grouping.updateCentroid().getWidth() - grouping.getParent().getBounds().getWidth())));
            gaps.add(Double.valueOf(MathHelper.abs(Units.toUnit(grouping.updateCentroid().getAngle()).value()
                    - Units.toUnit(grouping.getParent().getBounds().getAngle()).value())));
            // The switch reads the position chosen by DoubleExtrema.min from the first slot of
            // this array; any other value throws.
            int[] indices = new int[1];
            DoubleExtrema.min(gaps, indices);
            switch (indices[0]) {
                case 0:
                    return 0;
                case 1:
                    return 2;
                case 2:
                    return 1;
                default:
                    throw new ArgumentOutOfRangeException2("index",
                            "Please report exception");
            }
        }
        return axis;
    }

    /**
     * Distance of the bounds X from the centroid X: for bounds X 120 and centroid X 100, the gap
     * is 20. The gap can be negative, and openRegion ignores any gap that isn't positive.
     */
    private static float computeGap(PlaneTextGrouping grouping) {
        float gap = grouping.getBounds().getX() - grouping.updateCentroid().getX();
        return gap;
    }

}
