/*
 * Wraps a form dictionary and exposes its Fields and Annots entries as object lists, which are
 * read once in the constructor. A missing entry is created as a new FontDescriptor bound to the
 * dictionary and stored under its key, so the dictionary and this object hold the same list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;

public class AcroForm {
    private PdfDictionary2 dictionary;

    public PdfObjectList getFields() { return fields; }

    private PdfObjectList fields;

    public final PdfObjectList getAnnotations() {
        return annotations;
    }
    private final PdfObjectList annotations;

    public AcroForm(PdfDictionary2 pdfDictionary) {
        dictionary = pdfDictionary;

        if (dictionary.hasKey("Fields"))
            fields = dictionary.getValue("Fields").asStream();
        else
        {
            // Storing it back lets later readers of the dictionary find this same list.
            this.fields = new FontDescriptor((dictionary));
            dictionary.setValue("Fields", fields);
        }

        if (this.dictionary.hasKey("Annots"))
            this.annotations = this.dictionary.getValue("Annots").asStream();
        else {
            this.annotations = new FontDescriptor(this.dictionary);
            this.dictionary.setValue("Annots", this.annotations);
        }
    }
}
