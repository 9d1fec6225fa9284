/*
 * Routes each node of a document traversal to a set of handlers: runs, special characters, math
 * and paragraphs go to the content writer, shapes to the shape batch, table structure to the table
 * processor, and field boundaries to the field walker. A stack with one boolean per open field is
 * pushed at each field start and popped at each field end, and most callbacks check isLocked() and
 * return 0 without handling their node. Bookmark and comment-range markers that cannot be emitted
 * yet wait in the node flusher until a paragraph start or the end of a footnote, comment, body or
 * header/footer. Cell shading is pushed at cell start and popped at cell end, so those two
 * callbacks must skip or run together.
 */
package com.belvovio.signature.internal.layout5;

final class ContentVisitor extends DocumentVisitor
{
    private ListItemHandler sink;
    private NodeVisitor2 contentWriter;
    private FieldWalker fieldFilter;
    private BookmarkVisitor bookmarkHandler;
    private TableProcessor tableTracker;
    private ShapeBatch shapeHandler;
    private NodeFlusher bookmarkQueue;
    // One entry per open field: true while the lock taken at the field start is still held.
    private com.belvovio.signature.internal.document.layout.internal.Stack2<Boolean> fieldStack;
    /**
     * Set at the start and cleared at the end of any field of type 13; it is a plain flag rather
     * than a count.
     */
    private boolean inField;
    private ShadingStack shadingSink;
    private SavingNotifier pageBreakHandler;

    ContentVisitor(Document document, ListItemHandler sink, NodeVisitor2 contentWriter, FieldWalker fieldFilter,
                   BookmarkVisitor bookmarkHandler, TableProcessor tableTracker,
                   ShadingStack shadingSink, ShapeBatch shapeHandler,
                   NodeFlusher bookmarkQueue, SavingNotifier pageBreakHandler)
    {
        this.sink = sink;
        this.contentWriter = contentWriter;
        this.fieldFilter = fieldFilter;
        this.bookmarkHandler = bookmarkHandler;
        this.tableTracker = tableTracker;
        this.shadingSink = shadingSink;
        this.shapeHandler = shapeHandler;
        this.bookmarkQueue = bookmarkQueue;
        this.fieldStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<Boolean>();
        this.pageBreakHandler = pageBreakHandler;
    }

    @Override
    public final int visitRun(Run run) throws Exception
    {
        if (isLocked())
            return 0;
        // Runs that the field walker marks as field text are dropped, so the writer only receives
        // runs outside that text.
        if (fieldFilter.isFieldTextRun(run))
            return 0;
        return contentWriter.visitInline(run);
    }

