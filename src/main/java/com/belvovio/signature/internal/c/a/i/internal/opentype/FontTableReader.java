/*
 * Loads a font's tables from the glyph source's stream. readTables reads the table directory,
 * hands every record to the result font, and then reads a fixed list of tables chosen by the
 * source font's flavor. The tables object it fills is the glyph source's descriptor, taken once in
 * the constructor. The reader is disposed on every exit, and CFF mode on the result is set only
 * when reading ends without an exception.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class FontTableReader extends FontLoader2 {

    
    public FontTableReader(FontDefinition sourceFont, TrueTypeFont result, FontSource3 glyphSource) {
        this.sourceFont = sourceFont;
        this.result = result;
        this.glyphSource = glyphSource;
        this.fontTables = glyphSource.getDescriptor();
    }

    
    @Override
    protected void readTables() {
        // The reader wraps the default glyph set, and reading begins at that set's own start
        // offset.
        FontDataReader reader = new FontDataReader(this.glyphSource.getGlyphSet());
        try {
            reader.seek(glyphSource.getGlyphSet().getStartOffset());
            fontTables.setOffsetTable(reader.readTableRecord());

            // Each directory record has a 4-character tag, then a checksum, an offset and a
            // length, each read as an unsigned 32-bit value.
            for (int i = 0; i < fontTables.getOffsetTable().getNumTables(); i++) {
                String tag = reader.readString(4);
                long checkSum = reader.readUInt32();
                long offset = reader.readUInt32();
                long tableLength = reader.readUInt32();
                result.addTable(tag, glyphSource, checkSum, offset, tableLength);
            }

            // Flavor 0 selects the glyf-based list, which includes loca, cvt, fpgm and prep; any
            // other flavor selects the list that starts with the 'cff ' and cmap tables.
            switch (TypeHelper.castAs(
                    this.sourceFont, OpenTypeFontDefinition.class).getFlavor()) {
                case 0:
                    readRequiredTables(reader);
                    break;
                default:
                    readOptionalTables(reader);
                    break;
            }
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
        // This runs after either branch, once the reader has been disposed.
        result.setCffMode(true);
    }

    /**
     * The last argument is true for the six tables from head to glyf and false for cvt, fpgm and
     * prep.
     */
    protected void readRequiredTables(FontDataReader reader) {
        //head
        readTable("head",
                fontTables.getHead(), reader, true);
        //maxp
        readTable("maxp",
                fontTables.getMaxp(), reader, true);
        //loca
        readTable("loca",
                fontTables.getLoca(), reader, true);
        //hhea
        readTable("hhea",
                fontTables.getHhea(), reader, true);
        //hmtx
        readTable("hmtx",
                fontTables.getHmtx(), reader, true);
        //glyf
        readTable("glyf",
                fontTables.getGlyf(), reader, true);
        //cvt
        readTable("cvt",
                fontTables.getCvt(), reader, false);
        //fpgm
        readTable("fpgm",
                fontTables.getFpgm(), reader, false);
        //prep
        readTable("prep",
                fontTables.getPrep(), reader, false);
    }

    /**
     * Only 'cff ' and cmap get true as the last argument here; 'cff ' keeps its trailing space so
     * the tag is four characters long.
     */
    protected void readOptionalTables(FontDataReader reader) {
        //cff
        readTable("cff ",
                fontTables.getCff(), reader, true);
        //cmap
        readTable("cmap",
                fontTables.getCmap(), reader, true);
        //head
        readTable("head",
                fontTables.getHead(), reader, false);
        //maxp
        readTable("maxp",
                fontTables.getMaxp(), reader, false);
        //hhea
        readTable("hhea",
                fontTables.getHhea(), reader, false);
        //hmtx
        readTable("hmtx",
                fontTables.getHmtx(), reader, false);
        //os2
        readTable("OS/2",
                fontTables.getOs2(), reader, false);
        //name
        readTable("name",
                fontTables.getName(), reader, false);
        //post
        readTable("post",
                fontTables.getPost(), reader, false);
    }
}
