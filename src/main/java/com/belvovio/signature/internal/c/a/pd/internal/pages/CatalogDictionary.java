package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;

/**
 * The documents catalog dictionary.
 */
public class CatalogDictionary extends IndirectObject {
    private PdfDictionary2 dictionary;

    /**
     * The version of the PDF specification to which the document conforms.
     *
     * @return PdfName2
     */
    public PdfName2 getVersion() {
        if (dictionary.hasKey("Version"))
            return dictionary.getValue("Version").asName();

        return null;
    }

    /**
     * A dictionary containing one or more keys related to use of the document as a forms data file in connection with the Forms Data Format (FDF)
     *
     * @return AcroForm
     */
    public AcroForm getFdf() {
        // Each call builds a new AcroForm, which adds empty Fields and Annots entries to the FDF
        // dictionary when they are absent.
        if (dictionary.hasKey("FDF"))
            return new AcroForm(dictionary.getValue("FDF").asHexString());

        return null;
    }

    /**
     * The catalog is the indirect object named by the stream's root object and generation numbers.
     * Its dictionary is resolved once here and read by the getters.
     */
    public CatalogDictionary(ContentStream pdfFile) {
        super(pdfFile, pdfFile.getRootObjectNumber(), pdfFile.getRootGenerationNumber());

        dictionary = getResolvedValue().asHexString();
    }
}
