/*
 * Models a CID-keyed font inside a PDF: it builds the font's dictionary from a font program or
 * from an existing descriptor, lazily creates and caches its width map, metrics table, CID system
 * info and code map, and measures text widths and heights. Public getCharWidth and measureString
 * overloads pass through the public measureRange, which turns the Integer.MIN_VALUE/MAX_VALUE
 * sentinels into a concrete range. That calls a private measureRange, which builds a
 * StringMeasurer and feeds it character codes from the composite font's encoding. Widths a
 * measurer computes from glyph data are cached in the shared GlyphWidthMap, and
 * resolveFontFileStream then writes that map's list back into the dictionary. The private
 * measureRange creates a Type0Font wrapper when getCidFont is null, while getFontObject, getGlyphs
 * and encodeString call through getCidFont without that check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextDefaults;
import com.belvovio.signature.internal.c.a.pd.exceptions.UnsupportedFontTypeException;
import com.belvovio.signature.internal.c.a.pd.internal.cmaps.CharCodeProcessing;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fontapi.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.LongObject;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.OpenTypeFont2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.layout.GlyphItem;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.CosHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.textfonts.TextFont;

import java.util.logging.Logger;

/**
 * CIDFont is holder of Font Program for CIDType0 Font and CIDType2 Font.
 */
public class CidFont2 extends PdfFont implements FontDescriptor2, FontResolver {
    private static final Logger LOGGER2 = DebugLog.getLogger(CidFont2.class.getName());
    /**
     * Cached CID system info: filled on first use by getCidSystemInfo from the CIDSystemInfo
     * entry, or set directly by setCidSystemInfo, which also writes the dictionary entry.
     */
    private CidSystemInfo cidSystemInfo;
    /**
     * Backing field of getCidFont/setCidFont; measureRange stores a new Type0Font here when it is
     * null, and getGlyphs and onFontEmbedded cast it to Type0Font.
     */
    private CidFont resourceSource;
    /**
     * Cached GlyphWidthMap, created by getWidthMap or replaced by setFontFileStream; measurers add
     * computed widths to it and resolveFontFileStream copies its list back into the dictionary.
     */
    private GlyphWidthMap fontFileHolder;
    /**
     * GlyphMetricsTable built once by getWidthsHelper and reused for every later measurement of
     * vertical text.
     */
    private GlyphMetricsTable boundsCache;
    /**
     * Cached CodeMap: loaded by ensureFontLoaded, replaced by setCodeMap and dropped by
     * clearMetricsCache.
     */
    private CodeMap fontStyle;

    /**
     * Initializes a new instance of the <see cref="CidFont"/> class.
     *
     * @param dictionary The dictionary.
     */
    public CidFont2(ContentStream dictionary) {
        super(dictionary);
        // Runs only after the base constructor has taken the existing dictionary, so
        // initialization can read its entries.
        initialize();
    }

    /**
     * Initializes a new instance of the <see cref="CIDFont"/> class for existing font program.
     *
     * @param document  The pdf document.
     * @param fontProgram The font program.
     */
    public CidFont2(PdfDocument document, FontDictionary fontProgram) {
        // The base class gets a new reference built from the document's current value; initCidFont
        // then installs a fresh dictionary as the base dictionary.
        super(PdfObjectFactory.createReference(document, document.getDocument().getValue(), 0));
        // createFontFromDictionary builds the descriptor only for TrueType programs; for any other
        // program it either throws or substitutes another font definition.
        initCidFont(document, fontProgram, createFontFromDictionary(fontProgram));
        // The program is attached only after initCidFont has filled the new dictionary.
        setFontProgram(fontProgram);
    }

    /**
     * Initializes a new instance of the <see cref="CIDFont"/> class for new font program.
     *
     * @param document    The pdf document.
     * @param fontObject The font object.
     */
    public CidFont2(PdfDocument document, FontObject fontObject) {
        super(PdfObjectFactory.createReference(document, document.getDocument().getValue(), 0));
        // Prefers a descriptor built from the TrueType tables and falls back to copying the font
        // object's existing descriptor; null means neither route had enough data.
        BaseFontDescriptor fontDescriptor = createDescriptor(fontObject);
        if (fontDescriptor == null) {
            // Construction fails here rather than leaving a dictionary without BaseFont and
            // FontDescriptor entries.
            throw new UnsupportedFontTypeException(StringHelper
                    .format("Unable to create duplicate font descriptor for font \"{0}\"",
                            new Object[]{fontObject.getFullName()}));
        }
        // The font object's own program is used for both the dictionary and the font program.
        initCidFont(document, fontObject.getFontObject(), fontDescriptor);
        setFontProgram(fontObject.getFontObject());
    }

    /**
     * Initializes a new instance of the <see cref="CIDFont"/> class for existing font program.
     *
     * @param document     The pdf document.
     * @param fontObject  The font object.
     * @param fontProgram The font program.
     */
    public CidFont2(PdfDocument document, FontObject fontObject, FontDictionary fontProgram) {
        super(PdfObjectFactory.createReference(document, document.getDocument().getValue(), 0));
        // Same as the FontObject-only constructor, except the TrueType tables come from the
        // explicit fontProgram and no head table check is made.
        BaseFontDescriptor fontDescriptor = buildDescriptor(fontObject, fontProgram);
        if (fontDescriptor == null) {
            throw new UnsupportedFontTypeException(StringHelper
                    .format("Unable to create duplicate font descriptor for font \"{0}\"",
                            new Object[]{fontObject.getFullName()}));
        }
        initCidFont(document, fontProgram, fontDescriptor);
        setFontProgram(fontProgram);
    }

    /**
     * Creates a fresh Font dictionary and fills Type, Subtype, CIDSystemInfo, BaseFont and
     * FontDescriptor, then records the descriptor and resets the embedding flags. A CodeMap is
     * attached only when none can be loaded and the font reports CIDFontType2.
     */
    private void initCidFont(PdfDocument document, FontDictionary fontFileSource, BaseFontDescriptor descriptor) {
        setBaseDictionary(PdfObjectFactory.createDictionary(document));
        getDictionary().addEntry("Type", PdfObjectFactory.createName("Font"));
        TrueTypeFontProgram fontProgram = TypeConverter.castOrNull(fontFileSource, TrueTypeFontProgram.class);
        // Subtype choice: an OpenTypeFont, or a TrueType program carrying a CFF table, gets
        // CIDFontType0; any other program, such as a TrueType program without CFF data, gets
        // CIDFontType2.
        if (TypeConverter.isInstance(fontFileSource, OpenTypeFont.class)
                || fontProgram != null && fontProgram.getCffTable() != null) {
            getDictionary().addEntry("Subtype", PdfObjectFactory.createName("CIDFontType0"));
        } else {
            getDictionary().addEntry("Subtype", PdfObjectFactory.createName("CIDFontType2"));
        }
        // Goes through setCidSystemInfo so that the dictionary entry and the cached field are set
        // together.
        setCidSystemInfo(PdfObjectFactory.createCidSystemInfo((PdfDocument) this));
        getDictionary().addEntry("BaseFont", descriptor.getFontName());
        // The descriptor object itself is stored as the FontDescriptor entry; BaseFont takes the
        // descriptor's font name.
        getDictionary().addEntry("FontDescriptor", descriptor);
        fontDescriptor = descriptor;
        // A new font starts out not embedded and with embedding-error notification turned off.
        setEmbedded(false);
        setNotifyOnEmbeddingError(false);
        // ensureFontLoaded returns null when no code map is cached and the dictionary has no entry
        // for one. Because of that, setCodeMap is reached here only when its own stream comparison
        // is skipped.
        if (ensureFontLoaded() == null && "CIDFontType2".equals(getCidSystemInfoName().getValue())) {
            setCodeMap(new CodeMap(this));
        }
    }

