/*
 * Picks a font for a piece of text and registers it in a resource dictionary. When the held
 * descriptor is embedded, it first tries the font registered under the descriptor's base name,
 * provided FontResolver says that font can display the text. Otherwise it asks FontResolver for a
 * font matching style flags. Both overloads then get a font object from the cache tied to the
 * resources, apply the text to fill in the resource key, and embed the font when asked and not yet
 * loaded. All results come back through the first slot of the caller's one-element arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font7;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontFilter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontEditor extends FontEditorBase {
    private FontObject descriptor;
    /**
     * Defaults to false. It only has an effect together with a non-null descriptor: it makes the
     * fallback search take its style flags from the descriptor.
     */
    private boolean useStyleFlags;

    public FontEditor() {
        this.descriptor = null;
    }

    public FontEditor(FontObject descriptor) {
        this.descriptor = descriptor;
    }

    public FontEditor(FontObject descriptor, boolean useStyleFlags) {
        this.descriptor = descriptor;
        this.useStyleFlags = useStyleFlags;
    }

    @Override
    public boolean resolveFont(String text, ResourceDictionary resources, TextEditOptions.NoCharacterAction noCharacterAction, boolean embed, boolean create, NameObject[] outKey, FontObject[] outFont, String[] outFontSubtype) {
        FontCache cache = FontCache.forResources(resources);
        FontDictionary dict = null;
        // The preferred font is used only when the descriptor exists, is embedded, and its base
        // name has a registered definition. If FontResolver reports that this font cannot display
        // the text, dict goes back to null so the style-based fallback below runs instead.
        if (descriptor != null && descriptor.isEmbedded()) {
            String baseName = FontResolver.getBaseFontName(descriptor.getName());
            FontDefinition definition = FontRegistry.getInstance().findDefinition(baseName);
            if (definition != null) {
                dict = PdfObjectFactory.createFontDictionary(definition);
                if (dict != null && !FontResolver.canDisplayText(dict, text))
                    dict = null;
            }
        }
        if (dict == null) {
            // Flag 1 is always set, and bold and italic OR in 2 and 4. Example: a descriptor named
            // "Arial-BoldItalic" with font-descriptor flags 0 gives 1|2|4 = 7. If those flags are
            // non-zero, their bits are also OR-ed in.
            int flags = 1;
            if (descriptor != null && useStyleFlags) {
                if (StringHelper.contains(descriptor.getName(), "Bold"))
                    flags |= 2;//bold
                if (StringHelper.contains(descriptor.getName(), "Italic"))
                    flags |= 4;//italic
                if (descriptor.getFontDescriptor().getFlags() != 0)
                    flags |= descriptor.getFontDescriptor().getFlags();
            }
            dict = FontResolver.findFontWithStyle(text, flags);
        }

        // outFont, outKey and outFontSubtype must each have at least one slot. The cache hands
        // back the font for this dictionary, and applyText then writes the resource key into
        // outKey[0].
        outFont[0] = cache.getFontFromSource(resources, dict, embed, create, outFontSubtype);
        outFont[0].applyText(text, outKey);
        // Embedding is applied only when embedding was requested and the font object is not
        // already loaded.
        if (embed && !outFont[0].isLoaded())
            FontResolver.applyEmbedding(outFont[0]);

        // Reports success in every case. The filtered overload instead reports whether a key was
        // produced.
        return true;
    }

    public boolean resolveFont(String text, ResourceDictionary resources, int maxFonts, boolean embed, boolean create, FontFilter fontFilter, NameObject[] outKey, FontObject[] outFont, String[] outFontSubtype) {
        FontCache cache = FontCache.forResources(resources);
        FontDictionary dict = null;
        if (descriptor != null && descriptor.isEmbedded()) {
            String baseName = FontResolver.getBaseFontName(descriptor.getName());
            FontDefinition definition = FontRegistry.getInstance().findDefinition(baseName);
            if (definition != null) {
                dict = PdfObjectFactory.createFontDictionary(definition);
                if (dict != null && !FontResolver.canDisplayText(dict, text))
                    dict = null;
            }
        }
        if (dict == null) {
            int flags = 1;
            if (descriptor != null && useStyleFlags) {
                if (StringHelper.contains(descriptor.getName(), "Bold"))
                    flags |= 2;//bold
                if (StringHelper.contains(descriptor.getName(), "Italic"))
                    flags |= 4;//italic
                if (descriptor.getFontDescriptor().getFlags() != 0)
                    flags |= descriptor.getFontDescriptor().getFlags();
            }
            dict = FontResolver.findFontWithStyle(text, flags);
        }

        outFont[0] = cache.getFontFromSource(resources, dict, embed, create, outFontSubtype);
        // Same flow as the overload above, except that the filter is passed on to applyText.
        outFont[0].applyText(text, outKey, fontFilter);
        if (embed && !outFont[0].isLoaded())
            FontResolver.applyEmbedding(outFont[0]);

        // The result is true only when applyText wrote a key into outKey[0].
        return outKey[0] != null;
    }
}
