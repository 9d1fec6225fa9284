/*
 * Chooses a FontProgram implementation from a font dictionary's Subtype entry, after checking that
 * any Type entry names a font. A missing Subtype raises IOException. An unrecognised Subtype falls
 * back to StandardFont, so every dictionary that passes both checks yields a font object.
 * createDefaultFont builds a standard font by name without any dictionary.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.PdfName;

public class FontFactory {
    
    public static FontProgram createFont(DictionaryObject dictionary) {
        FontProgram result = null;
        PdfName type = (PdfName) dictionary.getResolved(PdfName.TYPE);
        // An absent Type is accepted; only a Type that is present with a different name is
        // rejected.
        if ((type != null) && !PdfName.FONT.equals(type)) {
            throw new IOException("Unknown font type is encountered: " + type);
        }

        PdfName subType = (PdfName) dictionary.getResolved(PdfName.SUBTYPE);
        if (subType == null) {
            throw new IOException("A SubType entry is not found in font data.");
        }

        if (subType.equals(PdfName.SUBTYPE_STANDARD)) {
            result = new StandardFont(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_TYPE1)) {
            result = new Type1Font(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_TYPE0)) {
            result = new Type0Font(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_TRUE_TYPE)) {
            result = new TrueTypeFont(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_TYPE3)) {
            result = new Type3Font(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_DEFAULT_CID)) {
            result = new DefaultCidFont(dictionary);
        } else if (subType.equals(PdfName.SUBTYPE_IDENTITY_CID)) {
            result = new IdentityCidFont(dictionary);
        } else {
            // Unknown subtypes are handled as standard fonts instead of raising an error.
            result = new StandardFont(dictionary);
        }
        
        return result;
    }    
    
    /// <summary>Creates the default Helvetica font.</summary>
    public static FontProgram createDefaultFont() {
        return new StandardFont("Helvetica");
    } 
}
