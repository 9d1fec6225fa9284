package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.platform.rendering.internal.Exceptions.FormatException;
import com.belvovio.signature.internal.array.BooleanUtils;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.core.platform.rendering.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

class Type1FontCreator extends FontParser implements FontVisitor
{
    private FontFileEntry primaryFont;
    private FontFileEntry secondaryFont;
    private FontFileEntry metricsFont;
    private FontFileEntry encodingFont;
    private Type1Font font;
    private ParserState parserState = new ParserState();

    private static final int TYPE_2 = 2;
    private static final int TYPE_4 = 4;
    private static final int TYPE_6 = 6;
    private static final int TYPE_8 = 8;
    private static RegexUtil glyphMetricsPattern = new RegexUtil("(^\\W*(-?[0-9a-fA-F]*))|(WX[^\\w-]+(-?[\\d]+))|(N\\W+([^;\\W\r\n]+))|(B[^\\w-]+([^;\r\n]+))", 
        70);
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private static RegexUtil kerningPairPattern = new RegexUtil("^\\W*([^\\W\r\n]*)\\W*([^\\W\r\n]*)[^\\w-]*(-?[\\d]*)", 
        70);
    private static final StringIndexMap fontDictionaryKeys = new StringIndexMap(
        "EncodingScheme",
        "FontName",
        "FamilyName",
        "Weight",
        "ItalicAngle",
        "UnderlinePosition",
        "UnderlineThickness",
        "CapHeight",
        "XHeight",
        "Ascender",
        "Descender",
        "StdHW",
        "StdVW",
        "IsFixedPitch",
        "FontBBox",
        "StartCharMetrics",
        "StartComposites",
        "StartKernPairs",
        "StartTrackKern",
        "AdobeStandardEncoding",
        "FontSpecific",
        "JIS12-88-CFEncoding",
        "CharStrings",
        "version",
        "Notice",
        "FullName",
        "isFixedPitch",
        "Encoding",
        "PaintType",
        "FontType",
        "FontMatrix",
        "UniqueID",
        "Metrics",
        "StrokeWidth",
        "RD",
        "ND",
        "NP",
        "Subrs",
        "OtherSubrs",
        "BlueValues",
        "OtherBlues",
        "FamilyBlues",
        "FamilyOtherBlues",
        "BlueScale",
        "BlueShift",
        "BlueFuzz",
        "StemSnapH",
        "StemSnapV",
        "ForceBold",
        "LanguageGroup",
        "password",
        "lenIV",
        "MinFeature",
        "RndStemUp");

    public Type1FontCreator()
    {
    }

    /**
     @param definition Definition of the font to be loaded.
     @return The loaded font.
    */
    @Override
    public FontBase load(FontDefinition definition)
    {
        try
        {
            selectFontStreams(definition);

            if (secondaryFont != null || primaryFont != null)
            {
                font = new Type1Font(definition);
            }
            else if (encodingFont != null || metricsFont != null)
            {
                font = new MetricFont(definition);
            }

            parseFontPrograms();
        }
        catch (FontException fontEx)
        {
            throw fontEx;
        }
        catch (RuntimeException ex)
        {
            throw new FontParseException("Unexpected font parsing exception", ex);
        }

        return this.font;
    }

    private void selectFontStreams(FontDefinition definition)
    {
        if (definition == null)
        {
            throw new FontMergeException("Font creation error. Could not find the font.");
        }

        if (definition.getSources().length == 1 && definition.getSources()[0].getKey() == null)
        {
            primaryFont = definition.getSources()[0];
            parserState.setCff(false);
        }
        else
        {
            for (int i = definition.getSources().length - 1; i >= 0; i--)
            {
                if (StringFormatter.isEqual(definition.getSources()[i].getKey(), FontStreamNames.primaryName()))
                {
                    primaryFont = definition.getSources()[i];
                    parserState.setCff(false);
                }

                if (StringFormatter.isEqual(definition.getSources()[i].getKey(), FontStreamNames.secondaryName()))
                {
                    secondaryFont = definition.getSources()[i];
                    parserState.setCff(true);
                }
                else if (StringFormatter.isEqual(definition.getSources()[i].getKey(), FontStreamNames.metricsName()))
                {
                    metricsFont = definition.getSources()[i];
                }
                else if (StringFormatter.isEqual(definition.getSources()[i].getKey(), FontStreamNames.encodingName()))
                {
                    encodingFont = definition.getSources()[i];
                }
            }
        }

        length = 0L;
    }

