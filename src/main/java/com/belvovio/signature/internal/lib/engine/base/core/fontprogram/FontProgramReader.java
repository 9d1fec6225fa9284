/*
 * Reads the font program and metrics files that are carried as operands of a content command, and
 * builds a font object from them. read calls selectSources, which assigns the operands to PFB,
 * PFA, AFM or PFM slots by their alt name. It then creates an OpenTypeFont when a program operand
 * exists, or a MetricFont when only metrics operands do, and parseFontPrograms runs the parsers in
 * turn over the shared parserState. Each parser gets this reader as its listener and reports
 * through onEvent, which routes by node type to the apply methods that copy recognised keyword
 * tokens onto the font's table data, metrics and char map. Keywords are matched by their index in
 * KEYWORDS, so the switch case numbers and that table must stay in step.
 */
package com.belvovio.signature.internal.lib.engine.base.core.fontprogram;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.DiagnosticException;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorContextException;
import com.belvovio.signature.internal.lib.engine.base.core.exceptions.FormatException2;
import com.belvovio.signature.internal.lib.engine.base.core.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.common.CodecStateException;
import com.belvovio.signature.internal.afm.core.KernTableParser;
import com.belvovio.signature.internal.afm.core.KerningParser;
import com.belvovio.signature.internal.afm.core.ParserState;
import com.belvovio.signature.internal.afm.fontmetrics.FontMetricsSection;
import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.imaging.codec.font.GlyphEntries;
import com.belvovio.signature.internal.imaging.codec.font.GlyphNameMap;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.parse.core.NodeListener;
import com.belvovio.signature.internal.lib.engine.base.core.logging.Diagnostics;
import com.belvovio.signature.internal.imaging.codec.type1helpers.NumberParser;
import com.belvovio.signature.internal.lib.engine.base.core.regex.MatchCollection;
import com.belvovio.signature.internal.lib.engine.base.core.regex.PatternMatcher;
import com.belvovio.signature.internal.lib.engine.base.core.regex.RegexMatch;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.lib.engine.base.core.rendering.FontDefaults;
import com.belvovio.signature.internal.rendering.FontReaderFactory;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.rendering.RuntimeSettings;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.imaging.codec.afmdata.ByteHolder;
import com.belvovio.signature.internal.imaging.codec.afmdata.EncodedName;
import com.belvovio.signature.internal.imaging.codec.afmdata.Operand;
import com.belvovio.signature.internal.imaging.codec.afmdata.OperandContainer;
import com.belvovio.signature.internal.imaging.codec.afmdata.Token;
import com.belvovio.signature.internal.imaging.codec.afmdata.TokenContainer;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

/**
 * Acts both as the reader entry point (read) and as the NodeListener the parsers report to. The
 * apply methods write into the font field, so they rely on read having created it first.
 */
public class FontProgramReader extends FontReaderFactory implements NodeListener {
    /**
     * Operand sources chosen by selectSources. Each stays null when no operand carries its
     * extension, and pfbSource also takes a lone operand that has no alt name.
     */
    private CommandOperand pfbSource;
    private CommandOperand pfaSource;
    private CommandOperand afmSource;
    private CommandOperand pfmSource;
    /**
     * The font being built. It holds a MetricFont when only metrics files are present, which the
     * assignment in read shows is a subclass of OpenTypeFont.
     */
    private OpenTypeFont font;
    /**
     * Shared by every parser created in parseFontPrograms. Its data buffer is replaced before each
     * parser runs, and its enabled flag, set in selectSources, is true when the program came from
     * the PFA operand and false for PFB.
     */
    private ParserState parserState = new ParserState();

