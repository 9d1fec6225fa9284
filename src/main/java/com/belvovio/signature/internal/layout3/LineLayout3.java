/*
 * Breaks a block's child content into lines and turns the result into break items for the parent
 * and, later, into line areas. collectItems pulls each child's element lists once, packs inline
 * sequences into LineBuffer entries that get closing glue and penalties, and stores other lists in
 * `lines` as they are. layoutLines measures minimum and optimum widths into the state's range,
 * then layoutRows runs a LineLayout5 break search per buffer and keeps one RunIndexTracker per
 * `lines` entry in `segments`. buildItems, buildPlaceholders and getItemWidth read `lines` and
 * `segments` in parallel, so they rely on layoutRows having run. addAreas then maps each
 * ItemMetrics span back to its buffer slice and builds a Line2 from it.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.layout2.Anchor;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.layout2.FlowNode;
import com.belvovio.signature.internal.c.a.s.internal.blocks.BlockContainer;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.borders.FontEncoding;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.c.a.s.internal.iteration.LayoutEntry;
import com.belvovio.signature.internal.rendering7.ListCursor;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.layout.BlockLayoutBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.BoxElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.ChildSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.Cursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.EdgeSpace;
import com.belvovio.signature.internal.c.a.s.internal.layout.GlueAdjustment;
import com.belvovio.signature.internal.c.a.s.internal.layout.GlueElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.InlineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.ItemCursor;
import com.belvovio.signature.internal.c.a.s.internal.layout.KeepPenalty;
import com.belvovio.signature.internal.c.a.s.internal.layout.KeepRule;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineContainer;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineItemList;
import com.belvovio.signature.internal.c.a.s.internal.layout.LinePosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LineRun;
import com.belvovio.signature.internal.c.a.s.internal.layout.Marker;
import com.belvovio.signature.internal.c.a.s.internal.layout.ParagraphLayouter;
import com.belvovio.signature.internal.c.a.s.internal.layout.PenaltyElement;
import com.belvovio.signature.internal.c.a.s.internal.layout.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.levels.LevelResolver;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.c.a.s.internal.rendering.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.AreaBlock;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Frame;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Line2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.styling.CssCallback;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthUnit;
import com.belvovio.signature.internal.c.a.s.internal.units.LineSpacing;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

/**
 * Keep queries are passed to the parent cast as a LineContainer, so the parent must implement that
 * interface or those calls fail with a cast error.
 */
public class LineLayout3 extends LayoutBase implements LineContainer {
    public Block layoutContext;
    public boolean first;
    public int lineIndex = -1;
    private Cursor cursor;
    /**
     * Read from the context in initialize and later set as the level of every Line2 that
     * layoutSpan builds; the -1 default only lasts until initialize runs.
     */
    private int startIndex = -1;
    /**
     * Defaults to 70 and is overwritten in initialize; it sets the buffer style, the LineLayout5
     * settings, and the style of each Line2 that does not end at the last item of its buffer.
     */
    private int styleCode = 70;
    /**
     * Used as the style of a Line2 that ends at the last buffer item, and as the LineBuffer flag
     * that chooses which closing items ensureEndMarker appends.
     */
    private int previousStyleCode;
    /**
     * Computed once by resolveStyle; it is the style index passed to children in collectElements
     * and getChangedElements, while the row passes use the state's own index.
     */
    private int styleIndex;
    /**
     * Resolved to the lead count of a new LineBuffer, so only the first buffer of the first child
     * can get a leading ElementNode of this size.
     */
    private LengthUnit blockUnit;
    /**
     * Resolved to a buffer's unit value (its bounds) and subtracted from the start indent of a
     * span that ends at the buffer's last item.
     */
    private LengthUnit inlineUnit;
    /**
     * The kind of its encoding name (149) is one of the two conditions that allow processRuns to
     * run in layoutSegment.
     */
    private FontEncoding encoding;
    private LineSpacing lineSpacing;
    /**
     * A value of 93 turns off the chained-width measurement in layoutLines and the advanced
     * fitting mode in layoutSegment.
     */
    public int wrapMode = 161;
    /**
     * Checked in layoutSpan: 63, 60 and 62 drop a trailing glue item from a span, and 63, 60 and
     * 61 skip its leading non-box items.
     */
    private int alignment;
    private LengthUnit lengthUnit;
    private int column;

    public final int getColumn() {
        return this.column;
    }

    private int row;

    public final int getRow() {
        return this.row;
    }

    /**
     * Built lazily on the first layoutLines call and then reused; it is handed to children through
     * the state and to every LayoutState2 made in layoutSpan and layoutLeaf.
     */
    private LineState lineState;
    /**
     * Null until the first layoutLines call; afterwards it holds LineBuffers and raw child lists
     * in collection order, and layoutNextLine trims or removes entries from it.
     */
    public List<LayoutNode> lines;
    public RunIndexTracker runTracker;
    /**
     * Parallel to `lines`: entry i is the tracker for lines entry i, rebuilt as a whole on every
     * layoutRows call.
     */
    private RunIndexTracker[] segments;
    /**
     * Starts at the state's position on each pass; collectItems adds item widths to it while
     * height is measured, and it is the line height given to LineLayout5 and the limit in a
     * buffer's bounds.
     */
    public int runningTotal = 0;
    /**
     * Once layoutSegment has processed runs for a last line, this stays true and later segments
     * skip processRuns.
     */
    private boolean pendingSplit;
    /**
     * Size of one line step: addGlyphs multiplies line counts by it, and getItemWidth divides
     * widths by it.
     */
    public int maxWidth = 12000;
    private int pendingCount = 0;
    /**
     * When true, layoutSpan does not move a line to the right edge of rendered side boxes.
     */
    public boolean keepTogether = false;

    /**
     * Only the context, unit and column/row indexes are stored here; every other setting waits for
     * initialize, which must run before layoutLines because the resolved units are read there.
     */
    public LineLayout3(Block layoutContext, LengthUnit lengthUnit, int colIndex, int rowIndex)
    {
        super(layoutContext);
        this.layoutContext = layoutContext;
        pendingElement = null;
        this.lengthUnit = lengthUnit;
        this.column = colIndex;
        this.row = rowIndex;
    }

    /**
     * Copies the block's settings into fields; blockUnit, inlineUnit, encoding and lineSpacing
     * stay null without it and the calls made during layout would fail.
     */
    @Override
    public void initialize() {
        this.startIndex = this.layoutContext.getStartIndex();
        this.styleCode = this.layoutContext.getKeepWithPrevious();
        this.previousStyleCode = this.layoutContext.getHyphenation();
        this.blockUnit = this.layoutContext.getBlockHeight();
        this.inlineUnit = this.layoutContext.getWidthLength();
        this.encoding = this.layoutContext.getEncoding();
        this.lineSpacing = this.layoutContext.getColumnCount();
        this.wrapMode = this.layoutContext.getLineGap();
        this.alignment = this.layoutContext.getDisplayAlign();
        this.styleIndex = this.resolveStyle(this.styleCode);
        // Identity test against the parent's first child; this flag lets initBuffer add the
        // leading ElementNode only for the first child.
        this.first = this == this.getParent().getChildren().get_Item(0);
        // The cursor supplies the processors that applyFormatting walks, and it is handed to every
        // LineLayout5.
        this.cursor = new Cursor(this);
    }

    /**
     * Reads the fields, not the argument: styleCode 23 with previousStyleCode 70 gives 0, while
     * styleCode 70, or any previousStyleCode other than 70, gives styleCode unchanged.
     */
    private int resolveStyle(int initialStyle) {
        if (this.styleCode != 70 && this.previousStyleCode == 70)
        {
            return 0;
        }
        else
        {
            return this.styleCode;
        }
    }

