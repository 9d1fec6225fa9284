package com.belvovio.signature.internal.core.shared.platform.internal.pdfsignature;

import com.belvovio.signature.internal.core.shared.platform.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfPageWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ResourceEmitter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XyzDestination;

/**
 * SignatureAnnotation class.
 *
 */
public class SignatureAnnotation extends PdfObjectBase implements ResourceEmitter {
    /**
     * The signature dictionary
     */
    private final SignatureDictionary signatureDictionary;
    /**
     * The rectangle
     */
    private final RectangleF2 rectangle = RectangleF2.EMPTY.copy();
    /**
     * The page
     */
    private final PdfPageWriter page;

    /**
     * Initializes a new instance of the SignatureAnnotation class.
     *
     * @param context Export context.
     * @param rect    Annotation rectangle.
     * @param page    Parent page.
     */
    public SignatureAnnotation(ExportContext context, RectangleF2 rect, PdfPageWriter page) {
        super(context);
        rect.copyTo(this.rectangle);
        this.signatureDictionary = new SignatureDictionary(context);
        this.page = page;
    }

    /**
     * Gets the signature dictionary.
     */
    public final SignatureDictionary getSignatureDictionary() {
        return this.signatureDictionary;
    }

    /**
     * Emits the specified writer.
     *
     * @param writer    The writer.
     * @param fonts     The used fonts.
     * @param resources The used resources.
     */
    @Override
    public final void emit(XrefWriter writer, IGenericDictionary<String, XyzDestination> fonts,
                           IGenericDictionary<String, XyzDestination> resources) {
        // The font and resource maps are not used, so emitting is the same as writing.
        this.write(writer);
    }

    /**
     * Writes an object to specified writer.
     *
     * @param writer The writer.
     */
    @Override
    public void write(XrefWriter writer) {
        writer.beginObject(this.getSoftMask());
        writer.writeObject(this);
        writer.beginDictionary();

        writer.writeOptionalEntry("/Type", "/Annot");
        writer.writeOptionalEntry("/Subtype", "/Widget");
        writer.writeOptionalEntry("/FT", "/Sig");
        writer.writeOptionalEntry("/DR", "<<>>");
        // 132 is the sum of the Print (4) and Locked (128) annotation flags.
        writer.writeIntEntry("/F", 132);
        writer.writeRectangleEntry("/Rect", this.rectangle.copy());
        // /V refers to the signature dictionary, which is written right after this annotation.
        writer.writeOptionalEntry("/V", this.signatureDictionary.getReference());
        writer.writeOptionalEntry("/P", this.page.getReference());
        // The field name is written as a hex string.
        writer.writeOptionalHexEntry("/T", "ExampleDigitalSignature");

        writer.endDictionary();
        writer.endObject();
        // The dictionary becomes its own object after this one ends; PdfSignatureInserter later
        // finds it by its object header.
        this.signatureDictionary.write(writer);
    }
}