    /**
     * Applied with matchAll to one character-metrics line. The branches are alternatives, so each
     * match fills at most one of the WX, N or B groups, and applyMetricTokens keeps the last value
     * seen for each.
     */
    private static PatternMatcher charMetricPattern = new PatternMatcher(
            "(^\\W*(?<C>-?[0-9a-fA-F]*))\n|(WX[^\\w-]+(?<WX>-?[\\d]+))\n|(N\\W+(?<N>[^;\\W\\r\\n]+))\n|(B[^\\w-]+(?<B>[^;\\r\\n]+))", 70);
    /**
     * Splits one kerning-pair line into two glyph names and a signed integer delta. For example,
     * "A V -80" gives C1 "A", C2 "V" and value "-80".
     */
    private static PatternMatcher kernPairPattern =
            new PatternMatcher("^\\W*(?<C1>[^\\W\\r\\n]*)\\W*(?<C2>[^\\W\\r\\n]*)[^\\w-]*(?<value>-?[\\d]*)", 70);
    /**
     * KEYWORDS.indexOf supplies the case numbers used in applyMetricTokens and applyToken, so the
     * order of these strings is part of the logic. Inserting or removing one shifts every later
     * case number; for example, "CharStrings" must stay at index 22 and "Encoding" at 27.
     */
    private final static KeywordTable KEYWORDS = new KeywordTable(
            "EncodingScheme", "FontName", "FamilyName",
            "Weight", "ItalicAngle", "UnderlinePosition",
            "UnderlineThickness", "CapHeight", "XHeight",
            "Ascender", "Descender", "StdHW",
            "StdVW", "IsFixedPitch", "FontBBox",
            "StartCharMetrics", "StartComposites", "StartKernPairs",
            "StartTrackKern", "AdobeStandardEncoding", "FontSpecific",
            "JIS12-88-CFEncoding", "CharStrings",
            "version", "Notice", "FullName",
            "isFixedPitch", "Encoding", "PaintType",
            "FontType", "FontMatrix", "UniqueID",
            "Metrics", "StrokeWidth", "RD",
            "ND", "NP", "Subrs",
            "OtherSubrs", "BlueValues", "OtherBlues",
            "FamilyBlues", "FamilyOtherBlues", "BlueScale",
            "BlueShift", "BlueFuzz", "StemSnapH",
            "StemSnapV", "ForceBold", "LanguageGroup",
            "password", "lenIV", "MinFeature", "RndStemUp");

    /**
     * Selects the sources, creates the kind of font they call for and runs all the parsers. A
     * DiagnosticException passes through unchanged, while any other RuntimeException is wrapped in
     * a CodecStateException that keeps the original as its cause.
     */
    @Override
    public FontBase read(ContentCommand fontProgram) {
        try {
            selectSources(fontProgram);
            // A program file (PFA or PFB) takes precedence, so MetricFont is created only when
            // neither program operand is present. With no recognised operand at all, font keeps
            // its previous value.
            if (pfaSource != null || pfbSource != null)
                font = new OpenTypeFont(fontProgram);
            else if (pfmSource != null || afmSource != null) {
                font = new MetricFont(fontProgram);
            }
            parseFontPrograms();
            return font;
        } catch (DiagnosticException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new CodecStateException("Unexpected font parsing exception", e);
        }
    }

    /**
     * Requires a non-null command. A single operand without an alt name is taken as a PFB program;
     * otherwise each operand is matched by its alt name against the known extensions.
     */
    private void selectSources(ContentCommand fontProgram) {
        if (fontProgram == null)
            throw new ErrorContextException("Font creation error. Could not find the font.");
        if (fontProgram.getOperands().length == 1 && fontProgram.getOperands()[0].getAltName() == null) {
            pfbSource = fontProgram.getOperands()[0];
            parserState.setEnabled(false);
        } else {
            // The loop walks from the last operand to the first, so when two operands share an
            // extension, the one with the lowest index is assigned last and wins. The enabled flag
            // likewise ends up reflecting whichever program operand comes first.
            for (int i = fontProgram.getOperands().length - 1; i >= 0; i--) {
                if (StringUtils.equals(fontProgram.getOperands()[i].getAltName(), FontFileExtensions.pfbExtension())) {
                    pfbSource = fontProgram.getOperands()[i];
                    parserState.setEnabled(false);
                }
                if (StringUtils.equals(fontProgram.getOperands()[i].getAltName(), FontFileExtensions.pfaExtension())) {
                    pfaSource = fontProgram.getOperands()[i];
                    parserState.setEnabled(true);
                } else if (StringUtils.equals(fontProgram.getOperands()[i].getAltName(), FontFileExtensions.afmExtension())) {
                    afmSource = fontProgram.getOperands()[i];
                } else if (StringUtils.equals(fontProgram.getOperands()[i].getAltName(), FontFileExtensions.pfmExtension())) {
                    pfmSource = fontProgram.getOperands()[i];
                }
            }
        }
    }