    @Override
    public List<LayoutEntry> layoutLines(LayoutState2 state, int availableHeight) {
        if (this.lineState == null)
        {
            RenderContext2 renderContext = this.layoutContext.getDocument().getRenderContext();
            // Uses only the first family name from the font, together with the resolved size and
            // style, to get metrics.
            FontMetrics2 fontMetrics = renderContext.getFontMetrics(this.layoutContext.getFont().getFamilyNames(renderContext)[0], this.layoutContext.getFont().size.resolve(this), this.layoutContext.getFont().getStyle());
            this.lineState = new LineState(fontMetrics, this.lengthUnit.resolve(this), state.getScale());
        }

        // Set before collectItems so children laying out their elements see the same line state.
        state.setLineState(this.lineState);
        this.runningTotal = state.getPosition();

        if (this.lines == null)
        {
            this.lines = new List<LayoutNode>();
            this.collectItems(state);
        }

        // Nothing to lay out, so the layout is marked finished and null goes back to the caller.
        if (this.lines.size() == 0)
        {
            this.setFinished(true);
            return null;
        }

        // Measure the minimum and optimum widths over all collected lines.
        int rawWidth = 0;
        int measuredWidth = 0;
        ListCursor enumerator = new ListEnumerator<>(this.lines);
        // Nonzero unless wrapMode is 93; it enables tracking of rawWidth, the widest chain of
        // unbreakable ElementNodes.
        int comparisonWidth = this.wrapMode != 93 ? 1 : 0;

        while (enumerator.hasNext())
        {
            LayoutNode lineItems = (LayoutNode)enumerator.next();
            ListCursor itemCursor = new ListEnumerator<>(lineItems);

            while (itemCursor.hasNext())
            {
                LayoutElement currentItem = (LayoutElement)itemCursor.next();

                // A LineRun adds its range's optimum only when it has a range; TextElement and
                // InlineBox add their plain width or extent.
                if (TypeHelper.is(currentItem, LineRun.class))
                {
                    CssCallback itemOffset = ((LineRun)currentItem).getRange();

                    if (itemOffset != null)
                    {
                        measuredWidth += itemOffset.getOptimum();
                    }
                }
                else if (TypeHelper.is(currentItem, TextElement.class))
                {
                    measuredWidth += ((TextElement)currentItem).getWidth();
                }
                else if (TypeHelper.is(currentItem, InlineBox.class))
                {
                    measuredWidth += ((InlineBox)currentItem).getExtent().getValue();
                }

                // An ElementNode opens a chain: rawWidth rises to at least its width, then each
                // following ElementNode adds to both totals. For example, nodes of 30 and 20 in a
                // row give rawWidth 30, then 50.
                if (comparisonWidth != 0 && TypeHelper.is(currentItem, ElementNode.class))
                {
                    if (rawWidth == 0)
                    {
                        rawWidth = ((ElementNode)currentItem).getWidth();
                    }
                    else
                    {
                        rawWidth = MathUtil.max(rawWidth, ((ElementNode)currentItem).getWidth());
                    }

                    while (itemCursor.hasNext())
                    {
                        LayoutEntry nextItem = (LayoutEntry)itemCursor.next();

                        if (TypeHelper.is(nextItem, ElementNode.class))
                        {
                            ElementNode elementNode = TypeHelper.safeCast(nextItem, ElementNode.class);
                            rawWidth += elementNode.getWidth();
                            measuredWidth += elementNode.getWidth();
                            continue;
                        }

                        // A flagged penalty inside a chain adds its width to the optimum only;
                        // glue after it is counted and the chain goes on, while any other item is
                        // stepped back over so it is read again.
                        if (TypeHelper.is(nextItem, PenaltyElement.class) && TypeHelper.safeCast(nextItem, PenaltyElement.class).isFlagged() && itemCursor.hasNext())
                        {
                            measuredWidth += ((PenaltyElement)nextItem).getWidth();
                            LayoutEntry followingItem = (LayoutEntry)itemCursor.next();

                            if (TypeHelper.is(followingItem, GlueElement.class))
                            {
                                measuredWidth += ((GlueElement)followingItem).getWidth();
                                continue;
                            }

                            if (TypeHelper.is(followingItem, ElementNode.class))
                            {
                                // Stepping back lets the next loop pass read this ElementNode as
                                // part of the same chain.
                                itemCursor.previous();
                                continue;
                            }

                            itemCursor.previous();
                            break;
                        }

                        // Any other item ends the chain; previous() puts it back so the outer loop
                        // still measures its width.
                        itemCursor.previous();
                        break;
                    }
                }
            }
        }

        // With chain tracking off, the minimum equals the optimum, so the width range has no
        // slack.
        if (comparisonWidth == 0)
        {
            rawWidth = measuredWidth;
        }

        // Keeps the optimum at or above the minimum, for example a chain of 50 with a measured
        // total of 40 gives 50 for both.
        if (measuredWidth < rawWidth)
        {
            measuredWidth = rawWidth;
        }

        CssCallback targetRange = state.getRange();
        CssCallback updatedRange;

        // An existing range keeps its maximum; otherwise the maximum equals the optimum, so raw 50
        // and measured 120 give (50, 120, 120).
        if (targetRange != null)
        {
            updatedRange = targetRange.withMinimum(rawWidth).withOptimum(measuredWidth);
        }
        else
        {
            updatedRange = CssCallback.of(rawWidth, measuredWidth, measuredWidth);
        }

        state.setRange(updatedRange);
        // Row layout uses the style index carried by the state, not this.styleIndex.
        return this.layoutRows(state.getStyleIndex(), state);
    }

    /**
     * Resumes after a break inside line lineInfo.getIndex(): it removes everything up to and
     * including the break element, for example 5 items when the element index is 4, then drops the
     * non-box items that follow it.
     */
    public final List<LayoutEntry> layoutNextLine(LayoutState2 state, int availableHeight, LinePosition lineInfo) {
        int lineOrder = lineInfo.getIndex();
        LayoutNode lineItems = this.lines.get_Item(lineOrder);
        lineItems.removeRange(0, lineInfo.getElementIndex() + 1);
        Enumerator enumerator = new ListEnumerator<>(lineItems);

        while (enumerator.hasNext())
        {
            // Non-box items right after a break are removed so the next line starts at its first
            // box.
            LayoutElement currentItem = ((LayoutEntry)enumerator.next()).getCanvas();

            if (!((TextElement)currentItem).isBox())
            {
                enumerator.remove();
            }
            else
            {
                break;
            }
        }

        // When nothing follows the point where the scan stopped, the whole line entry is removed
        // from `lines`.
        if (!enumerator.hasNext())
        {
            this.lines.removeAt(lineOrder);
        }

        if (this.lines.size() == 0)
        {
            this.setFinished(true);
            return null;
        }

        // The running total restarts from the state's position and every remaining line is laid
        // out again.
        this.runningTotal = state.getPosition();
        return this.layoutRows(state.getStyleIndex(), state);
    }

