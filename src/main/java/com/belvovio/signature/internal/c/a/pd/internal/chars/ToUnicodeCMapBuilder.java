/*
 * Repairs the ToUnicode CMap of the font reached through the visit context. Each public step first
 * casts the owner's document to BaseFont and does nothing when that cast or the font's ToUnicode
 * holder is absent. The two collect methods first gather code-to-replacement pairs into a
 * dictionary and only then call replaceMapping, so the CMap's key set is not changed while it is
 * being iterated. parseCMapName tokenizes the raw CMap stream with the protected reader helpers to
 * find the declared name. rebuildCMap and ensureToUnicode fill a CMap from the owner's cache keys,
 * then serialize and encode it into a font stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapHolder;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.CMapParser;
import com.belvovio.signature.internal.c.a.pd.internal.cmap2.MutableCMap;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SymbolCharMaps;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.BaseFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.CacheKey;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.CMapSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Visitor step whose only instance state is the frame; the tokenizer settings below are static and
 * shared by every instance.
 */
public class ToUnicodeCMapBuilder implements PdfVisitor
{
    /**
     * Supplies the owner (document, char map, cache keys, font dictionary), the page used for
     * error reports, the index passed with them and the resources whose skip flag stops stream
     * writing.
     */
    protected Frame context;
    /**
     * Character set that the tokenizer and stripDefSuffix treat as whitespace.
     */
    protected static String whitespace = "";
    /**
     * Characters that end a name token in readNameToken.
     */
    protected static String delimiters = "";
    /**
     * parseCMapName treats a lookup result of 0 as a token matching the /CMapName key.
     */
    private static final ElementTagIndex cMapNameKey = new ElementTagIndex("/CMapName");

    public ToUnicodeCMapBuilder(Frame context)
    {
        this.context = context;
    }

    @Override
    public void collectCharMappings()
    {
        // A document that is not a BaseFont has no ToUnicode to repair, so the step ends here.
        BaseFont baseFont = TypeConverter.cast(this.context.getOwner().getDocument(), BaseFont.class);
        if (baseFont == null)
            return;
        CMapHolder toUnicode = baseFont.getToUnicode();
        if (toUnicode == null)
            return;
        // Keyed by CMap code; each value pairs the current character with its replacement for
        // replaceMapping.
        Dictionary2<Long, KeyValuePair2<Integer, Integer>> dictionary2 = new Dictionary2<Long, KeyValuePair2<Integer, Integer>>();
        MutableCMap cMap = (MutableCMap)toUnicode.getCMap();
        for (Object key : this.context.getOwner().getCharMap().getKeys())
        {
            char ch = TypeConverter.unbox(key, char.class).charValue();
            // Keys of cidToCodes are character sequences, so the character is wrapped as a
            // one-element list; characters the CMap does not map are skipped.
            if (!cMap.cidToCodes.containsKey(new GenericList<Integer>(ArrayHelper.toList(ArrayHelper.toIntegerArray(new int[]{ch})))))
                continue;
            long num = toUnicode.getCMap().findCode(ch);
            // The replacement comes from CharClassifier and depends on the font flags.
            char mapped = CharClassifier.mapChar(ch, baseFont.getFlags());
            KeyValuePair2<Integer, Integer> keyValuePair2 = new KeyValuePair2<Integer, Integer>(Integer.valueOf(ch), Integer.valueOf(mapped));
            dictionary2.addItem(num, keyValuePair2.copy());
        }
        // Replacements run only after the scan has finished.
        for (long key : dictionary2.getKeys())
            this.replaceMapping(toUnicode, key, dictionary2.get_Item(key).getKey(), dictionary2.get_Item(key).getValue());
    }

