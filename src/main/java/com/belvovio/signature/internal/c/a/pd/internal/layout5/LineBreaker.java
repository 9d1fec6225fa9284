/*
 * Lays out an InlineContainer element as a nested block. loadSettings copies the element's
 * spacing, border, indent and extent properties into fields. layout then runs a SubBreaker over
 * the child layout managers and returns one item group framed by leading and trailing
 * border/padding boxes, and writeContent later turns the resulting positions into areas.
 * loadSettings must run before layout, which reads ascent, descent, contentContext and shadow;
 * layout in turn sets top, fitWidth and lastLine, which writeContent, resolveFrame and the
 * content-size getters read. resolveFrame builds the outer shape and inner pen areas once and
 * reuses them, and child results return to writeContent as ElementVisitor-wrapped positions or
 * through the SubBreakerPosition registered in layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.InlineContainer;
import com.belvovio.signature.internal.c.a.pd.internal.font.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border3;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.Format;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.AreaBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.Area2;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.InlineBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout6.LineLayoutManager;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breaker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutManager;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.SubBreakerPosition;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.units.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.units.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Holds the resolved settings of one InlineContainer together with the extents computed during
 * layout; most fields are filled by loadSettings and layout and only read afterwards.
 */
public class LineBreaker extends LayoutNode implements CellStyle {
    /**
     * Supplies border and padding widths on every side; the frame, cleanup and measure methods
     * test it for null before use.
     */
    private BlockLayout shadow = null;
    private Dimension2 margin;
    /**
     * The default of 12 is replaced in loadSettings by the element's column count; the value is
     * passed on to the LayoutBox built in resolveOwner.
     */
    private int fontSize = 12;
    private Dimension2 padding;
    private int spacing;
    private CssValue layerInfo;
    private int alignment;
    /**
     * Positions queued through getPendingItems; writeContent writes them after the regular
     * children and then empties the list.
     */
    private GenericList<Element2> pendingItems = new GenericList<Element2>();
    private Alignment frame;
    private Border3 border = null;
    /**
     * Block-direction size taken from the text indent or display align, depending on orientation;
     * kind 9 or an unspecified value makes layout size the block from its content.
     */
    protected Dimension2 ascent;
    /**
     * Whichever of display align or text indent loadSettings does not use for ascent and descent;
     * its before, after and start parts decide top and the space given to the nested breaker.
     */
    protected Color2 contentContext;
    private Dimension2 descent;
    /**
     * Set by layout when the block size must be derived from content rather than from ascent.
     */
    private boolean empty;
    /**
     * Set by layout when any of the before, after or start parts of contentContext is auto;
     * getLineStart then uses the available maximum instead of top.
     */
    private boolean hasBreak;
    /**
     * Line start offset, also reported as the content width and used as the reference width in
     * writeContent.
     */
    private int top;
    /**
     * Block extent without border and padding; it is what layout passes to leaveNesting and what
     * resolveOwner and getContentHeight start from.
     */
    private int fitWidth;
    /**
     * Parent line width captured at the start of layout; it becomes the provisional top for auto
     * sizes and the pen's content width.
     */
    private int lastLine;
    private boolean wrapped2 = false;
    /**
     * Read from the element's orphans property; the value 220 makes layout subtract the inline
     * border and padding from the space and from top.
     */
    private int breakKind;

    public boolean isWrapped() {
        return wrapped2;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped2 = wrapped;
    }

    protected boolean isEmpty() {
        return empty;
    }

    protected boolean isBroken() {
        return hasBreak;
    }

    /**
     * shape and pen are the outer and inner areas created together by resolveFrame, and layerInfo2
     * is the drawing layer attached to the pen.
     */
    private AreaBox shape;
    private Area2 pen;
    private DrawingElement layerInfo2;
    private int leftIndent;
    private int rightIndent;
    protected AreaBox getShape() {
        return shape;
    }
    protected void setShape(AreaBox value) {
        shape = value;
    }
    
    protected Area2 getPen() {
        return pen;
    }
    protected void setPen(Area2 value) {
        pen = value;
    }
    
    protected DrawingElement getLayerInfo() {
        return layerInfo2;
    }
    protected void setLayerInfo(DrawingElement value) {
        layerInfo2 = value;
    }
    
    protected int getLeftIndent() {
        return leftIndent;
    }
    protected void setLeftIndent(int value) {
        leftIndent = value;
    }