    /**
     * Pulls child layouts until nextChildLayout returns null, grouping consecutive inline
     * sequences into one open LineBuffer and flushing it whenever a child breaks the sequence. A
     * copy of the state is passed to children so their range changes reach `state` only through
     * the explicit update after each child.
     */
    private void collectItems(LayoutState2 state) {
        LayoutState2 tempState = new LayoutState2(state);
        boolean isFirstItem = false;
        LineBuffer currentBuffer = null;
        int maxHeight = -1;
        int totalHeight = this.runningTotal;
        BreakElement breakElement;

        while ((breakElement = (BreakElement)this.nextChildLayout()) != null)
        {
            InlineMarker marker = TypeHelper.safeCast(breakElement, InlineMarker.class);

            // A pending marker is always consumed; the marker gets this column and row only when
            // the peeked entry is a RunState.
            if (marker != null && this.hasPendingMarkers())
            {
                RunState runState = TypeHelper.safeCast(this.peekMarker(), RunState.class);
                this.clearMarker();

                if (runState != null)
                {
                    marker.setColumn(this.column);
                    marker.setRow(this.row);
                }
            }

            List elementList = breakElement.collectElements(tempState, this.styleIndex);
            CssCallback existingRange = state.getRange();
            CssCallback newRange;

            // The state's range takes the child's minimum and optimum; when the state had no range
            // it gets the empty range instead.
            if (existingRange != null)
            {
                newRange = existingRange.withMinimum(tempState.getRange().getMinimum()).withOptimum(tempState.getRange().getOptimum());
            }
            else
            {
                newRange = ItemLayoutProcessor.emptyRange();
            }

            state.setRange(newRange);

            // Empty results are skipped after the range update, so they neither close the open
            // buffer nor add lines.
            if (elementList == null || elementList.size() == 0)
            {
                continue;
            }

            int itemHeight = -1;
            LineLayout2 lineLayout = TypeHelper.safeCast(breakElement, LineLayout2.class);

            // A LineLayout2 child with a line height of any kind other than 9 supplies an explicit
            // height; otherwise itemHeight stays -1.
            if (lineLayout != null)
            {
                LengthUnit heightUnit = lineLayout.getLineHeight();

                if (heightUnit != null && heightUnit.getKind() != 9)
                {
                    itemHeight = TypeHelper.castToInt(Double.valueOf(heightUnit.getNumber()), 14);
                }
            }

            // The open buffer is closed when the new list does not start with an inline sequence
            // or has an explicit height, so a child with its own height always starts a fresh
            // buffer.
            if (currentBuffer != null)
            {
                LayoutNode nextSegment = (LayoutNode)elementList.get_Item(0);

                if (!nextSegment.isInlineSequence() || itemHeight != -1)
                {
                    currentBuffer.flushLine();
                    currentBuffer = null;
                    isFirstItem = false;
                }

                if (currentBuffer != null)
                {
                    TextElement commonElement = (TextElement)nextSegment.get_Item(0);

                    // A spacer is added only when the previous segment ended with a non-auxiliary
                    // box of nonzero width and the new one starts with a non-auxiliary box.
                    if (commonElement.isBox() && !commonElement.isAuxiliary() && isFirstItem)
                    {
                        currentBuffer.addSpacer();
                    }
                }
            }

            // Starts from the running total as it was before collection, so each child's sum
            // measures from the same origin.
            int accumulatedOffset = totalHeight;
            ListCursor segmentEnumerator = new ListEnumerator<>(elementList);

            while (segmentEnumerator.hasNext())
            {
                LayoutNode segmentItems = ((LayoutEntry)segmentEnumerator.next()).getBrush();

                // While height is measured, every text width or box extent is added both to the
                // layout's running total and to this child's sum.
                if (this.isMeasuringHeight())
                {
                    ListCursor itemEnum = new ListEnumerator<>(segmentItems);

                    while (itemEnum.hasNext())
                    {
                        LayoutElement canvasItem = ((LayoutEntry)itemEnum.next()).getCanvas();
                        int itemMeasure = 0;

                        if (TypeHelper.is(canvasItem, TextElement.class))
                        {
                            itemMeasure = ((TextElement)canvasItem).getWidth();
                        }
                        else if (TypeHelper.is(canvasItem, InlineBox.class))
                        {
                            itemMeasure = ((InlineBox)canvasItem).getExtent().getValue();
                        }

                        this.runningTotal += itemMeasure;
                        accumulatedOffset += itemMeasure;
                    }
                }

                // Inline sequences go into the current buffer; any other segment becomes its own
                // `lines` entry at once.
                if (segmentItems.isInlineSequence())
                {
                    LayoutElement trailing = segmentItems.getLastElement();
                    isFirstItem = trailing.isBox() && !((TextElement)trailing).isAuxiliary() && ((TextElement)trailing).getWidth() != 0;

                    if (currentBuffer == null)
                    {
                        // A new buffer gets the style codes and the resolved units; its widthIndex
                        // becomes the line height of the flushed line, and initBuffer adds the
                        // prefix items.
                        currentBuffer = new LineLayout3.LineBuffer(this, this.styleCode, this.previousStyleCode, this.blockUnit.resolve(this), this.inlineUnit.resolve(this), this);
                        currentBuffer.widthIndex = itemHeight;
                        currentBuffer.initBuffer();
                    }

                    ItemLayoutProcessor processToken = TypeHelper.safeCast(breakElement, ItemLayoutProcessor.class);

                    // For an ItemLayoutProcessor child, the items are not copied; its engine only
                    // records the buffer position where they would have gone.
                    if (processToken != null)
                    {
                        processToken.getLayoutEngine().setElementIndex(currentBuffer.size());
                    }
                    else
                    {
                        currentBuffer.addRange(segmentItems);
                    }

                    // A trailing penalty of -1000 from an ordinary child closes the line: trailing
                    // spaces are trimmed, a zero-width glue is added if no box remains, and the
                    // buffer is flushed.
                    if (trailing.isPenalty() && ((PenaltyElement)trailing).getPenalty() == -1000 && processToken == null)
                    {
                        currentBuffer.trimTrailingSpaces();

                        if (!currentBuffer.hasBreak())
                        {
                            currentBuffer.addItem(new GlueElement(this.runningTotal, 0, this.runningTotal, null, true));
                        }

                        currentBuffer.flushLine();
                        currentBuffer = null;
                        isFirstItem = false;
                    }
                }
                else
                {
                    this.lines.addItem(segmentItems);
                }
            }

            if (!this.isMeasuringHeight())
            {
                continue;
            }

            // An explicit height wins over the measured sum for this child; the largest value seen
            // so far, starting from -1, becomes the state's max extent.
            if (itemHeight != -1)
            {
                maxHeight = MathUtil.max(maxHeight, itemHeight);
            }
            else
            {
                maxHeight = MathUtil.max(maxHeight, accumulatedOffset);
            }
        }

        // Flushes the buffer still open after the last child so its items reach `lines`.
        if (currentBuffer != null)
        {
            currentBuffer.flushLine();
        }

        if (this.isMeasuringHeight())
        {
            state.setMaxExtent(maxHeight);
        }
    }

    /**
     * Builds one tracker per `lines` entry in order; entries that are not inline sequences get an
     * empty tracker. The last entry is flagged as the last line, and each buffer's lineHeight is
     * passed on as its limit.
     */
    private List<LayoutEntry> layoutRows(int styleIndex, LayoutState2 state) {
        Enumerator rowEnumerator = new ListEnumerator<>(this.lines);
        this.segments = new RunIndexTracker[this.lines.size()];
        // Only the write index into segments.
        int manageColors = 0;

        while (rowEnumerator.hasNext())
        {
            LayoutNode currentRow = (LayoutNode)rowEnumerator.next();
            RunIndexTracker runItem;

            if (!currentRow.isInlineSequence())
            {
                runItem = new RunIndexTracker();
            }
            else
            {
                runItem = this.layoutSegment(state, styleIndex, (LineBuffer)currentRow, !rowEnumerator.hasNext(), currentRow.lineHeight);
            }

            this.segments[manageColors] = runItem;
            manageColors++;
        }

        this.setFinished(true);
        return this.buildItems(styleIndex, state);
    }

    /**
     * Runs the break search for one buffer with up to three passes of growing looseness and
     * returns the tracker that LineLayout5 filled through the layout's runTracker field.
     */
    private RunIndexTracker layoutSegment(LayoutState2 state, int styleIndex, LineBuffer lineBuffer, boolean lastLine, int hyphenationPenalty) {
        this.runTracker = new RunIndexTracker();
        double layoutScale = 1.0D;
        // The first-line flag is true only for the buffer at index 0 of `lines`; a lineSpacing of
        // kind 89 is passed as 0.
        LineLayout5 lineEngine = new LineLayout5(styleIndex, this.styleCode, this.previousStyleCode, this.blockUnit.resolve(this), lineBuffer.bounds.getValue(), this.lengthUnit.resolve(this), this.column, this.row, this.lines.indexOf(lineBuffer) == 0, this.lineSpacing.getKind() == 89 ? 0 : this.lineSpacing.resolveValue(), this, this.cursor);
        lineEngine.height = state;

        // An explicit line height caps the running total, for example 500 with a height of 300
        // gives 300.
        if (hyphenationPenalty != -1)
        {
            lineEngine.setLineHeight(MathUtil.min(this.runningTotal, hyphenationPenalty));
        }
        else
        {
            lineEngine.setLineHeight(this.runningTotal);
        }

        int advancedLayout = this.wrapMode != 93 ? 1 : 0;
        int enableHyphenation = advancedLayout != 0 && this.encoding.encodingName.getKind() == 149 ? 1 : 0;

        // Run processing happens only when fitting is advanced, the encoding kind is 149, and no
        // earlier last line has set pendingSplit.
        if (enableHyphenation != 0 && !this.pendingSplit)
        {
            this.pendingSplit = lastLine;
            this.processRuns(lineBuffer);
        }

        // The first pass uses mode 1 when advanced fitting is on and mode 2 otherwise.
        int fittingMode = advancedLayout != 0 ? 1 : 2;
        boolean hyphenate = this.getRoot().getOptions().isHyphenationEnabled();
        int fittingResult = lineEngine.findBreaks(lineBuffer, layoutScale, hyphenate, fittingMode);

        // A second pass runs when the first found nothing or the style index is 70; in the latter
        // case a positive first result is reset and its tracker state is committed with false.
        if (fittingResult == 0 || styleIndex == 70)
        {
            if (fittingResult > 0)
            {
                lineEngine.reset();
                this.runTracker.commit(false);
            }

            // Retry with a looser setting, and finally force a result.
            if (enableHyphenation != 0 && fittingMode != 2)
            {
                // Mode 0 is used only when hyphenation is allowed and the first pass used mode 1;
                // otherwise the scale is raised from 1.0 to 5.0.
                fittingMode = 0;
            }
            else
            {
                layoutScale = 5.0D;
            }

            fittingResult = lineEngine.findBreaks(lineBuffer, layoutScale, hyphenate, fittingMode);

            if (fittingResult == 0)
            {
                // A last pass with scale 20.0 and hyphenation on; its result is not checked.
                lineEngine.findBreaks(lineBuffer, 20.0D, true, fittingMode);
            }

            this.runTracker.merge();
        }

        return this.runTracker;
    }

