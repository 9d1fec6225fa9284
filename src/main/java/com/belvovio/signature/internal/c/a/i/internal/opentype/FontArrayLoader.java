/*
 * Loads font definitions from every listed subdirectory under a base path and joins them into one
 * array. For each directory, load lists its files and loadFiles picks a parser by file extension.
 * TrueType and OpenType files go through OpenTypeFontParser, collection files add every font they
 * hold, and the two Type 1 extensions go through Type1FontParser; other files are ignored. A
 * failing file is skipped only when the current FontSettings error mode is Tolerant. Otherwise the
 * error leaves load, and any runtime exception that is not already a FontLoadException is wrapped
 * in one there.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.wmf.internal.io.PlatformInfo;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class FontArrayLoader implements FontLoader {
    private String path;
    private String[] directories;

    public FontArrayLoader(String path, String[] directories) {
        this.path = path;
        this.directories = directories;
    }

    @Override
    public FontDefinition[] load() {
        try {

            List<FontDefinition> fonts = new List<FontDefinition>(this.directories.length);
            for (String directory :
                    this.directories) {

                fonts.addRange(BaseArray.wrapArray(this.loadFiles(PlatformInfo.listFilesIn(this.path, directory))));
            }

            return fonts.toArray(new FontDefinition[0]);
        } catch(FontLoadException e) {
            throw e;
        } catch(RuntimeException e) {
            throw new FontLoadException("Unexpected font parsing exception", e);
        }
    }

    private FontDefinition[] loadFiles(String[] candidates) {
        // An empty listing returns an empty array at once.
        if (candidates.length < 1) {
            return new FontDefinition[0];
        }

        List<FontDefinition> fonts = new List<FontDefinition>(candidates.length);
        for (int i = 0; i < candidates.length; i++) {
            try {
                String extension = StringFormatter.EMPTY;

                // The extension is the text after the last dot. "Font.otf" gives dot 4 and count
                // 3, so "otf"; a trailing dot leaves it empty.
                int dot = candidates[i].lastIndexOf('.');
                // A name with no dot has dot -1, so the whole name becomes the extension.
                if (dot < candidates[i].length() - 1) {
                    extension = StringFormatter.substring(candidates[i], dot + 1, (candidates[i].length() - dot - 1));
                }

                if ((StringFormatter.compareStrings(extension, TtfConstants.getTtfExtension(), true) == 0) ||
                        (StringFormatter.compareStrings(extension, TtfConstants.getOtfExtension(), true) == 0)) {
                    FontPathSource source = new FontPathSource(candidates[i]);
                    OpenTypeFontParser parser = new OpenTypeFontParser();
                    FontDefinition font = parser.parse(source);
                    // A parser result of null is dropped rather than stored.
                    if (font != null) {
                        fonts.addItem(font);
                    }
                } else if (StringFormatter.compareStrings(extension, TtfConstants.getTtcExtension(), true) == 0) {
                    TtcFontCollection ttcCollection = new TtcFontCollection(candidates[i]);

                    FontDefinition[] collection = ttcCollection.getFonts();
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
                // In Tolerant mode the error is swallowed and the loop moves on to the next
                // candidate, so one bad file leaves the rest loaded.
                if ((FontSettings.getCurrent().getErrorMode() != FontSettings.ErrorMode.Tolerant)) {
                    throw e;
                }
            }
        }

        return fonts.toArray(new FontDefinition[0]);
    }
}
