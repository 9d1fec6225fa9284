/*
 * Lays out items into rows inside a frame, then spreads those rows across one or more equal-width
 * columns. A caller opens each paragraph with startLine or appendItem, feeds items through
 * placeItem, and closes the paragraph with endParagraph. placeItem may break to a new row through
 * advanceColumn. flushRow finishes every row: it applies alignment, autofit scaling and paragraph
 * spacing, then stores the row in the rows buffer. Once all paragraphs are in, balanceColumns
 * picks the first row of each column and shifts every item to its column. Separate helpers split
 * math runs at equals signs and regroup math lines into wrapped paragraphs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * One instance serves one frame. Its cursor only moves down and nothing resets it, so each frame
 * needs a fresh instance.
 */
class ColumnLayout2 {

    /// <summary>
    /// The region of bounds
    /// </summary>
    public final PointF4 bounds = new PointF4();
    /// <summary>
    /// The flag of wrapping textboxes
    /// </summary>
    public final boolean wrapText;
    /**
     * coordX is the horizontal position within the row and coordY the top of the current row.
     * coordY only grows, by the previous row's summed offset, in startLine and advanceColumn.
     */
    private PointF4 cursor = new PointF4(); // Current position in the layout
    /**
     * Row height is kept in two parts whose sum advances the cursor. Space before is added to x
     * and space after to y, and flushRow lines up items against x.
     */
    private PointF2 lineOffset = new PointF2(); // Current offset from the start
    /**
     * The row record receives this list, and flushRow then clears it.
     */
    private final List<LayoutNodeBase> items; // Items accumulated so far (for aligning and justifying)
    /**
     * balanceColumns writes this; a column that gets no rows holds rows.size().
     */
    private final int[] columnStarts; // First row of each column
    /**
     * Read once from settings; it divides both the column width and the balancing target.
     */
    private final int columnCount;
    /**
     * coordX is the farthest cursor position placeItem reached; coordY is the lowest item bottom
     * flushRow reached.
     */
    private PointF4 extent = new PointF4(); // for minimum extent

    /**
     * Offset given to the latest startLine; advanceColumn restores lineOffset from it, so each
     * wrapped row starts from the paragraph's base height.
     */
    private PointF2 savedOffset = new PointF2();

    /**
     * Width of one column after the inter-column spacing is removed; columnOrigin uses it.
     */
    private float columnWidth;
    /**
     * Left edge for new rows, set by startLine. advanceColumn and wrapped trial layouts return the
     * cursor here.
     */
    private float originX;
    /**
     * Format of the open paragraph; startLine sets it and endParagraph clears it. flushRow
     * dereferences it whenever items are pending, so placeItem calls must follow startLine or
     * appendItem.
     */
    private EffectiveParagraphFormat paragraphFormat;

    /**
     * Finished paragraphs; while it is zero, flushRow adds no space before.
     */
    private int paragraphCount = 0;
    /**
     * Rows broken since the last startLine; a nonzero value marks a continuation row, which gets
     * no space before.
     */
    private int columnBreakCount;
    /**
     * Passed on to layoutParagraphs, where it decides which line a line-break child belongs to.
     */
    private boolean allowSplit;
    private TextFrameEffectiveFormat settings;
    /**
     * Each flushRow adds one record holding the cursor, the offset and the row's items.
     */
    private List<ChartShapeState> rows; // Buffered for layout for balancing
    /**
     * placeItem sets this when a math item holds a fraction with a line break; flushRow reads it
     * for autofit scaling and clears it.
     */
    private boolean pendingBreak;