    /**
     * Builds the parent's item list: a KeepPenalty between `lines` entries, then either the
     * entry's own items, a line-count model from addGlyphs for style 70, or one LineRun per broken
     * line.
     */
    private List<LayoutEntry> buildItems(int styleIndex, LayoutState2 state) {
        List itemList = new List<>();
        int lineOffset = -1;

        for (int i = 0; i < this.lines.size(); i++)
        {
            if (i > 0)
            {
                KeepRule blockUnit = this.getKeepTogether();
                itemList.addItem(new KeepPenalty(new LayoutPosition(this), blockUnit.getPenalty(), blockUnit.getBreakClass(), state));
            }

            RunIndexTracker runItems = this.segments[i];
            LayoutNode frameItems = this.lines.get_Item(i);

            if (!frameItems.isInlineSequence())
            {
                List baseItems = new List<>();
                ListCursor partEnumerator = new ListEnumerator<>(frameItems);

                while (partEnumerator.hasNext())
                {
                    LayoutElement bodyItem = ((LayoutEntry)partEnumerator.next()).getCanvas();

                    // Items owned by another layout are given a Marker position registered on this
                    // layout, so positions coming back through addAreas point here.
                    if (bodyItem.getOwner() != this)
                    {
                        Marker layoutMarker = new Marker(this, bodyItem.getPosition());
                        bodyItem.setPosition(this.registerPosition(layoutMarker));
                    }

                    baseItems.addItem(bodyItem);
                }

                itemList.addRange(baseItems);
            }
            else if (frameItems.isInlineSequence() && styleIndex == 70)
            {
                this.addGlyphs(itemList, runItems, new LinePosition(this, i));
            }
            else
            {
                int itemIndex = 0;

                for (int index = 0; index < runItems.getBestKeyAtIndex(); index++)
                {
                    if (itemList.size() > 0 && index > 0 && index >= this.layoutContext.getOrphans() && index <= runItems.getBestKeyAtIndex() - this.layoutContext.getWidows())
                    {
                        KeepRule blockUnit = this.getKeepTogether();
                        // The position carries the last element index of the previous broken line.
                        itemList.addItem(new KeepPenalty(new LinePosition(this, i, lineOffset), blockUnit.getPenalty(), blockUnit.getBreakClass(), state));
                    }

                    ItemMetrics metrics = (ItemMetrics)runItems.getRunAt(index);
                    // getIndex is the last element of this line; the cursor walks from itemIndex
                    // through that element inclusive.
                    lineOffset = metrics.getIndex();
                    List content = new List<>();
                    List extra = new List<>();
                    ListCursor itemCursor = new ListEnumerator<>(frameItems, itemIndex);

                    while (itemCursor.getIndex() <= lineOffset)
                    {
                        TextElement element = (TextElement)itemCursor.next();

                        // Conditional ElementNodes put their leading element into the content list
                        // and otherwise their trailing element into the extra list; a LineRun
                        // gives both of its lists.
                        if (TypeHelper.is(element, ElementNode.class) && ((ElementNode)element).isConditional())
                        {
                            if (((ElementNode)element).isLeading())
                            {
                                content.addItem(((ElementNode)element).getLeadingElement());
                            }
                            else
                            {
                                extra.addItem(((ElementNode)element).getTrailingElement());
                            }
                        }
                        else if (TypeHelper.is(element, LineRun.class))
                        {
                            content.addRange(((LineRun)element).getLeadingElements());
                            extra.addRange(((LineRun)element).getTrailingElements());
                        }
                    }

                    itemIndex = lineOffset + 1;
                    ItemMetrics runItem = (ItemMetrics)runItems.getRunAt(index);
                    CssCallback baseRange;

                    // The range depends on the style index. For 70 with totalWidth 1000, spacing
                    // 100, leading 50 and trailing 30, it is (850, 900, 930); 23 subtracts twice
                    // the extra, 39 once, and other values subtract spacing and add the extra.
                    if (styleIndex == 70)
                    {
                        baseRange = CssCallback.of(runItem.totalWidth - runItem.spacing - runItem.leading, runItem.totalWidth - runItem.spacing, runItem.totalWidth - runItem.spacing + runItem.trailing);
                    }
                    else if (styleIndex == 23)
                    {
                        baseRange = CssCallback.of(runItem.totalWidth - 2 * runItem.extra);
                    }
                    else if (styleIndex == 39)
                    {
                        baseRange = CssCallback.of(runItem.totalWidth - runItem.extra);
                    }
                    else
                    {
                        baseRange = CssCallback.of(runItem.totalWidth - runItem.spacing + runItem.extra);
                    }

                    // The run's size is the outer width plus both paddings.
                    LineRun baseNode = new LineRun(runItem.outerWidth + runItem.padStart + runItem.padEnd, content, extra, runItem, false);
                    baseNode.setRange(baseRange);
                    itemList.addItem(baseNode);
                }
            }
        }

        return itemList;
    }

