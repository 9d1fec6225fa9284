/*
 * Checks which tables a TrueType font carries. For keys 1 and 4 it gathers every table tag, from
 * both the parsed table map and the unknown raw tables, and returns one issue for the first tag
 * found in neither allowed list. A font that passes, and every other key, gets the result of the
 * check that ShapeFactory.create builds for the same font. The issue's flag comes from the OS/2
 * fsType embedding bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.thirdparty.ported.engine.system.collections.Generic.List;

import java.util.Iterator;

class PdfFontTableFilter implements ComplianceCheck {
    private final TrueTypeFont font;
    /**
     * A tag listed here passes the check. Trailing spaces are trimmed from font tags before
     * comparison, so 'cvt ' matches 'cvt' and 'CFF ' matches 'CFF'.
     */
    private static final String[] KNOWN_TABLES = new String[]
            {
                    "cmap", "head", "hhea", "hmtx", "maxp", "name", "OS/2", "post", "cvt", "fpgm",
                    "glyf", "loca", "prep", "CFF", "VORG", "EBDT", "EBLC", "EBSC", "BASE", "GDEF",
                    "GPOS", "GSUB", "JSTF", "DSIG", "gasp", "hdmx", "kern", "LTSH", "PCLT", "VDMX",
                    "vhea", "vmtx", "acnt", "ankr", "avar", "bdat", "bhed", "bloc", "bsln", "cvar",
                    "fdsc", "feat", "fmtx", "fond", "fvar", "gvar", "just", "kerx", "lcar", "ltag",
                    "meta", "mort", "morx", "opbd", "sbix", "trak", "xref", "Zapf"
            };
    private static final String[] BASIC_TABLES = new String[]
            {
                    "cmap", "head", "hhea", "hmtx", "maxp", "name", "OS/2", "post"
            };
    
    /**
     * These extra tags are accepted by an exact containsItem match, unlike the list above, which
     * is compared through StringFormatter.compare.
     */
    private static final List<String> ALLOWED_EXTRA_TABLES = new List<String>();
    static {
        ALLOWED_EXTRA_TABLES.add("MTfn");
        ALLOWED_EXTRA_TABLES.add("edt0");
        ALLOWED_EXTRA_TABLES.add("FFTM");
        ALLOWED_EXTRA_TABLES.add("TSIV");
        ALLOWED_EXTRA_TABLES.add("MERG");
    }

    public PdfFontTableFilter(TrueTypeFont font) {
        this.font = font;
    }

    @Override
    public ComplianceIssue[] getTables(int key) {
        switch (key) {
            case 1:
            case 4:
                return buildTableList(key);
            default:
                return ShapeFactory.create(
                        font).getTables(key);
        }
    }

    private ComplianceIssue[] buildTableList(int key) {
        List<String> tables = new List<String>();
        Iterator is = font.getTableSet().tableMap.getKeys().iterator();
        while (is.hasNext()) {
            tables.add((String) is.next());
        }
        RawTableEntry[] unknownKeys = font.getTableSet().getUnknownTables();
        for (RawTableEntry kv : unknownKeys) {
            tables.add(kv.getTag());
        }
        // Tags are trimmed in place before the check loop, so the issue message names the tag
        // without its padding.
        for(int i=0; i<tables.size(); i++) {
            tables.set(i, tables.get(i).trim());
        }
        for (String table : tables) {
            if (!isAllowedTable(table) && !ALLOWED_EXTRA_TABLES.containsItem(table)) {
                // Only the first offending tag is reported; the remaining tags are not checked.
                return new ComplianceIssue[]
                        {
                                new ComplianceIssue(StringFormatter.format(StringFormatter.concat(new String[]{
                                        "Font \"{0}\" contains table \"{1}\"",
                                        " which can't be used in this PDF format"}),
                                        new Object[]{font.getFontName(), table}),
                                        "6.3", !isFontEmbeddable(font))
                        };
            }
        }
        return ShapeFactory.create(font).getTables(key);
    }

    /**
     * Returns true when StringFormatter.compare, called with true as its third argument, returns 0
     * against any known tag.
     */
    private static boolean isAllowedTable(String table) {
        for (String basicTable : KNOWN_TABLES) {
            if (StringFormatter.compare(basicTable, table, true) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A font with no OS/2 table, or whose converted fsType is zero, counts as embeddable.
     * Otherwise it counts as embeddable only when isBitSet reports none of positions 1, 2, 8 and 9
     * as set.
     */
    private static boolean isFontEmbeddable(TrueTypeFont font) {
        Os2Table os2 = font.getTableSet().getOs2();
        if (os2 == null) {
            return true;
        }
        long fsType = TypeHelper.convert(os2.getFsType(),8);
        if (TypeHelper.convert(
                fsType,10) == 0) {
            return true;
        }
        boolean b1 = PrimitiveHelper.isBitSet(fsType,1);
        boolean b2 = PrimitiveHelper.isBitSet(fsType,2);
        boolean b8 = PrimitiveHelper.isBitSet(fsType,8);
        boolean b9 = PrimitiveHelper.isBitSet(fsType,9);
        
        return !(b1 | b2 | b8 | b9);
    }
}
