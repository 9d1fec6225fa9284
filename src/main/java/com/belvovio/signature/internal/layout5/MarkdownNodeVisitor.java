/*
 * Walks a document tree as a visitor and writes Markdown text to the export target. Paragraphs,
 * tables and fields each have their own stack. A run goes to the innermost open field if there is
 * one, otherwise to the current paragraph writer. A finished paragraph goes to the enclosing
 * table, to the footnote collector, or straight to the output followed by the paragraph break. At
 * document end the footnotes are written, then one reference line for each collected hyperlink.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NamedPart;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.words.internal.SimpleStack;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.words.internal.TextUtil;

final class MarkdownNodeVisitor extends TextExportVisitor
{
    /**
     * Raised for a simple outermost table and for each paragraph with vertical alignment, and
     * lowered when they close. isNested reports whether it is above zero.
     */
    private int nestingDepth;
    private SimpleStack<TableWriter> tableStack;
    private SimpleStack<FieldContentReader> fieldStack;
    private SimpleStack<MarkdownParagraphWriter> paragraphStack;
    /**
     * Last non-null writer that setParagraph replaced. It is cleared at each header or footer
     * start, so body paragraphs are not seen as predecessors there.
     */
    private MarkdownParagraphWriter previousParagraph;
    private MarkdownImageExporter shapeHelper;
    /**
     * Encoded bookmark names waiting to be written. They go out as anchors before the next written
     * run, then the list is cleared.
     */
    private ArrayList<String> bookmarkNames;
    private FootnoteCollector footnotes;
    /**
     * Keeps the document-wide list label update to one call per visitor.
     */
    private boolean listLabelsUpdated;
    /**
     * Shared with every FieldContentReader created in visitFieldStart, and written out as
     * reference lines in visitDocumentEnd.
     */
    private ArrayList<HyperlinkField> hyperlinks;
    
    public MarkdownNodeVisitor() {
        this.nestingDepth = 0;
        this.tableStack = new SimpleStack<TableWriter>();
        this.fieldStack = new SimpleStack<FieldContentReader>();
        this.paragraphStack = new SimpleStack<MarkdownParagraphWriter>();
        this.bookmarkNames = new ArrayList<String>();
        this.hyperlinks = new ArrayList<HyperlinkField>();
    }
    
    @Override
    public final int visitHeaderFooterStart(final HeaderFooter headerFooter) {
        this.previousParagraph = null;
        return 0;
    }
    
    @Override
    public final int visitTableStart(final Table table) throws Exception {
        // A nested table is handed to the enclosing writer's nestTable. Only the outermost table
        // gets its own TableWriter, the simple-table check and startTable.
        if (this.isInTable()) {
            this.pushTable(this.currentTable().nestTable(table));
        }
        else {
            this.pushTable(new TableWriter(table, this));
            if (this.currentTable().isSimpleTable()) {
                ++this.nestingDepth;
            }
            this.currentTable().startTable();
        }
        return 0;
    }
    
    @Override
    public final int visitTableEnd(final Table table) throws Exception {
        this.currentTable().endTable();
        // Size 1 means the outermost table is closing. The check runs before the pop and undoes
        // the increment in visitTableStart.
        if (this.tableStack.size() == 1 && this.currentTable().isSimpleTable()) {
            --this.nestingDepth;
        }
        this.tableStack.pop();
        // After the pop, an enclosing writer still on the stack is told that its nested table has
        // ended.
        if (this.isInTable()) {
            this.currentTable().endNestedTable();
        }
        return 0;
    }
    
    @Override
    public final int visitRowStart(final Row row) {
        this.currentTable().startRow();
        return 0;
    }
    
    @Override
    public final int visitCellStart(final Cell cell) {
        this.currentTable().startCell(cell);
        return 0;
    }
    
    @Override
    public final int visitRowEnd(final Row row) {
        this.currentTable().endRow(row);
        return 0;
    }
    
    @Override
    public final int visitCellEnd(final Cell cell) throws Exception {
        this.currentTable().endCell(cell);
        return 0;
    }
    
    @Override
    public final int visitParagraphStart(final Paragraph paragraph) throws Exception {
        this.setParagraph(new MarkdownParagraphWriter(paragraph, this));
        if (this.currentParagraph().hasVerticalAlignment()) {
            ++this.nestingDepth;
        }
        Run labelRun;
        // In list export mode 1 the label text is added as a real first run, so it is written with
        // the paragraph. visitParagraphEnd removes it again, which leaves the document as it was.
        if (this.getSaveOptions().getListExportMode() == 1 && (labelRun = this.createListLabelRun(paragraph)) != null) {
            paragraph.prependChild(labelRun);
        }
        return 0;
    }
    
    @Override
    public final int visitParagraphEnd(final Paragraph paragraph) throws Exception {
        // Text held by fields that are still open is taken and added to this paragraph before it
        // closes.
        final Iterator<FieldContentReader> iterator = this.fieldStack.iterator();
        while (iterator.hasNext()) {
            this.currentParagraph().appendText(iterator.next().takeResult(), false);
        }
        this.currentParagraph().writeRun(null);
        if (this.getSaveOptions().getListExportMode() == 1 && this.hasListLabel(paragraph)) {
            paragraph.removeChild(paragraph.getFirstInlineNode());
        }
        // The order is table first, then footnote, then direct output, so a paragraph inside a
        // table never reaches the collector here.
        if (this.isInTable()) {
            this.currentTable().addBlock(this.currentParagraph());
        }
        else if (this.getFootnotes().hasFootnote()) {
            this.getFootnotes().addItem(this.currentParagraph());
        }
        else {
            this.currentParagraph().finish();
            ObjectUtil.append(this.getTarget(), this.getSaveOptions().getParagraphBreak());
        }
        if (this.currentParagraph().hasVerticalAlignment()) {
            --this.nestingDepth;
        }
        // Pops the writer. setParagraph keeps it as previousParagraph for the next paragraph.
        this.setParagraph(null);
        return 0;
    }
    
    @Override
    public final int visitRun(final Run run) {
        // A run whose attribute 130 is AttrValue.SKIP is ignored completely. Pending anchors then
        // wait for the next run that is written.
        if (MergeUtil.getRunAttribute(run, 130, 0) == AttrValue.SKIP) {
            return 0;
        }
        // Anchors are written before the run's text so that links land at the start of the
        // bookmarked text.
        this.flushBookmarks();
        if (this.isInField()) {
            this.currentField().onRun(run);
        }
        else {
            this.currentParagraph().writeRun(run);
        }
        return 0;
    }
    
    @Override
    public final int visitBookmarkStart(final BookmarkStart bookmarkStart) {
        // "_GoBack" bookmarks are dropped; other names are encoded before they are queued.
        if (!"_GoBack".equals(bookmarkStart.getName())) {
            ListUtil.addItem(this.bookmarkNames, StringUtil.encodeName(bookmarkStart.getName()));
        }
        return 0;
    }
    
    @Override
    public final int visitFieldStart(final FieldStart fieldStart) {
        this.pushField(FieldContentReader.create(fieldStart, this.hyperlinks, 0, this));
        return 0;
    }
    
    @Override
    public final int visitFieldSeparator(final FieldSeparator fieldSeparator) {
        this.currentField().onSeparator(fieldSeparator);
        return 0;
    }
    
    @Override
    public final int visitFieldEnd(final FieldEnd fieldEnd) {
        // The inner field's result is taken before the pop. After the pop it becomes the outer
        // field's result text if a field is still open, otherwise it is written into the
        // paragraph.
        final String onEnd = this.currentField().onEnd(fieldEnd);
        this.fieldStack.pop();
        if (this.isInField()) {
            this.currentField().setResultText(onEnd);
        }
        else {
            this.appendText(onEnd, false);
        }
        return 0;
    }
    
    @Override
    public final int visitShapeStart(final Shape shape) throws Exception {
        // A horizontal rule shape becomes a "-----" line, and no image export is tried.
        if (shape.getFormatting().getHorizontalRule() != null && shape.getFormatting().getHorizontalRule().getOn()) {
            this.appendText("-----", true);
            return 0;
        }
        // Only a successful export adds text: inline for a single shape, as a line for a group
        // shape.
        if (this.getShapeHelper().exportImage(shape)) {
            this.appendText(this.getShapeHelper().getText(), false);
        }
        return 0;
    }
    
    @Override
    public final int visitGroupShapeStart(final GroupShape groupShape) throws Exception {
        if (this.getShapeHelper().tryExportShape(groupShape)) {
            this.appendText(this.getShapeHelper().getText(), true);
        }
        return 0;
    }
    
    @Override
    public final int visitFootnoteStart(final Footnote footnote) {
        // The collector starts the footnote, and its marker is written into the current paragraph
        // as a run of its own.
        this.getFootnotes().beginFootnote(footnote);
        this.currentParagraph().beginRun(footnote);
        this.currentParagraph().appendText(this.getFootnotes().getMarker(), false);
        return 0;
    }
    
    @Override
    public final int visitFootnoteEnd(final Footnote footnote) {
        this.getFootnotes().endFootnote();
        return 0;
    }
    
    @Override
    public final int visitDocumentEnd(final Document document) throws Exception {
        this.getFootnotes().writeTo(this);
        // Footnotes are written first. If there are hyperlinks and the text does not already end
        // with two newlines, "\r\n" is added before the reference lines.
        if (this.hyperlinks.size() > 0 && !StringUtil.endsWith(this.getTarget().toString(), StringUtil.format("{0}{0}", TextUtil.getNewLine()), StringComparison.INVARIANT_CULTURE)) {
            this.getTarget().append("\r\n");
        }
        for (final HyperlinkField hyperlinkField : this.hyperlinks) {
            final String styleName = hyperlinkField.getStyleName();
            final String href = hyperlinkField.getHRef();
            final String screenTip = hyperlinkField.getScreenTip();
            // Each line is "style: href", plus a quoted screen tip when it is non-empty. For
            // example style "a", href "b" and tip "c" give a: b "c".
            ObjectUtil.appendLine(this.getTarget(), StringUtil.format("{0}: {1}{2}", styleName, href, (screenTip.length() > 0) ? StringUtil.format(" \"{0}\"", screenTip) : ""));
        }
        return 0;
    }
    
    /**
     * Called lazily from getListLabelText, so label strings are computed before any label is read.
     */
    final void updateListLabels() throws Exception {
        if (this.listLabelsUpdated) {
            return;
        }
        ((Document)this.getDocument()).updateListLabels();
        this.listLabelsUpdated = true;
    }
    
    @Override
    protected final void exportHeadersFooters(final Section section) throws Exception {
        // When the section has headers or footers, a paragraph break goes into their buffer first
        // to separate them from earlier content.
        if (section.hasHeadersFooters()) {
            ObjectUtil.append(this.getHeadersFootersBuffer(), this.getSaveOptions().getParagraphBreak());
        }
        super.exportHeadersFooters(section);
    }
    
    /**
     * Each pending name becomes an empty HTML anchor of the form <a name="..."></a>.
     */
    private void flushBookmarks() {
        for (final String anObject : this.bookmarkNames) {
            this.appendText(StringUtil.format("<a name=\"{0}\"></a>", anObject), false);
        }
        this.bookmarkNames.clear();
    }
    
    private void appendText(final String text, final boolean line) {
        this.currentParagraph();
        this.currentParagraph().appendText(text, line);
    }
    
    private Run createListLabelRun(final Paragraph paragraph) throws Exception {
        final String listLabelText = this.getListLabelText(paragraph);
        if (StringUtil.isNullOrEmpty(listLabelText)) {
            return null;
        }
        // A space is appended unless the label already ends in whitespace, so "1." becomes "1. ".
        // The run uses the list label's run attributes.
        return new Run(this.getDocument(), (!TextUtil.isWhitespace(listLabelText.charAt(listLabelText.length() - 1))) ? StringUtil.format("{0} ", listLabelText) : listLabelText, paragraph.getListLabel().getRunAttributes(true, 1));
    }
    
    private String getListLabelText(final Paragraph paragraph) throws Exception {
        // Paragraphs that are not list items give null, which createListLabelRun and hasListLabel
        // both treat as having no label.
        if (!paragraph.isListItem()) {
            return null;
        }
        this.updateListLabels();
        return paragraph.getListLabel().getLabelString();
    }
    
    private boolean hasListLabel(final Paragraph paragraph) throws Exception {
        return !StringUtil.isNullOrEmpty(this.getListLabelText(paragraph));
    }
    
    final MarkdownSaveOptions getSaveOptions() {
        return (MarkdownSaveOptions)this.getOptions();
    }
    
    final MarkdownParagraphWriter getPreviousParagraph() {
        return this.previousParagraph;
    }
    
    /**
     * A null is ignored, so previousParagraph keeps the last real writer.
     */
    private void rememberParagraph(final MarkdownParagraphWriter previousParagraph) {
        if (previousParagraph != null) {
            this.previousParagraph = previousParagraph;
        }
    }
    
    final FootnoteCollector getFootnotes() {
        // Created on first use, so documents without footnotes never build a collector.
        if (this.footnotes == null) {
            this.footnotes = new FootnoteCollector();
        }
        return this.footnotes;
    }
    
    final boolean isNested() {
        return this.nestingDepth > 0;
    }
    
    private boolean isInTable() {
        return this.tableStack.size() > 0;
    }
    
    private boolean isInField() {
        return this.fieldStack.size() > 0;
    }
    
    private TableWriter currentTable() {
        return this.isInTable() ? this.tableStack.peek() : null;
    }
    
    private void pushTable(final TableWriter tableWriter) {
        this.tableStack.push(tableWriter);
    }
    
    private FieldContentReader currentField() {
        return this.isInField() ? this.fieldStack.peek() : null;
    }
    
    private void pushField(final FieldContentReader fieldContentReader) {
        this.fieldStack.push(fieldContentReader);
    }
    
    private MarkdownParagraphWriter currentParagraph() {
        return (this.paragraphStack.size() > 0) ? this.paragraphStack.peek() : null;
    }
    
    /**
     * The writer currently on top is remembered before each push or pop. Pushing a writer over an
     * open one, such as a footnote paragraph, therefore also records the outer writer as previous.
     */
    private void setParagraph(final MarkdownParagraphWriter markdownParagraphWriter) {
        this.rememberParagraph(this.currentParagraph());
        if (markdownParagraphWriter == null) {
            // A pop on an empty stack is skipped rather than attempted.
            if (this.paragraphStack.size() > 0) {
                this.paragraphStack.pop();
            }
        }
        else {
            this.paragraphStack.push(markdownParagraphWriter);
        }
    }
    
    private MarkdownImageExporter getShapeHelper() throws Exception {
        if (this.shapeHelper == null) {
            // The image exporter is named after the export file. When there is none and the output
            // is a NamedPart, the part's name is used. The exporter is built once and reused for
            // all shapes.
            String fileName = this.getExportContext().getFileName();
            if (fileName == null && this.getExportContext().output instanceof NamedPart) {
                fileName = ((NamedPart)this.getExportContext().output).getName();
            }
            this.shapeHelper = new MarkdownImageExporter(fileName, this.getSaveOptions());
        }
        return this.shapeHelper;
    }
}