    /**
     * Runs up to three parse passes in a fixed order: the program's kern table section, then the
     * kerning parse over the font's table data, then the metrics file. The ZapfDingbats encoding
     * override is applied last.
     */
    private void parseFontPrograms() {
        // Skips the program passes for a MetricFont, which has no program file. The second test is
        // needed because a MetricFont also passes the OpenTypeFont check.
        if (TypeUtils.isInstance(font, OpenTypeFont.class) && !TypeUtils.isInstance(font, MetricFont.class)) {
            // The enabled flag set in selectSources picks the PFA source over the PFB one.
            Source pfbSource = parserState.isEnabled() ?
                    this.pfaSource.getSource() : this.pfbSource.getSource();
            ColorSpace2 stream = pfbSource.createStream();
            try {
                stream.setPosition(0L);
                // Buffers the whole stream. The long length is narrowed to int, so the program
                // must fit in an int-sized array.
                byte[] data = new byte[(int) stream.getLength()];
                stream.read(data, 0, (int) stream.getLength());
                parserState.setData(data);
                KernTableParser parser = new KernTableParser(parserState);
                // The parser reports back through onEvent, which routes a KernTableParser node to
                // applyKernTable. The listener is cleared in finally so the parser drops its
                // reference to this reader even when reading fails.
                parser.setListener(this);
                try {
                    parser.readSection();
                } finally {
                    parser.setListener((NodeListener) null);
                }
                int result = 0;
                // The second pass swaps the shared buffer for the font's table-data bytes before
                // KerningParser starts. Its events go to applyKerningTokens.
                parserState.setData(font.getTableData().getFontData());
                KerningParser parser1 = new KerningParser(parserState);
                parser1.setListener(this);
                try {
                    // parse receives its position through a one-element array so that it can hand
                    // back the updated offset.
                    int[] position = new int[]{result};
                    parser1.parse(0, position);
                    result = position[0];
                } finally {
                    parser1.setListener((NodeListener) null);
                }
            } finally {
                // Streams are closed here only when they come from a default source; streams from
                // other sources stay open.
                if (pfbSource != null && pfbSource.isDefault())
                    stream.close();
            }
        }
        // A PFM source is preferred over an AFM source when both are present. Metrics are read for
        // both kinds of font whenever either operand exists.
        Source afmSource = this.pfmSource != null ? this.pfmSource.getSource() :
                this.afmSource != null ? this.afmSource.getSource() : null;
        if (afmSource != null) {
            ColorSpace2 stream = afmSource.createStream();
            try {
                stream.setPosition(0L);
                byte[] data = new byte[(int) stream.getLength()];
                stream.read(data, 0, (int) stream.getLength());
                parserState.setData(data);
                // FontMetricsSection events arrive in onEvent and are handled by
                // applyMetricTokens.
                FontMetricsSection fontMetricsSection = new FontMetricsSection(parserState);
                fontMetricsSection.setListener(this);
                try {
                    fontMetricsSection.readSection();
                } finally {
                    fontMetricsSection.setListener((NodeListener) null);
                }
            } finally {
                if (afmSource.isDefault())
                    stream.close();
            }
        }
        // Runs after all parsing, so for this font name the symbol encoding is set as the char map
        // source after any encoding work done by the passes above.
        if ("ZapfDingbats".equals(font.getName())) {
            ((CharMap) font.getCharMap()).setSource(FontDefaults.symbolEncoding());
        }
    }

    /**
     * Dispatches on the node's runtime type; nodes of any other type are ignored.
     */
    @Override
    public final void onEvent(Object node) {
        if (TypeUtils.isInstance(node, FontMetricsSection.class))
            applyMetricTokens(node);
        else if (TypeUtils.isInstance(node, KerningParser.class))
            applyKerningTokens(node);
        else if (TypeUtils.isInstance(node, KernTableParser.class))
            applyKernTable(node);
    }

