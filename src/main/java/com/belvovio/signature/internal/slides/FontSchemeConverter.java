/*
 * Copies the major and minor font sets, extension list and name between an IFontScheme and a
 * FontSchemeElement, reading in one direction and saving in the other through FontApplier.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.FontSchemeElement;

class FontSchemeConverter {
    public static void loadFontScheme(IFontScheme fontScheme, FontSchemeElement element) {
        // A null element leaves the scheme unchanged, while the save method below has no null
        // check.
        if (element == null) return;

        FontApplier.readFonts(fontScheme.getMajor(), element.getMajorFont());
        FontApplier.readFonts(fontScheme.getMinor(), element.getMinorFont());
        ((FontScheme) fontScheme).getExtensionData().setExtList(element.getExtList());
        fontScheme.setName(element.getName());
    }

    public static void saveFontScheme(IFontScheme source, FontSchemeElement target) {
        FontApplier.writeFonts(source.getMajor(), target.getMajorFont());
        FontApplier.writeFonts(source.getMinor(), target.getMinorFont());
        // Both methods cast to the concrete FontScheme, so any other IFontScheme implementation
        // makes them throw ClassCastException.
        target.setExtList(((FontScheme) source).getExtensionData().getExtList());
        target.setName(source.getName());
    }
}
