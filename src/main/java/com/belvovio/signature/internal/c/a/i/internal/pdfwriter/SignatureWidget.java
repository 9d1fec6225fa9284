/*
 * Signature form field, written as a widget annotation on a page and paired with its own
 * SignatureDictionary. writeTo emits the widget dictionary, which points to that dictionary
 * through /V and to the page through /P. It then writes the signature dictionary directly after
 * the widget.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.ported.core.lib.internal.collections.ObjectCollection;
import com.belvovio.signature.internal.graphics.RectangleF2;

class SignatureWidget extends PdfObject implements Annotation {

    private final SignatureDictionary signatureDict;
    /**
     * Private copy of the caller's rectangle, taken in the constructor, so later changes to the
     * argument don't move the widget.
     */
    private final RectangleF2 rect = RectangleF2.EMPTY.copy();
    private final PageContentWriter2 page;

    SignatureWidget(DocumentContext owner, RectangleF2 rect, PageContentWriter2 page) {
        super(owner);
        rect.copyTo(this.rect);
        this.signatureDict = new SignatureDictionary(owner);
        this.page = page;
    }

    SignatureDictionary getSignatureDict() {
        return signatureDict;
    }

    @Override
    public void writeWithActions(PdfWriter writer, ObjectCollection drawAction, ObjectCollection encryptAction) {
        writeTo(writer);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.write(getResourceItem());
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/Annot");
        writer.writeNameString("/Subtype", "/Widget");
        writer.writeNameString("/FT", "/Sig");
        // An empty default-resources dictionary.
        writer.writeNameString("/DR", "<<>>");
        // Annotation flags 4 (Print) and 128 (Locked), 132 in all.
        writer.writeNameInt("/F", 4 + 128);
        writer.writeNameFloatArray("/Rect", rect.copy());
        writer.writeNameString("/V", signatureDict.getReference());
        writer.writeNameString("/P", page.getReference());
        // Every widget uses this same fixed field name.
        writer.writeNameText("/T", "ExampleDigitalSignature");
        writer.endDict();
        writer.endObject();

        signatureDict.writeTo(writer);
    }
}
