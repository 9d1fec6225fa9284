package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.metrics.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DefaultLayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Layout Node abstract class
 */
abstract class LayoutNode extends ElementNode implements PdfVisitor {

    /**
     * Line Box
     */
    protected Area2 lineBox = null;

    /**
     * Line context
     */
    protected BlockLayout lineContext = null;

    /**
     * Owner
     */
    protected LayoutBox owner = null;

    /**
     * Wrapper
     */
    protected boolean wrapped = false;

    /**
     * Pending item
     */
    protected PendingItem pendingItem = null;

    /**
     * Creates a new node.
     *
     * @param parent - Parent element.
     */
    public LayoutNode(FoElement parent) {
        // A leaf node that lays out one line box as a single ElementBox. The box can be framed by
        // optional leading and trailing space items, and the node never splits.
        super(parent);
    }

    /**
     * Creates a new node.
     */
    public LayoutNode() {
        super();
    }

    public Area2 getLineBox(LayoutContext2 context) {
        return lineBox;
    }

    public boolean canSplit() {
        return false;
    }

    /**
     * Sets the line box.
     *
     * @param value - The value.
     */
    public void setLineBox(Area2 value) {
        lineBox = value;
    }

    @Override
    public void applyFrame(AnnotationBase frame) {
        // no code
    }

    @Override
    public AnnotationBase resolveFrame(AnnotationBase frame) {
        return null;
    }

    /**
     * Sets the line context.
     *
     * @param context - The context.
     */
    protected void setLineContext(BlockLayout context) {
        lineContext = context;
    }

    /**
     * Gets box metrics.
     *
     * @param startPos - Start position.
     * @return Box metrics for the line box.
     */
    protected Distance getBoxAt(int startPos) {
        // startPos is ignored; the metrics come only from the line box index. lineBox must be
        // non-null here.
        return Distance.of(lineBox.getIndex());
    }

    /**
     * Layouts children.
     *
     * @param writer  - The writer.
     * @param context - Layout context.
     */
    @Override
    public <T> void layout(ContentWriter<T> writer, LayoutContext2 context) {
        // lineBox, owner and pendingItem must already be set by buildItems. Otherwise the calls
        // below fail on null.
        prepareLayout();

        Area2 area = getCurrentLineBox();

        // An area with zero width and zero height is not registered. The writer is still drained
        // below in that case.
        if (area.getWidth() > 0 || area.getHeight() > 0) {
            initStartPos(area, context);
            applyIndent(area, context);

            if (lineContext != null) {
                PdfFieldWriter.writeCountFields(area, lineContext, false, false, this);
                PdfFieldWriter.writeDefaults(area, lineContext, this);
            }

            areaSink.register(area);
        }

        // skip the remaining items
        while (writer.hasNext()) {
            writer.next();
        }
    }

    /**
     * Resolves current line box.
     *
     * @return The value.
     */
    protected Area2 getCurrentLineBox() {
        return lineBox;
    }

    /**
     * Initializes start position.
     *
     * @param area  - Area.
     * @param layoutContext - Layout context.
     */
    protected void initStartPos(Area2 area, LayoutContext2 layoutContext) {
        area.setStartPos(owner.getStartPos());
    }

    /**
     * Resolves owner object.
     *
     * @param context - Layout context.
     * @return Layout box.
     */
    protected LayoutBox resolveOwner(LayoutContext2 context) {
        return context.getBox();
    }

    /**
     * Applies an indentation to box.
     *
     * @param box     - The box.
     * @param context - Layout context.
     */
    protected void applyIndent(Area2 box, LayoutContext2 context) {
        int offset = 0;
        double adjust = context.getAdjust();
        if (adjust < 0) {
            // A negative adjust scales the descent and a positive one scales the ascent; zero
            // leaves the offset at 0. Example: adjust 0.5 and ascent 800 give an offset of 400, so
            // the box offset is the line height plus 400 and the metrics limit is 400.
            offset += TypeConverter.round(adjust * pendingItem.distance.getDescent(), 14);
        } else if (adjust > 0) {
            offset += TypeConverter.round(adjust * pendingItem.distance.getAscent(), 14);
        }

        box.setOffset(pendingItem.distance.getLineHeight() + offset);

        box.setMetricsLimit(offset);
    }

