/*
 * Builds a signature form field as a PDF widget annotation that owns its signature dictionary. The
 * constructor creates that dictionary in the same context and keeps the page and rectangle.
 * serialize writes the annotation, pointing /V at the dictionary and /P at the page, then writes
 * the dictionary object straight after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.digitalsignature3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.Destination2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfPage;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class SignatureField2 extends PdfObject implements PdfSerializable
{
    SignatureField2(PdfContext context, Rectangle2 rectangle, PdfPage pageReference)
    {
        super(context);
        // The rectangle field initializer has already run after super(context), so copyTo has a
        // target here.
        rectangle.copyTo(this.rectangle);
        signatureDictionary = new SignatureDictionary(context);
        this.pageReference = pageReference;
    }

    private SignatureDictionary signatureDictionary;
    SignatureDictionary getSignatureDictionary()
    {
        return signatureDictionary;
    }

    private Rectangle2 rectangle = Rectangle2.empty.copy();
    private PdfPage pageReference;

    /**
     * dests and resources are ignored; the output is the same as serialize.
     */
    public void serializeWithResources(PdfWriter writer, IDictionary2<String, Destination2> dests, IDictionary2<String, Destination2> resources)
    {
        serialize(writer);
    }

    @Override
    public void serialize(PdfWriter writer)
    {
        writer.beginObject(getObjectNumber());
        writer.registerObject(this);
        writer.beginDictionary();
        writer.writeEntry("/Type", "/Annot");
        writer.writeEntry("/Subtype", "/Widget");
        writer.writeEntry("/FT", "/Sig");
        writer.writeEntry("/DR", "<<>>");
        writer.writeInt("/F", 132);
        writer.writeRectangle("/Rect", rectangle.copy());
        writer.writeEntry("/V", signatureDictionary.getReference());
        // A null pageReference from the constructor fails here with NullPointerException.
        writer.writeEntry("/P", pageReference.getReference());
        // The field name is the same constant for every instance.
        writer.writeString("/T", "ExampleDigitalSignature");
        writer.endDictionary();
        writer.endObject();
        // Written after endObject so the dictionary forms its own indirect object for the /V
        // reference above.
        signatureDictionary.serialize(writer);
    }
}
