/*
 * Lays out a single element as one indivisible box item, optionally framed by border items, and
 * later writes it out with justification spacing applied. layoutContent builds the element, its
 * line and a State holding the measured width, then emits border items, a LayoutItem and border
 * items again, and marks itself finished. layoutItems emits the same sequence from the stored
 * State, but only while not finished, and hasContent reopens it by clearing the flag. layout reads
 * the element through getCurrentElement and relies on the line and State that layoutContent set
 * up, so layoutContent must run first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.BoxNode;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Box;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class LayoutBase extends Box implements ElementCollector {
    /**
     * Replaced by buildElement's result in layoutContent; the default buildElement returns this
     * same value, so an element given through setElement is kept.
     */
    protected Element element = null;
    protected CommonBordersAndPadding border = null;
    /**
     * Line box from createLine, set in layoutContent and read by applySpacing; null until then.
     */
    protected LineBox line = null;
    protected boolean finished = false;
    /**
     * Created in layoutContent only when an element was built; layoutItems and applyOffset
     * dereference it, so they need that call to have succeeded first.
     */
    protected State state = null;

    public LayoutBase(ContentHandlerBase owner)
    {
        super(owner);
    }

    public LayoutBase()
    {
    }

    public Element buildElement(LayoutContext layoutContext)
    {
        return element;
    }

    public boolean isDone()
    {
        return false;
    }

    public void setElement(Element element)
    {
        this.element = element;
    }

    @Override
    public void attachNode(BoxNode node)
    {
    }

    @Override
    public BoxNode resolveStyle(BoxNode node)
    {
        return null;
    }

    protected void setBorder(CommonBordersAndPadding border)
    {
        this.border = border;
    }

    /**
     * Ignores the available width and wraps the element's own width, so the item width equals
     * whatever buildElement measured.
     */
    protected Length2 getMetrics(int availableWidth)
    {
        return Length2.of(element.getWidth());
    }

    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext layoutContext)
    {
        prepare();
        // Subclasses may return a rebuilt element here; TextLayout2 also refreshes state.metrics
        // from it, which applyOffset then reads.
        Element current = getCurrentElement();
        // Spacing, offset and writing happen only when the element has positive left or right
        // spacing; otherwise nothing is written and the iterator is still drained.
        if (current.getLeftSpacing() > 0 || current.getRightSpacing() > 0)
        {
            applySpacing(current, layoutContext);
            applyOffset(current, layoutContext);
            if (border != null)
            {
                ContentStreamWriter.writeBorderWidths(current, border, false, false, this);
                ContentStreamWriter.writeTextBlock(current, border, this);
            }
            writer.write(current);
        }
        while (iterator.hasNext()) iterator.next();
    }

    protected Element getCurrentElement()
    {
        return element;
    }

    protected void applySpacing(Element current, LayoutContext layoutContext)
    {
        // Uses the line's remainder as the baseline, so line must already be set by layoutContent.
        current.setBaseline(line.getRemainder());
    }

    protected LineBox createLine(LayoutContext layoutContext)
    {
        return layoutContext.getLineBox();
    }

    // widens the element by the justification ratio applied to the lower or upper metric
    protected void applyOffset(Element current, LayoutContext layoutContext)
    {
        double ratio = layoutContext.getRatio();
        int spacing;
        // Written as a negated test so that a NaN ratio lands here and, failing ratio > 0 as well,
        // gives zero spacing.
        if (!(ratio < 0.0))
        {
            spacing = 0;
            if (ratio > 0.0)
            {
                spacing += TypeConverter.round(ratio * state.metrics.getUpper(), 14);
            }
        }
        else
        {
            // A negative ratio gives negative spacing: ratio -0.25 with lower 40 yields -10,
            // reducing both width and indent by 10.
            spacing = TypeConverter.round(ratio * state.metrics.getLower(), 14);
        }
        // Example: ratio 0.5, upper 20 and metrics value 100 give spacing 10, width 110 and an
        // indent raised by 10.
        current.setWidth(state.metrics.getValue() + spacing);
        current.addIndent(spacing);
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext layoutContext, int index)
    {
        element = buildElement(layoutContext);
        if (element == null)
        {
            // With no element, marking finished makes a later layoutItems call return null.
            setFinished(true);
            return null;
        }
        line = createLine(layoutContext);
        Length2 metrics = getMetrics(layoutContext.getAvailableWidth());
        state = new State((short)0, metrics, false, line);
        ItemList itemList = new ItemListImpl();
        this.addLeadingBorder(itemList);
        // Index 0 marks the content item, unlike the -1 used on border items; propagate is false
        // here but true in layoutItems.
        itemList.addItem(new LayoutItem(state.metrics.getValue(), line, createPosition(new ItemBase(this, 0)), false));
        this.addTrailingBorder(itemList);
        // Finished after the first pass; layoutItems yields nothing until hasContent clears the
        // flag.
        this.setFinished(true);
        GenericList result = new GenericList();
        result.addItem(itemList);
        return result;
    }

    @Override
    public GenericList<RenderItem> collectElements(GenericList<RenderItem> items)
    {
        return items;
    }

    @Override
    public GenericList<RenderItem> collectElementsAt(GenericList<RenderItem> items, int index)
    {
        return collectElements(items);
    }

    @Override
    public String describe(Position2 pos)
    {
        return StringHelper.EMPTY;
    }

    @Override
    public void setOwner(Position2 pos, IntCursor cur)
    {
    }

    @Override
    public boolean hasContent(GenericList<RenderItem> items)
    {
        // Reports no content but reopens the layout, so the next layoutItems or slice call emits
        // the items again.
        this.setFinished(false);
        return false;
    }

    @Override
    public boolean hasContentAt(GenericList<RenderItem> items, int index)
    {
        return hasContent(items);
    }

    @Override
    public GenericList<RenderItem> slice(GenericList<RenderItem> items, int start, int end)
    {
        // Ignores end and delegates to layoutItems, so a slice yields the whole item sequence or
        // null.
        return layoutItems(items, start);
    }

    @Override
    public GenericList<RenderItem> layoutItems(GenericList<RenderItem> items, int index)
    {
        if (isFinished())
        {
            return null;
        }
        GenericList result = new GenericList();
        this.addLeadingBorder(result);
        // Reuses the State and line saved by layoutContent instead of rebuilding the element, and
        // adds items straight to the result rather than through an ItemList.
        result.addItem(new LayoutItem(state.metrics.getValue(), state.line, createPosition(new ItemBase(this, 0)), true));
        this.addTrailingBorder(result);
        this.setFinished(true);
        return result;
    }

    protected void addLeadingBorder(GenericList<RenderItem> items)
    {
        if (border != null)
        {
            // Sums two start-width sources; a total of zero or less adds nothing, otherwise a line
            // break item is followed by a box of that width.
            int width = border.getStartWidth(false) + border.getStartWidth(false, this);
            if (width > 0)
            {
                items.addItem(new BreakItem(0, BreakItem.LINE, false, new ItemBase(this, -1), true));
                items.addItem(new BoxStyle2(width, 0, 0, new ItemBase(this, -1), true));
            }
        }
    }

    protected void addTrailingBorder(GenericList<RenderItem> items)
    {
        if (border != null)
        {
            // Mirrors addLeadingBorder with the end widths, so border items frame the content item
            // on both sides.
            int width = border.getEndWidth(false) + border.getEndWidth(false, this);
            if (width > 0)
            {
                items.addItem(new BreakItem(0, BreakItem.LINE, false, new ItemBase(this, -1), true));
                items.addItem(new BoxStyle2(width, 0, 0, new ItemBase(this, -1), true));
            }
        }
    }

    /**
     * Snapshot built in layoutContent with type 0 and visible false; its metrics can be replaced
     * later, as TextLayout2.positionText does.
     */
    protected static class State {
        public short type;
        public Length2 metrics;
        public boolean visible;
        public LineBox line;

        public State(short type,
            Length2 metrics,
            boolean visible,
            LineBox line)
        {
            this.type = type;
            this.metrics = metrics;
            this.visible = visible;
            this.line = line;
        }
    }
}
