/*
 * Builds a TrueType font whose base is cleared and whose Encoding dictionary entry is passed to
 * applyEncoding before FontBase init runs; the no-argument form also sets the TrueType subtype.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;

public class TrueTypeFont extends FontBase {

    public TrueTypeFont() {
        initialize();
        dictionary.setIfAbsent(PdfName.SUBTYPE, PdfName.SUBTYPE_TRUE_TYPE);
    }

    public TrueTypeFont(DictionaryObject dictionary) {
        super(dictionary);
        initialize();
    }

    private void initialize() {
        setBaseFont((PdfName)null);
        applyEncoding(dictionary.getDictionary(PdfName.ENCODING), null);
        init();
    }
}
