/*
 * Stacks laid-out rows of elements down a page and breaks them across pages, carrying footnote
 * rows along with the text rows that reference them. composeNodes runs a chunk of nodes through
 * processItem, which closes rows through finishLine and addLine. addLine queues each closed row in
 * pendingLines; while the position is on a new page it instead puts the row in footnoteLines and
 * in the last group of currentLine. layoutPendingLines then places each queued row, asks fitLine
 * whether the row and its footnote groups fit under VSize, and calls commitLinesBefore to emit the
 * accepted rows as one Line2 into the formatter context and reset the page counters. startSegment
 * must have opened a group before addLine adds a row in new-page mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.BoundsKind;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.vendor.engine.pd.internal.model.Kern;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.TextBlock;
import com.belvovio.signature.internal.vendor.engine.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.vendor.engine.pd.internal.tex.TexException;
import com.belvovio.signature.internal.c.a.pd.internal.text4.EmptyElement;
import com.belvovio.signature.internal.vendor.engine.pd.internal.text4.FootnoteBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FootnoteContent;
import com.belvovio.signature.internal.vendor.engine.pd.internal.text4.FootnoteRef;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class VerticalComposer {
    /**
     * Outcome of fitLine: everything fits; the row fits but the trailing rows of its last footnote
     * group spill over; or the row must start a new page.
     */
    enum FitResult {
        AllFit,
        FootnoteFitPartialy,
        DontFit;

        /**
         * Returns a copy of the constants array.
         */
        public static FitResult[] getValues() {
            return (FitResult[]) values().clone();
        }

        /**
         * Looks up a constant by its exact name; Enum.valueOf throws IllegalArgumentException for
         * an unknown name and NullPointerException for null.
         */
        public static FitResult parse(String s) {
            return Enum.valueOf(FitResult.class, s);
        }
    }
	
    private final DocumentPageSettings style;
    private final ParagraphComposer formatter;
    private final RowAligner aligner;
    /**
     * Row captured once at construction; its groups collect the footnote rows that addLine
     * produces on a new page, and startSegment opens each group.
     */
    private PageRow currentLine;
    /**
     * Closed rows waiting for vertical placement; addLine and commitLinesBefore fill it, and
     * layoutPendingLines drains it.
     */
    private List<PageRow> pendingLines = new LinkedList();
    /**
     * Rows of the footnote area: added by addLine on a new page and by fitLine when a footnote
     * group overflows; cleared at the end of layoutPendingLines.
     */
    private List<PageRow> footnoteLines = new LinkedList();
    /**
     * Rows accepted since the last page commit; while it is zero the first pending row is accepted
     * without a fit test.
     */
    private int linesOnPage = 0;
    /**
     * Nodes that composeNodes drops from its list after the loop: FootnoteRef items and the nodes
     * of footnote rows built by addLine.
     */
    private List<Element2> deferredNodes = new LinkedList();
    /**
     * Filled by formatter.composeNode; each value list is spliced into the node list right after
     * its key, then the map is cleared.
     */
    private Map<Element2, List<Element2>> attachedNodes = new HashMap<Element2, List<Element2>>();
    /**
     * 1 when the last commit left overflow footnote rows, else 0; it multiplies the formatter
     * extent when addLine sets limits of footnote rows.
     */
    private int footnoteFlag = 0;

    VerticalComposer(ParagraphComposer formatter, DocumentPageSettings style, RowAligner aligner) {
        LatexHelper.checkNotNull(formatter, "formatter");
        LatexHelper.checkNotNull(style, "style");
        LatexHelper.checkNotNull(aligner, "aligner");
        this.style = style;
        this.formatter = formatter;
        this.aligner = aligner;
        this.currentLine = this.formatter.getPageRow();
    }

    /**
     * With finishLine false, only moves the cursor x to the right logical edge of the nodes and
     * places nothing. Otherwise it prepends the unfinished row's nodes, composes each item in
     * order, lays out the queued rows, and aligns the remaining unfinished row, marks it placed
     * and removes its nodes from the list.
     */
    void composeNodes(List<Element2> nodes, boolean finishLine) {
        LatexHelper.checkNotNull(nodes, "nodeList");
        if (!finishLine) {
            if (nodes.size() > 0) {
                this.formatter.getCursor().x = TextLayoutUtils.getBound(nodes, BoundsKind.RightLogical);
            }
            return;
        }
        // The cursor is moved at the end unless the input is exactly one TextBlock.
        boolean updateX = nodes.size() != 1 || !(nodes.get((int)0) instanceof TextBlock);
        boolean isStarred = false;
        PageRow line = this.formatter.getPageRow();
        int n = 0;
        // An empty row has pending work flushed first; a non-empty row's nodes are inserted at the
        // front, in order, so they are laid out again together with the new nodes.
        if (line.isEmpty()) {
            this.formatter.flushPendingBefore();
        } else {
            for (Element2 item2 : line.getNodes()) {
                nodes.add(n++, item2);
            }
        }
        // Reopens the row so addLine can close it again, since addLine returns at once on a
        // finished row.
        line.setFinished(false);
        for (int i = 0; i < nodes.size(); ++i) {
            // Footnote references are not composed here; they are collected and removed from nodes
            // after the loop.
            if (nodes.get((int)i) instanceof FootnoteRef) {
                this.deferredNodes.add(nodes.get((int)i));
                continue;
            }
            // True for the first item or when the previous item is not a FootnoteRef; canFitLine
            // treats an item right after a FootnoteRef as always fitting.
            boolean flag = i <= 0 || !(nodes.get((int)(i - 1)) instanceof FootnoteRef);
            Element2 item2 = nodes.get((int)i);
            // The rest of the list from this item on, taken from a copy so removing FootnoteRef
            // entries leaves nodes unchanged; moves applied to it still act on the shared
            // elements.
            List<Element2> nodeList2 = new LinkedList<>(nodes).subList(i, nodes.size());
            TextLayoutUtils.removeNodesOfType(nodeList2, FootnoteRef.class);
            if (!item2.isFloating()) {
                // An EmptyElement separates the footnote area: the current row is closed and the
                // items after it are realigned to the paragraph indent.
                if (item2 instanceof EmptyElement) {
                    this.alignFootnoteArea(nodeList2);
                    continue;
                }
                isStarred = this.processItem(finishLine, item2, nodeList2, isStarred, flag);
                continue;
            }
            // A floating item only narrows the row, and only when it is a TextBlock or a child of
            // one inside a current footnote of a description list; the width becomes the limit
            // minus the item's width.
            if (!(item2 instanceof TextBlock) && !(item2.getParent() instanceof TextBlock) || !this.formatter.context.isFootnoteMode() || this.formatter.context.getCurrentFootnote() == null || this.formatter.context.getListType() != ListContext.ListType.DESCRIPTION) continue;
            line.setWidth(line.getLimit() - TextLayoutUtils.getWidth(item2));
        }
        // Removal waits until after the loop so the indices used inside it stay valid.
        if (this.deferredNodes.size() > 0) {
            for (Element2 element : this.deferredNodes) {
                nodes.remove(element);
            }
            this.deferredNodes.clear();
        }
        // Example: if composeNode attached [b, c] to a, nodes [a, d] becomes [a, b, c, d]; keys no
        // longer in nodes are skipped.
        if (this.attachedNodes.size() > 0) {
            for (Map.Entry<Element2, List<Element2>> entry : this.attachedNodes.entrySet()) {
                if (!nodes.contains(entry.getKey())) continue;
                nodes.addAll(nodes.indexOf(entry.getKey()) + 1, entry.getValue());
            }
            this.attachedNodes.clear();
        }
        // Places the rows that processItem closed; with forceCommit false the rows' own nodes are
        // not appended to nodes.
        this.layoutPendingLines(nodes, false);
        if (line.isEmpty()) {
            return;
        }
        // A fully justified row is left unaligned here; prepareLine aligns it when addLine closes
        // it, unless it is the last line.
        if (!this.aligner.isFullyJustified()) {
            this.alignRow(line);
        }
        // The unfinished row keeps its nodes, so they are flagged as placed and taken out of
        // nodes.
        for (Element2 item : line.getNodes()) {
            item.setPlaced(true);
            nodes.remove(item);
        }
        // Example: if the row's right logical edge is 240, the cursor x becomes 240, and a
        // trailing GlyphRun is passed that cursor through adjustOrigin.
        if (updateX) {
            this.formatter.getCursor().x = line.getBound(BoundsKind.RightLogical);
            Element2 item = line.getNodes().get(line.getNodes().size() - 1);
            if (item instanceof GlyphRun) {
                ((GlyphRun) item).adjustOrigin(this.formatter.getCursor());
            }
        }
    }

    /**
     * Places each pending row in order below the cursor, advancing cursor y by its height, and
     * breaks the page where fitLine reports that the row does not fit. When both queues are empty
     * it does nothing, not even the final flush.
     */
    void layoutPendingLines(List<Element2> nodes, boolean forceCommit) {
        if (this.pendingLines.size() == 0 && this.footnoteLines.size() == 0) {
            return;
        }
        List<Element2> currentLineItems = new LinkedList<>();
        int i = 0;
        while (i < this.pendingLines.size()) {
            PageRow line;
            line = this.pendingLines.get((int)i);
            float offset = 0.0f;
            // A NaN top marks a blank closing row from addLine; such a row gets no offset.
            if (!Float.isNaN(line.getTop())) {
                offset = this.formatter.getCursor().y - line.getTop();
            }
            // Example: cursor y 100 and row top 40 give offset 60; a non-empty row whose lowest
            // logical bound is 52 gets baseline 52 + 60 = 112, while an empty row with NaN top and
            // height 8 gets 100 + 8 = 108.
            float baseline = line.isEmpty() 
                ? this.formatter.getCursor().y + line.getHeight() 
                : TextLayoutUtils.getBound(line.getNodes(), BoundsKind.DownLogical);
            baseline += offset;
            FitResult fit = this.fitLine(line, baseline);
            // Rows are accepted without a fit test when they are the first row on a fresh page or
            // a blank row, so an oversized first row is still placed instead of breaking again at
            // index 0.
            if (this.linesOnPage == 0 && i == 0 || Float.isNaN(line.getTop()) || fit == FitResult.AllFit || fit == FitResult.FootnoteFitPartialy) {
                this.formatter.setLineHeight(baseline);
                TextLayoutUtils.moveDown(line.getNodes(), offset);
                this.formatter.getCursor().y += line.getHeight();
                // The page ends after this row: rows 0 to i are committed while the overflowed
                // footnote rows wait in footnoteLines.
                if (fit == FitResult.FootnoteFitPartialy) {
                    this.commitLinesBefore(i + 1, nodes);
                }
                // The footnote rows of the accepted row follow it in nodes; collectLineNodes
                // shifts them down by their origins, and the list it gathers is discarded.
                appendLines(nodes, line.getGroups());
                this.collectLineNodes(i, currentLineItems);
                currentLineItems.clear();
                ++this.linesOnPage;
                // forceCommit also appends the row's own nodes and counts the row twice.
                if (forceCommit) {
                    nodes.addAll(line.getNodes());
                    ++this.linesOnPage;
                }
                ++i;
            } else if (fit == FitResult.DontFit) {
                // Rows before i go to the finished page; linesOnPage becomes 0, so the row that
                // failed is accepted at i = 0 on the next pass.
                this.commitLinesBefore(i, nodes);
                // footnotes of the line that did not fit are reopened on the next page
                for (List<PageRow> group : this.pendingLines.get(i).getGroups()) {
                    this.formatter.context.getFootnotes().beginFootnote();
                    FootnoteContent footnote = this.formatter.context.getFootnotes().getCurrentContent();
                    for (PageRow row : group) {
                        footnote.getItems().addAll(row.getNodes());
                    }
                }
                // committed lines leave the pending list and the line that did not fit comes first
                this.pendingLines.subList(0, i).clear();
                i = 0;
            }
            // i advances only when a line is accepted and restarts at a page break, so this stops
            // the call once more than 101 lines have been accepted since the last page break.
            if (i > 100) {
                throw new TexException("Too many iterations for document's vertical composing.");
            }
        }
        // Moves the unfinished row down so its bottom, excluding descent, sits on cursor y;
        // reassigning nodes here leaves the caller's list alone.
        if (this.pendingLines.size() > 0) {
            nodes = this.formatter.getPageRow().getNodes();
            if (nodes.size() > 0) {
                TextLayoutUtils.moveDown(nodes, this.formatter.getCursor().y - TextLayoutUtils.getBound(nodes, BoundsKind.DownWithOutDescentLogical));
            }
            this.pendingLines.clear();
        }
        this.footnoteLines.clear();
        this.formatter.flushPendingBefore();
    }

    /**
     * Emits the first count pending rows, together with their footnote group rows, as one Line2
     * appended to the formatter context, then starts a fresh page: a footnote marker is appended,
     * linesOnPage resets and overflow footnote rows are queued again. Removing the committed rows
     * from pendingLines is left to the caller.
     */
    private void commitLinesBefore(int count, List<Element2> nodes) {
        List<Element2> currentLineItems;
        if (this.pendingLines.size() == 0) {
            return;
        }
        List<Element2> accumulatedItems = new LinkedList();
        currentLineItems = new LinkedList<>();
        Object previous = null;
        for (int i = 0; i < count; ++i) {
            PageRow line = this.pendingLines.get((int)i);
            // Row nodes are removed from nodes so the caller does not place them twice.
            accumulatedItems.addAll(line.getNodes());
            for (Element2 x : line.getNodes()) {
                nodes.remove(x);
            }
            appendLines(accumulatedItems, line.getGroups());
            // The extent ends at the bottom of this row's last footnote row, or stays unchanged
            // when there is none.
            float extent = this.collectLineNodes(i, currentLineItems);
            this.formatter.setExtent(extent);
            currentLineItems.clear();
            line.close();
        }
        this.adjustFootnotes();
        // EmptyElement separators and FootnoteBlock items are dropped before the Line2 is built;
        // if nothing remains, no line is appended.
        TextLayoutUtils.removeNodesOfType(accumulatedItems, EmptyElement.class);
        TextLayoutUtils.removeNodesOfType(accumulatedItems, FootnoteBlock.class);
        if (accumulatedItems.size() != 0) {
            Line2 line = FactoryBuilder.getInstance().getFactory().createLine(accumulatedItems.toArray(new Element2[0]));
            this.formatter.context.appendLine(line);
        }
        accumulatedItems.clear();
        currentLineItems = TextLayoutUtils.takeTrailingNodes(this.formatter.context.getFootnoteNodes());
        Element2 x = this.formatter.context.createFootnoteMarker(currentLineItems);
        this.formatter.context.appendNode(x);
        // The current row's nodes and finished flag are copied before resetFootnote and written
        // back to the row afterwards.
        PageRow newRow = new PageRow(this.formatter.getPageRow());
        newRow.setFinished(this.formatter.getPageRow().isFinished());
        this.formatter.context.resetFootnote();
        this.linesOnPage = 0;
        // Overflow footnote rows continue in a footnote opened with openFootnote(false) and are
        // queued as the single group of an empty PageRow, so the next layout pass places them on
        // the new page.
        if (this.footnoteLines.size() > 0) {
            this.formatter.context.getFootnotes().openFootnote(false);
            FootnoteContent footnote = this.formatter.context.getFootnotes().getCurrentContent();
            for (PageRow line : this.footnoteLines) {
                footnote.getItems().addAll(line.getNodes());
            }
            PageRow newLine = new PageRow();
            LinkedList<PageRow> group = new LinkedList<PageRow>();
            ((LinkedList) group).addAll(this.footnoteLines);
            newLine.getGroups().add(group);
            this.pendingLines.add(newLine);
        }
        this.footnoteFlag = this.footnoteLines.size() > 0 ? 1 : 0;
        this.formatter.getPageRow().setFinished(newRow.isFinished());
        this.formatter.getPageRow().getNodes().addAll(newRow.getNodes());
    }

    /**
     * Finishes the footnotes once when at least one content is non-empty, then shifts every
     * content's items through moveDown by VSize minus the current extent; for example, VSize 700
     * and extent 600 give 100.
     */
    void adjustFootnotes() {
        List<FootnoteContent> contents = this.formatter.context.getFootnotes().getContents();
        if (contents.size() == 0) {
            return;
        }
        for (FootnoteContent fc1 : contents) {
            if (fc1.isEmpty4()) 
                continue;
            this.formatter.context.finishFootnotes();
            break;
        }
        for (FootnoteContent fc2 : contents) {
            TextLayoutUtils.moveDown(fc2.getItems(), this.style.getVSize() - this.formatter.getExtent());
        }
    }

    /**
     * Moves each footnote row of the given pending row down by its own origin and appends its
     * nodes to append, in group order. Returns the lower logical bound of the last row of the last
     * group, or the current extent when there are no groups or the last group is empty.
     */
    private float collectLineNodes(int pendingIndex, List<Element2> append) {
        float lineExtent = this.formatter.getExtent();
        for (int i = 0; i < this.pendingLines.get((int)pendingIndex).getGroups().size(); ++i) {
            List<PageRow> group = this.pendingLines.get((int)pendingIndex).getGroups().get(i);
            for (int j = 0; j < group.size(); ++j) {
                TextLayoutUtils.moveDown(group.get((int)j).getNodes(), group.get((int)j).getOrigin());
                append.addAll(group.get((int)j).getNodes());
                if (i != this.pendingLines.get((int)pendingIndex).getGroups().size() - 1 || j != group.size() - 1) continue;
                lineExtent = TextLayoutUtils.getBound(group.get((int)j).getNodes(), BoundsKind.DownLogical);
            }
        }
        return lineExtent;
    }

    /**
     * Tests the row's footnote groups against the page height VSize, with lineHeight as the row's
     * baseline. Each footnote row that fits updates the formatter extent, and the scan stops at
     * the first row that does not.
     */
    private FitResult fitLine(PageRow line, float lineHeight) {
        float startExtent = this.formatter.getExtent();
        float maxY = lineHeight + this.formatter.getExtent();
        int overflowGroup = 0;
        int overflowIndex = 0;
        boolean overflow = false;
        List<List<PageRow>> groups = line.getGroups();
        for (int j = 0; j < groups.size(); ++j) {
            List<PageRow> group = groups.get((int)j);
            for (int e = 0; e < group.size(); ++e) {
                PageRow x = group.get((int)e);
                float offset = 0.0f;
                // The offset is maxY minus the row top, but it is zero when the top is 0 (signum
                // 0) or NaN. Example: lineHeight 500 and extent 100 give maxY 600; a row with top
                // 20, height 12 and getOffset 30 needs 30 + 580 = 610, which fits VSize 700, sets
                // the extent to 110 and raises maxY to 612.
                if (!Float.isNaN(x.getTop())) {
                    offset = (maxY - x.getTop()) * Math.abs(Math.signum(x.getTop()));
                }
                float netFront = x.getOffset();
                maxY += x.getHeight();
                if (netFront + offset <= this.style.getVSize()) {
                    this.formatter.setExtent(netFront + offset - lineHeight);
                    continue;
                }
                overflow = true;
                overflowIndex = e;
                overflowGroup = j;
                break;
            }
            if (overflow) break;
        }
        // A row with no footnote groups overflows when its baseline reaches the space left, VSize
        // minus the extent.
        if (groups.size() == 0 && lineHeight >= this.style.getVSize() - this.formatter.getExtent()) {
            overflow = true;
        }
        if (!overflow) {
            return FitResult.AllFit;
        }
        // The whole row goes to the next page when the overflow hits the first row of a group or
        // any group but the last; limits are reset from startExtent because the scan may have
        // changed the extent, and footnote contents holding the row's nodes are emptied.
        if (overflow && (overflowIndex == 0 || overflowGroup < line.getGroups().size() - 1)) {
            List<FootnoteContent> contents = this.formatter.context.getFootnotes().getContents();
            int groupIndex = 0;
            while (groupIndex < line.getGroups().size()) {
                List<PageRow> group = line.getGroups().get(groupIndex);
                for (PageRow pr : group) {
                    pr.setLimit(pr.getOrigin() - startExtent);
                    for (Element2 x : pr.getNodes()) {
                        for (FootnoteContent fc2 : contents) {
                            if (!fc2.getItems().contains(x)) continue;
                            fc2.getItems().clear();
                            break;
                        }
                    }
                }
                ++groupIndex;
            }
            return FitResult.DontFit;
        }
        // the rows after the overflow point move to the next page's footnote area
        List<PageRow> group = line.getGroups().get(overflowGroup);
        FootnoteContent fn = this.formatter.context.getFootnotes().getCurrentContent();
        // Removing at the same index shrinks the group, so overflowIndex stays fixed until the
        // group ends there.
        while (overflowIndex < group.size()) {
            group.get((int)overflowIndex).setLimit(group.get((int)overflowIndex).getOrigin() - this.formatter.getExtent());
            this.footnoteLines.add(group.get((int)overflowIndex));
            for (Element2 node : group.get((int)overflowIndex).getNodes()) {
                fn.getItems().remove(node);
            }
            group.remove(overflowIndex);
        }
        return FitResult.FootnoteFitPartialy;
    }

    /**
     * Appends the nodes of every row of every group to target, in group order and then row order.
     */
    private static void appendLines(List<Element2> target, List<List<PageRow>> lines) {
        PageRow line;
        if (lines.size() == 0) {
            return;
        }
        Iterator<List<PageRow>> it2 = lines.iterator();
        while (it2.hasNext()) {
            List<PageRow> tmp = it2.next();
            Iterator<PageRow> it3 = tmp.iterator();
            while (it3.hasNext()) {
                line = it3.next();
                target.addAll(line.getNodes());
            }
        }
    }

    private boolean isFootnoteItem(Element2 item) {
        return item instanceof FootnoteBlock;
    }

    /**
     * Handles the EmptyElement separator: unless the formatter is at a line end, it closes the
     * current row as a last line and moves the items after the separator to the paragraph indent.
     * Example: left edge 130, leftIndent 72 and parIndent 18 give moveLeft an offset of -(130 -
     * 90) = -40, and the cursor x becomes 90.
     */
    private void alignFootnoteArea(List<Element2> currentLineItems) {
        if (this.formatter.isLineEnd()) {
            return;
        }
        // removeAll drops every entry equal to the EmptyElement singleton.
        currentLineItems.removeAll(TextLayoutUtils.toNodeList(EmptyElement.getInstance()));
        TextLayoutUtils.removeNodesOfType(currentLineItems, FootnoteBlock.class);
        // With nothing left, a new row is begun and nothing is shifted.
        if (currentLineItems.size() == 0) {
            this.addLine(true);
            this.formatter.beginLine();
            return;
        }
        this.addLine(true);
        float offset = -(TextLayoutUtils.getBound(currentLineItems, BoundsKind.LeftLogical) - this.style.getLeftIndent() - this.style.getParIndent());
        TextLayoutUtils.moveLeft(currentLineItems, offset);
        this.formatter.getCursor().x = this.style.getLeftIndent() + this.style.getParIndent();
    }

    /**
     * Composes one item, first closing the current row when the item does not fit. Returns whether
     * the item is a starred FormulaGroup; composeNodes passes that to the next item's canFitLine.
     */
    private boolean processItem(boolean finishLine, Element2 item, List<Element2> currentLineItems, boolean isStarred, boolean canBeginFormulaAlignGroup) {
        float nodeLeftX = 0.0f;
        // A Kern's width shifts the items that follow it, up to the separator, through moveLeft,
        // and the same width counts in the fit test.
        if (!isSpacer(item) && !this.isSplittable(item) && item instanceof Kern) {
            nodeLeftX = ((Kern) item).getWidth();
            this.shiftItems(currentLineItems, nodeLeftX);
        }
        // A Line2 with an anchor closes the row only when the row is already overfull.
        if (this.isSpacerWithTarget(item)) {
            this.adjustCurrentLineHeight();
            if (this.formatter.getPageRow().isOverfull()) {
                this.finishLine(currentLineItems, false);
            }
        } else if (finishLine && !this.isSpacerWithTarget(item)) {
            this.adjustCurrentLineHeight();
            if (!this.formatter.isLineEnd() && (this.formatter.getPageRow().isOverfull() || !this.canFitLine(item, nodeLeftX, isStarred, canBeginFormulaAlignGroup))) {
                this.finishLine(currentLineItems, false);
                this.adjustCurrentLineHeight();
            }
        }
        // A FootnoteBlock is composed only when the current row already has nodes.
        if (this.isFootnoteItem(item)) {
            if (!this.formatter.getPageRow().isEmpty()) {
                this.formatter.composeNode(item, this.attachedNodes);
            }
        } else {
            this.formatter.composeNode(item, this.attachedNodes);
        }
        return this.isSplittable(item) && ((FormulaMaker.FormulaGroup) item).isStarred();
    }

    private boolean isSplittable(Element2 item) {
        return item instanceof FormulaMaker.FormulaGroup;
    }

    private static boolean isSpacer(Element2 item) {
        return item instanceof Line2;
    }

    private boolean isSpacerWithTarget(Element2 item) {
        return isSpacer(item) && ((Line2) item).getAnchor() != null;
    }

    /**
     * Does nothing in compact mode. Otherwise shifts the items before the EmptyElement separator
     * by nodeLeftX, all except the first, which is the Kern itself because items starts at the
     * current item.
     */
    private float shiftItems(List<Element2> items, float nodeLeftX) {
        if (this.formatter.context.isCompact()) {
            return nodeLeftX;
        }
        List<Element2> subItems = this.beforeFootnoteSeparator(items);
        TextLayoutUtils.moveLeft(subItems.subList(1, subItems.size()), nodeLeftX);
        return nodeLeftX;
    }

    /**
     * Sets the width of an empty current row and leaves a non-empty one alone. At the indented
     * start position the width is HSize minus ParIndent, floored at 0 (for example 400 - 18 =
     * 382); anywhere else it is the full HSize.
     */
    private void adjustCurrentLineHeight() {
        if (!this.formatter.getPageRow().isEmpty()) {
            return;
        }
        if (FloatUtil.isEqual(this.formatter.getCursor().x, this.style.getLeftIndent() + this.style.getParIndent())) {
            this.formatter.getPageRow().setWidth(Math.max(this.style.getHSize() - this.style.getParIndent(), 0.0f));
            return;
        }
        this.formatter.getPageRow().setWidth(this.style.getHSize());
    }

    /**
     * Two FormulaGroups in a row share the row unless the previous one was starred and the row is
     * already past its limit. Otherwise the item fits when splitting is allowed, when it follows a
     * FootnoteRef (cantFitSplittable false), or when filled plus kern plus width stays strictly
     * below the limit: filled 300, kern 2, width 98 and limit 400 sum to 400, which does not fit.
     */
    private boolean canFitLine(Element2 item, float nodeLeftX, boolean isStarred, boolean cantFitSplittable) {
        this.adjustCurrentLineHeight();
        PageRow line = this.formatter.getPageRow();
        float filled = line.getFilled();
        float limit = line.getLimit();
        float itemWidth = TextLayoutUtils.getLogicalWidth(item);
        if (this.isSplittable(item) && !line.isEmpty() && this.isSplittable(line.getNodes().get(line.getNodes().size() - 1))) {
            return !isStarred || filled <= limit;
        }
        return this.formatter.context.isSplitAllowed() || !cantFitSplittable || filled + nodeLeftX + itemWidth < limit;
    }

    /**
     * Closes the current row, then moves the remaining items before the separator so their left
     * logical edge lands on the cursor x.
     */
    private void finishLine(List<Element2> currentLineItems, boolean lastLine) {
        this.addLine(lastLine);
        this.formatter.setLineStart(lastLine);
        List<Element2> subLine = this.beforeFootnoteSeparator(currentLineItems);
        float offset = -(TextLayoutUtils.getBound(subLine, BoundsKind.LeftLogical) - this.formatter.getCursor().x);
        TextLayoutUtils.moveLeft(subLine, offset);
    }

    /**
     * Aligns a non-empty row unless the aligner is fully justified and this is the last line.
     */
    private void prepareLine(boolean lastLine) {
        if (this.formatter.getPageRow().isEmpty()) {
            return;
        }
        if (!this.aligner.isFullyJustified() || !lastLine) {
            this.alignRow(this.formatter.getPageRow());
        }
    }

    /**
     * Closes the current row, measures its top and height, and queues a copy, in pendingLines
     * normally; on a new page it goes to footnoteLines and to the last group of currentLine, with
     * its nodes added to the current footnote content and deferred. An empty row is queued only as
     * a last line, with a NaN top, and a finished row is left untouched.
     */
    public void addLine(boolean lastLine) {
        PageRow footnoteLine;
        List<PageRow> lastGroup;
        if (this.formatter.getPageRow().isFinished()) {
            return;
        }
        if (!this.formatter.getPageRow().isEmpty()) {
            this.prepareLine(lastLine);
            PageRow pageRow1 = this.formatter.getPageRow();
            // Example: span 10, descent 3 and an UpLogical bound of 50 give top 50 and height 10;
            // with cursor y not 0, offsetY 2 makes them 48 and 12, parSkip 4 on a last line makes
            // them 44 and 16, and leading 1 when nothing is pending makes them 43 and 17.
            float logicalVerticalSpan = TextLayoutUtils.getLogicalVerticalSpan(pageRow1.getNodes(), false);
            if (logicalVerticalSpan == 0.0f) {
                pageRow1.setTop(this.formatter.getCursor().y - this.style.getSpecSymbolFontObject().getDescent());
                pageRow1.setHeight(this.style.getSpecSymbolFontObject().getDescent());
            } else {
                pageRow1.setTop(TextLayoutUtils.getBound(pageRow1.getNodes(), BoundsKind.UpLogical));
                pageRow1.setHeight(Math.max(logicalVerticalSpan, this.style.getSpecSymbolFontObject().getDescent()));
            }
            // Extra space above is added only when the cursor is not at y 0.
            if (!FloatUtil.isEqual(this.formatter.getCursor().y, 0.0f)) {
                pageRow1.setTop(pageRow1.getTop() - this.style.getOffsetY());
                pageRow1.setHeight(pageRow1.getHeight() + this.style.getOffsetY());
                if (lastLine && !this.formatter.getPosition().isNewPage()) {
                    pageRow1.setTop(pageRow1.getTop() - this.style.getParSkip());
                    pageRow1.setHeight(pageRow1.getHeight() + this.style.getParSkip());
                }
                // Leading is added only to the first row queued since the last layout.
                if (this.pendingLines.size() == 0) {
                    float lineLeading = this.formatter.getLineBox().getLeading();
                    pageRow1.setTop(pageRow1.getTop() - lineLeading);
                    pageRow1.setHeight(pageRow1.getHeight() + lineLeading);
                }
            }
            this.formatter.getLineBox().reset();
            // A copy is queued, as the row itself is closed at the end of this branch.
            if (!this.formatter.getPosition().isNewPage()) {
                this.pendingLines.add(new PageRow(pageRow1));
            } else {
                // On a new page the row joins the footnote area: its limit and depth are recorded,
                // and the formatter width grows by its height.
                pageRow1.setLimit(this.formatter.getWidth() - pageRow1.getTop() + this.formatter.getExtent() * this.footnoteFlag);
                pageRow1.setDepth(TextLayoutUtils.getBound(pageRow1.getNodes(), BoundsKind.DownLogical));
                this.formatter.setWidth(this.formatter.getWidth() + pageRow1.getHeight());
                footnoteLine = new PageRow(pageRow1);
                this.footnoteLines.add(footnoteLine);
                // The last group of currentLine must exist, so startSegment has to run first; the
                // first row of a group gets the current content's last node placed in front of it.
                lastGroup = this.currentLine.getGroups().get(this.currentLine.getGroups().size() - 1);
                this.formatter.context.getFootnotes().getCurrentContent().getItems().addAll(footnoteLine.getNodes());
                if (lastGroup.size() == 0) {
                    footnoteLine.getNodes().add(0, this.formatter.context.getFootnotes().getCurrentContent().getLast());
                }
                lastGroup.add(footnoteLine);
                // Deferred so composeNodes removes these nodes from its list; they are placed
                // through the footnote group instead.
                this.deferredNodes.addAll(footnoteLine.getNodes());
            }
            pageRow1.close();
        } else if (lastLine && (!this.formatter.context.isFootnoteMode() || this.formatter.context.getCurrentFootnote() != null)) {
            PageRow pageRow1 = this.formatter.getPageRow();
            // A NaN top makes layoutPendingLines accept this row without a fit test and give it no
            // offset.
            pageRow1.setTop(Float.NaN);
            if (!this.formatter.getPosition().isNewPage()) {
                this.pendingLines.add(new PageRow(pageRow1));
            } else {
                pageRow1.setLimit(this.formatter.getExtent() * this.footnoteFlag);
                pageRow1.setDepth(this.formatter.getWidth() + pageRow1.getHeight());
                this.formatter.setWidth(this.formatter.getWidth() + pageRow1.getHeight());
                footnoteLine = new PageRow(pageRow1);
                this.footnoteLines.add(footnoteLine);
                this.formatter.context.getFootnotes().getCurrentContent().getItems().addAll(footnoteLine.getNodes());
                lastGroup = this.currentLine.getGroups().get(this.currentLine.getGroups().size() - 1);
                if (lastGroup.size() == 0) {
                    footnoteLine.getNodes().add(0, this.formatter.context.getFootnotes().getCurrentContent().getLast());
                }
                lastGroup.add(footnoteLine);
                this.deferredNodes.addAll(footnoteLine.getNodes());
            }
        }
        // The condition holds only in footnote mode with no current footnote and rows still queued
        // in either list; a new footnote is then started.
        if (this.formatter.context.isFootnoteMode() && (this.formatter.context.getCurrentFootnote() != null || this.pendingLines.size() > 0 || this.footnoteLines.size() > 0) && this.formatter.context.getCurrentFootnote() == null) {
            this.formatter.context.startFootnote(false);
        }
        // Every call on an unfinished row applies line spacing and clears the held flag, even when
        // nothing was queued.
        this.style.applyLineSpace();
        this.formatter.getPageRow().setHeld(false);
    }

    /**
     * Opens a new footnote group; addLine on a new page appends its rows to the newest group.
     */
    void startSegment() {
        this.currentLine.getGroups().add(new LinkedList());
    }

    Alignment.Mode getState() {
        return this.aligner.getMode();
    }

    public final void setState(Alignment.Mode mode) {
        this.aligner.setMode(mode);
    }

    /**
     * Empty rows are not passed to the aligner.
     */
    void alignRow(PageRow row) {
        if (!row.isEmpty()) {
            this.aligner.align(row);
        }
    }

    /**
     * Returns the items before the first EmptyElement separator, or all of them when there is
     * none; the sub-list is a view, so changes through it reach the given list.
     */
    private List<Element2> beforeFootnoteSeparator(List<Element2> currentLineItems) {
        List<Element2> items;
        if (currentLineItems.indexOf(EmptyElement.getInstance()) == -1) {
            items = currentLineItems;
        } else {
            items = currentLineItems.subList(0, currentLineItems.indexOf(EmptyElement.getInstance()));
        }
        return items;
    }
}