    /**
     * A font name with an empty extension gets a descriptor from the factory; a name with any
     * non-empty extension is rejected with NotSupportedException2.
     */
    private BaseFontDescriptor createDescriptorForName(String fontName) {
        BaseFontDescriptor descriptor;
        String extension = PathHelper.getExtension(fontName);
        if ("".equals(StringHelper.toLowerInvariant(extension))) {
            descriptor = PdfObjectFactory.createDescriptor(this, fontName, 0);
        } else if (!"".equals(StringHelper.toLowerInvariant(extension))) {
            throw new NotSupportedException2(StringHelper
                    .format("Format of font \"{0}\" is not supported for new composite fonts", new Object[]{fontName}));
        } else {
            descriptor = PdfObjectFactory.createDescriptor(this, fontName);
        }
        return descriptor;
    }

    /**
     * For TrueType programs the descriptor is built from the program's tables. Otherwise, when
     * font replacement is enabled, a substitute font definition is chosen and possibly registered,
     * and null is returned.
     */
    private BaseFontDescriptor createFontFromDictionary(FontDictionary fontProgram) {
        BaseFontDescriptor descriptor = null;
        if (fontProgram instanceof TrueTypeFontProgram) {
            descriptor = PdfObjectFactory.createDescriptor((TrueTypeFontProgram) fontProgram, this);
        } else {
            // With replacement disabled, any program that is not TrueType is rejected outright.
            if (!FontRepository.isReplaceNotFoundFonts()) {
                throw new NotSupportedException2(
                        StringHelper.format("Format of font \"{0}\" is not supported for new composite fonts",
                                new Object[]{fontProgram.getName()}));
            }
            FontDefinition fontDefinition;
            // Strategy 1 takes the definition of the configured default font; any other strategy
            // looks up one named font and, if that is not found, a second one.
            if (TextDefaults.getDefaultFontStrategy() == 1) {
                fontDefinition = TextDefaults.getDefaultFont().getIFont().getFontDefinition();
            } else {
                fontDefinition = FontLocator.getInstance().findFont("Arial");
                if (fontDefinition == null) {
                    fontDefinition = FontLocator.getInstance().findFont("DejaVu Serif");
                }
                // Only the located definition goes through TrueTypeFontProgram.validate; the
                // default-font branch skips that step.
                TrueTypeFontProgram.validate(fontDefinition);
            }
            // Register the substitute font for the unsupported one
            if (getDocument().getEncryption() != null) {
                // The replacement is recorded only when getEncryption returns a non-null object,
                // because that object is passed to InternalHelper.replaceFont.
                InternalHelper.replaceFont(getDocument(), fontProgram.getFontDefinition(), fontDefinition);
            }
        }

        return descriptor;
    }

    /**
     * Builds the descriptor from TrueType tables only when the program is TrueType and its source
     * has name, horizontal header, post and head tables. If any is missing, it falls back to
     * buildDescriptor, which can return null.
     */
    private BaseFontDescriptor createDescriptor(FontObject fontObject) {
        TrueTypeFontProgram tt = TypeConverter.castOrNull(fontObject.getFontObject(), TrueTypeFontProgram.class);

        if (tt == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getNameTable() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getHorizontalHeader() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getPostTable() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getHeader() == null) {
            return buildDescriptor(fontObject);
        }

        return PdfObjectFactory.createDescriptor(tt, this);
    }

    /**
     * Same checks as createDescriptor(FontObject), but applied to the explicitly given program,
     * and the head table is not required.
     */
    private BaseFontDescriptor buildDescriptor(FontObject fontObject, FontDictionary fontProgram) {
        TrueTypeFontProgram tt = TypeConverter.castOrNull(fontProgram, TrueTypeFontProgram.class);

        if (tt == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getNameTable() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getHorizontalHeader() == null) {
            return buildDescriptor(fontObject);
        }

        if (tt.getFontSource().getPostTable() == null) {
            return buildDescriptor(fontObject);
        }

        return PdfObjectFactory.createDescriptor(tt, this);
    }

    /**
     * Copies the metrics of an existing FontDescriptor into a new descriptor for this font. It
     * returns null when the source is not a FontDescriptor or lacks any of FontName, Flags,
     * FontBox, ItalicAngle, Ascent or Descent.
     */
    private BaseFontDescriptor buildDescriptor(FontObject layout) {
        FontDescriptor fd = TypeConverter.castOrNull(layout.getFontDescriptorSource(), FontDescriptor.class);

        if (fd == null) {
            return null;
        }

        PdfName2 fontName = fd.getFontName();

        if (fontName == null) {
            return null;
        }

        // Flags and ItalicAngle are resolved through CosHelper so that indirect values are read as
        // well as direct ones.
        PdfObject flags = CosHelper.resolve(fd.getEntries().getEntry("Flags"));

        if (flags == null) {
            return null;
        }

        Box fontBox = fd.getFontBox();

        if (fontBox == null) {
            return null;
        }

        PdfObject italicAngle = CosHelper.resolve(fd.getEntries().getEntry("ItalicAngle"));

        if (italicAngle == null) {
            return null;
        }

        PdfNumber ascent = fd.getAscent();

        if (ascent == null) {
            return null;
        }

        PdfNumber descent = fd.getDescent();

        if (descent == null) {
            return null;
        }

        // The last two arguments are the fixed numbers 650 and 0, not values taken from the source
        // descriptor.
        return new FontDescriptor(this, fontName, flags.getNumeric().toInt(), fontBox, italicAngle.getNumeric(),
                ascent, descent, PdfObjectFactory.createNumber(650), PdfObjectFactory.createNumber(0));
    }

    /**
     * Only subset fonts are renamed: for example, prefix "ABCDEF" and full name "Foo" give
     * FontName "ABCDEF+Foo". The old entry is removed before adding so that only the new name
     * remains.
     */
    private void setFontName(BaseFontDescriptor descriptor, FontObject layout) {
        if (!layout.isSubset()) {
            return;
        }

        String fontName = StringHelper.concat(new String[]{layout.getSubsetPrefix(), "+", layout.getFullName()});
        FontDescriptor fontDesc = TypeConverter.castOrNull(descriptor, FontDescriptor.class);
        fontDesc.getEntries().removeEntry("FontName");
        fontDesc.getEntries().addEntry("FontName", PdfObjectFactory.createName(fontName));
    }

    @Override
    public CidFont getCidFont() {
        return resourceSource;
    }

    @Override
    public void setCidFont(CidFont value) {
        // Stored as given; measureRange checks this field so it only creates a Type0Font when none
        // is set.
        resourceSource = value;
    }

    /**
     * Gets the widths map.
     *
     * @return The widths map.
     */
    @Override
    public GlyphWidthMap getWidthMap() {
        // Built once: if no list can be resolved, an empty array is added to the entry dictionary
        // first, so the map always wraps a list taken from the dictionary.
        if (fontFileHolder == null) {
            if (getFontFileStream() == null) {
                getEntryDictionary().addEntry("", PdfObjectFactory.createArray((PdfDocument) this));
            }

            // The resolved list is wrapped; later calls return this cached map without touching
            // the dictionary.
            fontFileHolder = new GlyphWidthMap(getFontFileStream());
        }

        return fontFileHolder;
    }

