/*
 * Lays out a line box by laying out its children one after another against a shared LayoutContext2
 * and collecting their layout items, framed by empty breakpoints, alignment images and one closing
 * break item. layoutLines is the measuring pass. It can pair a LineBox with a TableCell, keeps
 * them in listItem and paragraph, and lets each child narrow or widen the width that later
 * children see. layoutItems is the drawing pass. It creates a DrawingElement container on demand,
 * lays out the child boxes pulled from a ContentWriter, writes the borders recorded by setBorder,
 * then drops the container.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.model.LineModel;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.geometry.Distance;
import com.belvovio.signature.internal.c.a.pd.internal.util.CollectionUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.ValueMapper;
import com.belvovio.signature.internal.c.a.pd.internal.units.MeasureDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.AbstractLayoutBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BoxListUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Breakpoint;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BreakResult;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.ImageContent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutContext2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutEvent;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.PdfFieldWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.BorderSide2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Border4;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontSizeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.font.ChunkMarker;
import com.belvovio.signature.internal.c.a.pd.internal.font.Background2;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class LineLayout extends AbstractLayoutBox implements LayoutContainer {
    /**
     * Created on demand by getOrCreateContainer and set to null again by layoutItems and
     * invalidate, so each drawing pass and each invalidation starts with a new DrawingElement.
     */
    public DrawingElement container;
    /**
     * Set during layoutLines from the list item pair or from each LineBox child; its alignment
     * drives adjustForAlignment.
     */
    private LineBox listItem = null;
    /**
     * Set during layoutLines to the TableCell child. getBreakType merges its break type, and
     * createImage callers read its backgrounds, so it must be non-null whenever an alignment image
     * is rebuilt.
     */
    private TableCell paragraph = null;
    private boolean leftMissing;
    private boolean rightMissing;
    private boolean topMissing;
    private boolean bottomMissing;
    /**
     * Recorded by setBorder and written to the container at the end of layoutItems; a side stays
     * null if setBorder was never called for it.
     */
    private Distance leftBorder;
    private Distance rightBorder;

    public LineLayout(LineModel tabLinesBox) {
        super(tabLinesBox);
    }

    public LineModel getBoxWidth() {
        return (LineModel) box;
    }

    @Override
    public void reset() {
    }

    /**
     * A zero breakpoint carrying a new element attached to this box, used as the placeholder line
     * and as the gap item beside a rebuilt alignment image.
     */
    private Breakpoint createEmptyItem() {
        return new Breakpoint(0, attachElement(new Element2(this)), true);
    }

    @Override
    public int getBreakType() {
        // Starts at 9 unless the box supplies a font size; when paragraph is a layout box, its
        // break type is merged in through ValueMapper.map, so the result depends on the last
        // TableCell seen by layoutLines.
        int result = 9;
        if (this.box instanceof FontSizeInfo) {
            result = ((FontSizeInfo) this.box).getSize();
        }
        AbstractLayoutBox parent = TypeConverter.as(this.paragraph, AbstractLayoutBox.class);
        if (parent != null) {
            result = ValueMapper.map(result, parent.getBreakType());
        }
        return result;
    }

    @Override
    public GenericList<LayoutItem> layoutLines(LayoutContext2 state, int pdfTag) {
        // The incoming position is the starting width; children may change it, and each new width
        // is pushed back into the state so later children see it.
        this.availableWidth = state.getPosition();
        computeRemainingWidth();
        BreakItem afterChild = null;
        GenericList<LayoutItem> lines = new GenericList<>();
        GenericList<LayoutItem> others = new GenericList<>();
        resetContent();
        GenericList items = collectItems();
        // With a list item, the first two collected items are one LineBox and one TableCell in
        // either order; reversing a two-item list whose LineBox comes first puts the TableCell
        // first.
        if (hasListItem()) {
            items = collectItems();
            ((LayoutNode) items.get_Item(1)).reset();
            if (TypeConverter.is(items.get_Item(0), LineBox.class)) {
                listItem = TypeConverter.as(items.get_Item(0), LineBox.class);
                paragraph = TypeConverter.as(items.get_Item(1), TableCell.class);
                items.reverse();
            } else {
                listItem = TypeConverter.as(items.get_Item(1), LineBox.class);
                paragraph = TypeConverter.as(items.get_Item(0), TableCell.class);
            }
        }
        // When layout cannot begin, whatever tryBeginLayout placed in others is returned without
        // laying out any child.
        if (!tryBeginLayout(state, others)) {
            return others;
        }
        completeLayout(others, state, pdfTag);
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNode item = (LayoutNode) iterator.next();
                // Each child works on its own copy of the state; space, width and flags are copied
                // back afterwards.
                LayoutContext2 stateCopy = createNextState(state);
                GenericList children = layoutChild(item, state, stateCopy, pdfTag, null, null, null);
                int childWidth = stateCopy.getPosition();
                // The shared space is cut by the child's space start and extended by its value; if
                // the child reports an end of -1 and the result ends at 0, the child's space is
                // used as is.
                Distance currentSpace = state.getSpace().subtract(stateCopy.getSpace().start()).extend(stateCopy.getSpace().value());
                if (stateCopy.getSpace().end() == -1 && currentSpace.end() == 0) {
                    currentSpace = stateCopy.getSpace();
                }
                state.setSpace(currentSpace);
                TableCell box = TypeConverter.as(item, TableCell.class);
                if (box != null) {
                    this.paragraph = box;
                    int finalWidth;
                    if (box.isFixedLayout()) {
                        boolean isVertical = box.getBoxWidth().isVertical();

                        // Fixed layout sums over the 1-based columns: each cell's spacing block
                        // when present, plus either its start and end spacing offsets (vertical)
                        // or half its width. Example: horizontal cells of width 40 and 60 with no
                        // spacing block give 20 + 30 = 50.
                        int count = box.getColumns().count();
                        int start = 0;
                        Distance currentWidth = Distance.EMPTY;
                        for (int i = 1; i <= count; i++) {
                            LayoutCell cell = box.getColumns().getCell(i);
                            Distance width = cell.getSpacingBlock();
                            if (width != null) {
                                currentWidth = currentWidth.add(width);
                            }
                            if (isVertical) {
                                int offset = start + cell.getSpacing().getStartOffset(false) +
                                        cell.getSpacing().getStartOffset(false, MeasureDefaults.getDefault()) +
                                        cell.getSpacing().getEndOffset(false) +
                                        cell.getSpacing().getEndOffset(false, MeasureDefaults.getDefault());
                                currentWidth = currentWidth.add(offset);
                            } else {
                                int offset = cell.width / 2;
                                currentWidth = currentWidth.add(offset);
                            }
                        }
                        finalWidth = currentWidth.value();
                        // With a ChunkMarker style, if the TextLineLayout parent's top lies
                        // strictly between the accumulated start and end, the width becomes that
                        // start plus the cell's total margin.
                        ChunkMarker chunkMarker = (ChunkMarker) TypeConverter.as(box.getBoxWidth().getStyle().findProperty(this), ChunkMarker.class);
                        if (chunkMarker != null) {
                            LayoutNode parent = TypeConverter.as(getParent(), TextLineLayout.class);
                            // A parent without a top position defers to its own parent.
                            if (parent != null && parent.getTop() == 0) {
                                parent = parent.getParent();
                            }
                            if (parent != null && parent.getTop() != 0 && parent.getTop() < currentWidth.end() && parent.getTop() > currentWidth.start()) {
                                finalWidth = currentWidth.start() + box.getTotalMargin();
                            }
                        }
                        // Vertical boxes then add their own start and end spacing offsets, after
                        // any ChunkMarker adjustment.
                        if (box.getBoxWidth().isVertical()) {
                            finalWidth += box.getBoxWidth().getSpacing().getStartOffset(false) + box.getBoxWidth().getSpacing().getEndOffset(false);
                        }
                    } else {
                        // Non-fixed layout uses the cell's available width less the width of its
                        // last column.
                        LayoutCell last = box.getColumns().getCell(box.getColumns().count());
                        finalWidth = box.getAvailableWidth() - last.width;
                    }
                    // The chosen width becomes this box's width and the state's position, and the
                    // list item is marked as past its first line.
                    this.availableWidth = finalWidth;
                    computeRemainingWidth();
                    state.setPosition(this.availableWidth);
                    if (listItem != null) {
                        listItem.setFirstLine(false);
                    }
                    setAccumulatedOffset(finalWidth);
                    propagateOffset();
                } else if (item instanceof LineBox) {
                    listItem = TypeConverter.as(item, LineBox.class);
                    // A LineBox widens this box to its child width plus both margins only when
                    // that width exceeds the maximum width and wrapping is disabled; other
                    // children widen it to exactly their width under the same no-wrap rule.
                    if (getMaxWidth() < childWidth && isWrapDisabled()) {
                        this.availableWidth = startMargin + childWidth + endMargin;
                        computeRemainingWidth();
                        state.setPosition(this.availableWidth);
                    }
                } else {
                    if (this.availableWidth < childWidth && isWrapDisabled()) {
                        this.availableWidth = childWidth;
                        computeRemainingWidth();
                        state.setPosition(this.availableWidth);
                    }
                }
                if (lines.size() == 0) {
                    // only if stared layout
                    state.setSpace(stateCopy.getLineSpace());
                }
                // Three outcomes: nothing to add; a single item, which ends the loop as the
                // closing item for a LineBox or is emitted at once for other children; or several
                // items, merged into lines.
                if (children == null || children.size() == 0) {
                    // Skip
                } else if (children.size() == 1 && BoxListUtils.isSingle(children)) {
                    if (item instanceof LineBox) {
                        afterChild = (BreakItem) (children.get_Item(0));
                        state.finish();
                        break;
                    } else {
                        // This early return skips finishLayoutPass, the closing break item and the
                        // final flags.
                        if (lines.size() == 0) {
                            others.addItem(createEmptyItem());
                        }
                        CollectionUtils.addRange(lines, children);
                        appendLayoutItems(lines, others);
                        return others;
                    }
                } else {
                    if (item instanceof LineBox) {
                        adjustForAlignment(lines, children, listItem.getAlignment());
                    } else {
                        CollectionUtils.addRange(lines, children);
                    }
                    // A trailing break from a LineBox is held back as afterChild so it can be
                    // emitted after finishLayoutPass, and the loop stops.
                    if (item instanceof LineBox && BoxListUtils.endsWithBox(lines)) {
                        afterChild = (BreakItem) CollectionUtils.getLast(lines);
                        lines.removeAt(lines.size() - 1);
                        state.finish();
                        break;
                    }
                    // Result flags carry forward only when the loop goes on.
                    state.setFlags(stateCopy.getResultFlags());
                }
            }
        } finally {
            // Disposable iterators are released even when a child throws or the loop returns
            // early.
            if (iterator instanceof Disposable) {
                ((Disposable) iterator).dispose();
            }
        }
        // An empty breakpoint stands in for a line only when nothing was collected and no closing
        // item was held back; if only afterChild exists, nothing is added here.
        if (lines.size() == 0) {
            if (afterChild == null) {
                // we need an empty line.
                others.addItem(createEmptyItem());
            }
        } else {
            appendLayoutItems(lines, others);
        }
        finishLayoutPass(others, state, pdfTag);
        // One closing item ends the output: the held-back break item, closed first, or a rule
        // break item built from the state.
        if (afterChild == null) {
            addRuleBreakItem(others, state);
        } else {
            afterChild.close();
            others.addItem(afterChild);
        }
        state.setFlags(getFinalFlags());
        setVisible(true);
        return others;
    }

    /**
     * Merges a LineBox's items (suffix) into the collected prefix according to align; an empty
     * prefix just takes the suffix, and any align other than 20 or 145 leaves prefix as it is.
     */
    private void adjustForAlignment(GenericList<LayoutItem> prefix, GenericList<LayoutItem> suffix, int align) {
        if (prefix.size() == 0) {
            CollectionUtils.addRange(prefix, suffix);
            return;
        }
        switch (align) {
            case 20:
                // Align 20 keeps an end image last: the suffix goes before the old image, which is
                // removed, then an empty item and a new END image follow. Example: [a, img] with
                // [s] becomes [a, s, empty, img'].
                if (TypeConverter.is(prefix.get_Item(prefix.size() - 1), ImageContent.class)) {
                    prefix.insertRange(prefix.size() - 1, suffix);
                    prefix.removeAt(prefix.size() - 1);
                    prefix.addItem(createEmptyItem());
                    prefix.addItem(createImage(paragraph.of(BorderSide2.END), BorderSide2.END));
                } else if (TypeConverter.is(prefix.get_Item(prefix.size() - 1), BreakItem.class)) {
                    // A break item ending the prefix stays last. Example: [a, img, brk] with [s]
                    // becomes [a, s, img, brk], then [a, s, brk], then [a, s, empty, img', brk].
                    if (prefix.size() > 1 && TypeConverter.is(prefix.get_Item(prefix.size() - 2), ImageContent.class)) {
                        prefix.insertRange(prefix.size() - 2, suffix);
                        prefix.removeAt(prefix.size() - 2);
                        prefix.insertItem(prefix.size() - 1, createEmptyItem());
                        prefix.insertItem(prefix.size() - 1, createImage(paragraph.of(BorderSide2.END), BorderSide2.END));
                    } else {
                        prefix.insertRange(prefix.size() - 1, suffix);
                    }
                } else {
                    CollectionUtils.addRange(prefix, suffix);
                }
                break;
            case 145:
                // Align 145 mirrors this at the start. Example: [img, a] with [s] becomes [img',
                // a], then [img', s, a], then [img', empty, s, a].
                if (TypeConverter.is(prefix.get_Item(0), ImageContent.class)) {
                    prefix.removeAt(0);
                    prefix.insertItem(0, createImage(paragraph.of(BorderSide2.START), BorderSide2.START));
                    prefix.insertRange(1, suffix);
                    prefix.insertItem(1, createEmptyItem());
                } else {
                    prefix.insertRange(0, suffix);
                }
                break;
            default:
                break;
        }
    }

    protected ImageContent createImage(Background2 background, BorderSide2 side) {
        return new ImageContent(getLayoutSource(), background, side, true, false, this);
    }

    @Override
    public <T> void layoutItems(ContentWriter<T> t, LayoutContext2 state) {
        // The container must exist before any length or child output is added to it.
        getOrCreateContainer(null);
        // A positive start indent is recorded as a leading length, while the end indent reaches
        // the children through linesState.
        if (state.getStartIndent() > 0) {
            addLength(0.0, Distance.of(state.getStartIndent()));
        }
        LayoutNode lastLine = null;
        LayoutContext2 linesState = new LayoutContext2(0, state);
        linesState.setFlags(state.getFlags());
        if (state.getEndIndent() > 0) {
            linesState.setEndIndent(state.getEndIndent());
        }
        GenericList children = new GenericList<>();
        Element2 startMarkedContent = null;
        Element2 endMarkedContent = null;
        // First pass drains the writer, keeps the first and last elements with a non-negative
        // order as the marked-content range, and keeps each unwrapped box that is not a direct
        // child of this layout or is an index range.
        while (t.hasNext()) {
            Element2 element = t.nextElement();
            if (element.getOrder() >= 0) {
                if (startMarkedContent == null) {
                    startMarkedContent = element;
                }
                endMarkedContent = element;
            }
            Element2 box = element;
            if (element instanceof ElementVisitor) {
                box = element.unwrap();
            }
            // lastLine ends as the parent of the last kept box; that line gets flag 128 below when
            // the caller is at the end of its block.
            if (box != null && (box.getParent() != this || box instanceof AbstractLayoutBox.IndexRange)) {
                children.addItem(box);
                lastLine = box.getParent();
            }
        }
        // Boundaries are applied with true before the children and false after them, both over the
        // same marked-content range.
        this.beginLayout();
        applyBoundaries(true, resolveStart(startMarkedContent), resolveEnd(endMarkedContent));
        LayoutNode line;
        // Second pass replays the kept boxes through a new writer, from which each child pulls its
        // own elements.
        ContentWriter write = new ContentWriter<>(new ListEnumerator<>(children));
        while ((line = write.nextBox()) != null) {
            linesState.setFlag(128, state.isEndOfBlock() && line == lastLine);
            linesState.setFlags(state.getStyle());
            line.layout(write, linesState);
        }
        applyBoundaries(false, resolveStart(startMarkedContent), resolveEnd(endMarkedContent));
        // After the borders are written, the container is cleared so the next pass builds a new
        // one.
        PdfFieldWriter.writeComputedPair(container, state.getFlags(), leftBorder, rightBorder);
        computeBoardAndBackground();
        container = null;
        flushContext(endMarkedContent);
    }

    @Override
    public AnnotationBase getOrCreateContainer(AnnotationBase annotation) {
        // The annotation argument is ignored; a new container gets this box's maximum width, is
        // added to owner and is attached before it is returned.
        if (container == null) {
            // Create new container for this layout box.
            container = new DrawingElement();
            container.setMaxWidth(super.getMaxWidth());
            owner.addChild(container);
            attachContainer(container);
        }
        return container;
    }

    @Override
    public void setContainer(AnnotationBase value) {
        // Until getOrCreateContainer has run there is nothing to reparent, so the call does
        // nothing.
        if (container != null) {
            container.setParent((DrawingElement) value);
        }
    }

    @Override
    public int computeChildExtent(int availableWidth, BreakResult state) {
        // This box reports no child extent and ignores child positioning.
        return 0;
    }

    @Override
    public void positionChild(LayoutEvent child) {
    }

    @Override
    public Border4 getStartSpacing() {
        return getBoxWidth().getStartSpacing();
    }

    @Override
    public Border4 getEndSpacing() {
        return getBoxWidth().getEndSpacing();
    }

    @Override
    public Border4 getTrailingSpacing() {
        return getBoxWidth().getTrailingSpacing();
    }

    /**
     * START sets the left border; any other side sets the right one.
     */
    public void setBorder(BorderSide2 side, Distance border) {
        if (BorderSide2.START == side) {
            leftBorder = border;
        } else {
            rightBorder = border;
        }
    }

    /**
     * Only a null border marks a side missing; a non-null one leaves the flag unchanged, so these
     * flags are never cleared here.
     */
    public void markLeftOrRightMissing(BorderSide2 side, Distance border) {
        if (border == null) {
            if (BorderSide2.START == side) {
                leftMissing = true;
            } else {
                rightMissing = true;
            }
        }
    }

    /**
     * Same rule for top (START) and bottom (any other side).
     */
    public void markTopOrBottomMissing(BorderSide2 side, Distance border) {
        if (border == null) {
            if (BorderSide2.START == side) {
                topMissing = true;
            } else {
                bottomMissing = true;
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        container = null;
    }

}