    /**
     * Requires at least one column: with zero, the store into columnStarts[0] fails. The cursor,
     * offsets and extent all start empty.
     */
    public ColumnLayout2(PointF4 sourceBounds, TextFrameEffectiveFormat settings, boolean allowSplit) {
        sourceBounds.copyTo(bounds);
        wrapText = settings.getWrapText();
        this.settings = settings;
        columnCount = this.settings.getColumnCount();
        PointF4.Empty.copyTo(extent);
        PointF4.Empty.copyTo(cursor);
        this.allowSplit = allowSplit;
        originX = (float) 0;
        PointF2.EMPTY.copyTo(savedOffset);
        PointF2.EMPTY.copyTo(lineOffset);
        items = new List < LayoutNodeBase > ();
        rows = new List < ChartShapeState > ();
        // Example: width 300, spacing 12 and three columns give (300 - 24) / 3 = 92.
        columnWidth = (sourceBounds.coordX - (float) (this.settings.getColumnSpacing() * (this.columnCount - 1))) / (float) columnCount;
        columnStarts = new int[columnCount];
        columnStarts[0] = 0;
    }

    public final PointF4 getExtent() {
        // Returns the field itself, so the caller sees later growth.
        return extent;
    }

    /**
     * Stops at the first pending item whose isSelected is true; an empty row gives false. The
     * finally block disposes the iterator only if it implements IDisposable, the pattern every
     * loop here uses.
     */
    private boolean hasSplittableItem() {
        Iterator<LayoutNodeBase> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                if (iterator.next().isSelected()) {
                    return true;
                }
            }
            return false;
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private boolean getPendingBreak() {
        return pendingBreak;
    }

    private void setPendingBreak(boolean pendingBreak) {
        this.pendingBreak = pendingBreak;
    }

    /**
     * Starts a row at originX below the previous one and makes offset both the current and the
     * saved base offset. Pending items are not flushed; they stay in items and go with the next
     * flushed row.
     */
    public final void startLine(PointF2 offset, float originX, EffectiveParagraphFormat format) {
        this.originX = originX;
        cursor.coordX = originX;
        cursor.coordY += lineOffset.getSum();
        offset.copyTo(savedOffset);
        offset.copyTo(lineOffset);
        this.paragraphFormat = format;
        columnBreakCount = 0;
    }

    /**
     * The item's width and height become the row offset and its depth becomes originX, so later
     * items on the row begin after it. The item itself sits at x 0 on the new row's top.
     */
    public final void appendItem(LayoutNodeBase item, EffectiveParagraphFormat format) {
        Vector3D2 size = item.getTransform().duplicate();
        startLine(new PointF2(size.width, size.height), size.depth, format);
        item.setBounds(new PointF4(0, cursor.coordY));
        items.addItem(item);
    }

    /**
     * Flushes the last row with space after and counts the paragraph, so the next paragraph
     * receives space before.
     */
    public final void endParagraph() {
        flushRow(true);
        paragraphFormat = null;
        paragraphCount++;
    }

