/*
 * Builds font definitions from files in one base directory: each entry of fileNames is expanded
 * with FileSystemHelper.listFiles and the resulting paths are parsed by extension. OTF and TTF
 * files go to TrueTypeFontParser, TTC collections to TtcFontLoader, which may yield several fonts,
 * and PFA or PFB files to Type1FontParser; files with other extensions are skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FontFileLoader implements FontSource3 {
    private String baseDir;
    private String[] fileNames;

    public FontFileLoader(String baseDirectory, String[] fileNames) {
        this.baseDir = baseDirectory;
        this.fileNames = fileNames;
    }

    @Override
    public FontDefinition[] loadFonts() {
        // FontException2 passes through unchanged, while any other RuntimeException is wrapped in
        // one, so callers see a single exception type.
        try {
            GenericList<FontDefinition> fontDefinitions = new GenericList<FontDefinition>(this.fileNames.length);
            for (String fileName : this.fileNames) {
                fontDefinitions.addRange(ArrayHelper.wrap(this.parseFontFiles(FileSystemHelper.listFiles(this.baseDir, fileName))));
            }
            return fontDefinitions.toArray(new FontDefinition[0]);
        } catch (FontException2 e) {
            throw e;
        } catch (RuntimeException e) {
            throw new FontException2("Unexpected font parsing exception", e);
        }
    }

    private FontDefinition[] parseFontFiles(String[] fontFiles) {
        // A pattern that matches no file adds nothing.
        if (fontFiles.length < 1) {
            return new FontDefinition[0];
        }
        GenericList<FontDefinition> fonts = new GenericList<FontDefinition>(fontFiles.length);
        for (int i = 0; i < fontFiles.length; i++) {
            try {
                String fontExtension = StringHelper.EMPTY;
                // With the dot at index 5, "arial.ttf" yields the 3 characters from index 6,
                // "ttf"; a trailing dot leaves the extension empty, and a missing dot (-1) takes
                // the whole name.
                int dotIndex = StringHelper.lastIndexOf(fontFiles[i], '.');
                if (dotIndex < fontFiles[i].length() - 1) {
                    fontExtension = StringHelper.substring(fontFiles[i], dotIndex + 1,
                            fontFiles[i].length() - dotIndex - 1);
                }
                if (StringHelper.compare(fontExtension, FontConstants.getOtfExtension(), true) == 0
                        || StringHelper.compare(fontExtension, FontConstants.getTtfExtension(), true) == 0) {
                    FontDescriptorReader ttfReader = new FontDescriptorReader(fontFiles[i]);
                    TrueTypeFontParser parser = new TrueTypeFontParser();
                    FontDefinition def = parser.parse(ttfReader);
                    // A null parser result adds nothing to the list.
                    if (def != null) {
                        fonts.addItem(def);
                    }
                } else if (StringHelper.compare(fontExtension, FontConstants.getTtcExtension(), true) == 0) {
                    TtcFontLoader ttcReader = new TtcFontLoader(fontFiles[i]);
                    FontDefinition[] definitions = ttcReader.loadFonts();
                    for (FontDefinition definition : definitions) {
                        fonts.addItem(definition);
                    }
                }
                else if (StringHelper.compare(fontExtension, FontSuffixes.getPfaExtension(), true) == 0
                        || StringHelper.compare(fontExtension, FontSuffixes.getPfbExtension(), true) == 0) {
                    FontDescriptorReader type1Reader = new FontDescriptorReader(fontFiles[i]);
                    Type1FontParser parser = new Type1FontParser();
                    FontDefinition def = parser.parse(type1Reader);
                    if (def != null) {
                        fonts.addItem(def);
                    }
                }
            } catch (RuntimeException e) {
                // In Tolerant error mode a failing file is dropped and the remaining files are
                // still parsed; any other mode rethrows, which ends the whole load.
                if (FontParseSettings.getSettings().getErrorMode() != FontParseSettings.ErrorMode.Tolerant) {
                    throw e;
                }
            }
        }
        return fonts.toArray(new FontDefinition[0]);
    }
}