    /**
     * Encodes a flexible number of lines as boxes, glue and penalties in units of maxWidth, using
     * the tracker's minimum, best and maximum line counts and the orphan and widow settings.
     */
    private void addGlyphs(List<LayoutEntry> output, RunIndexTracker runItems, LayoutPosition anchor) {
        int leadingGlyphs = 0;
        int innerGlyphs = 0;
        int extraLeading = 0;
        int matchGlyphs = 0;
        int extraTrailing = 0;
        int remainingLead = this.layoutContext.getOrphans();
        int remainingTrail = this.layoutContext.getWidows();
        List gapSource = new List<>();

        // With orphans 2, widows 2, minimum 6, best 8 and maximum 10, this branch gives 2 leading,
        // 2 inner and 2 match groups; the natural width is 2+2+2+2 = 8 steps, with 2 steps of
        // stretch and 2 of shrink.
        if (this.layoutContext.getOrphans() + this.layoutContext.getWidows() <= runItems.getMinX())
        {
            leadingGlyphs = runItems.getMinX() - (this.layoutContext.getOrphans() + this.layoutContext.getWidows());
            innerGlyphs = runItems.getMaxX() - runItems.getBestKey();
            matchGlyphs = runItems.getBestKey() - runItems.getMinX();
        }
        else if (this.layoutContext.getOrphans() + this.layoutContext.getWidows() <= runItems.getBestKey())
        {
            innerGlyphs = runItems.getMaxX() - runItems.getBestKey();
            matchGlyphs = runItems.getBestKey() - (this.layoutContext.getOrphans() + this.layoutContext.getWidows());
            extraTrailing = this.layoutContext.getOrphans() + this.layoutContext.getWidows() - runItems.getMinX();
        }
        else if (this.layoutContext.getOrphans() + this.layoutContext.getWidows() <= runItems.getMaxX())
        {
            innerGlyphs = runItems.getMaxX() - (this.layoutContext.getOrphans() + this.layoutContext.getWidows());
            extraLeading = this.layoutContext.getOrphans() + this.layoutContext.getWidows() - runItems.getBestKey();
            extraTrailing = runItems.getBestKey() - runItems.getMinX();
            remainingLead -= extraLeading;
        }
        else
        {
            extraLeading = runItems.getMaxX() - runItems.getBestKey();
            extraTrailing = runItems.getBestKey() - runItems.getMinX();
            remainingLead = runItems.getBestKey();
            remainingTrail = 0;
        }

        // When a trailing box follows and there is extra slack, each group is preceded by a
        // four-item sequence that cancels the extra glue at a break; without slack a plain zero
        // penalty is enough.
        if (remainingTrail != 0 && (extraLeading > 0 || extraTrailing > 0))
        {
            gapSource.addItem(new PenaltyElement(0, 1000, false, anchor, false));
            gapSource.addItem(new GlueElement(0, -extraLeading * this.maxWidth, -extraTrailing * this.maxWidth, GlueAdjustment.LINE_COUNT, anchor, false));
            gapSource.addItem(new PenaltyElement(extraLeading * this.maxWidth, 0, false, anchor, false));
            gapSource.addItem(new GlueElement(0, extraLeading * this.maxWidth, extraTrailing * this.maxWidth, GlueAdjustment.LINE_COUNT, anchor, false));
        }
        else if (remainingTrail != 0)
        {
            gapSource.addItem(new PenaltyElement(0, 0, false, anchor, false));
        }

        // The opening box holds remainingLead lines and gets its flag only when nothing trails and
        // there is no extra slack.
        output.addItem(new BoxElement(remainingLead * this.maxWidth, anchor, remainingTrail == 0 && !(extraLeading != 0) && !(extraTrailing != 0)));

        if (extraLeading > 0 || extraTrailing > 0)
        {
            output.addItem(new PenaltyElement(0, 1000, false, anchor, false));
            output.addItem(new GlueElement(0, extraLeading * this.maxWidth, extraTrailing * this.maxWidth, GlueAdjustment.LINE_COUNT, anchor, false));
            output.addItem(new BoxElement(0, anchor, remainingTrail == 0));
        }

        int glyphIndex;

        // Each inner group adds one step of stretch, and each match group adds one step of width
        // that can shrink.
        for (glyphIndex = 0; glyphIndex < innerGlyphs; glyphIndex++)
        {
            output.addRange(gapSource);
            output.addItem(new BoxElement(0, anchor, false));
            output.addItem(new PenaltyElement(0, 1000, false, anchor, false));
            output.addItem(new GlueElement(0, this.maxWidth, 0, GlueAdjustment.LINE_COUNT, anchor, false));
            output.addItem(new BoxElement(0, anchor, false));
        }

        for (glyphIndex = 0; glyphIndex < matchGlyphs; glyphIndex++)
        {
            output.addRange(gapSource);
            output.addItem(new BoxElement(this.maxWidth, anchor, false));
            output.addItem(new PenaltyElement(0, 1000, false, anchor, false));
            output.addItem(new GlueElement(0, 0, this.maxWidth, GlueAdjustment.LINE_COUNT, anchor, false));
            output.addItem(new BoxElement(0, anchor, false));
        }

        for (glyphIndex = 0; glyphIndex < leadingGlyphs; glyphIndex++)
        {
            output.addRange(gapSource);
            output.addItem(new BoxElement(this.maxWidth, anchor, false));
        }

        // The closing box holds the widow lines and always carries the flag.
        if (remainingTrail > 0)
        {
            output.addRange(gapSource);
            output.addItem(new BoxElement(remainingTrail * this.maxWidth, anchor, true));
        }
    }

    @Override
    public final boolean mustKeepTogether() {
        return ((LineContainer)this.getParent()).mustKeepTogether();
    }

    @Override
    public final KeepRule getKeepTogether() {
        return ((LineContainer)this.getParent()).getKeepTogether();
    }

    @Override
    public final boolean mustKeepWithPrevious() {
        return !this.getKeepWithPrevious().isAuto();
    }

    @Override
    public final boolean mustKeepWithNext() {
        return !this.getKeepWithNext().isAuto();
    }

    public final KeepRule getKeepWithNext() {
        return KeepRule.AUTO;
    }

    public final KeepRule getKeepWithPrevious() {
        return KeepRule.AUTO;
    }

    /**
     * Rounds the width to steps of maxWidth, biased toward zero by 0.4: 30000 with a step of 12000
     * gives 2.5 - 0.4, rounded to 2, and -30000 gives -2. The line's tracker then advances by that
     * count.
     */
    @Override
    public final int getItemWidth(int availableWidth, TextElement anchorElement) {
        LinePosition lineInfo = (LinePosition)anchorElement.getPosition();
        // Convert the width into whole steps of maxWidth before asking the line's tracker.
        int numericWidth = TypeHelper.castToInt(Double.valueOf(MathUtil.round((double)availableWidth / this.maxWidth + (availableWidth > 0 ? -0.4D : 0.4D))), 14);
        return this.segments[lineInfo.getIndex()].advance(numericWidth) * this.maxWidth;
    }

    @Override
    public final void visitRule(GlueElement subject) {

    }

    /**
     * Delegates to buildPlaceholders; the given items and width are not read, because the result
     * is rebuilt from segments.
     */
    @Override
    public List<LayoutEntry> adjustItems(List<LayoutEntry> srcItems, int currentStyleIndex, int availableWidth) {
        return this.buildPlaceholders(srcItems, currentStyleIndex);
    }

    /**
     * Rebuilds one LineRun per broken line from segments, with the same width ranges as
     * buildItems. Plain zero penalties go inside the orphan/widow window unless the parent must
     * keep together.
     */
    @Override
    public List<LayoutEntry> buildPlaceholders(List<LayoutEntry> spliceItems, int currentStyleIndex) {
        List obstructedItems = new List<>();

        for (int rowIndex = 0; rowIndex < this.lines.size(); rowIndex++)
        {
            RunIndexTracker runIndices = this.segments[rowIndex];

            for (int metricIndex = 0; metricIndex < runIndices.getBestKeyAtIndex(); metricIndex++)
            {
                if (!((LineContainer)this.parentLayout).mustKeepTogether() && metricIndex >= this.layoutContext.getOrphans() && metricIndex <= runIndices.getBestKeyAtIndex() - this.layoutContext.getWidows())
                {
                    obstructedItems.addItem(new PenaltyElement(0, 0, false, new LayoutPosition(this), false));
                }

                ItemMetrics metrics = (ItemMetrics)runIndices.getRunAt(metricIndex);
                CssCallback widthRange;

                if (currentStyleIndex == 70)
                {
                    widthRange = CssCallback.of(metrics.totalWidth - metrics.spacing - metrics.leading, metrics.totalWidth - metrics.spacing, metrics.totalWidth - metrics.spacing + metrics.trailing);
                }
                else if (currentStyleIndex == 23)
                {
                    widthRange = CssCallback.of(metrics.totalWidth - 2 * metrics.extra);
                }
                else if (currentStyleIndex == 39)
                {
                    widthRange = CssCallback.of(metrics.totalWidth - metrics.extra);
                }
                else
                {
                    widthRange = CssCallback.of(metrics.totalWidth - metrics.spacing + metrics.extra);
                }

                // The third value is totalWidth minus spacing only when the metrics have a nonzero
                // factor, otherwise 0.
                obstructedItems.addItem(new LineRun(metrics.outerWidth, widthRange, metrics.factor != 0.0D ? metrics.totalWidth - metrics.spacing : 0, metrics, false));
            }
        }

        return obstructedItems;
    }

