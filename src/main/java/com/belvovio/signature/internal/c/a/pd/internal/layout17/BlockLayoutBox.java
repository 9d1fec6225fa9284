/*
 * Lays out a block-level box and builds its output elements. initialize copies borders,
 * positioning, metrics, outline widths and the height and width ranges from the LayoutEnvironment,
 * so it must run before layoutContent, which reads them. layoutContent settles height, inner width
 * and container width, runs the nested ContentLayouter over the child boxes, and wraps the
 * flattened child items between leading and trailing border items. layout then walks the resulting
 * positions, lays out each child box or finishes the single sub-breaker, and lays out any pending
 * positions. resolveStyle builds the data element and its container once, sized from the widths
 * and baseline that layoutContent set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.NodeKeys;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.borders.OutlineLinks;
import com.belvovio.signature.internal.c.a.pd.internal.borders.Positioning;
import com.belvovio.signature.internal.c.a.pd.internal.units.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.DataElement3;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLCanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasBitmap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.canvas.CanvasContext;
import com.belvovio.signature.internal.html.rendering.ListNavigator;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.sizing.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.LengthRange;
import com.belvovio.signature.internal.c.a.pd.internal.length.UnitLength;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.LayoutEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakerHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutBox2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.NonLeafPos;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PosBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Renderable;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.linebox2.LineLayouter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Represents layout of block box nodes
 */
public class BlockLayoutBox extends LayoutBase implements Renderable {
    /**
     * Border and padding widths from the environment; several methods check it for null, but
     * layoutContent and resolveStyle read it directly.
     */
    protected CommonBordersAndPadding borders = null;
    protected int resolution;
    /**
     * Length read from the height range in initialize; type code 9 makes layoutContent treat the
     * height as automatic, and getBaseline then reports innerWidth instead.
     */
    protected FontSizeInfo fontSize;
    /**
     * Width range from the environment; its min, max and opt values decide the container width and
     * the maximum size handed to the ContentLayouter.
     */
    protected LengthRange lengthRange;
    /**
     * Display code from the environment; value 220 makes the maximum size include the start margin
     * and makes a fixed container width exclude it.
     */
    protected int displayValue;

    /**
     * Gets size metrics for layout
     */
    private FontSizeInfo metrics;
    /**
     * Gets default font size
     */
    private int defaultFontSize = 12;
    /**
     * Gets text spacing info
     */
    private FontSizeInfo spacingInfo;
    /**
     * Gets layout content depth
     */
    private int layoutDepth;

    /**
     * List returned by getPendingPositions; layout copies it, clears it, then attaches and lays
     * out each box found in the copy.
     */
    private GenericList<Position2> pendingPositions = new GenericList<Position2>();
    private Positioning positioning;
    private OutlineLinks outlineLinks = null;
    /**
     * Lower bound for the inner width when layoutContent computes an automatic height.
     */
    private FontSizeInfo fallbackSize;

    /**
     * Reset to false at the start of each layoutContent call and set when the height has no usable
     * value.
     */
    private boolean autoHeight;
    /**
     * When set, resolveWidth returns the context's content width instead of containerWidth.
     */
    private boolean widthAuto;
    private int containerWidth;
    private int innerWidth;
    /**
     * Width of the layout context, captured at the start of layoutContent; the auto width and the
     * container element's width come from it.
     */
    private int availableWidth;
    private boolean collapsed = false;

    private DataElement dataElement;
    private DataElement2 dataElement2;
    private LayoutNode layoutNode;
    private int offsetLeft;
    private int offsetTop;
    private int indent;

    /**
     * Compared with the last child laid out in layout when flag 128 is recomputed at the end.
     */
    private LayoutBox2 endBox = null;
    private int extraTop;
    private int extraBottom;

    /**
     * Create an instance of BlockLayoutBox.
     */
    public BlockLayoutBox(LayoutEnvironment environment) {
        super(environment);
    }

