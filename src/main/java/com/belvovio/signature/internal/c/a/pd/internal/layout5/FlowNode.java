/*
 * Base for layout nodes that act as visitors over lists of break results: items are grouped into
 * runs of consecutive entries whose element reports the same visitor at a given depth, and each
 * run goes to that visitor. passThroughChildren descends one level through the last item's
 * visitor. resolveBreaks and buildRunListAt split the list into runs and recurse with the depth
 * raised by one. Items coming back are wrapped in an ElementVisitor built from this node, while
 * describeNode and dispatchNode unwrap an element and forward to its inner visitor. Frame, layout
 * context and default metrics are plain stored state, and the hooks here return neutral values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.LayoutOffset;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Flow Node abstract class
 */
abstract class FlowNode extends ElementNode implements PdfVisitor {

    /**
     * Default font
     */
    protected Distance defaultFont = Distance.ZERO;
    /**
     * Frame.
     */
    private AnnotationBase frame;
    /**
     * Layout node
     */
    protected LayoutContext2 currentNode;

    /**
     * Creates a new node.
     *
     * @param parent Parent element.
     */
    protected FlowNode(FoElement parent) {
        super(parent);
    }

    /**
     * Sets the cursor.
     *
     * @param value The value.
     */
    public void setCursor(ItemIterator<LayoutTreeNode> value) {
        cursor = value;
    }

    /**
     * Gets default font metrics.
     *
     * @param f1 First flag.
     * @param f2 Second flag.
     * @return Metrics of font.
     */
    protected Distance getDefaultFont(boolean f1, boolean f2) {
        // Ignores both flags and returns ZERO, the same value the defaultFont field starts with.
        return Distance.ZERO;
    }

    @Override
    public int getLevel() {
        LayoutTreeNode parent = getLayoutParent();
        // Depth comes from the layout parent's getTop value; a node without a layout parent
        // reports 0.
        return parent != null ? parent.getTop() : 0;
    }

    /**
     * Checks if can flow first block.
     *
     * @param value Condition check flag.
     * @return True if can flow first block.
     */
    protected boolean canFlowFirst(boolean value) {
        // This base class never allows it, whatever the flag says; canFlowLast behaves the same.
        return false;
    }

    /**
     * Checks if can flow last block.
     *
     * @param value Condition check flag.
     * @return True if can flow last block.
     */
    protected boolean canFlowLast(boolean value) {
        return false;
    }

    /**
     * Resolves first item.
     *
     * @return First item.
     */
    protected Background2 getPrimaryItem() {
        // Null here means no first item is resolved, so callers must handle null from this and
        // getSecondaryItem.
        return null;
    }

    /**
     * Resolves last item.
     *
     * @return Last item.
     */
    protected Background2 getSecondaryItem() {
        return null;
    }

    /**
     * Gets the resolved frame.
     *
     * @return The value.
     */
    protected AnnotationBase getFrame() {
        return frame;
    }

    /**
     * Sets the resolved frame.
     *
     * @param value The value.
     */
    protected void setFrame(AnnotationBase value) {
        frame = value;
    }

    /**
     * Hook for subclasses; does nothing here.
     *
     * @param f1 First flag.
     * @param f2 Second flag.
     */
    protected void onResolve(boolean f1, boolean f2) {
        // no code
    }

    /**
     * Sets the layout context.
     *
     * @param value The value.
     */
    protected void setLayoutNode(LayoutContext2 value) {
        currentNode = value;
    }

    /**
     * Gets the layout context.
     *
     * @return The value.
     */
    protected LayoutContext2 getLayoutNode() {
        return currentNode;
    }