    /**
     * Starts after the buffer's prefix and records a PendingRun wherever the owning BreakElement
     * changes. It gathers each stretch of non-auxiliary boxes and auxiliary items and joins the
     * boxes' text for findRunBreak. The scan stops at the first item without an owner, then
     * applyRuns rebuilds the changed runs.
     */
    private void processRuns(LineBuffer lineBuffer) {
        ListCursor bufferEnum = new ListEnumerator<>(lineBuffer, lineBuffer.prefixCount);
        List<LineLayout3.PendingRun> pendingRuns = new List<LineLayout3.PendingRun>();
        BreakElement activeRun = null;

        while (bufferEnum.hasNext())
        {
            TextElement currentItem = (TextElement)bufferEnum.next();

            if (currentItem.getOwner() != activeRun)
            {
                activeRun = (BreakElement)currentItem.getOwner();

                if (activeRun == null)
                {
                    break;
                }

                // getLastIndex is the buffer index of the item just read, so each run starts at
                // its owner's first item.
                pendingRuns.addItem(new LineLayout3.PendingRun(activeRun, bufferEnum.getLastIndex()));
            }
            else if (activeRun == null)
            {
                break;
            }

            if (currentItem.isBox() && !currentItem.isAuxiliary())
            {
                int leftCount = 1;
                int rightCount = 0;
                TextBuilder2 trailingBuilder = new TextBuilder2();
                trailingBuilder.append(activeRun.getText(currentItem.getPosition()));

                while (bufferEnum.hasNext())
                {
                    TextElement followupItem = (TextElement)bufferEnum.next();

                    if (followupItem.isBox() && !followupItem.isAuxiliary())
                    {
                        if (activeRun != followupItem.getOwner())
                        {
                            activeRun = (BreakElement)followupItem.getOwner();
                            pendingRuns.addItem(new LineLayout3.PendingRun(activeRun, bufferEnum.getLastIndex()));
                        }

                        leftCount++;
                        trailingBuilder.append(activeRun.getText(followupItem.getPosition()));
                    }
                    else if (!followupItem.isAuxiliary())
                    {
                        bufferEnum.previous();
                        break;
                    }
                    else
                    {
                        if (activeRun != followupItem.getOwner())
                        {
                            activeRun = (BreakElement)followupItem.getOwner();
                            pendingRuns.addItem(new LineLayout3.PendingRun(activeRun, bufferEnum.getLastIndex()));
                        }

                        rightCount++;
                    }
                }

                GapCursor gapInfo = this.findRunBreak(trailingBuilder);

                // When a break is found, the cursor steps back over the counted items and hands
                // the break to the owner of each non-auxiliary box.
                if (gapInfo != null)
                {
                    Object pendingBreak = null;
                    int totalCount;

                    for (totalCount = 0; totalCount < leftCount + rightCount; totalCount++)
                    {
                        bufferEnum.previous();
                    }

                    for (totalCount = 0; totalCount < leftCount + rightCount; totalCount++)
                    {
                        TextElement glyphItem = (TextElement)bufferEnum.next();

                        if (glyphItem.isBox() && !glyphItem.isAuxiliary())
                        {
                            ((BreakElement)glyphItem.getOwner()).applyBreak(glyphItem.getPosition(), gapInfo);
                        }
                    }
                }
            }
        }

        this.applyRuns(lineBuffer, pendingRuns);
    }

    /**
     * Each run spans from its start to the next run's start, or to the end of the content before
     * the suffix. A changed run's span is replaced with the owner's new elements, and indexDelta
     * moves later starts by the size difference; replacing 4 items with 6 makes it +2.
     */
    private void applyRuns(LineBuffer lineBuffer, List<LineLayout3.PendingRun> pendingRuns) {
        ListCursor indexEnum = new ListEnumerator<>(pendingRuns);
        int indexDelta = 0;

        while (indexEnum.hasNext())
        {
            LineLayout3.PendingRun currentRun = (LineLayout3.PendingRun)indexEnum.next();
            int startIndex = currentRun.start;
            int endIndex;

            if (indexEnum.hasNext())
            {
                LineLayout3.PendingRun nextRun = (LineLayout3.PendingRun)indexEnum.next();
                endIndex = nextRun.start;
                // Steps back so the next loop pass reads nextRun as the current run.
                indexEnum.previous();
            }
            else
            {
                // The buffer already includes earlier growth, so subtracting indexDelta puts the
                // end back in the original indices the starts use.
                endIndex = lineBuffer.size() - lineBuffer.suffixCount - indexDelta;
            }

            List subjectItems = lineBuffer.getRange(startIndex + indexDelta, endIndex - startIndex);

            if (currentRun.element.hasChanged(subjectItems))
            {
                List canvasItems = currentRun.element.getChangedElements(subjectItems, this.styleIndex);
                List removedItems = lineBuffer.getRange(startIndex + indexDelta, endIndex - startIndex);
                removedItems.clear();
                lineBuffer.insertRange(startIndex + indexDelta, canvasItems);
                indexDelta += canvasItems.size() - (endIndex - startIndex);
            }
        }

        pendingRuns.clear();
    }

    @Override
    protected boolean allowSplit(boolean startSuggestion) {
        return true;
    }

    @Override
    protected boolean canMergeRuns(boolean currentState) {
        return true;
    }

    private GapCursor findRunBreak(TextBuilder2 runBuilder) {
        return null;
    }

    /**
     * Dispatches each position: ItemMetrics become a full line via layoutSpan, sentinel Markers
     * become a one-item line via layoutLeaf, and others are ignored. isLast is fixed before each
     * item is handled.
     */
    @Override
    public void addAreas(Enumerator<LayoutPosition> items, LayoutState2 state) {
        while (items.hasNext())
        {
            LayoutPosition layoutItem = items.next();
            boolean isLast = !items.hasNext();

            if (TypeHelper.is(layoutItem, ItemMetrics.class))
            {
                this.layoutSpan(state, (ItemMetrics)layoutItem, isLast);
            }
            else if (TypeHelper.is(layoutItem, Marker.class) && layoutItem.isSentinel())
            {
                this.layoutLeaf(state, layoutItem, isLast);
            }
        }

        this.setCurrentNode((Node2)null);
    }