    /**
     * Gets the glyph metrics table.
     *
     * @return The metrics table.
     */
    public GlyphMetricsTable getWidthsHelper() {
        // Built once: from the vertical widths array when the dictionary has one, otherwise from
        // this font itself.
        if (boundsCache == null) {
            if (getVerticalWidthsArray() != null) {
                boundsCache = new GlyphMetricsTable(getVerticalWidthsArray());
            } else {
                boundsCache = new GlyphMetricsTable(this);
            }
        }

        return boundsCache;
    }

    /**
     * Gets the CID system info.
     *
     * @return The cidsystemInfo.
     */
    @Override
    public CidSystemInfo getCidSystemInfo() {
        if (cidSystemInfo == null) {
            // Read lazily from the CIDSystemInfo entry on first call and cached for later calls.
            cidSystemInfo = PdfObjectFactory.createCidSystemInfo(this, getDictionary().getEntry("CIDSystemInfo"));
        }

        return cidSystemInfo;
    }

    /**
     * Sets the CSI.
     */
    public void setCidSystemInfo(CidSystemInfo value) {
        if (value == null) {
            // Rejecting null keeps the dictionary entry and the cached field in step.
            throw new ArgumentNullException2();
        }

        getDictionary().addEntry("CIDSystemInfo", value);
        cidSystemInfo = value;
    }

    /**
     * Gets the DW.
     */
    @Override
    public PdfNumber getDefaultWidthEntry() {
        // When the entry is absent, the number 1000 is added first, so later calls and
        // getAverageWidth read the same stored value.
        if (!getDictionary().hasEntry("")) {
            getDictionary().addEntry("", PdfObjectFactory.createNumber(1000));
        }

        return getDictionary().getEntry("").getNumeric();
    }

    /**
     * Gets the widths array.
     */
    @Override
    public PdfObjectList getFontFileStream() {
        // This getter can write to the dictionary, because resolveFontFileStream pushes the cached
        // width map back.
        return resolveFontFileStream();
    }

    /**
     * Expects the entry to exist. If it reports isDocument, its reference becomes the document's
     * current value and the entry is replaced by a new reference to value; otherwise value is
     * stored directly. The cached width map is then rebuilt around value.
     */
    public void setFontFileStream(PdfObjectList value) {
        if (getDictionary().getEntry("").isDocument()) {
            ContentStream docRef = getDictionary().getEntry("").getDocumentRef();
            getDocument().setValue(docRef);
            getDictionary().setEntry("", PdfObjectFactory.createReference(this, getDocument().getValue(), 0, value));
        } else {
            getDictionary().setEntry("", value);
        }

        fontFileHolder = new GlyphWidthMap(value);
    }

    /**
     * Handles four cases: with an entry and a cached map, the map's list is written back and
     * returned; with an entry only, the stored list is returned; with a cached map only, a
     * reference to its list is added; with neither, null is returned.
     */
    public PdfObjectList resolveFontFileStream() {

        if (getDictionary().hasEntry("")) {
            if (fontFileHolder != null) {
                PdfObjectList stream = fontFileHolder.getValue();

                // Keeps the entry's form: if it reported isDocument, the list is stored again as a
                // reference rather than as a direct value.
                if (getDictionary().getEntry("").isDocument()) {
                    ContentStream docRef = getDictionary().getEntry("").getDocumentRef();
                    getDocument().setValue(docRef);
                    getDictionary().setEntry("",
                            PdfObjectFactory.createReference(this, getDocument().getValue(), 0, stream));
                } else {
                    getDictionary().setEntry("", stream);
                }

                return stream;
            } else {
                return getDictionary().getEntry("").getStream();
            }
        } else {
            if (fontFileHolder != null) {
                PdfObjectList stream = fontFileHolder.getValue();
                // The first write of a cached map that had no entry always goes in as a new
                // reference.
                getDictionary().addEntry("", PdfObjectFactory.createReference(this, getDocument().getValue(), 0, stream));
                return stream;
            } else {
                return null;
            }
        }
    }

    @Override
    public PdfObjectList getFontFileBytes() {
        // When the entry is absent, a two-number list (880, -1000) is created and stored.
        // measureNonFixed later reads element 0 and element 1 of this list for glyphs missing from
        // the metrics table.
        if (!getDictionary().hasEntry("")) {
            PdfObjectList stream = PdfObjectFactory.createArray((PdfDocument) this);
            stream.add(PdfObjectFactory.createNumber(880));
            stream.add(PdfObjectFactory.createNumber(-1000));

            getDictionary().addEntry("", stream);
        }

        return getDictionary().getEntry("").getStream();
    }

    @Override
    public PdfObjectList getVerticalWidthsArray() {
        // Returning null here makes getWidthsHelper build its metrics table from the font itself.
        if (getDictionary().hasEntry("")) {
            return getDictionary().getEntry("").getStream();
        } else {
            return null;
        }
    }

    @Override
    public CodeMap ensureFontLoaded() {
        // Loads at most once while the cache is set. An entry that reports isDocument is resolved
        // first; a stream gives a CodeMap parsed from it, and anything else is read as a name.
        // With no entry and no cache the result is null.
        if (fontStyle == null && getDictionary().hasEntry("")) {
            PdfObject fontStyleObj = getDictionary().getEntry("");
            if (getDictionary().getEntry("").isDocument()) {
                fontStyleObj = getDictionary().getEntry("").getDocumentRef().getResolvedValue();
            }

            if (fontStyleObj.isStream()) {
                PdfStream stream = fontStyleObj.toStream();
                fontStyle = new CodeMap(stream, this);
            } else {
                fontStyle = new CodeMap(getDictionary().getEntry("").getName().getValue(), this);
            }
        }

        return fontStyle;
    }

    @Override
    public void setCodeMap(CodeMap value) {
        // If an entry exists and its stream differs from the current map's stream, the entry's
        // reference becomes the document's current value before replacement. This path
        // dereferences fontStyle, so it expects a map to be cached whenever the entry exists.
        if (getDictionary().hasEntry("") && fontStyle.getStream() != getDictionary().getEntry("").toStream()) {
            getDocument().setValue(getDictionary().getEntry("").getDocumentRef());
        }

        fontStyle = value;
        // The entry is rewritten to reference the new map's stream, so the dictionary and the
        // cache point at the same map.
        getDictionary().setEntry("", fontStyle.getStream().getReference());
    }

    /**
     * @return the loaded code map
     */
    public final CodeMap getFontStyleMap() {
        // Returns the cache without loading, so it is null until ensureFontLoaded or setCodeMap
        // has run.
        return fontStyle;
    }

    @Override
    public double measureString(String text, double fontSize) {
        // Measures without per-glyph output; the one-slot holder is required by the private
        // overload, which writes null into it.
        return measureString(text, fontSize, false, new GlyphInfo[][]
                {null});
    }

    @Override
    public double measureString(String text, double fontSize, GlyphInfo[][] measures) {
        // useCodes is false here, so the private overload sets measures[0] to null and allocates
        // no per-glyph array for the caller.
        return measureString(text, fontSize, false, measures);
    }

    @Override
    public double getCharWidth(NameObject name, double fontSize) {

        // Measures the whole name (Integer.MIN_VALUE/MAX_VALUE mean full range) without a
        // per-glyph array; only the width is returned, and height and orientation are discarded.
        double width = 0;
        GlyphInfo[] measures = null;

        double _width = 0;
        double height = 0;
        int fontCode = 0;

        double[] widthTempVariable = new double[]
                {_width};
        double[] heightTempVariable = new double[]
                {height};


        GlyphInfo[][] measuresTempVariable = new GlyphInfo[][]
                {measures};
        boolean[] widthsTypeTempVariable = new boolean[]
                {false};
        measureRange(name, Integer.MIN_VALUE, Integer.MAX_VALUE, fontSize, false, widthTempVariable, heightTempVariable,
                measuresTempVariable, widthsTypeTempVariable, false);

        width = widthTempVariable[0];
        height = heightTempVariable[0];
        measures = measuresTempVariable[0];
        boolean widthsType = widthsTypeTempVariable[0];
        return width;

    }