    /**
     * Builds layout items.
     *
     * @param context - Layout context.
     * @param level   - Tree level.
     */
    @Override
    public GenericList<LayoutItem> buildItems(LayoutContext2 context, int level) {
        // Without a line box there is nothing to lay out. The node is marked resolved so that
        // buildRunList also yields null.
        lineBox = getLineBox(context);
        if (lineBox == null) {
            markResolved(true);
            return null;
        }

        // Resolve reference object
        owner = resolveOwner(context);

        // Build list of elements
        Distance collapse = getBoxAt(context.getIndex());
        // The pending item keeps the metrics and owner that applyIndent and buildRunList read
        // later, so it must be built before either runs.
        pendingItem = new PendingItem(
                TypeConverter.convert(Integer.valueOf(0), 9),
                collapse,
                false,
                owner);

        // Get item list
        ItemList items = new ElementGroup();

        // Process top frame
        appendFrameItems(items);

        // Add new node-layout for line box
        items.addItem(new ElementBox(
                pendingItem.distance.getLineHeight(),
                owner,
                wrap(new DefaultLayoutHelper(this, 0)),
                false));

        // Process bottom frame
        appendCleanupItems(items);

        // Marked resolved so that buildRunList does not emit the same box a second time until
        // resolveBreaks clears the flag.
        markResolved(true);

        // Make result list
        GenericList result = new GenericList<LayoutItem>();
        // The whole group is added as one entry, so the caller sees a one-element list.
        result.addItem(items);

        return result;
    }

    /**
     * Passes items to children or processes them in current node.
     *
     * @param items - List of items.
     * @return Processed items.
     */
    public GenericList<LayoutItem> passThroughChildren(GenericList<LayoutItem> items) {
        return items;
    }

    public GenericList<LayoutItem> passThroughChildren(GenericList<LayoutItem> items, int level) {
        return passThroughChildren(items);
    }

    public String describeNode(Element2 item) {
        return StringHelper.EMPTY;
    }

    public void dispatchNode(Element2 item, VisitorContext context) {
        // no code
    }

    public boolean resolveBreaks(GenericList<LayoutItem> items) {
        // Clearing the flag makes the next buildRunList produce the box again. The method always
        // reports no change.
        markResolved(false);
        return false;
    }

    public boolean resolveBreaks(GenericList<LayoutItem> items, int level) {
        return resolveBreaks(items);
    }

    public GenericList<LayoutItem> buildRunListAt(GenericList<LayoutItem> items, int level, int index) {
        return buildRunList(items, level);
    }

    /**
     * Unlike buildItems, the items are returned ungrouped. The box is built from the pending
     * item's owner with the last flag set, so it needs a pending item from an earlier buildItems.
     */
    @Override
    public GenericList<LayoutItem> buildRunList(GenericList<LayoutItem> items, int level) {
        // If resolved, pass over
        if (isResolved()) {
            return null;
        }

        GenericList result = new GenericList<LayoutItem>();

        // Process top frame
        appendFrameItems(result);

        // Add new node-layout for line box
        result.addItem(new ElementBox(
                pendingItem.distance.getLineHeight(),
                pendingItem.box,
                wrap(new DefaultLayoutHelper(this, 0)),
                true));

        // Process bottom frame
        appendCleanupItems(result);

        markResolved(true);
        return result;
    }

    /**
     * Appends frame items before element.
     *
     * @param items Destination item list.
     */
    protected void appendFrameItems(GenericList<LayoutItem> items) {
        if (lineContext != null) {
            // Process top frame
            int value = lineContext.getLeadingSize(false) + lineContext.getLeadingSize(false, this);
            if (value > 0) {
                items.addItem(new BreakItem(
                        0,
                        BreakItem.DEFAULT,
                        false,
                        new DefaultLayoutHelper(this, -1),
                        true));
                items.addItem(new LayoutEvent(value, 0, 0, new DefaultLayoutHelper(this, -1), true));
            }
        }
    }

    /**
     * Appends frame items after element.
     *
     * @param items Destination item list.
     */
    protected void appendCleanupItems(GenericList<LayoutItem> items) {
        if (lineContext != null) {
            // Process bottom frame
            int value = lineContext.getTrailingSize(false) + lineContext.getTrailingSize(false, this);
            if (value > 0) {
                items.addItem(new BreakItem(
                        0,
                        BreakItem.DEFAULT,
                        false,
                        new DefaultLayoutHelper(this, -1),
                        true));
                items.addItem(new LayoutEvent(value, 0, 0, new DefaultLayoutHelper(this, -1), true));
            }
        }
    }

    /**
     * Pending item class
     */
    protected static class PendingItem {

        /**
         * Item priority
         */
        short priority;
        /**
         * Item metrics
         */
        Distance distance;
        /**
         * Item flag
         */
        boolean flag;
        /**
         * Item owner
         */
        LayoutBox box;

        /**
         * Creates a new pending item.
         *
         * @param priority Priority.
         * @param distance Metrics.
         * @param flag     Flag.
         * @param box      Owner.
         */
        public PendingItem(short priority, Distance distance, boolean flag, LayoutBox box) {
            super();

            this.priority = priority;
            this.distance = distance;
            this.flag = flag;
            this.box = box;
        }

    }
}
