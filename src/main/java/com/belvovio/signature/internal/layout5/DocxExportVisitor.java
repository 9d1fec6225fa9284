package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.zz0D;
import com.belvovio.signature.internal.document.layout.internal.zz7w;
import com.belvovio.signature.internal.document.layout.internal.zzW4a;
import com.belvovio.signature.internal.document.layout.internal.zzW63;
import com.belvovio.signature.internal.document.layout.internal.zzW6k;
import com.belvovio.signature.internal.document.layout.internal.zzWMT;
import com.belvovio.signature.internal.document.layout.internal.zzWPP;
import com.belvovio.signature.internal.document.layout.internal.zzX0P;
import com.belvovio.signature.internal.document.layout.internal.zzX6K;
import com.belvovio.signature.internal.document.layout.internal.zzX8H;
import com.belvovio.signature.internal.document.layout.internal.zzXsw;
import com.belvovio.signature.internal.document.layout.internal.zzXvT;
import com.belvovio.signature.internal.document.layout.internal.zzY8S;
import com.belvovio.signature.internal.document.layout.internal.zzYAo;
import com.belvovio.signature.internal.document.layout.internal.zzYWV;
import com.belvovio.signature.internal.document.layout.internal.zzYX8;
import com.belvovio.signature.internal.document.layout.internal.zzYal;
import com.belvovio.signature.internal.document.layout.internal.zzYja;
import com.belvovio.signature.internal.document.layout.internal.zzYvB;
import com.belvovio.signature.internal.document.layout.internal.zzZ08;
import com.belvovio.signature.internal.document.layout.internal.zzZ4k;
import com.belvovio.signature.internal.document.layout.internal.zzZNY;
import com.belvovio.signature.internal.document.layout.internal.zzZcr;
import com.belvovio.signature.internal.document.layout.internal.zzdD;
import com.belvovio.signature.internal.document.layout.internal.zzdP;
import com.belvovio.signature.internal.document.layout.internal.zzdz;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

abstract class DocxExportVisitor extends DocumentVisitor implements zz38, zzWWe {
    private int fallbackDepth;
    /**
     Context of the saving (writing) operation.
     */
    private zzHA context;
    private zzWPP bookmarkIds = new zzWPP(false);
    private zzZNY mappedIds = new zzZNY();
    private zzdz<zzXTv> writerStack = new zzdz<zzXTv>();
    protected zzZEb savingNotifier;
    private zzXTv writer;
    private zzX8H mainPart;
    private zzWgk commentsWriter;
    private zzXEL footnoteWriter;
    private zzXEL endnoteWriter;
    private zzX0P<Paragraph> paragraphIds = new zzX0P<Paragraph>();
    private int nextId;
    private Section currentSection;
    private int headerCount;
    private int footerCount;
    private zz55 styleIdMapper;
    private DocumentBase document;
    private zzXnT runWriter;
    private zzXoD fieldHandler;
    private IWarningCallback warningCallback;
    private zzdz<Shape> fallbackShapes = new zzdz<Shape>();
    private HashMap<Paragraph, zzdz<String>> paragraphTags = new HashMap<Paragraph, zzdz<String>>();
    private zzZcr<StructuredDocumentTagRangeStart> rangeStarts = new zzZcr<StructuredDocumentTagRangeStart>();
    private zzZcr<String> shapeNamesByIndex;
    private Paragraph lastParagraph;
    private ShapeBase currentDrawingShape;

    protected DocxExportVisitor(zzHA context, DocumentBase document, IWarningCallback warningCallback) {
        this.context = context;
        this.document = document;
        styleIdMapper = new zz55(this.document.getStyles());
        runWriter = new zzXnT(this);
        fieldHandler = new zzXoD(this, runWriter);
        this.warningCallback = warningCallback;
    }

    final int generateUniqueId(int setIndex) {
        int id;
        zzWMT usedIds = null;
        // Draw ids until a non-zero one that is not yet used in the given set is found.
        while ((id = zzYja.zzv8().hashCode() & 0x7fffffff) == 0
                || (usedIds = (zzWMT) context.zzh3().zzWkZ[setIndex]).contains(id)) {
        }
        usedIds.add(id);
        return id;
    }

    final void export() throws Exception {
        mainPart = createMainPart();
        footnoteWriter = new zzXEL(0, this);
        endnoteWriter = new zzXEL(1, this);
        zzYTe.zzX54(this);
        zzWjW.zzY5k(this, context.zzh3().zzXl7);
        zzXMR.zzX54(this);
        pushWriter(new zzXTv(mainPart, getSaveOptions().getPrettyFormat(), getCompliance(), getDocumentCompliance(), warningCallback));
        writeBody();
        zzZHl.zzX54(this);
        zzXkc.zzX54(this);
        zzX2R.zzX54(this);
        if (commentsWriter != null) {
            commentsWriter.close();
        }
        footnoteWriter.close();
        endnoteWriter.close();
        popWriter();
    }

    protected abstract zzX8H createMainPart() throws Exception;

    protected abstract void writeBody() throws Exception;