    /**
     * Applies a scaling to frame.
     *
     * @param frame  Frame node.
     * @param metrics   Box metrics.
     * @param scale - scaling factor.
     */
    protected void applyScale(AnnotationBase frame, Distance metrics, double scale) {
        // Null metrics leave the frame untouched. The amount is the line height plus the ascent
        // scaled when scale is positive, or the descent scaled when it is negative; scale 0 uses
        // the line height alone, so lineHeight 10 with scale 0 gives an offset amount of 10.
        if (metrics != null) {
            int value = metrics.getLineHeight();
            if (scale > 0) {
                value += TypeConverter.round(metrics.getAscent() * scale, 14);
            } else if (scale < 0) {
                value += TypeConverter.round(metrics.getDescent() * scale, 14);
            }

            // A zero total attaches nothing, so lineHeight 0 with scale 0 adds no offset.
            if (value != 0) {
                LayoutOffset offset = new LayoutOffset();
                offset.setAmount(value);

                int startPos = frame.getStartPos();
                // The frame's start position is copied only when it is zero or more; a negative
                // value leaves the offset's start position as constructed.
                if (startPos >= 0) {
                    offset.setStartPos(startPos);
                }

                // The offset goes to the frame passed in, which shadows the stored frame field.
                frame.attachOffset(offset);
            }
        }
    }

    /**
     * Passes Pdf items to the children items.
     *
     * @param items List of items.
     * @return Processed items.
     */
    public GenericList<LayoutItem> passThroughChildren(GenericList<LayoutItem> items) {
        // Starting at depth 0 means the first visitor consulted is the one at depth 1.
        return passThroughChildren(items, 0);
    }

    /**
     * Only the last item decides where to descend: its element's visitor one level deeper receives
     * the whole list. When there is no element or no visitor at that depth, the list is returned
     * unchanged.
     */
    public GenericList<LayoutItem> passThroughChildren(GenericList<LayoutItem> items, int level) {
        // peek at the last block
        BreakResult block = (BreakResult) new ListEnumerator<LayoutItem>(items, items.size()).previous();
        int nextLevel = level + 1;

        // resolve next visitor if such is present
        Element2 item = block.getElement();
        PdfVisitor visitor = item != null ? (PdfVisitor) item.getVisitorAt(nextLevel) : null;
        if (visitor == null) {
            return items;
        }

        // invoke children items processing
        GenericList<LayoutItem> list = visitor.passThroughChildren(items, nextLevel);
        ItemIterator cursor = new ListEnumerator<LayoutItem>(list);
        while (cursor.hasNext()) {
            block = (BreakResult) cursor.next();
            // Items whose element does not report this node at the current depth are wrapped in a
            // new ElementVisitor built from this node and the old element; items already reporting
            // this node are left as they are.
            PdfVisitor value = (PdfVisitor) (block.getElement() != null ? block.getElement().getVisitorAt(level) : null);
            if (value != this) {
                block.setElement(wrap(new ElementVisitor(this, block.getElement())));
            }
        }

        return list;
    }

    /**
     * Forwards to the visitor of the element returned by getInner, passing that inner element, so
     * each call removes one wrapper layer.
     */
    public String describeNode(Element2 item) {
        Element2 element = item.getInner();
        return ((PdfVisitor) element.getVisitor()).describeNode(element);
    }

    public void dispatchNode(Element2 item, VisitorContext context) {
        Element2 element = item.getInner();
        ((PdfVisitor) element.getVisitor()).dispatchNode(element, context);
    }

    public boolean resolveBreaks(GenericList<LayoutItem> items) {
        // Depth 0 here means the first grouping uses visitors at depth 1.
        return resolveBreaks(items, 0);
    }