    @Override
    public void collectIdentityMappings()
    {
        BaseFont baseFont = TypeConverter.cast(this.context.getOwner().getDocument(), BaseFont.class);
        if (baseFont == null)
            return;
        CMapHolder toUnicode = baseFont.getToUnicode();
        if (toUnicode == null)
            return;
        Dictionary2<Long, KeyValuePair2<Integer, Integer>> dictionary2 = new Dictionary2<Long, KeyValuePair2<Integer, Integer>>();
        // Walks every character sequence the CMap maps to a code.
        Iterator<GenericList<Integer>> iterator = ((MutableCMap)toUnicode.getCMap()).cidToCodes.getKeys().iterator();
        while (iterator.hasNext()) {
            GenericList<Integer> genericList = iterator.next();
            GenericList<Integer> list = genericList;
            // Only one-character sequences are candidates; longer sequences are left unchanged.
            if (list.size() != 1)
                continue;
            char ch = (char)(int)list.get_Item(0);
            // A character must be both mappable and present in the bullet-to-dot table, whose
            // value becomes the replacement.
            if (!CharClassifier.isMappable(ch) || !SymbolCharMaps.getBulletToDotMap().containsKey(Character.valueOf(ch)))
                continue;
            long num = toUnicode.getCMap().findCodeForSequence(genericList);
            KeyValuePair2<Integer, Integer> keyValuePair2 = new KeyValuePair2<Integer, Integer>(Integer.valueOf(ch), Integer.valueOf(((Character) SymbolCharMaps.getBulletToDotMap().get_Item(Character.valueOf(ch))).charValue()));
            dictionary2.addItem(num, keyValuePair2.copy());
        }
        for (long key : dictionary2.getKeys())
            this.replaceMapping(toUnicode, key, dictionary2.get_Item(key).getKey(), dictionary2.get_Item(key).getValue());
    }

    @Override
    public void parseCMapName()
    {
        BaseFont baseFont = TypeConverter.cast(this.context.getOwner().getDocument(), BaseFont.class);
        if (baseFont == null)
            return;
        CMapHolder toUnicode = baseFont.getToUnicode();
        // Stays empty when no /CMapName entry is found, which makes the space check below return
        // early.
        String str = "";
        if (toUnicode == null || toUnicode.getStream() == null)
            return;
        // Reads the raw stream of the existing ToUnicode; the finally block disposes the reader
        // even if parsing throws.
        StreamReader2 streamReader2 = new StreamReader2(toUnicode.getStream().getDictionary().openStream());
        try
        {
            // Every token is checked, so with several /CMapName entries the last one wins.
            while (!ParseHelper.isEof(streamReader2))
                switch (ToUnicodeCMapBuilder.cMapNameKey.lookup(readToken(streamReader2).toString()))
                {
                    case 0:
                        TextBuilder2 textBuilder2 = readNameToken(streamReader2);
                        // Drops the first character, the leading slash of a PDF name, keeping the
                        // bare name.
                        textBuilder2.remove(0, 1);
                        str = textBuilder2.toString();
                        break;
                }
        }
        finally
        {
            if (streamReader2 != null)
                streamReader2.dispose();
        }
        // The CMap is renamed only when its name contains a space, each space becoming a hyphen,
        // and the CMap is then updated.
        if (StringHelper.indexOf(str, ' ') == -1)
            return;
        toUnicode.setName(StringHelper.replaceChar(str, ' ', '-'));
        toUnicode.getCMap().update();
    }

    /**
     * Changes nothing unless the code is mapped and the old character is a one-element sequence
     * key; otherwise the call is silently ignored.
     */
    protected void replaceMapping(CMapHolder cmapHolder, long code, int oldCid, int newCid)
    {
        var mutableCMap = (MutableCMap) cmapHolder.getCMap();
        if (mutableCMap.codeToCids.containsKey(code) &&
            mutableCMap.cidToCodes.containsKey(new GenericList<Integer>(ArrayHelper.toList(ArrayHelper.toIntegerArray(new int[]{oldCid})))))
        {
            // The code keeps its entry but its list is emptied, and the reverse entry for the old
            // character is removed, before the new mapping is put and the CMap finished.
            mutableCMap.codeToCids.get_Item(code).clear();
            mutableCMap.cidToCodes.removeItemByKey(new GenericList<Integer>(ArrayHelper.toList(ArrayHelper.toIntegerArray(new int[]{oldCid}))));
            mutableCMap.optimize();
            mutableCMap.putMapping(code, newCid);
            mutableCMap.finish();
        }
    }