    protected final void visitSections(CompositeNode node) throws Exception {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            currentSection = (Section)n;
            lastParagraph = currentSection.getBody().getLastParagraph();
            currentSection.getBody().accept(this);
        }
    }

    @Override
    public final void zzZyR(int source, String message){
        reportWarning(source, 13, message);
    }

    public final void reportWarning(int source, int severity, String message){
        if (warningCallback != null)
            warningCallback.warning(new WarningInfo(source, severity, message));
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitTableStart(Table table) throws Exception {
        writer.zzZjM("w:tbl");
        zzZsD.zzX54(table.getFirstRow().zzWco(), true, false, this);
        table.zzcw();
        zzWzB.zzY5k(writer, table);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitTableEnd(Table table) {
        writer.zzAl("w:tbl");
        return 0;
    }

    private static void mergeRowBorders(zzTj firstRowPr, zzTj rowPr) {
        for (int borderAttr : zzTj.zzY8V.zzXig()) {
            Border rowBorder = (Border)rowPr.zzYxK(borderAttr);
            Border firstRowBorder = (Border)firstRowPr.zzYxK(borderAttr);
            if (rowBorder == null && firstRowBorder != null && firstRowBorder.getLineStyle() != LineStyle.NONE && !firstRowBorder.isInherited()) {
                rowPr.zz1t(borderAttr, zzTj.zzZt(borderAttr));
            } else if (zzW6k.zzVUq(rowBorder, firstRowBorder)) {
                rowPr.remove(borderAttr);
            }
        }
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitRowStart(Row row) throws Exception {
        writer.zzZjM("w:tr");
        
        if (getCompliance() != 0 && getSaveOptions().zzWjC()) {
            if (row.zzWCi() > 0)
                writer.writeAttribute("w14:paraId", zzK9.zzsr(row.zzWCi()));
            if (row.zzBt() > 0)
                writer.writeAttribute("w14:textId", zzK9.zzsr(row.zzBt()));
        }

        zzTj rowPr = row.zzWco();
        zzTj clonedRowPr = (zzTj)rowPr.zzXuQ();
        // Borders set on the first row are merged into the properties of the following rows.
        if (!row.isFirstRow())
            mergeRowBorders(row.getParentTable().getFirstRow().zzWco(), clonedRowPr);
        
        zzZsD.zzX54(clonedRowPr, false, false, this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitRowEnd(Row row) {
        writer.zzAl("w:tr");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCellStart(Cell cell) throws Exception {
        writer.zzZjM("w:tc");
        zzWjW.zzX54(cell.zzWUB(), this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCellEnd(Cell cell) {
        writer.zzAl("w:tc");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        writer.zzZjM("w:p");
        writer.zzYJb(zzK9.zzWau(paragraph.zzXlE().get(40)));
        writer.writeAttribute("w:rsidR", writer.zzZJz());
        writer.writeAttribute("w:rsidRPr", zzK9.zzWau(paragraph.zzXlE().get(30)));
        writer.writeAttribute("w:rsidP", zzK9.zzWau(paragraph.zzWQN().get(1580)));
        
        if (getCompliance() != 0) {
            if (paragraphIds.zzWkK(paragraph))
                writer.writeAttribute("w14:paraId", zzK9.zzsr(paragraphIds.zzWpL(paragraph)));
            else if (getSaveOptions().zzWjC()) {
                if (paragraph.zzWCi() > 0)
                    writer.writeAttribute("w14:paraId", zzK9.zzsr(paragraph.zzWCi()));
                if (paragraph.zzBt() > 0)
                    writer.writeAttribute("w14:textId", zzK9.zzsr(paragraph.zzBt()));
            }
        }
        writeParagraphProperties(paragraph);
        return 0;
    }       

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitParagraphEnd(Paragraph paragraph) throws Exception {
        //Close any elements still open at the end of the paragraph.
        zzdz<String> tags = zzW6k.zzX54(paragraphTags, paragraph);
        if (tags != null) {
            while (tags.size() > 0)
                writer.zzAl(tags.pop());
        }

        writer.zzAl("w:p");
        if (savingNotifier != null) {
            savingNotifier.zzVWy();
        }
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitSmartTagStart(SmartTag tag) {
        zzWjW.zzX54(tag, writer);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitSmartTagEnd(SmartTag tag) {
        writer.zzXlJ();
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitStructuredDocumentTagStart(StructuredDocumentTag tag) throws Exception {
        zzWjW.zzX54(tag, this);
        return 0;
    }

    @Override
    public int visitStructuredDocumentTagRangeStart(StructuredDocumentTagRangeStart tagStart) throws Exception {
        StructuredDocumentTag tag = tagStart.zzXFE();
        StructuredDocumentTagRangeEnd tagEnd = tagStart.getRangeEnd();

        // Writing paired group-tag.
        if (zzW6k.zzVZT(tag, tagEnd) && StructuredDocumentTag.zzY9X(tagStart, tagEnd)) {
            zzWjW.zzX54(tag, this);
            rangeStarts.zzY5k(tagStart.getId(), tagStart);
        }

        return 0;
    }

    @Override
    public int visitStructuredDocumentTagRangeEnd(StructuredDocumentTagRangeEnd tagEnd) throws Exception {
        StructuredDocumentTagRangeStart rangeStart = rangeStarts.get(tagEnd.getId());
        StructuredDocumentTag tag = rangeStart != null ? rangeStart.zzXFE() : null;

        // Writing paired group-tag.
        if (zzW6k.zzVZT(tag, rangeStart) && StructuredDocumentTag.zzY9X(rangeStart, tagEnd))
            zzWjW.zzY5k(tag, this);

        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitStructuredDocumentTagEnd(StructuredDocumentTag tag) throws Exception {
        zzWjW.zzY5k(tag, this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitOfficeMathStart(OfficeMath math) throws Exception {
        zzWjW.zzX54(math.zzYG8(), math.zzYWC(), this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitOfficeMathEnd(OfficeMath math) {
        zzWjW.zzX54(writer);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitRun(Run run) throws Exception {
        if (fieldHandler.zzXrz()) {
            return 0;
        }
        
        runWriter.zzY5k(run);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitSpecialChar(SpecialChar sc) throws Exception {
        // Export legacy date markers as date fields.
        if (getSaveOptions().getKeepLegacyControlChars()
                && zz0D.zzWnM(sc.getText(), ControlChar.zzWgp))
            writeDateField(sc);
        else
            runWriter.zzY5k(sc); // Process other kinds of special characters.
        return 0;
    }

    @Override
    public int visitAbsolutePositionTab(AbsolutePositionTab absolutePositionTab) {
        writer.zzZjM("w:r");
        writer.zzZjM("w:ptab");
        writer.writeAttribute("w:relativeTo", zzWKC.zzbi(absolutePositionTab.zzYDs()));
        writer.writeAttribute("w:alignment", zzWKC.zzXCi(absolutePositionTab.getAlignment()));
        writer.writeAttribute("w:leader", zzWKC.zzVWl(absolutePositionTab.zzKR()));
        writer.zzAl("w:ptab");
        writer.zzAl("w:r");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitFieldStart(FieldStart fieldStart) throws Exception {
        fieldHandler.zzZzw(fieldStart);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception {
        fieldHandler.zzZzw(fieldSeparator);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        fieldHandler.zzZzw(fieldEnd);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitBookmarkStart(BookmarkStart bookmarkStart) {
        int id;
        String bookmarkName = zzYuA.zzX54(bookmarkStart);
       
        if (bookmarkIds.containsKey(bookmarkName)) {
            //If a bookmark name has already been used before, a previous id is reused.
            id = bookmarkIds.get(bookmarkName);
        } else {
            //Otherwise a new id is assigned.
            id = zzYGg();
            bookmarkIds.add(bookmarkName, id);
        }
        
        writer.zzZjM("w:bookmarkStart");
        writer.zzW95("w:id", id);
        writer.zzYZT("w:name", bookmarkStart.getName());

        // Only if the node represents a column range.
        if (bookmarkStart.isColumn()) {
            writer.zzW95("w:colFirst", bookmarkStart.getFirstColumn());
            writer.zzW95("w:colLast", bookmarkStart.getLastColumn());
        }

        writeDisplacement(bookmarkStart);
        writer.zzAl("w:bookmarkStart");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitBookmarkEnd(BookmarkEnd bookmarkEnd) {
        int id;
        String bookmarkName = zzYuA.zzX54(bookmarkEnd);
        id = bookmarkIds.get(bookmarkName);
        if (zzWPP.zzZbs(id))
            throw new IllegalStateException();

        writer.zzZjM("w:bookmarkEnd");
        writer.zzW95("w:id", id);
        writeDisplacement(bookmarkEnd);
        writer.zzAl("w:bookmarkEnd");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitEditableRangeStart(EditableRangeStart editableRangeStart) {
        writer.zzZjM("w:permStart");
        writer.zzW95("w:id", getMappedId(editableRangeStart.getId()));
        writeDisplacement(editableRangeStart);

        // Only if the node represents a column range.
        if (editableRangeStart.isColumn()) {
            writer.zzW95("w:colFirst", editableRangeStart.getFirstColumn());
            writer.zzW95("w:colLast", editableRangeStart.getLastColumn());
        }

        writer.writeAttribute("w:ed", editableRangeStart.getSingleUser());
        writer.writeAttribute("w:edGrp", zzYg5.zzZwv(editableRangeStart.getEditorGroup()));
        writer.zzAl("w:permStart");

        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitEditableRangeEnd(EditableRangeEnd editableRangeEnd) {
        writeRangeMarker(editableRangeEnd, "w:permEnd");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCommentStart(Comment comment) throws Exception {
        if (!isCommentAttachable(comment))
            return 1;

        int commentId = getMappedId(comment.getId());
        runWriter.zzX54(comment.zzYWC(), comment.zzYWC(), true);
        writeIdElement("w:commentReference", commentId);
        runWriter.zzXAt(comment.zzYWC());
        if (commentsWriter == null)
            commentsWriter = new zzWgk(this);

        commentsWriter.zzX54(comment, commentId);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCommentEnd(Comment comment) {
        commentsWriter.zzXUn();
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCommentRangeStart(CommentRangeStart commentRangeStart) {
        writeRangeMarker(commentRangeStart, "w:commentRangeStart");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd) {
        writeRangeMarker(commentRangeEnd, "w:commentRangeEnd");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    /*internal*/
    final int zzX54(zzYTJ moveFromRangeStart) {
        writer.zzZjM("w:moveFromRangeStart");
        writeRangeAttributes(moveFromRangeStart);
        writer.zzAl("w:moveFromRangeStart");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    /*internal*/
    final int zzX54(zzVVi moveFromRangeEnd) {
        writeRangeMarker(moveFromRangeEnd, "w:moveFromRangeEnd");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    /*internal*/
    final int zzY5k(zzYTJ moveToRangeStart) {
        writer.zzZjM("w:moveToRangeStart");
        writeRangeAttributes(moveToRangeStart);
        writer.zzAl("w:moveToRangeStart");
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    /*internal*/
    final int zzY5k(zzVVi moveToRangeEnd) {
        writeRangeMarker(moveToRangeEnd, "w:moveToRangeEnd");
        return 0;
    }

    private void writeRangeAttributes(zzYTJ node) {
        writer.zzW95("w:id", getMappedId(node.getId()));
        writer.writeAttribute("w:author", node.getAuthor());
        writer.zzX54("w:date", node.zzW2C(), 0L);
        writer.writeAttribute("w:name", node.getName());
        writeDisplacement((zzZxF)node);

        // Only if the node represents a column range.
        if (node.isColumn()) {
            writer.zzW95("w:colFirst", node.getFirstColumn());
            writer.zzW95("w:colLast", node.getLastColumn());
        }
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitSubDocument(SubDocument subDocument) {
        String subDocumentRelId = context.zzZX5().zzX54(null, context.zzYdz().zzZzt())
                .zzXI1().zzX54(context.zzYdz().zzY2s(), zzdP.zzXbR(
                        subDocument.getFileName()), true);

        writer.zzYuA("w:subDoc", subDocumentRelId);
        return 0;
    }

    private static boolean isCommentAttachable(Comment comment) {
        if (comment.getParentNode().getNodeType() == 7)
            return false;

        return true;
    }

    private int getMappedId(int id) {
        int outId = mappedIds.get(id);
        if (!zzZNY.zzZbs(outId))
            return outId;

        outId = zzYGg();
        mappedIds.set(id, outId);
        return outId;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitFootnoteStart(Footnote footnote) throws Exception {
        runWriter.zzX54(footnote.zzYWC(), footnote.zzYWC(), false);
        switch (footnote.getFootnoteType()) {
            case FootnoteType.FOOTNOTE:
                runWriter.zzY9B(FootnoteType.FOOTNOTE);
                footnoteWriter.zzZfH(-1);
                break;
            case FootnoteType.ENDNOTE:
                runWriter.zzY9B(FootnoteType.ENDNOTE);
                endnoteWriter.zzZfH(-1);
                break;
            default:
                throw new IllegalStateException("Unknown footnote type.");
        }
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitFootnoteEnd(Footnote footnote) throws Exception {
        zzXEL noteWriter = null;
        String elementName = null;
        switch (footnote.getFootnoteType()) {
            case FootnoteType.FOOTNOTE:
                noteWriter = footnoteWriter;
                elementName = "w:footnoteReference";
                break;
            case FootnoteType.ENDNOTE:
                noteWriter = endnoteWriter;
                elementName = "w:endnoteReference";
                break;
            default:
                throw new IllegalStateException("Unknown footnote type.");
        }

        int footnoteId = noteWriter.zzW6h();

        writer.zzZjM(elementName);
        writer.zzXfA("w:customMarkFollows", !footnote.isAuto());
        writer.zzW95("w:id", footnoteId);
        writer.zzAl(elementName);

        if (!footnote.isAuto()) {
            writeFootnoteMark(writer, footnote);
        }

        runWriter.zzXAt(footnote.zzYWC());
        return 0;
    }

    static void writeFootnoteMark(zzYWE xmlWriter, Footnote footnote) {
        boolean specialSymbol = false;
        if (footnote.getReferenceMark().length() == 1) {
            char refMark = footnote.getReferenceMark().charAt(0);
            if (refMark == '\u000b') {
                specialSymbol = true;
                xmlWriter.zz1t("w:br", footnote.getReferenceMark());
            }
            if (refMark == '\t') {
                specialSymbol = true;
                xmlWriter.writeEmptyElement("w:tab");
            } else if (zzZ08.zzYN5(refMark)) {
                specialSymbol = true;
                xmlWriter.zzZmG("w:sym", "w:font", footnote.zzYWC().getNameAscii(), "w:char", zzY8S.zzMt(refMark));
            }
        }

        if (!specialSymbol) {
            String rmElementName = "w:t";
            if (footnote.isDeleteRevision()) {
                rmElementName = "w:delText";
            } else if (footnote.isInsertRevision())
                rmElementName = "w:t";

            xmlWriter.zzYFZ(rmElementName, new Object[]
                    {"xml:space", "preserve"});
            xmlWriter.zzXEv(footnote.getReferenceMark());
            xmlWriter.zzXlJ();
        }
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitGroupShapeStart(GroupShape groupShape) throws Exception {
        if (groupShape.getMarkupLanguage() == 0)
            return beginShapeNode(groupShape);

        if (groupShape.isTopLevel())
            writeShapeStart(groupShape);

        zzWjW.zzX54(groupShape, false, writer, this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitGroupShapeEnd(GroupShape groupShape) throws Exception {
        if (groupShape.getMarkupLanguage() == 0)
            return endShapeNode(groupShape);

        zzWjW.zzX54(groupShape, writer);
        writer.zzAl("v:group");

        if (groupShape.isTopLevel())
            writeShapeEnd(groupShape);

        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitShapeStart(Shape shape) throws Exception {
        if (shape.getMarkupLanguage() == 0) {
            ShapeBase shapeToVisit = shape;
            if (!zzZ08.zzYWI(shape.getHRef()) && fieldHandler.zzuo()
                    && fieldHandler.zzZhr(shape)) {
                shapeToVisit = fieldHandler.zz1t(shape);
            }
            return beginShapeNode(shapeToVisit);
        }

        boolean useAlternateContent = document.zzXGe().zzWyC.zzWJR() & getCompliance() != 0;
        if (shape.isTopLevel() && shape.isImage() && shape.hasImage() && !shape.zzVUe()) {
            if (useAlternateContent) {
                Shape vmlShape = (Shape)zzWpT.zzX54(shape, false, false, context.zzh3());
                fallbackShapes.push(vmlShape);
                return beginShapeNode(vmlShape);
            }
        }

        if (shape.zzZh7())
            fieldHandler.zzW7(shape);

        if (shape.isTopLevel())
            writeShapeStart(shape);

        zzWjW.zzX54(shape, false, writer, this);
        return 0;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public int visitShapeEnd(Shape shape) throws Exception {
        if (fallbackShapes.size() > 0)
            return endShapeNode(fallbackShapes.pop());

        if (shape.getMarkupLanguage() == 0)
            return endShapeNode(shape);

        if (shape.hasChildNodes()) {
            writer.zzAl("w:txbxContent");
            writer.zzAl("v:textbox");
        }

        zzWjW.zzX54(shape, writer);
        writer.zzXlJ();

        if (shape.zzZmx())
            writeShapeDetails(shape);

        if (shape.isTopLevel())
            writeShapeEnd(shape);

        if (shape.zzZh7())
            fieldHandler.zzZZg();

        return 0;
    }

    @ReservedForInternalUse
    @Deprecated
    private int beginShapeNode(ShapeBase shape) throws Exception {
        if (this.currentDrawingShape != null && (shape != this.currentDrawingShape.zzZj5() || !zzWjW.zzZhr(this.currentDrawingShape)))
            return 1;

        if (shape.zzL().zzYvs() == 6 || shape.zzL().zzYvs() == 13)
            this.currentDrawingShape = shape;

        if (shape.isTopLevel()) {
            if (zzWjW.zzZmG(shape, getCompliance())) {
                runWriter.zzX54(shape.zzYWC(), shape, true);
                writeAlternateContentStart(shape);
            } else if (fallbackDepth == 0) {
                runWriter.zzX54(shape.zzYWC(), shape, true);
            }
        }
        zzZHl.zzY5k(shape, this);
        return 0;
    }

    @ReservedForInternalUse
    @Deprecated
    private int endShapeNode(ShapeBase shape) throws Exception {
        zzZHl.zzv8(shape, this);

        if (shape.isTopLevel()) {
            if (zzWjW.zzZmG(shape, getCompliance())) {
                writeFallbackContent(shape);
                runWriter.zzXAt(shape.zzYWC());
            } else if (fallbackDepth == 0) {
                runWriter.zzXAt(shape.zzYWC());
            }
        }

        if (shape.zzL().zzYvs() == 6 || shape.zzL().zzYvs() == 13)
            currentDrawingShape = null;

        return 0;
    }

    final void writeAlternateContentStart(ShapeBase shape) {
        writer.zzZjM("mc:AlternateContent");
        writer.zzZjM("mc:Choice");
        writer.writeAttribute("Requires", getRequiresPrefix(shape));
    }

    final void writeFallbackContent(ShapeBase shape) throws Exception {
        writer.zzAl("mc:Choice");
        writer.zzZjM("mc:Fallback");

        fallbackDepth++;

        if (shape.zzZj5() != null) {
            shape.zzZj5().accept(this);
        } else if (shape.getMarkupLanguage() == 0) {
            ShapeBase fallbackShape;
            if ((fallbackShape = zzWjW.zzY5k(shape, context.zzh3(), true)) != null)
                fallbackShape.accept(this);
        }

        writer.zzAl("mc:Fallback");
        fallbackDepth--;

        writer.zzAl("mc:AlternateContent");
    }

    private void writeShapeDetails(Shape shape) throws Exception {
        shape.zzZmx();
        switch (shape.getShapeType()) {
            case -2:
                writeOleObject(shape);
                return;

            case 201:
                writeActiveXControl(shape);
                break;

            default:
                break;
        }
    }

    private void writeOleObject(Shape shape) throws Exception {
        shape.zz9X();
        OleFormat oleFormat = shape.getOleFormat();

        writer.zzZjM("o:OLEObject");

        writer.writeAttribute("Type", oleFormat.zzXJs() ? "Embed" : "Link");
        writer.writeAttribute("ProgID", oleFormat.getProgId());
        writer.writeAttribute("ShapeID", zzYCT.zzWI(shape));
        writer.writeAttribute("DrawAspect", oleFormat.getOleIcon() ? "Icon" : "Content");

        if (!oleFormat.zzXJs()) {
            String sourcePath = !zzZ08.zzYWI(oleFormat.getSourceItem()) ? oleFormat.getSourceFullName() :
                    zz0D.zzY5k("{0}!{1}", oleFormat.getSourceFullName(), oleFormat.getSourceItem());
            String id = writer.zzWJY().zzXI1().zzX54(context.zzYdz().zzWs1(), sourcePath, true);
            writer.writeAttribute("r:id", id);
            writer.writeAttribute("UpdateMode", oleFormat.getAutoUpdate() ? "Always" : "OnCall");
            writer.zz1t("o:LinkType", zzWci.zzXdw(oleFormat.zzpx()));
            writer.zz37("o:LockedField", oleFormat.isLocked());
            writer.zz1t("o:FieldCodes", "\\f " + oleFormat.zznD());
        } else {
            writer.writeAttribute("ObjectID", zzWAf.zzv8(oleFormat.zzYO0()));

            if (oleFormat.getOleObject() != null)
                writeOleEmbedding(oleFormat);
            else if (oleFormat.zzXio() != null)
                writeOoxmlPackage(oleFormat);
        }

        writer.zzAl("o:OLEObject");
    }

    private void writeOleEmbedding(OleFormat oleFormat) throws Exception {
        zzX8H part = createOleEmbeddingPart(oleFormat, "oleObject", context.zzYdz().zzWs1());

        zzXvT compoundStorage = new zzXvT(oleFormat.getOleObject().zzXFr());
        compoundStorage.zzXKF(part.zzXja());
    }

    private void writeOoxmlPackage(OleFormat oleFormat) throws Exception {
        zzX8H part = createOleEmbeddingPart(oleFormat, "ooxmlPackage", context.zzYdz().zzXcZ());

        oleFormat.zzXio().zzXja().zzX8o(0L);
        zzW6k.zzY5k(oleFormat.zzXio().zzXja(), part.zzXja());
        part.zzXja().zzX8o(0L);
    }

    private static String getOleContentType(OleFormat oleFormat) {
        zzTG embedding = oleFormat.zzXio();
        if (embedding != null && zzZ08.zzYWI(embedding.getContentType()))
            return embedding.getContentType();

        return zzWAf.zzX0R(oleFormat.getProgId());
    }

    private zzX8H createOleEmbeddingPart(OleFormat oleFormat, String elementName, String relationType) throws Exception {
        String mimeType = getOleContentType(oleFormat);
        String name = zz0D.zzY5k("/word/embeddings/{0}{1}{2}", elementName, Integer.valueOf(hashPartName(relationType)),
                zzWKC.zzXQA(mimeType));

        Ref<String> relId = new Ref<String>(null);
        zzX8H part = context.zzZX5().zzX54(writer.zzWJY(), name, mimeType, relationType, relId);
        writer.writeAttribute("r:id", relId.get());
        return part;
    }

    private void writeActiveXControl(Shape shape) throws Exception {
        shape.zzW8s();
        shape.zzYO0();
        writer.zzZjM("w:control");

        int partId = hashPartName(context.zzYdz().zzWpq());

        Ref<String> relId = new Ref<String>(null);
        zzX8H oleControlPart = context.zzZX5().zzX54(writer.zzWJY(),
                zz0D.zzY5k("/word/activeX/activeX{0}.xml", Integer.valueOf(partId)), "application/vnd.ms-office.activeX+xml",
                context.zzYdz().zzWpq(), relId);

        String oleControlRef = relId.get();

        String controlName = shape.zzXtg() ? writeActiveXName(shape, oleControlPart)
                : writeActiveXBinary(shape, oleControlPart, partId);

        writer.writeAttribute("r:id", oleControlRef);
        writer.zzYZT("w:name", controlName);
        writer.zzYZT("w:shapeid", zzK9.zzXiP(shape));

        writer.zzAl("w:control");
    }

    private static String writeActiveXName(ShapeBase shape, zzX8H part) throws Exception {
        zzTG embedding = zzW6k.zzX54(shape.zzYO0(), zzTG.class);
        embedding.zzXja().zzX8o(0L);
        zzW6k.zzY5k(embedding.zzXja(), part.zzXja());

        return embedding.getName();
    }

    private String writeActiveXBinary(ShapeBase shape, zzX8H controlPart, int partId) throws Exception {
        zzlf embeddingImpl = shape.zzYO0();
        zzWAx oleObject = embeddingImpl.getOleObject();
        zzXvT storage = new zzXvT(oleObject.zzXFr());

        zzYWV relationships = controlPart.zzXI1();

        relationships.zzX54("rId1", context.zzYdz().zzZ4I(), zz0D.zzY5k("activeX{0}.bin", Integer.valueOf(partId)), false);

        String activeXContent = zz0D.zzY5k("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><ax:ocx ax:classid=\"{{{0}}}\" ax:persistence=\"persistStorage\" r:id=\"rId1\" xmlns:ax=\"{1}\" xmlns:r=\"{2}\"/>",
                storage.zzYmV().zzWWi().toString().toUpperCase(),
                context.zzNk().zzZCK(),
                context.zzNk().zzZJI());

        byte[] buff = zzYal.zzZ9g().zzWXn(activeXContent);
        controlPart.zzXja().write(buff, 0, buff.length);

        // Write ActiveX compound storage.
        zzX8H binaryActiveX = context.zzZX5().zzX54(controlPart,
                zz0D.zzY5k("/word/activeX/activeX{0}.bin", Integer.valueOf(partId)),
                "application/vnd.ms-office.activeX", context.zzYdz().zzZ4I());
        storage.zzXKF(binaryActiveX.zzXja());
        binaryActiveX.zzXja().zzX8o(0L);

        String oleEmbeddingName;
        if (!zzZ08.zzYWI(oleEmbeddingName = zzZ08.zzYWI(shape.getName()) ? shape.getName() : embeddingImpl.getName()))
            oleEmbeddingName = zz0D.zzY5k("OleControl {0}", Integer.valueOf(shape.getId()));

        return oleEmbeddingName;
    }

    private void writeParagraphProperties(Paragraph paragraph) throws Exception {
        zzWEi formatAttrs = paragraph.zzWQN();
        boolean isExported = zzWjW.zzY5k(formatAttrs, this);
        isExported |= zzWF7.zzWiG().zzX54(paragraph.zzXlE(), paragraph, !isExported, this);

        // The last paragraph of a section also carries the section properties.
        if (paragraph == lastParagraph && !currentSection.zzWcG()) {
            if (!isExported) {
                writer.zzZjM("w:pPr");
                isExported = true;
            }

            zzWjW.zzX54(currentSection, this);
        }

        if (isExported)
            writer.zzAl("w:pPr");
    }

    private void writeShapeStart(ShapeBase shape) throws Exception {
        if (isAlternateContentRequired(shape)) {
            runWriter.zzX54(shape.zzYWC(), shape, true);
            writeAlternateContentStart(shape);
        } else if (fallbackDepth == 0) {
            runWriter.zzX54(shape.zzYWC(), shape, false);
        }

        if (shape.isInline() && (shape.zzW8s() || shape.zz9X()))
            writer.zzZjM("w:object");
        else
            writer.zzZjM("w:pict");
    }

    private void writeShapeEnd(ShapeBase shape) throws Exception {
        writer.zzXlJ();

        if (isAlternateContentRequired(shape)) {
            writeFallbackContent(shape);
            runWriter.zzXAt(shape.zzYWC());
        } else if (fallbackDepth == 0) {
            runWriter.zzXAt(shape.zzYWC());
        }
    }

    private boolean isAlternateContentRequired(ShapeBase shape) {
        return shape.isTopLevel() && shape.zzZj5() != null
                && getCompliance() == 2;
    }

    static String getRequiresPrefix(ShapeBase shape) {
        if (shape.getMarkupLanguage() == 1)
            return "v";

        switch (shape.zzL().zzYvs()) {
            case 8:
                return "wps";
            case 9:
                return "wpg";
            case 10:
                return "wpc";
            case 11:
                return "wpi";
            case 13:
                return "cx1";
            default:
                throw new IllegalArgumentException("Unexpected DrawingML type.");
        }
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final String zzXtz(byte[] bytes) throws Exception {
        String externalResourceName;
        if (!zzZ08.zzYWI(externalResourceName = context.zzZgP(bytes))) {
            int imageType = zzYAo.zzFb(bytes);
            if (imageType == 0 && zzYAo.zzXPG(bytes)) {
                bytes = zzYAo.zzY5k(new zzW63(new zzX6K(bytes)), bytes.length);
                imageType = 7;
            } else if (imageType == 4) {
                bytes = zzYCT.zzWEO(bytes);
            }

            zzX8H imagePart = createImagePart(imageType, bytes,
                    "/word/media/image" + hashPartName(context.zzYdz().zzbf()));
            context.zzZX5().zzVP7().zzY5k(imagePart);

            externalResourceName = imagePart.getName();
            //Cache the name to avoid writing duplicate images to the save package.
            context.zzXAt(bytes, externalResourceName);
        }

        return writer.zzWJY().zzXI1()
                .zzX54(context.zzYdz().zzbf(), externalResourceName, false);
    }

    static zzX8H createImagePart(int imageType, byte[] bytes, String partName) throws Exception {
        String contentType = zzW4a.zzYDa(imageType);
        if (!zzZ08.zzYWI(contentType))
            contentType = "image/unknown";
        String fileExtension = zzW4a.zzW9Y(imageType);
        if (!zzZ08.zzYWI(fileExtension))
            fileExtension = "bin";

        switch (imageType) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 34:
            case 37:
            case 43:
            case 44:
                //Just export as it is.
                break;

            case 4:
                fileExtension = "pcz";
                contentType = "image/x-pcz";
                break;

            default:
                throw new IllegalStateException("Unrecognized image type encountered during DOCX export.");
        }

        partName += "." + fileExtension;

        zzX8H part = new zzX8H(partName, contentType);
        part.zzXja().write(bytes, 0, bytes.length);
        return part;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final String zzWim(String uri) {
        zzYWV rels = writer.zzWJY().zzXI1();
        return rels.zzX54(context.zzYdz().zzbf(), zzdP.zzXbR(uri), true);
    }

    /**
     * Converts the color to its WordprocessingML string representation.
     *
     * @param color The color to format.
     * @return The formatted color, or {@code null} if the color is not supported.
     */
    @Override
    public final String zzVQR(zzYvB color) {
        String converted = zz3z.zzVQR(color);
        if (converted == null) {
            String hex = zzY8S.zznE(new zzYvB(~color.zzZln() & 0xff, color).zzZLP());
            zzZyR(256, zz0D.zzY5k("Unsupported color type encountered " +
                    "during {0} export: {1}.", "DOCX", "0x" + hex));
        }
        return converted;
    }

    @Override
    public final String zzEo(int index) {
        if (shapeNamesByIndex == null) {
            shapeNamesByIndex = new zzZcr<String>();

            Iterator iterator = getDocument().getChildNodes(18, true).iterator();
            while (iterator.hasNext()) {
                ShapeBase shape = (ShapeBase) iterator.next();
                String name = shape.getName();
                if (zz0D.zzws(name, "_s", zz7w.ORDINAL)) {
                    shapeNamesByIndex.set(zzYCT.zzWpU(name), name);
                }
            }
        }

        return shapeNamesByIndex.get(index);
    }

    @Override
    public final String zzZDh() {
        return "r:id";
    }

    @Override
    public final String zzZ4V() {
        return "r:href";
    }

    @Override
    public final ArrayList<String> zzWUr() {
        return writer.zzWUr();
    }

    @ReservedForInternalUse()
    @Deprecated
    @Override
    public final zzZmz zzh3() {
        return context.zzh3();
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final String zzZsh(int styleIdentifier) {
        return styleIdMapper.zzZsh(styleIdentifier);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public final zzYWE zzWS9() {
        return writer;
    }

    @Override
    public final boolean zzZLl() {
        return true;
    }

    @Override
    public final int getCompliance() {
        return zzuQ.zzX54(context.getDocument().zzZrz(), getSaveOptions());
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public DocumentBase getDocument() {
        return document;
    }

    @Override
    public final void zzX54(HeaderFooter headerFooter) throws Exception {
        if (!headerFooter.isLinkedToPrevious()) {
            String partName, contentType, outputType, elementName;
            if (headerFooter.isHeader()) {
                partName = zz0D.zzY5k("header{0}.xml", Integer.valueOf(nextHeaderIndex()));

                contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml";
                outputType = "w:hdr";
                elementName = "w:headerReference";
            } else {
                partName = zz0D.zzY5k("footer{0}.xml", Integer.valueOf(nextFooterIndex()));

                contentType = "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml";
                outputType = "w:ftr";
                elementName = "w:footerReference";
            }

            String partRelType;
            if (headerFooter.isHeader()) {
                partRelType = context.zzYdz().zzYfi();
            } else {
                partRelType = context.zzYdz().zzX04();
            }

            Ref<String> relId = new Ref<String>(null);
            zzXTv renderer = createPartWithRef(partName, contentType, partRelType, relId);
            renderer.zzYXc(outputType);

            pushWriter(renderer);
            headerFooter.accept(this);
            popWriter();

            renderer.zzYPk();

            writer.zzZjM(elementName);

            writer.zzYZT("w:type", zzWls.zzYCu(headerFooter.getHeaderFooterType(), true));
            writer.zzYZT("r:id", relId.get());

            writer.zzXlJ();
        }
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final void zzY5k(zzZET attrSet, boolean useLocalValue) throws Exception {
        footnoteWriter.zzY5k(attrSet, useLocalValue);
        endnoteWriter.zzY5k(attrSet, useLocalValue);
    }

    /*
     Writes the w14 run properties of the attribute set.
     */
    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final void zzX54(zzWWe options, zzYe6 attrSet) throws Exception {
        DocxExportVisitor vis = (DocxExportVisitor)options;
        if (vis.getCompliance() == 0)
            return;

        zzYWE xmlWriter = options.zzWS9();
        Object attrValue;
        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(810))) {
            zzWjW.zzX54(((zzZ5T)attrValue), vis, true);
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(815))) {
            zzWjW.zzX54(((zzXde)attrValue), vis, true);
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(820))) {
            zzWjW.zzX54(((zzNF)attrValue), vis, true);
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(825))) {
            zzWjW.zzX54("w14:textOutline", ((zzW3u)attrValue), vis);
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(830))) {
            xmlWriter.zzZjM("w14:textFill");
            zzWjW.zzX54(((zzWTO)attrValue), vis, true);
            xmlWriter.zzAl("w14:textFill");
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(835))) {
            zzWjW.zzX54(((zzYoi)attrValue), vis, true);
        }

        if (!isNullOrTextValue(attrValue = attrSet.zzYxK(840))) {
            zzWjW.zzX54(((zzZtg)attrValue), vis, true);
        }

        if ((attrValue = attrSet.zzYxK(850)) != null) {
            xmlWriter.zzZ9J("w14:ligatures", zzWKC.zzXMi(((Integer)attrValue)));
        }

        if ((attrValue = attrSet.zzYxK(855)) != null) {
            xmlWriter.zzZ9J("w14:numForm", zzWKC.zz5f(((Integer)attrValue)));
        }

        if ((attrValue = attrSet.zzYxK(860)) != null) {
            xmlWriter.zzZ9J("w14:numSpacing", zzWKC.zzXAp(((Integer)attrValue)));
        }

        if ((attrValue = attrSet.zzYxK(865)) != null) {
            writeStylisticSets(xmlWriter, ((Integer)attrValue).intValue());
        }

        if (attrSet.zzXHS(870))
            xmlWriter.zzZwF("w14:cntxtAlts", (Boolean)attrSet.zzYxK(870));
    }

    @Override
    public final String zzZd4() {
        return null;
    }

    @Override
    public final String zzYyK() {
        return null;
    }

    final void writeIdElement(String elementName, int value) {
        writer.zzZjM(elementName);
        writer.zzW95("w:id", value);
        writer.zzAl(elementName);
    }

    private static boolean isNullOrTextValue(Object value) {
        return value == null || value instanceof zzW00;
    }

    private int nextHeaderIndex() {
        return ++headerCount;
    }

    private int nextFooterIndex() {
        return ++footerCount;
    }

    @ReservedForInternalUse()
    @Deprecated()
    @Override
    public final int zzYGg() {
        return nextId++;
    }

    final int hashPartName(String s) {
        return context.zzZq5(s);
    }

    final String relationshipTargetName(String name) {
        return writer.zzWJY().zzXI1().zzX54(context.zzYdz().zzXJ4(), name, !zzdP.zzCD(name));
    }

    final String mediaTargetName(String name) {
        return writer.zzWJY().zzXI1().zzX54(context.zzYdz().zzWs1(), name, true);
    }

    final zzXTv createPart(String name, String contentType, String relationType) throws Exception {
        Ref<String> relId = new Ref<String>(null);
        zzXTv partWriter = createPartWithRef(name, contentType, relationType, relId);
        relId.get();
        return partWriter;
    }

    private zzXTv createPartWithRef(String name, String contentType, String relationType, Ref<String> relId) throws Exception {
        return createPartFrom(mainPart, name, contentType, relationType, relId);
    }

    final zzXTv createPartFrom(zzX8H source, String name, String contentType, String relationType, Ref<String> relId) throws Exception {
        zzX8H newPart = context.zzZX5().zzX54(source, name, contentType, relationType, relId);
        return new zzXTv(newPart, getSaveOptions().getPrettyFormat(), getCompliance(), getDocumentCompliance(), warningCallback);
    }

    final void pushWriter(zzXTv newWriter) {
        writerStack.push(writer);
        writer = newWriter;

        if (isPartWithStructureTags())
            fieldHandler.zzZIB();
    }

    final void popWriter() {
        if (isPartWithStructureTags())
            fieldHandler.zzZCW();

        writer = writerStack.pop();
    }

    final zzXTv getWriter() {
        return writer;
    }

    final int getDocumentCompliance() {
        Document doc = context.getDocument();
        if (doc.zzZrz() != null)
            return doc.zzZrz().zzY0E();
        return 0;
    }

    /**
    Determines whether a part supports structured tags depending on the content type.
    */
    private boolean isPartWithStructureTags() {
        String contentType = writer.zzWJY().getContentType();

        return "application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml".equals(contentType) ||
                "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml".equals(contentType) ||
                "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml".equals(contentType);
    }

    final zzX8H getMainPart() {
        return mainPart;
    }

    final boolean isInFieldContext() {
        return fieldHandler.zzX41();
    }

    @Override
    public final boolean zzuo() {
        return fieldHandler.zzuo();
    }

    final Section getCurrentSection() {
        return currentSection;
    }

    final zzXsw getPackageContainer() {
        return context.zzZX5();
    }

    final OoxmlSaveOptions getSaveOptions() {
        return (OoxmlSaveOptions) context.zzh3().zzYOm;
    }

    final zz1J getContextServices() {
        return context.zzYdz();
    }

    final zzXOt getLicenseInfo() {
        return context.zzNk();
    }

    protected final zzHA getContext() {
        return context;
    }

    static void copyRelationships(zzX8H embeddedPart,
                                  HashMap<String, zzX8H> allEmbeddings,
                                  zzX8H oleNodesPart, DocxExportVisitor vis) throws Exception {
        for (zzZ4k relationship : embeddedPart.zzXI1()) {
            if (relationship.isExternal()) {
                oleNodesPart.zzXI1().zzX54(relationship.getId(),
                        relationship.zzZrn(), relationship.getTarget(), relationship.isExternal());
                continue;
            }

            String targetName = oleNodesPart.zzX54(relationship);
            if (vis.context.zzZX5().zzmZ(targetName) != null) {
                String guid = zzdD.zzZPl().toString();
                String extension = zzYX8.zzjq(targetName);
                targetName = zzYX8.zzY9X(targetName, guid + extension);
            }

            zzX8H sourcePart = zzW6k.zzX54(allEmbeddings, relationship.getId());
            String newTarget = zzXsw.zzYN5(oleNodesPart.getName(), targetName);

            if (sourcePart != null) {
                zzX8H embeddingSubPart = new zzX8H(targetName, sourcePart.getContentType());
                embeddingSubPart.zzZWp(sourcePart.zzXja());
                vis.context.zzZX5().zzVP7().zzY5k(embeddingSubPart);
            } else {
                newTarget = "NULL";
            }

            oleNodesPart.zzXI1().zzX54(relationship.getId(),
                    relationship.zzZrn(), newTarget, relationship.isExternal());
        }
    }

    final zzX0P<Paragraph> getParagraphIds() {
        return paragraphIds;
    }

    final zzdz<String> getParagraphTags(Paragraph paragraph) {
        zzdz<String> tags = zzW6k.zzX54(paragraphTags, paragraph);
        if (tags == null) {
            tags = new zzdz<String>();
            paragraphTags.put(paragraph, tags);
        }
        return tags;
    }

    /**
     * Writes a legacy date marker {@code SpecialChar} as a date field.
     *
     * @param sc {@code SpecialChar} which represents the date field.
     */
    private void writeDateField(SpecialChar sc) throws Exception {
        if (sc != null)
            zz0D.zzWnM(sc.getText(), ControlChar.zzWgp);
        zzZET runAttrs = sc.zzYWC();
        visitFieldStart(new FieldStart(getDocument(), (zzYe6)runAttrs.zzXuQ(), 31));
        String format = zzY8S.zzXLe();
        runWriter.zzY5k(new Run(getDocument(), "date \\@ \"" + format + "\"", (zzYe6)runAttrs.zzXuQ()));
        visitFieldSeparator(new FieldSeparator(getDocument(), (zzYe6)sc.zzYWC().zzXuQ(), 31));
        visitFieldEnd(new FieldEnd(getDocument(), (zzYe6)runAttrs.zzXuQ(), 31, true));
    }

    /**
     * Writes "w:displacedByCustomXml" unless the node has the default displacement value.
     *
     * @param node the node which has displacement properties.
     */
    private void writeDisplacement(zzZxF node) {
        if (node.getDisplacedByCustomXml() != 2)
            writer.writeAttribute("w:displacedByCustomXml", zzYg5.zzWOW(node.getDisplacedByCustomXml()));
    }

    /**
     * Writes range markers - elements which have the attribute "w:id".
     *
     * @param node the range marker node.
     * @param elementName Name of the xml element.
     */
    private void writeRangeMarker(Node node, String elementName) {
        writer.zzZjM(elementName);
        writer.zzW95("w:id", getMappedId(((zzY35)node).getIdInternal()));
        writeDisplacement((zzZxF)node);
        writer.zzAl(elementName);
    }

    private static void writeStylisticSets(zzYWE xmlWriter, int value) {
        if (value == 0) {
            xmlWriter.zzWoX("<w14:stylisticSets xmlns:w14=\"http://schemas.microsoft.com/office/word/2010/wordml\" />");
            return;
        }

        xmlWriter.zzZjM("w14:stylisticSets");
        int flag = 1;
        while (flag <= 0x80000) {
            if ((value & flag) != 0) {
                xmlWriter.zzZmG("w14:styleSet", "w14:id", zzWKC.zzFp(flag));
            }
            flag <<= 1;
        }
        xmlWriter.zzAl("w14:stylisticSets");
    }
}
