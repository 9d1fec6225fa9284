/*
 * Builds font definitions from the files listed for the stored path and picks a parser by file
 * extension. OpenType and TrueType files go to the TrueType parser, and collection files go to the
 * collection loader, which can add several fonts. The two Type1 extensions go to the Type1 parser,
 * and other extensions are skipped. A failure on one file is ignored only in tolerant parse mode.
 * Otherwise it propagates: FontException2 passes through unchanged, and other runtime errors are
 * wrapped in one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FontFileLoader2 implements FontSource3 {

    private String path;

    public FontFileLoader2(String filePath) {
        this.path = filePath;
    }

    @Override
    public FontDefinition[] loadFonts() {
        try {
            String[] fontEntries = FileSystemHelper.getFileNames(this.path);
            // An empty listing returns an empty array, not null.
            if (fontEntries.length < 1) return new FontDefinition[0];
            GenericList<FontDefinition> fonts = new GenericList<FontDefinition>(fontEntries.length);

            for (int i = 0; i < fontEntries.length; i++) {
                try {
                    String extension = "";
                    // This reads the text after the last dot; for "font.ttf" the dot is at index
                    // 4, so 3 characters from index 5 give "ttf". A name that ends in a dot keeps
                    // an empty extension.
                    int ind = StringHelper.lastIndexOf(fontEntries[i], '.');
                    if (ind < fontEntries[i].length() - 1) {
                        extension = StringHelper.substring(fontEntries[i], ind + 1, fontEntries[i].length() - ind - 1);
                    }

                    // The comparisons ignore case, so "TTF" and "ttf" select the same parser.
                    if (StringHelper.compare(extension, FontConstants.getOtfExtension(), true) == 0 ||
                            StringHelper.compare(extension, FontConstants.getTtfExtension(), true) == 0) {
                        FontDescriptorReader trueTypeDescriptorReader = new FontDescriptorReader(fontEntries[i]);
                        FontDefinition trueTypeFont = new TrueTypeFontParser().parse(trueTypeDescriptorReader);
                        // A parser may return null; that file then adds nothing.
                        if (trueTypeFont != null) fonts.addItem(trueTypeFont);
                    } else if (StringHelper.compare(extension, FontConstants.getTtcExtension(), true) == 0) {
                        FontDefinition[] curFonts = new TtcFontLoader(fontEntries[i]).loadFonts();
                        for (FontDefinition curFont : curFonts) {
                            fonts.addItem(curFont);
                        }
                    } else if (StringHelper.compare(extension, FontSuffixes.getType1Extension(), true) == 0 ||
                            StringHelper.compare(extension, FontSuffixes.getType1AltExtension(), true) == 0) {

                        FontDescriptorReader type1DescriptorReader = new FontDescriptorReader(fontEntries[i]);
                        FontDefinition type1Font = new Type1FontParser().parse(type1DescriptorReader);
                        if (type1Font != null) fonts.addItem(type1Font);
                    }
                } catch (RuntimeException e) {
                    // In tolerant mode, a failing file is skipped and the loop continues. In any
                    // other mode the error leaves the loop and reaches the outer handlers.
                    if (FontParseSettings.getInstance().getParseMode() != FontParseSettings.ParseMode.Tolerant) {
                        throw e;
                    }
                }
            }
            return fonts.toArray(new FontDefinition[0]);
        } catch (FontException2 e) {
            throw e;
        } catch (RuntimeException e) {
            throw new FontException2(FontErrorMessages.UNEXPECTED_EXCEPTION, e);
        }
    }

}