    /**
     * Skips leading whitespace, reads characters up to whitespace or end of stream, then skips
     * trailing whitespace so the next call starts at a token.
     */
    protected TextBuilder2 readToken(StreamReader2 stream)
    {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        skipWhitespace(stream);
        // The two branches differ only in whether isEmptyChar also ends the read loop.
        if (!isEmptyChar(stream))
        {
            for (; !ParseHelper.isEof(stream) && !isWhitespace(stream) && !isEmptyChar(stream); textBuilder2.append((char)stream.read()))
                ;
            skipWhitespace(stream);
        }
        else
        {
            for (; !ParseHelper.isEof(stream) && !isWhitespace(stream); textBuilder2.append((char)stream.read()))
                ;
            skipWhitespace(stream);
        }
        return textBuilder2;
    }

    /**
     * Like readToken, but a token ends at a delimiter character instead of whitespace, and a
     * trailing fixed suffix is stripped afterwards.
     */
    protected TextBuilder2 readNameToken(StreamReader2 stream)
    {
        TextBuilder2 textBuilder2 = new TextBuilder2();
        skipWhitespace(stream);
        if (!isEmptyChar(stream))
        {
            for (; !ParseHelper.isEof(stream) && !isCharIn(stream, delimiters) && !isEmptyChar(stream); textBuilder2.append((char)stream.read()))
                ;
            skipWhitespace(stream);
            stripDefSuffix(textBuilder2);
        }
        else
        {
            for (; !ParseHelper.isEof(stream) && !isCharIn(stream, delimiters); textBuilder2.append((char)stream.read()))
                ;
            skipWhitespace(stream);
            stripDefSuffix(textBuilder2);
        }
        return textBuilder2;
    }

    /**
     * Removes a fixed three-character suffix, plus the whitespace before and after it, from the
     * end of the buffer.
     */
    protected void stripDefSuffix(TextBuilder2 tokenBuffer)
    {
        int index;
        // Steps back over trailing whitespace but never to index 0, so the first character is
        // always kept.
        for (index = tokenBuffer.getLength() - 1; index > 0 && ParseHelper.contains(whitespace, tokenBuffer.charAt(index)); --index)
            ;
        // Fewer than three characters up to index cannot hold the suffix.
        if (index - 2 < 0)
            return;
        if (!((int)tokenBuffer.charAt(index) == 102 && (int)tokenBuffer.charAt(index - 1) == 101 && (int)tokenBuffer.charAt(index - 2) == 100))
            return;
        index -= 2;
        int num;
        for (num = index - 1; num > 0 && ParseHelper.contains(whitespace, tokenBuffer.charAt(num)); --num)
            ;
        // For a four-character buffer whose last three characters form the suffix, index becomes
        // 1, num stops at 0, startIndex is 1 and only the first character remains.
        int startIndex = num == index - 1 ? index : num + 1;
        tokenBuffer.remove(startIndex, tokenBuffer.getLength() - startIndex);
    }

    protected void skipWhitespace(StreamReader2 stream)
    {
        // Consumes characters only while they are whitespace; stops at end of stream.
        for (; !ParseHelper.isEof(stream) && isWhitespace(stream); stream.read())
            ;
    }

    protected void skipChars(StreamReader2 stream, String chars)
    {
        // Same as skipWhitespace but with a caller-supplied character set.
        for (; !ParseHelper.isEof(stream) && isCharIn(stream, chars); stream.read())
            ;
    }

    protected boolean isWhitespace(StreamReader2 stream)
    {
        // Peeks without consuming, turning the next character into a one-character string for the
        // set test.
        return ParseHelper.contains(whitespace, StringHelper.repeat((char)stream.peek(), 1));
    }

    protected boolean isCharIn(StreamReader2 stream, String chars)
    {
        return ParseHelper.contains(chars, StringHelper.repeat((char)stream.peek(), 1));
    }

    protected boolean isEmptyChar(StreamReader2 stream)
    {
        return ParseHelper.contains("", StringHelper.repeat((char)stream.peek(), 1));
    }

    protected boolean isEligibleType1Font(FontResource font)
    {
        // Ineligible without a descriptor or when the descriptor flag bit with value 4 is set;
        // otherwise WidthFixer decides.
        if (font.getDescriptor() == null || (font.getDescriptor().getFlags() & 4) != 0)
            return false;
        return WidthFixer.isFixable(font);
    }

