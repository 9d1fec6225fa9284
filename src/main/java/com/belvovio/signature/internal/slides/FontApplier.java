/*
 * Copies font choices between a TextFontSet markup element and an IFonts model, in both
 * directions. readFonts fills the Latin, East Asian and complex-script slots, then stores each
 * per-script declaration in the Fonts attribute map. writeFonts does the reverse: it fills the
 * three slots of the set and appends one declaration per map entry. Both directions cast IFonts to
 * Fonts, so only that implementation can be passed. The set's extension list travels as the
 * attribute map's owner.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontDeclaration;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextFontSet;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class FontApplier
{
    public static void readFonts(IFonts owner, TextFontSet fontSet)
    {
        // A null set leaves every font on the owner as it was.
        if (fontSet == null)
            return;
        // The Latin value is kept in a local so that it can also serve as the East Asian fallback
        // below.
        FontData latin = FontDataConverter.toFontData(fontSet.getLatin());
        owner.setLatinFont(latin);
        IFontData eastAsian = FontDataConverter.toFontData(fontSet.getEa());
        // an east asian font without a name falls back to the latin one
        owner.setEastAsianFont(StringHelper.isNullOrEmpty(eastAsian.getFontName()) ? latin : eastAsian);
        owner.setComplexScriptFont(FontDataConverter.toFontData(fontSet.getCs()));
        FontApplier.readFontOverrides(owner, fontSet);
    }

    private static void readFontOverrides(IFonts owner, TextFontSet fonts)
    {
        // The cast throws for any IFonts that is not a Fonts.
        AttributeMap target = ((Fonts)owner).getAttributeMap();
        for (FontDeclaration scriptFont : fonts.getFonts())
        {
            target.setAttribute(scriptFont.getScript(), scriptFont.getTypeface());
        }

        // Keeping the extension list as the map's owner lets writeFontOverrides put it back on the
        // target.
        target.setOwner(fonts.getExtensionList());
    }

    public static void writeFonts(IFonts fonts, TextFontSet target)
    {
        FontDataConverter.populateFont(fonts.getLatinFont(), target.getLatin());
        FontDataConverter.populateFont(fonts.getEastAsianFont(), target.getEa());
        FontDataConverter.populateFont(fonts.getComplexScriptFont(), target.getCs());
        FontApplier.writeFontOverrides(fonts, target);
    }

    /**
     * Entries are appended with addFont and nothing on the target is cleared first, so
     * declarations already on the target stay in front of the new ones.
     */
    private static void writeFontOverrides(IFonts fonts, TextFontSet target)
    {
        AttributeMap attrs = ((Fonts)fonts).getAttributeMap();
        Iterator iterator = attrs.getAttributes().iterator();
        // The finally block disposes the iterator when it is IDisposable, even if a cast inside
        // the loop throws.
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair thisfonttype = (KeyValuePair) iterator.next();
                FontDeclaration thisfontdecl = target.addFont();
                thisfontdecl.setScript((String) thisfonttype.getKey());
                thisfontdecl.setTypeface((String) thisfonttype.getValue());
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        target.setExtensionList(attrs.getOwner());
    }
}
