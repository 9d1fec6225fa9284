/*
 * Finds a glyph for a character code through its glyph name. The encoding's font data gives the
 * name, which is first tried as a character in the font's first Windows Unicode cmap subtable
 * (platform 3, encoding 1). It is then tried in the program's name lookup, and finally as a "uni"
 * name carrying its code. A result of 0 means no glyph was found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CharCodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class UnicodeGlyphMapper extends CmapBaseMapper {
    private static final Logger logger = DebugLog.getLogger(UnicodeGlyphMapper.class.getName());

    public UnicodeGlyphMapper(final EncodingMapper encoding) {
        super(encoding);
    }

    @Override
    public GlyphId getGlyph(final int code) {
        long gid = 0L;
        String name = encoding.getFontData().getName(code);
        char ch = CharCodeMap.lookupChar(name);
        if (ch != '\0') {
            // Only names that the shared name table resolves reach the cmap; others keep 0 and
            // fall through to the name lookup.
            gid = font.getFontProgram().getCmapTables().getSubtables(3, 1)[0].encodeChar(ch);
        }
        if (gid == 0L && font.getFontProgram().getNameLookup() != null) {
            gid = font.getFontProgram().getNameLookup().findGlyphIndex(name);
        }
        // For names starting with "uni" in any letter case, the text after the three-letter
        // prefix, such as "0041" from "uni0041", is parsed and encoded, replacing any id found
        // above.
        if (CultureInfo2.getInvariantCulture().getCompareInfo().indexOf(StringHelper.toLowerCase(name), "uni", 1073741824L) == 0)  {
            try {
                char c = (char)IntParser.parse(StringHelper.substring(name, 3, name.length() - 3), 515);
                gid = font.getFontProgram().getCmapTables().getSubtables(3, 1)[0].encodeChar(c);
            } catch (Exception e) {
                // A failure while parsing or encoding is logged at INFO, and the id from the
                // earlier steps is kept.
                logger.log(Level.INFO, "Exception occur", e);
            }
        }
        return new LongObject(gid);
    }

}
