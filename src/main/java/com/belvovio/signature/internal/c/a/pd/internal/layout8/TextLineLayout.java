/*
 * Lays out and draws one paragraph inside a table cell, which is held in lineContext. The
 * constructor records whether the paragraph is plain, meaning it holds nothing but empty text
 * buffers. layoutElements lays out each child box within the cell's width limit minus the margins
 * from getTotalMargin, and it hands forced break amounts to the cell as padding. renderLine builds
 * lineBuffer through getOrCreateElement, then adds the cell, container and segment borders, the
 * fill spacers and the content, and finally clears lineBuffer. renderLine reads rowOffset,
 * leading, usedWidth and availableWidth2, and only their setters assign them, so they must be set
 * before it runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LineSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.TextBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.BorderStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ItemIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentMarker;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.FixedBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Measurement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.util.CollectionUtils;

/**
 * Layout box for a paragraph placed in a table cell.
 */
public class TextLineLayout extends AbstractLayoutBox implements LayoutNode2 {
    /**
     * The cell this line belongs to. Its column and row indexes, edge offsets, rows and borders
     * drive margins and border placement, and layoutElements writes entries, padding and break
     * state back into it.
     */
    com.belvovio.signature.internal.c.a.pd.internal.blocks.TableCell lineContext;
    /**
     * Created lazily by getOrCreateElement and set back to null at the end of renderLine, so each
     * render builds a fresh element; appendElement ignores children while it is null.
     */
    private DrawingElement lineBuffer;
    /**
     * Horizontal base: it is added to startMargin for the left of lineBuffer and of border
     * elements, and it is the starting x of spanned border segments.
     */
    private int leading;
    /**
     * Vertical base: it is the top of lineBuffer, part of the top of border elements and the
     * starting y of spanned border segments.
     */
    private int rowOffset;
    /**
     * The width limit minus margins, set during layout; lineBuffer (when there are no layout
     * cells) and border elements take it as their height.
     */
    private int remainingWidth;
    /**
     * The total width from which renderLine subtracts the left and right edge extents.
     */
    private int availableWidth2;
    /**
     * Compared with the usable width uw in renderLine to size the fill spacers.
     */
    private int usedWidth;
    private boolean isPlain;
    /**
     * The trailing distance of the last laid-out child, shifted by the total margin; it stays null
     * until a child is laid out.
     */
    private Distance tabStops;
    /**
     * Holds the width sum of the last child that layoutElements visited, even when that child
     * produced no items; the tag-12 fill spacer reads it through getSpacingModel.
     */
    private int indentWidth;

    /**
     * <p>Constructor for TextLineLayout.</p>
     *
     * @param paragraph a {@link com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock} object.
     * @param cell      a {@link com.belvovio.signature.internal.c.a.pd.internal.blocks.TableCell} object.
     */
    public TextLineLayout(ParagraphBlock paragraph, com.belvovio.signature.internal.c.a.pd.internal.blocks.TableCell cell) {
        super(paragraph);

        lineContext = cell;
        isPlain = true;

        // The line stays plain only if every child is an empty text buffer
        if (getBoxWidth().hasContent()) {
            for (ContentSource.NodeIterator it = getBoxWidth().lines(); it.hasNext(); ) {
                // A line whose children iterator is null is skipped and leaves isPlain unchanged.
                for (ContentSource.NodeIterator jt = it.next().children(); (jt != null) && jt.hasNext(); ) {
                    ContentSource css = jt.next();

                    if (css instanceof TextBuffer) {
                        TextBuffer tb = TypeConverter.cast(css, TextBuffer.class);

                        // For example, two lines each holding one empty text buffer keep the
                        // paragraph plain, while a line with an empty buffer followed by any
                        // non-TextBuffer child clears the flag.
                        if (tb.buffer.length() != 0) {
                            isPlain = false;
                        }
                    } else {
                        isPlain = false;
                    }
                }
            }
        }
    }

    /**
     * <p>Getter for the field <code>paragraph</code>.</p>
     *
     * @return a {@link com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock} object.
     */
    public ParagraphBlock getBoxWidth() {
        // Most members reach the paragraph, its format and its block layout through this cast.
        return (ParagraphBlock) paragraph;
    }

