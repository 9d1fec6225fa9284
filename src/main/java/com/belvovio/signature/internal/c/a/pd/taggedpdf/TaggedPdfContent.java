/*
 * Binds one page to the document's tagged structure. The constructor fetches the shared document
 * element, creates a kids array, and hands both the page and that array to the logical structure.
 * Each add then attaches a block-level text element to the page, numbers it unless converting, and
 * places it under the document element. It also records the element's structure object in kids and
 * sets StructParents on the page's object.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.IPdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfStructElement;
import com.belvovio.signature.internal.c.a.pd.internal.l82j.PdfConverter;

public class TaggedPdfContent {
    /**
     * When true, add keeps each element's current MCID instead of assigning one.
     */
    public boolean isConverting = false;

    private Page page;
    private IDocument document;

    IPdfArray kids;

    private TaggedPdfDocumentElement documentElement;

    TaggedPdfContent(Page page) {
        this.page = page;
        this.document = this.page.getDocument();
        this.documentElement = InternalHelper.lv(this.document);
        this.kids = new PdfArray((PdfDocument) PdfConverter.lI(this.document.getEngineDoc().lf(), PdfDocument.class));


        // need to add the page to collections
        InternalHelper.lf(this.document.getLogicalStructure()).lI.lI(this.page);
        InternalHelper.lf(this.document.getLogicalStructure()).lI.lI(this.kids);
    }

    /// <summary>
    /// Attach TaggedPdfBlockLevelTextElement -  pdf element and fragment
    /// <param name="element">TaggedPdfBlockLevelTextElement</param>
    /// </summary>
    public final TaggedPdfBlockLevelTextElement add(TaggedPdfBlockLevelTextElement element) {
        element.setPage_Rename_Namesake(this.page);

        // When not converting, the MCID is taken from InternalHelper.lj(page), and lj(page) + 1 is
        // then passed to InternalHelper.lf with the page.
        if (!this.isConverting) {
            element.setMCID(InternalHelper.lj(this.page));
            InternalHelper.lf(this.page, InternalHelper.lj(this.page) + 1);
        }

        // Non-inline elements also have their fragment added to the page's paragraphs here; inline
        // ones enter only the structure tree.
        InternalHelper.lv(this.document).add(this.page, element);

        //K - information about marked content
        this.kids.lI(InternalHelper.lI(element.pdfElement));
        PdfStructElement structElement = PdfConverter.lI(this.page.getDocument().getEngineDoc().lf().lt().lI(this.page.getNumber()), PdfStructElement.class);

        // The value is the page number minus one, for example 0 for page 1 and 2 for page 3, and
        // it is written again on every add.
        structElement.l5if().lI("StructParents", new PdfInteger(this.page.getNumber() - 1));
        return element;
    }


}
