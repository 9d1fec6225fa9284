/*
 * Walks a document and passes each attribute set and format it meets to four abstract apply hooks,
 * so a subclass can gather or act on styles in one pass. processDocument applies the document-wide
 * attributes and default paragraph format first. It then lets the document drive the visitor over
 * its nodes, visits the extra nodes, and applies the default section format last. Each visit
 * callback returns 0 and only reads the nodes. For linked formats, the node's own format is
 * applied before the linked target.
 */
package com.belvovio.signature.internal.layout5;

abstract class DocumentStyleVisitor extends DocumentVisitor {
    /**
     * Subclasses can rely on this order: defaults are seen before any node, and the default
     * section format comes after every node, including the extra ones.
     */
    protected final void processDocument(DocumentBase document) throws Exception {
        this.applyDocumentStyles(document.getStyles().getDocumentAttrs());
        this.applyParagraphStyle(document.getStyles().getDefaultParagraphFormat());
        document.accept(this);
        visitNodes(document);
        this.applySectionStyle(document.getDefaultSectionFormat());
    }

    protected abstract void applyDocumentStyles(AttrSet attrs);

    protected abstract void applyParagraphStyle(ParagraphFormat format);

    protected abstract void applyRowStyle(RowFormat format);

    protected abstract void applySectionStyle(SectionFormat format);

    @Override
    public int visitParagraphStart(Paragraph paragraph) {
        this.applyParagraphStyle(paragraph.getParagraphFormat());
        this.applyDocumentStyles(paragraph.getParagraphAttrSet());
        if (paragraph.getParagraphFormat().isLinked()) {
            this.applyParagraphStyle((ParagraphFormat)paragraph.getParagraphFormat().getLink().getTarget());
        }

        if (paragraph.getParagraphAttrSet().isLinked()) {
            this.applyDocumentStyles((AttrSet)paragraph.getParagraphAttrSet().getLink().getTarget());
        }

        return 0;
    }

    @Override
    public int visitRun(Run run) {
        this.applyDocumentStyles(run.getAttrSet());
        if (run.getAttrSet().isLinked()) {
            this.applyDocumentStyles((AttrSet)run.getAttrSet().getLink().getTarget());
        }

        return 0;
    }

    @Override
    public int visitRowStart(Row row) {
        this.applyRowStyle(row.getRowFormat());
        return 0;
    }

    @Override
    public int visitSpecialChar(SpecialChar specialChar) {
        this.applyDocumentStyles(specialChar.getAttrSet());
        return 0;
    }

    @Override
    public int visitFootnoteStart(Footnote footnote) {
        this.applyDocumentStyles(footnote.getAttrSet());
        return 0;
    }

    @Override
    public int visitFieldStart(FieldStart fieldStart) {
        this.applyDocumentStyles(fieldStart.getAttrSet());
        return 0;
    }

    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator) {
        this.applyDocumentStyles(fieldSeparator.getAttrSet());
        return 0;
    }

    @Override
    public int visitFieldEnd(FieldEnd fieldEnd) {
        this.applyDocumentStyles(fieldEnd.getAttrSet());
        return 0;
    }

    @Override
    public int visitFormField(FormField formField) {
        applyDocumentStyles(formField.getAttrSet());
        return 0;
    }

    /**
     * Both the start and end attribute sets of the tag are passed on when the tag starts.
     */
    @Override
    public int visitStructuredDocumentTagStart(StructuredDocumentTag tag) {
        this.applyDocumentStyles(tag.getStartAttrs());
        this.applyDocumentStyles(tag.getEndAttrs());
        return 0;
    }

    @Override
    public int visitShapeStart(Shape shape) {
        this.applyDocumentStyles(shape.getAttrSet());
        return 0;
    }

    /**
     * Extra nodes sit outside the main tree walk, so they are visited here one by one; any
     * exception from accept propagates to processDocument.
     */
    private void visitNodes(DocumentBase document) throws Exception {
        for(DocumentNode node : document.getExtraNodes()) {
            node.accept(this);
        }

    }
}