    /**
     * Full-range width like the overload above, but with useMeasures true, so measures[0] receives
     * one GlyphInfo per character of name.
     */
    @Override
    public double getCharWidth(NameObject name, double fontSize, GlyphInfo[][] measures) {

        double width = 0;

        double _width = 0;
        double height = 0;
        int fontCode = 0;
        double[] widthTempVariable = new double[]
                {_width};
        double[] heightTempVariable = new double[]
                {height};
        boolean[] widthsTypeTempVariable = new boolean[]
                {false};
        measureRange(name, Integer.MIN_VALUE, Integer.MAX_VALUE, fontSize, true, widthTempVariable, heightTempVariable,
                measures, widthsTypeTempVariable, false);

        width = widthTempVariable[0];
        height = heightTempVariable[0];
        boolean widthsType = widthsTypeTempVariable[0];
        return width;

    }

    @Override
    public void measureRange(NameObject name, double fontSize, double[] _width, double[] height,
                             GlyphInfo[][] measures, boolean[] widthsType, boolean ignoreWidthTable) {
        // Always measures the full name and always allocates the per-glyph array in measures[0].
        measureRange(name, Integer.MIN_VALUE, Integer.MAX_VALUE, fontSize, true, _width, height, measures, widthsType,
                ignoreWidthTable);
    }

    /**
     * length is used as an inclusive end index: start 2 and length 5 cover positions 2 through 5.
     * No per-glyph array is produced.
     */
    @Override
    public double getCharWidth(NameObject name, int start, int length, double fontSize) {

        double width = 0;
        GlyphInfo[] measures = null;

        double _width = 0;
        double height = 0;
        int fontCode = 0;
        double[] widthTempVariable = new double[]
                {_width};
        double[] heightTempVariable = new double[]
                {height};

        GlyphInfo[][] measuresTempVariable = new GlyphInfo[][]
                {measures};
        boolean[] widthsTypeTempVariable = new boolean[]
                {false};
        measureRange(name, start, length, fontSize, false, widthTempVariable, heightTempVariable, measuresTempVariable,
                widthsTypeTempVariable, false);

        width = widthTempVariable[0];
        height = heightTempVariable[0];
        measures = measuresTempVariable[0];
        boolean widthsType = widthsTypeTempVariable[0];
        return width;

    }

    @Override
    public double getCharWidth(NameObject name, int start, int length, double fontSize, GlyphInfo[][] measures) {

        double width = 0;

        double _width = 0;
        double height = 0;
        int fontCode = 0;
        double[] widthTempVariable = new double[]
                {_width};
        double[] heightTempVariable = new double[]
                {height};

        boolean[] widthsTypeTempVariable = new boolean[]
                {false};
        // With useMeasures true and start 2, length 5, measures[0] gets 5 - 2 + 1 = 4 entries.
        measureRange(name, start, length, fontSize, true, widthTempVariable, heightTempVariable, measures,
                widthsTypeTempVariable, false);

        width = widthTempVariable[0];
        height = heightTempVariable[0];
        boolean widthsType = widthsTypeTempVariable[0];
        return width;

    }

    /**
     * Maps the single character through getGlyphs, then measures it with calculateBounds true, so
     * the height comes from the glyph's bounds when the program can load it. If mapping fails, 0
     * is returned.
     */
    @Override
    public double getCharHeight(char ch, double fontSize) {
        double width = 0;
        double height = 0;
        GlyphInfo[] measures = null;
        int code = 0;

        NameObject[] nameTempVariable = new NameObject[]
                {null};

        boolean tempVar = getGlyphs(new MappingState(CharHelper.toString(ch)), nameTempVariable);
        NameObject name = nameTempVariable[0];
        if (tempVar) {
            double[] widthTempVariable2 = new double[]
                    {0};
            double[] heightTempVariable2 = new double[]
                    {0};
            boolean[] widthsTypeTempVariable2 = new boolean[]
                    {false};
            // The per-glyph array is null here, so only the totals are filled.
            measureRange(name, 0, name.getLength() - 1, fontSize, widthTempVariable2, heightTempVariable2, measures,
                    widthsTypeTempVariable2, false, true);

            width = widthTempVariable2[0];
            height = heightTempVariable2[0];
            boolean widthsType = widthsTypeTempVariable2[0];
        }

        return height;
    }

    @Override
    public double getAverageWidth() {
        // Returns the stored default width unscaled by any font size; it is 1000 when
        // getDefaultWidthEntry had to add the entry.
        return getDefaultWidthEntry().getValue();
    }

    /**
     * Maps text to a NameObject through getGlyphs and measures positions 0 through length-1
     * without bounds. When useCodes is true, measures[0] receives one GlyphInfo per mapped
     * character. A failed mapping returns 0.
     */
    private double measureString(String currentText, double fontSize, boolean useCodes, GlyphInfo[][] measures) {
        measures[0] = null;
        double width = 0;
        double height = 0;
        int code = 0;

        NameObject[] nameTempVariable = new NameObject[]
                {null};

        boolean tempVar = getGlyphs(new MappingState(currentText), nameTempVariable);
        NameObject name = nameTempVariable[0];
        if (tempVar) {
            if (useCodes) {
                measures[0] = (GlyphInfo[]) ArrayHelper.unbox(
                        ArrayHelper.createInstance(TypeConverter.toType(GlyphInfo.class), name.getLength()));
            }

            double[] widthTempVariable = new double[]
                    {0};
            double[] heightTempVariable = new double[]
                    {0};
            boolean[] widthsTypeTempVariable = new boolean[]
                    {false};
            measureRange(name, 0, name.getLength() - 1, fontSize, widthTempVariable, heightTempVariable, measures[0],
                    widthsTypeTempVariable, false, false);

            width = widthTempVariable[0];
            height = heightTempVariable[0];
            boolean widthsType = widthsTypeTempVariable[0];
        }

        return width;
    }

    /**
     * Normalizes the range sentinels and sets up per-glyph output before the private overload does
     * the work. If name has no CompositeFont, it is given getCidFont().getFontObject(), so a CID
     * font must already be set in that case.
     */
    public void measureRange(NameObject name, int start, int length, double fontSize, boolean useMeasures,
                             double[] _width, double[] height, GlyphInfo[][] measures, boolean[] widthsType,
                             boolean ignoreWidthTable) {
        measures[0] = null;
        NameObject name1 = name;
        if (name1.getFont() == null || !(name1.getFont() instanceof CompositeFont)) {
            name1.setFont(getCidFont().getFontObject());
        }

        if (useMeasures) {
            if (start != Integer.MIN_VALUE || length != Integer.MAX_VALUE) {
                // An explicit range gets length - start + 1 slots, because length is an inclusive
                // end: start 3 and length 7 give 5 slots.
                measures[0] = (GlyphInfo[]) ArrayHelper.unbox(
                        ArrayHelper.createInstance(TypeConverter.toType(GlyphInfo.class), length - start + 1));
            } else {
                measures[0] = (GlyphInfo[]) ArrayHelper.unbox(
                        ArrayHelper.createInstance(TypeConverter.toType(GlyphInfo.class), name1.getLength()));
            }
        }

        // A sentinel start becomes 0 and a sentinel end becomes name.getLength() - 1, so the full
        // range covers every character.
        measureRange(name1, (start != Integer.MIN_VALUE) ? start : 0,
                (length != Integer.MAX_VALUE) ? length : name1.getLength() - 1, fontSize, _width,
                height, measures[0], widthsType, ignoreWidthTable, false);
    }