    protected int getRightIndent() {
        return rightIndent;
    }
    protected void setRightIndent(int value) {
        rightIndent = value;
    }
    
    protected Dimension2 getMargin() {
        return margin;
    }

    protected Dimension2 getPadding() {
        return padding;
    }

    protected int getFontSize() {
        return fontSize;
    }
    protected int getSpacing() {
        return spacing;
    }
    
    /**
     * Compared with the last child written at the end of writeContent to decide flag 128 on the
     * context.
     */
    private LayoutManager activeSegment = null;
    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    private int offsetX;
    
    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
    private int offsetY;

    public LineBreaker(InlineContainer elem) {
        super(elem);
    }
    /**
     * Copies the element properties into fields and picks ascent, descent and contentContext by
     * orientation; layout depends on all of them being set here first.
     */
    @Override
    public void loadSettings()
    {
        InlineContainer s = (InlineContainer)(element);
        frame = s.getIndent();
        shadow = s.getLineHeight();

        margin = s.getSpaceBefore();
        fontSize = s.getColumnCount();

        padding = s.getSpaceAfter();
        spacing = s.getFontWeight();

        border = s.getTextAlign();
        breakKind = s.getOrphans();
        alignment = s.getBlockSize();

        // A content model not divisible by 180 counts as vertical, e.g. 90 or 270 give vertical,
        // while 0 or 180 give horizontal.
        boolean vertical = (s.getContentModel() % 180) != 0;
        if (vertical)
        {
            ascent = s.getTextIndent().getBefore(this).getValue();
            descent = s.getTextIndent().getComponent(3072).getValue();
            contentContext = s.getDisplayAlign();
        }
        else
        {
            ascent = s.getDisplayAlign().getComponent(3584).getValue();
            descent = s.getDisplayAlign().getComponent(3072).getValue();
            Dimension2 bs = s.getDisplayAlign().getStart(this).getValue();
               // Ascent is lowered to the start value when that resolves smaller, e.g. component
               // 300 and start 200 leave ascent at the start value.
               if (bs.resolve(this) < ascent.resolve(this))
               {
                   ascent = bs;
               }
               contentContext = s.getTextIndent();
        }
          
        // Distinct from layerInfo2: this is the evaluated clip value, not the drawing layer.
        layerInfo = s.getClip().evaluate(this);
    }
    protected void  setTop(int value) {
        top = value;
    }
    /**
     * Appends one trailing box whose length is the shadow's after border plus after padding plus
     * border.end, e.g. 2 + 3 + 5 gives 10; each part is skipped when its source is null.
     */
    @Override
    protected void appendCleanupItems(GenericList<LayoutItem> items)
    {
        int offset = 0;

        if (shadow != null)
        {
            offset += shadow.getBorderAfter(false) + shadow.getPaddingAfter(false, this);
        }

        if (border != null)
        {
            offset += border.end.resolve(this);
        }

        items.addItem(new ElementBox(offset, owner, new ElementVisitor(this, null), true));
    }

    /**
     * Mirrors appendCleanupItems with the before sides and border.start, but inserts at index 0 so
     * the box precedes the content.
     */
    @Override
    protected void appendFrameItems(GenericList<LayoutItem> items)
    {
        int offset = 0;

        if (shadow != null)
        {
            offset += shadow.getBorderBefore(false) + shadow.getPaddingBefore(false, this);
        }

        if (border != null)
        {
            offset += border.start.resolve(this);
        }

        // Inserting at the front matters because layout later inserts its leading LayoutEvent at
        // index 0 as well, which puts the event first and this box second.
        items.insertItem(0, new ElementBox(offset, owner, new ElementVisitor(this, null), true));
    }

    protected BlockLayout getShadowSettings()
    {
        return shadow;
    }
    protected Border3 getBorder()
    {
        return border;
    }

    /**
     * Adds the start border and start padding only when positive, so negative values cannot shrink
     * the height, then adds border.before; e.g. 100 with border 2, padding -1 and before 4 gives
     * 106.
     */
    @Override
    public void measureHeight(int height) {
        this.height = height;
        if ((shadow != null))
        {
          if (shadow.getBorderStart(false) > 0)
            this.height += shadow.getBorderStart(false);
          if (shadow.getPaddingStart(false, this) > 0)
            this.height += shadow.getPaddingStart(false, this);
        }
        if (border != null)
        {
            this.height += border.before.resolve(this);
        }
    }

