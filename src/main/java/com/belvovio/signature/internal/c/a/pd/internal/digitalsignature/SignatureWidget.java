/*
 * Writes a signature form field as a widget annotation and then writes its signature dictionary,
 * so the two indirect objects come out one after the other. The widget owns a SignatureDictionary
 * created in its constructor, and callers fill it through getDictionary before writing. The
 * widget's /V entry refers to that dictionary and /P refers to the page passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ResourceCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfVisitable;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;

public class SignatureWidget extends PdfIndirectObject implements PdfVisitable {
    private final SignatureDictionary dictionary;
    /**
     * Filled from the constructor's rect with copyTo, and a copy is passed again when writing
     * /Rect.
     */
    private final Rectangle2 rectangle = Rectangle2.EMPTY.copy();
    private final PdfPage page;

    public SignatureWidget(PdfDocument document, Rectangle2 rect, PdfPage page) {
        super(document);
        rect.copyTo(this.rectangle);
        this.dictionary = new SignatureDictionary(document);
        this.page = page;
    }

    public SignatureDictionary getDictionary() {
        return this.dictionary;
    }

    @Override
    public void accept(PdfWriter pdfWriter, ResourceCollection resourceCollection, ResourceCollection resourceCollection2) {
        this.accept(pdfWriter);
    }

    @Override
    public void accept(PdfWriter pdfWriter) {
        pdfWriter.setEncryptor(this.getEncryptor());
        pdfWriter.beginObject(this);
        pdfWriter.beginDictionary();
        pdfWriter.writeRaw("/Type", "/Annot");
        pdfWriter.writeRaw("/Subtype", "/Widget");
        pdfWriter.writeRaw("/FT", "/Sig");
        pdfWriter.writeRaw("/DR", "<<>>");
        pdfWriter.write("/F", 132);
        pdfWriter.write("/Rect", this.rectangle.copy());
        pdfWriter.writeRaw("/V", this.dictionary.getReference());
        pdfWriter.writeRaw("/P", this.page.getReference());
        // The field name is a fixed literal, so every widget written by this class carries the
        // same /T value.
        pdfWriter.writeText("/T", "AsposeDigitalSignature");
        pdfWriter.endDictionary();
        pdfWriter.endObject();
        // Written after endObject, so the signature dictionary is its own indirect object rather
        // than nested inside the widget.
        this.dictionary.accept(pdfWriter);
    }
}