    protected boolean isWidthAuto() {
        return widthAuto;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    protected boolean isAutoHeight() {
        return autoHeight;
    }

    protected boolean hasAutoWidth() {
        return widthAuto;
    }

    protected DataElement getDataElement() {
        return dataElement;
    }

    protected void setDataElement(DataElement value) {
        dataElement = value;
    }

    protected DataElement2 getDataElement2() {
        return dataElement2;
    }

    protected void setDataElement2(DataElement2 value) {
        dataElement2 = value;
    }

    protected LayoutNode getLayoutNode() {
        return layoutNode;
    }

    protected void setLayoutNode(LayoutNode value) {
        layoutNode = value;
    }

    protected int getOffsetLeft() {
        return offsetLeft;
    }

    protected void setOffsetLeft(int value) {
        offsetLeft = value;
    }

    protected int getOffsetTop() {
        return offsetTop;
    }

    protected void setOffsetTop(int value) {
        offsetTop = value;
    }

    protected int getIndent() {
        return indent;
    }

    protected void setIndent(int value) {
        indent = value;
    }

    /**
     * Gets size metrics for layout
     */
    protected FontSizeInfo getMetrics() {
        return metrics;
    }

    /**
     * Gets text spacing info
     */
    protected FontSizeInfo getSpacingInfo() {
        return spacingInfo;
    }

    /**
     * Gets default font size
     */
    protected int getDefaultFontSize() {
        return defaultFontSize;
    }

    @Override
    public boolean isBlockContainer() {
        return true;
    }

    /**
     * Gets layout content depth
     */
    protected int getLayoutDepth() {
        return layoutDepth;
    }

    public int getExtraTop() {
        return extraTop;
    }

    public void setExtraTop(int value) {
        extraTop = value;
    }

    public int getExtraBottom() {
        return extraBottom;
    }

    public void setExtraBottom(int value) {
        extraBottom = value;
    }

    /// <summary>
    /// Initializes this instance.
    /// </summary>
    @Override
    public void initialize() {
        // Every value copied here is read later by layoutContent, createLine or resolveStyle, so
        // this must run before them.
        LayoutEnvironment env = (LayoutEnvironment) environment;
        this.positioning = env.getPositioning();
        this.borders = env.getBorders();
        this.metrics = env.getMetrics();

        this.defaultFontSize = env.getDefaultFontSize();
        this.spacingInfo = env.getSpacingInfo();
        this.layoutDepth = env.getLayoutDepth();
        this.outlineLinks = env.getOutlineLinks();
        this.displayValue = env.getDisplayValue();
        this.setIndent(env.getIndent());

        if (0 != 0) {
            this.fontSize = env.getWidthRange().getMinValue(this).getNumber();
            fallbackSize = env.getWidthRange().getComponent(3072).getNumber();
            this.lengthRange = env.getHeightRange();
        } else {
            // Height starts as component 3584 of the height range; a max value that is not type 9
            // and resolves smaller replaces it, so the smaller wins. E.g. a component of 200 and a
            // max of 150 give 150.
            fontSize = env.getHeightRange().getComponent(3584).getNumber();
            fallbackSize = env.getHeightRange().getComponent(3072).getNumber();
            FontSizeInfo info2 = env.getHeightRange().getMaxValue(this).getNumber();
            if (info2.getType() != 9 && (info2.resolve(this) < fontSize.resolve(this))) {
                fontSize = info2;
            }
            lengthRange = env.getWidthRange();
        }

        // When the render context's document is an HTML canvas, a missing height attribute gives a
        // 150 px height and a missing width attribute writes a 300 px width into the width range.
        HTMLCanvasElement canvas = TypeConverter.cast(this.getRenderContext().getDocument(), HTMLCanvasElement.class);
        if (canvas != null) {
            if (fontSize.getType() == 9 && canvas.getAttribute("height") == null) //$NON-NLS-1$
            {
                fontSize = this.pxLength(150.0F);
            }

            if (lengthRange.getMinValue(this).getType() == 9 && canvas.getAttribute("width") == null) //$NON-NLS-1$
            {
                lengthRange.setComponent(3584, this.pxLength(300.0F), true);
            }
        }

        this.resolution = env.getResolutionInfo().getDpi();

    }

    /**
     * Builds a px length with a factor of 72 divided by the viewport DPI; at 96 DPI the factor is
     * 0.75.
     */
    private UnitLength pxLength(float px) {
        return UnitLength.of(px, "px", //$NON-NLS-1$
                72.0f / this.getRenderContext().getViewport().getDpi());
    }

    /**
     * Adds the trailing border.
     */
    @Override
    protected void addTrailingBorder(GenericList<RenderItem> items) {
        // Sums the end widths from both getEndWidth overloads plus the parentRef outline width
        // into one item; with null borders and null outlineLinks the item has size 0.
        int border = 0;
        if (borders != null) {
            border = borders.getEndWidth(false) + borders.getEndWidth(false, this);
        }

        if (outlineLinks != null) {
            border += outlineLinks.parentRef.resolve(this);
        }

        // The item carries the current line field and a NonLeafPos with no parent, which ties it
        // back to this box.
        LayoutItem item = new LayoutItem(border, line, new NonLeafPos(this, null), true);
        items.addItem(item);
    }

    /**
     * Adds the leading border.
     */
    @Override
    protected void addLeadingBorder(GenericList<RenderItem> items) {
        // Mirror of addTrailingBorder using the start widths and the lastRef outline width.
        int border = 0;
        if (borders != null) {
            border = borders.getStartWidth(false) + borders.getStartWidth(false, this);
        }

        if (outlineLinks != null) {
            border += outlineLinks.lastRef.resolve(this);
        }

        LayoutItem item = new LayoutItem(border, line, new NonLeafPos(this, null), true);
        items.addItem(item);
    }

    /**
     * Gets the outline links.
     */
    protected OutlineLinks getOutlineLinks() {
        return outlineLinks;
    }

    /**
     * Sets the margin top.
     */
    @Override
    public void setMarginTop(int value) {
        // The stored margin is the given value plus each positive before width plus the firstRef
        // outline; e.g. value 4, widths 2 and 0, outline 1 give 7.
        topMargin = value;

        if (borders != null) {
            if (borders.getBeforeWidth(false) > 0) {
                topMargin += borders.getBeforeWidth(false);
            }

            if (borders.getBeforeWidth(false, this) > 0) {
                topMargin += borders.getBeforeWidth(false, this);
            }
        }

        if (outlineLinks != null) {
            topMargin += outlineLinks.firstRef.resolve(this);
        }
    }

    /**
     * Sets the margin bottom.
     */
    @Override
    public void setMarginBottom(int value) {
        // Same rule as setMarginTop, using the after widths and the nextRef outline.
        bottomMargin = value;

        if (borders != null) {
            if (borders.getAfterWidth(false) > 0) {
                bottomMargin += borders.getAfterWidth(false);
            }

            if (borders.getAfterWidth(false, this) > 0) {
                bottomMargin += borders.getAfterWidth(false, this);
            }
        }

        if (outlineLinks != null) {
            bottomMargin += outlineLinks.nextRef.resolve(this);
        }
    }

    /**
     * Layouts the contents.
     */
    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext context, int depth) {
        // The enclosing layout ancestor's line layouter enters a nesting level here and leaves it
        // just before this method returns.
        LineLayouter lineLayouter = LayoutBox.findLayoutAncestor(this).getLineLayouter();
        lineLayouter.enterNesting();

        LayoutEnvironment env = (LayoutEnvironment) this.environment;
        boolean nextSet = false;
        autoHeight = false;

        // Floats from any earlier pass are reset before this one.
        context.getFloatContext().reset();

        availableWidth = context.getWidth();

        int width;
        // Height counts as automatic when its type is 9, or when it is undefined and getBlockSize
        // is not positive; width is then 0. Otherwise width is the resolved height plus total
        // border width, e.g. 100 plus 10 gives 110.
        if (fontSize.getType() == 9 || (!fontSize.isDefined() && getBlockSize() <= 0)) {
            width = 0;
            autoHeight = true;
        } else {
            width = fontSize.resolve(this) + borders.getTotalWidth(false, this);
        }

        // If any of max, min or opt width is auto, a non-auto min sets the container width;
        // otherwise the whole available width is used and widthAuto is set.
        if (lengthRange.getMaxValue(this).isAutoLength() ||
                lengthRange.getMinValue(this).isAutoLength() ||
                lengthRange.getOptValue(this).isAutoLength()) {
            if (!lengthRange.getMinValue(this).isAutoLength()) {
                setContainerWidth(lengthRange.getMinValue(this).getNumber().resolve(this));
            }
            else {
                setContainerWidth(availableWidth);
                widthAuto = true;
            }
        }

        // The border width is removed again, so the 110 example gives an innerWidth of 100.
        if (!autoHeight) {
            this.innerWidth = width - borders.getTotalWidth(false, this);
        } else {
            this.innerWidth = width;
        }

        GenericList<RenderItem> result = new GenericList<RenderItem>();
        ItemList itemList = new ItemListImpl();

        // A zero-sized BoxStyle2 opens the list only when this is not the first line; another one
        // always closes it after the trailing border.
        if (!context.isFirstLine()) {
            BoxStyle2 item = new BoxStyle2(0, 0, 0, new NonLeafPos(this, null), false);
            itemList.addItem(item);
        }

        this.addLeadingBorder(itemList);

        Length2 maxSize;
        // For display code 220 the maximum size includes the start margin and is taken from the
        // max range, then the min value, then the available width, and is clamped at 0 when its
        // minimum is negative.
        if (displayValue == 220) {
            if (lengthRange.getMaxValue(this).getType() != 9)
                maxSize = this.lengthRange.computeRange(this).plus(borders.getMarginStart(false, this));
            else
            {
                if (lengthRange.getMinValue(this).getType() != 9)
                    maxSize = Length2.of(0, 0, lengthRange.getMinValue(this).getNumber().resolve(this)).plus(borders.getMarginStart(false, this));
                else
                    maxSize = Length2.of(0, 0, availableWidth);
            }
            if (maxSize.getMinimum() < 0)
                maxSize = maxSize.max(0);
        }
        else {
            if (lengthRange.getMaxValue(this).getType() != 9)
                maxSize = this.lengthRange.computeRange(this);
            else
            {
                if (lengthRange.getMinValue(this).getType() != 9)
                    maxSize = Length2.of(0, 0, lengthRange.getMinValue(this).getNumber().resolve(this));
                else
                {
                    // Without max and min widths, the limit is the available width minus start and
                    // end widths, floored at 0; e.g. 500 minus 20 and 20 gives 460.
                    int tail = availableWidth - borders.getStartWidth(false, this) - borders.getEndWidth(false, this);
                    if (tail < 0)
                        tail = 0;
                    maxSize = Length2.of(0, 0, tail);
                }
            }
        }
        // The nested breaker lays out the child boxes within maxSize; prepareLines receives the
        // resolved height and the auto-height flag.
        ContentLayouter layouter = new ContentLayouter(this, maxSize, context);

        layouter.prepareLines(fontSize.resolve(this), autoHeight, context);
        // Sizes and the content item are set only while the breaker is unfinished; otherwise the
        // list holds just the style and border items.
        if (layouter.isFinished() == false) {
            // With nextSet false, offsetTop takes the layouter's line width.
            this.setOffsetTop(nextSet ? MathHelper.min(context.getBoxStyle().getContentWidth(), context.getWidth()) : layouter.getLineWidth());
            int val;
            if (autoHeight) {
                // An automatic height takes the largest of the line width, both float widths and
                // the float extent, floored at fallbackSize; e.g. 80, 120, 0 and 90 with a
                // fallback of 100 give 120, stored as innerWidth.
                val = MathHelper.max(layouter.getLineWidth(), lineLayouter.getFloatWidth(this));
                val = MathHelper.max(val, this.getLineLayouter().getFloatWidth(this));
                val = MathHelper.max(val, this.getLineLayouter().getFloatExtent());

                if (val < fallbackSize.resolve(this)) {
                    val = fallbackSize.resolve(this);
                }

                if (nextSet) {
                    setContainerWidth(val);
                } else {
                    this.innerWidth = val;
                }
            }

            // For an auto min width, the container width is the smaller of the content width and
            // either the context width minus start and end widths or the computed range value.
            if (lengthRange.getMinValue(this).isAutoLength()) {
                if (lengthRange.getMaxValue(this).getType() == 9) {
                    val = context.getWidth() - borders.getStartWidth(false, this) - borders.getEndWidth(false, this);
                    setContainerWidth(MathHelper.min(context.getBoxStyle().getContentWidth(), val));
                } else {
                    setContainerWidth(MathHelper.min(context.getBoxStyle().getContentWidth(), lengthRange.computeRange(this).getValue()));
                }
            } else {
                // For a fixed min width, code 220 subtracts the start margin, floored at 0. The
                // context's box length then becomes container width plus start margin plus the
                // parentRef and lastRef outline widths; e.g. 300 minus 10 gives 290, and the box
                // length is 300 plus the outlines.
                if (displayValue == 220) {
                    int gridwidth = lengthRange.getMinValue(this).getNumber().resolve(this) - borders.getMarginStart(false, this);
                    if (gridwidth < 0) gridwidth = 0;
                    setContainerWidth(gridwidth);
                } else
                    setContainerWidth(lengthRange.getMinValue(this).getNumber().resolve(this));
                context.setBoxLength(Length2.fixed(getContainerWidth() + borders.getMarginStart(false, this) + outlineLinks.parentRef.resolve(this) + outlineLinks.lastRef.resolve(this)));
                // A fixed min width overrides any auto flag set earlier in this call.
                widthAuto = false;
            }

            // This position is the one layout later detects to call finish on the breaker instead
            // of laying out children.
            SubBreakerPosition position = new SubBreakerPosition(this, layouter);
            int width1 = this.resolveWidth(context);

            // A zero resolved width falls back to the float bottom of this box's own line
            // layouter.
            if (width1 == 0) {
                width1 = this.getLineLayouter().getFloatBottom(this);
            }

            // createLine uses innerWidth, so it must follow the auto-height step that may change
            // innerWidth.
            LineBox box = this.createLine(context);
            box.setOffset(this.innerWidth);

            LayoutItem item = new LayoutItem(width1, box, createHandler(position), false);
            itemList.addItem(item);
        }

        this.addTrailingBorder(itemList);

        BoxStyle2 item1 = new BoxStyle2(0, 0, 0, new NonLeafPos(this, null), false);
        itemList.addItem(item1);

        result.addItem(itemList);

        // The box is marked finished after this single pass, and all content is returned as one
        // ItemList inside result.
        this.setFinished(true);

        lineLayouter.exitNesting();
        return result;
    }