    /**
     * <p>Getter for the field <code>isPlain</code>.</p>
     *
     * @return a boolean.
     */
    public boolean createEmptyItem() {
        return isPlain;
    }

    private boolean isFormatted() {
        // Chooses between two ways of computing margins and drawing borders: one from the row
        // border width, and one from cell edge offsets with per-segment borders for spanned cells.
        return createTrailingItem().isInlineLayout();
    }

    /**
     * <p>Returns the format of the paragraph.</p>
     *
     * @return a {@link com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat} object.
     */
    public ParagraphFormat createTrailingItem() {
        return getBoxWidth().getFormat();
    }

    /**
     * <p>Getter for the field <code>indentWidth</code>.</p>
     *
     * @return a int.
     */
    public int getSpacingModel() {
        return indentWidth;
    }

    /**
     * <p>Returns the container as a table cell.</p>
     *
     * @return a {@link TableCell} object.
     */
    public TableCell getSpacingBlock() {
        // A container that is not this TableCell type raises ClassCastException here.
        return (TableCell) container;
    }

    /**
     * <p>Getter for the field <code>availableWidth</code>.</p>
     *
     * @return a int.
     */
    public int getLineWidth() {
        return availableWidth;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTrailingBreak() {
        ParagraphFormat format = createTrailingItem();

        if (format.hasLayoutCells()) {
            // Only when the format has layout cells can the cell at this column allow
            // layoutElements to widen the line.
            return format.getCell(lineContext.getColIndex()).isEndOfLine();
        } else {
            return false;
        }
    }

    /**
     * Adds up laid-out widths recursively. An item without an element counts restore plus the sum
     * of its child items; a terminal element counts restore once and stops the scan of that list
     * only; a Measurement adds its box width; any other element adds nothing. For example, with
     * restore 2 and items [Measurement 10, group[Measurement 5], terminal, Measurement 7], the
     * result is 10 + 7 + 2 = 19 and the 7 is never reached.
     */
    private int sumWidths(GenericList<LayoutItem> items, int restore) {
        int m = 0;

        for (ItemIterator it = new ListEnumerator<LayoutItem>(items); it.hasNext(); ) {
            LayoutItem thisLayoutItem = (LayoutItem) it.next();
            ElementNode elem = thisLayoutItem.getElement();

            if (elem == null) {
                m += restore + sumWidths(thisLayoutItem.getChildItems(), restore);
            } else if (elem.isTerminal()) {
                m += restore;

                break;
            } else if (TypeConverter.isInstance(elem, Measurement.class)) {
                m += ((Measurement) elem).getBox().getWidth();
            }
        }

        return m;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTotalMargin() {
        // startMargin and endMargin are overwritten on every call, so this method also refreshes
        // state that createBorderElement, getOrCreateElement and applyBorders read afterwards.
        int[] edgeOffsets = lineContext.getEdgeOffsets();

        startMargin = edgeOffsets[0];
        endMargin = edgeOffsets[1];

        if (isFormatted()) {
            // In the formatted case each side gains half the first row border width, rounded down.
            // For example, edge offsets 4 and 6 with a border of 3 give a start of 5 and an end of
            // 7, before block spacing is added.
            int fb = createTrailingItem().getRowBorder().entries().getFirst().getMetrics().measure(this);
            startMargin += fb / 2;
            endMargin += fb / 2;
        } else {
            // In the unformatted case each edge offset is halved. The first column adds the
            // table's offsetX, and the column whose span reaches columnTotal adds offsetY; with
            // edges 8 and 6 in column 0 of three columns, spanning one, the start is 4 + offsetX
            // and the end is 3.
            startMargin /= 2;

            if (lineContext.getColIndex() == 0) {
                startMargin += getSpacingBlock().getOffsetX();
            }

            endMargin /= 2;

            if (lineContext.getColIndex() + getBoxWidth().getColumnCount() == createTrailingItem()
                    .getColumnTotal()) {
                endMargin += getSpacingBlock().getOffsetY();
            }
        }

        // Block start and end spacing are added in both cases.
        startMargin += getBoxWidth().getBlockLayout().getStartSpacing(false, this);
        endMargin += getBoxWidth().getBlockLayout().getEndSpacing(false, this);

        return startMargin + endMargin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GenericList<LayoutItem> layoutElements(LayoutContext2 context, int boxWidth) {
        // Each child receives a fresh LayoutContext2 whose distance is the current distance minus
        // this value captured on entry, and whose width limit is the current remainingWidth.
        Distance metrics = context.getDistance();
        availableWidth = context.getWidthLimit();

        remainingWidth = availableWidth;

        // Margins are subtracted only from a nonzero limit; a zero limit reaches the children
        // unchanged.
        if (remainingWidth != 0) {
            remainingWidth -= getTotalMargin();
        }

        GenericList<LayoutItem> items = new GenericList<LayoutItem>();
        GenericList<LayoutItem> results = new GenericList<LayoutItem>();

        LayoutNode prev = null;
        LayoutNode thisBox;

        while ((thisBox = nextChild()) != null) {
            LayoutContext2 boxContext = new LayoutContext2(0, context);
            boxContext.setDistance(context.getDistance().subtract(metrics));
            boxContext.setWidthLimit(remainingWidth);

            GenericList<LayoutItem> laidItems = thisBox.layoutElements(boxContext, boxWidth);

            FixedBox fw = TypeConverter.cast(thisBox, FixedBox.class);

            // For a FixedBox its spacing width is counted for every grouped item and at the first
            // terminal element; for other boxes only measured widths count.
            if (fw != null) {
                indentWidth = sumWidths(laidItems, fw.getSpacingWidth());
            } else {
                indentWidth = sumWidths(laidItems, 0);
            }

            // tw is the child's width limit after layout plus the margins. For example, with
            // availableWidth 100 and margins of 10, a child reporting 120 gives tw 130; if the
            // format cell allows it, the line widens to 130 and remainingWidth becomes 120 for the
            // children that follow.
            int tw = boxContext.getWidthLimit() + getTotalMargin();

            tabStops = boxContext.getTrailingDistance().withOffset(getTotalMargin());

            if (availableWidth < tw) {
                if (isTrailingBreak()) {
                    availableWidth = tw;
                    remainingWidth = getLineWidth() - getTotalMargin();
                }
            }

            if (boxContext.hasPendingBreak()) {
            }

            // Only while nothing has been collected yet does an overflowing child hand its entries
            // to the cell and have its pending state reset.
            if ((items.size() == 0) && boxContext.isOverflowing()) {
                lineContext.setEntries(boxContext.getEntries());
                boxContext.resetPending();
            }

            // A line break item separates the output of consecutive children, but only after an
            // earlier child has produced items.
            if ((prev != null) && !BoxListUtils.isEmpty(items)) {
                addLineBreakItem(items, context, boxContext);
            }

            CollectionUtils.appendAll(items, laidItems);

            // A child that produced no items does not become prev and does not forward its pending
            // break.
            if (laidItems.size() == 0) {
                continue;
            }

            if (boxContext.hasPendingBreak()) {
                context.addBreak(boxContext.getBreakState());
                boxContext.clearBreak();
            }

            prev = thisBox;
        }

        // After all children, the cell receives the outer context's break state.
        lineContext.setBoxWidth(context.getBreakState());

        results = new GenericList<LayoutItem>();

        if (items.size() != 0) {
            appendLayoutItems(items, results);
        } else {
            // Without any laid out items the line still gets a zero-length breakpoint
            results.addItem(new Breakpoint(0, createElementNode(new Element2(this)), true));
        }

        ContentMarker.markLines(results);

        // A leading forced break becomes the cell's left padding and is removed. A trailing forced
        // break becomes its top padding and is kept with amount 0. For example, [forced 5, text,
        // forced 3] ends as [text, forced 0] with padding 5 and 3.
        if (((BreakResult) results.get_Item(0)).isForced()) {
            lineContext.setLeftPadding(((BreakItem) results.get_Item(0)).getAmount());

            results.removeAt(0);
        }

        BreakResult msb = ((BreakResult) CollectionUtils.lastOf(results));

        if (msb.isForced()) {
            BreakItem b = (BreakItem) msb;
            lineContext.setTopPadding(b.getAmount());
            b.setAmount(0);
        }

        setVisible(true);

        // A lone zero-position breakpoint, as in the empty-line case, is tagged with the helper's
        // current line.
        if ((results.size() == 1) && results.get_Item(0) instanceof Breakpoint && ((Breakpoint) results.get_Item(0)).getPosition() == 0) {
            ((Breakpoint) results.get_Item(0)).setLine(getLineHelper().getLine());
        }

        return results;
    }

    /**
     * <p>Setter for the field <code>rowOffset</code>.</p>
     *
     * @param value a int.
     */
    public void setBoxWidth(int value) {
        rowOffset = value;
    }

    /**
     * <p>Setter for the field <code>leading</code>.</p>
     *
     * @param value a int.
     */
    public void createSpacerItem(int value) {
        leading = value;
    }

    /**
     * <p>Setter for the field <code>usedWidth</code>.</p>
     *
     * @param value a int.
     */
    public void setUsedWidth(int value) {
        usedWidth = value;
    }

    /**
     * <p>Setter for the field <code>availableWidth2</code>.</p>
     *
     * @param value a int.
     */
    public void setAvailableWidth(int value) {
        availableWidth2 = value;
    }

    /**
     * <p>Renders the line with its borders.</p>
     */
    public <T> void renderLine(ContentWriter<T> writer, LayoutContext2 context, int[] lineHeights, int bands, int bande, int tSide, int bSide, boolean isFirst, boolean isLast, LineComposer composer, int rowNo, boolean fit, int sw) {
        // Makes sure lineBuffer exists before the borders and content refer to it.
        getOrCreateElement(null);

        initLayoutState();

        int leftEdge = lineContext.getColumnExtent(bands, tSide);
        int rightEdge = lineContext.getRowExtent(bande, bSide);

        BlockLayout blockLayout = lineContext.getTable().getBlockLayout();

        // For example, with availableWidth2 200, edge extents 4 and 6, and inner start and end of
        // 3 and 5, innerWidth is 190 and uw is 182. The sides count as outer edges when equal to
        // 2.
        int innerWidth = availableWidth2 - leftEdge - rightEdge;
        int uw = innerWidth - blockLayout.getInnerStart(tSide == 2, this) - blockLayout.getInnerEnd(bSide == 2, this);

        applyBorders(composer, rowNo, leftEdge, innerWidth);

        if (isFormatted()) {
            // A plain formatted paragraph with no extra spacing leaves lineBuffer's geometry and
            // optional entries untouched. Otherwise, when there is a positive left edge, its top
            // shifts by half the column border spacing.
            if (!isPlain || getBoxWidth().hasExtraSpacing()) {
                if (leftEdge > 0) {
                    int rb = getBoxWidth().getFormat().getRowBorder().getColumnBorder().getMetrics().getSpacing() / 2;
                    addRightOffset(lineBuffer, (rb));
                }

                PdfFieldWriter.writeOptionalEntries(lineBuffer, getBoxWidth().getBlockLayout(), leftEdge == 0, (rightEdge == 0), false, false, this);
            }
        } else {
            boolean first = lineContext.getColIndex() == 0;
            boolean last = lineContext.getColIndex() + getBoxWidth().getColumnCount() == createTrailingItem()
                    .getColumnTotal();

            // A cell that is not spanned gets one set of four border entries on lineBuffer,
            // flagged by first and last row and first and last column.
            if (!lineContext.isSpanned()) {
                if (!lineContext.isTopEdgeFull()) {
                    addRightOffset(lineBuffer, -leftEdge);
                }

                boolean[] flags = new boolean[]{isFirst, isLast, first, last};

                PdfFieldWriter.writeFourEntries(lineBuffer, lineContext.getStartBorderWidth(tSide), lineContext.getEndBorderWidth(bSide), lineContext.getTopBorder(),
                        lineContext.getBottomBorder(), flags);
            } else {
                // A spanned cell instead gets a grid of separate border elements, one per row and
                // column slot. Each is created on first use, so one slot can collect several
                // edges.
                addRightOffset(lineBuffer, leftEdge);

                // One border element per cell segment of the spanned rows and columns
                DrawingElement[][] segments = new DrawingElement[getBoxWidth().getRowCount()][];

                for (int i = 0; i < getBoxWidth().getRowCount(); ++i) {
                    segments[i] = new DrawingElement[getBoxWidth().getColumnCount()];
                }

                LineSegment2[] l = TypeConverter.castArray(lineContext.getRows().get_Item(bands), LineSegment2[].class);

                for (int j = 0; j < getBoxWidth().getColumnCount(); ++j) {
                    // Top borders on row bands. A width of 0 or 1 gives hw 0 and draws nothing.
                    // Rows after the table's first move the element's top and shrink its width by
                    // half the border, while the table's first row shrinks the width by the full
                    // border.
                    BlockLayout.SegmentSpacing sb = l[j].getStartBorder(tSide);

                    int hw = sb.getWidth() / 2;

                    if (hw > 0) {
                        addSegmentBorder(segments, bands, j, AnnotationKeys.TOP, sb, isFirst);

                        if (lineContext.getRowIndex() != 0) {
                            addRightOffset(segments[bands][j], -hw);

                            addOffset(segments[bands][j], -hw);
                        } else {
                            addOffset(segments[bands][j], -sb.getWidth());
                        }
                    }
                }

                // Bottom borders on row bande shrink the width by half the border.
                l = TypeConverter.castArray(lineContext.getRows().get_Item(bande), LineSegment2[].class);

                for (int j = 0; j < getBoxWidth().getColumnCount(); ++j) {
                    BlockLayout.SegmentSpacing eb = l[j].getEndBorder(bSide);

                    int hw = eb.getWidth() / 2;

                    if (hw > 0) {
                        addSegmentBorder(segments, bande, j, AnnotationKeys.BOTTOM, eb, isLast);
                        addOffset(segments[bande][j], -hw);
                    }
                }

                // For each row, the first segment gets a LEFT edge and is moved right with a
                // shorter height; the last segment gets a RIGHT edge with a shorter height. Outer
                // columns also absorb the table's offsetX or offsetY.
                for (int i = bands; i <= bande; ++i) {
                    l = TypeConverter.castArray(lineContext.getRows().get_Item(i), LineSegment2[].class);

                    BlockLayout.SegmentSpacing eb = l[0].getFirstBorder();

                    int hw = eb.getWidth() / 2;

                    if (hw > 0) {
                        addSegmentBorder(segments, i, 0, AnnotationKeys.LEFT, eb, first);

                        if (first) {
                            addLeftOffset(segments[i][0], hw + getSpacingBlock().getOffsetX());
                            addPosition(segments[i][0], -hw - getSpacingBlock().getOffsetX());
                        } else {
                            addLeftOffset(segments[i][0], hw);
                            addPosition(segments[i][0], -hw);
                        }
                    }

                    BlockLayout.SegmentSpacing lb = l[l.length - 1].getLastBorder();

                    hw = lb.getWidth() / 2;

                    if (hw > 0) {
                        addSegmentBorder(segments, i, l.length - 1, AnnotationKeys.RIGHT, lb, last);

                        if (last) {
                            addPosition(segments[i][l.length - 1], -hw - getSpacingBlock().getOffsetY());
                        } else {
                            addPosition(segments[i][l.length - 1], -hw);
                        }
                    }
                }

                // l now holds the segments of row bande, so its length sets how many columns every
                // row visits.
                int y = rowOffset;

                // Each slot is moved to its grid cell. y starts at rowOffset and grows by each row
                // height from lineHeights, and x starts at leading and grows by each measured
                // column width; then height gains w and width gains h. For example, with leading
                // 10 and columns 40 and 60, the slots sit at x 10 and 50.
                for (int i = bands; i <= bande; ++i) {
                    int h = lineHeights[i - bands];
                    int x = leading;

                    for (int j = 0; j < l.length; ++j) {
                        int w = createTrailingItem().getCell(lineContext.getColIndex() + j).getMetrics().measure(getParent());

                        if (segments[i][j] != null) {
                            DrawingElement b = segments[i][j];

                            addRightOffset(b, y);
                            addLeftOffset(b, x);

                            addPosition(b, w);
                            addOffset(b, h);

                            container.appendElement(b);
                        }

                        x += w;
                    }

                    y += h;
                }
            }
        }

        PdfFieldWriter.writeLength(lineBuffer, getBoxWidth().getLength());
        PdfFieldWriter.writeFlags(lineBuffer, blockLayout, tSide == 2, bSide == 2, false, false, this);

        // Fill the free width when fitting is requested
        if (fit && (usedWidth < uw)) {
            // Fill spacers are added to lineBuffer before the content is attached. Kind 23 adds
            // half the free width, kind 3 adds all of it, and tag 12 subtracts the inner start
            // sizes and indentWidth from sw. For example, with uw 182 and usedWidth 100, kind 23
            // adds 41 and kind 3 adds 82; any other kind or tag adds nothing.
            if (getBoxWidth().getKind() == 23) {
                DrawingElement jb = new DrawingElement();
                jb.setWidth((uw - usedWidth) / 2);

                lineBuffer.addChild(jb);
            } else if (getBoxWidth().getKind() == 3) {
                DrawingElement jb = new DrawingElement();
                jb.setWidth(uw - usedWidth);

                lineBuffer.addChild(jb);
            } else if (getBoxWidth().getTag() == 12) {
                DrawingElement lb = new DrawingElement();
                lb.setWidth(sw - blockLayout.getInnerStartSize(tSide == 2) - blockLayout.getInnerStart(tSide == 2, this) - getSpacingModel());
                lineBuffer.addChild(lb);
            }
        }

        LayoutHelper.<T>attachContent(this, writer, context);

        // The width is set after the content is attached, so the final value is always uw.
        lineBuffer.setWidth(uw);

        // Block entries are skipped only for a plain formatted paragraph without extra spacing,
        // the same case that skipped the formatted-border adjustments.
        if (!isFormatted() || !isPlain || getBoxWidth().hasExtraSpacing()) {
            PdfFieldWriter.writeBlockEntries(lineBuffer, getBoxWidth().getBlockLayout(), this);
        }

        flushContext();
        // Clearing lineBuffer means the next render builds a new element, and appendElement
        // ignores elements until then.
        lineBuffer = null;
        finishRendering();
    }

    /**
     * Three independent border sources each get their own element from createBorderElement: the
     * format cell at this column is queued on the container offset by -startMargin, the cell's
     * container border goes to the composer, and the cell's own Border2 is registered and written
     * as an edge.
     */
    private void applyBorders(LineComposer composer, int rowNo, int left, int innerWidth) {
        LayoutCell cell = createTrailingItem().getCell(lineContext.getColIndex());

        if (cell.getBorder().isVisible()) {
            DrawingElement cb = createBorderElement(left, innerWidth);

            ((TableCell) container).addPendingEntry(cell, cb, -startMargin);
        }

        if (lineContext.getContainer().getBorder().isVisible()) {
            composer.addElement(createBorderElement(left, innerWidth));
        }

        Border2 cb2 = lineContext.getBorder();

        if ((cb2 != null) && cb2.getBorder().isVisible()) {
            DrawingElement rb = createBorderElement(left, innerWidth);
            ((TableCell) container).registerElement(rb);
            PdfFieldWriter
                    .writeBorderEdge(rb, cb2.getBorder(), container, -leading - startMargin, -left, container.getRemainingWidth(), rowNo);
        }
    }

    /**
     * The second style value is SOLID when the passed flag is true and NONE otherwise; callers
     * pass isFirst, isLast, first or last depending on the edge.
     */
    private static void addSegmentBorder(DrawingElement[][] segments, int i, int j, int edge, BlockLayout.SegmentSpacing sb, boolean first) {
        if (segments[i][j] == null) {
            segments[i][j] = new DrawingElement();
            segments[i][j].setAttribute(AnnotationKeys.ENABLED, TypeConverter.wrap(Boolean.valueOf(true)));

            segments[i][j].setType(2);
        }

        segments[i][j].setBorder(edge, new BorderStyle2(sb.getStyle(), sb.getWidth(), sb.getColor().getColorValue(), first ? BorderStyle2.SOLID : BorderStyle2.NONE, sb.phase, 0, 0));
    }

    /**
     * These four helpers each add a delta to one property: addLeftOffset to left, addRightOffset
     * to top, addPosition to height and addOffset to width. renderLine combines them to move and
     * resize border segments.
     */
    private static void addLeftOffset(DrawingElement anno, int offset) {
        anno.setLeft(anno.getLeft() + offset, false, false);
    }

    private static void addRightOffset(DrawingElement anno, int offset) {
        anno.setTop(anno.getTop() + offset, false, false);
    }

    private static void addPosition(DrawingElement anno, int offset) {
        anno.setHeight(anno.getHeight() + offset);
    }

    private static void addOffset(DrawingElement anno, int offset) {
        anno.setWidth(anno.getWidth() + offset);
    }

    /**
     * The element spans remainingWidth plus both block spacings, and its left starts one
     * start-spacing before lineBuffer's, so it covers the spacing. It depends on startMargin from
     * the latest getTotalMargin call and on remainingWidth from layout.
     */
    private DrawingElement createBorderElement(int left, int innerWidth) {
        BlockLayout lb = getBoxWidth().getBlockLayout();

        int hspb = lb.getStartSpacing(false, this);
        int hspa = lb.getEndSpacing(false, this);

        DrawingElement anno = new DrawingElement();
        PdfFieldWriter.writeStyleRef(anno, createTrailingItem().getStyleRef());
        anno.setType(2);

        anno.setHeight(remainingWidth + hspb + hspa);
        anno.setWidth(innerWidth);
        anno.setLeft(leading + startMargin - hspb, false, false);
        anno.setTop(rowOffset + left, false, false);

        return anno;
    }

    /** {@inheritDoc} */
    @Override
    public AnnotationBase getOrCreateElement(AnnotationBase parent) {
        // The element is built only once per render. When the format has layout cells, its height
        // comes from the cell's width for this row index, falling back to defaultWidth, minus the
        // total margin. For example, defaultWidth 120 with an entry of 150 for row 2 gives 150
        // minus the margins on row 2. The parent argument is not used.
        if (lineBuffer == null) {
            lineBuffer = new DrawingElement();
            lineBuffer.setAttribute(AnnotationKeys.ENABLED, TypeConverter.wrap(Boolean.valueOf(true)));
            PdfFieldWriter.writeStyleRef(lineBuffer, getBoxWidth().getStyleRef());

            lineBuffer.setType(2);

            lineBuffer.setLeft(leading + startMargin, false, false);
            lineBuffer.setTop(rowOffset, false, false);

            ParagraphFormat format = createTrailingItem();

            if (format.hasLayoutCells()) {
                int index = lineContext.getRowIndex();
                LayoutCell cell = format.getCell(lineContext.getColIndex());
                int width = cell.defaultWidth;

                if (cell.widthByColumn.containsKey(index)) {
                    width = cell.widthByColumn.get_Item(index).intValue();
                }

                lineBuffer.setHeight(width - getTotalMargin());
            } else {
                lineBuffer.setHeight(remainingWidth);
            }

            container.registerElement(lineBuffer);

            registerElement(lineBuffer);
        }

        return lineBuffer;
    }

    /** {@inheritDoc} */
    @Override
    public void appendElement(AnnotationBase element) {
        // Only DrawingElements are kept, and only while lineBuffer exists; anything else is
        // dropped without error.
        if (lineBuffer != null) {
            DrawingElement ta = TypeConverter.cast(element, DrawingElement.class);
            if (ta == null) {
                return;
            }

            lineBuffer.addChild(ta);
        }
    }

    /**
     * This box reports no child extent and does nothing when asked to position a child.
     */
    @Override
    public int computeChildExtent(int x, BreakResult breakResult) {
        return 0;
    }

    @Override
    public void positionChild(LayoutEvent event) {
    }

    /**
     * None of the start, trailing or end constraints apply to this box.
     */
    @Override
    public Alignment getStartConstraint() {
        return Alignment.NONE;
    }

    @Override
    public Alignment getTrailingConstraint() {
        return Alignment.NONE;
    }

    @Override
    public Alignment getEndConstraint() {
        return Alignment.NONE;
    }

    @Override
    public int getRemainingWidth() {
        return remainingWidth;
    }

    @Override
    public int getBaseline() {
        // Gives -1 before getOrCreateElement has run and again after renderLine has cleared the
        // buffer.
        if (lineBuffer != null) {
            return lineBuffer.getWidth();
        } else {
            return -1;
        }
    }

    /**
     * A cell line always allows breaking and wrapping.
     */
    @Override
    public boolean canBreak() {
        return true;
    }

    @Override
    public boolean isWrappable() {
        return true;
    }

    public Distance getTabStops() {
        return tabStops;
    }
}