    private void parseFontPrograms()
    {
        if (font instanceof Type1Font && !(font instanceof MetricFont))
        {
            FontSource2 source = ((parserState.isCff())
                ? secondaryFont.getSource() : primaryFont.getSource());
            Stream stream = source.openStream();
            try
            {
                stream.setPosition(0L);
                byte[] data = new byte[(int)stream.getLength()];
                stream.read(data, 0, (int)stream.getLength());
                parserState.setData(data);
                Type1FontSubset subsetParser = new Type1FontSubset(parserState);

                subsetParser.setVisitor(this);
                try
                {
                    subsetParser.parse();
                }
                finally
                {
                    subsetParser.setVisitor(null);
                }

                int[] posPtr = new int[] { 0 };
                parserState.setData(font.getFontData().getBytes());
                EntryList charStringEntries = new EntryList(parserState);

                charStringEntries.setVisitor(this);
                try
                {
                    charStringEntries.parseAt(0, posPtr);
                    int pos = posPtr[0];
                }
                finally
                {
                    charStringEntries.setVisitor(null);
                }

                length = (int)data.length;
            }
            finally
            {
                if (source != null && source.shouldClose())
                {
                    stream.close();
                }

            }

        }

        FontSource2 source = null;
        if (encodingFont != null)
        {
            source = encodingFont.getSource();
        }
        else if (metricsFont != null)
        {
            source = metricsFont.getSource();
        }

        if (source != null)
        {
            Stream stream = source.openStream();
            try
            {
                stream.setPosition(0L);
                byte[] data = new byte[(int)stream.getLength()];
                stream.read(data, 0, (int)stream.getLength());
                parserState.setData(data);
                AfmWriter afmParser = new AfmWriter(parserState);
                afmParser.setVisitor(this);

                try
                {
                    afmParser.parse();
                }
                finally
                {
                    afmParser.setVisitor(null);
                }
            }
            finally
            {
                if (source.shouldClose())
                {
                    stream.close();
                }

            }

        }

        if ("ZapfDingbats".equals(font.getFamilyName()))
        {
            ((Type1CharacterMap)font.getCharacterMap()).setEncoding(SymbolEncodings.getZapfDingbats());
        }
    }

    /**
     Visits a parsed object.

     @param instruction The object to visit.
    */
    @Override
    public void visit(Object instruction)
    {
        if (instruction instanceof AfmWriter)
        {
            visitPrivateDictionary(instruction);
        }
        else if (instruction instanceof EntryList)
        {
            visitCharStrings(instruction);
        }
        else if (instruction instanceof Type1FontSubset)
        {
            visitSubroutines(instruction);
        }
    }

