/*
 * Resolves a font by name through the font repository and installs it in the given resources for
 * new text. Each path builds a font dictionary in the resources' xref from the found definition
 * and checks that it can display the text. It then gets the font from the resource font cache, by
 * standard index for standard Type1 fonts and otherwise by loading. Finally it registers the text
 * and embeds the font when asked. A missing definition or undisplayable text returns false with
 * cleared outputs; the filtered path also passes the filter to registerText.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font7;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontRepository;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Edits fonts specified by their names.
 */
public class NamedFontEditor extends FontEditorBase {

    private static final Logger logger = DebugLog.getLogger(NamedFontEditor.class.getName());

    private String fontName;

    /**
     * Initializes a new instance of the NamedFontEditor class.
     *
     * @param fontObject Font object.
     */
    public NamedFontEditor(FontObject fontObject) {
        // Only the name is kept; the font object is not stored, so editing always goes back
        // through the repository by name.
        this.fontName = fontObject.getName();
    }

    /**
     * Initializes a new instance of the NamedFontEditor class.
     *
     * @param fontName Font name.
     */
    public NamedFontEditor(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public boolean tryEdit(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction, boolean shouldEmbed, boolean shouldSubset, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // The cache is taken from the resources before any lookup, so the chosen font is
        // registered in the cache for these resources.
        FontCache fontCache = FontCache.forResources(resources);

        outFont[0] = null;
        outFontName[0] = null;
        fontRename[0] = null;

        // If no definition exists for the name, the method returns false with all outputs null.
        FontDefinition fontDef = FontRepository.getInstance().findFont(this.fontName);
        if (fontDef != null) {
            // A new font dictionary is built in the resources' xref on every call, even if the
            // same name was edited before.
            FontDictionary fontDictionary = PdfObjectFactory.createFontDictionary(resources.getXref(), fontDef);
            // If the font can't show the text, nothing is registered and false is returned.
            if (FontResolver.canDisplayText(fontDictionary, text)) {
                if (StandardFonts.isStandardFont(fontDictionary.getBaseFontName()) && (fontDictionary.getFormat() == FontFormat.Type1)) {
                    int[] fontIndex = new int[1];
                    StandardFonts.tryGetStandardFontIndex(fontDictionary.getBaseFontName(), fontIndex);

                    outFont[0] = fontCache.getFontById(resources, fontIndex[0], outFontName);
                } else {
                    outFont[0] = fontCache.getFontFromSource(resources, fontDictionary, shouldEmbed, shouldSubset, outFontName);
                }

                // registerText sits outside the try, so its exceptions pass through unchanged;
                // only embedding failures are converted.
                outFont[0].registerText(text, fontRename);
                try {
                    // Embedding runs only when requested and the font is not already embedded;
                    // shouldEmbed is also passed to getFontFromSource above.
                    if (shouldEmbed && !outFont[0].isEmbedded()) {
                        FontResolver.applyEmbedding(outFont[0]);
                    }
                    return true;
                } catch (Exception e) {
                    logger.log(Level.INFO, "Exception occur", e);

                    // The cause is only logged; the thrown exception carries just this message,
                    // whatever the embedding failure was.
                    throw new ArgumentException3("The font (" + fontName + ") was not found. " +
                            "Please check if your font path is present in Document.getLocalFontPath() " +
                            "if not - add it with FontRepository.addLocalFontPath(string)");
                }
            }
        }

        return false;
    }

    /**
     * Passing 0 binds the call to the int overload, which repeats tryEdit's steps with the filter
     * added.
     */
    @Override
    public boolean tryEditWithFilter(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction, boolean shouldEmbed, boolean shouldSubset, FontFilter filter, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // noCharacterAction is not read by the int-typed overload below.
        return tryEditWithFilter(text, resources, 0, shouldEmbed, shouldSubset, filter, fontRename, outFont, outFontName);
    }

    /**
     * noCharacterAction is an int here, so this method is an overload next to the enum-typed
     * tryEditWithFilter above, which delegates to it. noCharacterAction is not read.
     */
    public boolean tryEditWithFilter(String text, ResourceDictionary resources, int noCharacterAction, boolean shouldEmbed, boolean shouldSubset, FontFilter filter, NameObject[] fontRename, FontObject[] outFont, String[] outFontName) {
        // The steps match tryEdit: cache lookup, cleared outputs, repository search, dictionary
        // build and display check.
        FontCache fontCache = FontCache.forResources(resources);

        outFont[0] = null;
        outFontName[0] = null;
        fontRename[0] = null;

        FontDefinition fontDef = FontRepository.getInstance().findFont(this.fontName);
        if (fontDef != null) {
            FontDictionary fontDictionary = PdfObjectFactory.createFontDictionary(resources.getXref(), fontDef);
            if (FontResolver.canDisplayText(fontDictionary, text)) {
                if (StandardFonts.isStandardFont(fontDictionary.getBaseFontName()) && (fontDictionary.getFormat() == FontFormat.Type1)) {
                    int[] fontIndex = new int[1];
                    StandardFonts.tryGetStandardFontIndex(fontDictionary.getBaseFontName(), fontIndex);

                    outFont[0] = fontCache.getFontById(resources, fontIndex[0], outFontName);
                } else {
                    outFont[0] = fontCache.getFontFromSource(resources, fontDictionary, shouldEmbed, shouldSubset, outFontName);
                }

                // The filter goes to registerText here, which is the only difference from
                // tryEdit's registration.
                outFont[0].registerText(text, fontRename, filter);

                // Unlike tryEdit, embedding is not wrapped in a try, so its exceptions reach the
                // caller as thrown.
                if (shouldEmbed && !outFont[0].isEmbedded()) {
                    FontResolver.applyEmbedding(outFont[0]);
                }

                return true;
            }
        }

        return false;
    }
}
