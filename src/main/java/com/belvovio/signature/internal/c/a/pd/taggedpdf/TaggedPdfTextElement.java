/*
 * Builds a tagged text element in two halves: a struct element and a text fragment. The struct
 * element is typed StructElem, titled "Text", tagged with the given tag, and has its P entry
 * pointing at the document element's object. The text fragment carries the text and the given text
 * state. setPage_Rename_Namesake later adds the page link (Pg), and TaggedPdfContent.add calls it
 * before numbering and attaching the element.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.TextElement;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfStructElement;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfString;
import com.belvovio.signature.internal.c.a.pd.internal.l82j.PdfConverter;

/**
 * Occurs textline creation
 */
public class TaggedPdfTextElement extends TaggedPdfElement {
    TextFragment fragment;
    PdfStructElement structElement;
    private PdfDocument pdfDocument;
    boolean isInline;

    /**
     * Gets the MCID of this element.
     *
     * @return mcid
     */
    final int getMcidValue() {
        return super.getMCID();
    }

    /**
     * Attach the logical element to the page
     *
     * @param page
     */
    public void setPage_Rename_Namesake(Page page) {
        //attach to logical page
        super.setPage(page);

        // Pg uses the same page lookup by number that TaggedPdfContent.add uses for StructParents;
        // the page must belong to a document.
        structElement.l5if().lI("Pg", PdfConverter.lI(
                super.getPage().getDocument().getEngineDoc().lf().lt().lI(
                        super.getPage().getNumber()), PdfStructElement.class));
    }


    TaggedPdfTextElement(IDocument document, String tag, String text, TextState textState, boolean isInline) {
        super(document);
        this.isInline = isInline;

        this.setTag(tag);
        this.pdfDocument = PdfConverter.lI(document.getEngineDoc().lf(), PdfDocument.class);

        // Every text element points at the document element as its parent, whatever element it is
        // later added under.
        PdfObject parentDictionary = InternalHelper.lf(InternalHelper.lv(document).pdfElement);

        PdfDictionary structElementDictionary = new PdfDictionary(this.pdfDocument);
        structElement = new PdfStructElement(this.pdfDocument, this.pdfDocument.l5n().lb(), 0, structElementDictionary);

        structElement.l5if().lI("Type", new PdfName("StructElem"));
        structElement.l5if().lI("P", parentDictionary);
        structElement.l5if().lI("S", new PdfName(this.getTag()));
        structElement.l5if().lI("T", new PdfString(this.pdfDocument, "Text"));

        // pdfElement wraps structElement, and it is what TaggedPdfChildElements.add appends to the
        // kids array.
        this.pdfElement = new TextElement(structElement);

        //TEXT PAGE RELATED

        this.fragment = new TextFragment(text);

        // The font of the passed text state is marked embedded before its settings are applied to
        // the fragment's own text state.
        textState.getFont().setEmbedded(true);
        fragment.getTextState().applyChangesFrom(textState);

        InternalHelper.lI(this.fragment, getTag(), getMcidValue());

    }
}
