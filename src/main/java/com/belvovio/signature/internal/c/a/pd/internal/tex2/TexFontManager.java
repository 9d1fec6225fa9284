/*
 * Keeps the table of loaded fonts with their metrics, memory use and file lookups. In init mode
 * the constructor seeds slot 0 with a null font, and loadMetricScaled reads metric files into the
 * following slots while enforcing a slot limit and a memory limit. findFontFile locates outline
 * files, using the name map that loadFontMap builds from .map files. writeFontInfo and
 * readFontInfo save and restore the whole table in the same two-pass order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Map;

class TexFontManager {
    /**
     * Cap on the summed metric sizes of loaded fonts, and also the upper bound that readFontInfo
     * accepts for memoryUsed.
     */
    final static private int MAX_FONT_MEMORY = 30000;
    final static int DEFAULT_LIMIT = 22;
    final static int INNER_LIMIT = 13;
    private final TexEngine context;
    FileLocator fileLocator;
    FileLocator inputDirectory;
    /**
     * Maps a font name to an outline file name and is filled once by loadFontMap; while it is
     * null, findFontFile treats it like an empty map.
     */
    private Map<String, String> fontMap;
    private String[] outlineExtensions = new String[] { "pfb", "ttf" };
    /**
     * Starts at 7 in init mode and grows by each loaded font's metric size; the summary in
     * writeFontInfo subtracts those 7 again.
     */
    private int memoryUsed;
    /**
     * Index of the highest used slot, so slots 0 to fontCount inclusive are filled and every table
     * loop runs inclusively.
     */
    private int fontCount;
    private Dictionary2<Integer,GlyphInfo> fonts = new Dictionary2<Integer,GlyphInfo>();

    TexFontManager(TexEngine context, TexOptions options) {
        this.context = context;
        this.fileLocator = options.getSession().getFileLocator();
        this.inputDirectory = options.getRequiredInputDirectory();
        // Outside init mode nothing is seeded, and the table stays empty until readFontInfo fills
        // it.
        if (!this.context.isInitMode())
            return;
        this.memoryUsed = 7;
        this.fontCount = 0;
        GlyphInfo glyph = new GlyphInfo();
        glyph.setMetrics(FontMetrics2.DEFAULT);
        glyph.setGlyphName("nullfont");
        glyph.setUnicodeName(StringHelper.EMPTY);
        glyph.setIndex(42 + 3);
        glyph.setPosition(-1);
        glyph.setCode((char)256);
        glyph.setOutline((TexGlue)null);
        // Slot 0 receives the built-in null font with default metrics.
        this.fonts.set_Item(this.fontCount, glyph);
    }

    void loadFontMap() {
        // Runs only once; a later call returns at once even if the first call found no map file.
        if (fontMap != null)
            return;
        fontMap = new HashMap<String, String>();
        CountingInputStream file = fileLocator.getFile("objecttex.map", false);
        // Without the main map file no other map is read, which leaves an empty map.
        if (file == null)
            return;
        parseMapStream(Stream.fromJava(file));
        // The locator is cast to DirectoryFileLocator here, so any other locator type throws a
        // ClassCastException.
        for (String name : ((DirectoryFileLocator)fileLocator).getFileNamesByExtension(".map", "map")) {
            CountingInputStream extraFile = fileLocator.getFile(name, true);
            if (extraFile.getInner() != null)
                parseMapStream(Stream.fromJava(extraFile));
        }
        // Maps from the input directory are read last, so their entries replace earlier ones for
        // the same font through HashMap.put.
        DirectoryFileLocator directory = TypeConverter.tryCast(inputDirectory, DirectoryFileLocator.class);
        if (directory == null)
            return;
        for (String name : directory.getFileNamesByExtension(".map")) {
            CountingInputStream extraFile = inputDirectory.getFile(name, true);
            if (extraFile.getInner() != null)
                parseMapStream(Stream.fromJava(extraFile));
        }
    }

    private void parseMapStream(Stream stream) {
        StreamReader2 reader = new StreamReader2(stream);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                parseMapLine(line);
            }
        }
        finally {
            if (reader != null)
                reader.dispose();
        }
    }

    /**
     * The first non-empty token is the font name, and later tokens that start with < and contain a
     * dot name files. A file whose text from the first dot is not .enc is stored with < turned
     * into [; for example, "f1 X <f1.pfb" maps f1 to [f1.pfb, while "<a.enc" is skipped.
     */
    private void parseMapLine(String line) {
        String fontName = null;
        String[] parts = StringHelper.split(line, ' ');
        for (String part : parts) {
            String token = part.trim();
            if (StringHelper.isNullOrEmpty(token))
                continue;
            if (fontName == null)
                fontName = token;
            else if (token.startsWith("<")) {
                int indexOf = token.indexOf('.');
                if (indexOf >= 0) {
                    if (!token.substring(indexOf).equals(".enc"))
                        fontMap.put(fontName, StringHelper.replace(token, '<', '['));
                }
            }
        }
    }

    /**
     * Search order: the file locator with the mapped name as .ttf, or else name.ttf; then the
     * input directory, with the mapped name as written or name.pfb then name.ttf. A .pfb result is
     * converted in memory and keeps its name. If every lookup fails, a message is printed and a
     * stream with no inner stream is returned, so callers test getInner rather than null.
     */
    CountingInputStream findFontFile(GlyphInfo glyph) {
        CountingInputStream file;
        String fontFile = null;
        boolean mapped = false;
        if (fontMap != null && fontMap.size() > 0) {
            if (mapped = (fontFile = fontMap.get(glyph.getGlyphName())) != null) {
                file = fileLocator.getFile(PathHelper.withExtension(fontFile, ".ttf"), true);
            } else {
                file = fileLocator.getFile(StringHelper.format("{0}.ttf", glyph.getGlyphName()), true);
            }
        } else {
            file = fileLocator.getFile(StringHelper.format("{0}.ttf", glyph.getGlyphName()), true);
        }
        if (file.getInner() == null) {
            if (inputDirectory != null) {
                if (mapped) {
                    file = inputDirectory.getFile(fontFile, true);
                } else {
                    file = findOutlineFile(glyph.getGlyphName(), file.getFullName());
                }
            }
            if ((file.getInner() != null) && PathHelper.getExtension(file.getFullName()).equals(".pfb"))
                file = new CountingInputStream(FontConverter.convertType1Stream(Stream.fromJava(file)), file.getFullName());
        }
        if (file.getInner() == null) {
            context.getWriter().print("Font ");
            if (!StringHelper.isNullOrEmpty(glyph.getGlyphName()))
                context.getWriter().printPath(new PathParts(PathHelper.combine(glyph.getUnicodeName(), glyph.getGlyphName())));
            context.getWriter().append((file != null) ? " not loadable: Bad font outline file" : " not loadable: Font outline file not found");
            file = new CountingInputStream(null, file.getFullName());
        }
        return file;
    }

    /**
     * Tries the outline extensions in order, pfb before ttf, and returns the first found;
     * otherwise it returns an empty stream that carries fallbackName.
     */
    private CountingInputStream findOutlineFile(String glyphName, String fallbackName) {
        for (String extension : outlineExtensions) {
            CountingInputStream file = inputDirectory.getFile(StringHelper.format("{0}.{1}", glyphName, extension), true);
            if (file.getInner() != null)
                return file;
        }
        return new CountingInputStream(null, fallbackName);
    }

    int loadMetric(int index, String name) {
        // A scale of -1000 marks a load with no size request, so reportLoadError prints neither
        // "at" nor "scaled" for it.
        return loadMetricScaled(index, name, -1000);
    }

    /**
     * Returns the new slot number, or 0 (the null font's slot) when loading fails. A missing
     * metric file raises MissingMetricException, which is caught below and reported instead of
     * being propagated.
     */
    int loadMetricScaled(int index, String name, int scale) {
        int loaded = 0;
        CountingInputStream tfmFile = null;
        GlyphInfo glyph = new GlyphInfo();
        try {
            tfmFile = fileLocator.getFile(StringHelper.format("{0}.tfm", name), true);
            if (tfmFile.getInner() == null && inputDirectory != null)
                tfmFile = inputDirectory.getFile(StringHelper.format("{0}.tfm", name), true);
            if (tfmFile.getInner() == null)
                throw new MissingMetricException();
            Stream stream = Stream.fromJava(tfmFile);
            stream.setPosition(0);
            glyph.setMetrics(new FontMetrics2(stream));
            // The new count is computed before the capacity check but stored only on success, so a
            // refused font leaves fontCount and memoryUsed unchanged.
            int newCount = 1 + fontCount;
            // no free font slot or not enough font memory left
            if ((fontCount == 75) || (memoryUsed + glyph.getMetrics().getSize() > MAX_FONT_MEMORY)) {
                reportLoadError(index, name, scale);
                context.getWriter().append(" not loaded: Not enough room left");
                context.getWriter().printHelp("I'm afraid I won't be able to make use of this font,", true).helpLine("because my memory for character-size data is too small.").helpLine("If you are really stuck, ask a wizard to enlarge me.").helpLine("Or maybe try `I\\font<same font id>=<name of loaded font>'.");
                context.getWriter().endMessage();
                return loaded;
            }
            // The scale is stored as given, including -1000 and the other negative values that
            // reportLoadError treats separately.
            glyph.getMetrics().setScale(scale);
            glyph.setIndex(context.getNextIndex());
            glyph.setPosition(context.getNextPosition());
            // The code defaults to the metrics' current character and becomes 256 when that
            // character lies in the font's range and its char info exists.
            glyph.setCode(glyph.getMetrics().getCurrentChar());
            if ((glyph.getMetrics().getCurrentChar() >= glyph.getMetrics().getFirstChar()) &&
                    (glyph.getMetrics().getCurrentChar() <= glyph.getMetrics().getLastChar()) &&
                    (glyph.getMetrics().getCharInfo(glyph.getMetrics().getCurrentChar()).exists()))
                glyph.setCode((char)256);
            glyph.setGlyphName(name);
            glyph.setUnicodeName(StringHelper.EMPTY);
            glyph.setOutline((TexGlue)null);
            // Memory use and the count are updated only after every check has passed, and the
            // glyph is stored under its new slot.
            memoryUsed += glyph.getMetrics().getSize();
            loaded = fontCount = newCount;
            fonts.set_Item(fontCount, glyph);
        }
        catch (MissingMetricException ex) {
            reportLoadError(index, name, scale);
            // The wording depends on whether a metric stream was opened before the exception.
            context.getWriter().append((tfmFile.getInner() != null) ? " not loadable: Bad metric (TFM) file" : " not loadable: Metric (TFM) file not found");
            context.getWriter().printHelp("I wasn't able to read the size data for this font,", true).helpLine("so I will ignore the font specification.").helpLine("[Wizards can fix TFM files using TFtoPL/PLtoTF.]").helpLine("You might try inserting a different font spec;").helpLine("e.g., type `I\\font<same font id>=<substitute font name>'.");
            context.getWriter().endMessage();
        }
        return loaded;
    }

    /**
     * Scale rules: a value of 0 or more prints "at <scale>pt", -1000 prints nothing more, and any
     * other negative value prints "scaled" with the sign removed; for example, 12 gives "at 12pt"
     * and -2000 gives "scaled 2000".
     */
    private void reportLoadError(int index, String name, int scale) {
        context.getWriter().print("Font ").printIndex(index).printSymbol('=');
        if (!StringHelper.isNullOrEmpty(name))
            context.getWriter().printPath(new PathParts(name));
        if (scale >= 0)
            context.getWriter().append(" at ").print(scale).append("pt");
        else if (scale != -1000)
            context.getWriter().append(" scaled ").append(-scale);
    }

    int getFontCount() {
        return fontCount;
    }

    GlyphInfo getFontGlyph(int index) {
        return fonts.get_Item(index);
    }

    void reportMissingChar(int index, char c) {
        // Nothing is reported unless the rule count is positive. In trace mode the node size is
        // saved, the glue size is set to 1 when the count exceeds 1, and the node size is restored
        // after logging.
        if (context.getRuleCount() <= 0)
            return;
        int savedLevel = 0;
        if (context.isTraceMode()) {
            savedLevel = context.getNodeSize();
            if (context.getRuleCount() > 1)
                context.setGlueSize(1);
        }
        context.beginWarning();
        context.getWriter().printMessage("Missing character: There is no ").printChar(c).append(" in font ").printName(context.getMemory().getFont(index).getGlyphName()).printSymbol('!');
        context.logTrace(false);
        if (context.isTraceMode())
            context.setNodeSize(savedLevel);
    }

    /**
     * Returns a CharNode only when c lies between the font's first and last characters and its
     * char info exists; otherwise it reports the character and returns null, which callers must
     * handle.
     */
    CharNode findCharRef(int index, char c) {
        GlyphInfo glyph = fonts.get_Item(index);
        if ((glyph.getMetrics().getLastChar() >= c) &&
                (glyph.getMetrics().getFirstChar() <= c) &&
                (glyph.getMetrics().getCharInfo(c).exists()))
            return new CharNode(index, c);
        reportMissingChar(index, c);
        return null;
    }

    /**
     * Makes two passes over slots 0 to fontCount: first every font's metric tables, then each
     * font's counts, positions, names, character range, glue and codes. readFontInfo reads the
     * same order, so the two methods must change together. Each font is also echoed as a \font
     * line, with " at <width>pt" added when its width differs from its height.
     */
    void writeFontInfo(FontDataWriter writer) {
        writer.writeInt(memoryUsed);
        writer.writeInt(fontCount);
        for (int index = 0; index <= fontCount; index++) {
            fonts.get_Item(index).getMetrics().writeLengths(writer);
            fonts.get_Item(index).getMetrics().writeCharRange(writer);
            fonts.get_Item(index).getMetrics().writeWidths(writer);
            fonts.get_Item(index).getMetrics().writeHeights(writer);
            fonts.get_Item(index).getMetrics().writeDepths(writer);
            fonts.get_Item(index).getMetrics().writeItalics(writer);
            fonts.get_Item(index).getMetrics().writeLigKern(writer);
            fonts.get_Item(index).getMetrics().writeExtens(writer);
            fonts.get_Item(index).getMetrics().writeParams(writer);
        }
        for (int index = 0; index <= fontCount; index++) {
            GlyphInfo glyph = fonts.get_Item(index);
            writer.writeInt(glyph.getMetrics().getWidthCount());
            writer.writeInt(glyph.getMetrics().getHeightCount());
            writer.writeInt(glyph.getMetrics().getDepthCount());
            writer.writeInt(glyph.getMetrics().getItalicCount());
            writer.writeInt(glyph.getIndex());
            writer.writeInt(glyph.getPosition());
            writer.writeString(glyph.getGlyphName());
            writer.writeString(glyph.getUnicodeName());
            writer.writeUnsignedShort(glyph.getMetrics().getFirstChar());
            writer.writeUnsignedShort(glyph.getMetrics().getLastChar());
            writer.writeGlue(glyph.getOutline());
            writer.writeShort(glyph.getMetrics().getLigKernCount());
            writer.writeShort(glyph.getMetrics().getCurrentChar());
            writer.writeShort(glyph.getCode());
            context.getWriter().printMessage("\\font").printNumber(context.getHyphenNumber(index)).printSymbol('=').printPath(new PathParts(StringHelper.join(new String[]{glyph.getUnicodeName(), glyph.getGlyphName()})));
            if (glyph.getWidth() != glyph.getHeight())
                context.getWriter().append(" at ").print(glyph.getWidth()).append("pt");
        }
        // For example, memoryUsed 1507 with fontCount 2 prints "1500 words of font info for 2
        // preloaded fonts"; the plural s is left off only when fontCount is 1.
        context.getWriter().newLine().append(memoryUsed - 7).append(" words of font info for ").append(fontCount).append(" preloaded font");
        if (fontCount != 1)
            context.getWriter().printSymbol('s');
    }

    void readFontInfo(TfmReader reader) {
        // Both values are range-checked on read, memory from 7 to MAX_FONT_MEMORY and the count
        // from 0 to 75, matching the limits loadMetricScaled enforces.
        memoryUsed = reader.readIntInRangeChecked(7, MAX_FONT_MEMORY, "font mem size");
        fontCount = reader.readIntInRangeChecked(0, 75, "font max");
        for (int index = 0; index <= fontCount; index++) {
            GlyphInfo glyph = new GlyphInfo();
            fonts.addItem(index, glyph);
            glyph.setMetrics(new FontMetrics2(false));
            glyph.getMetrics().readLengths(reader);
            glyph.getMetrics().readCharRange(reader);
            glyph.getMetrics().readWidths(reader);
            glyph.getMetrics().readHeights(reader);
            glyph.getMetrics().readDepths(reader);
            glyph.getMetrics().readItalics(reader);
            glyph.getMetrics().readLigKern(reader);
            glyph.getMetrics().readExtens(reader);
            glyph.getMetrics().readParams(reader);
        }
        // The second pass runs only after every font's tables exist, and it hands each glyph to
        // readCharMetrics so the per-font fields are filled into it.
        for (int index = 0; index <= fontCount; index++)
            fonts.get_Item(index).getMetrics().readCharMetrics(reader, fonts.get_Item(index));
    }

    int getFontSize(int index, byte param) {
        FontMetrics2 szo = FontMetrics2.DEFAULT;
        int amount = 0;
        // This branch needs reference metrics other than DEFAULT and a positive amount; it then
        // scales the positive parameter difference by amount/1000 with rounding, and otherwise
        // returns 0.
        if ((szo != FontMetrics2.DEFAULT) && (amount > 0)) {
            int h = szo.getParam(param) - fonts.get_Item(index).getMetrics().getParam(param);
            if (h <= 0)
                return 0;
            else
                return MathUtils.multiplyDivideRounded(h, amount, 1000, new boolean[1]);
        }
        return 0;
    }

    int computeShrink(int index, byte param) {
        FontMetrics2 szo = FontMetrics2.DEFAULT;
        int amount = 0;
        if ((szo != FontMetrics2.DEFAULT) && (amount > 0)) {
            // Mirrors getFontSize with the difference reversed: the font's own parameter minus the
            // reference one.
            int h = fonts.get_Item(index).getMetrics().getParam(param) - szo.getParam(param);
            if (h <= 0)
                return 0;
            else
                return MathUtils.multiplyDivideRounded(h, amount, 1000, new boolean[1]);
        }
        return 0;
    }
}