    public boolean resolveBreaks(GenericList<LayoutItem> items, int level) {
        boolean result = false;

        ItemIterator cursor = new ListEnumerator<LayoutItem>(items);
        // The depth is raised before grouping, and delegates receive the raised value.
        level++;

        int idx = 0;
        PdfVisitor visitor = null;
        while (cursor.hasNext()) {
            BreakResult item = (BreakResult) cursor.next();
            Element2 element = item.getElement();
            PdfVisitor prev = element != null ? (PdfVisitor) element.getVisitorAt(level) : null;
            if (visitor == null) {
                visitor = prev;
            }

            // A run closes when the visitor changes or the last item is reached; while the visitor
            // stays the same, the run keeps growing.
            if (prev != visitor || !cursor.hasNext()) {
                // Runs involving this node are not delegated, so the node never calls itself. The
                // run start is not moved either, so those items join the next delegated run.
                if (visitor == this || prev == this) {
                    visitor = prev;
                    continue;
                }

                if (cursor.hasNext()) {
                    // The delegate call is evaluated before the OR with result, so every run is
                    // processed even after result is already true.
                    result = visitor.resolveBreaks(items.getRange(idx, cursor.getPreviousIndex() - idx), level) || result;
                    visitor = prev;
                    idx = cursor.getPreviousIndex();
                } else if (prev == visitor) {
                    // Last item with an unchanged visitor: the run from idx to the end goes out in
                    // one call. If every element had a null visitor, nothing is delegated.
                    result = visitor != null && visitor.resolveBreaks(items.getRange(idx, items.size() - idx), level) || result;
                } else {
                    result = visitor.resolveBreaks(items.getRange(idx, cursor.getPreviousIndex() - idx), level) || result;
                    if (prev != null) {
                        // Last item with a new visitor: the earlier run goes to the old visitor
                        // and the last item alone to the new one. For visitors A, A, B, A gets the
                        // first two items and B the third.
                        result = prev.resolveBreaks(items.getRange(cursor.getPreviousIndex(), items.size() - cursor.getPreviousIndex()), level) || result;
                    }
                }
            } else {
                visitor = prev;
            }
        }

        // True when any delegate reported true.
        return result;
    }

    @Override
    public GenericList<LayoutItem> buildRunList(GenericList<LayoutItem> items, int level) {
        // Index starts at 0 and level passes through unchanged; only index chooses the visitors.
        return buildRunListAt(items, level, 0);
    }

    /**
     * Applies the same run splitting as resolveBreaks but collects each run's returned list,
     * without skipping runs that belong to this node. The raised index picks the visitors.
     */
    public GenericList<LayoutItem> buildRunListAt(GenericList<LayoutItem> items, int level, int index) {
        // Build the run list
        ItemIterator cursor = new ListEnumerator<LayoutItem>(items);
        index++;

        GenericList result = new GenericList<LayoutItem>();
        GenericList list = new GenericList<LayoutItem>();

        int idx = 0;
        PdfVisitor visitor = null;
        while (cursor.hasNext()) {
            // Each list item is unwrapped through getValue before the cast, unlike resolveBreaks,
            // which casts the list item itself.
            BreakResult item = (BreakResult) ((LayoutItem) cursor.next()).getValue();
            Element2 element = item.getElement();

            PdfVisitor value = element != null ? (PdfVisitor) element.getVisitorAt(index) : null;
            if (visitor == null) {
                visitor = value;
            }

            if (value != visitor || !cursor.hasNext()) {
                if (cursor.hasNext()) {
                    GenericList<LayoutItem> value2 = visitor.buildRunListAt(items.getRange(idx, cursor.getPreviousIndex() - idx), level, index);
                    CollectionUtils.addAll(result, value2);
                    visitor = value;
                    idx = cursor.getPreviousIndex();
                } else if (value == visitor) {
                    GenericList<LayoutItem> value1 = visitor.buildRunListAt(items.getRange(idx, items.size() - idx), level, index);
                    CollectionUtils.addAll(result, value1);
                } else {

                    // When the final item starts a new visitor, the earlier run and the single
                    // last item are built separately and appended in that order.
                    GenericList<LayoutItem> value0 = visitor.buildRunListAt(items.getRange(idx, cursor.getPreviousIndex() - idx), level, index);
                    CollectionUtils.addAll(result, value0);
                    if (value != null) {
                        GenericList<LayoutItem> value1 = value.buildRunListAt(items.getRange(cursor.getPreviousIndex(), items.size() - cursor.getPreviousIndex()), level, index);
                        CollectionUtils.addAll(result, value1);
                    }
                }
            } else {
                visitor = value;
            }
        }

        cursor = new ListEnumerator<LayoutItem>(result);
        while (cursor.hasNext()) {
            LayoutItem item2 = ((LayoutItem) cursor.next());
            BreakResult item3 = (BreakResult) item2.getValue();

            // Every collected item is wrapped with this node whatever its current visitor, so each
            // nesting level adds one ElementVisitor layer.
            item3.setElement(wrap(new ElementVisitor(this, item3.getElement())));
            list.addItem(item3);
        }

        // The returned list holds the unwrapped BreakResult values, not the LayoutItems that
        // carried them.
        return list;
    }
}