    /**
     * Same scheme as measureHeight for the end sides plus border.after; e.g. 50 with end border 1
     * and padding 2 and after 3 gives 56.
     */
    @Override
    public void measureWidth(int width) {
        this.width = width;
        if (shadow != null)
        {
          if (shadow.getBorderEnd(false) > 0)
            this.width += shadow.getBorderEnd(false);
          if (shadow.getPaddingEnd(false, this) > 0)
            this.width += shadow.getPaddingEnd(false, this);
        }
        if (border != null)
        {
            this.width += border.after.resolve(this);
        }
    }

    /**
     * Produces a list holding one ElementGroup: leading event, frame box, an optional content box,
     * the cleanup box and a trailing event. enterNesting and leaveNesting bracket the work so the
     * line helper can track nested extents.
     */
    @SuppressWarnings("unchecked")
    @Override
    public GenericList<LayoutItem> layout(LayoutContext2 parent, int length)
    {
        LineLayoutManager lineHelper = AbstractLayoutBox.forNode(this).getLineHelper();
        lineHelper.enterNesting();

        InlineContainer s = (InlineContainer)(element);
        boolean vertical = (s.getContentModel() % 180) != 0;

        empty = false;
        // The parent state is reset before the line width is read and before the nested breaker
        // reuses that state.
        parent.getState().reset();
        lastLine = parent.getLineWidth();
        int initialWidth;

        // Because && binds tighter than ||, this is kind 9, or an unspecified ascent together with
        // a start indent of at most zero.
        if ((ascent.getKind() == 9) || !ascent.isSpecified() && (getStartIndent() <= 0))
        {
            initialWidth = 0;
            empty = true;
        }
        else
        {
            // Border and padding are added here and subtracted again below, so fitWidth ends up as
            // the resolved ascent, e.g. 200 plus 10 gives 210, then back to 200.
            initialWidth = ascent.resolve(this) + shadow.getBorderPaddingBlock(false, this);
        }

        // Any auto part forces a provisional top of lastLine and makes getLineStart use the
        // available maximum.
        if (contentContext.getBefore(this).isAuto() || contentContext.getAfter(this).isAuto() || contentContext.getStart(this).isAuto())
        {
            setTop(lastLine);
            hasBreak = true;
        }

        if (!empty)
        {
            fitWidth = initialWidth - shadow.getBorderPaddingBlock(false, this);
        }
        else
        {
            fitWidth = initialWidth;
        }

        resetState();

        GenericList fragments = new GenericList<>();

        ItemList lineItems = new ElementGroup();
        appendFrameItems(lineItems);
        lineItems.insertItem(0, new LayoutEvent(0, 0, 0, new ElementVisitor(this, null), false));

        Distance space;
        // For kind 220 the inline border and padding come off the content distance and a negative
        // minimum is clamped, e.g. min 5 minus 8 gives -3, stored as 0.
        if (breakKind == 220)
        {
            if (contentContext.getStart(this).getKind() != 9)
            {
                space = contentContext.getDistance(this).minus(shadow.getBorderPaddingInline(false, this));
            }
            else
            {
                // A start part of kind 9 gives no explicit distance, so the space is built from
                // zeros and lastLine.
                space = Distance.of(0, 0, lastLine);
            }

            if (space.getMin() < 0)
            {
                space = space.withMin(0);
            }
        }
        else if (contentContext.getStart(this).getKind() != 9)
        {
            space = contentContext.getDistance(this);
        }
        else
        {
            space = Distance.of(0, 0, lastLine);
        }

        SubBreaker breaker = new SubBreaker(this, space, parent);
        // The nested breaker gets the resolved ascent and the empty flag; children are laid out
        // through SubBreaker.layoutSegments.
        breaker.doLayout(ascent.resolve(this), empty, parent);
        if (!breaker.isEmpty())
        {
            // Vertical blocks take the smaller of the available maximum and the line width;
            // horizontal ones take the extent the breaker measured.
            setRightIndent(vertical ? MathHelper.min(parent.getAvailable().getMax(), parent.getLineWidth()) : breaker.getContentExtent());
            if (empty)
            {
                // Without an explicit size the extent is the larger of the breaker's and the
                // nested extent, raised to at least descent, e.g. 80, 120 and descent 150 give
                // 150.
                int lastBottom = MathHelper.max(breaker.getContentExtent(), lineHelper.getNestedExtent(this));

                if (lastBottom < descent.resolve(this))
                {
                    lastBottom = descent.resolve(this);
                }

                if (vertical)
                {
                    setTop(lastBottom);
                }
                else
                {
                    fitWidth = lastBottom;
                }

                resetState();
            }

            if (hasBreak)
            {
                // top is capped by the available maximum, compared against the line width when the
                // start part is kind 9 and otherwise against the distance's optimum.
                setTop(contentContext.getStart(this).getKind() == 9 ? MathHelper.min(parent.getAvailable().getMax(), parent.getLineWidth()) : MathHelper.min(parent.getAvailable().getMax(), contentContext.getDistance(this).getOpt()));
            }
            else if (breakKind == 220)
            {
                // Same adjustment as the space above: the inline border and padding are subtracted
                // and the result clamped at 0, e.g. 6 minus 10 gives 0.
                int newTop = contentContext.getBefore(this).getValue().resolve(this) - shadow.getBorderPaddingInline(false, this);
                if (newTop < 0)
                {
                    newTop = 0;
                }

                setTop(newTop);
            }
            else
            {
                setTop(contentContext.getBefore(this).getValue().resolve(this));
            }

            SubBreakerPosition target = new SubBreakerPosition(this, breaker);
            // The content box starts at getLineStart and carries a freshly computed owner; the
            // registered SubBreakerPosition is what makes writeContent delegate to the breaker.
            lineItems.addItem(new ElementBox(getLineStart(parent), resolveOwner(parent), registerPosition(target), false));
        }

        appendCleanupItems(lineItems);

        lineItems.addItem(new LayoutEvent(0, 0, 0, new ElementVisitor(this, null), false));
        fragments.addItem(lineItems);

        // leaveNesting receives fitWidth, so the line helper sees the final block extent,
        // including one derived from content above.
        setFinished(true);
        lineHelper.leaveNesting(fitWidth);

        return fragments;
    }

