/*
 * Reads a font program from a big-endian stream into a CffFont, handing each section to a helper
 * reader. All the helpers share the same stream and font, so each read continues from wherever the
 * previous one left the stream. parse reads the header and four consecutive index tables, then
 * picks the first entry with a non-empty name. It decodes the matching entry into a primary
 * FontContext and seeks to offsets held in that context's header for the remaining sections.
 * Symbolic fonts also get one FontContext per post-table entry, and finally the subroutine bias
 * and name fields are set on the font.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class CffFontParser
{
    private BigEndianReader stream;
    private CffFont font;

    private IndexReader indexReader;
    private GlyphWriter charStringReader;
    private ArgumentValue charsetReader;
    private EncodingReader encodingReader;
    private CmapSubtableReader fdSelectReader;

    /**
     * Every helper is built on this same stream object, so the position one leaves is where the
     * next starts unless parse seeks in between.
     */
    public CffFontParser(BigEndianReader stream, CffFont font)
    {
        this.stream = stream;
        this.font = font;

        indexReader = new IndexReader(stream);
        charStringReader = new GlyphWriter(this, stream);
        charsetReader = new ArgumentValue(font, stream);
        encodingReader = new EncodingReader(font, stream);
        fdSelectReader = new CmapSubtableReader(font, stream);
    }

    /**
     * Fills the font passed to the constructor in place and returns that same object; the steps
     * run in stream order, so reordering them changes what each reader sees.
     */
    public CffFont parse()
    {
        // CFF Header
        font.getDictionary().getHeader().getHeaderData().setMajorVersion(stream.readByte());
        font.getDictionary().getHeader().getHeaderData().setMinorVersion(stream.readByte());
        font.getDictionary().getHeader().getHeaderData().setHeaderSize(stream.readByte());
        // offSize is read with readOctet, unlike the other header bytes; a value the check rejects
        // throws CffParseException before anything else is read.
        byte offSizeLoc = stream.readOctet();
        font.getDictionary().getHeader().getHeaderData().setOffSize(offSizeLoc);
        if (!(offSizeLoc >= 0 && offSizeLoc <= 4))
        {
            throw new CffParseException(StringFormatter.format("Incorrect value for 'offSize' field = {0}. Allowed range is [1, 4] bytes", new Object[] { Byte.valueOf(offSizeLoc) }));
        }

        // skip to the end of the header
        stream.seek((long) (font.getDictionary().getHeader().getHeaderData().getHeaderSize() & 0xFF));
        // CFF index tables
        indexReader.readTable(font.getDictionary().getGlobalSubrs());
        // The four index tables lie back to back after the header, so they are read in this fixed
        // order with no seeks between them.
        indexReader.readTable(font.getDictionary().getLocalSubrs());
        indexReader.readTable(font.getDictionary().getCharStrings());
        indexReader.readTable(font.getDictionary().getStrings());
        // readFirstNonEmptyName returns two values through one-element arrays; selectedIdx stays 0
        // and name stays "" when there are no entries or every entry starts with a zero byte.
        int selectedIdx = 0;
        String name = null;
        font.setPrimaryTable(new FontContext(true));
        Integer[] selectedIdxRef = new Integer[] { selectedIdx };
        String[] nameRef = new String[] { name };
        readFirstNonEmptyName(selectedIdxRef, nameRef);
        selectedIdx = selectedIdxRef[0];
        name = nameRef[0];
        font.getPrimaryTable().setFontName(name);
        int cstart = 0;
        int cend = 0;
        int[] cstartRef = new int[] { cstart };
        int[] cendRef = new int[] { cend };
        // getRange fills the two refs with the byte span of entry selectedIdx in the local-subrs
        // data, and charStringReader decodes exactly that span into the primary table.
        font.getDictionary().getLocalSubrs().getRange(selectedIdx, cstartRef, cendRef);
        cstart = cstartRef[0];
        cend = cendRef[0];
        charStringReader.read(font.getPrimaryTable(), font.getDictionary().getLocalSubrs().getData(), cstart, cend);
        // read sections of the selected font
        /* name index */
        stream.seek(font.getPrimaryTable().getHeader().getNameTableOffset());
        // The offsets for this and the following sections come from the primary table's header, so
        // these reads must come after the decode above.
        indexReader.readTable(font.getPrimaryTable().getNameTable());
        /* charset */
        charsetReader.read(font.getPrimaryTable().getOs2Table());
        /* encoding */
        if (!font.isSymbolic())
        {
            // Only non-symbolic fonts read an encoding; it fills the glyph map held in the primary
            // table's hmtx slot.
            encodingReader.readEncoding(font.getPrimaryTable().getHmtxTable());
        }

        if (font.isSymbolic())
        {
            // On the symbolic path each entry of the post-table index becomes its own FontContext;
            // the name, post and cff tables are shared by reference with the primary context.
            stream.seek((long) font.getPrimaryTable().getHeader().getPostTableOffset());

            indexReader.readTable(font.getPrimaryTable().getPostTable());
            font.setFontTables(new FontContext[font.getPrimaryTable().getPostTable().getCount()]);
            FontContext ttf = null;
            for (int i = 0; i < font.getPrimaryTable().getPostTable().getCount(); i++)
            {
                ttf = new FontContext(false);
                font.getFontTables()[i] = ttf;
                ttf.setNameTable(font.getPrimaryTable().getNameTable());
                ttf.setPostTable(font.getPrimaryTable().getPostTable());
                ttf.setCffTable(font.getPrimaryTable().getCffTable());
                // seek selected index
                cstart = cstartRef[0] = cstart;
                cend = cendRef[0] = cend;
                font.getPrimaryTable().getPostTable().getRange(i, cstartRef, cendRef);
                cstart = cstartRef[0];
                cend = cendRef[0];
                charStringReader.read(ttf, font.getPrimaryTable().getPostTable().getData(), cstart, cend);
            }

            // Read only on the symbolic path, after all per-entry contexts exist.
            fdSelectReader.readSubtable(font.getPrimaryTable().getCffTable());
        }

        // The bias depends on the primary header's char-string type, so it is computed only after
        // that header has been filled.
        font.getDictionary().getHeader().setSubrBias(getSubrBias(font.getDictionary().getStrings().getCount()));
        applyPrivateDict(font.getPrimaryTable());
        applyPrivateDictSubrs(font.getPrimaryTable());
        return font;
    }

    /**
     * Returns 0 for char-string type 1. Otherwise the count, taken as unsigned 16 bits, gives 107
     * below 1240, 1131 below 33900 and 32768 from there up. For example, 500 gives 107 and 2000
     * gives 1131, while 70000 masks to 4464 and also gives 1131.
     */
    int getSubrBias(int nSubrs)
    {
        int result;
        if (font.getPrimaryTable().getHeader().getCharStringType() == 1)
        {
            result = 0;
        }
        else
        {
            if ((nSubrs & 0xFFFF) < 1240)
            {
                result = 107;
            }
            else if ((nSubrs & 0xFFFF) < 33900)
            {
                result = 1131;
            }
            else
            {
                result = 32768;
            }
        }

        return result;
    }

    /**
     * Scans globalSubrs in index order and stops at the first entry whose first byte is not zero,
     * decoding that entry with Encoding2's text encoding.
     */
    private void readFirstNonEmptyName(Integer[] selectedIdx, String[] name)
    {
        IndexData globSubrs = font.getDictionary().getGlobalSubrs();
        int cstart, cend;
        selectedIdx[0] = 0;
        name[0] = "";
        for (int i = 0; i < globSubrs.getCount(); i++)
        {
            cstart = cend = 0;
            int[] cstartRef = new int[] { cstart };
            int[] cendRef = new int[] { cend };
            globSubrs.getRange(i, cstartRef, cendRef);
            cstart = cstartRef[0];
            cend = cendRef[0];
            // name should have at least 1 char
            if (globSubrs.getData()[cstart] != 0)
            {
                name[0] = Encoding2.getTextEncoding().getString(globSubrs.getData(), cstart, cend);
                selectedIdx[0] = i;
                break;
            }
        }
    }

    /**
     * Copies the font name from the context. A family-name id of -1 means none. The name is looked
     * up only when the font's string table is a CmapTable; otherwise the family name is left as it
     * was.
     */
    private void applyPrivateDict(FontContext ttf)
    {
        font.setFontName(ttf.getFontName());
        if (ttf.getHeader().getFamilyNameId() != -1)
        {
            CmapTable cmapTable = TypeHelper.tryCast(font.getStringTable(), CmapTable.class);
            if (cmapTable != null)
            {
                font.setFamilyName(cmapTable.getString(ttf.getHeader().getFamilyNameId()));
            }
        }
    }

    /**
     * Same lookup as applyPrivateDict, but for the encoding name: it is skipped when the id is -1
     * or the string table is not a CmapTable.
     */
    private void applyPrivateDictSubrs(FontContext ttf)
    {
        if (ttf.getHeader().getEncodingNameId() != -1)
        {
            CmapTable cmapTable = TypeHelper.tryCast(font.getStringTable(), CmapTable.class);
            if (cmapTable != null)
            {
                font.setEncodingName(cmapTable.getString(ttf.getHeader().getEncodingNameId()));
            }
        }
    }
}
