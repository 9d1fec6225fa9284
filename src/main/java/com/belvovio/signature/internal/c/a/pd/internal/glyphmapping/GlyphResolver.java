/*
 * Fills gaps in a font program's character-to-glyph mapping for a Type0 font. For each code the
 * composite encoding lists under the given encoding name, it takes the Unicode value from the
 * font's ToUnicode map and finds the glyph in the descendant font's glyph table. It also lets the
 * mapper adjust that value. When the program's glyph source has no glyph for the character, the
 * glyph's code is registered for it. process returns true in every case.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphmapping;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.GlyphCodeMapper;
import com.belvovio.signature.internal.c.a.pd.internal.chars.WidthFixer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.MappingBase;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphIndexer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GlyphResolver implements GlyphProcessor {
    private static final Logger logger = DebugLog.getLogger(GlyphResolver.class.getName());

    private final Type0Font context;
    private final TrueTypeFontProgram fonts;

    public GlyphResolver(Type0Font context, TrueTypeFontProgram fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public boolean process(NameObject encodingName, GlyphId[] sourceGlyphs, ApsHandle aps, GlyphCodeMapper mapper) {
        CompositeFont compositeFont = TypeConverter.castTo(context.getEncoding(), CompositeFont.class);
        Iterator iterator = compositeFont.getFont().getCodes(encodingName).iterator();
        while (iterator.hasNext()) {
            long code = TypeConverter.unboxTo(iterator.next(), long.class);
            GenericList<Integer> toUnicode;
            try {
                toUnicode = context.getToUnicode().getMapping().lookup(code);
            } catch (Exception ex) {
                DebugLog.logError(ex);
                logger.log(Level.INFO, "Exception occur", ex);
                toUnicode = new GenericList<>();
            }
            if (toUnicode.size() == 0) {
                continue;
            }

            // The glyph is looked up by the code written as a decimal string, so code 65 becomes
            // "65".
            GlyphId glyphId = ((MappingBase) compositeFont).getGlyphId(TypeConverter.toRadixString(Long.valueOf(code), 10));
            GraphicsElement element = context.getDescendantFont().getGlyphTable().getElement(glyphId);
            // Codes with no glyph element are skipped, because the element is needed to derive the
            // glyph code below.
            if (element == null) {
                continue;
            }

            // The first mapped value is narrowed to a char. A mapping with several values goes to
            // mapCodes, and a single value goes to mapChar only when remapping is enabled. Each
            // mapper writes its chosen character back through the one-element array.
            char unicode = (char) (int) (Integer) toUnicode.get_Item(0);
            if (toUnicode.size() != 1) {
                char[] data = {unicode};
                boolean[] found = {false};
                mapper.mapCodes(glyphId, toUnicode, aps.getCurrentFont(), data, found);
                unicode = data[0];
            } else if (aps.isRemappingEnabled()) {
                char[] data = {unicode};
                boolean[] found = {false};
                mapper.mapChar(glyphId, data, aps.getCurrentFont(), found);
                unicode = data[0];
            }

            // A mapping is added only when the character currently finds no glyph, so existing
            // mappings are left as they are.
            if (WidthFixer.isMissing(fonts.getGlyphSource().findGlyph(unicode))) {
                int fixedCode = GlyphIndexer.getGlyphCode(fonts, element);
                // Only the low 16 bits of the glyph code are used, so 0x10041 maps as 0x0041.
                fonts.getGlyphSource().addMapping(fixedCode & 0xFFFF, unicode);
            }
        }
        return true;
    }
}