    /**
     * Nested breaker that lays out the LineBreaker's children within the given distance and feeds
     * the remaining space back to the outer context after each child.
     */
    private static class SubBreaker extends Breaker
    {
        public SubBreaker(LineBreaker b, Distance shape, LayoutContext2 prev) {
            super(b, shape);
            shapeRef = shape;
            lineBreaker = b;
            breakerState = prev;
        }

        private Distance shapeRef;
        private LineBreaker lineBreaker;
        private LayoutContext2 breakerState;

        /**
         * Breaking is offered only when content exists and the block list holds more than one
         * element.
         */
        @Override
        public boolean canBreak() { return !isEmpty() && blockList.getElements().size() > 1; }

        @Override
        public int getLineCount() { return 0; }

        /**
         * Applies the element's padding to the context built by the base breaker.
         */
        @Override
        protected LayoutContext2 adjustContext(LayoutContext2 parent)
        {
            LayoutContext2 context = super.adjustContext(parent);
            InlineContainer s = (InlineContainer)(lineBreaker.element);
            context.setPadding(s.getPadding());

            return context;
        }

        /**
         * Each child gets its own context sharing the breaker state, with the distance's optimum
         * as reference width and the element padding; finished children contribute no items.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected GenericList<LayoutItem> layoutSegments(LayoutContext2 context, int length)
        {
            GenericList fragments = new GenericList<>();

            LayoutManager item;
            while ((item = lineBreaker.nextChild()) != null)
            {
                LayoutContext2 cell = new LayoutContext2(0, context);
                cell.setState(context.getState());
                cell.setReferenceWidth(shapeRef.getOpt());
                InlineContainer s = (InlineContainer)(lineBreaker.element);
                cell.setPadding(s.getPadding());

                GenericList localFragments = null;
                if (!item.isFinished())
                {
                    localFragments = item.layout(cell, length);
                }

                if (localFragments != null)
                {
                    // collectItems rewraps positions owned by other managers so writeContent can
                    // later recognise and unwrap them.
                    lineBreaker.collectItems(localFragments, fragments);
                }

                breakerState.getAvailable();
                // Copying the child's available space back lets the next child and the outer
                // layout see what this child consumed.
                Distance space = cell.getAvailable();
                breakerState.setAvailable(space);
            }

            GenericList<LayoutManager> fragments2 = lineBreaker.getChildren();
            if (fragments2.size() != 0)
            {
                // The first child supplies the first marker and height, the last child the
                // trailing-empty flag and width; measureHeight and measureWidth add borders and
                // padding on top.
                lineBreaker.firstMarker = fragments2.get_Item(0).getFirstMarker();
                lineBreaker.trailingEmpty = fragments2.get_Item(fragments2.size() - 1).isTrailingEmpty();
                lineBreaker.measureHeight(fragments2.get_Item(0).getHeight());
                lineBreaker.measureWidth(fragments2.get_Item(fragments2.size() - 1).getWidth());
            }
            else
            {
                // With no children the height and width still pick up border and padding through
                // the measure methods.
                lineBreaker.measureHeight(0);
                lineBreaker.measureWidth(0);
            }

            ContentMarker.mark(fragments);
            lineBreaker.setFinished(true);
            return fragments;
        }

        /**
         * Content writing is delegated to the top-level manager rather than to the children
         * directly.
         */
        @Override
        protected <T> void layoutItems(ContentWriter<T> cw, LayoutContext2 context) {
            getTopLevelManager().writeContent(cw, context);
        }