    /**
     * The item's depth is its horizontal advance. Its width and height are added to the row
     * offset.
     */
    public final void placeItem(LayoutNodeBase item) {
        PointF4 lastLayoutBounds = new PointF4();
        // A wrapping tabbed-text item always starts a fresh row.
        if (TypeHelper.isInstanceOf(item, TabbedTextLayout.class) && ((TabbedTextLayout) ((item instanceof TabbedTextLayout) ? item : null)).wrapping) {
            advanceColumn();
        }

        PointF4[] tempVar = {
            lastLayoutBounds
        };
        // First pass at the cursor; lastLayoutBounds.coordX then holds the width left before the
        // right edge.
        layoutItem(item, false, tempVar);
        tempVar[0].copyTo(lastLayoutBounds);
        // Wraps only when the item is wider than the room left and the cursor is past x 0.
        // Example: frame width 200 and cursor at 150 leave 50, so an item of depth 80 is tried on
        // the next row.
        if (wrapText && item.getTransform().depth > (float) lastLayoutBounds.coordX && cursor.coordX > (float) 0) {
            PointF4[] tempVar2 = {
                lastLayoutBounds
            };
            // Trial layout at the next row's start. The row breaks only if the item fits there;
            // otherwise it stays on the current row.
            layoutItem(item, true, tempVar2);
            tempVar2[0].copyTo(lastLayoutBounds);
            if (item.getTransform().depth <= (float) lastLayoutBounds.coordX) {
                advanceColumn();
            }

            PointF4[] tempVar3 = {
                lastLayoutBounds
            };
            // Final layout at the cursor, which is the new row start if a break happened.
            layoutItem(item, false, tempVar3);
            tempVar3[0].copyTo(lastLayoutBounds);
        }
        Vector3D2 size = item.getTransform().duplicate();
        PointF2 offset = new PointF2(size.width, size.height);
        // The item takes the cursor position, then the cursor advances by depth and the row offset
        // grows by width and height.
        item.setBounds(cursor.duplicate());
        cursor.coordX += size.depth;
        PointF2.add(lineOffset.copy(), offset.copy()).copyTo(lineOffset);
        items.addItem(item);
        // Scans the blocks, and the children of box blocks, for a fraction with a line break. The
        // labelled break ends the whole scan on a top-level match. The inner break only leaves the
        // children loop, so the remaining blocks are still scanned.
        if (TypeHelper.isInstanceOf(item, MathItem.class)) {
            label149:
            {
                for (DrawingHandlerBase block : ((MathItem) ((item instanceof MathItem) ? item : null)).layout.blocks) {
                    if (TypeHelper.isInstanceOf(block, FractionRenderer.class) && ((FractionRenderer) ((block instanceof FractionRenderer) ? block : null)).layout.hasLineBreak) {
                        setPendingBreak(true);
                        break label149;
                    }
                    if (TypeHelper.isInstanceOf(block, MathBlockBox.class)) {
                        Iterator<DrawingHandlerBase> iterator = block.children.iterator();
                        try {
                            while (iterator.hasNext()) {
                                DrawingHandlerBase container = iterator.next();
                                if (TypeHelper.isInstanceOf(container, FractionRenderer.class) && ((FractionRenderer) ((container instanceof FractionRenderer) ? container : null)).layout.hasLineBreak) {
                                    setPendingBreak(true);
                                    break;
                                }
                            }
                        } finally {
                            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }
                        }
                    }
                }
            }
        }
        extent.coordX = MathUtil.max(extent.coordX, cursor.coordX);
    }

    /**
     * Ends the row without space after, moves the cursor to originX below it and restores the base
     * offset. The counted break keeps flushRow from adding space before to the continuation row.
     */
    private void advanceColumn() {
        flushRow(false);
        cursor = new PointF4(originX, cursor.coordY + lineOffset.getSum());
        savedOffset.copyTo(lineOffset);
        columnBreakCount++;
    }

    /**
     * Converts a percentage to a fraction in spacingFor.
     */
    private static final float cPerStrokeEffect = 0.01f;

    private void flushRow(boolean bAddSpaceAfter) {
        // An empty row returns here, so paragraphFormat may be null only when nothing is pending.
        if (items.size() <= 0) {
            return;
        }
        float alignmentOffset = (float) 0;
        // Only alignment 1 moves items, by half the room left: width 200 and cursor at 140 give
        // 30. Other values leave x as placed.
        switch (paragraphFormat.getAlignment()) {
        case 1:
            alignmentOffset = (bounds.coordX - cursor.coordX) / 2.0f;
            break;
        case 2:
            break;
        case 3:
        case 4:
            break;
        default:
            break;
        }
        // Taken before scaling, so spacing percentages use the unscaled row height.
        float oldOffset = lineOffset.getSum();
        // The value acts as a percent: 80 gives 0.8, and with a pending break 0.8 / 0.772 is about
        // 1.036. Scaling is skipped when any pending item is selected.
        if (paragraphFormat.hasFontSchemeChanged() > 0 && (!hasSplittableItem())) {
            // Scale the line offsets by the autofit percentage
            float ffAutofit = 0.01f * paragraphFormat.hasFontSchemeChanged();
            if (getPendingBreak() && ffAutofit != 1.0f) {
                ffAutofit /= (float) 0.772;
            }
            lineOffset.x *= ffAutofit;
            lineOffset.y *= ffAutofit;
        }
        // Space before goes only to the first row of a paragraph that is not the first paragraph.
        if (columnBreakCount == 0 && paragraphCount > 0)
        {
            float addH = spacingFor(paragraphFormat.getSpaceBefore(), oldOffset);
            // Because && binds tighter than ||, the spacing is dropped in two cases. One is a lone
            // math item with positive spacing. The other is a two-item row whose second item is
            // tabbed text with null or empty text, whatever the spacing.
            if (addH > 0 && TypeHelper.isInstanceOf(items.get_Item(0), MathItem.class) && items.size() == 1 || (items.size() == 2 && TypeHelper.isInstanceOf(items.get_Item(1), TabbedTextLayout.class) && StringHelper.isNullOrEmpty(((TabbedTextLayout) ((items.get_Item(1) instanceof TabbedTextLayout) ? items.get_Item(1) : null)).paragraph.text))) {
                addH = (float) 0;
            }
            lineOffset.x += addH;
        }
        if (bAddSpaceAfter) {
            // Space after is added below the row, only when the paragraph ends.
            float addH = spacingFor(paragraphFormat.getSpaceAfter(), oldOffset);
            lineOffset.y += addH;
        }

        // Each item moves down by lineOffset.x minus its own width: row x 14 and item width 10
        // give a shift of 4. The alignment offset goes to x, and extent.coordY grows to the item's
        // bottom.
        Iterator<LayoutNodeBase> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                LayoutNodeBase item = iterator.next();
                float fAutofit = lineOffset.x - item.getTransform().width;
                PointF4 newBounds = item.getBounds().duplicate();
                newBounds.coordY += fAutofit;
                newBounds.coordX += alignmentOffset;
                item.setBounds(newBounds.duplicate());
                extent.coordY = MathUtil.max(extent.coordY, newBounds.coordY + (item.getTransform().width + item.getTransform().height));
            }
        } finally {
            if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Stores cursor and offset copies with the items before the pending list is cleared and
        // the pending break reset.
        rows.addItem(new ChartShapeState(cursor.duplicate(), lineOffset.copy(), items));
        items.clear();
        setPendingBreak(false);
    }

    /**
     * Chooses each column's first row, then moves every item by its column's origin.
     */
    final void balanceColumns() {
        if (rows.size() > 0 && columnCount > 1) {
            int row = 0;
            int col = 0;
            float target;
            ChartShapeState last = rows.get_Item(rows.size() - 1);
            // Target height is the total content height divided by the column count, and never
            // below the frame height bounds.coordY.
            target = ((last.getFormat().coordY + last.getTransform().getSum()) - rows.get_Item(0).getFormat().coordY) / columnCount;
            if (target < (float) bounds.coordY) {
                target = (float) bounds.coordY;
            }
            // Each pass fills columns greedily: a column takes rows until one overshoots the
            // target by 0.1 or more, and that row opens the next column. If rows remain, the
            // target grows by the smallest overshoot and the pass repeats. Example: rows of height
            // 10 at tops 0, 10 and 20, two columns, frame height 12. Target 15 leaves row 2 over;
            // target 20 gives starts 0 and 2.
            do {
                row = 0;
                float minOvershoot = Float.MAX_VALUE;
                for (col = 0; col < columnCount; col++) {
                    columnStarts[col] = row;
                    if (row < rows.size()) {
                        float top = rows.get_Item(row).getFormat().coordY;
                        while (row < rows.size()) {
                            ChartShapeState rowRect = rows.get_Item(row);
                            float overshoot = rowRect.getFormat().coordY + rowRect.getTransform().getSum() - top - target;
                            if (overshoot >= 0.1f) {
                                minOvershoot = MathUtil.min(minOvershoot, overshoot);
                                break;
                            }

                            row++;
                        }
                    }
                }
                if (row >= rows.size() || minOvershoot <= 0.1f) {
                    break;
                }
                target += minOvershoot;
            }
            while (true);
        }
        // This also runs when balancing was skipped; columnStarts then keeps its values, initially
        // all 0, so with one column every row shifts by column 0's origin. A column's rows run up
        // to the next column's start, and the last column's rows run to the end.
        for (int col = 0; col < columnCount; col++) {
            int startRow = col < columnStarts.length - 1 ? columnStarts[col + 1] : rows.size();
            PointF4 positionAdjust = columnOrigin(col, startRow).duplicate();
            for (int row = columnStarts[col]; row < startRow; row++) {
                Iterator<LayoutNodeBase> iterator = rows.get_Item(row).getShapes().iterator();
                try {
                    while (iterator.hasNext()) {
                        LayoutNodeBase item = iterator.next();
                        PointF4 newBounds = item.getBounds().duplicate();
                        newBounds.coordY += positionAdjust.coordY;
                        newBounds.coordX += positionAdjust.coordX;
                        item.setBounds(newBounds.duplicate());
                    }
                } finally {
                    if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
    }

    /**
     * x is column times (columnWidth + spacing): with 92 and 12, column 2 lands at 208. y lifts
     * the column's first row to 0 by negating its recorded top; an empty column gets y 0.
     */
    private PointF4 columnOrigin(int column, int startRow) {
        float x = (columnWidth + settings.getColumnSpacing()) * column;
        float y = 0;
        int row = columnStarts[column];
        if (row < startRow) {
            ChartShapeState firstRow = rows.get_Item(row);
            y = -firstRow.getFormat().coordY;
        }
        return new PointF4(x, y);
    }

    /**
     * Room is measured from the cursor, or with wrap from the next row's start, and is clamped at
     * zero. The one-element array carries it back. A visible item at exactly originX is not laid
     * out, since the difference must be positive. updateLayout is told whether the item is first
     * on the row.
     */
    private void layoutItem(LayoutNodeBase item, boolean wrap, PointF4[] layoutBounds) {
        PointF4 framePosition = (wrap ? new PointF4(originX, cursor.coordY + lineOffset.getSum()) : cursor).duplicate();
        layoutBounds[0] = new PointF4(bounds.coordX - framePosition.coordX, bounds.coordY - framePosition.coordY);
        layoutBounds[0].coordX = MathUtil.max(layoutBounds[0].coordX, (float) 0);
        layoutBounds[0].coordY = MathUtil.max(layoutBounds[0].coordY, (float) 0);
        // Invisible items are always laid out; visible ones only when they start inside the line
        if ((!item.isVisible()) || (framePosition.coordX - (float) originX > 0.0f && framePosition.coordX < bounds.coordX)) {
            item.updateLayout(layoutBounds[0].duplicate(), items.size() == 0, framePosition.coordX);
        }
    }

    /**
     * A positive spec is a percentage of linesHeight: 50 and 20 give 10. Zero or negative is an
     * absolute amount: -6 gives 6.
     */
    static float spacingFor(float spec, float linesHeight) {
        float altSpec = spec > (float) 0 ? (cPerStrokeEffect * linesHeight * spec) : -spec;
        return altSpec;
    }

    /**
     * Splits each math run containing '=' into the text before, the equals piece and the text
     * after. The pieces are inserted into block.portions at the run's index, and the entry pushed
     * past them is removed. Example: "a=b" yields "a", "=", "b". A run that is only "=" is flagged
     * but not split. Null passes through.
     */
    final MathItem splitAtEquals(MathItem current) {
        if (current == null) {
            return current;
        }
        for (DrawingHandlerBase block : current.layout.blocks) {
            for (int idx = 0; idx < block.children.size(); idx++) {
                MathRunLayout mp = TypeHelper.castTo(block.children.get_Item(idx), MathRunLayout.class);
                if (mp != null) {
                    String text = mp.text;
                    // Only the first '=' of a run is split.
                    int eq = StringHelper.indexOfAny(text, new char[]{'='});
                    if (eq == 0) {
                        mp.setEqualsSign(true);
                    }
                    if (eq >= 0 && text.length() > 1) {
                        int insertPosition = idx;
                        String left = StringHelper.substring(text, 0, eq);
                        String right = StringHelper.substring(text, eq, 1); //Equal sign
                        String right2 = StringHelper.substring(text, eq + 1);
                        if (!StringHelper.isNullOrEmpty(left)) {
                            MathematicalText mt = new MathematicalText(left, mp.getMathText().getFormat());
                            MathRunLayout portion = new MathRunLayout(mt, mp.getFontSize(), mp.layoutContext.getContext(), left);
                            block.portions.insertItem(idx + (insertPosition++ - idx), portion);
                        }
                        if (!StringHelper.isNullOrEmpty(right)) {
                            MathematicalText mt = new MathematicalText(right, mp.getMathText().getFormat());
                            MathRunLayout portion = new MathRunLayout(mt, mp.getFontSize(), mp.layoutContext.getContext(), right);
                            portion.setEqualsSign(true);
                            block.portions.insertItem(idx + (insertPosition++ - idx), portion);
                        }
                        if (!StringHelper.isNullOrEmpty(right2)) {
                            MathematicalText mt = new MathematicalText(right2, mp.getMathText().getFormat());
                            MathRunLayout portion = new MathRunLayout(mt, mp.getFontSize(), mp.layoutContext.getContext(), right2);
                            block.portions.insertItem(idx + (insertPosition++ - idx), portion);
                        }
                        // insertPosition - idx counts inserted pieces, which is where the replaced
                        // entry now sits.
                        if (insertPosition - idx > 0) {
                            block.portions.removeAt(idx + (insertPosition - idx));
                        }
                    }
                }
            }
        }

        return current;
    }

    /**
     * Splits a one-block math item into line items, merges adjacent lines that fit together, and
     * marks the result as wrapped.
     */
    final List < MathItem > layoutParagraphs(MathItem current) {
        float alreadyAddedHeight = cursor.coordX; // actual origin in cursor coordinate
        float posLeft = Float.MAX_VALUE;
        current = splitAtEquals(current);
        // The list then holds current alone, even when it is null.
        if ((current) == null || wrapText == false || current.layout.blocks.length > 1) //just return as is
        {
            List<MathItem> mathItems = new List < MathItem > ();
            mathItems.addItem(current);
            return mathItems;
        }

        List<MathItem> paragraphs = new List < MathItem > ();
        List < DrawingHandlerBase > lineItems = new List < DrawingHandlerBase > ();
        // A line ends at a line-break child or at the last child. With allowSplit, the break child
        // closes the current line. Without it, the break child opens the next line, and only the
        // last child joins the line it ends.
        for (DrawingHandlerBase block : current.layout.blocks) {
            MathBlock currentLine = new MathBlock();
            lineItems.clear();
            for (int idx = 0; idx < block.children.size(); idx++) {
                final DrawingHandlerBase current2 = block.children.get_Item(idx);
                current2.setOffset(new PointF4(bounds.coordX, bounds.coordY));
                if (current2.isLineBreak() || idx == block.children.size() - 1) {
                    if (this.allowSplit) {
                        lineItems.addItem(current2);
                    }
                    else if (idx == block.children.size() - 1) {
                        lineItems.addItem(current2);
                    }

                    Iterator<DrawingHandlerBase> iterator = lineItems.iterator();
                    try {
                        while (iterator.hasNext()) {
                            DrawingHandlerBase item = iterator.next();
                            currentLine.join(new MathBlock(item.content, true));
                        }
                    } finally {
                        if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }

                    // Each line becomes its own math item sharing the original context, laid out
                    // at full frame size; posLeft keeps the smallest left bound.
                    MathParagraph mathParagraph = new MathParagraph(currentLine);
                    MathParagraphLayout para = createPortionLayout(new MathPortion(mathParagraph), current.layout);
                    MathItem mathItem = new MathItem(para, mathParagraph.getJustification(), para.renderer.getSpacing());
                    mathItem.setAlignment(current.getAlignment());
                    mathItem.updateLayout(bounds.duplicate(), false, 0);
                    mathItem.setLeft(mathItem.layout.blocks[0].getOffset().coordX);
                    if (posLeft > mathItem.layout.blocks[0].getBounds().coordX) {
                        posLeft = mathItem.layout.blocks[0].getBounds().coordX;
                    }

                    paragraphs.addItem(mathItem);
                    currentLine = new MathBlock();
                    lineItems = new List < DrawingHandlerBase > ();
                    if (this.allowSplit == false) {
                        lineItems.addItem(current2);
                    }

                    continue;
                }
                lineItems.addItem(current2);
            }
        }
        // now merge lines which are continuation of one another
        for (int idx = 0; idx < paragraphs.size(); idx++) {
            MathBlock current2;
            if (idx < paragraphs.size() - 1 && ((alreadyAddedHeight + paragraphs.get_Item(idx).getHeight() + paragraphs.get_Item(idx + 1).getHeight()) < bounds.coordX)) //current continues with the next && fit in one line
            {
                current2 = paragraphs.get_Item(idx + 1).layout.paragraph.get_Item(0);
                current2.normalize();
                MathBlock mb = paragraphs.get_Item(idx).layout.paragraph.get_Item(0);
                mb.normalize();
                mb.joinBlock(current2);
                MathParagraph mathParagraph = new MathParagraph(mb);
                MathParagraphLayout para = createPortionLayout(new MathPortion(mathParagraph), current.layout);
                MathItem mathItem = new MathItem(para, mathParagraph.getJustification(), para.renderer.getSpacing());
                mathItem.setAlignment(current.getAlignment());
                mathItem.updateLayout(bounds.duplicate(), false, 0);
                if (posLeft > mathItem.layout.blocks[0].getBounds().coordX) {
                    posLeft = mathItem.layout.blocks[0].getBounds().coordX;
                }

                mathItem.setLeft(mathItem.layout.blocks[0].getOffset().coordX);
                paragraphs.insertItem(idx, mathItem);
                paragraphs.removeAt(idx + 2);
                paragraphs.removeAt(idx + 1);
                idx--;
                continue;
            }
            alreadyAddedHeight = 0;
        }

        // With several lines, alignment 4 lines move to the shared posLeft and switch to alignment
        // 1, so they start at one x.
        if (paragraphs.size() > 1) {
            Iterator<MathItem> iterator = paragraphs.iterator();
            try {
                while (iterator.hasNext()) {
                    MathItem item = iterator.next();
                    item.setWrapped(true);
                    if (item.getAlignment() == 4) {
                        item.layout.blocks[0].setBounds(new PointF4(posLeft, item.layout.blocks[0].getBounds().coordY));
                        item.setAlignment(1);
                    }
                }
            } finally {
                if (TypeHelper.implementsInterface(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return paragraphs;
    }

    /**
     * Builds a fresh layout for the paragraph that reuses the context, renderer and state of the
     * given layout.
     */
    final MathParagraphLayout createPortionLayout(MathPortion paragraph, MathParagraphLayout layout) {
        MathParagraph parentParagraph = (MathParagraph) paragraph.getMathParagraph();
        MathParagraphLayout mathParagraphLayout = new MathParagraphLayout(parentParagraph, layout.getLayoutContext(), layout.renderer, layout.stateCache.getState());
        return mathParagraphLayout;
    }
}
