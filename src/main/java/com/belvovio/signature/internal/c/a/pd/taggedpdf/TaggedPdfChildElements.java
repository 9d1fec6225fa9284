/*
 * Keeps the children of one tagged element in two parallel forms: a Java list and a PDF array of
 * their structure objects. Each add appends to both, makes the owner the child's parent, and
 * stores the array under the owner's K entry.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.IPdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TaggedPdfChildElements {

    private TaggedPdfElement parent;
    IPdfArray kids;

    TaggedPdfElement getParent() {
        return this.parent;
    }

    TaggedPdfChildElements(PdfDocument pdfDocument, TaggedPdfElement parent) {
        this.parent = parent;
        this.elements = new GenericList<>();
        this.kids = new PdfArray(pdfDocument);
    }

    private GenericList<TaggedPdfElement> elements;

    public void add(TaggedPdfElement element) {
        elements.addItem(element);
        kids.lI(InternalHelper.lI(element.pdfElement));
        element.setParent(getParent());
        // The same array is stored again on every add, so the owner's pdfElement must already be
        // set before the first child is added.
        InternalHelper.lI(getParent().pdfElement).l5if().lI("K", kids);
    }
}