        /**
         * The start index comes from the element's height property.
         */
        @Override
        protected int getStartIndex() { return ((InlineContainer)(lineBreaker.element)).getHeight(); }
    }

    /**
     * With hasBreak the box starts at the context's available maximum; otherwise at top as set by
     * layout.
     */
    protected int getLineStart(LayoutContext2 context)
    {
        if (hasBreak)
        {
            return context.getAvailable().getMax();
        }

        return top;
    }

    /**
     * Children go into the drawing layer created by resolveFrame, so resolveFrame must have run
     * first or getLayerInfo returns null.
     */
    @Override
    public void addChildArea(AnnotationBase child) {
        getLayerInfo().addChild((DrawingElement) child);
    }

    /**
     * Only grows the shape, e.g. current 100 with size 80 stays 100; does nothing before
     * resolveFrame has created the shape.
     */
    public void ensureBlockSize(int size) {
        if (getShape() != null)
        {
            getShape().setBlockSize(MathHelper.max(getShape().getBlockSize(), size));
        }
    }

    /**
     * The first pass sorts positions: ElementVisitor positions are unwrapped, a SubBreakerPosition
     * is kept aside, markers and null inner positions are dropped and the rest collected with the
     * last manager and position. The second pass writes either the collected children or the
     * nested breaker's areas, between opening and closing markers.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void writeContent(ContentWriter<T> positions, LayoutContext2 context) {
        GenericList items = new GenericList<>();
        LayoutManager lastManager = null;
        Element2 lastPosition = null;
        SubBreakerPosition subBreakerPosition = null;
        while (positions.hasNext())
        {
            Element2 position = positions.next();
            Element2 innerPosition = position;
            if (TypeConverter.isInstanceOf(position, ElementVisitor.class))
            {
                innerPosition = position.unwrap();
            }

            if (TypeConverter.isInstanceOf(position, SubBreakerPosition.class))
            {
                if (subBreakerPosition != null)
                {
                    // A second SubBreakerPosition is rejected with CssException because only one
                    // nested breaker can own the content.
                    throw new CssException("Only one SubBreakerPosition allowed");
                }

                subBreakerPosition = (SubBreakerPosition) position;
                continue;
            }

            if (innerPosition != null && !TypeConverter.isInstanceOf(innerPosition, ContentMarker.Marker.class))
            {
                items.addItem(innerPosition);
                lastManager = innerPosition.getLayoutManager();
                lastPosition = innerPosition;
            }
        }

        beginAreas();
        addMarkers(true, true, lastPosition == null || isLastPosition(lastPosition));
        LayoutManager previousChild = null;
        // top becomes the reference width for every child written below.
        context.setReferenceWidth(top);
        if (subBreakerPosition == null)
        {
            ContentWriter childPositions = new ContentWriter<>(new ListEnumerator<>(items));
            LayoutManager child;
            while ((child = childPositions.nextChildManager()) != null)
            {
                // Flag 128 is set only for the child owning the last collected position and only
                // when the context itself is last; flag 256 is set after each child.
                context.setFlag(128, context.isLast() && child == lastManager);
                child.writeContent(childPositions, context);
                context.setSpaceAdjust(context.getSpaceAdjust());
                context.setFlag(256, true);
                previousChild = child;
            }

            // The shape exists only after resolveFrame; the pen is nested in it and the shape
            // handed to the parent.
            if (getShape() != null)
            {
                getShape().addChildArea(getPen());
                getParent().addChildArea(getShape());
            }

            if (pendingItems.size() > 0)
            {
                // Pending items are copied and the original list cleared before writing, so the
                // loop walks the copy and each pending manager is reparented to this node.
                GenericList pending = new GenericList<>();
                Iterator iterator = pendingItems.iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        pending.addItem((Element2) iterator.next());
                    }
                }
                finally
                {
                    // The iterator is disposed when it implements Disposable, even if copying
                    // throws.
                    if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                    {
                        ((Disposable) iterator).dispose();
                    }
                }

                pendingItems.clear();
                ContentWriter pendingPositions = new ContentWriter<>(new ListEnumerator<>(pending));
                LayoutManager pendingManager;
                while ((pendingManager = pendingPositions.nextChildManager()) != null)
                {
                    pendingManager.setParent(this);
                    context.setFlag(128, context.isLast() && pendingManager == lastManager);
                    pendingManager.writeContent(pendingPositions, context);
                }
            }
        }
        else
        {
            // The content was laid out by a nested breaker, which adds its own areas
            ((Breaker) subBreakerPosition.getBreaker()).addContainedAreas();
        }

        // Closing markers use the same last-position test as the opening ones.
        addMarkers(false, true, lastPosition == null || isLastPosition(lastPosition));
        context.setFlag(128, context.isLast() && previousChild == activeSegment);
    }

    @Override
    public int getContentWidth() {
        return top;
    }

    /**
     * Kind 9 means the height came from content, so fitWidth is used; otherwise the resolved
     * ascent.
     */
    @Override
    public int getContentHeight() {
        return ascent.getKind() == 9 ? fitWidth : ascent.resolve(this);
    }
    
