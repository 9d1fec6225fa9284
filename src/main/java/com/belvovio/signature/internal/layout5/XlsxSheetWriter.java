/*
 * Turns a document into an XLSX workbook by walking its node tree as a visitor and writing
 * SpreadsheetML parts through a stack of XML writers, whose top is the part being written.
 * exportWorkbook registers the default cell format, writes the workbook with one worksheet per
 * group of sections joined by continuous or new-column starts, then the shared-string part, then
 * the styles. Paragraphs outside tables become one-cell rows, rows of the outermost table become
 * rows whose cells carry merges and borders, and shapes become empty rows reserved for a drawing
 * part. Run text gathers in a shared-string item until its cell is closed, where it is typed as a
 * string, number or date, and cell formats are collected without duplicates into a list the styles
 * writer reads at the end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.Ref;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.EncryptionSettings;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class XlsxSheetWriter extends DocumentVisitor {
    /**
     * Shared-string items in sheet order; the item being filled is always the last one, so its
     * index is size minus one. Items whose cell is written inline as a number or date are removed
     * again, which keeps later indexes contiguous.
     */
    private ArrayList<RunContainer> sharedStrings = new ArrayList<RunContainer>();
    /**
     * Distinct cell formats; a cell's style index is its position here, and index 0 is the
     * workbook default registered first by exportWorkbook.
     */
    private ArrayList<CacheKey> cellFormats = new ArrayList<CacheKey>();
    /**
     * Writers of enclosing parts; every addPart pushes a writer for the new part, and the caller
     * must popWriter once that part is complete.
     */
    private Stack2<OpenXmlWriter> writerStack = new Stack2<OpenXmlWriter>();
    private OpenXmlWriter writer;
    private XlsxSaver context;
    private ContentPart workbookPart;
    /**
     * Section whose page setup the sheet uses; while a sheet's nodes are visited it moves to the
     * section of each body reached, so it ends on the last section joined into that sheet.
     */
    private Section currentSection;
    private int sheetIndex;
    /**
     * Zero-based row and column of the cell being written; both start at -1 for each sheet, and
     * rowIndex is advanced before every row.
     */
    private int rowIndex;
    private int columnIndex;
    /**
     * Column widths in points for the current sheet, computed from all its nodes; more than one
     * entry makes paragraph rows merge across the sheet.
     */
    private double[] columnWidths;
    /**
     * Style index of each vertically merged first cell, keyed by column, so the continued cells
     * below can repeat it.
     */
    private HashMap<Integer, Integer> verticalMergeStyles = new HashMap<Integer, Integer>();
    /**
     * Merge ranges such as "A5:C5", written as mergeCells after the sheet data.
     */
    private ArrayList<String> mergeRanges = new ArrayList<String>();
    /**
     * Shapes queued for the current sheet's drawing part, each with the row it anchors to.
     */
    private ArrayList<ShapeRow> drawings = new ArrayList<ShapeRow>();
    private XlsxDrawingWriter drawingWriter;
    /**
     * Shared-string item collecting the text of the current cell or paragraph; null until some
     * text arrives, and reset after each cell is written.
     */
    private RunContainer currentItem;
    /**
     * Outermost table being visited; nested tables leave it unchanged, so their rows and cells get
     * no elements of their own and their text flows into the enclosing cell.
     */
    private Table currentTable;
    /**
     * Progress notifier, set only while writeWorkbook runs; it is told after each paragraph.
     */
    private SavingNotifier bufferedWriter;
    private IWarningCallback warningCallback;

    /**
     * Open fields. afterFieldSeparator tells whether the innermost one is past its separator, and
     * separatorStack keeps that flag for the enclosing fields. codeFieldCount counts the open
     * fields still in their code part; see isInFieldCode.
     */
    private Stack2<FieldStart> fieldStack = new Stack2<FieldStart>();
    private boolean afterFieldSeparator;
    private Stack2<Boolean> separatorStack = new Stack2<Boolean>();
    private int codeFieldCount;

    /**
     * Set once the first evaluation image or evaluation text paragraph of a sheet has been passed,
     * so later copies are skipped; both flags are reset for every sheet.
     */
    private boolean inEvaluationShape;
    private boolean inEvaluationRun;
    private EncryptionSettings encryptionOptions;

    XlsxSheetWriter(XlsxSaver context, EncryptionSettings encryptionOptions, IWarningCallback warningCallback) {
        this.context = context;
        this.encryptionOptions = encryptionOptions;
        this.warningCallback = warningCallback;
        this.drawingWriter = new XlsxDrawingWriter(this);
    }

    /**
     * Order matters: the default format must exist before writeWorkbook, since writeSheetFormat
     * and columnWidthToChars read entry 0, and the styles come last because visiting the sheets
     * fills cellFormats. The workbook writer is pushed over a null writer and popped at the end.
     */
    final void exportWorkbook() throws Exception {
        this.workbookPart = createWorkbookPart();
        pushWriter(new OpenXmlWriter(this.workbookPart, this.getSaveOptions().getPrettyFormat(), this.warningCallback));

        Font defaultFont = this.context.getDocument().getStyles().getByStyleIdentifier(65).getFont();
        FontSpec defaultFontSpec = FontSpec.fromFont(defaultFont, this.context.getDocument());
        // The first registered cell format serves as the workbook default.
        this.indexOfCellFormat(new CacheKey(defaultFontSpec, CellAlignmentKey.DEFAULT, BorderSet.defaults));

        this.writeWorkbook();
        this.writeSharedStrings();

        // Runs after all sheets and shared strings, when the list of cell formats is complete.
        XlsxStylesWriter.write(this);

        this.popWriter();
    }

    @Override
    public final int visitParagraphStart(Paragraph paragraph) {
        // Outside tables each paragraph claims a new row, even a blank one that writes nothing, so
        // blank paragraphs leave empty row numbers; table paragraphs use the row opened by
        // visitRowStart.
        if (this.currentTable == null) {
            this.rowIndex++;
            this.columnIndex = 0;
        }

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitParagraphEnd(Paragraph paragraph) throws Exception {
        // Repeated evaluation paragraphs are dropped before any row or text is written.
        if (this.handleEvaluationParagraph(paragraph)) return VisitorAction.CONTINUE;

        // No run added text to this paragraph when currentItem is still null.
        boolean isBlankParagraph = this.currentItem == null;

        if (!isBlankParagraph && this.currentTable == null) {
            this.writeParagraphAsRow(paragraph);
        }

        // Inside a table, paragraphs join into the cell text with CRLF: the break is left out only
        // after the last paragraph of a cell that belongs directly to the current table, while
        // paragraphs of nested-table cells or with no cell always add it.
        if (this.currentTable != null) {
            Cell cell = paragraph.zzKK();

            if (cell != null) {
                if (cell.getParentRow().getParentTable() != this.currentTable || cell.getLastParagraph() != paragraph)
                    this.appendText("\r\n", paragraph.getParagraphBreakFont());
            } else {
                this.appendText("\r\n", paragraph.getParagraphBreakFont());
            }
        } else {
            // Outside tables, drawings queued during this paragraph get rows after its row, or at
            // its row when the paragraph was blank.
            this.flushDrawings(isBlankParagraph);
        }

        if (this.bufferedWriter != null) this.bufferedWriter.notifyBefore();

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitRun(Run run) {
        // Once the first evaluation text paragraph has passed, later evaluation runs are skipped.
        if (this.inEvaluationRun && isEvaluationRun(run)) return VisitorAction.CONTINUE;

        // Empty runs and text inside field codes add nothing; field result text is kept.
        if (!StringUtil2.hasText(run.getText()) || this.isInFieldCode()) return VisitorAction.CONTINUE;

        appendText(run.getText(), run.getFont());
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitTableStart(Table table) {
        // A nested table does not replace the outermost one.
        if (this.currentTable != null)
            return VisitorAction.CONTINUE;

        this.currentTable = table;
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitTableEnd(Table table) {
        if (this.currentTable == table)
            this.currentTable = null;

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitRowStart(Row row) {
        // Rows of nested tables open no row element.
        if (row.getParentTable() != this.currentTable)
            return VisitorAction.CONTINUE;

        this.rowIndex++;
        this.columnIndex = 0;
        // NaN height leaves the row at the sheet's default height.
        this.writeRowStart(Double.NaN);

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitRowEnd(Row row) {
        if (row.getParentTable() == this.currentTable)
            writeRowEnd();

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitCellStart(Cell cell) {
        CellAttributes cellAttrs = cell.zzWUB();

        // Horizontally continued cells are covered by their first cell's merge range, so nothing
        // is written here; visitCellEnd still advances the column.
        if (cell.getParentRow().getParentTable() != this.currentTable || cellAttrs.getHorizontalMerge() == CellMerge.PREVIOUS)
            return VisitorAction.CONTINUE;

        // A vertically continued cell writes no value; when the first cell of this column's merge
        // had a non-default style, styled empty cells repeat it across the span, starting at this
        // column itself.
        if (cellAttrs.getVerticalMerge() == CellMerge.PREVIOUS) {
            RefInt ri = new RefInt(0);
            boolean hasCell = ObjectUtil.tryGetValue(this.verticalMergeStyles, this.columnIndex, ri);
            int styleIndex = ri.get();

            if (hasCell) this.writeCellStyles(cell, styleIndex, true);
            return VisitorAction.CONTINUE;
        }

        // The c element stays open until writeCell finishes it in visitCellEnd.
        this.writeCellStart();

        // A cell wider than one grid column or starting a merge registers a range beginning at its
        // own reference.
        if (cellAttrs.getCellOrder() > 1 || cellAttrs.getHorizontalMerge() == CellMerge.FIRST || cellAttrs.getVerticalMerge() == CellMerge.FIRST)
            this.registerCellMerge(cell);

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitCellEnd(Cell cell) throws Exception {
        if (cell.getParentRow().getParentTable() == this.currentTable) {
            CellAttributes cellAttrs = cell.zzWUB();

            // Only cells opened in visitCellStart are completed; continued cells were skipped
            // there.
            if (cellAttrs.getHorizontalMerge() != CellMerge.PREVIOUS && cellAttrs.getVerticalMerge() != CellMerge.PREVIOUS)
                this.writeCell(cell);

            // Every cell of the current table moves the column by its getCellOrder value,
            // continued cells included, so following cells keep their grid position.
            this.columnIndex += cell.zzWUB().getCellOrder();
        }

        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldStart(FieldStart start) {
        // The enclosing field's flag is saved so visitFieldEnd can restore it; a new field starts
        // in its code part.
        this.fieldStack.push(start);
        this.separatorStack.push(this.afterFieldSeparator);
        this.afterFieldSeparator = false;
        this.codeFieldCount++;
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldSeparator(FieldSeparator separator) {
        // Leaves code only once per field: a second separator, or a separator with no open field,
        // does not change the count.
        if (!this.afterFieldSeparator && this.fieldStack.size() > 0) this.codeFieldCount--;
        this.afterFieldSeparator = true;
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitFieldEnd(FieldEnd end) {
        // A field ending without a separator was still counted as code. Example: outer start gives
        // 1, inner start 2, inner separator 1, inner end 1 with the outer flag restored to false,
        // outer separator 0.
        if (!this.afterFieldSeparator) this.codeFieldCount--;
        this.afterFieldSeparator = this.separatorStack.pop();
        this.fieldStack.pop();
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitShapeStart(Shape shape) throws Exception {
        // SKIP_THIS_NODE keeps shape content from being visited as text; the first evaluation
        // image still goes through writeShape, since the flag is set only at its paragraph's end.
        if (this.inEvaluationShape && isEvaluationImage(shape)) return VisitorAction.SKIP_THIS_NODE;

        this.writeShape(shape);
        return VisitorAction.SKIP_THIS_NODE;
    }

    @Override
    public final int visitGroupShapeStart(GroupShape shape) {
        this.writeShape(shape);
        return VisitorAction.SKIP_THIS_NODE;
    }

    @Override
    public final int visitCommentStart(Comment comment) {
        // Comments and footnotes skip their content; form fields, Office Math, special chars,
        // smart tags and structured document tags only warn, and their content is still visited.
        this.reportUnsupported(1, "Comments are not supported when saving as XLSX.");
        return VisitorAction.SKIP_THIS_NODE;
    }

    @Override
    public final int visitFootnoteStart(Footnote footnote) {
        this.reportUnsupported(1, "Footnotes are not supported when saving as XLSX.");
        return VisitorAction.SKIP_THIS_NODE;
    }

    @Override
    public final int visitFormField(FormField field) {
        this.reportUnsupported(1, "Form fields are not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitOfficeMathStart(OfficeMath math) {
        // Not supported.

        this.reportUnsupported(1, "Office Math is not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitSpecialChar(SpecialChar sc) {
        this.reportUnsupported(1, "Special chars are not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitSmartTagStart(SmartTag tag) {
        this.reportUnsupported(1, "Smart tags are not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitStructuredDocumentTagStart(StructuredDocumentTag tag) {
        this.reportUnsupported(1, "Structured document tags are not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    @Override
    public final int visitStructuredDocumentTagRangeStart(StructuredDocumentTagRangeStart start) {
        this.reportUnsupported(1, "Structured document tags are not supported when saving as XLSX.");
        return VisitorAction.CONTINUE;
    }

    /**
     * Writes one SpreadsheetML font element; shared-string runs call it with "rPr" and "rFont".
     * Size is left out when within 0.01 of zero, color when null or empty, family when 0, charset
     * when not positive, and vertAlign when there is no sub- or superscript; the font name is
     * always written.
     */
    final void writeFont(FontSpec fontSpec, String parentName, String fontName) {
        OpenXmlWriter w = this.writer;
        w.writeStartElement(parentName);

        if (fontSpec.getBold()) w.writeEmptyElement("b");
        if (fontSpec.getItalic()) w.writeEmptyElement("i");
        if (fontSpec.getStrikeThrough()) w.writeEmptyElement("strike");
        if (fontSpec.getOutline()) w.writeEmptyElement("outline");
        if (fontSpec.getShadow()) w.writeEmptyElement("shadow");
        if (!MathUtils.areClose(fontSpec.getSize(), 0.0, 0.01))
            w.writeDoubleValElement("sz", fontSpec.getSize());

        if (fontSpec.getColor() != null && !fontSpec.getColor().isEmpty())
            w.writeElementWithAttributes("color", "rgb", OpenXmlWriter.formatRgb(fontSpec.getColor()));

        if (fontSpec.getUnderline() != Underline.NONE) {
            String val = OoxmlEnumNames.getUnderlineName(fontSpec.getUnderline());
            w.writeValElement("u", val);
        }

        w.writeValElement(fontName, fontSpec.getName());

        if (fontSpec.getFamily() != 0)
            w.writeIntValElement("family", fontSpec.getFamily());

        if (fontSpec.getCharset() > 0)
            w.writeIntValElement("charset", fontSpec.getCharset());

        if (fontSpec.getVerticalAlignment() != SubSuperscript.NONE)
            w.writeValElement("vertAlign", ValueMapper.vertAlignToString(fontSpec.getVerticalAlignment()));

        w.writeEndElement(parentName);
    }

    /**
     * Adds the image as a new media part and relates it to the part of the current writer,
     * returning that relationship's id.
     */
    final String addImage(byte[] imageBytes, int index, String fileName) throws Exception {
        ContentPart imagePart = DocxExportVisitor.createImagePart(6, imageBytes, fileName);
        this.context.getPackage().getMediaParts().add(imagePart);
        return this.writer.getSource().getRelationships().addRelationship(
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", imagePart.getName(), false);
    }

    private void pushWriter(OpenXmlWriter newWriter) {
        // The previous writer, null at the first push, is kept for popWriter.
        this.writerStack.push(this.writer);
        this.writer = newWriter;
    }

    final void popWriter() {
        this.writer = this.writerStack.pop();
    }

    final String addPart(String uri, String contentType, String relationshipType) throws Exception {
        return createPart(this.writer.getSource(), uri, contentType, relationshipType);
    }

    /**
     * Creates the child part under parentPart, gives it the encryption info when the output is
     * encrypted, and pushes a writer for it; the relationship id comes back through the Ref.
     */
    private String createPart(ContentPart parentPart, String uri, String contentType, String relationshipType)
            throws Exception {
        Ref<String> rId = new Ref<String>(null);
        ContentPart part = this.context.getPackage().createChildPart(parentPart, uri, contentType, relationshipType, rId);

        if (this.encryptionOptions.isEncrypted())
            part.setEncryptionInfo(this.encryptionOptions.getEncryptionInfo());

        this.pushWriter(new OpenXmlWriter(part, this.getSaveOptions().getPrettyFormat(), this.warningCallback));

        return rId.get();
    }

    private ContentPart createWorkbookPart() throws Exception {
        return this.context.getPackage().createRootPart(
                null,
                "/xl/workbook.xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
    }

    private void writeWorkbook() throws Exception {
        Document document = this.context.getDocument();
        // The notifier lives only for this call and is dropped after notifyAfter.
        this.bufferedWriter = new SavingNotifier(document, getSaveOptions(), 262144);
        OpenXmlWriter w = this.writer;
        w.startRootElement("workbook");

        // A generator comment is written only when the save options ask for it.
        if (this.getSaveOptions().getExportGeneratorName())
            w.writeComment(StringUtil.format(" Generated by {0} ", "Aspose.Words for Java 23.6.0"));

        this.writeSheets(document);
        w.endRootElement();

        this.bufferedWriter.notifyAfter();
        this.bufferedWriter = null;
    }

    /**
     * currentSection is advanced both by this loop and by writeWorksheet, which leaves it on the
     * last section joined into the sheet, so the next iteration starts after the joined sections;
     * sheetIndex counts sheets, not sections.
     */
    private void writeSheets(CompositeNode container) throws Exception {
        this.sheetIndex = 0;
        OpenXmlWriter w = this.writer;
        w.writeStartElement("sheets");

        for (this.currentSection = (Section) container.getFirstChild(); this.currentSection != null; this.currentSection = (Section) this.currentSection.getNextSibling()) {
            // The worksheet is written first because writeWorksheet pushes and pops its own
            // writer; the sheet element then goes into the workbook.
            String sheetName = this.writeWorksheet();
            this.writeSheetElement(sheetName);
            this.sheetIndex++;
        }

        w.writeEndElement("sheets");
    }

    private void writeSheetElement(String sheetPartName) {
        OpenXmlWriter w = this.writer;
        int id = this.sheetIndex + 1;
        // Sheet n is named "Sheet" plus n with sheetId n, and r:id links it to its worksheet part.
        w.writeElementWithAttributes("sheet", "name", StringUtil.format("Sheet{0}", Integer.toString(id)), "sheetId", Integer.toString(id), "r:id", sheetPartName);
    }

    private String writeWorksheet() throws Exception {
        // sheetPartName pushes the worksheet writer, so every write up to popWriter goes into the
        // worksheet part.
        String name = this.sheetPartName();
        OpenXmlWriter w = this.writer;
        w.startRootElement("worksheet");
        this.writeSheetViews();
        this.writeSheetFormat();
        ArrayList<Node> nodes = collectSheetNodes(this.currentSection);
        this.columnWidths = new TableColumnWidthCalculator().computeColumnWidths(nodes);
        // Per-sheet state is cleared before any node is visited.
        this.verticalMergeStyles.clear();
        this.mergeRanges.clear();
        this.drawings.clear();
        this.inEvaluationShape = false;
        this.inEvaluationRun = false;

        this.writeColumns(w);

        // Elements follow the SpreadsheetML sequence: views, format, cols, sheetData, mergeCells,
        // margins, page setup, drawing.
        w.writeStartElement("sheetData");
        // Starting at -1 makes the first paragraph or row increment to 0, giving reference A1.
        this.rowIndex = -1;
        this.columnIndex = -1;

        for (Node node : nodes) {
            // Reaching a joined section's body switches to that section, so page setup and row
            // width estimates follow the section being visited.
            if (node.getNodeType() == NodeType.BODY)
                this.currentSection = (Section) node.getParentNode();

            node.accept(this);
        }

        w.writeEndElement("sheetData");
        this.writeMergeCells();
        this.writePageMargins();
        this.writePageSetup();
        this.writeDrawings();
        w.endRootElement();
        this.popWriter();
        return name;
    }

    /**
     * Collects the nodes of one sheet: non-empty first, even and primary headers, the section's
     * body, the bodies of following sections that start continuous or in a new column, then
     * non-empty primary, even and first footers. The join stops at the first section with any
     * other start.
     */
    private static ArrayList<Node> collectSheetNodes(Section section) {
        ArrayList<Node> nodes = new ArrayList<Node>();
        HeaderFooterCollection headerFooters = section.getHeadersFooters();

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_FIRST)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_FIRST));

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_EVEN)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_EVEN));

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_PRIMARY)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.HEADER_PRIMARY));

        ListUtil.add(nodes, section.getBody());

        // Collect the bodies of following sections that start without a page break.

        for (Section sectionWithBreak = (Section) section.getNextSibling(); sectionWithBreak != null && (sectionWithBreak.getPageSetup().getSectionStart() == SectionStart.CONTINUOUS || sectionWithBreak.getPageSetup().getSectionStart() == SectionStart.NEW_COLUMN); sectionWithBreak = (Section) sectionWithBreak.getNextSibling()) {
            ListUtil.add(nodes, sectionWithBreak.getBody());
        }

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_PRIMARY)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_PRIMARY));

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_EVEN)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_EVEN));

        if (!XlsxSheetWriter.isEmptyHeaderFooter(headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_FIRST)))
            ListUtil.add(nodes, headerFooters.getByHeaderFooterType(HeaderFooterType.FOOTER_FIRST));

        return nodes;
    }

    /**
     * A header or footer counts as empty when null, when zzZkg gives null, or when zzZkg and zzWmS
     * give the same paragraph and that paragraph's own zzZkg is null.
     */
    private static boolean isEmptyHeaderFooter(HeaderFooter headerFooter) {
        if (headerFooter == null)
            return true;

        Node headerFooterEnd = headerFooter.zzZkg();

        if (headerFooterEnd == null)
            return true;

        if (headerFooterEnd.getNodeType() == NodeType.PARAGRAPH && headerFooterEnd == headerFooter.zzWmS() && ((CompositeNode) headerFooterEnd).zzZkg() == null)
            return true;

        return false;
    }

    private void writeMergeCells() {
        // No mergeCells element at all when nothing was merged.
        if (this.mergeRanges.size() == 0) return;

        OpenXmlWriter w = this.writer;
        w.writeStartElement("mergeCells");
        w.writeIntAttribute("count", this.mergeRanges.size());

        for (String s : this.mergeRanges) {
            w.writeElementWithAttributes("mergeCell", "ref", s);
        }

        w.writeEndElement("mergeCells");
    }

    /**
     * Margins and header/footer distances are divided by 72, turning points into inches; a
     * 72-point left margin is written as 1.
     */
    private void writePageMargins() {
        OpenXmlWriter w = this.writer;
        PageSetup pageSetup = this.currentSection.getPageSetup();
        w.writeStartElement("pageMargins");
        w.writeDoubleAttribute("left", pageSetup.getLeftMargin() / 72.0);
        w.writeDoubleAttribute("right", pageSetup.getRightMargin() / 72.0);
        w.writeDoubleAttribute("top", pageSetup.getTopMargin() / 72.0);
        w.writeDoubleAttribute("bottom", pageSetup.getBottomMargin() / 72.0);
        w.writeDoubleAttribute("header", pageSetup.getHeaderDistance() / 72.0);
        w.writeDoubleAttribute("footer", pageSetup.getFooterDistance() / 72.0);
        w.writeEndElement("pageMargins");
    }

    /**
     * paperSize 0 with explicit width and height in points; orientation is landscape only when
     * width exceeds height, so a square page is portrait.
     */
    private void writePageSetup() {
        PageSetup pageSetup = this.currentSection.getPageSetup();
        OpenXmlWriter w = this.writer;
        w.writeElementWithAttributes("pageSetup",
                "paperSize", "0",
                "paperWidth", NumberParser.formatPoints(pageSetup.getPageWidth()) + "pt",
                "paperHeight", NumberParser.formatPoints(pageSetup.getPageHeight()) + "pt",
                "orientation", pageSetup.getPageWidth() > pageSetup.getPageHeight() ? "landscape" : "portrait");
    }

    private void writeDrawings() throws Exception {
        // Only sheets with queued shapes get a drawing part; the element carries its relationship
        // id.
        if (this.drawings.size() == 0) return;

        String drawingPath = this.drawingWriter.writeDrawing(this.drawings);
        this.writer.writeElementWithAttributes("drawing", "r:id", drawingPath);
    }

    private void writeSheetViews() {
        OpenXmlWriter w = this.writer;
        w.writeStartElement("sheetViews");
        // Only the first sheet is marked as the selected tab.
        w.writeElementWithAttributes(
                "sheetView",
                "tabSelected", this.sheetIndex == 0 ? "1" : "0",
                "workbookViewId", "0");
        w.writeEndElement("sheetViews");
    }

    private void writeSheetFormat() {
        // The default row height is the line height of the default font; an 11-point default gives
        // 15.
        double defaultRowHeight = XlsxSheetWriter.lineHeight(this.getDefaultCellFormat().getId());
        this.writer.writeElementWithAttributes("sheetFormatPr", "defaultRowHeight", NumberParser.formatNumber(defaultRowHeight));
    }

    private void writeColumns(OpenXmlWriter w) {
        w.writeStartElement("cols");

        for (int i = 0; i < this.columnWidths.length; ++i) {
            String id = Integer.toString(i + 1);
            double width = this.columnWidthToChars(this.columnWidths[i]);
            w.writeElementWithAttributes("col", "min", id, "max", id, "width", NumberParser.formatWithDigits(width, 4));
        }

        w.writeEndElement("cols");
    }

    /**
     * Converts a width in points to character units of the default font. Example with 100 pixels
     * after conversion: 105, plus 105 % 8 = 1 gives 106, minus 5 gives 101, times 0.9 gives 90.9,
     * which is then divided by 0.48 of the default font size in pixels.
     */
    private double columnWidthToChars(double width) {
        final int padding = 5;
        width = ObjectUtil.pointToPixel(width);
        width += padding;
        width += width % 8.0;
        width -= padding;
        width *= 0.9;

        double defaultCharWidth = ObjectUtil.pointToPixel(this.getDefaultCellFormat().getId().getSize());
        defaultCharWidth *= 0.48;

        width /= defaultCharWidth;
        return width;
    }

    /**
     * Estimates a paragraph row's height; needs a non-null currentItem, which writeParagraphAsRow
     * guarantees. Lines are counted per CR-separated part by wrapping against the section width:
     * with first size 10, fontHeight is 5 and the width shrinks by 11.75, so 100 characters
     * against 400 give ceil(1.25) = 2 lines.
     */
    private double computeRowHeight() {
        final double charFactor = 0.5;
        StringBuilder itemText = new StringBuilder();
        this.currentItem.appendText(itemText);

        String[] cellLines = StringUtil.split(itemText.toString().replace("\r\n", "\r"), '\r');

        FontSpec firstFormat = this.currentItem.getFirstRun().getOwner();
        FontSpec rowFormat = firstFormat;
        Iterator<TextHolder> itemRuns = this.currentItem.getRuns().iterator();

        while (itemRuns.hasNext()) {
            TextHolder run = itemRuns.next();

            if (run.getOwner().getSize() > rowFormat.getSize())
                rowFormat = run.getOwner();
        }

        double fontHeight = firstFormat.getSize() * charFactor;

        XlsxSheetWriter self = this;

        double rowWidth = self.currentSection
                .getPageSetup().zzZ2j();

        rowWidth -= fontHeight * 4.7 / 2.0;

        int rowHeight = 0;

        for (String cellLine : cellLines) {
            rowHeight += ((int) Math.ceil(cellLine.length() * fontHeight / rowWidth));
        }

        // At most one line in the default font gives NaN, and the row keeps the default height.
        if (rowHeight <= 1 && rowFormat.equals(this.getDefaultCellFormat().getId()))
            return Double.NaN;

        double lineHeight = XlsxSheetWriter.lineHeight(firstFormat);

        // Lines use the first run's line height, and the largest font adds only its extra height
        // once.
        return rowHeight * lineHeight + (lineHeight(rowFormat) - lineHeight);
    }

    /**
     * 1.3 times the font size, rounded up: 11 gives 15 and 12 gives 16.
     */
    private static double lineHeight(FontSpec font) {
        final double lineSpacing = 1.3;
        double height = font.getSize();
        height *= lineSpacing;
        return Math.ceil(height);
    }

    private String sheetPartName() throws Exception {
        // Sheet index 0 becomes worksheets/sheet1.xml; the new part's writer is pushed.
        return this.addPart(
                StringUtil.format("worksheets/sheet{0}.xml", this.sheetIndex + 1),
                "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
    }

    /**
     * Written after all sheets, once every cell's string index is fixed; count equals uniqueCount
     * because items are never deduplicated.
     */
    private void writeSharedStrings() throws Exception {
        this.addPart("sharedStrings.xml", "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
        this.writer.startPlainRootElement("sst");
        this.writer.writeAttribute("xmlns", Namespaces.getSpreadsheetNamespace());
        this.writer.writeIntAttribute("count", this.sharedStrings.size());
        this.writer.writeIntAttribute("uniqueCount", this.sharedStrings.size());

        for (RunContainer item : this.sharedStrings) {
            this.writeSharedString(item);
        }

        this.writer.endRootElement();
        this.popWriter();
    }

    private void writeSharedString(RunContainer item) {
        OpenXmlWriter w = this.writer;
        w.writeStartElement("si");

        for (TextHolder textHolder : item.getRuns()) {
            // Runs left empty after sanitizing are skipped.
            String s = w.sanitizeText(textHolder.getText());
            if (!StringUtil2.hasText(s)) continue;

            w.writeStartElement("r");
            writeFont(textHolder.getOwner(), "rPr", "rFont");
            w.writeStartElement("t");
            // Leading or trailing whitespace or control characters need xml:space="preserve" to
            // survive.
            if (s.charAt(0) <= 32 || s.charAt(s.length() - 1) <= 32)
                w.writeAttribute("xml:space", "preserve");

            w.writeText(s);
            w.writeEndElement("t");
            w.writeEndElement("r");
        }
        w.writeEndElement("si");
    }

    private void reportUnsupported(int type, String message) {
        this.warn(1, 27, message);
    }

    /**
     * Warnings are dropped when no callback was supplied.
     */
    private void warn(int type, int warningType, String warningMessage) {
        if (this.warningCallback != null) {
            WarningInfo wi = new WarningInfo(type, 27, warningMessage);
            this.warningCallback.warning(wi);
        }
    }

    private void writeRowStart(double height) {
        this.writer.writeStartElement("row");
        // Row numbers in the file are 1-based.
        this.writer.writeIntAttribute("r", this.rowIndex + 1);

        // Only a real height marks the row customHeight.
        if (!Double.isNaN(height)) {
            this.writer.writeDoubleAttribute("ht", height);
            this.writer.writeAttribute("customHeight", "1");
        }
    }

    private void writeRowEnd() {
        this.writer.writeEndElement("row");
    }

    private void writeCellStart() {
        this.writer.writeStartElement("c");
        // The element is left open for writeCell.
        this.writer.writeAttribute("r", this.currentCellReference());
    }

    /**
     * node is a paragraph outside tables or a cell of the current table. The font is the first
     * run's, or for an empty cell its first paragraph's break font; paragraphs get default
     * borders.
     */
    private void writeCell(Node node) throws Exception {
        boolean isParagraph = node.getNodeType() == NodeType.PARAGRAPH;
        if (!isParagraph) node.getNodeType();
        Cell cell = isParagraph ? null : (Cell) node;
        FontSpec nodeFormat = this.currentItem != null
                ? this.currentItem.getFirstRun().getOwner()
                : FontSpec.fromFont(cell.getFirstParagraph().getParagraphBreakFont(), this.context.getDocument());

        CellAlignmentKey alignment = isParagraph
                ? CellAlignmentKey.fromParagraph((Paragraph) node)
                : CellAlignmentKey.fromCell(cell);

        BorderSet borders = isParagraph
                ? BorderSet.defaults
                : BorderSet.fromCollection(cell.getCellFormat().getBorders());

        CellType dataType = cellTypeOf(this.currentItem);

        // Only strings write the t attribute; numbers and dates stay numeric values, dates told
        // apart by their number format.
        if ("s".equals(dataType.getDataType())) {
            this.writer.writeAttribute("t", dataType.getDataType());
        }

        int cellFormat = this.indexOfCellFormat(new CacheKey(nodeFormat, alignment, borders, dataType.getNumberFormat()));
        // Index 0 is the default style, so no s attribute is needed.
        if (cellFormat != 0) this.writer.writeIntAttribute("s", cellFormat);

        // The current item was added last by appendText, so its shared-string index is the last
        // one.
        int stringIndex = this.sharedStrings.size() - 1;
        if (this.currentItem != null) this.sharedStrings.get(stringIndex);

        // Strings refer to their shared item; numbers and dates write the first run's rewritten
        // text inline and remove the item so later indexes stay contiguous.
        if ("s".equals(dataType.getDataType()))
            this.writer.writeIntElement("v", stringIndex);
        else if (this.currentItem != null) {
            this.currentItem.getRuns().getCount();

            this.writer.writeTextElement(
                    "v",
                    this.currentItem.getFirstRun().getText()
            );

            this.sharedStrings.remove(stringIndex);
        }

        this.writer.writeEndElement("c");
        // The next cell starts a new shared-string item.
        this.currentItem = null;

        if (!isParagraph) {
            // The first cell of a vertical merge records its style for the continued cells below.
            if (cell.zzWUB().getVerticalMerge() == CellMerge.FIRST)
                this.verticalMergeStyles.put(this.columnIndex, cellFormat);

            this.writeCellStyles(cell, cellFormat, false);
        }

        // With more than one column, a paragraph row merges across all of them, e.g. "A5:C5" for
        // three columns.
        if (isParagraph && this.columnWidths.length > 1)
            this.addMergeRange(this.columnWidths.length, 1);
    }

    /**
     * Marks the first evaluation text paragraph or evaluation image paragraph of a sheet and lets
     * it through. A later one returns true when zzZkg and zzWmS give the same node, taking back
     * the row visitParagraphStart claimed.
     */
    private boolean handleEvaluationParagraph(Paragraph paragraph) throws Exception {
        boolean isEvaluation = false;

        if (isEvaluationRun(paragraph.zzZku())) {
            isEvaluation = this.inEvaluationRun;
            this.inEvaluationRun = true;
        } else if (isEvaluationImage(paragraph.zzZkg())) {
            isEvaluation = this.inEvaluationShape;
            this.inEvaluationShape = true;
        }

        if (isEvaluation && paragraph.zzZkg() == paragraph.zzWmS()) {
            this.rowIndex--;

            if (this.bufferedWriter != null) this.bufferedWriter.notifyBefore();
            return true;
        }

        return false;
    }

    private void writeParagraphAsRow(Paragraph paragraph) throws Exception {
        // Height is estimated only when the row will merge across several columns; otherwise NaN
        // keeps the default.
        double height = this.columnWidths.length > 1 ? this.computeRowHeight() : Double.NaN;
        this.writeRowStart(height);
        this.writeCellStart();
        this.writeCell(paragraph);
        this.writeRowEnd();
    }

    /**
     * An evaluation run is one whose grandparent is a header or footer and whose text contains the
     * fixed evaluation notice.
     */
    private static boolean isEvaluationRun(Run run) {
        if (run != null
                && run.getParentNode().getParentNode().getNodeType() == NodeType.HEADER_FOOTER
                && StringUtil2.contains(run.getText(), "Created with an evaluation copy of Aspose.Words"))
            return true;

        return false;
    }

    // Recognizes the evaluation image by its byte length and content hash.
    private static boolean isEvaluationImage(Node node) throws Exception {
        if (node != null && node.getNodeType() == NodeType.SHAPE) {
            ImageData imageData = ((Shape) node).getImageData();

            if (imageData != null && imageData.zzXoi()) {
                byte[] hash = imageData.getImageBytes();

                if (hash.length == 8818 && ObjectUtil.hashBytes(hash).hashCode() == 217815787)
                    return true;
            }
        }

        return false;
    }

    /**
     * A cell's t value ("s", "n", or null for blank) and, for dates only, a built-in number format
     * id.
     */
    static final class CellType {
        static CellType STRING = new CellType("s", null);
        static CellType NUMBER = new CellType("n", null);
        static CellType BLANK = new CellType(null, null);

        private String dataType;
        private String numberFormat;

        CellType(String dataType, String numberFormat) {
            this.dataType = dataType;
            this.numberFormat = numberFormat;
        }

        final String getDataType() {
            return this.dataType;
        }

        final String getNumberFormat() {
            return this.numberFormat;
        }
    }

    /**
     * Classifies cell content: null gives BLANK and several runs stay a rich-text STRING. A single
     * run is tried as a number, then as a date or time; on success its text is rewritten in place
     * to the formatted number, which writeCell then writes.
     */
    private static CellType cellTypeOf(RunContainer item) {
        if (item == null)
            return CellType.BLANK;

        if (item.getRuns().getCount() > 1)
            return CellType.STRING;

        TextHolder run = item.getFirstRun();
        String text = run.getText();

        double value = NumberParser.parseDouble(text);
        if (Double.isNaN(value))
            value = NumberParser.parseNumber(text);

        if (!Double.isNaN(value)) {
            run.setText(NumberParser.formatNumber(value));
            return CellType.NUMBER;
        }

        value = XlsxSheetWriter.parseTimeValue(text);

        if (!Double.isNaN(value)) {
            run.setText(NumberParser.formatNumber(value));
            // A date part exists when the value is at least one day; a time part when the fraction
            // is not within 1.157e-8 of zero. Time only keeps "20", date only gives "14", both
            // give "22".
            boolean hasDate = Math.abs(value) >= 1.0;
            boolean hasTime = !MathUtils.areClose((double) value, MathUtil.truncate((double) value), 1.157e-8);

            String dateFormat = "20";

            if (hasDate)
                dateFormat = hasTime ? "22" : "14";
            return new CellType("d", dateFormat);
        }

        return CellType.STRING;
    }

    /**
     * Parses a date or time into a serial number, or NaN. Texts over 30 characters fail. The first
     * punctuation character is the separator: "10:30" passes with one colon, "2020-05-12" with two
     * dashes, while "3.5" has one dot and fails.
     */
    private static double parseTimeValue(String value) {
        if (value.length() > 30)
            return Double.NaN;

        char separator = 0;
        int separatorCount = 0;

        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c <= ' ') continue;

            if (separator == 0) {
                separator = c;
                separatorCount++;
            } else if (c == separator) {
                separatorCount++;
            }
        }

        if (separator != ':' && separatorCount < 2)
            return Double.NaN;

        // MIN_VALUE marks a failed parse; the exact parser is the second try.
        RevisionDate d = NumberParser.parseDateTime(value, true);

        if (RevisionDate.areEqual(d, RevisionDate.MIN_VALUE))
            d = NumberParser.parseDateTimeExact(value, true);

        if (RevisionDate.areEqual(d, RevisionDate.MIN_VALUE))
            return Double.NaN;

        // Colon values count only when no date part was parsed: "10:30" returns 10.5/24 = 0.4375.
        if (separator == ':') {
            if (RevisionDate.areEqual(d.getDate(), RevisionDate.getDefaultDate()))
                return d.getTimeOfDay().getTotalDays();

            return Double.NaN;
        }

        return MergeUtil.toSerialDate(d);
    }

    /**
     * Writes empty cells with the given style across a merged cell's span; horizontalOnly starts
     * at the cell's own column, otherwise at the next one. A span of 3 at column 1 writes columns
     * 2 and 3, or 1 to 3.
     */
    private void writeCellStyles(Cell cell, int styleIndex, boolean horizontalOnly) {
        if (styleIndex == 0) return;

        int width = MergeUtil.getColumnSpan(cell);
        for (int i = horizontalOnly ? 0 : 1; i < width; ++i)
            this.writer.writeElementWithAttributes("c", "r", cellReference(this.rowIndex, this.columnIndex + i), "s", Integer.toString(styleIndex));
    }

    private void registerCellMerge(Cell cell) {
        this.addMergeRange(MergeUtil.getColumnSpan(cell), MergeUtil.getRowSpan(cell));
    }

    /**
     * From the current cell to the last covered cell: row 4, column 0, width 3, height 1 gives
     * "A5:C5".
     */
    private void addMergeRange(int width, int height) {
        String dataRange = this.currentCellReference() + ":" + cellReference(this.rowIndex + height - 1, this.columnIndex + width - 1);
        ListUtil.add(this.mergeRanges, dataRange);
    }

    /**
     * Adds text to the current shared-string item, creating it and registering it last in
     * sharedStrings on first use. Text with the same font spec as the last run extends it, so two
     * bold runs "ab" and "cd" become one run "abcd".
     */
    private void appendText(String text, Font font) {
        StringUtil2.hasText(text);

        if (this.currentItem == null) {
            this.currentItem = new RunContainer();
            ListUtil.add(this.sharedStrings, this.currentItem);
        }

        FontSpec fontSpec = FontSpec.fromFont(font, this.context.getDocument());

        TextHolder lastRun = this.currentItem.getLastRun();
        if (lastRun != null && ObjectUtil.areEqual(lastRun.getOwner(), fontSpec))
            lastRun.setText(lastRun.getText() + text);
        else
            this.currentItem.getRuns().add(text, fontSpec);
    }

    private void addDrawing(ShapeBase shape) {
        // For a chart shape whose zzZj5 is not null, that node is queued instead.
        if (shape.getNodeType() == NodeType.SHAPE
                && ((Shape) shape).hasChart()
                && shape.zzZj5() != null)
            shape = shape.zzZj5();

        ListUtil.add(this.drawings, new ShapeRow(shape, this.rowIndex));
    }

    /**
     * Reserves one empty row per drawing queued at or after the current row, sized to the shape's
     * height plus 1.5. With rowIndex 4, a written paragraph and two drawings, they take rows 5 and
     * 6 and rowIndex ends at 6; after a blank paragraph they start at row 4.
     */
    private void flushDrawings(boolean isPendingParagraphEmpty) {
        int row = this.rowIndex;
        int appendedRowCount = isPendingParagraphEmpty ? 0 : 1;
        int newRow = row + appendedRowCount;

        for (ShapeRow shapeRow : this.drawings) {
            if (shapeRow.getRow() < row) continue;

            this.rowIndex = newRow;
            shapeRow.setRow(newRow);
            newRow++;

            this.writeRowStart(shapeRow.getShape().getHeight() + 1.5);
            this.writeRowEnd();
        }
    }

    /**
     * Linear search by equals; an equal format reuses its index, a new one is appended.
     */
    private int indexOfCellFormat(CacheKey target) {
        for (int i = 0; i < this.cellFormats.size(); ++i)
            if (target.equals(this.cellFormats.get(i)))
                return i;

        ListUtil.add(this.cellFormats, target);
        return this.cellFormats.size() - 1;
    }

    private String currentCellReference() {
        return cellReference(this.rowIndex, this.columnIndex);
    }

    private static String cellReference(int r, int c) {
        StringBuilder builder = new StringBuilder();

        // Column letters form a bijective base-26 number, collected from the last letter.
        for (int n = c + 1; n > 0; n = (n - 1) / 26)
            builder.append((char) ('A' + ((n - 1) % 26)));

        // Letters are reversed into reading order and the 1-based row appended: (0, 27) gives
        // "AB1", (2, 25) gives "Z3".
        StringBuilder result = new StringBuilder(builder.length());
        for (int i = builder.length() - 1; i >= 0; --i)
            result.append(builder.charAt(i));

        result.append(r + 1);
        return result.toString();
    }

    /**
     * Shapes outside tables are queued as drawings; inside a table they are dropped with a
     * warning.
     */
    private void writeShape(ShapeBase shape) {
        if (this.currentTable == null) {
            this.reportUnsupported(1, "Shape format may lost when saving as XLSX.");
            this.addDrawing(shape);
        } else
            this.reportUnsupported(1, "Shapes in tables are not supported when saving as XLSX.");
    }

    final OpenXmlWriter getWriter() {
        return this.writer;
    }

    final ArrayList<CacheKey> getCellFormats() {
        return this.cellFormats;
    }

    /**
     * Null until exportWorkbook registers the default format.
     */
    final CacheKey getDefaultCellFormat() {
        if (this.cellFormats.size() > 0)
            return this.cellFormats.get(0);

        return null;
    }

    private XlsxSaveOptions getSaveOptions() {
        return (XlsxSaveOptions) context.getContext().saveOptions;
    }

    /**
     * True while any open field is still in its code part. With no open field, or with every open
     * field past its separator, the count is 0 and the text is a field result.
     */
    private boolean isInFieldCode() {
        return this.codeFieldCount > 0;
    }

    /**
     * A queued shape with its anchor row, first the rowIndex at queue time and then the empty row
     * flushDrawings reserves for it.
     */
    static final class ShapeRow {
        private ShapeBase shape;
        private int row;

        ShapeRow(ShapeBase shape, int row) {
            this.shape = shape;
            this.row = row;
        }

        final ShapeBase getShape() {
            return this.shape;
        }

        final int getRow() {
            return this.row;
        }

        final void setRow(int value) {
            this.row = value;
        }
    }
}