    /**
     * Walks the top-level tokens of a metrics file and stores each recognised keyword on the
     * font's metrics or char map. Keys whose index has no case, such as StartComposites (16) and
     * StartTrackKern (18), are skipped.
     */
    private void applyMetricTokens(Object node) {
        for (Token t : ((FontMetricsSection) node).getCharMetrics().getItems()) {
            switch (KEYWORDS.indexOf(t.getKey())) {
                // EncodingScheme only affects a MetricFont; for a program-backed font the encoding
                // comes from the program's Encoding entry in applyToken.
                case 0:
                    if (TypeUtils.isInstance(font, MetricFont.class)) {
                        String value = (String) t.getValue();
                        switch (KEYWORDS.indexOf(value)) {
                            // AdobeStandardEncoding (index 19) fills in the standard glyph names.
                            // FontSpecific (20) clears the names and copies the registry's
                            // glyph-name map for this font's name, leaving them empty if the
                            // registry has none. Any other scheme leaves the names as they were.
                            case 19:
                                ((CharMap) font.getCharMap()).getGlyphNames().initStandardNames();
                                break;
                            case 20:
                                ((CharMap) font.getCharMap()).getGlyphNames().clear();
                                GlyphNameMap glyphNames = RuntimeSettings.getInstance().getFontRegistry().getGlyphNameMap(font.getName());
                                if (glyphNames != null) {
                                    Iterator iterator = glyphNames.getKeys().getIterator();
                                    try {
                                        while (iterator.hasNext()) {
                                            int index = TypeUtils.asType(iterator.next(), int.class);
                                            ((CharMap) font.getCharMap()).getGlyphNames().setGlyphName(index, glyphNames.getGlyphName(index));
                                        }
                                    } finally {
                                        // Disposes the iterator in finally when it supports
                                        // Disposable, so the registry's key enumeration is
                                        // released even if setGlyphName throws.
                                        if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                                            ((Disposable) iterator).dispose();
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case 1:
                    ((FontMetrics2) font.getMetrics()).setFontName((String) t.getValue());
                    break;

                case 2:
                    ((FontMetrics2) font.getMetrics()).setFamilyName((String) t.getValue());
                    break;

                case 3:
                    ((FontMetrics2) font.getMetrics()).setStyleName((String) t.getValue());
                    break;

                case 4:
                    ((FontMetrics2) font.getMetrics()).setXMin(toDouble(t));
                    break;

                case 5:
                    ((FontMetrics2) font.getMetrics()).setYMin(toDouble(t));
                    break;

                case 6:
                    ((FontMetrics2) font.getMetrics()).setXMax(toDouble(t));
                    break;

                case 7:
                    ((FontMetrics2) font.getMetrics()).setYMax(toDouble(t));
                    break;

                case 8:
                    ((FontMetrics2) font.getMetrics()).setAscent(toDouble(t));
                    break;

                case 9:
                    ((FontMetrics2) font.getMetrics()).minWidth = toDouble(t);
                    break;

                case 10:
                    ((FontMetrics2) font.getMetrics()).minHeight = toDouble(t);
                    break;

                case 11:
                    ((FontMetrics2) font.getMetrics()).setDescent(toDouble(t));
                    break;

                case 12:
                    ((FontMetrics2) font.getMetrics()).setLineGap(toDouble(t));
                    break;

                case 13:
                    ((FontMetrics2) font.getMetrics()).setFixedPitch(asBoolean(t));
                    break;

                case 14: {
                    // The bounding box needs exactly four whitespace-separated numbers. Any other
                    // count, or a number that fails to parse, leaves the existing bounds
                    // untouched, because the constructor arguments are evaluated before setBounds
                    // is called. For "-166 -225 1000 931" the rectangle gets -166, -225, 1000 and
                    // 931 in that order.
                    String[] values = StringUtils.split((String) t.getValue(),' ','\t');
                    if (values.length == 4) {
                        try {
                            ((FontMetrics2) font.getMetrics()).setBounds(new Rectangle2(
                                    NumberParser.parseDouble(values[0]),
                                    NumberParser.parseDouble(values[1]),
                                    NumberParser.parseDouble(values[2]),
                                    NumberParser.parseDouble(values[3]))
                            );
                        } catch (FormatException2 ignored) {
                        }
                    }
                }
                break;

                case 15:
                    // The value is a container of per-glyph lines, and only items at position 0,
                    // which are read as strings, are parsed.
                    for (Token t1 : ((TokenContainer) t.getValue()).getItems())
                        if (t1.getPosition() == 0) {
                            String value = (String) t1.getValue();
                            MatchCollection matches = charMetricPattern.matchAll(value);
                            // Each field starts empty, so a line without WX passes an empty width
                            // string to parseInt below.
                            String widthValue = StringUtils.EMPTY;
                            String nValue = StringUtils.EMPTY;
                            String boundsValue = StringUtils.EMPTY;
                            Rectangle2 bounds = null;
                            // Later matches overwrite earlier ones, so if a line repeats a field,
                            // the last occurrence is kept.
                            Iterator iterator = matches.iterator();
                            try {
                                while (iterator.hasNext()) {
                                    RegexMatch m = (RegexMatch) iterator.next();
                                    if (m.groups().group("WX").isSuccess())
                                        widthValue = m.groups().group("WX").getValue();
                                    if (m.groups().group("N").isSuccess())
                                        nValue = m.groups().group("N").getValue();
                                    if (m.groups().group("B").isSuccess())
                                        boundsValue = StringUtils.trim(m.groups().group("B").getValue());
                                }
                            } finally {
                                if (TypeUtils.isAssignable(iterator, Disposable.class)) {
                                    ((Disposable) iterator).dispose();
                                }
                            }
                            // Bounds stays null when B is absent, blank, not exactly four numbers,
                            // or unparsable. The glyph is still recorded, with a null box.
                            if (!StringUtils.isBlank(boundsValue)) {
                                String[] values = StringUtils.split(boundsValue, ' ', '\t');
                                if (values.length == 4) {
                                    try {
                                        bounds = new Rectangle2(
                                                NumberParser.parseDouble(values[0]),
                                                NumberParser.parseDouble(values[1]),
                                                NumberParser.parseDouble(values[2]),
                                                NumberParser.parseDouble(values[3])
                                        );
                                    } catch (FormatException2 ignored) {
                                    }
                                }
                            }
                            // For a line yielding WX 250, N space and B "0 0 0 0", this records
                            // glyph "space" with width 250 and a zero box. If the width fails to
                            // parse with FormatException2, that glyph is logged and skipped and
                            // the loop moves on to the next line.
                            try {
                                ((FontMetrics2) font.getMetrics()).setGlyphMetrics(
                                        new NameKey(nValue),
                                        NumberFormatter.parseInt(widthValue),
                                        bounds);
                            } catch (FormatException2 exc) {
                                Diagnostics.log(StringUtils.format("Error happened during parsing glyph {0} metrics",
                                        new Object[]{nValue}));
                            }
                        }
                    break;

                case 17:
                    // Uses the same position-0 filter as the character metrics. Lines that do not
                    // match the pattern are skipped without a log entry.
                    for (Token t1 : ((TokenContainer) t.getValue()).getItems())
                        if (t1.getPosition() == 0) {
                            String value = (String) t1.getValue();
                            RegexMatch m = kernPairPattern.match(value);
                            if (m.isSuccess()) {
                                String firstGlyph = m.groups().group("C1").getValue();
                                String secondGlyph = m.groups().group("C2").getValue();
                                String delta = m.groups().group("value").getValue();
                                // With the example "A V -80", this adds the pair A, V with delta
                                // -80.0. An empty or malformed delta that makes parseDouble throw
                                // FormatException2 is logged, and only that pair is dropped.
                                try {
                                    ((FontMetrics2) font.getMetrics()).addKerningPair(
                                            new NameKey(firstGlyph),
                                            new NameKey(secondGlyph),
                                            NumberParser.parseDouble(delta));
                                } catch (FormatException2 exc) {
                                    Diagnostics.log(
                                            StringUtils.format("Error happened during parsing kerning pair glyph1: {0}; glyph2: {1}",
                                                    new Object[]{firstGlyph, secondGlyph}));
                                }
                            }
                        }
                    break;

            }
        }

    }

    /**
     * Feeds each token the KerningParser collected into applyToken, against the current font.
     */
    private void applyKerningTokens(Object node) {
        for (Token t : ((KerningParser) node).getKernTable()) {
            applyToken(font, t);
        }
    }

    /**
     * Applies the parsed tokens first, then stores the parser's attached child structure as the
     * font's kern table.
     */
    private void applyKernTable(Object node) {
        KernTableParser parser = (KernTableParser) node;
        for (Token t : parser.getKernTable()) {
            applyToken(font, t);
        }
        font.getTableData().setKernTable(parser.attachChildren());
    }

    /**
     * Builds the CharStrings table: one EncodedName per child token, in the container's order,
     * plus nameIndex mapping each name to its slot. Only children at position 8 carry byte data;
     * the others keep just their name.
     */
    private static void applyEncodingArray(OpenTypeFont target, TokenContainer encoding) {
        target.getTableData().getCharStringIndex().encodedNames = new EncodedName[encoding.getItems().size()];
        target.getTableData().getCharStringIndex().nameIndex = new FontIndex();
        for (int i = 0; i < encoding.getItems().size(); i++) {
            Token child = encoding.getItems().get(i);
            EncodedName entry = new EncodedName();
            entry.setName(child.getKey());
            if (child.getPosition() == 8)
                entry.setData(TypeUtils.cast(child.getValue(), byte[].class));
            target.getTableData().getCharStringIndex().encodedNames[i] = entry;
            target.getTableData().getCharStringIndex().nameIndex.put(entry.getName(), i);
        }
    }

    /**
     * Builds the subroutine table with one slot per operand, but places each holder by the
     * operand's rank rather than its list position. A rank outside the array is dropped, and slots
     * that no operand ranks into stay null. A value that is not a byte array gives a holder
     * without bytes.
     */
    private static void applySubroutines(OpenTypeFont target, OperandContainer operands) {
        target.getTableData().getPrivateDict().setGlyphEntries(new GlyphEntries());
        target.getTableData().getPrivateDict().getGlyphEntries().entries = new ByteHolder[operands.getOperands().size()];
        for (int i = 0; i < operands.getOperands().size(); i++) {
            Operand child = operands.getOperands().get(i);
            ByteHolder holder = new ByteHolder();
            if (child.getValue() != null && TypeUtils.isInstance(child.getValue(), byte[].class)) {
                holder.setBytes(TypeUtils.cast(child.getValue(), byte[].class));
            }
            if (child.getRank() >= 0 && child.getRank() < target.getTableData().getPrivateDict().getGlyphEntries().entries.length) {
                target.getTableData().getPrivateDict().getGlyphEntries().entries[child.getRank()] = holder;
            }
        }
    }

    /**
     * Position 3 marks a nested token container. CharStrings (22) becomes the encoding array, any
     * other container is applied recursively through applyTokens, and the method then returns
     * without reaching the keyword switch.
     */
    private void applyToken(OpenTypeFont target, Token t) {
        if (t.getPosition() == 3) {
            switch (KEYWORDS.indexOf(t.getKey())) {
                case 22:
                    applyEncodingArray(font, (TokenContainer) t.getValue());
                    break;

                default:
                    applyTokens(target, (TokenContainer) t.getValue());
                    break;
            }
            return;
        }
        // Scalar keywords go to the font's table data, font info or private dictionary; keys
        // without a case are ignored. The as* helpers return sentinel values for tokens at the
        // wrong position, so a mistyped entry stores a sentinel instead of failing.
        switch (KEYWORDS.indexOf(t.getKey())) {
            case 1:
                target.getTableData().setFontName(asString(t));
                break;
            case 2:
                target.getTableData().getFontInfo().setFamilyName(asString(t));
                break;
            case 3:
                target.getTableData().getFontInfo().setWeight(asString(t));
                break;
            case 4:
                target.getTableData().getFontInfo().setItalicAngle(asDouble(t));
                break;
            case 5:
                target.getTableData().getFontInfo().setUnderlinePosition(asDouble(t));
                break;
            case 6:
                target.getTableData().getFontInfo().setUnderlineThickness(asDouble(t));
                break;
            case 11:
                target.getTableData().getPrivateDict().setStdHW(asString(t));
                break;
            case 12:
                target.getTableData().getPrivateDict().setStdVW(asString(t));
                break;
            case 14:
                target.getTableData().getBoundingBox().setBoundingBox(toDoubleArray(t));
                break;

            case 23:
                target.getTableData().getFontInfo().setVersion(asString(t));
                break;

            case 24:
                target.getTableData().getFontInfo().setNotice(asString(t));
                break;

            case 25:
                target.getTableData().getFontInfo().setFullName(asString(t));
                break;

            case 26:
                target.getTableData().getFontInfo().setFixedPitch(asBoolean(t));
                break;

            case 27:
                // A named encoding at position 0 must be StandardEncoding; any other name stops
                // parsing with NotSupportedException3.
                if (t.getPosition() == 0) {
                    String encodingSchema = asString(t);
                    if ("StandardEncoding".equals(encodingSchema))
                        ((CharMap) target.getCharMap()).getGlyphNames().initStandardNames();
                    else
                        throw new NotSupportedException3(StringUtils.format(
                                "The encoding named '{0}' is not supporded", new Object[]{encodingSchema}));
                } else if (t.getPosition() == 4) {
                    // An operand list builds a custom encoding. Operands at index 1 carry ranges,
                    // and operands at index 2 carry one glyph name each, keyed by the operand's
                    // rank as the character code.
                    for (Operand operand : ((OperandContainer) t.getValue()).getOperands()) {
                        if (operand.getIndex() == 1) {
                            // a "from step to" range of codes mapped to .notdef
                            PatternMatcher rangePattern = new PatternMatcher("(?<from>\\d+)\\s(?<step>\\d+)\\s(?<to>\\d+)");
                            String value = AsciiEncoding.getInstance().getString(TypeUtils.cast(operand.getValue(), byte[].class));
                            RegexMatch m = rangePattern.match(value);
                            if (m.groups().group("from").isSuccess() && m.groups().group("step").isSuccess() && m.groups().group("to").isSuccess()) {
                                int from = NumberFormatter.parseInt(m.groups().group("from").getValue());
                                int step = NumberFormatter.parseInt(m.groups().group("step").getValue());
                                int to = NumberFormatter.parseInt(m.groups().group("to").getValue());
                                // A zero step would never advance, so ranges are applied only for
                                // positive steps. The counter is a long so that i += step cannot
                                // wrap around when to is near Integer.MAX_VALUE. For "0 1 255",
                                // codes 0 through 255 are set to .notdef; for "32 2 36", codes 32,
                                // 34 and 36.
                                if (step > 0) {
                                    for (long i = from; i <= to; i += step) {
                                        ((CharMap) target.getCharMap()).getGlyphNames().setGlyphName((int) i, ".notdef");
                                    }
                                }
                            }
                        } else if (operand.getIndex() == 2) {
                            ((CharMap) target.getCharMap()).getGlyphNames().setGlyphName(
                                    operand.getRank(),
                                    AsciiEncoding.getInstance().getString(TypeUtils.cast(operand.getValue(), byte[].class))
                            );
                        }
                    }
                }
                break;

            case 28:
                target.getTableData().setPaintType(asInt(t));
                break;

            case 29:
                target.getTableData().setFontType(asInt(t));
                break;

            case 30:
                target.getTableData().getMatrix().setMatrix(toDoubleArray(t));
                break;

            case 31:
                target.getTableData().setUniqueId(asInt(t));
                break;

            case 32:
                target.getTableData().getMetricsTable().setMetricsFile(asString(t));
                break;

            // asInt returns Integer.MIN_VALUE for a non-integer token, and that value is stored as
            // the stroke width, converted to double.
            case 33:
                target.getTableData().setStrokeWidth((double) asInt(t));
                break;

            case 34:
                target.getTableData().getPrivateDict().setRd(asString(t));
                break;

            case 35:
                target.getTableData().getPrivateDict().setNd(asString(t));
                break;

            case 36:
                target.getTableData().getPrivateDict().setTextEntry(asString(t));
                break;

            // Subrs arrives as an operand list; applySubroutines places its entries by rank.
            case 37:
                applySubroutines(font, asOperands(t));
                break;

            case 38:
                target.getTableData().getPrivateDict().setTextEntry(t.getValue().toString());
                break;

            case 39:
                target.getTableData().getPrivateDict().setBlueValues(toDoubleArray(t));
                break;

            case 40:
                target.getTableData().getPrivateDict().setOtherBlues(toDoubleArray(t));
                break;

            case 41:
                target.getTableData().getPrivateDict().setFamilyBlues(toDoubleArray(t));
                break;

            case 42:
                target.getTableData().getPrivateDict().setFamilyOtherBlues(toDoubleArray(t));
                break;

            case 43:
                target.getTableData().getPrivateDict().setBlueScale(asDouble(t));
                break;

            case 44:
                target.getTableData().getPrivateDict().setBlueShift(asInt(t));
                break;

            case 45:
                target.getTableData().getPrivateDict().setBlueFuzz(asInt(t));
                break;

            case 46:
                target.getTableData().getPrivateDict().setStemSnapH(asString(t));
                break;

            case 47:
                target.getTableData().getPrivateDict().setStemSnapV(asString(t));
                break;

            case 48:
                target.getTableData().getPrivateDict().setFlag(asBoolean(t));
                break;

            case 49:
                target.getTableData().getPrivateDict().setLanguageGroup(asInt(t));
                break;

            case 50:
                target.getTableData().getPrivateDict().setPassword(asInt(t));
                break;

            case 51:
                target.getTableData().getPrivateDict().setLenIv(asInt(t));
                parserState.setData(target.getTableData().getPrivateDict().getCharStringKey());
                break;

            case 52:
                target.getTableData().getPrivateDict().setMinFeature(asString(t));
                break;

            case 53:
                target.getTableData().getPrivateDict().setFlag(asBoolean(t));
                break;

        }

    }

    /**
     * Parses a position-5 token that holds whitespace-separated numbers. Two passes are needed
     * because the array size is known only after counting the non-blank pieces; for " 0.001 0 0
     * 0.001 0 0 " the result has six values. Any other position, an empty string, or a piece that
     * fails to parse yields an empty array. The parse failure is also logged, and any partly
     * parsed values are discarded.
     */
    private static Double[] toDoubleArray(Token t) {
        try {
            if (t.getPosition() == 5) {
                String value = (String) t.getValue();
                if (value.length() > 0) {
                    String[] values = StringUtils.split(StringUtils.trim(value), ' ', '\t');
                    int count = 0;
                    for (String strVal : values) {
                        if (!StringUtils.isBlank(strVal))
                            count++;
                    }
                    Double[] result = new Double[count];
                    int index = 0;
                    for (String strVal : values) {
                        if (!StringUtils.isBlank(strVal))
                            result[index++] = NumberParser.parseDouble(strVal);
                    }
                    return result;
                }
            }
        } catch (FormatException2 exc) {
            Diagnostics.log(StringUtils.format("Error happened during parsing array: {0}",
                    new Object[]{(String) t.getValue()}));
        }

        return new Double[]{};
    }

    /**
     * Strings come only from position-0 tokens; a token at any other position reads as the empty
     * string.
     */
    private static String asString(Token t) {
        if (t.getPosition() == 0)
            return (String) t.getValue();
        else
            return StringUtils.EMPTY;
    }

    /**
     * Positions 1 and 2 may hold a Double, converted with doubleToInt, or an Integer. Every other
     * case returns Integer.MIN_VALUE, which callers store as is.
     */
    private static int asInt(Token t) {
        if (t.getPosition() == 2 || t.getPosition() == 1) {
            if (TypeUtils.isInstance(t.getValue(), Double.class)) {
                return TypeUtils.doubleToInt(TypeUtils.asType(t.getValue(), double.class));
            } else if (TypeUtils.isInstance(t.getValue(), Integer.class)) {
                return TypeUtils.asType(t.getValue(), int.class);
            }
        }
        return Integer.MIN_VALUE;
    }

    private static double asDouble(Token t) {
        if (t.getPosition() == 2 && TypeUtils.isInstance(t.getValue(), Double.class)) {
            return TypeUtils.asType(t.getValue(), double.class);
        }
        return -Double.MAX_VALUE;
    }

    /**
     * Also accepts a position-0 string, parsed after NumberParser.normalizeSeparators with the
     * invariant culture. The result slot is seeded with -Double.MAX_VALUE, which is what comes
     * back if tryParse does not write a value.
     */
    private static double toDouble(Token t) {
        if (t.getPosition() == 2 && TypeUtils.isInstance(t.getValue(), Double.class)) {
            return TypeUtils.asType(t.getValue(), double.class);
        } else if (t.getPosition() == 0 && TypeUtils.isInstance(t.getValue(), String.class)) {
            double[] result = new double[]{-Double.MAX_VALUE};
            DoubleChecks.tryParse(NumberParser.normalizeSeparators((String) t.getValue()), 167, Culture.invariant(), result);
            return result[0];
        }
        return -Double.MAX_VALUE;
    }

    /**
     * Only a position-0 string is parsed. Text that BooleanHelper rejects with FormatException2,
     * and any other kind of token, reads as false.
     */
    private static boolean asBoolean(Token t) {
        if (t.getPosition() == 0 && TypeUtils.isInstance(t.getValue(), String.class)) {
            try {
                return BooleanHelper.parseBoolean((String) t.getValue());
            } catch (FormatException2 exc) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null for any token not at position 4, so a caller receives null when the Subrs entry
     * has another form.
     */
    private static OperandContainer asOperands(Token t) {
        if (t.getPosition() == 4) {
            return (OperandContainer) t.getValue();
        } else
            return null;
    }

    /**
     * Recursion point for nested containers. Each child goes back through applyToken, so
     * containers inside containers are flattened onto the same target.
     */
    private void applyTokens(OpenTypeFont target, TokenContainer t) {
        for (Token token : t.getItems())
            applyToken(target, token);
    }
}