    /**
     * Builds one Line2 from a broken line: startOffset selects the `lines` entry, endOffset is the
     * first element and getIndex the last. Width, indent, level and padding traits come from the
     * metrics.
     */
    private void layoutSpan(LayoutState2 state, ItemMetrics contentSpan, boolean isLast) {
        LayoutNode lineItems = this.lines.get_Item(contentSpan.startOffset);
        int startIndex = contentSpan.endOffset;
        int endIndex = contentSpan.getIndex();
        // A span that ends at the last buffer item takes previousStyleCode, any other takes
        // styleCode.
        Line2 targetLine = new Line2(endIndex < lineItems.size() - 1 ? this.styleCode : this.previousStyleCode, contentSpan.spacing, contentSpan.trailing, contentSpan.leading);

        if (contentSpan.extra != 0)
        {
            targetLine.setTrait(27, contentSpan.extra);
        }

        if (contentSpan.innerWidth != 0)
        {
            targetLine.setTrait(28, contentSpan.innerWidth);
        }

        targetLine.setContentWidth(contentSpan.outerWidth);
        targetLine.setStartIndent(contentSpan.totalWidth);
        targetLine.setLevel(this.startIndex);
        targetLine.setTrait(29, contentSpan.padStart);
        targetLine.setTrait(30, contentSpan.padEnd);
        this.lineState.update(contentSpan.outerWidth, contentSpan.flags);
        LineBuffer pendingBuffer;

        if (TypeHelper.is(lineItems, LineBuffer.class))
        {
            pendingBuffer = (LineLayout3.LineBuffer)lineItems;
            // Synthetic items are dropped: a span from 0 skips the prefix, and one ending at the
            // last item drops the suffix. With prefix 1, suffix 3 and 20 items, span 0..19 walks
            // 1..16.
            startIndex += startIndex == 0 ? pendingBuffer.prefixCount : 0;

            if (endIndex == pendingBuffer.size() - 1)
            {
                endIndex -= pendingBuffer.suffixCount;
                targetLine.setStartIndent(targetLine.getStartIndent() - this.inlineUnit.resolve(this));
            }
        }

        ListCursor startScanCursor = new ListEnumerator<>(lineItems, endIndex);
        TextElement lineElement = (TextElement)startScanCursor.next();
        LayoutItem owningRun = lineElement.getOwner();

        // For these alignments a trailing glue is dropped. The double step back makes owningRun
        // the owner of the item before the glue, whose layout later gets flag 128.
        if (lineElement.isGlue() && (this.alignment == 63 || this.alignment == 60 || this.alignment == 62))
        {
            endIndex--;
            startScanCursor.previous();

            if (startScanCursor.hasPrevious())
            {
                owningRun = ((TextElement)startScanCursor.previous()).getOwner();
            }
        }

        // For these alignments leading glue and penalties are skipped so the line starts at its
        // first box.
        if (this.alignment == 63 || this.alignment == 60 || this.alignment == 61)
        {
            ListCursor leadScanCursor = new ListEnumerator<>(lineItems, startIndex);

            while (leadScanCursor.hasNext())
            {
                TextElement spanItem = (TextElement)leadScanCursor.next();

                if (!spanItem.isBox())
                {
                    ++startIndex;
                    continue;
                }

                break;
            }
        }

        // The walker's end bound is exclusive, hence endIndex + 1.
        ItemCursor spanWalker = new ChildSpan<>(lineItems, startIndex, endIndex + 1);
        LayoutState2 liveState = new LayoutState2(0);
        liveState.setLineState(this.lineState);
        // Each child sees the span's ratio and factor, so the line's adjustment is spread over the
        // children's areas.
        liveState.setRatio(contentSpan.ratio);
        liveState.setFactor(contentSpan.factor);
        liveState.setLeadingSpace(new EdgeSpace(true));
        liveState.setTrailingSpace(new EdgeSpace(false));
        liveState.setFlag(256, true);
        setCurrentNode(targetLine);
        prepareState(liveState);
        LayoutItem layoutItem;

        while ((layoutItem = spanWalker.nextLayout()) != null)
        {
            liveState.setFlag(128, layoutItem == owningRun);
            layoutItem.addAreas(spanWalker, liveState);
            // The trailing space one child leaves becomes the leading space of the next, and a
            // fresh trailing space is started.
            liveState.setLeadingSpace(liveState.getTrailingSpace());
            liveState.setTrailingSpace(new EdgeSpace(false));
        }

        ParagraphLayouter paragraphParent = TypeHelper.safeCast(this.parentLayout, ParagraphLayouter.class);
        // Without a ParagraphLayouter parent the width is 0, so applyFormatting gets -1 and skips
        // boxes that need a positive level.
        int paragraphWidth = 0;

        if (paragraphParent != null)
        {
            paragraphWidth = paragraphParent.getCachedWidth();
        }

        this.applyFormatting(targetLine, paragraphWidth - 1);
        int maxRenderedWidth = 0;
        // Finds the right edge of break-token, non-trailing line boxes that still have advances,
        // and uses up one advance each when this line has items.
        Iterator boxIter = this.pageContext.getCurrentPage().getLineBoxes().iterator();
        try
        {
            while (boxIter.hasNext())
            {
                LineBox lineBox = (LineBox)boxIter.next();

                if (lineBox != null && lineBox.isBreakToken() && !lineBox.getTrailing() && lineBox.getAdvance() > 0)
                {
                    maxRenderedWidth = MathUtil.max(maxRenderedWidth, lineBox.getLeft() + lineBox.getLineWidth());

                    if (targetLine.getItems().size() > 0)
                    {
                        lineBox.setAdvance(lineBox.getAdvance() - 1);
                    }
                }
            }
        }
        finally
        {
            if (TypeHelper.safeCast(boxIter, IDisposable.class) != null)
            {
                ((IDisposable)boxIter).dispose();
            }
        }

        // The line moves to that right edge only when keepTogether is off, its first item is not
        // an Anchor over a FlowNode, and no enclosing BlockContainer has children.
        if (targetLine.getItems().size() > 0 && !this.keepTogether)
        {
            Anchor existingAnchor = TypeHelper.safeCast(targetLine.getItems().get_Item(0), Anchor.class);

            if (existingAnchor == null || !TypeHelper.is(existingAnchor.getSource(), FlowNode.class))
            {
                BlockContainer containingParagraph = this.findParagraph(this);

                if (containingParagraph == null || containingParagraph.getChildCount() == 0)
                {
                    targetLine.setPosition(maxRenderedWidth);
                }
            }
        }

        // The state's indent widens every line except the last span of the last area.
        if (state.getIndent() > 0 && (!state.isLastArea() || !isLast))
        {
            targetLine.setContentWidth(targetLine.getContentWidth() + state.getIndent());
        }

        targetLine.applyAdjustment();

        // Level resolution runs only for a non-negative level, which comes from the context's
        // start index.
        if (targetLine.getLevel() >= 0)
        {
            LevelResolver.resolve(targetLine);
        }

        this.parentLayout.applyStyle(targetLine);
    }

    /**
     * Walks up through parents recursively and returns the nearest BlockContainer, which may be
     * the item itself, or null past the root.
     */
    private BlockContainer findParagraph(LayoutItem layoutItem) {
        if (layoutItem == null)
        {
            return null;
        }

        BlockContainer itemObj = TypeHelper.safeCast(layoutItem, BlockContainer.class);

        if (itemObj != null)
        {
            return itemObj;
        }

        return this.findParagraph(layoutItem.getParent());
    }

    /**
     * Places side boxes from the cursor's processors. Boxes on the non-trailing side need a
     * sufficient level and a suitable owner; trailing ones must belong to the enclosing paragraph.
     * Each placed box is registered on the page, positioned, and added to the line as a FlowNode.
     */
    private void applyFormatting(Line2 targetLine, int advanceWidth) {
        List layoutList = this.cursor.getProcessors();

        if (layoutList == null)
        {
            return;
        }

        Iterator layoutIter = layoutList.iterator();
        try
        {
            while (layoutIter.hasNext())
            {
                ItemLayoutProcessor processor = (ItemLayoutProcessor)layoutIter.next();
                LineBox lineBox = processor.getLayoutEngine();

                if (lineBox != null && lineBox.newEndElement() != null && (!lineBox.getRestarted() || this.getRoot() == lineBox.findBorders())
                        && (!lineBox.getTrailing()
                        ? (lineBox.getRequiredLevel() == 0 || advanceWidth >= lineBox.getRequiredLevel()) && (processor.getParent() == this || TypeHelper.is(processor.getParent(), BlockLayoutBox.class) || processor.isGlobal())
                        : this.findParagraph(this) == processor.getParent()))
                {
                    AreaBlock layoutRoot = TypeHelper.safeCast(lineBox.newEndElement(), AreaBlock.class);

                    if (layoutRoot != null)
                    {
                        Element2 flowNode = new FlowNode();

                        if (TypeHelper.is(lineBox.newEndElement(), AreaBlock.class))
                        {
                            flowNode.setBlock(lineBox.newEndElement());
                        }

                        this.pageContext.getCurrentPage().getLineBoxes().addItem(lineBox);
                        // For a Frame, its first child is moved instead of the frame.
                        AreaBlock inlineNode = TypeHelper.is(layoutRoot, Frame.class) ? TypeHelper.safeCast(layoutRoot.getChildren().get_Item(0), AreaBlock.class) : layoutRoot;
                        // Trailing boxes are placed left of their anchor: left 400 and width 100
                        // give 300; with level 50 and offset base 20 the offset is 270.
                        int blockRenderX = lineBox.getLeft();

                        if (lineBox.getTrailing())
                        {
                            blockRenderX -= lineBox.getLineWidth();
                        }

                        int blockOffset = blockRenderX - (layoutRoot.getLevelValue() - layoutRoot.getOffsetBase());
                        inlineNode.setXOffset(blockOffset, true, true);
                        inlineNode.setYOffset(lineBox.getTop(), true, true);

                        if (lineBox.isBreakToken() || lineBox.isAnchored())
                        {
                            inlineNode.setRelative(true);
                            inlineNode.setInlineSize(lineBox.getLineWidth());
                        }

                        // When the box wraps lines, the blocks in its last line are shifted by the
                        // same offset, so they move with it.
                        if (layoutRoot.wrapsLines)
                        {
                            List layoutLines = layoutRoot.getChildren();
                            Line2 lastLineObj = TypeHelper.safeCast(layoutLines.get_Item(layoutLines.size() - 1), Line2.class);

                            if (lastLineObj != null)
                            {
                                Iterator lineElemIter = lastLineObj.getItems().iterator();
                                try
                                {
                                    while (lineElemIter.hasNext())
                                    {
                                        AreaBlock lineChild = ((FlowNode)lineElemIter.next()).getBlock();
                                        lineChild.setOrder(lineChild.getOrder() + blockOffset);
                                    }
                                }
                                finally
                                {
                                    if (TypeHelper.safeCast(lineElemIter, IDisposable.class) != null)
                                    {
                                        ((IDisposable)lineElemIter).dispose();
                                    }
                                }
                            }
                        }

                        targetLine.addItem(flowNode);
                    }

                    // Content is cleared for every matched line box, even when no area was added.
                    lineBox.setContent((Node2)null);
                }
            }
        }
        finally
        {
            if (TypeHelper.safeCast(layoutIter, IDisposable.class) != null)
            {
                ((IDisposable)layoutIter).dispose();
            }
        }
    }

