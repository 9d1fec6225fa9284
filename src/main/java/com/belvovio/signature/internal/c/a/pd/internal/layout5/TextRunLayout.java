/*
 * Lays out one character element as a single run: initialize measures the character and builds its
 * text line, and layoutLines wraps that in one group of boxes, breaks and events. Whether the font
 * metrics report spacing decides between a lone element box and a box followed by a zero-width
 * break, an event and a trailing zero-width box. dispatchNode records a second dispatch in mode 1,
 * and continueLines then adds a trailing break of the measured line width. initialize must run
 * first, as the other methods read the resolver and metrics it sets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharClass;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.ResolverFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout3.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.DefaultLayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.shaping.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.shaping.ShapeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextRunLayout extends LayoutNode {
    /**
     * Spacing data from the foreground shape; hasSpacing picks the item layout, and getSpacing and
     * getOffset are scaled by the pending line count.
     */
    private Distance fontMetrics;
    /**
     * Width measured from the text style, used as the width of the trailing break item in
     * continueLines.
     */
    private int lineWidth;
    /**
     * Per-element resolver supplying character widths, line height, descent and baseline.
     */
    private Resolver measure;
    private BlockLayout styleInfo = null;

    public TextRunLayout(CharacterElement element) {
        super(element);
    }

    @Override
    public void initialize() {
        CharacterElement textElement = (CharacterElement) this.element;
        this.measure = ResolverFactory.create(textElement, this);
        this.fontMetrics = ShapeHandler.create(textElement.getForeground()).getDistance();
        this.lineWidth = textElement.getTextStyle().measureWidth(this.measure);
        this.styleInfo = textElement.getBlockLayout();
        this.setBlockLayout(this.styleInfo);
        TextLine textLine2 = this.buildRun(textElement);
        textLine2.setLineHeight(this.measure.getLineHeight());
        this.setRun(textLine2);
    }

    /**
     * Builds the text line holding the element's single character.
     */
    private TextLine buildRun(CharacterElement element) {
        TextLine textLine = new TextLine();
        char c = element.getCharacter();
        int measur = this.measure.measureChar(c);
        int flags = 0;
        int secondaryIndex = element.getSecondaryIndex();
        // Special characters go in by code with their class width; a special combining character
        // appends nothing, leaving the line empty.
        if (CharClass.isSpecial(c)) {
            if (!CharClass.isCombining(c)) {
                textLine.appendChar(c, measur, CharClass.getWidth(c), flags, secondaryIndex);
            }
        } else {
            // A negative secondary index means no alternate mapping; otherwise it becomes a
            // one-entry array, so index 3 gives {3}.
            int[] altMapping = secondaryIndex >= 0 ? new int[]{secondaryIndex} : null;
            String text = CharUtil.charToString(c);
            textLine.appendText(text, measur, null, altMapping, (int[][]) null, flags);
        }
        PdfFieldWriter.writeString(textLine, element.getFontName());
        PdfFieldWriter.writeNonEmptyString(textLine, element.getLabel());
        PdfFieldWriter.writeObject(textLine, element.getMargin());
        PdfFieldWriter.writeObject(textLine, element.getFontSource());
        return textLine;
    }

    @Override
    public GenericList<LayoutItem> layoutLines(LayoutContext2 layoutInfo, int initialResult) {
        // A missing line box ends this node's layout at once with a null result instead of an
        // empty list.
        this.lineBox = getLineBox(layoutInfo);
        ItemList elementGroup = new ElementGroup();
        if (this.lineBox == null) {
            this.markResolved(true);
            return null;
        }

        CharacterElement element = (CharacterElement) this.element;
        Distance textAdj = Distance.create(this.lineBox.getWidthSource());
        // Width is derived from the resolver as line height minus descent, so 12 and 3 give 9.
        this.lineBox.measureWidth(this.measure.getLineHeight() - this.measure.getDescent());
        PdfFieldWriter.writeObject(this.lineBox, this.measure);
        this.lineBox.setAttribute(AnnotationKeys.BUFFER, TypeConverter.convert(element.getBuffer()));

        this.owner = new LayoutBox(this.measure, this.measure.getBaseline(), element.getBodyLength(), element.getLineHeight(), element.getLengthValue(), element.getIndex(), layoutInfo.getPosition());
        appendFrameItems(elementGroup);

        // The pending item starts from a zero value and the width-source distance; its flag stays
        // false until dispatchNode sets it.
        this.pendingItem = new PendingItem(TypeConverter.toDecimal(Integer.valueOf(0), 9), textAdj, false, this.owner);

        // Both branches begin with the same full-width element box; only without spacing are the
        // zero-width break, event and trailing box added, each with helper index -1.
        if (this.fontMetrics.hasSpacing()) {
            elementGroup.addItem(new ElementBox(this.pendingItem.box.getWidth(), this.pendingItem.content, this.createLayoutState(new DefaultLayoutHelper(this, 0)), false));
        } else {
            elementGroup.addItem(new ElementBox(this.pendingItem.box.getWidth(), this.pendingItem.content, this.createLayoutState(new DefaultLayoutHelper(this, 0)), false));
            elementGroup.addItem(new BreakItem(0, BreakResult.NONE, false, new DefaultLayoutHelper(this, -1), true));
            elementGroup.addItem(new LayoutEvent(0, 0, 0, new DefaultLayoutHelper(this, -1), true));
            elementGroup.addItem(new ElementBox(0, null, this.createLayoutState(new DefaultLayoutHelper(this, -1)), true));
        }
        appendCleanupItems(elementGroup);
        GenericList elements = new GenericList<>();
        elements.addItem(elementGroup);
        this.markResolved(true);
        return elements;
    }

    @Override
    public String describeNode(Element2 element) {
        // Assumes layoutLines ran and left a TextLine in lineBox; otherwise the cast or the
        // getText call throws.
        return ((TextLine) this.lineBox).getText();
    }

    @Override
    public void dispatchNode(Element2 element, DispatchState state) {
        // Only a repeat dispatch marks the item: mode 0 is just set to 1, while a later call
        // finding 1 sets the pending flag and wrapped.
        if (state.getMode() == 1) {
            this.pendingItem.flag = true;
            this.wrapped = true;
        }
        state.setMode(1);
    }

    @Override
    public boolean resolveBreaks(GenericList<LayoutItem> results) {
        // Clears the resolved mark and reports whether dispatchNode saw a repeat dispatch.
        this.markResolved(false);
        return wrapped;
    }

    @Override
    public GenericList<LayoutItem> continueLines(GenericList<LayoutItem> newResult, int initialResult) {
        // Returns null rather than an empty list once the node is done.
        if (this.isDone()) {
            return null;
        }
        GenericList elementGroup = new GenericList<>();
        appendFrameItems(elementGroup);
        // Without spacing and with a non-zero pending line count, the box shrinks by lineCount
        // times spacing, so width 100, count 2 and spacing 5 give 90, and the event carries the
        // offset for that count.
        if (!this.fontMetrics.hasSpacing() && this.pendingItem.lineCount != 0) {
            elementGroup.addItem(new ElementBox(this.pendingItem.box.getWidth() - this.pendingItem.lineCount * this.fontMetrics.getSpacing(), this.pendingItem.content, this.createLayoutState(new DefaultLayoutHelper(this, 0)), false));
            elementGroup.addItem(new BreakItem(0, BreakResult.NONE, false, new DefaultLayoutHelper(this, -1), true));
            elementGroup.addItem(new LayoutEvent(this.fontMetrics.getOffset(this.pendingItem.lineCount), new DefaultLayoutHelper(this, -1), true));
            elementGroup.addItem(new ElementBox(0, null, this.createLayoutState(new DefaultLayoutHelper(this, -1)), true));
            // The trailing break of width lineWidth is added only when dispatchNode flagged a
            // repeat.
            if (this.pendingItem.flag) {
                elementGroup.addItem(new BreakItem(this.lineWidth, BreakItem.TRAILING, true, new DefaultLayoutHelper(this, -1), false));
            }
        } else {
            elementGroup.addItem(new ElementBox(this.pendingItem.box.getWidth(), this.pendingItem.content, this.createLayoutState(new DefaultLayoutHelper(this, 0)), false));
            if (this.pendingItem.flag) {
                elementGroup.addItem(new BreakItem(this.lineWidth, BreakItem.TRAILING, true, new DefaultLayoutHelper(this, -1), false));
            }
        }
        appendCleanupItems(elementGroup);
        this.markResolved(true);
        return elementGroup;
    }
}
