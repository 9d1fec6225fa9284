/*
 * Builds the single Document structure element that tagged text elements hang under. The
 * constructor creates a struct element typed StructElem with tag Document and title "TaggedPDF",
 * whose P entry points to the logical structure. That element becomes the sole item of a new array
 * under the logical structure's K entry. Its add extends the base add by also placing non-inline
 * fragments on the page.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.Element;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfArrayItem;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfString;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfStructElement;
import com.belvovio.signature.internal.c.a.pd.internal.l82j.PdfConverter;

public class TaggedPdfDocumentElement extends TaggedPdfElement {

    private IDocument document;

    TaggedPdfDocumentElement(IDocument document) {
        super(document);
        this.document = document;
        // The document element is tied to no page.
        this.setPage(null);

        document.getLogicalStructure();

        PdfDocument pdfDocument = PdfConverter.lI(this.document.getEngineDoc().lf(),
                PdfDocument.class);

        PdfDictionary parentDictionary = new PdfDictionary(pdfDocument);
        PdfStructElement structElement = new PdfStructElement(pdfDocument, pdfDocument.l5n().lb(), 0, parentDictionary);
        PdfArray kids = new PdfArray(pdfDocument);
        kids.lI((PdfArrayItem) structElement);
        // A fresh one-item array is stored, so the document element is the only child recorded
        // here by this constructor.
        InternalHelper.lI(document.getLogicalStructure()).lI("K", kids);

        structElement.l5if().lI("Type", new PdfName("StructElem"));
        structElement.l5if().lI("P", InternalHelper.lI((Element) document.getLogicalStructure()));
        structElement.l5if().lI("S", new PdfName("Document"));
        structElement.l5if().lI("T", new PdfString(pdfDocument, "TaggedPDF"));
        // pdfElement is assigned last; TaggedPdfChildElements.add reads it whenever a child is
        // attached.
        pdfElement = InternalHelper.lI(structElement);
    }

    public void add(Page page, TaggedPdfBlockLevelTextElement element) {
        super.add(page, element);
        // Inline elements stay out of the page's paragraphs and exist only as structure entries.
        if (!element.isInline) {
            page.getParagraphs().add(element.fragment);
        }
    }
}