    /**
     * Lays out a single sentinel position as its own Line2; flag 128 is set only when the state is
     * the last area and the item belongs to the last position.
     */
    private void layoutLeaf(LayoutState2 state, LayoutPosition item, boolean last) {
        List itemArray = new List<>(1);
        LayoutPosition base = item.unwrap();
        itemArray.addItem(base);
        LayoutItem sentinel = null;

        if (last)
        {
            sentinel = base.getLayout();
        }

        Line2 line = new Line2();
        this.setCurrentNode(line);
        LayoutState2 lineState = new LayoutState2(0);
        lineState.setLineState(this.lineState);
        this.prepareState(lineState);
        ItemCursor enumerator = new ItemCursor<>(new ListEnumerator<>(itemArray));
        LayoutState2 cursorState = new LayoutState2(0);
        cursorState.setLeadingSpace(new EdgeSpace(true));
        cursorState.setTrailingSpace(new EdgeSpace(false));
        cursorState.setFlag(256, true);
        LayoutItem layoutItem;

        while ((layoutItem = enumerator.nextLayout()) != null)
        {
            // The state's limit is copied before each child so it reaches the child's areas.
            cursorState.setFlag(128, state.isLastArea() && layoutItem == sentinel);
            cursorState.setLimit(state.getLimit());
            layoutItem.addAreas(enumerator, cursorState);
            cursorState.setLeadingSpace(cursorState.getTrailingSpace());
            cursorState.setTrailingSpace(new EdgeSpace(false));
        }

        line.updateMetrics();

        if (line.getLevel() >= 0)
        {
            LevelResolver.resolve(line);
        }

        this.parentLayout.applyStyle(line);
    }

    /**
     * Only Element2 nodes are attached to the current node, after its background is applied when
     * the style has one; other node types are dropped.
     */
    @Override
    public void applyStyle(Node2 containerNode) {
        if (TypeHelper.is(containerNode, Element2.class))
        {
            Node2 styleNode = this.getCurrentNode();

            if (this.getStyle().hasBackground())
            {
                this.applyBackground(styleNode, this.getStyle().getBackground().resolve(false), this.getStyle().getBackgroundImage());
            }

            styleNode.addChild(containerNode);
        }
    }

    @Override
    public boolean hasLines() {
        return true;
    }

    @Override
    public boolean isWrapping() {
        return true;
    }

    @Override
    public boolean isRestartable() {
        return true;
    }

    /**
     * One group of inline items laid out as a paragraph of lines. prefixCount leading and
     * suffixCount trailing items are synthetic, and layoutSpan and applyRuns skip them.
     */
    public static class LineBuffer extends LineItemList {
        public int prefixCount = 0;
        public int suffixCount = 0;
        /**
         * Width limits for the line search; its value is also the width of the closing penalty.
         */
        public CssCallback bounds;
        private int pendingStyle;
        private int pendingFlag;
        private int leadCount;
        private int unitValue;
        private LineLayout3 owner;
        private LineLayout3 parent;
        /**
         * Explicit height from the child, copied to lineHeight on flush; -1 means none.
         */
        public int widthIndex = -1;

        public LineBuffer(LineLayout3 owner, int pendingStyle, int pendingFlag, int leadCount, int unitValue, LineLayout3 parent)
        {
            this.owner = owner;
            this.pendingStyle = pendingStyle;
            this.pendingFlag = pendingFlag;
            this.leadCount = leadCount;
            this.unitValue = unitValue;
            this.parent = parent;
        }

        /**
         * Style 23 gets fixed bounds; other styles use the unit value for the first two limits and
         * the owner's running total for the third.
         */
        @Override
        public void initBuffer() {
            if (this.pendingStyle == 23)
            {
                this.bounds = CssCallback.of(this.unitValue);
            }
            else
            {
                this.bounds = CssCallback.of(this.unitValue, this.unitValue, this.owner.runningTotal);
            }

            // For style 23 with a flag other than 70, a glue item opens the buffer and is counted
            // in the prefix.
            if (this.pendingStyle == 23 && this.pendingFlag != 70)
            {
                this.addItem(new GlueElement(0, 10008, 0, null, false));
                ++this.prefixCount;
            }

            // The lead ElementNode is added only to the first child's first buffer, and only when
            // the lead count is nonzero.
            if (this.parent.first && this.parent.lines.size() == 0 && this.leadCount != 0)
            {
                this.addItem(new ElementNode(this.leadCount, null, null, false));
                ++this.prefixCount;
            }
        }

        /**
         * A buffer holding only prefix items is cleared and never reaches `lines`.
         */
        public final void flushLine() {
            LayoutNode endToken = this.ensureEndMarker();

            if (endToken != null)
            {
                endToken.lineHeight = this.widthIndex;
                this.parent.lines.addItem(endToken);
            }
        }

        @Override
        public LayoutNode ensureEndMarker() {
            // Closing items are added only when real content follows the prefix; each shape sets
            // suffixCount to the number of items added: 2, 3 or 1.
            if (this.size() > this.prefixCount)
            {
                if (this.pendingStyle == 23 && this.pendingFlag != 70)
                {
                    this.addItem(new GlueElement(0, 10008, 0, null, false));
                    this.addItem(new PenaltyElement(this.bounds.getValue(), -1000, false, null, false));
                    this.suffixCount = 2;
                }
                else if (this.pendingFlag != 70)
                {
                    this.addItem(new PenaltyElement(0, 1000, false, null, false));
                    this.addItem(new GlueElement(0, this.bounds.getStretch(), this.bounds.getShrink(), null, false));
                    this.addItem(new PenaltyElement(this.bounds.getValue(), -1000, false, null, false));
                    this.suffixCount = 3;
                }
                else
                {
                    this.addItem(new PenaltyElement(this.bounds.getValue(), -1000, false, null, false));
                    this.suffixCount = 1;
                }

                return this;
            }
            else
            {
                this.clear();
                return null;
            }
        }

        /**
         * Returns true as soon as any box is found and false when the buffer has none;
         * collectItems uses it to decide on the zero-width glue.
         */
        public final boolean hasBreak() {
            int itemIndex = 0;

            while (true)
            {
                if (itemIndex < this.size())
                {
                    if (!((TextElement)this.get_Item(itemIndex)).isBox())
                    {
                        ++itemIndex;
                        continue;
                    }

                    return true;
                }

                return false;
            }
        }

    }

    /**
     * Owner of a run and its start index in the buffer, in the indices from before any
     * replacement.
     */
    private static class PendingRun {
        public BreakElement element;
        public int start;

        public PendingRun(BreakElement element, int start)
        {
            this.element = element;
            this.start = start;
        }
    }

    /**
     * Position of one broken line: startOffset selects the `lines` entry, endOffset is the first
     * element index, and the runIndex given to super is the last element index read by getIndex.
     */
    public static class ItemMetrics extends LinePosition {
        public int startOffset;
        public int endOffset;
        public int leading;
        public int trailing;
        public int spacing;
        public double ratio;
        public double factor;
        public int extra;
        public int innerWidth;
        public int outerWidth;
        public int totalWidth;
        public int padStart;
        public int padEnd;
        public int flags;

        /**
         * Takes factor before ratio, and stores paddingX and paddingY as padStart and padEnd.
         */
        public ItemMetrics(LayoutItem item, int itemIndex, int nextItemIndex, int runIndex, int leading, int trailing, int spacing, double factor, double ratio, int extra, int innerWidth, int outerWidth, int totalWidth, int paddingX, int paddingY, int flags)
        {
            super(item, runIndex);
            this.leading = leading;
            this.trailing = trailing;
            this.spacing = spacing;
            this.startOffset = itemIndex;
            this.endOffset = nextItemIndex;
            this.factor = factor;
            this.ratio = ratio;
            this.extra = extra;
            this.innerWidth = innerWidth;
            this.outerWidth = outerWidth;
            this.totalWidth = totalWidth;
            this.padStart = paddingX;
            this.padEnd = paddingY;
            this.flags = flags;
        }
    }
}