    /**
     * Gets the width to use: the content width of the context when the width is automatic.
     */
    protected int resolveWidth(LayoutContext context) {
        if (this.widthAuto) {
            return context.getBoxStyle().getContentWidth();
        }

        return containerWidth;
    }

    /**
     * Appends the node to the layout node.
     */
    @Override
    public void appendToFragment(BoxNode box) {
        // The layout node must exist first; resolveStyle creates it just before calling this. The
        // cast needs the given box to be a LayoutNode.
        this.getLayoutNode().addChild((LayoutNode) box);
    }

    public void shiftOffset(int difference) {
        // The offset only grows: the larger of the current offset and difference is kept, and
        // nothing happens without a data element.
        if (this.getDataElement() != null)
            this.getDataElement().setOffset(MathHelper.max(this.getDataElement().getOffset(), difference));
    }

    /**
     * Layouts this instance.
     */
    @Override
    public <T> void layout(BoxIterator<T> boxes, LayoutContext context) {
        // The main layouter's width is raised by one for this call and lowered again in finally,
        // even when layout throws.
        LineLayouter mainLayouter = LayoutBox.findLayoutAncestor(this).getLineLayouter();
        mainLayouter.setWidth(mainLayouter.getWidth() + 1);

        try {
            GenericList<Position2> list = new GenericList<Position2>();
            LayoutBox2 lastBox = null;
            Position2 lastPos = null;
            SubBreakerPosition breaker = null;

            // NonLeafPos entries are replaced by their parent, and null parents and end markers
            // are dropped. Only one SubBreakerPosition is kept; a second raises CssException.
            while (boxes.hasMore()) {
                Position2 pos = boxes.nextPosition();
                Position2 next = pos;

                if (TypeConverter.isInstance(pos, NonLeafPos.class)) {
                    next = pos.getParent();
                }

                if (TypeConverter.isInstance(pos, SubBreakerPosition.class)) {
                    if (breaker == null) {
                        breaker = (SubBreakerPosition) pos;
                    } else {
                        throw new CssException("Only one SubBreakerPosition allowed"); //$NON-NLS-1$
                    }
                } else {
                    if ((next != null) && !TypeConverter.isInstance(next, BreakerHelper.EndMarker.class)) {
                        list.addItem(next);
                        lastBox = next.getTarget();
                        lastPos = next;
                    }
                }
            }

            this.resetLayout();
            // Keep flags are set before the children run and set again afterwards with the first
            // argument false; the third argument is true when nothing was collected or the last
            // position is this box's last.
            this.setKeepFlags(true, true, lastPos == null || this.isLastPosition(lastPos));

            LayoutBox2 endBox1c = null;
            // Children are laid out at this box's container width.
            context.setWidth(this.containerWidth);

            if (breaker == null) {
                BoxIterator<Position2> current = new BoxIterator<Position2>(new ListNavigator<Position2>(list));

                LayoutBox2 box;
                while ((box = current.nextBox()) != null) {
                    // Flag 128 stays on only for the last collected box and only if the context
                    // was already flagged; flag 256 is switched on after each child.
                    context.setFlag(128, context.isFlagged() && (box == lastBox));
                    box.layout(current, context);
                    context.setOffset(context.getOffset());
                    context.setFlag(256, true);
                    endBox1c = box;
                }

                // After the children, the data element is parented to the container element and
                // handed to the node collector.
                if (this.getDataElement() != null) {
                    this.getDataElement().setParent(this.getDataElement2());
                    this.getNodeCollector().add(this.getDataElement());
                }

                // Pending positions are copied and the list is cleared before they are laid out,
                // so positions added during this loop don't alter the iteration; each box is
                // attached to this box before its layout.
                if (pendingPositions.size() > 0) {
                    GenericList<Position2> copy = new GenericList<Position2>();
                    Iterator<Position2> iterator = pendingPositions.iterator();
                    try {
                        while (iterator.hasNext()) {
                            copy.addItem(iterator.next());
                        }
                    } finally {
                        // The iterator is disposed only when it implements Disposable.
                        if (TypeConverter.isInstance(iterator, Disposable.class)) {
                            Disposable d = (Disposable) iterator;
                            d.dispose();
                        }
                    }
                    pendingPositions.clear();

                    BoxIterator<Position2> iter0 = new BoxIterator<Position2>(new ListNavigator<Position2>(copy));
                    while ((box = iter0.nextBox()) != null) {
                        box.attach(this);
                        context.setFlag(128, context.isFlagged() && (box == lastBox));
                        box.layout(iter0, context);
                    }
                }
            } else {
                ((BreakerBase) breaker.getBreaker()).finish();
            }

            // Flag 128 is then recomputed from whether the last child laid out equals endBox.
            this.setKeepFlags(false, true, lastPos == null || this.isLastPosition(lastPos));
            context.setFlag(128, context.isFlagged() && (endBox1c == endBox));
        } finally {
            mainLayouter.setWidth(mainLayouter.getWidth() - 1);
        }
    }

