package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.Element;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.l82j.PdfConverter;

/**
 * Node of the tagged tree; the base constructor leaves pdfElement null and subclasses assign it.
 */
public class TaggedPdfElement {
    Element pdfElement;
    TaggedPdfChildElements childElements;
    boolean initialized = false;
    private TaggedPdfElement parent;
    /**
     * k- id of element to correlate text.
     */
    private int mcid;

    public int getMCID() {
        return mcid;
    }

    /**
     * Sets MCID
     *
     * @param mcid
     */
    public void setMCID(int mcid) {
        this.mcid = mcid;
    }

    private String tag;


    /**
     * Tag of this element (another name is 'S')
     *
     * @return tag
     */
    public final String getTag() {
        return tag;
    }

    /**
     * Tag of this element (another name is 'S')
     *
     * @param tag
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    private Page page;

    /**
     * Get page
     *
     * @return
     */
    public Page getPage() {
        return page;
    }

    /**
     * Set page
     *
     * @param page
     */
    public void setPage(Page page) {
        this.page = page;
    }


    void setParent(TaggedPdfElement element) {
        this.parent = element;
    }

    TaggedPdfElement(IDocument document) {
        PdfDocument pdfDocument = PdfConverter.lI(document.getEngineDoc().lf(),
                PdfDocument.class);

        // Every element gets its own child list before any child can be added.
        this.childElements = new TaggedPdfChildElements(pdfDocument, this);
        new PdfDictionary(pdfDocument);
    }

    /**
     * Adds a child element to the hierarchy of the document.
     *
     * @param page
     * @param element
     */
    public void add(Page page, TaggedPdfElement element) {
        // The page is set before the child is linked, and the child's parent becomes this element.
        element.setPage(page);
        childElements.add(element);
    }
}
