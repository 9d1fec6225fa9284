/*
 * Tracks which glyph ids a CID font uses and keeps the font descriptor's CIDSet bit-string stream
 * in step with them. Ids are gathered from character codes the composite CMap gives for a name,
 * from raw codes, or from an existing CIDSet stream, and are held as keys of a sorted map. Most
 * add methods rebuild the stream at once unless the owning document is in a mass operation.
 * Rebuilding registers a new stream object, drops the old CIDSet object from the object table and
 * points the descriptor at the new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.BitArray;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.PdfStreamHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.pd.text.DocumentHelper;

import java.util.Iterator;

public class CidSet
{
    /**
     * Keys are the glyph ids in ascending order, and only keys are ever read. Values equal the
     * key, except after resetToSize, which stores 0.
     */
    private SortedList<Integer, Integer> glyphIds = new SortedList<>();
    private CidFont2 font;

    public CidSet(CidFont2 cidFont)
    {
        this.font = cidFont;
    }

    /**
     * Decodes an existing CIDSet stream, so the set starts with exactly the ids whose bits are
     * set.
     */
    public CidSet(CidFont2 cidFont, CMapTable cidSet)
    {
        this.font = cidFont;
        readCidSet(cidSet);
    }

    /**
     * Also returns true when the CMap is not a CompositeFont or yields no codes for the name,
     * because then nothing is checked.
     */
    public boolean hasGlyphsFor(NameObject name)
    {
        CharMapper charMapper = font.getCMap();

        if (charMapper instanceof CompositeFont) {
            for (int code : ((CompositeFont) charMapper).getCharCodes(name)) {
                if (!glyphIds.containsKey(code)) return false;
            }
        }
        return true;
    }

    /**
     * Rewrites the CIDSet stream after adding unless a mass operation is running. In that case the
     * caller must call updateCidSet later, as it must after addGlyphsChecked, addGlyph and
     * addGlyphs, which never update.
     */
    public void addGlyphsFor(NameObject name)
    {
        CharMapper charMapper = font.getCMap();

        if (charMapper instanceof CompositeFont) {
            for (int code : ((CompositeFont) charMapper).getCharCodes(name)) {
                if (!glyphIds.containsKey(code)) {
                    glyphIds.addItem(code, code);
                }
            }
        }

        if (!DocumentHelper.getDocument(font.getOwnerDocument()).isMassOperation()) updateCidSet();
    }

    public Iterable<Integer> getGlyphIds()
    {
        return glyphIds.getKeys();
    }

    public CMapTable buildCidSetStream() {
        // Keys are sorted, so the last one is the highest id. For keys {3, 10} the bit array has
        // 11 bits. An empty set gives a single unset bit.
        int maxGlyph = glyphIds.getKeys().size() > 0 ? glyphIds.getKeys().get_Item(glyphIds.getKeys().size() - 1) : 0;
        BitArray bs = new BitArray(maxGlyph + 1);

        for (int glyph : glyphIds.getKeys()) bs.set(glyph, true);
        byte[] content = CharClassifier.toBytes(bs);

        CMapTable stream = PdfObjectFactory.createStream(font, 0, content);
        // Each call registers a new object under the next free object number, so calling it twice
        // leaves two streams unless the caller removes one.
        PdfObjectFactory.registerObject(font, font.getObjectTable().nextObjectNumber(), 0, stream);

        return stream;
    }

    public void updateCidSet()
    {
        PdfDictionary2 descriptorDict = ((FontDescriptor)font.getDescriptor()).getDictionary();
        // Removes the old CIDSet object before pointing the descriptor at the new one, so the
        // replaced stream does not stay in the object table.
        if (descriptorDict.containsKey("CIDSet"))
            font.getObjectTable().remove(descriptorDict.get("CIDSet").getDocumentRef());
        descriptorDict.set("CIDSet", buildCidSetStream().getReference());
    }

    /**
     * Adds the same codes as addGlyphsFor but leaves the stream untouched.
     */
    public void addGlyphsChecked(NameObject name)
    {
        CharMapper charMapper = font.getCMap();

        if (TypeConverter.isInstanceOf(charMapper, CompositeFont.class))
        {
            for (int code : ((CompositeFont) charMapper).getCharCodes(name))
            {
                if (!glyphIds.containsKey(code)) glyphIds.addItem(code, code);
            }
        }
    }

    public void addGlyph(int code)
    {
        if (!glyphIds.containsKey(code)) glyphIds.addItem(code, code);
    }

    private void readCidSet(CMapTable stream)
    {
        PdfStreamHandle streamHandle = stream.getStreamHandle();
        try
        {
            // Reads the whole stream in one call into a buffer sized by its length cast to int.
            byte[] contents = new byte[(int) streamHandle.getStream().getLength()];
            streamHandle.getStream().read(contents, 0, (int)streamHandle.getStream().getLength());

            glyphIds = new SortedList<Integer, Integer>();
            for (int i = 0; i < contents.length; i++)
            {
                for (int bit = 0; bit < 8; bit++)
                {
                    // The most significant bit of each byte stands for the lowest glyph id.
                    if ((((int)contents[i] & 0xFF) & (1 << bit)) != 0)
                    {
                        // For example, 0x80 at byte 1 (bit 7) gives id 8, and 0x01 at byte 0 (bit
                        // 0) gives id 7.
                        int gid = i * 8 + (7-bit);
                        glyphIds.addItem(gid, gid);
                    }
                }
            }
        }
        finally
        {
            // Runs even when reading throws, so the handle is always disposed.
            if (streamHandle != null) streamHandle.dispose();
        }
    }

    public void addGlyphCodes(int[] codes)
    {
        for (int code16 : codes)
        {
            // Uses the same shiftRight by 8 as hasAllCodes, so a code added here is found there.
            // addGlyphs keeps the low 16 bits instead.
            int code8 = TypeConverter.shiftRight(code16, 8);
            if (!glyphIds.containsKey(code8)) glyphIds.addItem(code8, code8);
        }

        if (!DocumentHelper.getDocument(font.getOwnerDocument()).isMassOperation()) updateCidSet();
    }

    public final void addGlyphs(ICollection2<Integer> glyphs)
    {
        Iterator iterator = glyphs.iterator();
        while (iterator.hasNext())
        {
            int code16 = TypeConverter.castTo(iterator.next(), int.class).intValue();
            // Keeps the low 16 bits. Like the other add methods, it skips an
            // existing key.
            int code8 = code16 & 0xFFFF;
            if (!glyphIds.containsKey(code8)) glyphIds.addItem(code8, code8);
        }
    }

    /**
     * An empty array returns true.
     */
    public boolean hasAllCodes(int[] codes)
    {
        for (int code16 : codes)
        {
            int code8 = TypeConverter.shiftRight(code16, 8);
            if (!glyphIds.containsKey(code8)) return false;
        }
        return true;
    }

    /**
     * Returns true when every glyph of the other set is also in this one. An empty other set gives
     * true.
     */
    public boolean isSubsetOf(CidSet anotherCidSet)
    {
        for (int glyph : anotherCidSet.glyphIds.getKeys())
        {
            if (!glyphIds.containsKey(glyph)) return false;
        }
        return true;
    }

    public final boolean containsGlyph(int glyphIndex)
    {
        return glyphIds.containsKey(glyphIndex);
    }

    public final void resetToSize(int size)
    {
        // Every bit from 0 to size - 1 is set, and size 0 gives an empty set.
        byte[] emptyCidSet = CharClassifier.toBytes(new BitArray(size, true));
        glyphIds = new SortedList<Integer, Integer>(size);
        for (int i = 0; i < size; i++)
        {
            glyphIds.addItem(i, 0);
        }

        CMapTable stream = PdfObjectFactory.createStream(font, 0, emptyCidSet);
        // Registers and swaps in the stream inline, as updateCidSet does, without going through
        // buildCidSetStream.
        PdfObjectFactory.registerObject(font, font.getObjectTable().nextObjectNumber(), 0, stream);

        PdfDictionary2 descriptorDict = ((FontDescriptor)font.getDescriptor()).getDictionary();
        if (descriptorDict.containsKey("CIDSet"))
            font.getObjectTable().remove(descriptorDict.get("CIDSet").getDocumentRef());
        descriptorDict.set("CIDSet", stream.getReference());
    }
}