    /**
     * Gets the width of box for layout.
     */
    @Override
    public int getContainerWidth() {
        return containerWidth;
    }

    protected void setContainerWidth(int value) {
        containerWidth = value;
    }

    protected CommonBordersAndPadding getBorders() {
        return this.borders;
    }

    @Override
    public int getBaseline() {
        // Height type 9 reports the inner width; otherwise the resolved height is reported.
        return fontSize.getType() == 9 ? this.innerWidth : fontSize.resolve(this);
    }

    @Override
    public BoxNode resolveStyle(BoxNode box) {
        // Runs once: after the first call the container element is set and later calls only return
        // it.
        if (this.getDataElement2() == null) {
            this.setDataElement(new DataElement(box));

            // For a canvas document, the 2d context's full image data is read into a bitmap and
            // stored as PNG bytes in the data element; the bitmap is disposed even if encoding
            // fails.
            HTMLCanvasElement canvas = TypeConverter.cast(this.getRenderContext().getDocument(), HTMLCanvasElement.class);
            if (canvas != null) {
                CanvasContext canvasContext = TypeConverter.cast(canvas.getContext("2d"), CanvasContext.class);

                CanvasBitmap bitmap = new CanvasBitmap(canvasContext.getImageData(0.0, 0.0,
                        TypeConverter.convertTo(Long.valueOf(canvas.getWidth()), 12),
                        TypeConverter.convertTo(Long.valueOf(canvas.getHeight()), 12)));
                try {
                    this.getDataElement().setData(bitmap.toPngBytes(null));
                } finally {
                    if (bitmap != null) {
                        bitmap.dispose();
                    }
                }
            }

            // Position type 110 hides the element and stores left, or negated right, as its length
            // and top, or negated bottom, as its index; e.g. right 20 with a left of type 9 gives
            // -20.
            if (positioning.positionType == 110) {
                getDataElement().setHidden(true);

                if (positioning.left.getType() != 9) {
                    getDataElement().setLength(positioning.left.resolve(this));
                } else if (positioning.right.getType() != 9) {
                    getDataElement().setLength(-positioning.right.resolve(this));
                }

                if (positioning.top.getType() != 9) {
                    getDataElement().setIndex(positioning.top.resolve(this));
                } else if (positioning.bottom.getType() != 9) {
                    getDataElement().setIndex(-positioning.bottom.resolve(this));
                }
            }

            getDataElement().setAttribute(NodeKeys.KEY_VISIBLE, true);

            // Width and height come from the container width and baseline, so layoutContent must
            // already have set them.
            getDataElement().setWidth(getContainerWidth());
            getDataElement().setHeight(getBaseline());

            ContentStreamWriter.writeFormField(getDataElement(), environment.getFontFamily());
            ContentStreamWriter.writeTextValue(getDataElement(), environment.getTextValue());
            ContentStreamWriter.writeGlyphCode(getDataElement(), environment.getGlyphCode());

            ContentStreamWriter.writeBorders(getDataElement(), borders, false, false, false, false, this);
            ContentStreamWriter.writeMargins(getDataElement(), borders, false, false, false, false, this);

            ContentStreamWriter.writeTextBlock(getDataElement(), borders, this);
            ContentStreamWriter.writeTextSpacing(getDataElement(), borders, outlineLinks.lastRef.resolve(this), outlineLinks.parentRef.resolve(this), this);

            ContentStreamWriter.writeScaledPair(getDataElement(), 0.0, Length2.fixed(outlineLinks.firstRef.resolve(this)), Length2.fixed(outlineLinks.nextRef.resolve(this)));
            ContentStreamWriter.writeTabStop(getDataElement(), ((LayoutEnvironment) environment).getLayoutHints());

            getDataElement().setFlagged(this.hasSpecialFlag());
            getDataElement().copyBoundsTo(new Rectangle2(0.0F, 0.0F, getContainerWidth(), getBaseline()));

            // line is the field set by createLine; its remainder becomes the content unless
            // metrics is null or of type 14.
            if (metrics != null && metrics.getType() != 14) {
                getDataElement().setContent(line.getRemainder());
            }

            // A DataElement3 becomes the container, with the before border width as content,
            // registered with the node collector and sized to the availableWidth from the last
            // layoutContent.
            this.setDataElement2(new DataElement3());
            getDataElement2().setContent(borders.getBeforeWidth(false, this));
            getDataElement2().setAttribute(NodeKeys.KEY_BLOCK, true);

            ContentStreamWriter.writeFormField(getDataElement2(), environment.getFontFamily());
            ContentStreamWriter.writeTextValue(getDataElement2(), environment.getTextValue());
            ContentStreamWriter.writeGlyphCode(getDataElement2(), environment.getGlyphCode());

            this.getNodeCollector().addContainer(this.getDataElement2());
            getDataElement2().setWidth(availableWidth);
            // The new LayoutNode must exist before appendToFragment, which adds the data element
            // as its child.
            this.setLayoutNode(new LayoutNode());
            getDataElement2().setLayoutNode(getLayoutNode());

            this.appendToFragment(getDataElement());
        }

        return this.getDataElement2();
    }