    @Override
    public final int visitSpecialChar(SpecialChar sc) throws Exception
    {
        if (isLocked())
            return 0;
        String text = sc.getText();
        // zzWGL goes through the writer's special-character path and always returns 0, zzXrc is
        // dropped, and any other special character is written inline like a run.
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(text, ControlChar.zzWGL))
        {
            contentWriter.visitSpecialChar(sc);
            return 0;
        }
        else if (com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(text, ControlChar.zzXrc))
            return 0;
        else
            return contentWriter.visitInline(sc);
    }

    @Override
    public final int visitFieldStart(FieldStart start) throws Exception
    {
        // The lock check comes before pushField, so a start seen while unlocked is reported to the
        // walker even though the push follows it.
        if (!isLocked())
            fieldFilter.processFieldStart(start);
        pushField();
        contentWriter.visitFieldStart(start);
        // The start is pushed and passed to the writer whatever the lock state; only type 13 sets
        // the isInField flag.
        if (start.getFieldType() == 13)
            this.inField = true;
        return 0;
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator separator) throws Exception
    {
        // When the walker says the field is not to be updated, markFieldResult runs before the
        // lock check, so the separator is judged under the state it leaves.
        if (!fieldFilter.shouldUpdateField(separator.getField()))
            markFieldResult();
        if (!isLocked())
            fieldFilter.processSeparator(separator);
        return 0;
    }

    @Override
    public final int visitFieldEnd(FieldEnd end) throws Exception
    {
        // Popping first means the end marker is judged by the lock state of the enclosing field,
        // not of the field being closed.
        popField();
        if (!isLocked())
            fieldFilter.processFieldEnd(end);
        if (end.getFieldType() == 13)
            this.inField = false;
        return 0;
    }

    @Override
    public final int visitBookmarkStart(BookmarkStart start) throws Exception
    {
        if (isLocked())
            return 0;
        // A start goes straight to the handler once it already holds bookmarks or when zzZiR() is
        // 6; otherwise it waits in the queue until the next flush.
        if (bookmarkHandler.hasBookmarks() || start.zzZiR() == 6)
            bookmarkHandler.visitStart(start);
        else
            bookmarkQueue.add(start);
        return 0;
    }

    @Override
    public final int visitBookmarkEnd(BookmarkEnd end) throws Exception
    {
        if (isLocked())
            return 0;
        // Besides the two conditions used for starts, an end whose zzY9i() node has node type 28
        // also bypasses the queue; the null check keeps a null zzY9i() from throwing.
        boolean hasStructuredTagParent = end.zzY9i() != null && end.zzY9i().getNodeType() == 28;
        if (bookmarkHandler.hasBookmarks() || end.zzZiR() == 6 || hasStructuredTagParent)
            bookmarkHandler.visitEnd(end);
        else
            bookmarkQueue.add(end);
        return 0;
    }

    @Override
    public final int visitGroupShapeStart(GroupShape shape) throws Exception
    {
        if (isLocked())
            return 0;
        return shapeHandler.processShape(shape);
    }

    @Override
    public final int visitShapeStart(Shape shape) throws Exception
    {
        if (isLocked())
            return 0;
        return shapeHandler.processShape(shape);
    }

    @Override
    public final int visitOfficeMathStart(OfficeMath math) throws Exception
    {
        if (isLocked())
            return 0;
        return contentWriter.visitOfficeMath(math);
    }

    @Override
    public final int visitTableStart(Table table) throws Exception
    {
        if (isLocked())
            return 0;
        // The sink is flushed here and at each cell end, so its flush always comes before
        // beginTable and endCell.
        sink.flush();
        tableTracker.beginTable(table);
        return 0;
    }

    @Override
    public final int visitTableEnd(Table table) throws Exception
    {
        if (isLocked())
            return 0;
        tableTracker.endTable(table);
        return 0;
    }

    @Override
    public final int visitRowStart(Row row) throws Exception
    {
        if (isLocked())
            return 0;
        tableTracker.processRow(row);
        return 0;
    }

    @Override
    public final int visitRowEnd(Row row) throws Exception
    {
        if (isLocked())
            return 0;
        tableTracker.endRow(row);
        return 0;
    }

    @Override
    public final int visitCellStart(Cell cell) throws Exception
    {
        // Merged cells return 1 before the lock check, so they are reported that way even when
        // locked and never push shading.
        CellAttributes attrs = cell.zzWUB().copyIfMerged();
        if (attrs.isMergedCell())
            return 1;
        if (isLocked())
            return 0;
        // Matched by popShading in visitCellEnd; both sit behind isLocked(), so the push and pop
        // stay paired only while the lock state is the same at both ends of the cell.
        shadingSink.pushShading(attrs.getShading());
        tableTracker.processCell(cell);
        return 0;
    }

    @Override
    public final int visitCellEnd(Cell cell) throws Exception
    {
        if (isLocked())
            return 0;
        sink.flush();
        shadingSink.popShading();
        tableTracker.endCell();
        return 0;
    }

    @Override
    public final int visitParagraphStart(Paragraph paragraph) throws Exception
    {
        if (isLocked())
            return 0;
        int result = contentWriter.visitParagraphStart(paragraph);
        // Queued markers are flushed after the writer's paragraph start, so the flush follows the
        // paragraph's opening output.
        bookmarkQueue.flush();
        return result;
    }

    @Override
    public final int visitParagraphEnd(Paragraph paragraph) throws Exception
    {
        if (isLocked())
            return 0;
        contentWriter.visitParagraphEnd(paragraph);
        // pageBreakHandler may be null, in which case paragraph ends notify nothing.
        if (pageBreakHandler != null)
            pageBreakHandler.notifyBefore();
        return 0;
    }

    @Override
    public final int visitFormField(FormField field) throws Exception
    {
        // Form fields, footnotes, comments and comment ranges are handled even while locked, since
        // none of these callbacks checks isLocked().
        return fieldFilter.processFormField(field);
    }

    @Override
    public final int visitFootnoteStart(Footnote footnote) throws Exception
    {
        return contentWriter.visitFootnoteStart(footnote);
    }

    @Override
    public final int visitFootnoteEnd(Footnote footnote) throws Exception
    {
        bookmarkQueue.flush();
        return contentWriter.visitFootnoteEnd(footnote);
    }

    @Override
    public final int visitCommentStart(Comment comment) throws Exception
    {
        return contentWriter.visitCommentStart(comment);
    }

    @Override
    public final int visitCommentEnd(Comment comment) throws Exception
    {
        bookmarkQueue.flush();
        return contentWriter.visitCommentEnd(comment);
    }

    @Override
    public final int visitCommentRangeStart(CommentRangeStart start) throws Exception
    {
        // Comment-range markers share the bookmark queue: they go straight to the writer only when
        // its isRoot() is true or zzZiR() is 6.
        if (contentWriter.isRoot() || start.zzZiR() == 6)
            contentWriter.visitCommentRangeStart(start);
        else
            bookmarkQueue.add(start);
        return 0;
    }

    @Override
    public final int visitCommentRangeEnd(CommentRangeEnd end) throws Exception
    {
        if (contentWriter.isRoot() || end.zzZiR() == 6)
            contentWriter.visitCommentRangeEnd(end);
        else
            bookmarkQueue.add(end);
        return 0;
    }

    @Override
    public final int visitAbsolutePositionTab(AbsolutePositionTab tab) throws Exception
    {
        // The writer is told of a line end before the base class handles the tab, and the base
        // class's result is returned.
        contentWriter.visitLineEnd();
        return super.visitAbsolutePositionTab(tab);
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag tag) throws Exception
    {
        contentWriter.visitStructuredTag(tag);
        return super.visitStructuredDocumentTagStart(tag);
    }

    @Override
    public final int visitStructuredDocumentTagEnd(StructuredDocumentTag tag) throws Exception
    {
        contentWriter.visitStructuredTagEnd(tag);
        return super.visitStructuredDocumentTagEnd(tag);
    }

    @Override
    public final int visitBodyEnd(Body body) throws Exception
    {
        // Flushing at body and header/footer ends means no queued marker is carried past them;
        // visitDocumentEnd flushes nothing.
        bookmarkQueue.flush();
        return 0;
    }

    @Override
    public final int visitHeaderFooterEnd(HeaderFooter footer) throws Exception
    {
        bookmarkQueue.flush();
        return 0;
    }

    @Override
    public final int visitDocumentEnd(Document document)
    {
        return 0;
    }
    
    final boolean isInField() { return this.inField; }

    private void pushField()
    {
        // Each start pushes true before calling zzXcx; the matching popField calls zzZoc only if
        // that entry is still true.
        fieldStack.push(true);
        zzXcx();
    }

    // Releases the lock of the innermost field once its result part begins.
    private void markFieldResult()
    {
        if (!hasFieldState())
            return;
        // Replacing the top with false makes zzZoc run once per field. Example: the start pushes
        // true; a separator whose field is not updated calls zzZoc and leaves false; the end pops
        // false and skips the call. For an updated field the separator changes nothing and the end
        // pops true and makes the call.
        if (fieldStack.peek())
        {
            zzZoc();
            fieldStack.pop();
            fieldStack.push(false);
        }
    }

    private void popField()
    {
        if (!hasFieldState())
            return;
        if (fieldStack.pop())
            zzZoc();
    }

    private boolean hasFieldState()
    {
        // An empty stack means a separator or end arrived with no pushed start; both callers then
        // return without touching the stack, so it cannot underflow.
        if (fieldStack.size() > 0)
            return true;
        else
            return false;
    }
}
