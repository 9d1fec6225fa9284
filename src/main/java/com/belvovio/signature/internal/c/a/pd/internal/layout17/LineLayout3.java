/*
 * Lays out a single character taken from a TextNode. initialize measures the character, reads the
 * spacing value and break offset, and builds a one-character TextElement. layoutContent emits the
 * first item list. setOwner marks the state visible, and layoutItems regenerates the items, adding
 * a closing break when visible. With automatic spacing one LayoutItem is emitted. Otherwise a
 * glue-like group of break, style and zero-width items follows it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.codec.core.pd.internal.fonts.FontMetricsFactory;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BreakMarkers;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.BoxStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemListImpl;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ItemBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.Position2;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.css.model.SpacingValue;
import com.belvovio.signature.internal.c.a.pd.internal.elements.AreaProperties;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.TextElement;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.borders.CommonBordersAndPadding;

/**
 * The character box layout
 * 
 */
public class LineLayout3 extends LayoutBase
{

    private CommonBordersAndPadding pageSettings = null; // the framing, if any

    public LineLayout3(TextNode box)
    {
        super(box);
    }

    @Override
    public void initialize()
    {
        // lineSettings must be created first, because measureOffset and createTextElement both
        // read it.
        TextNode box = (TextNode) this.box;
        lineSettings = FontMetricsFactory.createMetrics(box, this);
        textSettings = SpacingValue.createDefault(box.getSpacing()).getSpaceValue();
        lineIndex = box.getBox().measureOffset(lineSettings);
        pageSettings = box.getPageBorders();
        setBorder(pageSettings);
        com.belvovio.signature.internal.c.a.pd.internal.elements3.TextElement element = createTextElement(box);
        // The baseline sits at the font ascent.
        element.setBaseline(lineSettings.getAscent());
        setElement(element);
    }

    private TextElement createTextElement(TextNode box)
    {
        TextElement element = new TextElement();
        char ch = box.getChar();
        int measured = lineSettings.measureChar(ch);
        // The index is always 0, because the element holds exactly one character.
        int i = 0;
        int spacing = box.getSpaceCount();
        // For a space character, a zero-width space adds no text at all. Other spaces record
        // whether they are a space or no-break space, plus the node's space count.
        if (CharUtil.isAnySpace(ch))
        {
            if (!CharUtil.isZeroWidth(ch))
                element.addText(ch, measured, CharUtil.isSpaceOrNoBreak(ch), i, spacing);
        } else
        {
            // A non-space character carries its space count as a one-element array, or null when
            // the count is negative.
            int[] spaces = spacing >= 0 ? new int[] {
                spacing
            } : null;
            element.addText(CharConverter.toText(ch), measured, null, spaces, (int[][]) null, i);
        }
        ContentStreamWriter.writeTextPosition(element, box.getTextPosition());
        ContentStreamWriter.writeTextBlock(element, box.getTextBlock());
        ContentStreamWriter.writeFontReference(element, box.getFontReference());
        ContentStreamWriter.writeTextContent(element, box.getTextContent());
        ContentStreamWriter.writeTextDecorations(element, box.getParentNode());
        return element;
    }