    protected boolean hasSpecialFlag() {
        // True when either the document type or the content type is 57.
        return (((LayoutEnvironment)environment).getDocumentType() == 57) ||
                (((LayoutEnvironment)environment).getContentType() == 57);
    }

    /**
     * Create LineBox from this layout
     */
    @Override
    protected LineBox createLine(LayoutContext context) {
        // Line width is innerWidth plus total border width plus the firstRef and nextRef outline
        // widths; e.g. 100+10+2+2 gives 114. The result is also kept in the line field used by the
        // border items and resolveStyle.
        int width = this.innerWidth;

        if (borders != null) {
            width += borders.getTotalWidth(false, this);
        }

        if (outlineLinks != null) {
            width += outlineLinks.firstRef.resolve(this) + outlineLinks.nextRef.resolve(this);
        }

        // When hasBreak is set and neither type is 57, the line is shortened by bottomMargin and
        // gets that margin negated as its second argument.
        if (this.hasBreak && (((LayoutEnvironment) environment).getDocumentType() != 57) && (((LayoutEnvironment) environment).getContentType() != 57)) {
            line = new LineBox(width - bottomMargin, -bottomMargin, width, width, metrics, defaultFontSize, spacingInfo, layoutDepth, context.getLineIndex(), 0, 0);
        } else {
            line = new LineBox(width, 0, width, width, metrics, defaultFontSize, spacingInfo, layoutDepth, context.getLineIndex(), 0, 0);
        }
        return line;
    }