    /**
     * Gets the width of a subtext of the name.
     *
     * @param name             The name.
     * @param start            The start of subtext.
     * @param length           The end of subtext.
     * @param fontSize         The font size.
     * @param measures         The array of measures for each glyph.
     * @param ignoreWidthTable Whether glyph widths are not loaded from the font program.
     * @return The width.
     */
    @Override
    public double getCharWidth(NameObject name, int start, int length, double fontSize, GlyphInfo[][] measures,
                               boolean ignoreWidthTable) {

        // ignoreWidthTable becomes the measurer's useWidths flag; when true, widths missing from
        // the width map are never loaded from the TrueType glyph data.
        double width = 0;

        double _width = 0;
        double height = 0;
        int fontCode = 0;
        double[] widthTempVariable = new double[]
                {_width};
        double[] heightTempVariable = new double[]
                {height};

        boolean[] widthsTypeTempVariable = new boolean[]
                {false};
        measureRange(name, start, length, fontSize, true, widthTempVariable, heightTempVariable, measures,
                widthsTypeTempVariable, ignoreWidthTable);

        width = widthTempVariable[0];
        height = heightTempVariable[0];
        boolean widthsType = widthsTypeTempVariable[0];
        return width;

    }

    /**
     * Core measurement. Outputs start at width 0, height fontSize and horizontal orientation, and
     * stay that way unless name carries a CompositeFont. The CMap orientation selects the measurer
     * path, and the measurer's totals are copied out at the end.
     */
    private void measureRange(NameObject name, int start, int length, double fontSize, double[] _width, double[] height,
                              GlyphInfo[] measures, boolean[] widthsType, boolean ignoreWidthTable, boolean calculateBounds) {
        _width[0] = 0;
        height[0] = fontSize;
        widthsType[0] = true;
        FontDictionary description = getFontDictionary();
        double _ascent = 0;
        double descent = 0;
        boolean isCMapEncoding = false;
        if (getCidFont() == null) {
            // Creating the Type0Font here lets getCidFont-based calls made after measuring find a
            // CID font.
            setCidFont(new Type0Font(this));
        }

        CompositeFont font = TypeConverter.castOrNull(name.getFont(), CompositeFont.class);

        if (font != null) {
            // The orientation is also passed as fixedWidth: horizontal CMaps go through
            // StringMeasurer.measure and vertical ones through measureNonFixed.
            widthsType[0] = font.getEncoding().getCMap().isHorizontal();

            // The two doubles passed last before calculateBounds are both 0, so the measurer
            // starts with zero width and zero height; isCMapEncoding, which is false, becomes its
            // initial measured flag.
            final StringMeasurer stringMeasurer = new StringMeasurer(
                    name, start, font, fontSize, getWidthMap(), getWidthsHelper(), measures, getDefaultWidthEntry(),
                    getFontFileBytes(), description, widthsType[0], ignoreWidthTable, isCMapEncoding, _ascent, descent,
                    calculateBounds);

            EncodedText text = TypeConverter.castOrNull(name, EncodedText.class);
            // Vertical names are measured from their vertical text, others from their plain text;
            // the cast expects name to be an EncodedText.
            String currentText = name.isVertical() ? text.getVerticalText() : text.getText();
            // Single-byte text is decoded from the string by the encoding; other text is processed
            // from the name's stored codes. Both routes report each code and its offset to the
            // same measurer.
            if (text.isSingleByte()) {
                String processText = StringHelper.trimEnd(StringHelper.trimStart(currentText, new char[]{}),
                        new char[]{});

                font.getEncoding().processString(processText, start, length, new CharCodeProcessing.CharCodeCallback() {
                    public String describe() {
                        // Returns a label that includes the measurer's identity hash code.
                        return System.identityHashCode(stringMeasurer)
                                + "Aspose.Pdf.Engine.CommonData.Text.Fonts.CIDFont.InternalMeasureStringDelegateHelper.ProcessCharCodeDelegate(uint,uint)";
                    }

                    @Override
                    public void onCharCode(long charCode, long codeOffset) {
                        // Each decoded code is forwarded with its offset, which the measurer uses
                        // as the index into the per-glyph array.
                        stringMeasurer.measure(charCode, codeOffset);
                    }
                });
            } else {
                font.getEncoding().processCodes(name.getCodes(), start, length, new CharCodeProcessing.CharCodeCallback() {
                    @Override
                    public void onCharCode(long charCode, long codeOffset) {
                        stringMeasurer.measure(charCode, codeOffset);
                    }
                });
            }

            // Widths newly computed from glyph data are written back to the dictionary, but not
            // during bounds-only measuring such as getCharHeight.
            if (!calculateBounds && stringMeasurer.measured) {
                resolveFontFileStream();
            }

            _width[0] = stringMeasurer.width;
            // For horizontal text, height stays at the measurer's initial 0 unless bounds were
            // calculated; for vertical text it is the sum of the glyph heights.
            height[0] = stringMeasurer.height;
        }

    }

    /**
     * Measures a TextRun whose items already carry codes and glyphs, with one GlyphInfo slot per
     * item. Unlike the overload below, it creates no Type0Font, so getCidFont must already be set
     * for getFontObject to work.
     */
    @Override
    public final void measureRange(FontDictionary layout, TextRun text, double fontSize, double[] _width, double[] height,
                                   GlyphInfo[][] measures, boolean[] widthsType) {
        _width[0] = 0;
        height[0] = fontSize;
        widthsType[0] = true;
        measures[0] = (GlyphInfo[]) ArrayHelper.unbox(
                ArrayHelper.createInstance(TypeConverter.toType(GlyphInfo.class), text.getItems().size()));

        double _ascent = 0;
        double descent = 0;
        boolean isCMapEncoding = false;
        CompositeFont font = TypeConverter.castOrNull(getFontObject(), CompositeFont.class);
        if (font != null) {

            widthsType[0] = font.getEncoding().getCMap().isHorizontal();


            // CharCodeMeasurer reads each width from the layout font's glyph metrics rather than
            // from the width map.
            CharCodeMeasurer stringMeasurer = new CharCodeMeasurer(text, font, fontSize, getWidthMap(),
                    getWidthsHelper(), measures[0], getDefaultWidthEntry(), getFontFileBytes(), layout,
                    widthsType[0], isCMapEncoding, _ascent, descent);

            int charactersCount = text.getItems().size();
            for (int charOffset = 0; charOffset < charactersCount; charOffset++) {
                // Codes and offsets are widened as unsigned 32-bit values, so a code of -1 becomes
                // 4294967295.
                stringMeasurer.measure(((GlyphItem) text.getItems().get_Item(charOffset)).getCharCode() & 0xFFFFFFFFL,
                        charOffset & 0xFFFFFFFFL);
            }

            if (stringMeasurer.measured) {
                resolveFontFileStream();
            }

            _width[0] = stringMeasurer.width;
            height[0] = stringMeasurer.height;
        }
    }

