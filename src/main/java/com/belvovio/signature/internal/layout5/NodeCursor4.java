/*
 * Walks a document tree one character at a time, giving each node a text (its own text, a
 * paragraph break when certain nodes are revisited, or a one-character end marker) and stepping
 * depth-first through children, siblings and parents. moveNext drives advance, which keeps
 * currentNode, currentParent, currentText and textIndex in step. beginRange narrows the walk to
 * table cells described by a list of column spans, moving span by span and notifying a listener
 * when the block ends. The nested cursors read the owner's current run and index and may split a
 * run in two, re-pointing the owner so its iteration stays on the same character.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CellSpan;
import com.belvovio.signature.internal.document.layout.internal.CellSpanList;
import com.belvovio.signature.internal.document.layout.internal.LazyResource;
import com.belvovio.signature.internal.document.layout.internal.NodeTextIterator;
import com.belvovio.signature.internal.document.layout.internal.RangeListener;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextBoxBounds;
import com.belvovio.signature.internal.document.layout.internal.TextBoxFormat;
import com.belvovio.signature.internal.document.layout.internal.TextFormat;
import com.belvovio.signature.internal.document.layout.internal.XmlReader2;

final class NodeCursor4 implements NodeTextIterator
{
    private Document document;
    private NodeMapper2 navigator;
    /**
     * When false, sections are entered through their body and body nodes are skipped as siblings;
     * see firstChildOrBody and nextNode.
     */
    private boolean flat;
    /**
     * The composite whose children are being walked; it equals currentNode when the walk has
     * returned to that composite after its children.
     */
    private Node currentParent;
    private Node currentNode;
    private String currentText;
    /**
     * Index into currentText; -1 right after setCurrent, so moveNext must run before
     * getCurrentChar.
     */
    private int textIndex;
    private boolean finished;
    private XmlReader2 range;
    /**
     * Comment cell held back when the range starts in the following row; nextCell substitutes it
     * for a target it matches through zzYsF.
     */
    private Node pendingCell;
    private Row startRow;
    private Row endRow;
    /**
     * Selects the current span in the range's span list; reset to 0 when a range starts or ends.
     */
    private int cellIndex;
    private RangeListener listener;

    /**
     * Text for nodes that are neither textual nor transparent, so each such node yields exactly
     * one character.
     */
    private static String endMarker = Character.toString('\uffff');

    NodeCursor4(Document document, NodeMapper2 navigator, boolean flat)
    {
        this.document = document;
        this.navigator = navigator;
        this.flat = flat;
    }

    /**
     * Returns null unless the cursor sits on a run accepted by TableUtil.isTextNode, so callers
     * must check for null.
     */
    @Override
    public final LazyResource createLeadingCursor()
    {
        if (hasTextContent())
        {
            return new LeadingRunCursor(this, null);
        }
        else
        {
            return null;
        }
    }

    @Override
    public final LazyResource createTrailingCursor()
    {
        if (hasTextContent())
        {
            return new TrailingRunCursor(this);
        }
        else
        {
            return null;
        }
    }

    @Override
    public final LazyResource createParagraphCursor(Object node)
    {
        return new ParagraphCursor(this, (Node)node);
    }

    /**
     * Positions the cursor on the first character inside the range; the range state set here
     * steers advance until nextCell ends it.
     */
    @Override
    public final void beginRange(XmlReader2 range, Object commentNode, RangeListener listener)
    {
        this.range = range;
        this.cellIndex = 0;
        this.listener = listener;

        Table table = (Table)range.getTable();
        Cell startCell = (Cell)((Node)commentNode).getAncestor(NodeType.CELL);

        int cellIndex = TableUtil.getCellIndex(startCell);

        CellSpanList spans = range.getSpans();
        int firstSpanIndex = Math.min(1, spans.getCount() - 1);
        int lastCellIndexInFirstRow = spans.get(firstSpanIndex).getLastColumn();

        // If the comment's cell lies right of the first span's last column and the range covers
        // more than one row, the walk starts at the first cell of the next row and the comment
        // cell waits in pendingCell.
        if ((cellIndex > spans.get(0).getLastColumn()) && (range.getFirstRow() != range.getLastRow()))
        {
            int lastCellIndexInFirstRow2 = spans.get(0).getFirstColumn();
            currentNode = table.getRows().get(range.getFirstRow() + 1).getFirstCell();
            pendingCell = (Node)commentNode;
        }
        else
        {
            currentNode = (Node)commentNode;
            pendingCell = null;
        }

        startRow = table.getRows().get(range.getFirstRow());
        endRow = table.getRows().get(range.getLastRow());

        // currentParent must be the start node's parent so advance treats the start node as newly
        // reached and descends into it.
        currentParent = currentNode.getParentNode();
        finished = false;

        // setCurrent leaves textIndex at -1; moveNext then steps onto the first available
        // character, passing nodes with empty text.
        setCurrent(currentNode, false);
        moveNext();
    }

    private boolean hasTextContent()
    {
        switch (currentNode.getNodeType())
        {
            case NodeType.PARAGRAPH:
                return false;
            case NodeType.RUN:
                return TableUtil.isTextNode(currentNode);
            default:
                return false;
        }
    }

    /**
     * Returns false from then on once the tree is exhausted; a null current node restarts at the
     * document root. The loop keeps calling advance until some node has a character after
     * textIndex, so nodes with empty text are passed over.
     */
    @Override
    public final boolean moveNext()
    {
        if (finished)
        {
            return false;
        }
        if (currentNode == null)
        {
            setCurrent(document, false);
        }

        while (textIndex + 1 >= currentText.length())
        {
            if (!advance())
            {
                finished = true;
                return false;
            }
        }
        textIndex = textIndex + 1;
        return true;
    }

    /**
     * Moves to the next node and resets its text; returns false only when the walk climbs past a
     * node with no parent.
     */
    private boolean advance()
    {
        // A composite that is not yet currentParent is being reached for the first time: it
        // becomes the parent and the walk descends, or, with no children, it is revisited at once
        // with start set.
        if (this.currentNode.isComposite())
        {
            if (this.currentNode != currentParent)
            {
                currentParent = this.currentNode;
                CompositeNode composite = (CompositeNode)this.currentNode;
                if (composite.hasChildNodes())
                {
                    setCurrent(firstChildOrBody(composite), false);
                    return true;
                }
                setCurrent(composite, true);
                return true;
            }
            // Back at a composite after its children: the navigator may redirect elsewhere;
            // otherwise inside a range the last cell of a span hands over to advanceRow; otherwise
            // the parent pointer climbs one level and the sibling search below runs.
            Node resolved = navigator.resolveNode(this.currentNode);
            if ((resolved != null))
            {
                currentParent = resolved.getParentNode();
                setCurrent(resolved, false);
                return true;
            }
            else if (isLastCellInRange())
            {
                advanceRow();
                return true;
            }
            else
            {
                currentParent = currentParent.getParentNode();
            }
        }

        // unwrapNode may swap the node for an inner one, and the sibling search then starts from
        // that inner node.
        Node inner = NodeMapper2.unwrapNode(this.currentNode);
        if ((inner) != null)
        {
            this.currentNode = inner;
            currentParent = inner.getParentNode();
        }

        // A sibling is reached fresh; with none left, the parent is revisited with start set,
        // which is when node types that emit a paragraph break produce it.
        Node nextNode = nextNode(this.currentNode);
        if ((nextNode) != null)
        {
            nextNode = adjustForRange(nextNode);
            setCurrent(nextNode, false);
            return true;
        }

        CompositeNode resolved = this.currentNode.getParentNode();
        if ((resolved != null))
        {
            setCurrent(resolved, true);
            return true;
        }
        return false;
    }

    /**
     * Inside a range, reaching the current span's end cell as a sibling jumps instead to the cell
     * in the span's first column, searching from the row returned by zzWhN; when none is found the
     * end cell is kept.
     */
    private Node adjustForRange(Node node)
    {
        if (hasRange() && currentSpan().getEndCell() == node)
        {
            node.getNodeType();
            Row row = ((Cell)node).getParentRow();
            row.zzYVY();
            int rowEndCell = range.getLastRow();
            Cell target = firstCellFrom((Row)row.zzWhN());
            return target != null ? target : node;
        }
        return node;
    }

    /**
     * Decides where to go after the last cell of a span: at the span's end cell the next span
     * starts; in the end row the cursor jumps to the end cell, or to the next span when there is
     * none; otherwise it moves to the span's first column in the row from zzWhN, or to the next
     * span if no such cell exists.
     */
    private void advanceRow()
    {
        if (currentNode == currentSpan().getEndCell())
        {
            nextCell();
        }
        else if (isInEndRow())
        {
            if (currentSpan().getEndCell() != null)
            {
                moveTo((Cell)currentSpan().getEndCell());
            }
            else
            {
                nextCell();
            }
        }
        else
        {
            Row row = (Row)(((Row)currentNode.getAncestor(NodeType.ROW)).zzWhN());
            Cell start = firstCellFrom(row);
            if ((start) != null)
            {
                moveTo(start);
            }
            else
            {
                nextCell();
            }
        }
    }

    /**
     * Advances to the next span and starts it at its first column in startRow, searching downward
     * no further than endRow.
     */
    private void nextCell()
    {
        this.cellIndex = this.cellIndex + 1;
        if (cellIndex < range.getSpans().getCount())
        {
            Node target = firstCellFrom(startRow);
            // A target that matches the pending comment cell through zzYsF is replaced by that
            // cell, only once, so the comment's own cell is visited within its span.
            if (((target) != null) && (pendingCell != null) && (pendingCell.zzYsF(target)))
            {
                target = pendingCell;
                pendingCell = null;
            }
            if ((target) != null)
            {
                moveTo(target);
                return;
            }
        }

        // With spans exhausted or no cell found, the listener hears that the range ended and the
        // cursor sits on endRow with start set so the ordinary walk resumes after it; clearing
        // range makes hasRange false from here on.
        listener.onRangeEnd();
        setCurrent(endRow, true);
        currentParent = endRow;

        range = null;
        startRow = null;
        endRow = null;
        cellIndex = 0;
        listener = null;
    }

    /**
     * Scans rows from the given one through zzWhN until a row has a cell at the current span's
     * first column; endRow is the last row checked, after which null is returned.
     */
    private Cell firstCellFrom(Row row)
    {
        while (true)
        {
            Cell result = TableUtil.findCellAt(row, currentSpan().getFirstColumn());
            if (result != null)
            {
                return result;
            }
            else if (row == endRow)
            {
                break;
            }
            else row = (Row)((row.zzWhN()));
        }
        return null;
    }

    private Node firstChildOrBody(CompositeNode node)
    {
        if (!flat && node.getNodeType() == NodeType.SECTION)
        {
            return ((Section)node).getBody();
        }
        else
        {
            return node.getFirstChild();
        }
    }

    /**
     * In non-flat mode a body that is not its parent's first child is followed by that first
     * child, and a body met as a sibling is skipped; for children A, Body, C the walk enters Body,
     * then A, then C.
     */
    private Node nextNode(Node node)
    {
        if (!flat && node.getNodeType() == NodeType.BODY
                && node.getParentNode().getFirstChild() != node)
        {
            return node.getParentNode().getFirstChild();
        }
        else
        {
            Node next = node.getNextSibling();
            if (!flat)
            {
                if (next != null)
                {
                    if (next.getNodeType() == NodeType.BODY)
                    {
                        next = next.getNextSibling();
                    }
                }
            }
            return next;
        }
    }

    /**
     * textIndex -1 makes the next moveNext read index 0 of the new text.
     */
    private void setCurrent(Node node, boolean start)
    {
        this.currentNode = node;
        this.currentText = textOf(node, start);
        this.textIndex = -1;
    }

    /**
     * Rebinding currentParent makes advance treat the node as newly reached rather than returned
     * to.
     */
    private void moveTo(Node node)
    {
        setCurrent(node, false);
        currentParent = node.getParentNode();
    }

    /**
     * start is true when a node is revisited after its children or has none: type 8 yields
     * ControlChar.PARAGRAPH_BREAK only then and an empty string otherwise, type 21 yields its own
     * text, and every other type yields the end marker unless TableUtil marks it transparent.
     */
    private static String textOf(Node node, boolean start)
    {
        switch (node.getNodeType())
        {
            case 8:
                return start ? ControlChar.PARAGRAPH_BREAK : "";
            case 21:
                return node.getText();
            default:
                return TableUtil.isTransparentType(node.getNodeType()) ? "" : endMarker;
        }
    }

    @Override
    public final boolean isInShape()
    {
        return TableUtil.isInShape(currentNode);
    }

    @Override
    public final boolean isInTextBox()
    {
        if (TableUtil.findTextBox(currentNode) != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isInChart()
    {
        return NodeMapper2.isInChart(currentNode);
    }

    @Override
    public final boolean isInChartLegend()
    {
        return NodeMapper2.isInChartLegend(currentNode);
    }

    @Override
    public final boolean hasChartTitle()
    {
        if (NodeMapper2.findChartTitle(currentNode) != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasAxisTitle()
    {
        if (NodeMapper2.findAxisTitle(currentNode) != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasChartSeries()
    {
        if (NodeMapper2.findChartSeries(currentNode) != null)
        {
            return true;
        }
        return false;
    }

    /**
     * True only when a series encloses the node and its zzCj check holds; hasLabeledSeries below
     * does the same with zzX9K.
     */
    @Override
    public final boolean hasMarkedSeries()
    {
        ChartSeries series = NodeMapper2.findChartSeries(currentNode);
        if ((series != null) && (series.zzCj()))
        {
            return true;
        }
        return false;
    }

    @Override
    public final boolean hasLabeledSeries()
    {
        ChartSeries series = NodeMapper2.findChartSeries(currentNode);
        if ((series != null) && (series.zzX9K()))
        {
            return true;
        }
        return false;
    }

    @Override
    public final String getChartTitleText()
    {
        ChartTitle title = NodeMapper2.findChartTitle(currentNode);

        if ((title != null))
        {
            return title.getText();
        }
        return null;
    }

    /**
     * -1 when no group node encloses the current node.
     */
    @Override
    public final int getShapeIndex()
    {
        Shape group = (Shape)NodeMapper2.findGroupNode(currentNode);
        return group == null ? -1 : TableUtil.getShapeIndex(group);
    }

    /**
     * -1 when no chart series encloses the current node; otherwise the series' index within its
     * group node.
     */
    @Override
    public final int getSeriesIndex()
    {
        ChartSeries series = NodeMapper2.findChartSeries(currentNode);

        if ((series == null))
        {
            return -1;
        }

        Shape group = (Shape)NodeMapper2.findGroupNode(currentNode);
        return TableUtil.getSeriesIndex(group, series);
    }

    @Override
    public final Object getChartShape()
    {
        return NodeMapper2.findGroupNode(currentNode);
    }

    /**
     * Valid only after moveNext returned true. Quote characters come back as a plain double quote
     * and dashes as a hyphen, so callers see normalized characters.
     */
    @Override
    public final char getCurrentChar()
    {
        char ch = currentText.charAt(textIndex);

        if (StringUtil2.isQuote(ch))
        {
            return '"';
        }
        if (StringUtil2.isDash(ch))
        {
            return '-';
        }
        return ch;
    }

    private boolean hasRange()
    {
        if (range != null)
        {
            return true;
        }
        return false;
    }

    /**
     * True when the current node is a cell of the range's table and either zzWhN returns null for
     * it or the last column it covers equals the current span's last column; a cell at index 2
     * with column span 2 covers up to column 3.
     */
    private boolean isLastCellInRange()
    {
        if (hasRange())
        {
            if (TableUtil.isCellOf(this.currentNode, startRow.getParentTable()))
            {
                Cell cell = (Cell)this.currentNode;
                if ((Cell)cell.zzWhN() == null)
                {
                    return true;
                }
                int lastCellIndex = TableUtil.getCellIndex(cell)
                        + TableUtil.getColumnSpan(cell) - 1;
                if (currentSpan().getLastColumn() == lastCellIndex)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the current node is a cell of the range's table lying in endRow.
     */
    private boolean isInEndRow()
    {
        if (hasRange())
        {
            if (TableUtil.isCellOf(this.currentNode, startRow.getParentTable()))
            {
                if (((Cell)this.currentNode).getParentRow() == endRow)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only usable while a range is active, since range is null otherwise.
     */
    private CellSpan currentSpan()
    {
        return range.getSpans().get(cellIndex);
    }

    /**
     * Yields a paragraph for the source: a table gives the node from zzd5, a cell its last
     * paragraph, a paragraph itself, and a run keeps the paragraph the base constructor took from
     * it; any other type throws.
     */
    static final class ParagraphCursor extends LeadingRunCursor
    {
        ParagraphCursor(NodeCursor4 owner, Node paragraphSource)
        {
            super(owner, paragraphSource);
            Node src = (paragraphSource != null) ? (Node)paragraphSource :
                    (Node)(owner.currentNode);

            switch (src.getNodeType())
            {
                case NodeType.TABLE:
                    super.setParagraph((Paragraph)src.zzd5());
                    break;
                case NodeType.CELL:
                    super.setParagraph(((Cell)src).getLastParagraph());
                    break;
                case NodeType.PARAGRAPH:
                    super.setParagraph((Paragraph)src);
                    break;
                case NodeType.RUN:
                    break;
                default:
                    throw new IllegalStateException();
            }
        }

        /**
         * Lets readValue return the paragraph when no run was found.
         */
        @Override
        protected final boolean requiresRun()
        {
            return false;
        }
    }

    /**
     * Ends a run at the owner's character: the split falls after that character, so the returned
     * run ends on it. With run text abcdef and offset 2 the run keeps abc, def moves to a new run,
     * and offset becomes 2, the last index of the kept text.
     */
    static final class TrailingRunCursor extends RunCursorBase
    {
        TrailingRunCursor(NodeCursor4 owner)
        {
            super(owner, null);
        }

        @Override
        protected final void onSplit(Run newRun)
        {
            super.setOffset(super.getRun().getText().length() - 1);
        }

        /**
         * No split when the offset already sits on the run's last character.
         */
        @Override
        protected final boolean canSplit()
        {
            if (super.getOffset() != super.getRun().getText().length() - 1)
            {
                return true;
            }
            return false;
        }

        @Override
        protected final int getSplitOffset()
        {
            return super.getOffset() + 1;
        }
    }

    /**
     * Starts a run at the owner's character: the split falls before it and the cursor continues on
     * the new run at offset 0. With abcdef and offset 2 the old run keeps ab and readValue returns
     * the new run cdef.
     */
    static class LeadingRunCursor extends RunCursorBase
    {
        LeadingRunCursor(NodeCursor4 owner, Node runSource)
        {
            super(owner, runSource);
        }

        @Override
        protected final void onSplit(Run newRun)
        {
            super.setRun(newRun);
            super.setOffset(0);
        }

        @Override
        protected final boolean canSplit()
        {
            // Offset 0 already starts the run, so no split is needed.
            if (super.getOffset() != 0)
            {
                return true;
            }
            return false;
        }

        @Override
        protected final int getSplitOffset()
        {
            return super.getOffset();
        }
    }

    /**
     * Holds a run, its paragraph and a character offset taken from the owner, and on readValue
     * resolves that offset to a run, splitting it where the subclass decides.
     */
    abstract static class RunCursorBase implements LazyResource
    {
        private NodeCursor4 owner;
        private Run currentRun;
        private Paragraph currentParagraph;
        private int offset;

        protected RunCursorBase(NodeCursor4 owner, Node runSource)
        {
            // Without an explicit source the owner's current node is used; offset is the source's
            // text length when a source is given, otherwise the owner's textIndex.
            Node src = (runSource != null) ? runSource : owner.currentNode;
            if (src.getNodeType() == NodeType.RUN)
            {
                TableUtil.isTextNode(src);
                currentRun = (Run) (src);
                currentParagraph = (Paragraph)currentRun.getParentNode();
            }
            else if (runSource == null)
            {
                int index = owner.textIndex;
            }

            this.owner = owner;
            offset = runSource != null ? runSource.getTextLength() : owner.textIndex;
        }

        /**
         * Builds the text format from the current run's font and its paragraph alignment, so a
         * current run is required.
         */
        @Override
        public final TextFormat openStream()
        {
            TextFormat state = new TextFormat();
            state.setAlignment(getParagraphAlignment());
            state.setColor(currentRun.getFont().getColor());
            state.setFontName(currentRun.getFont().getName());
            state.setFontSize((float)currentRun.getFont().getSize());
            state.setFontStyle(currentRun.getFont().zzWoM());
            return state;
        }

        /**
         * Alignment values 0, 1 and 2 pass through unchanged and every other value maps to 3.
         */
        private int getParagraphAlignment()
        {
            switch (currentRun.getParentParagraph().zzWQN().getAlignment())
            {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                default:
                    return 3;
            }
        }

        /**
         * Requires the run to sit in a text box found by TableUtil.findTextBox; the fill colour is
         * copied only for fill type 0, and width and height come from the zzYKu bounds.
         */
        @Override
        public final TextBoxFormat getInfo()
        {
            Shape textBox = (Shape)TableUtil.findTextBox(currentRun);
            TextBoxFormat state = new TextBoxFormat();

            if (textBox.zzYcs().getFillType() == 0)
            {
                state.setFillColor(textBox.getFillColor());
            }

            TextBoxBounds bounds = textBox.zzYKu();

            state.setWidth(bounds.getWidth());
            state.setHeight(bounds.getHeight());

            return state;
        }

        @Override
        public final Object readValue()
        {
            if (!requiresRun() && currentRun == null)
            {
                return currentParagraph;
            }

            // Carries the offset across following sibling runs: with runs of lengths 3 and 4 and
            // offset 5 the walk moves to the second run with offset 2. Running past the last
            // sibling returns the paragraph instead.
            while (offset >= currentRun.getText().length())
            {
                offset -= currentRun.getText().length();
                currentRun = (Run)(currentRun.getNextSibling());
                if ((currentRun == null))
                {
                    return currentParagraph;
                }
            }

            if (!canSplit())
            {
                return currentRun;
            }

            // A clone without children goes right after the run, then the text is divided at
            // getSplitOffset between the two runs.
            Run newRun = (Run)((currentRun.deepClone(
                    false)));
            currentParagraph.insertAfter(newRun, currentRun);

            newRun.setText(currentRun.getText().substring(this.getSplitOffset()));
            currentRun.setText(currentRun.getText().substring(
                    0, 0 + this.getSplitOffset()));

            // If the owner was positioned in the moved tail, it is re-pointed at the new run with
            // its index reduced by the kept length; index 4 in abcdef split at 2 becomes index 2
            // in cdef.
            if (owner.currentNode == currentRun
                    && owner.textIndex >= this.getSplitOffset())
            {
                owner.currentNode = newRun;
                owner.currentText = newRun.getText();
                owner.textIndex = owner.textIndex - currentRun.getText().length();
            }

            // Runs after the owner is updated and decides which run and offset this cursor
            // continues with.
            onSplit(newRun);

            return currentRun;
        }

        protected abstract void onSplit(Run newRun);

        protected abstract boolean canSplit();

        protected abstract int getSplitOffset();

        protected final Run getRun()
        {
            return currentRun;
        }

        protected final void setRun(Run run)
        {
            currentRun = run;
        }

        protected final void setParagraph(Paragraph paragraph)
        {
            currentParagraph = paragraph;
        }

        protected final int getOffset()
        {
            return offset;
        }

        protected final void setOffset(int offset)
        {
            this.offset = offset;
        }

        protected boolean requiresRun()
        {
            return true;
        }
    }
}