    /**
     * Runs its body only while the pen is null, so repeated calls return the same pen. It builds
     * the shape with traits, borders, padding, background, margins and spacing, then the pen
     * inside it with its drawing layer.
     */
    @Override
    public AnnotationBase resolveFrame(AnnotationBase context) {
        if (getPen() == null)
        {
            setShape(new AreaBox(context));
            // Position 110 expands the shape and offsets it: left wins over right and top over
            // bottom, the second of each negated, e.g. only right 15 gives startX -15.
            if (frame.position == 110)
            {
                getShape().setExpanded(true);
                if (frame.left.getKind() != 9)
                    getShape().setStartX(frame.left.resolve(this));
                else if (frame.right.getKind() != 9)
                    getShape().setStartX(-frame.right.resolve(this));

                if (frame.top.getKind() != 9)
                    getShape().setStartY(frame.top.resolve(this));
                else if (frame.bottom.getKind() != 9)
                    getShape().setStartY(-frame.bottom.resolve(this));
            }

            getShape().setTrait(AnnotationKeys.CONTAINER_FLAG, TypeConverter.box(Boolean.valueOf(true)));
            getShape().setContentWidth(getContentWidth());
            getShape().setContentHeight(getContentHeight());

            PdfFieldWriter.addPrimaryTraits(getShape(), element.getPrimaryTraits());
            PdfFieldWriter.addSecondaryTraits(getShape(), element.getSecondaryTraits());
            PdfFieldWriter.addBorders(getShape(), shadow, false, false, false, false, this);
            PdfFieldWriter.addPadding(getShape(), shadow, false, false, false, false, this);
            PdfFieldWriter.addBackground(getShape(), shadow, this);
            // Margins come from border.start and border.end and spacing from border.before and
            // border.after, so border must be set here.
            PdfFieldWriter.addMargins(getShape(), shadow, border.start.resolve(this), border.end.resolve(this), this);
            PdfFieldWriter.addSpacing(getShape(), 0.0, Distance.of(border.before.resolve(this)), Distance.of(border.after.resolve(this)));
            PdfFieldWriter.addZIndex(getShape(), ((InlineContainer)(element)).getZIndex());

            getShape().setFlagged(this.isVertical());
            getShape().copyBoundsInto(new Rectangle2(0.0F, 0.0F, getContentWidth(), getContentHeight()));
            // A margin of kind 14 leaves the shape without the owner's offset; owner is the box
            // stored by resolveOwner during layout.
            if (margin != null && margin.getKind() != 14)
            {
                getShape().setOffset(owner.getOffset());
            }

            setPen(new InlineBlockContainer());
            // The pen sits inside the shape shifted by the start padding, and its content width is
            // lastLine from layout.
            getPen().setOffset(shadow.getPaddingStart(false, this));
            getPen().setTrait(AnnotationKeys.CONTENT_FLAG, TypeConverter.box(Boolean.valueOf(true)));
            PdfFieldWriter.addPrimaryTraits(getPen(), element.getPrimaryTraits());
            PdfFieldWriter.addSecondaryTraits(getPen(), element.getSecondaryTraits());
            getParent().resolveFrame(getPen());
            getPen().setContentWidth(lastLine);
            setLayerInfo(new DrawingElement());
            getPen().addLayer(getLayerInfo());
            ((LayoutNode) this).setArea((Area2) getShape());
        }

        return getPen();
    }