    /**
     * Same loop as the overload above, but it creates the Type0Font when needed, honors
     * ignoreWidthTable, and sets widthsType to true only when the font is not composite.
     */
    @Override
    public final void measureRange(FontDictionary layout, TextRun text, double fontSize, double[] _width, double[] height,
                                   GlyphInfo[][] measures, boolean[] widthsType, boolean ignoreWidthTable) {
        _width[0] = 0;
        height[0] = fontSize;
        measures[0] = (GlyphInfo[]) ArrayHelper.unbox(
                ArrayHelper.createInstance(TypeConverter.toType(GlyphInfo.class), text.getItems().size()));

        double _ascent = 0;
        double descent = 0;
        boolean isCMapEncoding = false;
        if (getCidFont() == null) {
            setCidFont(new Type0Font(this));
        }

        CompositeFont font = TypeConverter.castOrNull(getFontObject(), CompositeFont.class);

        if (font != null) {

            widthsType[0] = font.getEncoding().getCMap().isHorizontal();


            // GlyphMeasurer keeps the base width logic and only replaces where glyphs come from:
            // the run's items.
            GlyphMeasurer stringMeasurer = new GlyphMeasurer(text,
                    font, fontSize, getWidthMap(), getWidthsHelper(), measures[0],
                    getDefaultWidthEntry(), getFontFileBytes(),
                    layout, widthsType[0], ignoreWidthTable, isCMapEncoding, _ascent, descent);

            int charactersCount = text.getItems().size();
            for (int charOffset = 0; charOffset < charactersCount; charOffset++) {
                stringMeasurer.measure(((GlyphItem) text.getItems().get_Item(charOffset)).getCharCode() & 0xFFFFFFFFL,
                        charOffset & 0xFFFFFFFFL);
            }

            if (stringMeasurer.measured) {
                resolveFontFileStream();
            }

            _width[0] = stringMeasurer.width;
            height[0] = stringMeasurer.height;
        } else {
            widthsType[0] = true;
        }

    }

    @Override
    public TextFont getFontObject() {
        // Reads through getCidFont without a null check, so a CID font must be set before this is
        // called.
        return getCidFont().getFontObject();
    }

    /**
     * Gets the ascent in specified height for font
     *
     * @param fontSize - font size for which ascent will be calculated
     * @return the ascent of current  font for specified font size
     */
    @Override
    public double getAscent(double fontSize) {
        // Falls back to font data when the base ascent is within 0.1 of zero. For a TrueType
        // program, for example, an ascender of 1900 with 2048 units per em at size 12 gives 1900 /
        // 2048 * 12 ≈ 11.13.
        double baseAscent = super.getAscent(fontSize);
        // Calculate value for ascent manually in case if it is zero.
        if (DoubleComparer.areClose(baseAscent, 0.0, 0.1)) {
            if (getFontDictionary() instanceof OpenTypeFont2) {
                OpenTypeFont2 fd = (OpenTypeFont2) getFontDictionary();
                if (fd.getFontData() != null) {
                    // The OpenTypeFont2 value is treated as thousandths of the font size and is
                    // used only when its font data is present.
                    baseAscent = fd.getFontData().getValue() / 1000D * fontSize;
                }
            } else {
                if (getFontDictionary() instanceof TrueTypeFontProgram) {
                    TrueTypeFontProgram ttf = (TrueTypeFontProgram) getFontDictionary();
                    // unitsPerEm is widened as unsigned before dividing, and the double cast on
                    // the ascender keeps the division fractional.
                    double propValue = (double) ttf.getFontSource().getHorizontalHeader().getAscender()
                            / (ttf.getFontSource().getHeader().getUnitsPerEm() & 0xFFFFFFFFL);
                    baseAscent = propValue * fontSize;
                }
            }
        }

        return baseAscent;
    }

    /**
     * Gets the descent in specified font size for current font.
     *
     * @param fontSize - font size for which descent will be calculated
     * @return the descent of current font for specified font size
     */
    @Override
    public double getDescent(double fontSize) {
        // Mirrors getAscent for descent, with a Type1Font branch in place of OpenTypeFont2. For a
        // TrueType program, a descender of -500 with 1000 units per em at size 10 gives -5.
        double baseDescent = super.getDescent(fontSize);
        // Calculate value for descent manually in case if it is zero.
        if (DoubleComparer.areClose(baseDescent, 0.0, 0.1)) {
            if (getFontDictionary() instanceof Type1Font) {
                Type1Font fd = (Type1Font) getFontDictionary();
                if (fd.getFontData() != null) {
                    baseDescent = (fd.getFontData().getValue() / 1000) * fontSize;
                }
            } else if (getFontDictionary() instanceof TrueTypeFontProgram) {
                TrueTypeFontProgram ttf = (TrueTypeFontProgram) getFontDictionary();

                double propValue = (double) ttf.getFontSource().getHorizontalHeader().getDescender()
                        / (ttf.getFontSource().getHeader().getUnitsPerEm() & 0xFFFFFFFFL);
                baseDescent = propValue * fontSize;
            }
        }

        return baseDescent;
    }

    @Override
    public boolean getGlyphs(MappingState state, NameObject[] nameObjectTempVariable) {
        // The overload without a context passes null; the context is ignored anyway.
        return getGlyphs(state, nameObjectTempVariable, null);
    }

    @Override
    public boolean getGlyphs(MappingState state, NameObject[] name, FontContext context) {
        // Ignores the context and delegates to the Type0Font using the state's name, so getCidFont
        // must hold a Type0Font.
        return ((Type0Font) getCidFont()).getGlyphs(state.getName(), name);
    }

    /**
     * Converts the name object to text through the CID font.
     */
    @Override
    public String encodeString(NameObject nameObject, boolean isClone) {
        // Encoding is delegated entirely to the CID font.
        return getCidFont().encodeString(nameObject, isClone);
    }


    /**
     * Copies the CSI of another font.
     */

    public void setCidSystemInfo(CidFont2 sourceFont) {
        // Copies registry, ordering and supplement from sourceFont into a new CidSystemInfo owned
        // by this font. Any existing entry is removed from the entry dictionary first, then
        // setCidSystemInfo stores the new info.
        CidSystemInfo info = PdfObjectFactory
                .createCidSystemInfo(this, sourceFont.getCidSystemInfo().getRegistry().getString(),
                        sourceFont.getCidSystemInfo().getOrdering().getString(),
                        sourceFont.getCidSystemInfo().getSupplement().toInt());
        PdfDictionary2 dictionary = getDictionary2().getEntryDictionary();
        if (dictionary.hasEntry("CIDSystemInfo")) dictionary.removeEntry("CIDSystemInfo");
        setCidSystemInfo(info);
    }

    @Override
    public void setFontFile(ContentStream value) {
        // Picks the descriptor key for the embedded stream: FontFile2 by default, and FontFile3
        // for CFF fonts or for TrueType programs with a CFF table in documents that are not
        // PDF/A-compliant. The stream's Subtype is set to match whenever FontFile3 is chosen.
        PdfStream metaDict = value.getResolvedValue().toStream();

        String subtype = "FontFile2";
        // A CFF font type always gets FontFile3 with Subtype CIDFontType0C, whatever the PDF/A
        // setting.
        if (getFontDictionary().getFontType() == FontFormat.CFF) {
            subtype = "FontFile3";
            if (metaDict.hasEntry("Subtype")) {
                metaDict.setEntry("Subtype", PdfObjectFactory.createName("CIDFontType0C"));
            } else {
                metaDict.addEntry("Subtype", PdfObjectFactory.createName("CIDFontType0C"));
            }
        } else {
            // Compliance is read only when getEncryption returns an object; otherwise it stays
            // false, so a TrueType program with CFF data still gets FontFile3/OpenType.
            boolean isPdfACompliant = false;
            if (getDocument().getEncryption() != null) {
                isPdfACompliant = getDocument().getEncryption().isPdfaCompliant();
            }

            boolean isOTWithCFF = false;
            if ((getFontDictionary() instanceof TrueTypeFontProgram)
                    && (((TrueTypeFontProgram) getFontDictionary()).getCffTable() != null)) {
                isOTWithCFF = true;
            }

            if (!isPdfACompliant && isOTWithCFF) {

                subtype = "FontFile3";
                if (metaDict.hasEntry("Subtype")) {
                    metaDict.setEntry("Subtype", PdfObjectFactory.createName("OpenType"));
                } else {
                    metaDict.addEntry("Subtype", PdfObjectFactory.createName("OpenType"));
                }
            }
        }

        // The file is attached only when a descriptor exists; setEntry replaces an existing key
        // and addEntry creates a missing one.
        if (getDescriptor() != null) {
            PdfDictionary2 dictionary = getDescriptor().getEntryDictionary();
            if (dictionary.hasEntry(subtype)) {
                dictionary.setEntry(subtype, value);
            } else {
                dictionary.addEntry(subtype, value);
            }

            final PdfName2 cidSystem = getCidSystemInfoName();
            // Only fonts whose CID system info name is CIDFontType2 go on to font-manager
            // registration.
            if ((cidSystem == null) || !StringHelper.areEqual(cidSystem.getValue(), "CIDFontType2")) {
                return;
            }

            if (getDocument().getEncryption() != null) {
                // Registers the CID font with the flag false once its file is set; this needs the
                // object returned by getEncryption.
                InternalHelper.getFontManager(getDocument().getEncryption())
                        .registerFont(getCidFont(), false);
            }
        }

    }

