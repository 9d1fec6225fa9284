/*
 * Lays out a LeaderNode as a fixed sequence of layout items. initialize looks up the font and
 * resolves border and padding. buildElement picks an element shape from the node's leader pattern
 * code, and layoutContent wraps that element in leading border items, a box, a break item with
 * LayoutItem.INFINITE, a BoxStyle2 item sized from the leader length, a closing box and trailing
 * border items. For pattern 158 the node's children are laid out early through a nested
 * LineContainer, and layout later replays the stored line boxes; every other pattern defers layout
 * to the base class. layoutContent must run before layout or layoutItems, because it sets element,
 * line and state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.actions4.Area;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.TraitKeys;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.BoxElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.SpacerElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextRunElement;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.LeaderNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxIterator;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.SubRange;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextBlockLayout extends LayoutBase {
    /**
     * The same node passed to the superclass, kept with its LeaderNode type so the leader-specific
     * getters can be called.
     */
    private LeaderNode context;
    /**
     * Set by initialize; the 35 branch of buildElement2 dereferences it, so initialize has to run
     * before buildElement.
     */
    private TextMetrics font = null;
    /**
     * Line boxes from the child layout for pattern 158, filled in buildElement2 and replayed by
     * layout.
     */
    private GenericList<RenderItem> lineBoxes = null;
    /**
     * Nested line container that lays out the children for pattern 158; it owns the BoxElement
     * that becomes the element.
     */
    private LineContainer lineBreaker = null;
    private static final int LIMIT = 116250;
    /**
     * Height left after border and padding, recorded by computeBounds and returned by getOffset.
     */
    private int offset = 0;

    public TextBlockLayout(LeaderNode context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void initialize()
    {
        this.font = context.getDocument().getEventHandler().getFontRegistry().findFont(context.getFontSpec());
        this.resolveStyle(context.getBorderAndPadding());
    }

    @Override
    public Element buildElement(LayoutContext ctx)
    {
        return this.buildElement2(ctx);
    }

    @Override
    protected Length2 getMetrics(int availableHeight)
    {
        return this.computeBounds(availableHeight);
    }

    private Length2 computeBounds(int availableHeight)
    {
        int borderWidth;
        // With no border, the leader length is used without reduction.
        if (this.border == null)
        {
            borderWidth = 0;
        }
        else
        {
            borderWidth = this.border.getPaddingAndBorder(false, this);
        }
        Length2 bounds;
        // Example: an availableHeight of 50000 with a borderWidth of 2000 records an offset of
        // 48000.
        this.setOffset(availableHeight - borderWidth);
        int beforeHeight = context.getLeaderLength().getOptimum(this).getLength().getValue(this);
        final int tmpBeforeHeight = beforeHeight;
        beforeHeight = (tmpBeforeHeight - borderWidth);
        // Min, opt and max of the leader length are each reduced by the border and padding width;
        // for example 10000/20000/30000 with a border of 2000 gives 8000/18000/28000.
        bounds = Length2.of(context.getLeaderLength().getMinimum(this).getLength().getValue(this) - borderWidth, beforeHeight, context.getLeaderLength().getMaximum(this).getLength().getValue(this) - borderWidth);
        return bounds;
    }

    private Element buildElement2(LayoutContext ctx)
    {
        Element element = null;
        int indent = context.getIndent();
        // Pattern 123 builds a TextElement with the rule style and thickness, unless the rule
        // style is 95, in which case a SpacerElement is used instead. Either element then gets the
        // rule thickness as its height and the color trait.
        if (context.getLeaderPattern() == 123)
        {
            if (context.getRuleStyle() != 95)
            {
                TextElement content = new TextElement();
                content.setRuleStyle(context.getRuleStyle());
                content.setThickness(context.getRuleThickness().getValue(this));
                element = content;
            }
            else
            {
                SpacerElement spacer = new SpacerElement();
                element = spacer;
                // A negative indent means no indent. In most branches only non-negative values are
                // applied.
                if (indent >= 0)
                {
                    spacer.setIndent(indent);
                }
            }
            element.setHeight(context.getRuleThickness().getValue(this));
            element.addTrait(TraitKeys.COLOR, context.getColor().toTraitValue());
            if (indent >= 0)
            {
                element.setIndent(indent);
            }
        }
        else if (context.getLeaderPattern() == 134)
        {
            element = new SpacerElement();
            element.setHeight(context.getRuleThickness().getValue(this));
            if (indent >= 0)
            {
                element.setIndent(indent);
            }
        }
        else if (context.getLeaderPattern() == 35)
        {
            // dots pattern
            TextRunElement textElement = new TextRunElement();
            // The measured width of the '.' glyph is used as the run's width, height and baseline.
            int dotsWidth = this.font.getCharWidth('.');
            int[] indentArray;
            if (indent < 0)
            {
                indentArray = null;
            }
            else
            {
                // addText takes the indent as a one-entry array, or null when the indent is
                // negative.
                indentArray = new int[] { indent };
            }
            textElement.addText(StringExtensions.concat(new Object[] { StringExtensions.empty, Character.valueOf((char)46) }), dotsWidth, null, indentArray, (int[][])null, 0);
            textElement.setWidth(dotsWidth);
            textElement.setHeight(dotsWidth);
            textElement.setBaseline(dotsWidth);
            ContentStreamWriter.applyFont(textElement, this.font);
            textElement.addTrait(TraitKeys.COLOR, context.getColor().toTraitValue());
            SpacerElement spacer = null;
            int groupWidth = context.getPatternWidth().getValue(this);
            // When the pattern width exceeds the dot width, a spacer fills the gap so each repeat
            // unit spans the pattern width. For example, a dot of 2780 and a pattern of 5000 give
            // a 2220 spacer and a unit width of 5000; otherwise the unit is the dot alone.
            if (groupWidth > dotsWidth)
            {
                spacer = new SpacerElement();
                spacer.setWidth(groupWidth - dotsWidth);
                if (indent >= 0)
                {
                    spacer.setIndent(indent);
                }
                dotsWidth = groupWidth;
            }
            BoxElement boxElement = new BoxElement();
            boxElement.setUnitWidth(dotsWidth);
            boxElement.addChild((Area)textElement);
            if (spacer != null)
            {
                boxElement.addChild((Area)spacer);
            }
            boxElement.setHeight(textElement.getHeight());
            element = boxElement;
        }
        else if (context.getLeaderPattern() == 158)
        {
            // pattern built from the node's own child content
            if (context.getChildren() == null)
            {
                LayoutEvents.get(this.getNode().getAgent().getEventDispatcher()).missingContent(this, this.getNode().getLocation());
                return null;
            }
            else
            {
                childIterator = null;
                BoxElement boxElement = new BoxElement();
                lineBreaker = new LineContainer(boxElement, this);
                addChildLayout(lineBreaker);
                InlineContentLayout inlineContext = new InlineContentLayout(context);
                lineBreaker.addChildLayout(inlineContext);
                inlineContext.initialize();
                // Children are laid out against a new context derived from ctx with 0 as its first
                // argument and ctx's alignment. This gives the box its content width and the line
                // boxes that layout replays.
                LayoutContext viewContentSize = new LayoutContext(0, ctx);
                viewContentSize.setAlignment(ctx.getAlignment());
                lineBoxes = lineBreaker.layoutContent(viewContentSize, 0);
                int contentSize = lineBreaker.getContentWidth();
                int width = contentSize;
                // A zero content width replaces the box with a spacer as tall as the rule
                // thickness, indented by the default indent even when indent is negative.
                if (width == 0)
                {
                    SpacerElement spacer = new SpacerElement();
                    element = spacer;
                    spacer.setHeight(context.getRuleThickness().getValue(this));
                    spacer.setIndent(context.getDefaultIndent());
                }
                else
                {
                    SpacerElement spacerBefore = null;
                    int patternWidth = context.getPatternWidth().getValue(this);
                    // Content narrower than the pattern width gets a spacer in front; for example,
                    // content of 3000 with a pattern of 8000 gives a 5000 spacer and a unit width
                    // of 8000.
                    if (patternWidth > width)
                    {
                        spacerBefore = new SpacerElement();
                        spacerBefore.setWidth(patternWidth - width);
                        if (indent >= 0)
                        {
                            spacerBefore.setIndent(indent);
                        }
                        width = patternWidth;
                    }
                    boxElement.setUnitWidth(width);
                    if (spacerBefore != null)
                    {
                        boxElement.addChild((Area)spacerBefore);
                    }
                    element = boxElement;
                }
            }
        }
        // Id and traits go on whichever element the chosen branch built.
        ContentStreamWriter.setId(element, context.getId());
        ContentStreamWriter.setTraits(element, context.getTraits());
        return element;
    }

    @Override
    public <T> void layout(BoxIterator<T> iterator, LayoutContext ctx)
    {
        // Only pattern 158 lays out here. It offsets the element, adds any border and background,
        // and replays the stored line boxes into the box before the element is added to the
        // parent.
        if (!(context.getLeaderPattern() == 158))
        {
            super.layout(iterator, ctx);
            return;
        }
        applyStyle();
        applyOffset(element, ctx);
        if (border != null)
        {
            ContentStreamWriter.addBorders(element, border, false, false, this);
            ContentStreamWriter.addBackground(element, border, this);
        }
        // The range covers every stored line box, from index 0 up to the list's size.
        SubRange range = new SubRange<RenderItem>(lineBoxes, 0, lineBoxes.size());
        lineBreaker.layout(range, ctx);
        parent.addChildArea(element);
        // The iterator is drained without using its items, as in the base path.
        while (iterator.hasNext())
        {
            iterator.next();
        }
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext ctx, int level)
    {
        int part = level;
        // buildElement runs here, so for pattern 158 the children are laid out during this call.
        element = this.buildElement(ctx);
        ItemList result = new ItemListImpl();
        if (element == null)
        {
            setFinished(true);
            return null;
        }
        // The line box takes the element's height and the node's alignment and baseline
        // properties; the opening and closing box items share it.
        line = new LineBox(element.getHeight(), context.getAlignmentAdjust(), context.getAlignmentBaseline(), context.getBaselineShift(), context.getDominantBaseline(), ctx.getAlignment());
        Length2 childMetrics = getMetrics(ctx.getAvailableHeight());
        // For pattern 158, a box unit wider than the optimum but no wider than the maximum raises
        // the optimum to that width. For example, 0/10000/50000 with a unit of 12000 becomes
        // 0/12000/50000; a unit above the maximum leaves the range unchanged.
        if (context.getLeaderPattern() == 158 && TypeConverter.isInstanceOf(element, BoxElement.class))
        {
            int width = ((BoxElement)element).getUnitWidth();
            if (childMetrics.getOpt() < width && width <= childMetrics.getMax())
            {
                childMetrics = Length2.of(childMetrics.getMin(), width, childMetrics.getMax());
            }
        }
        // state keeps the metrics and line so layoutItems can rebuild the same items later.
        state = new LayoutBase.State((short)0, childMetrics, false, ctx.getAlignment());
        element.setAdjustment(childMetrics.getStretch(), childMetrics.getShrink(), 0);
        addLeadingBorder(result);
        Length2 boxMetrics = Length2.ZERO;
        // At level 70 or 0, the first box has zero width and BoxStyle2 carries the full
        // min/opt/max range. At any other level, the first box takes the optimum and BoxStyle2
        // gets zero metrics.
        int totalMins = state.metrics.getOpt();
        if (part == 70 || part == 0)
        {
            totalMins = 0;
            boxMetrics = state.metrics;
        }
        result.addItem(new BoxItem(totalMins, line, new ItemBase(this, -1), true));
        result.addItem(new BreakItem(0, LayoutItem.INFINITE, false, new ItemBase(this, -1), true));
        if (part == 70 || part == 0)
        {
            result.addItem(new BoxStyle2(boxMetrics, new ItemBase(this, 0), false));
        }
        else
        {
            result.addItem(new BoxStyle2(boxMetrics.getOpt(), 0, 0, new ItemBase(this, 0), false));
        }
        result.addItem(new BoxItem(0, line, new ItemBase(this, -1), true));
        addTrailingBorder(result);
        // Marking the layout finished makes layoutItems return null until hasContent clears the
        // flag.
        setFinished(true);
        GenericList list = new GenericList<RenderItem>();
        list.addItem(result);
        return list;
    }

    @Override
    public void setOwner(Position2 parent, IntCursor owner)
    {
        super.setOwner(parent, owner);
    }

    @Override
    public boolean hasContent(GenericList<RenderItem> content)
    {
        // Clearing the finished flag allows layoutItems to produce the items once more; the method
        // always reports false.
        setFinished(false);
        return false;
    }

    @Override
    public GenericList<RenderItem> layoutItems(GenericList<RenderItem> items, int level)
    {
        int part = level;
        // Returns null if the items were already produced. Otherwise it rebuilds them from state;
        // unlike layoutContent, the first box is always zero-width, and at levels other than 70 or
        // 0 the BoxStyle2 item gets the optimum followed by two zeros.
        if (isFinished())
        {
            return null;
        }
        GenericList result = new GenericList<RenderItem>();
        addLeadingBorder(result);
        result.addItem(new BoxItem(0, state.line, new ItemBase(this, -1), true));
        result.addItem(new BreakItem(0, LayoutItem.INFINITE, false, new ItemBase(this, -1), true));
        if (part == 70 || part == 0)
        {
            result.addItem(new BoxStyle2(state.metrics, new ItemBase(this, 0), false));
        }
        else
        {
            result.addItem(new BoxStyle2(state.metrics.getOpt(), 0, 0, new ItemBase(this, 0), false));
        }
        result.addItem(new BoxItem(0, state.line, new ItemBase(this, -1), true));
        addTrailingBorder(result);
        setFinished(true);
        return result;
    }

    @Override
    public int adjustPosition(int position, ContentHandlerBase content)
    {
        // Both arguments are ignored; the parent layout answers for the same position using its
        // own node.
        return getParentLayout().adjustPosition(position, getParentLayout().getNode());
    }

    @Override
    public int getOffset()
    {
        return this.offset;
    }

    private void setOffset(int offset)
    {
        this.offset = offset;
    }

    @Override
    public void reset()
    {
        // pending is cleared before the base reset runs.
        this.pending.clear();
        super.reset();
    }
}
