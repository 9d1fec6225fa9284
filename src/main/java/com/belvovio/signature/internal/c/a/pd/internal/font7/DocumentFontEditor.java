/*
 * Picks a font for new text from a font dictionary taken from the document. Dictionaries in CFF
 * format are rejected at once. Other dictionaries get a font from the resource font cache, by
 * standard index for standard Type1 names and otherwise by loading from the dictionary. The text
 * is then registered. Success requires registration to have produced a font rename, and load
 * failures are logged and return false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font7;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Edit document fonts.
 */
public class DocumentFontEditor extends FontEditorBase {
    private static final Logger logger = DebugLog.getLogger(DocumentFontEditor.class.getName());

    private FontDictionary fontDictionary;

    /**
     * Initializes a new instance of the DocumentFontEditor class.
     *
     * @param fontDictionary The font dictionary.
     */
    public DocumentFontEditor(FontDictionary fontDictionary) {
        this.fontDictionary = fontDictionary;
    }

    @Override
    public boolean tryEdit(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction,
            boolean shouldEmbed, boolean shouldSubset, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // All three outputs are cleared first, so the CFF path and a failed load return false with
        // nulls.
        outFont[0] = null;
        outFontName[0] = null;
        fontRename[0] = null;

        // A CFF dictionary goes straight to the final false without touching the cache.
        if (fontDictionary.getFormat() != FontFormat.CFF) {
            FontCache fontCache = FontCache.forResources(resources);

            if (StandardFonts.isStandardFont(fontDictionary.getBaseFontName()) && (fontDictionary.getFormat() == FontFormat.Type1)) {
                int[] fontIndex = new int[1];
                // The index comes back through the one-element array and is passed to getFontById.
                StandardFonts.tryGetStandardFontIndex(fontDictionary.getBaseFontName(), fontIndex);

                outFont[0] = fontCache.getFontById(resources, fontIndex[0], outFontName);
            } else {
                try {
                    outFont[0] = fontCache.getFontFromSource(resources, this.fontDictionary, shouldEmbed, shouldSubset, outFontName);
                } catch (Exception e) {
                    // Logged at INFO only; the method returns false and outFont[0] is still null
                    // because the assignment never completed.
                    logger.log(Level.INFO, "Exception occur", e);

                    return false;
                }
            }

            outFont[0].registerText(text, fontRename);

            // Success depends only on registerText having filled a rename; otherwise false is
            // returned while outFont[0] and outFontName[0] keep the resolved font.
            if (fontRename[0] != null) {
                return true;
            }
        }

        return false;
    }
}