    @Override
    void onEmbeddedStateCleared() {
        // Applies the same CIDFontType2 guard as setFontFile, then registers the CID font again
        // with the flag true.
        PdfName2 cidSystem = getCidSystemInfoName();
        if ((cidSystem == null) || !StringHelper.areEqual(cidSystem.getValue(),
                "CIDFontType2")) {
            return;
        }

        if (getDocument().getEncryption() != null) {
            InternalHelper.getFontManager(getDocument().getEncryption())
                    .registerFont(getCidFont(), true);
        }

    }

    /**
     * Forwards to the CID font, which must be a Type0Font for the cast to succeed.
     */
    @Override
    void onFontEmbedded() {
        ((Type0Font) getCidFont()).onFontEmbedded();
    }

    /**
     * @return is standard font
     */
    @Override
    public boolean isStandardFont() {
        // Returns true for every instance of this class.
        return true;
    }

    /**
     * Clears metrics cache
     */
    public void clearMetricsCache() {
        // Drops the stored code map entry, first making its reference the document's current
        // value, and clears the cached map so ensureFontLoaded returns null afterwards. The width
        // map and metrics table caches are left in place.
        if (getDictionary().hasEntry("")) {
            getDocument().setValue(getDictionary().getEntry("").getDocumentRef());
            getDictionary().removeEntry("");
        }

        fontStyle = null;
    }

    /**
     * Takes glyphs from a TextRun instead of a NameObject. nameObject is null and startCode is 0,
     * so per-glyph slots are indexed by the run offset itself.
     */
    private static class GlyphMeasurer extends StringMeasurer {
        protected TextRun textRun;

        public GlyphMeasurer(TextRun text, CompositeFont font, double fontSize, GlyphWidthMap widthMap,
                             GlyphMetricsTable boundsCache, GlyphInfo[] measures, PdfNumber missingWidth, PdfObjectList fontStream, FontDictionary description,
                             boolean fixedWidth, boolean useWidths, boolean measured, double _ascent, double descent) {
            // Bounds calculation is off, so height is only accumulated for vertical text through
            // measureNonFixed.
            super(null, 0, font, fontSize, widthMap, boundsCache, measures,
                    missingWidth, fontStream, description, fixedWidth,
                    useWidths, measured, _ascent, descent, false);

            textRun = text;
        }

        @Override
        protected GlyphId getGlyph(long currentPosition) {
            // The position is the item index in the run; measureGlyph calls this when it loads
            // metrics from the program.
            return ((GlyphItem) textRun.getItems().get_Item((int) currentPosition)).getFont();
        }

    }

    /**
     * Replaces the base width lookup: every width comes from the glyph metrics of the layout font
     * passed as description, and useWidths is forced to false.
     */
    private static class CharCodeMeasurer extends StringMeasurer {
        protected TextRun textRun;

        public CharCodeMeasurer(TextRun text, CompositeFont font, double fontSize, GlyphWidthMap widthMap,
                                GlyphMetricsTable boundsCache, GlyphInfo[] measures, PdfNumber missingWidth, PdfObjectList fontStream, FontDictionary description,
                                boolean fixedWidth, boolean measured, double _ascent, double descent) {
            super(null, 0, font, fontSize, widthMap, boundsCache, measures,
                    missingWidth, fontStream, description, fixedWidth,
                    false, measured, _ascent, descent, false);

            textRun = text;
        }

        @Override
        public void measure(int code, double currentWidth, double currentHeight, long charOffset) {
            // The font used below is the inherited FontDictionary field, not the CompositeFont
            // constructor argument.
            GlyphId glyph = ((GlyphItem) textRun.getItems().get_Item((int) charOffset)).getFont();

            try {
                // Converts the advance to thousandths of an em and caches it: 1024 with 2048 units
                // per em gives 500. Setting measured makes the caller write the width map back.
                currentWidth = font.getMetrics().getGlyphWidth(glyph)
                        / (font.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0;
                widthMap.setWidth(code, currentWidth);
                measured = true;
            } catch (RuntimeException e) {
                // On failure the width becomes missingWidth's value only when it is non-null and
                // isNumeric() is false; otherwise it keeps the incoming currentWidth.
                if (missingWidth != null && !missingWidth.isNumeric()) {
                    currentWidth = missingWidth.getValue();
                }
            }

            // Scales to the font size: 500 at size 12 adds 6 to the total. Height is not changed
            // by this measurer.
            double scaledWidth = currentWidth * this.fontSize / 1000.0;
            width += scaledWidth;
            if (measures != null) {
                measures[(int) (charOffset)] = new GlyphInfo(scaledWidth, currentHeight);
            }
        }
    }

    /**
     * StringMeasurer can be subclassed in case glyph sequence is already in NameObject object.
     * But subclass can be also used when sequence will be gained from glyphs array or text run
     * Generally subclassing = decoupling source of glyphs from logic using them
     */
    private static class StringMeasurer {
        /**
         * Supplies the CID map used to turn character codes into the codes used as width-map keys.
         */
        protected CompositeFont compositeFont;
        protected double fontSize;
        protected GlyphWidthMap widthMap;
        protected GlyphMetricsTable metricsTable;
        protected GlyphInfo[] measures;
        protected PdfNumber missingWidth;
        protected PdfObjectList fontFile;
        /**
         * Font program whose glyph tables, metrics and glyph source are read when widths are
         * missing from the map.
         */
        protected FontDictionary font;
        /**
         * True for horizontal CMaps: measure(int, ...) is used; false selects measureNonFixed.
         */
        protected boolean fixedWidth;
        /**
         * When true, widths missing from the map are not loaded from the TrueType glyph data.
         */
        protected boolean useWidths;
        /**
         * Becomes true once a computed width is stored in widthMap; callers then call
         * resolveFontFileStream.
         */
        protected boolean measured;
        protected double height;
        protected double width;
        protected NameObject nameObject;
        /**
         * First position of the measured range; with startUnset false it is subtracted from
         * offsets to index measures.
         */
        protected int startCode;
        protected boolean startUnset;
        protected boolean calculateBounds;

