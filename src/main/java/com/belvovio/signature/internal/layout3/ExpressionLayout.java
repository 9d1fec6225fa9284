/*
 * Lays out a symbol element as one inline run whose node depends on the symbol's mode: a Metrics
 * or Placeholder for mode 123, a Placeholder for 134, a dot TextBuilder2 inside a Repeater for 35,
 * and for 158 a Repeater filled by a nested LineLayout over the symbol's content. initialize must
 * run first, because the mode 35 branch measures with the charMeasurer it creates. buildLines
 * creates the run, derives its vertical range from the symbol's offsets and emits element, glue,
 * penalty and element nodes; layoutRunList emits the same pattern again from the saved entry. For
 * mode 158, layoutRuns lays out the nested lines instead of the incoming runs and then drains
 * those runs.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.Metrics;
import com.belvovio.signature.internal.layout2.Placeholder;
import com.belvovio.signature.internal.layout2.Repeater;
import com.belvovio.signature.internal.layout2.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.containers.Container;
import com.belvovio.signature.internal.c.a.s.internal.drawing.DrawingSurface;
import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ElementRange;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.layout.ChildSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.GlueNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutContextRef;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.PenaltyNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.PropertyWriter;
import com.belvovio.signature.internal.c.a.s.internal.layout.RenderOptions;
import com.belvovio.signature.internal.c.a.s.internal.fo2.LayoutStyle;
import com.belvovio.signature.internal.c.a.s.internal.model.SymbolElement;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.sizing.Sizing;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ExpressionLayout extends ConnectionSite {
    private SymbolElement source;
    /**
     * Created in initialize from the first font name the symbol's metrics return; the mode 35
     * branch uses it to get the dot width.
     */
    private FontMetrics2 charMeasurer = null;

    /**
     * Lines built by the nested parser in mode 158 and handed to that parser again in layoutRuns.
     */
    private List<RenderContext2> children = null;

    /**
     * Nested line layout for mode 158; it is also set as nestedLayout, whose width then shifts
     * every offset computeLocation returns.
     */
    private LineLayout parser = null;

    /**
     * Offset passed to computeLocation minus the nested shift, returned by getDepth.
     */
    private int depth = 0;

    public ExpressionLayout(SymbolElement element) {
        super(element);
        source = element;
    }

    @Override
    public void initialize() {
        // The canvas is used only to measure the font names and create the measurer; the first
        // name picks the font, so at least one name is needed, and the size is the symbol's
        // fontSize resolved against this layout.
        DrawingSurface target = source.getRenderer().createCanvas();
        ElementName[] name = source.getFontMetrics().measure(target);
        charMeasurer = target.createMeasurer(name[0],
                source.getFontMetrics().fontSize.resolve(this), name[0].getSize());
        setContext(source.getOptions());
    }

    @Override
    public Element2 createRun(RenderOptions k) {
        return createRunNode(k);
    }

    @Override
    protected ElementRange locateRun(int offset) {
        return computeLocation(offset);
    }

    private ElementRange computeLocation(int offset) {
        // All three offsets and the depth are reduced by the nested layout's width when one
        // exists. Example: start 200, end 900, center 500 with a nested width of 100 give a range
        // of 100, 800 and 400, and an offset of 350 gives depth 250.
        int shift = 0;
        if (nestedLayout != null)
            shift = nestedLayout.computeWidth(false, this);
        setDepth(offset - shift);
        int endOffset = source.getOffsets().getEndOffset(this).getAmount().resolve(this) - shift;
        int startOffset = source.getOffsets().getStartOffset(this).getAmount().resolve(this) - shift;
        int centerOffset = source.getOffsets().getCenterOffset(this).getAmount().resolve(this) - shift;
        return ElementRange.of(startOffset, endOffset, centerOffset);
    }

    private Element2 createRunNode(RenderOptions k) {
        Element2 result = null;
        // A negative spacing means no index is set on any node built in this method.
        int defaultShift = source.getSpacing();
        // Symbol code 95 yields a Placeholder; any other code yields a Metrics limited by that
        // code and capped at the resolved width. Both then get that width and the break rule as
        // attribute 7.
        if (source.getMode() == 123) {
            if (source.getSymbolCode() != 95) {
                Metrics metrics = new Metrics();
                metrics.setLimit(source.getSymbolCode());
                metrics.setMaxWidth(source.getWidthValue().resolve(this));
                result = metrics;
            }
            else {
                result = new Placeholder();
                if (defaultShift >= 0)
                    result.setIndex(defaultShift);
            }

            result.setWidth(source.getWidthValue().resolve(this));
            result.setAttribute(7,
                    source.getStyle().getBreakRule());
            if (defaultShift >= 0)
                result.setIndex(defaultShift);
        }
        else if (source.getMode() == 134) {
            result = new Placeholder();
            result.setWidth(source.getWidthValue().resolve(this));
            if (defaultShift >= 0)
                result.setIndex(defaultShift);
        }
        else if (source.getMode() == 35) {
            // The dot run has a single character, and its advance, width and descent are all set
            // to that character's measured width.
            TextBuilder2 textBuilder = new TextBuilder2();
            char dotChar = '.';
            int charWidth = charMeasurer.getCharWidth(dotChar);
            // The index array holds only the spacing, or is null when spacing is negative.
            int[] array = defaultShift < 0 ? null : new int[] { defaultShift };
            textBuilder.addTextRun(StringHelper.concat(new Object[] { StringHelper.EMPTY, Character.valueOf(dotChar) }),
                    charWidth, null, array, (int[][]) null, 0);
            textBuilder.setAdvance(charWidth);
            textBuilder.setWidth(charWidth);
            textBuilder.setDescent(charWidth);
            PropertyWriter.apply(textBuilder, charMeasurer);
            textBuilder.setAttribute(7,
                    source.getStyle().getBreakRule());
            // When the left offset exceeds the dot width, a spacer fills the gap and the repeat
            // limit becomes the left offset. Example: dot width 40 and left offset 100 give a
            // spacer advance of 60 and a limit of 100; with offset 30 there is no spacer and the
            // limit stays 40.
            Placeholder spacer = null;
            int limit = charWidth;
            int offset = source.getLeftOffset().resolve(this);
            if (offset > limit) {
                spacer = new Placeholder();
                spacer.setAdvance(offset - limit);
                if (defaultShift >= 0)
                    spacer.setIndex(defaultShift);
                limit = offset;
            }

            Repeater repeater = new Repeater();
            repeater.setLimit(limit);
            repeater.add((Node2) textBuilder);
            if (spacer != null)
                repeater.add((Node2) spacer);
            // The repeater's width is the dot run's extent, not the limit.
            repeater.setWidth(textBuilder.getExtent());

            result = repeater;
        }
        else if (source.getMode() == 158) {
            // Without children the symbol is passed with the container header to the RunRenderer
            // found in the document's services, and no run is returned, so buildLines marks this
            // layout finished and returns null.
            if (source.getChildren() == null) {
                ProviderLookup.find(getContainer().getDocument().getServices()).render(this, getContainer().getHeader());
                return null;
            }
            // The cached range is cleared and the new parser is set as nestedLayout, so later
            // calls to computeLocation subtract the parser's width.
            cachedRange = null;
            Repeater repeater = new Repeater();
            parser = new LineLayout(repeater, this);
            setNestedLayout(parser);

            LineLayout2 lineLayout = new LineLayout2(source);
            parser.addLayout(lineLayout);
            lineLayout.initialize();

            // Nested lines start from fresh options moved to the caller's canvas offset, at margin
            // side 0.
            RenderOptions state = new RenderOptions(0);
            state.moveTo(k.getCanvasOffset());
            children = parser.buildLines(state, 0);

            int contentWidth = parser.getContentWidth();
            // Zero content width falls back to a Placeholder with the symbol's width and its
            // secondary value as index; otherwise the same left-offset padding as in mode 35 is
            // applied, with the content width in place of the dot width.
            if (contentWidth != 0) {
                Placeholder spacer = null;
                if (source.getLeftOffset().resolve(this) > contentWidth) {
                    spacer = new Placeholder();
                    spacer.setAdvance(source.getLeftOffset().resolve(
                                    this) - contentWidth);
                    if (defaultShift >= 0)
                        spacer.setIndex(defaultShift);
                    contentWidth = source.getLeftOffset().resolve(this);
                }
                repeater.setLimit(contentWidth);
                if (spacer != null)
                    repeater.add((Node2) spacer);
                result = repeater;
            }
            else {
                result = new Placeholder();
                result.setWidth(source.getWidthValue().resolve(this));
                result.setIndex(source.getSecondary());
            }
        }
        // For any mode other than these four, result stays null, and buildLines returns null for a
        // null run.
        PropertyWriter.apply(result, source.getContext());
        return result;
    }

    @Override
    public void layoutRuns(Enumerator<LayoutPosition> runs, RenderOptions k) {
        // Other modes use the inherited layout; mode 158 lays out its own nested lines, which the
        // preceding buildLines stored with currentNode.
        if (source.getMode() != 158)
            super.layoutRuns(runs, k);
        else {
            initializeLines();
            layoutNode(currentNode, k);
            // Properties from the nested layout are written to the node before the nested lines
            // are laid out into it.
            if (nestedLayout != null) {
                PropertyWriter.apply(currentNode, nestedLayout, false, false, this);
                PropertyWriter.apply(currentNode, nestedLayout, this);
            }

            ChildSpan span = new ChildSpan<>(children, 0, children.size());
            parser.layoutRuns(span, k);
            runRecorder.record(currentNode);

            // The remaining runs are read and discarded, so the caller's enumerator is left
            // exhausted.
            while (runs.hasNext())
                runs.next();
        }
    }

    @Override
    public List<RenderContext2> buildLines(RenderOptions k, int marginSide) {
        currentNode = createRun(k);
        LayoutNode list = new LineItemList();
        if (currentNode == null) {
            setFinished(true);
            return null;
        }

        // The element nodes built here share this context, which records the run's extent, the
        // symbol's font, colors and decoration, and the current canvas offset.
        contextRef = new RunContext(currentNode.getExtent(), source.getFont(),
                source.getColor(), source.getBackColor(), source.getDecoration(),
                k.getCanvasOffset());

        ElementRange range = locateRun(k.getOffset());

        // Moves the middle of the range to the repeater's baseline when it falls inside the range.
        if (source.getMode() == 158 && TypeHelper.isInstance(currentNode, Repeater.class)) {
            int baseline = ((Repeater) currentNode).getBaseline();
            // Example: a range from 100 to 800 with middle 400 and a baseline of 600 gets middle
            // 600; a baseline of 900 leaves the range unchanged.
            if (range.getMiddle() < baseline && baseline <= range.getEnd())
                range = ElementRange.of(range.getStart(), range.getEnd(), baseline);
        }

        // The entry keeps the range and the canvas offset so that layoutRunList can rebuild the
        // same items later.
        entry = new Entry((short) 0, range, false, k.getCanvasOffset());
        currentNode.setMetrics(range.getValue(), range.getSpan(), 0);
        addPending(list);

        // The penalty range defaults to empty and the threshold to the range's middle. Margin side
        // 70 or 0 uses the whole entry range with threshold 0. A parent LayoutStyle with flags
        // 207, an end offset that is a Sizing and an offset of zero give threshold 0 and the fixed
        // range 116250.
        ElementRange range1 = ElementRange.EMPTY;
        int threshold = entry.range.getMiddle();
        Container parent = getParent().getContainer();
        if (marginSide == 70 || marginSide == 0) {
            threshold = 0;
            range1 = entry.range;
        }
        else if (TypeHelper.isInstance(parent, LayoutStyle.class)
                && TypeHelper.<LayoutStyle>cast(parent, LayoutStyle.class)
                .getFlags().getValue() == 207
                && TypeHelper.isInstance(source.getOffsets().getEndOffset(this),
                        Sizing.class) && k.getOffset() == 0) {
            threshold = 0;
            range1 = ElementRange.of(116250);
        }

        // Items go element, glue with 1000, penalty, element. Margin sides 70 and 0 give the
        // penalty the whole range; other sides give only its middle.
        list.addItem(new ElementNode(threshold, contextRef, new LayoutContextRef(this, -1),
                true));
        list.addItem(new GlueNode(0, 1000, false, new LayoutContextRef(this, -1), true));
        if (marginSide == 70 || marginSide == 0)
            list.addItem(new PenaltyNode(range1, new LayoutContextRef(this, 0), false));
        else
            list.addItem(new PenaltyNode(range1.getMiddle(), 0, 0, new LayoutContextRef(this, 0),
                    false));
        list.addItem(new ElementNode(0, contextRef, new LayoutContextRef(this, -1), true));
        // Once finished is set, layoutRunList returns null until tryLayout clears the flag.
        completeItems(list);
        setFinished(true);

        List result = new List<>();
        result.addItem(list);
        return result;
    }

    @Override
    public void layoutElement(LayoutPosition position, LayoutPass pass) {
        super.layoutElement(position, pass);
    }

    @Override
    public boolean tryLayout(List<RenderContext2> context) {
        // Clears finished so that the next layoutRunList call emits items again, and reports that
        // no layout was done.
        setFinished(false);
        return false;
    }

    @Override
    public List<RenderContext2> layoutRunList(List<RenderContext2> input, int marginSide) {
        if (isFinished())
            return null;
        List result = new List<>();
        addPending(result);
        // Rebuilds the buildLines pattern from the saved entry, passing entry.offset where
        // buildLines passed the run context. The penalty here uses entry.range, not the empty or
        // fixed range buildLines may choose.
        result.addItem(new ElementNode(0, entry.offset, new LayoutContextRef(this, -1),
                true));
        result.addItem(new GlueNode(0, 1000, false, new LayoutContextRef(this, -1), true));
        if (marginSide == 70 || marginSide == 0)
            result.addItem(new PenaltyNode(entry.range, new LayoutContextRef(this, 0), false));
        else
            result.addItem(new PenaltyNode(entry.range.getMiddle(), 0, 0, new LayoutContextRef(this, 0),
                    false));
        result.addItem(new ElementNode(0, entry.offset, new LayoutContextRef(this, -1),
                true));
        completeItems(result);
        setFinished(true);
        return result;
    }

    @Override
    public int measureOffset(int offset, Container container) {
        // Delegates to the parent, measured against the parent's own container, so the container
        // argument is not used.
        return getParent().measureOffset(offset, getParent().getContainer());
    }

    @Override
    public int getDepth() {
        return depth;
    }

    private void setDepth(int value) {
        depth = value;
    }

    @Override
    public void reset() {
        // Pending runs are discarded before the base state is reset.
        pendingRuns.clear();
        super.reset();
    }
}