    protected boolean isEligibleType3Font(Type1Font font)
    {
        // Fonts routed here are always treated as eligible.
        return true;
    }

    protected final boolean isEligibleCidFont(Type0Font font)
    {
        // A CID font needs a CMap before WidthFixer is consulted.
        if (font.getCMap() == null)
            return false;
        return WidthFixer.isFixable(font);
    }

    @Override
    public void rebuildCMap()
    {
        BaseFont baseFont = TypeConverter.cast(this.context.getOwner().getDocument(), BaseFont.class);
        if (baseFont == null) return;

        CMapSerializer serializer = new CMapSerializer(baseFont);
        CMapHolder cmapHolder = baseFont.getToUnicode();
        // With no ToUnicode, a new holder is created, named after the font's base name with spaces
        // turned to hyphens; an existing holder only gets that name when its own is empty.
        if (cmapHolder == null)
        {
            cmapHolder = (CMapHolder) CMapParser.create((byte) 1, StringHelper.replaceChar(baseFont.getBaseName(), ' ', '-'), true);
        }
        else
        {
            if (StringHelper.isEmpty(cmapHolder.getName()))
                cmapHolder.setName(StringHelper.replaceChar(baseFont.getBaseName(), ' ', '-'));
        }

        // Becomes true once at least one missing code has been added, which decides whether an
        // existing stream is rewritten.
        boolean flag = false;

        cmapHolder.getCMap().optimize();

        // Adds only codes the CMap lacks; existing mappings are never overwritten here.
        for (CacheKey key : context.getOwner().getCacheKeys())
        {
            if (cmapHolder.getCMap().containsCode(key.getPrimaryId()))
                continue;
            // A zero character is mapped as a space.
            char ch = key.getCode() == '\0' ? ' ' : key.getCode();
            FontDictionary fontDictionary = context.getOwner().getFontDictionary();
            // For a TrueType program, a space is replaced by the character that the glyph source
            // gives for the code's width entry, when that width is non-zero and the result is not
            // zero.
            if (TypeConverter.isInstance(fontDictionary, TrueTypeFontProgram.class) && ch == ' ')
            {
                LongObject longObject = TypeConverter.cast(baseFont.getWidths().get((int) key.getPrimaryId()), LongObject.class);
                if (longObject != null && !LongObject.equalsNullable(longObject, LongObject.getZero()))
                {
                    char glyphChar = (char)(int) TypeConverter.cast(fontDictionary, TrueTypeFontProgram.class).getGlyphSource().getGlyphByCode(longObject);
                    if (glyphChar != '\0')
                        ch = glyphChar;
                }
            }
            if (!flag)
                flag = true;
            cmapHolder.getCMap().setMapping(key.getPrimaryId(), ch);
        }

        cmapHolder.getCMap().finish();

        // An existing ToUnicode is re-encoded only if codes were added; a new holder gets a stream
        // and is attached to the font only if it holds at least one mapping.
        if (baseFont.getToUnicode() != null && flag)
        {
            byte[] bytes = DecoderFactory.createDecoder((byte) 0).encode(serializer.serialize(cmapHolder));
            cmapHolder.getStream().getDictionary().setStream(FilterFactory.createFilter((byte) 0), cmapHolder.getStream(), new MemoryStream2(bytes));
        }
        else
        {
            if (baseFont.getToUnicode() != null)
                return;
            if (cmapHolder.getCMap().getMappingCount() != 0)
            {
                // The new stream is created in the font's document and then receives the encoded
                // CMap.
                CMapTable cmapTable = PdfObjectFactory.createCMapTable((PdfDocument) baseFont);
                ContentStream contentStream = PdfObjectFactory.createStream(baseFont, baseFont.getDocument().getDocumentRef(), (byte) 0, cmapTable);
                byte[] bytes = DecoderFactory.createDecoder((byte) 0).encode(serializer.serialize(cmapHolder));
                cmapHolder.setStream(contentStream.getObject());
                cmapHolder.getStream().getDictionary().setStream(FilterFactory.createFilter((byte) 0), cmapHolder.getStream(), new MemoryStream2(bytes));
                baseFont.setToUnicode(cmapHolder);
            }
        }
    }