    private void visitPrivateDictionary(Object instruction)
    {
        AfmWriter afmParser = (AfmWriter)instruction;

        for (CompositeItem item : afmParser.getSection().getItems())
        {
            switch (fontDictionaryKeys.indexOf(item.getKey()))
            {
                case 0: // EncodingScheme
                    if (font instanceof MetricFont)
                    {
                        String keyword = (String)item.getValue();
                        switch (fontDictionaryKeys.indexOf(keyword))
                        {
                            case 19: // AdobeStandardEncoding
                                ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().fillDefaults();
                                break;
                            case 20: // FontSpecific
                                ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().clear();
                                GlyphNameMap nameMap = FontRegistry.getDefault().getNameMaps().findNameMap(
                                    font.getFamilyName());
                                if (nameMap != null)
                                {
                                    Iterator iterator = nameMap.getKeys().iterator();
                                    while (iterator.hasNext())
                                    {
                                        int code = (Integer)iterator.next();
                                        ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().putName(code, nameMap.findName(code));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 1: // FontName
                    ((Type1FontMetrics)font.getMetrics()).setFontName((String)item.getValue());
                    break;
                case 2: // FamilyName
                    ((Type1FontMetrics)font.getMetrics()).setFamilyName((String)item.getValue());
                    break;
                case 3: // Weight
                    ((Type1FontMetrics)font.getMetrics()).setWeight((String)item.getValue());
                    break;
                case 4: // ItalicAngle
                    ((Type1FontMetrics)font.getMetrics()).setItalicAngle(getNumericValue(item));
                    break;
                case 5: // UnderlinePosition
                    ((Type1FontMetrics)font.getMetrics()).setUnderlinePosition(getNumericValue(item));
                    break;
                case 6: // UnderlineThickness
                    ((Type1FontMetrics)font.getMetrics()).setUnderlineThickness(getNumericValue(item));
                    break;
                case 7: // CapHeight
                    ((Type1FontMetrics)font.getMetrics()).setCapHeight(getNumericValue(item));
                    break;
                case 8: // XHeight
                    ((Type1FontMetrics)font.getMetrics()).setXHeight(getNumericValue(item));
                    break;
                case 9: // Ascender
                    ((Type1FontMetrics)font.getMetrics()).ascender = getNumericValue(item);
                    break;
                case 10: // Descender
                    ((Type1FontMetrics)font.getMetrics()).descender = getNumericValue(item);
                    break;
                case 11: // StdHW
                    ((Type1FontMetrics)font.getMetrics()).setStdHW(getNumericValue(item));
                    break;
                case 12: // StdVW
                    ((Type1FontMetrics)font.getMetrics()).setStdVW(getNumericValue(item));
                    break;
                case 13: // IsFixedPitch
                    ((Type1FontMetrics)font.getMetrics()).setFixedPitch(getBooleanValue(item));
                    break;
                case 14: // FontBBox
                    String[] items = StringFormatter.split((String)item.getValue(), ' ', '\u0009');
                    if (items.length == 4)
                    {
                        try
                        {
                            ((Type1FontMetrics)font.getMetrics()).setBBox(new BoundingBox(
                                DecimalParser.parseDouble(items[0]),
                                DecimalParser.parseDouble(items[1]),
                                DecimalParser.parseDouble(items[2]),
                                DecimalParser.parseDouble(items[3])));
                        }
                        catch (FormatException ex)
                        {
                        }

                    }
                    break;
                case 15: // StartCharMetrics
                    for (CompositeItem entryItem : ((CompositeList)item.getValue()).getItems())
                    {
                        if (entryItem.getType() == 0)
                        {
                            String entry = (String)entryItem.getValue();

                            Iterable<RegexMatch> matches = (Iterable<RegexMatch>)glyphMetricsPattern.matches(entry);
                            String widthString = StringFormatter.EMPTY;
                            String nameString = StringFormatter.EMPTY;
                            String boundsString = StringFormatter.EMPTY;
                            BoundingBox bounds = null;

                            for (RegexMatch matchItem : matches)
                            {
                                if (matchItem.getGroupCollection().get(4).isSuccess())
                                {
                                    widthString = matchItem.getGroupCollection().get(4).getValue();
                                }

                                if (matchItem.getGroupCollection().get(6).isSuccess())
                                {
                                    nameString = matchItem.getGroupCollection().get(6).getValue();
                                }

                                if (matchItem.getGroupCollection().get(8).isSuccess())
                                {
                                    boundsString = StringFormatter.trim(matchItem.getGroupCollection().get(8).getValue());
                                }
                            }

                            if (!StringFormatter.isEqual(boundsString, StringFormatter.EMPTY))
                            {
                                String[] boundsParts = StringFormatter.split(boundsString, ' ', '\u0009');
                                if (boundsParts.length == 4)
                                {
                                    try
                                    {
                                        bounds = new BoundingBox(
                                            DecimalParser.parseDouble(boundsParts[0]),
                                            DecimalParser.parseDouble(boundsParts[1]),
                                            DecimalParser.parseDouble(boundsParts[2]),
                                            DecimalParser.parseDouble(boundsParts[3]));
                                    }
                                    catch (FormatException ex2)
                                    {
                                    }

                                }
                            }

                            try
                            {
                                ((Type1FontMetrics)font.getMetrics()).addGlyph(
                                    new GlyphName(nameString),
                                    IntParser.parse(widthString),
                                    bounds);
                            }
                            catch (FormatException ex3)
                            {
                                ParseLog.warn(StringFormatter.format(
                                    "Error happened during parsing glyph {0} metrics",
                                    new Object[] { nameString }));
                            }

                        }
                    }

                    break;
                case 17: // StartKernPairs
                    for (CompositeItem entryItem2 : ((CompositeList)item.getValue()).getItems())
                    {
                        if (entryItem2.getType() == 0)
                        {
                            String pairString = (String)entryItem2.getValue();
                            RegexMatch pairMatch = kerningPairPattern.match(pairString);

                            if (pairMatch.isSuccess())
                            {
                                String name1 = pairMatch.getGroupCollection().get(1).getValue();
                                String name2 = pairMatch.getGroupCollection().get(2).getValue();
                                String distanceString = pairMatch.getGroupCollection().get(3).getValue();

                                try
                                {
                                    ((Type1FontMetrics)font.getMetrics()).addKerningPair(
                                        new GlyphName(name1),
                                        new GlyphName(name2),
                                        DecimalParser.parseDouble(distanceString));
                                }
                                catch (FormatException ex4)
                                {
                                    ParseLog.warn(StringFormatter.format(
                                        "Error happened during parsing kerning pair glyph1: {0}; glyph2: {1}",
                                        new Object[] { name1, name2 }));
                                }

                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private void visitCharStrings(Object instruction)
    {
        EntryList charStringEntries = (EntryList)instruction;

        for (CompositeItem item : charStringEntries.getEntries())
        {
            applyOperator(font, item);
        }
    }

    private void visitSubroutines(Object instruction)
    {
        Type1FontSubset subsetParser = (Type1FontSubset)instruction;

        for (CompositeItem item : subsetParser.getCharStrings())
        {
            applyOperator(font, item);
        }

        font.getFontData().setBytes(subsetParser.getBytes());
    }

    private void readFontDictionary(Type1Font font, CompositeList encoding)
    {
        font.getFontData().getEncodingTable().glyphs = new GlyphNameEntry[encoding.getItems().size()];
        font.getFontData().getEncodingTable().indexByName = new Dictionary<>();

        for (int i = 0; i < encoding.getItems().size(); i++)
        {
            CompositeItem item = encoding.getItems().get(i);
            GlyphNameEntry entry = new GlyphNameEntry();
            entry.setName(item.getKey());

            if (item.getType() == TYPE_8)
            {
                entry.setData((byte[])item.getValue());
            }

            font.getFontData().getEncodingTable().glyphs[i] = entry;
            font.getFontData().getEncodingTable().indexByName.set_Item(entry.getName(), i);
        }
    }

    private void readSubroutines(Type1Font font, SubroutineList subroutines)
    {
        font.getFontData().getPrivateDictionary().setSubroutineTable(new SubroutineTable());

        int indexLimit = subroutines.getEntries().size() == 0 ? 0 : subroutines.getMaxIndex() + 1;
        font.getFontData().getPrivateDictionary().getSubroutineTable().entries = new CharStringEntry[indexLimit];
        for (int i = 0; i < subroutines.getEntries().size(); i++)
        {
            SubroutineEntry subroutine = subroutines.getEntries().get(i);
            CharStringEntry entry = new CharStringEntry();

            if (subroutine.getData() != null && subroutine.getData() instanceof byte[])
            {
                entry.setData((byte[])subroutine.getData());
            }

            if (subroutine.getIndex() < 0 || subroutine.getIndex() >= font.getFontData().getPrivateDictionary().getSubroutineTable().entries.length)
            {
                continue;
            }

            font.getFontData().getPrivateDictionary().getSubroutineTable().entries[subroutine.getIndex()] = entry;
        }
    }

    private void applyOperator(Type1Font font, CompositeItem item)
    {
        if (item.getType() == 3)
        {
            switch (fontDictionaryKeys.indexOf(item.getKey()))
            {
                case 22:
                    readFontDictionary(this.font, (CompositeList)item.getValue());
                    break;
                default:
                    applyEntries(font, (CompositeList)item.getValue());
                    break;
            }
        }
        else
        {
            switch (fontDictionaryKeys.indexOf(item.getKey()))
            {
                case 1: // FontName
                    font.getFontData().setFontName(getStringValue(item));
                    break;
                case 23: // version
                    font.getFontData().getInfo().setVersion(getStringValue(item));
                    break;
                case 24: // Notice
                    font.getFontData().getInfo().setNotice(getStringValue(item));
                    break;
                case 25: // FullName
                    font.getFontData().getInfo().setFullName(getStringValue(item));
                    break;
                case 2: // FamilyName
                    font.getFontData().getInfo().setFamilyName(getStringValue(item));
                    break;
                case 3: // Weight
                    font.getFontData().getInfo().setWeight(getStringValue(item));
                    break;
                case 26: // isFixedPitch
                    font.getFontData().getInfo().setFixedPitch(getBooleanValue(item));
                    break;
                case 4: // ItalicAngle
                    font.getFontData().getInfo().setItalicAngle(getDoubleValue(item));
                    break;
                case 5: // UnderlinePosition
                    font.getFontData().getInfo().setUnderlinePosition(getDoubleValue(item));
                    break;
                case 6: // UnderlineThickness
                    font.getFontData().getInfo().setUnderlineThickness(getDoubleValue(item));
                    break;
                case 28: // PaintType
                    font.getFontData().setPaintType(getIntValue(item));
                    break;
                case 29: // FontType
                    font.getFontData().setFontType(getIntValue(item));
                    break;
                case 30: // FontMatrix
                    font.getFontData().getFontMatrix().setValues(parseNumberArray(item));
                    break;
                case 32: // Metrics
                    font.getFontData().getMetricsHolder().setMetricsName(getStringValue(item));
                    break;
                case 33: // StrokeWidth
                    font.getFontData().setStrokeWidth((double)getIntValue(item));
                    break;
                case 14: // FontBBox
                    font.getFontData().getFontBBox().setBounds(parseNumberArray(item));
                    break;
                case 11: // StdHW
                    font.getFontData().getPrivateDictionary().setStdHW(getStringValue(item));
                    break;
                case 12: // StdVW
                    font.getFontData().getPrivateDictionary().setStdVW(getStringValue(item));
                    break;
                case 34: // RD
                    font.getFontData().getPrivateDictionary().setRD(getStringValue(item));
                    break;
                case 35: // ND
                    font.getFontData().getPrivateDictionary().setND(getStringValue(item));
                    break;
                case 36: // NP
                    font.getFontData().getPrivateDictionary().setNP(getStringValue(item));
                    break;
                case 37: // Subrs
                    readSubroutines(this.font, getSubroutineValue(item));
                    break;
                case 38: // OtherSubrs
                    font.getFontData().getPrivateDictionary().setNP(item.getValue().toString());
                    break;
                case 49: // LanguageGroup
                    font.getFontData().getPrivateDictionary().setLanguageGroup(getIntValue(item));
                    break;
                case 39: // BlueValues
                    font.getFontData().getPrivateDictionary().setBlueValues(parseNumberArray(item));
                    break;
                case 40: // OtherBlues
                    font.getFontData().getPrivateDictionary().setOtherBlues(parseNumberArray(item));
                    break;
                case 41: // FamilyBlues
                    font.getFontData().getPrivateDictionary().setFamilyBlues(parseNumberArray(item));
                    break;
                case 42: // FamilyOtherBlues
                    font.getFontData().getPrivateDictionary().setFamilyOtherBlues(parseNumberArray(item));
                    break;
                case 43: // BlueScale
                    font.getFontData().getPrivateDictionary().setBlueScale(getDoubleValue(item));
                    break;
                case 44: // BlueShift
                    font.getFontData().getPrivateDictionary().setBlueShift(getIntValue(item));
                    break;
                case 45: // BlueFuzz
                    font.getFontData().getPrivateDictionary().setBlueFuzz(getIntValue(item));
                    break;
                case 46: // StemSnapH
                    font.getFontData().getPrivateDictionary().setStemSnapH(getStringValue(item));
                    break;
                case 47: // StemSnapV
                    font.getFontData().getPrivateDictionary().setStemSnapV(getStringValue(item));
                    break;
                case 48: // ForceBold
                    font.getFontData().getPrivateDictionary().setForceBold(getBooleanValue(item));
                    break;
                case 50: // password
                    font.getFontData().getPrivateDictionary().setPassword(getIntValue(item));
                    break;
                case 51: // lenIV
                    font.getFontData().getPrivateDictionary().setLenIV(getIntValue(item));
                    parserState.setData(font.getFontData().getPrivateDictionary().getPrivateBytes());
                    break;
                case 52: // MinFeature
                    font.getFontData().getPrivateDictionary().setMinFeature(getStringValue(item));
                    break;
                case 53: // RndStemUp
                    font.getFontData().getPrivateDictionary().setForceBold(getBooleanValue(item));
                    break;
                case 27: // Encoding
                    if (item.getType() == 0)
                    {
                        String encodingName = getStringValue(item);
                        if ("StandardEncoding".equals(encodingName))
                        {
                            ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().fillDefaults();
                        }
                        else
                        {
                            throw new UnsupportedOperationException(
                                StringFormatter.format("The encoding named '{0}' is not supporded", new Object[] { encodingName }));
                        }

                    }
                    else if (item.getType() == TYPE_4)
                    {
                        for (SubroutineEntry entry : ((SubroutineList)item.getValue()).getEntries())
                        {
                            if (entry.getType() == 1)
                            {
                                int FIRST_INDEX = 1;
                                int STEP_INDEX = 2;
                                int LAST_INDEX = 3;

                                // "first step last" range of codes mapped to .notdef
                                RegexUtil pattern = new RegexUtil("(\\d+)\\s(\\d+)\\s(\\d+)");
                                RegexMatch match = pattern.match(Encoding2.getAscii().getString((byte[])entry.getData()));
                                if (match.getGroupCollection().get(1).isSuccess() && match.getGroupCollection().get(2).isSuccess() && match.getGroupCollection().get(3).isSuccess())
                                {
                                    int first = IntParser.parse(match.getGroupCollection().get(FIRST_INDEX).getValue());
                                    int step = IntParser.parse(match.getGroupCollection().get(STEP_INDEX).getValue());
                                    int last = IntParser.parse(match.getGroupCollection().get(LAST_INDEX).getValue());

                                    // codes of a Type 1 encoding vector lie in 0..255
                                    last = Math.min(last, 255);
                                    if (step > 0)
                                    {
                                        for (int i = first; i <= last; i += step)
                                        {
                                            ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().putName(i, ".notdef");
                                        }
                                    }
                                }

                            }
                            else if (entry.getType() == 2)
                            {
                                ((Type1CharacterMap)font.getCharacterMap()).getCodeToName().replaceName(
                                    entry.getIndex(),
                                    Encoding2.getAscii().getString((byte[])entry.getData()));
                            }
                        }
                    }

                    break;
                case 31: // UniqueID
                    font.getFontData().setUniqueId(getIntValue(item));
                    break;
                // ignored items
                case 0: // EncodingScheme
                case 7: // CapHeight
                case 8: // XHeight
                case 9: // Ascender
                case 10: // Descender
                case 13: // IsFixedPitch
                    break;
                default:
                    break;
            }
        }
    }

    private double[] parseNumberArray(CompositeItem item)
    {
        try
        {
            if (item.getType() == 5)
            {

                String numberArray = (String)item.getValue();

                if (numberArray.length() > 0)
                {
                    String[] items = StringFormatter.split(StringFormatter.trim(numberArray), ' ', '\u0009');

                    int nonEmpty = 0;
                    for (String number : items)
                    {
                        if (!StringFormatter.isEqual(number, StringFormatter.EMPTY))
                        {
                            nonEmpty++;
                        }
                    }

                    double[] array = new double[nonEmpty];
                    int index = 0;

                    for (String number : items)
                    {
                        if (!StringFormatter.isEqual(number, StringFormatter.EMPTY))
                        {
                            array[index++] = DecimalParser.parseDouble(number);
                        }
                    }

                    return array;
                }
            }
        }
        catch (FormatException ex)
        {
            ParseLog.warn(StringFormatter.format(
                "Error happened during parsing array: {0}",
                new Object[] { (String)item.getValue() }));
        }

        return new double[0];
    }

    private String getStringValue(CompositeItem item)
    {
        if (item.getType() == 0)
        {
            return (String)item.getValue();
        }
        else
        {
            return StringFormatter.EMPTY;
        }

    }

    private int getIntValue(CompositeItem item)
    {
        if (item.getType() == 2 || item.getType() == 1)
        {
            if (item.getValue() instanceof Double)
            {
                return (int)((Double)item.getValue()).doubleValue();
            }
            else if (item.getValue() instanceof Integer)
            {
                return (Integer)item.getValue();
            }
            else
            {
                return Integer.MIN_VALUE;
            }

        }
        else
        {
            return Integer.MIN_VALUE;
        }

    }

    private double getDoubleValue(CompositeItem item)
    {
        if (item.getType() == 2 && item.getValue() instanceof Double)
        {
            return (Double)item.getValue();
        }
        else
        {
            return -1.7976931348623157E308;
        }

    }

    private double getNumericValue(CompositeItem item)
    {
        if (item.getType() == 2 && item.getValue() instanceof Double)
        {
            return (Double)item.getValue();
        }
        else if (item.getType() == 0 && item.getValue() instanceof String)
        {
            double[] value = new double[] { -1.7976931348623157E308 };
            DoubleHashes.tryParse(
                DecimalParser.localizeNumberSeparators((String)item.getValue()),
                167,
                CultureInfo2.getInvariant(),
                value);

            return value[0];
        }
        else
        {
            return -1.7976931348623157E308;
        }

    }

    private boolean getBooleanValue(CompositeItem item)
    {
        if (item.getType() == 0 && item.getValue() instanceof String)
        {
            try
            {
                return BooleanUtils.parse((String)item.getValue());
            }
            catch (FormatException ex)
            {
                return false;
            }

        }

        return false;
    }

    private SubroutineList getSubroutineValue(CompositeItem item)
    {
        if (item.getType() == TYPE_4)
        {
            return (SubroutineList)item.getValue();
        }
        else
        {
            return null;
        }

    }

    private void applyEntries(Type1Font font, CompositeList iterator)
    {
        for (CompositeItem entry : iterator.getItems())
        {
            applyOperator(font, entry);
        }
    }
}