    /**
     * Gets the length of the element's value.
     */
    @Override
    protected Length2 getContentLength(int valueType) {
        // Ignores valueType and uses the element's value as a fixed length.
        return Length2.fixed(element.getValue());
    }

    private void flattenItems(GenericList<RenderItem> src, GenericList<RenderItem> target) {
        this.flattenItems(src, target, false);
    }

    /**
     * Recurses into container items and keeps only items with a position, so nesting is flattened
     * and position-less leaves are dropped; the iterator is disposed when it implements
     * Disposable.
     */
    private void flattenItems(GenericList<RenderItem> src, GenericList<RenderItem> target, boolean clear) {
        Iterator<RenderItem> iterator = src.iterator();
        try {
            while (iterator.hasNext()) {
                RenderItem item = iterator.next();
                if (item.isContainer()) {
                    this.flattenItems(item.getChildren(), target, clear);
                } else if (item.hasPosition()) {
                    this.addShiftedItem(item.getPosition(), target, clear);
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                Disposable d = (Disposable) iterator;
                d.dispose();
            }
        }
    }

    private void addShiftedItem(PosBase pos, GenericList<RenderItem> target, boolean clear) {
        // Positions belonging to another box, or all of them when clear is set, get a new owner
        // that wraps this box around the old owner.
        if (clear || pos.getBox() != this) {
            pos.setOwner(createPosition(new NonLeafPos(this, pos.getOwner())));
        }
        target.addItem(pos);
    }

    @Override
    public boolean isAutoWidth() {
        return widthAuto;
    }

    public boolean isInline() {
        return false;
    }

    @Override
    public Positioning getPositioning() {
        return this.positioning;
    }

    @Override
    public Size2 getAvailableSize() {
        // Pairs the container width with the inner width.
        return new Size2(this.containerWidth, this.innerWidth);
    }

    @Override
    public GenericList<Position2> getPendingPositions() {
        return this.pendingPositions;
    }

    @Override
    public CommonBordersAndPadding getCommonBorders() {
        return this.borders;
    }

    @Override
    public Background2 getBackground() {
        return null;
    }

    @Override
    public int getOutlineWidth() {
        // Only the firstRef outline width is reported.
        return this.outlineLinks.firstRef.resolve(this);
    }

    /**
     * Breaker used by layoutContent: it lays out each child from owner.nextChild in its own
     * context, flattens their items into one list, then sets the owner's margins from its floats.
     */
    private static class ContentLayouter extends BreakerBase {
        private Length2 length;
        private BlockLayoutBox owner;
        private LayoutContext context;

        public ContentLayouter(BlockLayoutBox owner, Length2 length, LayoutContext context) {
            super(owner, length);
            this.length = length;
            this.owner = owner;
            this.context = context;
        }

        @Override
        public boolean isSplittable() {
            // Splittable only while unfinished and holding more than one line.
            return !isFinished() && lines.getItems().size() > 1;
        }

        @Override
        public int getSpacing() {
            return 0;
        }

        @Override
        protected LayoutContext createChildContext(LayoutContext context) {
            LayoutContext child = super.createChildContext(context);
            // Child contexts take their flags from the owner's environment.
            child.setFlags(((LayoutEnvironment) owner.environment).getFlags());
            return child;
        }

        @Override
        protected GenericList<RenderItem> layoutContent(LayoutContext context, int valueType) {
            GenericList<RenderItem> lines = new GenericList<RenderItem>();
            LayoutBox2 current;

            while ((current = owner.nextChild()) != null) {
                // Each child gets a fresh context that shares the float context, uses the maximum
                // size value as its width and carries the environment flags; flag 512 is added
                // when the owner is a LayoutLine.
                LayoutContext next = new LayoutContext(0, context);
                next.setFloatContext(context.getFloatContext());
                next.setWidth(length.getValue());
                next.setFlags(((LayoutEnvironment) owner.environment).getFlags());

                if (TypeConverter.isInstance(owner, LayoutLine.class)) {
                    next.addFlag(512);
                }

                GenericList<RenderItem> current1 = null;
                // Empty children produce no items, but their box style is still added to the
                // breaker's context.
                if (current.isEmpty() == false) {
                    current1 = current.layoutContent(next, valueType);
                }

                if (current1 != null) {
                    owner.flattenItems(current1, lines);
                }

                this.context.addStyle(next.getBoxStyle());
            }

            GenericList<LayoutBox2> floats = owner.getFloats();
            // With floats, the start offset and top margin come from the first one and hasBreak
            // and the bottom margin from the last; without floats both margins are set from 0,
            // which still adds the border and outline widths.
            if (floats.size() != 0) {
                owner.startOffset = floats.get_Item(0).getStartOffset();
                owner.hasBreak = floats.get_Item(floats.size() - 1).isBreakable();
                owner.setMarginTop(floats.get_Item(0).getMarginTop());
                owner.setMarginBottom(floats.get_Item(floats.size() - 1).getMarginBottom());
            } else {
                owner.setMarginTop(0);
                owner.setMarginBottom(0);
            }

            // Markers are applied to the flattened list before the owner is marked finished.
            BreakerHelper.applyMarkers(lines);
            owner.setFinished(true);
            return lines;
        }

        @Override
        protected <T> void layout(BoxIterator<T> iterator, LayoutContext context) {
            // Layout is delegated to the breaker's layout box.
            this.getLayoutBox().layout(iterator, context);
        }

        @Override
        protected int getLimit() {
            // The size limit comes from the owner's environment.
            return ((LayoutEnvironment) owner.environment).getSizeLimit();
        }
    }
}
