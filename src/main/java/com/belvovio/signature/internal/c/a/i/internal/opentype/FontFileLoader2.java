/*
 * Loads font definitions from the files listed at a single path. Each file is routed by extension.
 * TrueType and OpenType files go to OpenTypeFontParser, collection files contribute all the fonts
 * they hold, the two Type 1 extensions go to Type1FontParser, and anything else is ignored. A
 * per-file runtime exception is swallowed only in the Tolerant error mode of the current
 * FontSettings. Otherwise it reaches the outer handler, which passes a FontLoadException through
 * and wraps any other runtime exception in one.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.wmf.internal.io.PlatformInfo;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class FontFileLoader2 implements FontLoader {
    private String path;

    public FontFileLoader2(String path) {
        this.path = path;
    }

    @Override
    public FontDefinition[] load() {
        try {

            String[] candidates = PlatformInfo.listFiles(this.path);
            // An empty listing returns an empty array without building a list.
            if (candidates.length < 1) {
                return new FontDefinition[0];
            }

            List<FontDefinition> fonts = new List<FontDefinition>(candidates.length);
            for (int i = 0; i < candidates.length; i++) {
                try {
                    String extension = "";
                    // The extension is the text after the last dot. For "Font.ttf" the dot is at
                    // 4, so start is 5 and count is 8 - 4 - 1 = 3, giving "ttf". A name ending in
                    // a dot keeps the empty extension, and a name with no dot (dot -1) uses the
                    // whole name.
                    int dot = candidates[i].lastIndexOf('.');
                    if (dot < candidates[i].length() - 1) {
                        extension = StringFormatter.substring(candidates[i], dot + 1, (candidates[i].length() - dot - 1));
                    }

                    if ((StringFormatter.compareStrings(extension, TtfConstants.getTtfExtension(), true) == 0) ||
                            (StringFormatter.compareStrings(extension, TtfConstants.getOtfExtension(), true) == 0)) {
                        FontPathSource source = new FontPathSource(candidates[i]);
                        OpenTypeFontParser parser = new OpenTypeFontParser();
                        FontDefinition font = parser.parse(source);
                        // Parsers may return null, and such results are left out of the array.
                        if (font != null) {
                            fonts.addItem(font);
                        }
                    } else if (StringFormatter.compareStrings(extension, TtfConstants.getTtcExtension(), true) == 0) {
                        TtcFontCollection ttcCollection = new TtcFontCollection(candidates[i]);

                        FontDefinition[] collection = ttcCollection.getFonts();
                        // Every font of a collection file is added, in the order getFonts returns
                        // them.
                        for (FontDefinition f : collection) {
                            fonts.addItem(f);
                        }
                    } else if ((StringFormatter.compareStrings(extension, Type1Constants.getPfbExtension(), true) == 0) ||
                            (StringFormatter.compareStrings(extension, Type1Constants.getPfaExtension(), true) == 0)) {
                        FontPathSource source = new FontPathSource(candidates[i]);
                        Type1FontParser parser = new Type1FontParser();
                        FontDefinition font = parser.parse(source);
                        if (font != null) {
                            fonts.addItem(font);
                        }
                    }
                } catch(RuntimeException e) {
                    // In Tolerant mode the failing file is skipped and the loop goes on with the
                    // next one.
                    if ((FontSettings.getCurrent().getErrorMode() != FontSettings.ErrorMode.Tolerant)) {
                        throw e;
                    }
                }
            }

            return fonts.toArray(new FontDefinition[0]);
        } catch(FontLoadException e) {
            // Rethrown unchanged so that the broader catch below does not wrap it again.
            throw e;
        } catch(RuntimeException e) {
            throw new FontLoadException("Unexpected font parsing exception", e);
        }
    }
}