    @Override
    public GenericList<RenderItem> layoutContent(LayoutContext context, int available)
    {
        this.element = buildElement(context);
        ItemList items = new ItemListImpl();
        // With no element there is nothing to lay out. The layout finishes and returns null
        // instead of a list.
        if (element == null)
        {
            setFinished(true);
            return null;
        }
        TextNode box = (TextNode) this.box;
        Length2 length = Length2.createWithMaxExtent(this.element.getLength());
        // Baseline shift is ascent minus cap height. Ascent 10 and cap height 7 give 3.
        this.element.setBaselineShift((this.lineSettings.getAscent() - this.lineSettings.getCapHeight()));
        ContentStreamWriter.writeFontMetrics(this.element, this.lineSettings);
        this.element.setProperty(AreaProperties.CHILD_BOX_VALUE, box.getChildBox().getValue());
        this.line = new LineBox(this.lineSettings, lineSettings.getFontSize(), box.getHeightValue(),
                box.getVerticalAlign(), box.resolveBox(), box.getWidthValue(), context.getLineLevel());
        appendItems(items);

        // The state starts with type 0 and not visible. layoutItems later reads both.
        this.state = new LayoutBase.State((short) 0, length, false, this.line);
        if (textSettings.isAuto())
        {
            items.addItem(new LayoutItem(state.metrics.getValue(), state.line, createBox(new ItemBase(this, 0)), false));
        } else
        {
            // Without automatic spacing, the character item is followed by a break, an all-zero
            // style item and a zero-width item.
            items.addItem(new LayoutItem(state.metrics.getValue(), state.line, createBox(new ItemBase(this, 0)), false));
            items.addItem(new BreakItem(0, BreakMarkers.DEFAULT_MARKER, false, new ItemBase(this, -1), true));
            items.addItem(new BoxStyle2(0, 0, 0, new ItemBase(this, -1), true));
            items.addItem(new LayoutItem(0, null, createBox(new ItemBase(this, -1)), true));
        }
        addTrailingItems(items);
        GenericList list = new GenericList<>();
        // The whole item sequence is returned as one entry of the list.
        list.addItem(items);
        setFinished(true);
        return list;
    }

    @Override
    public String describe(Position2 position)
    {
        // The position is ignored. The element's single-character text is returned.
        return ((TextElement) element).getText();
    }

    @Override
    public void setOwner(Position2 position, IntCursor cursor)
    {
        // Only a gap of exactly 1 marks the state visible and finishes the layout. The cursor
        // advances by 1 in every case.
        if (cursor.nextGap() == 1)
        {
            state.visible = true;
            finished = true;
        }

        cursor.advance(1);
    }

    @Override
    public boolean hasContent(GenericList<RenderItem> list)
    {
        // The finished state is cleared before being reported. This lets a following layoutItems
        // call regenerate items.
        setFinished(false);
        return finished;
    }

    @Override
    public GenericList<RenderItem> layoutItems(GenericList<RenderItem> list, int available)
    {
        // Once finished, no more items are produced.
        if (isFinished())
            return null;
        GenericList result = new GenericList<>();
        appendItems(result);
        if (textSettings.isAuto() || state.type == 0)
        {
            result.addItem(new LayoutItem(state.metrics.getValue(), state.line, createBox(new ItemBase(this, 0)),
                    false));
            if (state.visible)
            {
                result.addItem(new BreakItem(lineIndex, BreakItem.LAST_MARKER, true, new ItemBase(this, -1), false));
            }
        } else
        {
            // With a nonzero state type, the character width shrinks by type times the spacing
            // value, and the removed space moves into the scaled style item. Metrics 500, type 2
            // and spacing 50 give 400.
            result.addItem(new LayoutItem(state.metrics.getValue() - (state.type * textSettings.getValue()), state.line,
                    createBox(new ItemBase(this, 0)), false));
            result.addItem(new BreakItem(0, BreakMarkers.DEFAULT_MARKER, false, new ItemBase(this, -1), true));
            result.addItem(new BoxStyle2(textSettings.scaled(state.type), new ItemBase(this, -1), true));
            result.addItem(new LayoutItem(0, null, createBox(new ItemBase(this, -1)), true));
            // A visible state adds a closing break that carries lineIndex.
            if (state.visible)
            {
                result.addItem(new BreakItem(lineIndex, BreakItem.LAST_MARKER, true, new ItemBase(this, -1), false));
            }
        }
        addTrailingItems(result);
        setFinished(true);
        return result;
    }

    private Length2 textSettings; // the spacing properties

    /**
     * The offset measured from the node's box with the font metrics. It is passed to the closing
     * break items.
     */
    private int lineIndex;

    private TextMetrics lineSettings; // the font properties

}
