/*
 * Gives a style source a 10-point font and returns the font-table index of an equal font, adding
 * this font when none matches.
 */
package com.belvovio.signature.internal.shapes4;

class FontRegistrar {

    static int resolveFontIndex(FontHolder styleSource, WorksheetCollection worksheets) {
        // A null existingFont yields a plain Font, otherwise a TextOptions.
        Font font = styleSource.existingFont == null ? new Font(worksheets, null, false, true) : new TextOptions(worksheets, null);
        font.setSize(10.0);

        styleSource.setFont(font);

        return addFontIfMissing(font, worksheets);
    }

    static int addFontIfMissing(Font font, WorksheetCollection worksheets) {
        FontCollection2 fontCollection = worksheets.getFonts();
        int index;

        // This is a linear search: the first stored font that matches wins, and the new font is
        // not added.
        for (index = 0; index < fontCollection.getCount(); index++) {
            Font existing = fontCollection.getFont(index);
            if (font.matches(existing))
                return existing.getIndex();
        }

        // Index 4 is skipped once the first four fonts are present.
        if (fontCollection.getCount() > 3)
            font.setIndex(fontCollection.getCount() + 1);
        else
            font.setIndex(fontCollection.getCount());

        // With three fonts stored the new font gets index 3; with five it gets 6.
        fontCollection.addFont(font);

        return font.getIndex();
    }

}