        public StringMeasurer(NameObject nameObject, int startCode, CompositeFont compositeFont, double fontSize, GlyphWidthMap widthMap,
                              GlyphMetricsTable metricsTable, GlyphInfo[] measures, PdfNumber missingWidth, PdfObjectList fontFile,
                              FontDictionary font, boolean fixedWidth, boolean useWidths, boolean measured, double width,
                              double height, boolean calculateBounds) {
            this.nameObject = nameObject;
            this.startCode = startCode;
            this.compositeFont = compositeFont;
            this.fontSize = fontSize;
            this.widthMap = widthMap;
            this.metricsTable = metricsTable;
            this.measures = measures;
            this.missingWidth = missingWidth;
            this.fontFile = fontFile;
            this.font = font;
            this.fixedWidth = fixedWidth;
            this.useWidths = useWidths;
            this.measured = measured;
            this.width = width;
            this.height = height;
            // True only for the Integer.MIN_VALUE sentinel, in which case measures are indexed by
            // the raw offset.
            startUnset = startCode == Integer.MIN_VALUE;
            this.calculateBounds = calculateBounds;
        }

        public void measure(long charCode, long charOffset) {
            // A CID of 0 means the CID map gave no mapping, and the code falls back to the
            // character code.
            int code = compositeFont.getEncoding().getCidMap().getCid(charCode);

            if (code == 0) {
                // No CID mapping; fall back to the character code itself
                code = TypeConverter.convertToInt(charCode, 10);
            }

            // Each glyph starts at width 0 and height fontSize before one of the two paths fills
            // it in.
            double currentWidth = 0;
            double currentHeight = fontSize;
            if (fixedWidth) {
                measure(code, currentWidth, currentHeight, charOffset);
            } else {
                measureNonFixed(code, currentWidth, currentHeight, charOffset);
            }
        }

        public void measure(int code, double currentWidth, double currentHeight, long charOffset) {
            // Glyph loading is allowed only when widths are not ignored, the font is a TrueType
            // program and its source has glyph locations.
            boolean loadFont =
                    !this.useWidths && TypeConverter.isInstance(this.font, TrueTypeFontProgram.class)
                    && ((TrueTypeFontProgram) this.font).getFontSource().getLocations() != null;

            // A cached width wins. Otherwise it is loaded from the glyph when allowed, or taken
            // from missingWidth when that is non-null and isNumeric() is false. If none applies it
            // stays 0.
            if (this.widthMap.hasWidth(code)) {
                currentWidth = this.widthMap.getWidth(code);
            } else {
                if (loadFont) {
                    double[] widthTempVariable = new double[]
                            {currentWidth};
                    double[] heightTempVariable = new double[]
                            {currentHeight};
                    measureGlyph(code, widthTempVariable, heightTempVariable, charOffset);
                    currentWidth = widthTempVariable[0];
                    currentHeight = heightTempVariable[0];
                } else {
                    if (missingWidth != null && !missingWidth.isNumeric()) {
                        currentWidth = missingWidth.getValue();
                    }
                }
            }

            // In bounds mode the glyph is measured again, and its height replaces the total, so
            // height holds the last glyph's height rather than a sum.
            if (this.calculateBounds && loadFont) {
                double[] widthTempVariable = new double[]
                        {currentWidth};
                double[] heightTempVariable = new double[]
                        {currentHeight};
                measureGlyph(code, widthTempVariable, heightTempVariable, charOffset);
                currentWidth = widthTempVariable[0];
                currentHeight = heightTempVariable[0];
                height = currentHeight;
            }

            // Widths are thousandths of the font size: 600 at size 10 adds 6 to the running width.
            currentWidth = currentWidth * fontSize / 1000;
            this.width += currentWidth;
            if (this.measures != null) {
                if (this.startUnset) {
                    measures[(int) (charOffset)] = new GlyphInfo(currentWidth, currentHeight);
                } else {
                    // The slot is the offset minus startCode as an unsigned 32-bit value: offset 7
                    // with start 5 gives slot 2.
                    measures[(int) ((charOffset & 0xFFFFFFFFL) - startCode & 0xFFFFFFFFL)] = new GlyphInfo(
                            currentWidth, currentHeight);
                }
            }
        }

        /**
         * Path for vertical CMaps. A code found in the metrics table takes its height and origin
         * from the table's vector (X, Y, Z) scaled by size. Other codes get an origin at half
         * their width and height from the two-number list. Heights are summed, and width is not
         * added to the running total.
         */
        public final void measureNonFixed(int code, double currentWidth, double currentHeight, long charOffset) {
            double charWidth = 0;
            double originY = 0;
            double originX;

            if (metricsTable.containsCode(code)) {
                Vector3 number = metricsTable.getBoundingBox(code).getValue();
                if (widthMap.hasWidth(code)) {
                    currentWidth = widthMap.getWidth(code) * fontSize / 1000;
                } else {
                    if (missingWidth != null && !missingWidth.isNumeric()) {
                        currentWidth = missingWidth.getValue() * fontSize / 1000;
                    }
                }

                // Vector components are in thousandths: X 1000 at size 10 gives a height of 10.
                currentHeight = number.getX() * fontSize / 1000;
                originX = number.getY() * fontSize / 1000;
                originY = number.getZ() * fontSize / 1000;
            } else {
                if (widthMap.hasWidth(code)) {
                    currentWidth = widthMap.getWidth(code) * fontSize / 1000;
                } else {
                    if (missingWidth != null && !missingWidth.isNumeric()) {
                        currentWidth = missingWidth.getValue() * fontSize / 1000;
                    }
                }

                // With the list (880, -1000) at size 10, originY becomes 8.8 and height -10.
                originX = currentWidth / 2;
                if (fontFile != null && !fontFile.isNumeric()) {
                    originY = fontFile.getStream().get(0).getNumeric().getValue() * fontSize / 1000;
                    currentHeight = fontFile.getStream().get(1).getNumeric().getValue() * fontSize / 1000;
                }
            }

            if (this.measures != null) {
                measures[(int) charOffset] = new GlyphInfo(currentWidth, currentHeight, originX, originY);
            }

            this.height += currentHeight;
        }

        protected GlyphId getGlyph(long currentPosition) {
            // Looks up the glyph for the character at startCode plus the offset in the name's
            // value.
            return font.getGlyphSource().getGlyph(nameObject.getValue().charAt(startCode + (int) currentPosition));
        }

        /**
         * Loads one glyph's advance and bounds. A glyph id that is not a LongObject leaves both at
         * 0. A zero advance falls back to missingWidth without caching; a nonzero advance is
         * cached and sets measured.
         */
        private void measureGlyph(int code, double[] currentWidth, double[] currentHeight, long position) {
            currentWidth[0] = 0;
            currentHeight[0] = 0;
            LongObject val = TypeConverter.castOrNull(getGlyph(position), LongObject.class);
            if (val == null) {
                return;
            }

            try {
                GraphicsElement glyph = font.getGlyphTable().getGlyphMetrics(val);
                // The width stays in thousandths of an em, but the height is scaled by
                // fontSize/1000: bounds 700 to -200 at size 10 give 9.
                currentWidth[0] = glyph.getAdvance()
                        / (font.getMetrics().getUnitsPerEm() & 0xFFFFFFFFL) * 1000.0;
                if (DoubleComparer.areClose(glyph.getAdvance(), 0.0, 0.1)) {
                    if (missingWidth != null) {
                        currentWidth[0] = missingWidth.getValue();
                    }
                } else {
                    widthMap.setWidth(code, currentWidth[0]);
                    measured = true;
                }

                currentHeight[0] = (glyph.getBounds().getTop() - glyph.getBounds().getBottom()) * fontSize / 1000.0;
            } catch (RuntimeException e) {
                // If reading the glyph throws, the width falls back to missingWidth under the same
                // non-numeric check, and the height stays 0.
                if (missingWidth != null && !missingWidth.isNumeric()) {
                    currentWidth[0] = missingWidth.getValue();
                }
            }
        }
    }

}