    protected boolean isVertical()
    {
        // Writing modes 57 and 42 count as vertical; any other value does not.
        int mode = ((InlineContainer)(element)).getWritingMode();
        return mode == 57 || mode == 42;
    }

    /**
     * The outer extent is fitWidth plus block border and padding plus border before and after,
     * e.g. 200 + 10 + 4 + 6 gives 220. With trailingEmpty and writing mode other than 57 the box
     * is shifted back by width.
     */
    @Override
    protected LayoutBox resolveOwner(LayoutContext2 context) {
        int outerWidth = fitWidth;
        if (shadow != null)
        {
            outerWidth += shadow.getBorderPaddingBlock(false, this);
        }

        if (border != null)
        {
            outerWidth += border.before.resolve(this) + border.after.resolve(this);
        }

        if (trailingEmpty && ((InlineContainer)(element)).getWritingMode() != 57)
        {
            owner = new LayoutBox(outerWidth - width, -width, outerWidth, outerWidth, margin, fontSize, padding, spacing, context.getDirection(), 0, 0);
        }
        else
        {
            owner = new LayoutBox(outerWidth, 0, outerWidth, outerWidth, margin, fontSize, padding, spacing, context.getDirection(), 0, 0);
        }

        return owner;
    }

    /**
     * The requested length is ignored; the line box length is always returned.
     */
    @Override
    protected Distance getBoxAt(int length) {
        return Distance.of(lineBox.getLength());
    }

    private void collectItems(GenericList<LayoutItem> run, GenericList<LayoutItem> fragments)
    {
        collectItems(run, fragments, false);
    }

    /**
     * Only node and nested items are passed on; other item kinds are dropped. The enumerator is
     * disposed when it implements Disposable.
     */
    private void collectItems(GenericList<LayoutItem> run, GenericList<LayoutItem> fragments, boolean gather)
    {
        Iterator<LayoutItem> enumerator = run.iterator();
        try
        {
            while (enumerator.hasNext())
            {
                LayoutItem item = enumerator.next();
                if (item.isNode())
                {
                    collectNode(item.asNode(), fragments, gather);
                }
                else if (item.isNested())
                {
                    collectNode(item.asNested(), fragments, gather);
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class))
            {
                Disposable enumerator_d = (Disposable)enumerator;
                enumerator_d.dispose();
            }
        }
    }

    /**
     * Positions are wrapped when gathering or when the node belongs to another manager; nodes
     * already owned by this node keep their position.
     */
    private void collectNode(ElementNode node, GenericList<LayoutItem> fragments, boolean gather)
    {
        if (gather || node.getLayoutManager() != this)
        {
            node.setPosition(registerPosition(new ElementVisitor(this, node.getPosition())));
        }

        fragments.addItem(node);
    }

    @Override
    public boolean hasBreak() {
        return this.hasBreak;
    }

    public boolean isRotated() {
        return false;
    }

    private void resetState()
    {
    }

    public Alignment getFrame() {
        return this.frame;
    }

    /**
     * Packs top and fitWidth, the two extents computed by layout.
     */
    public LayoutContext getBounds() {
         return new LayoutContext(this.top, this.fitWidth);
    }

    /**
     * Returns the live list; anything added is written and cleared by the next writeContent.
     */
    public GenericList<Element2> getPendingItems() {
        return this.pendingItems;
    }

    public BlockLayout getShadow() {
        return this.shadow;
    }

    public Format getFormat() {
        return null;
    }

    /**
     * Returns the resolved border.before, so border must be non-null.
     */
    public int getAdvanceWidth() {
        return this.border.before.resolve(this);
    }
}