    @Override
    public void ensureToUnicode()
    {
        BaseFont baseFont = TypeConverter.cast(this.context.getOwner().getDocument(), BaseFont.class);
        if (baseFont == null)
            return;
        // An existing ToUnicode is only renamed and reserialized.
        if (baseFont.getToUnicode() != null)
        {
            this.writeCMap(baseFont);
            return;
        }
        boolean flag;
        // Type0Font is tested first, so a font that is also a FontResource or Type1Font takes the
        // CID branch.
        if (TypeConverter.isInstance(baseFont, Type0Font.class))
        {
            flag = this.isEligibleCidFont(TypeConverter.cast(baseFont, Type0Font.class));
        }
        else if (TypeConverter.isInstance(baseFont, FontResource.class))
        {
            flag = this.isEligibleType1Font(TypeConverter.cast(baseFont, FontResource.class));
        }
        else if (TypeConverter.isInstance(baseFont, Type1Font.class))
        {
            flag = this.isEligibleType3Font(TypeConverter.cast(baseFont, Type1Font.class));
        }
        else
        {
            flag = false;
        }
        // An eligible font gets neither a report nor a new CMap.
        if (flag)
            return;
        // Reported as an error under clause 6.3.8, naming the font by its shared description.
        this.context.getPage().report("Error", "6.3.8", baseFont.getReference(), this.context.getIndex(), StringHelper.format("ToUnicode table missing in Font: '{0}'", new Object[]{ResourceFactory.getSharedInstance().describeFont(baseFont)}), true);
        // With skipped resources the error is still reported but no CMap is built.
        if (this.context.getResources().isSkipped())
            return;
        CMapHolder cMapHolder = (CMapHolder) CMapParser.create((byte) 1, normalizeFontName(baseFont), true);
        cMapHolder.getCMap().optimize();
        for (CacheKey key : this.context.getOwner().getCacheKeys())
        {
            // Keys with neither a character nor ids carry no text and are skipped.
            if (key.getCode() == 0 && key.getIds().length == 0)
                continue;
            // A key with a character gets a single mapping; a key with only ids gets a sequence
            // mapping.
            if (key.getCode() != 0)
                cMapHolder.getCMap().addMapping(key.getPrimaryId(), key.getCode());
            else
                cMapHolder.getCMap().addSequenceMapping(key.getPrimaryId(), key.getIds());
        }
        cMapHolder.getCMap().finish();
        CMapSerializer serializer = new CMapSerializer(baseFont);
        CMapTable cmapTable = PdfObjectFactory.createCMapTable((PdfDocument) baseFont);
        ContentStream contentStream = PdfObjectFactory.createStream(baseFont, baseFont.getDocument().getDocumentRef(), (byte) 0, cmapTable);
        byte[] bytes = DecoderFactory.createDecoder((byte) 0).encode(serializer.serialize(cMapHolder));
        cMapHolder.setStream(contentStream.getObject());
        cMapHolder.getStream().getDictionary().setStream(FilterFactory.createFilter((byte) 0), cMapHolder.getStream(), new MemoryStream2(bytes));
        baseFont.setToUnicode(cMapHolder);
    }

    /**
     * Does nothing for skipped resources; otherwise renames the ToUnicode and replaces its
     * existing stream's contents with the re-encoded CMap.
     */
    private void writeCMap(BaseFont font)
    {
        if (this.context.getResources().isSkipped()) return;

        CMapSerializer serializer = new CMapSerializer(font);
        font.getToUnicode().setName(normalizeFontName(font));
        CMapTable cmapTable = font.getToUnicode().getStream();
        byte[] bytes = DecoderFactory.createDecoder((byte) 0).encode(serializer.serialize(font.getToUnicode()));
        cmapTable.getDictionary().setStream(FilterFactory.createFilter((byte) 0), cmapTable, new MemoryStream2(bytes));
    }

    /**
     * Replaces every space with a hyphen, so "Times New Roman" becomes "Times-New-Roman".
     */
    private static String normalizeFontName(BaseFont font)
    {
        return StringHelper.replaceChar(font.getBaseName(), ' ', '-');
    }
}
