/*
 * Backs a PDF font dictionary with a font program, resolved lazily from an embedded FontFile,
 * FontFile2 or FontFile3 stream, a system font found by name, or a substitution. ensureFontLoaded
 * runs on first use from getIFont, getFontDefinition, hasSubstitution and similar getters, and
 * fills fontDefinition, originalFontDefinition, substitution and fontAvailable; getIFont then
 * builds and caches the IFont from that definition. The embedding methods add or remove font file
 * streams and call resetFontState, so the next access reloads. Base font names are split once into
 * a name and a six-letter subset prefix and cached until setBaseFont clears them. Descriptor
 * ascent and descent are cached in metricsCache, which is cleared whenever the definition changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font6;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.TextDefaults;
import com.belvovio.signature.internal.c.a.pd.exceptions.FontEmbeddingException;
import com.belvovio.signature.internal.c.a.pd.exceptions.FontNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EmptyName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfElement;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.FontFileUtils;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.FontSourceProxy;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.RandomHelper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharCodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs2.MappingState;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.EncodingCache;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.StandardFonts;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FileFontSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontEntryFactory;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontParseException;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgramEntry;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GraphicsElement;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.IFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TtcFontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TypedFontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.platform.PlatformDetector;
import com.belvovio.signature.internal.c.a.pd.internal.regex.MatchCollection;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.textutils.StringCheck;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.StringSwitchMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SecureRandomSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Int32Converter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.text.FontSubstitution;
import com.belvovio.signature.internal.c.a.pd.text.SimpleFontSubstitution;
import com.belvovio.signature.internal.c.a.pd.text.SubstitutionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply all measuring and setContentStream, which receives the indirect font file
 * stream created by embedFont and embedType1Font.
 */
public abstract class PdfFont extends IndirectObject implements FontObject
{
    /**
     * Exceptions caught in this class are logged here at INFO level instead of being rethrown.
     */
    private static final Logger logger = DebugLog.getLogger(PdfFont.class.getName());
    /**
     * Built once by getFontDescriptor from the FontDescriptor entry, or assigned directly by
     * setFontDescriptor and assignFontDescriptor.
     */
    protected FontDescriptor fontDescriptor;
    /**
     * Set by subclasses through setCidFont; it makes isEmbedded and setFontEmbedding use
     * fontFileLoaded and fontFileCache, and makes ensureFontLoaded take the standard-font
     * substitution path when nothing is embedded.
     */
    private boolean cidFont;
    /**
     * Embedded state for non-CID fonts, set by embedFont, setFontEmbedding and the refresh
     * methods.
     */
    private boolean embedded;
    /**
     * True once a program was registered by embedCffFont or embedType1Font, or once
     * refreshFontNames finds a subset prefix in BaseFont; isEmbeddedFontFile reports it.
     */
    private boolean embeddedProgram;
    /**
     * Built font program; null until getIFont creates it, and cleared by resetFontState and
     * reloadFont.
     */
    private IFont iFont;
    /**
     * Null means "not loaded yet": ensureFontLoaded returns at once when it is set, and the
     * resetting methods null it to force a reload.
     */
    private FontDefinition fontDefinition;
    /**
     * Non-null when the font was replaced by another one; setIFont clears it.
     */
    private FontSubstitution substitution;
    /**
     * Definition of the font that was replaced, used by getOriginalIFont.
     */
    private FontDefinition originalFontDefinition;
    /**
     * Name without subset prefix; null means refreshFontNames must parse BaseFont again.
     */
    private String baseFontName;
    /**
     * Six-letter subset prefix, or empty when BaseFont has none; null means not parsed yet, which
     * setBaseFont forces.
     */
    private String subsetPrefix;
    /**
     * Fetched once from EncodingCache by getCMap.
     */
    protected CharMapper cmap = null;
    /**
     * Cached cast of the document stream; it stays null, and is looked up again on the next call,
     * when that stream is not a dictionary.
     */
    private PdfDictionary fontDictionary = null;
    /**
     * Holds the raw "Ascent" and "Descent" descriptor values; getAscent and getDescent scale them
     * by fontSize / 1000 on each read.
     */
    protected Dictionary<String, Object> metricsCache = new Dictionary<String, Object>();
    /**
     * When true, isFontLicenseAllowed permits embedding without asking LicenseCheck.
     */
    private boolean licenseChecksDisabled = false;
    public static final double SMALL_SCALE = 0.1;
    /**
     * Built on demand by getOriginalIFont, only for substituted fonts.
     */
    private IFont originalIFont;
    /**
     * Set to false when no system font is found, when fallback parsing fails, or when embedFont
     * gets no font bytes.
     */
    private boolean fontAvailable = true;
    /**
     * Shared by all instances for subset prefixes; volatile so a thread that sees it non-null in
     * addSubsetPrefix also sees the fully built object.
     */
    private static volatile SecureRandomSource random = null;
    private static final Object lock = new Object();
    /**
     * Embedded state that isEmbedded returns for CID fonts, seeded from the descriptor by
     * refreshFontFileCache.
     */
    private boolean fontFileLoaded = false;
    /**
     * One-element holder; a null element means the descriptor has not been checked yet.
     */
    private Boolean[] fontFileCache = new Boolean[1];
    /**
     * When true, recordEmbeddingError throws FontEmbeddingException instead of only storing the
     * message.
     */
    private boolean notifyOnEmbeddingError = false;
    private String embeddingError = "";
    
    /**
     * Font whose options supply notifyOnEmbeddingError; setFontOptions compares against it by
     * reference.
     */
    private Font font = null;
    
    /**
     * Positions used by loadEmbeddedFontDefinition: 0 CIDFontType2, 1 TrueType, 2 Type1C, 3
     * CIDFontType0C, 4 OpenType; any other subtype falls to the default branch.
     */
    private static final StringSwitchMap FONT_SUBTYPES = new StringSwitchMap("CIDFontType2", 
            "TrueType", "Type1C", "CIDFontType0C", "OpenType");

    protected PdfFont(ContentStream contentStream) 
    {
        // Reuses the object and generation numbers of the given stream, so this font keeps that
        // stream's identity in the cross-reference table.
        super(contentStream, contentStream.getObjectNumber(), contentStream.getGenerationNumber());
    }

    protected final void refreshEmbeddedFlag() {
        // Embedded means the descriptor holds at least one of FontFile, FontFile2 or FontFile3; a
        // font without a descriptor counts as not embedded.
        if (getFontDescriptor() != null)
            setEmbedded(getFontDescriptor().getFontFile2() != null || getFontDescriptor().getFontFile3() != null || getFontDescriptor().getFontFile() != null);
        else
            setEmbedded(false);
    }

    @Override
    public PdfName getType() {
        // Type is optional in a font dictionary, so an EmptyName is returned instead of null when
        // it is missing.
        if (getFontDictionary().containsKey("Type"))
            return getFontDictionary().get("Type").asName();

        return new EmptyName();
    }

    @Override
    public PdfName getSubtype() {
        // Assumes the dictionary has a Subtype entry; there is no fallback like the one getType
        // has.
        return getFontDictionary().get("Subtype").asName();
    }
    
    public FontSubstitution getFontSubstitution()
    {
        return this.substitution;
    }

    @Override
    public PdfName getBaseFont() {
        // Returns null when there is no dictionary or no BaseFont entry, and several callers test
        // for that null.
        if (getFontDictionary() != null && getFontDictionary().containsKey("BaseFont"))
            return getFontDictionary().get("BaseFont").asName();

        return null;
    }

    public void setBaseFont(PdfName baseFont) {
        // set replaces an existing entry and add creates a missing one.
        if (getFontDictionary().containsKey("BaseFont"))
            getFontDictionary().set("BaseFont", baseFont);
        else
            getFontDictionary().add("BaseFont", baseFont);

        // Dropping both cached parts makes the next getBaseFontName, getSubsetPrefix or
        // isEmbeddedFontFile call parse the new name.
        baseFontName = null;
        subsetPrefix = null;
    }

    @Override
    public FontDescriptor getFontDescriptor() {
        // Runs only while nothing is cached; the condition holds whenever the dictionary has a
        // FontDescriptor entry, for CID and non-CID fonts alike.
        if (fontDescriptor == null && getFontDictionary() != null &&
                (!isCidFont() && getFontDictionary().containsKey("FontDescriptor") ||
                getFontDictionary().containsKey("FontDescriptor"))) {
            PdfObject descriptorObject = getFontDictionary().get("FontDescriptor");
            // A direct descriptor dictionary is wrapped in a new indirect object with the next
            // free object number so the descriptor gets its own reference; an indirect one is used
            // through its own stream.
            if (!descriptorObject.isIndirect())
                fontDescriptor = PdfObjectFactory.createFontDescriptor(this, PdfObjectFactory.createIndirectObject(this, getXref().getNextObjectNumber(), 0, descriptorObject));
            else
                fontDescriptor = PdfObjectFactory.createFontDescriptor(this, descriptorObject.toContentStream());
        }

        return fontDescriptor;
    }

    public final void setFontDescriptor(FontDescriptor fontDescriptor) {
        // Writes the dictionary entry and the cache together so getFontDescriptor will not rebuild
        // the descriptor from the entry.
        getFontDictionary().add("FontDescriptor", fontDescriptor);
        this.fontDescriptor = fontDescriptor;
    }

    @Override
    public IFont getIFont() {
        // Loading must come first: the registry lookup and the build below both depend on the
        // state that ensureFontLoaded sets.
        ensureFontLoaded();
        FontProgramEntry fontProgramEntry = findFontProgramEntry();
        // A program registered for this dictionary by embedCffFont wins over everything else and
        // skips the replacement logic below.
        if (fontProgramEntry != null)
            return fontProgramEntry;
        else if (iFont == null && fontDefinition != null) {
            // Built only once per loaded definition; if building throws, loadFallbackFont tries
            // other ways to read the embedded data.
            try {
                iFont = PdfObjectFactory.createFont(getDocument(), fontDefinition);
            } catch (RuntimeException e) {
                logger.log(Level.INFO, "Exception occur", e);
                loadFallbackFont();
            }
        }
        // With font replacement switched on, the cached program is replaced on every call, even
        // when a definition was already found.
        if (FontRepository.isReplaceNotFoundFonts() == true) {
            Font font = null;
            try {
               
                // Strategy 1 uses the default font from TextDefaults; any other strategy looks up
                // "BPGArial" in the repository.
                if (TextDefaults.getDefaultFontStrategy() == 1) {
                   
                    iFont = TextDefaults.getDefaultFont().getIFont();
                    fontDefinition = iFont.getDefinition();
                }
                else {
                    iFont = FontRepository.findFont("BPGArial").getIFont();
                    fontDefinition = iFont.getDefinition();
                    
                }
            } 
            catch (FontNotFoundException e) {
                // Reached only when findFont throws; if this lookup returns null, iFont keeps
                // whatever it held before.
                font = FontRepository.findFont("DejaVu Serif");
                if (font != null) {
                    iFont = font.getIFont();
                }
            }
            
        }
        return iFont;
    }

    public void setIFont(IFont iFont) {
        // Treats the given program as a direct choice: any earlier substitution is dropped, the
        // font counts as available, and cached metrics are cleared because they may belong to the
        // old program. The argument must not be null.
        substitution = null;
        fontAvailable = true;
        this.iFont = iFont;
        fontDefinition = this.iFont.getDefinition();
        clearMetricsCache();
    }

    /**
     * Returns the cached program without loading or building one, so it is null before the first
     * getIFont call or after a reset.
     */
    public final IFont getCachedIFont() {
        return iFont;
    }

    @Override
    public FontDefinition getFontDefinition() {
        ensureFontLoaded();
        return fontDefinition;
    }

    @Override
    public IFont getOriginalIFont() {
        ensureFontLoaded();
        // Built only for substituted fonts with a known original; CID fonts use the
        // document-independent factory overload.
        if (originalIFont == null && hasSubstitution() && originalFontDefinition != null) {
            if (isCidFont())
                originalIFont = PdfObjectFactory.createFont(originalFontDefinition);
            else
                originalIFont = PdfObjectFactory.createFont(getDocument(), originalFontDefinition);
        }

        return originalIFont;
    }

    @Override
    public FontDefinition getOriginalFontDefinition() {
        ensureFontLoaded();
        return originalFontDefinition;
    }

    @Override
    public String getFontKey() {
        // The key is the base font name, then the byte count available from the font source
        // stream, then "obj" and an object number; for example, with base font Arial, 5000
        // available bytes and object 12 it is "Arial", the formatted 5000, then "obj12".
        ensureFontLoaded();
        String key = StringHelper.EMPTY;
        if (getReference() != null && getReference().isIndirect()) {
            String s = "obj";
            // OriginalObjectId, when present, takes priority over the object number of this font's
            // own reference.
            if (getFontDictionary().containsKey("OriginalObjectId"))
                key = StringHelper.concat(s, TypeConverter.box(Integer.valueOf(getFontDictionary().get("OriginalObjectId").asNumber().intValue())));
            else
                key = StringHelper.concat(s, Int32Converter.toString(getReference().toContentStream().getObjectNumber()));
        }

        try {
            InputStream stream;
           
           // Without a definition, the replacement font's stream is measured when replacement is
           // on; otherwise FontNotFoundException naming the base font is thrown.
           if (getFontDefinition() == null)
           {
                if (FontRepository.isReplaceNotFoundFonts())
                {
                    Font font = FontRepository.findFont("Arial");
                    if (font == null)
                    {
                        font = FontRepository.findFont("Helvatica");
                        if (font == null)
                            font = FontRepository.findFont("DejaVu Serif");
                    }
                   
                    stream = font.getIFont().getDefinition().getSources()[0].getFontSource().openStream();
                }
                else
                {
                    throw new FontNotFoundException("Font " + this.baseFontName + " can not found."); 
               }
           }
           else
               stream = getFontDefinition().getSources()[0].getFontSource().openStream();
           
            
            // available gives the number of bytes that can be read without blocking, which is what
            // goes into the key.
            int available = stream.available();
        
            // The stream is closed here only when there is no definition or the source is a
            // FileFontSource; other streams are not closed in this method.
            if (getFontDefinition() == null || getFontDefinition().getSources()[0].getFontSource() instanceof FileFontSource) {
                stream.close();
            }
            
            return getBaseFont().getValue() + IntFormatter.format(available) + key;
        } catch (IOException e) {
            logger.log(Level.INFO, "Exception occur", e);
        }

        // Reached when opening or reading the stream throws IOException; the key is then just the
        // base font name.
        return getBaseFont().getValue();
    }

    @Override
    public abstract double measureString(String value, double fontSize);

    @Override
    public double getCharWidth(char c, double fontSize) {
        // Maps the character through the CMap, looks up the glyph by the mapped code, and takes
        // the width of its bounding box in 1000-unit space; for bounds 100 to 600 at size 12 that
        // is 500 * 12 / 1000 = 6.0. Without a CMap the width is 0.
        char c1 = c;
        
        if (getCMap() != null) {
            char mapped = getCMap().mapChar(c1);
            GlyphId glyphId = getCMap().getGlyphId((int) mapped);
            GraphicsElement ge = this.getIFont().getGlyphTable().getGlyph(glyphId);
            return (ge.getBounds().getMaxX() - ge.getBounds().getMinX()) * fontSize / 1000.0;
        }
        
        return 0.0;
    }

    @Override
    public abstract double measureString(String value, double fontSize, GlyphBox[][] charGlyphRect);

    @Override
    public abstract double measure(NameObject name, double fontSize);

    @Override
    public abstract double measure(NameObject name, double fontSize, GlyphBox[][] charGlyphRect);

    @Override
    public abstract void measureRange(NameObject contents, double fontSize, double[] prefixes, double[] suffixes, GlyphBox[][] charGlyphRect, boolean[] isSpaceArray, boolean isFaked);

    @Override
    public abstract double measureRange(NameObject contents, int rangeFrom, int rangeTo, double fontSize);

    @Override
    public abstract double measureRange(NameObject contents, int rangeFrom, int rangeTo, double fontSize, GlyphBox[][] charGlyphRect);

    @Override
    public abstract double measureRange(NameObject contents, int rangeFrom, int rangeTo, double fontSize, GlyphBox[][] charGlyphRect, boolean isFaked);

    @Override
    public abstract double getAverageWidth();

    @Override
    public String encodeString(NameObject nameObject, boolean isCidFontStruct) {
        // The mapper must be applied before either text is read; CID structures take the mapped
        // text and all others take the raw text.
        nameObject.applyMapper(getCMap());
        return isCidFontStruct ? nameObject.getMappedText() : nameObject.getRawText();
    }

    @Override
    public String encodeString(NameObject nameObject) {
        return encodeString(nameObject, false);
    }

    @Override
    public double getBoldWidth(double fontSize) {
        // Fixed 50 units per 1000: at size 12 this gives 0.6.
        return 50 * fontSize / 1000.0;
    }

    @Override
    public double getUnderlineOffset(double fontSize) {
        // Fixed -100 units per 1000, so the offset is below the baseline: at size 12 this gives
        // -1.2.
        return -100 * fontSize / 1000.0;
    }

    @Override
    public double getAscent(double fontSize) {
        double result = 0.0;
        // The descriptor Ascent, or 0 when there is no descriptor or entry, is read once and
        // cached; for Ascent 905 at size 10 the result is 9.05.
        if (!metricsCache.containsKey("Ascent")) {
            double ascent = getFontDescriptor() != null && getFontDescriptor().getAscentEntry() != null ? getFontDescriptor().getAscentEntry().doubleValue() : 0;
            metricsCache.set_Item("Ascent", TypeConverter.box(Double.valueOf(ascent)));
            result = ascent;
        } else
            result = TypeConverter.unbox(metricsCache.get_Item("Ascent"), double.class).doubleValue();

        return (result / 1000.0) * fontSize;
    }

    @Override
    public double getDescent(double fontSize) {
        double result = 0.0;
        if (!metricsCache.containsKey("Descent")) {
            // The descriptor Descent is read once, with 0 when missing; for -212 at size 10 the
            // result is -2.12, and a value of 50 is stored as 0.
            double descent = getFontDescriptor() != null && getFontDescriptor().getDescentEntry() != null ? getFontDescriptor().getDescentEntry().doubleValue() : 0;
            // descent is never positive
            if (descent > 0)
                descent = 0;
            metricsCache.set_Item("Descent", TypeConverter.box(Double.valueOf(descent)));
            result = descent;
        } else
            result = TypeConverter.unbox(metricsCache.get_Item("Descent"), double.class).doubleValue();

        return (result / 1000.0) * fontSize;
    }

    @Override
    public boolean getGlyphs(MappingState state, NameObject[] result) {
        return getGlyphs(state, result, null);
    }

    @Override
    public boolean getGlyphs(MappingState state, NameObject[] result, CharFilter filter) {
        // Encodes the whole state text through the CMap into one string object stored in result[0]
        // and reports success.
        result[0] = PdfObjectFactory.createString(getCMap().encode(state.getText()), this, false);
        return true;
    }

    @Override
    public boolean getGlyphs(String text, NameObject[] result) {
        return getGlyphs(text, result, null);
    }

    @Override
    public boolean getGlyphs(String text, NameObject[] result, CharFilter filter) {
        // Wraps the plain text in a fresh MappingState so both overloads share one encoding path.
        return getGlyphs(new MappingState(text), result, filter);
    }

    @Override
    public CharMapper getCMap() 
    {
        if (cmap == null) 
        {
            // Looked up once per font; nothing in this class resets cmap afterwards.
            cmap = EncodingCache.getFontEncoding(this);
        }

        return cmap;
    }

    @Override
    public void embedTrueTypeFont() {
        IFont program;

        // A registry entry is unwrapped to its parent program so that the name comes from the
        // whole program.
        if (getIFont() instanceof FontProgramEntry)
            program = ((FontProgramEntry) getIFont()).getParent();
        else
            program = getIFont();

        // Unregistering first makes findFontProgramEntry return null from here on, so getIFont and
        // isOpenTypeFont no longer see the entry.
        FontProgramRegistry.forDictionary(getFontDictionary()).remove(this);

        String baseFont;
        // The program's own name takes priority, then the existing BaseFont value.
        if (program.getFontName() != null)
            baseFont = program.getFontName();
        else if (getBaseFont() != null)
            baseFont = getBaseFont().asName().getValue();
        else
            baseFont = null;

        setBaseFont(PdfObjectFactory.createName(PdfObjectFactory.escapeName(baseFont)));
        int plusIndex = StringHelper.indexOf(getBaseFont().getValue(), '+');
        // Strips a subset prefix only when the '+' sits at index 6 and something follows it:
        // "ABCDEF+Arial" becomes "Arial", while "+Arial" is kept.
        if (plusIndex == 6 && getBaseFont().getValue().length() > plusIndex + 1)
            setBaseFont(PdfObjectFactory.createName(StringHelper.remove(getBaseFont().getValue(), 0, plusIndex + 1)));

        if (getFontDescriptor() != null)
            getFontDescriptor().setFontName(getBaseFont());

        // The name now has no prefix and no program is registered, so both flags are cleared and
        // the next access reloads the font.
        this.embeddedProgram = false;
        this.subsetPrefix = null;
        resetFontState();
    }

    @Override
    public void embedCffFont() {
        FontProgram fontProgram = TypeConverter.tryCast(getIFont(), FontProgram.class); 
        // Fonts that are CFF, or TrueType programs with a CFF table, only get their embedding flag
        // set; all others are registered below as program entries.
        if (!(fontProgram.getFormat() == FontFormat.CFF || (fontProgram instanceof TrueTypeFontProgram) && ((TrueTypeFontProgram) fontProgram).getCffTable() != null))
        {
            // Registration must happen before setFontEmbedding, because for non-CID fonts an
            // existing registry entry makes it only store the flag instead of running embedFont.
            FontProgramRegistry.forDictionary(getFontDictionary()).register(this, FontEntryFactory.create(fontProgram));
            // The registered program is saved as a subset, so BaseFont gets a new random prefix
            // such as "KQBMTR+" in front of the program name.
            setBaseFont(PdfObjectFactory.createName(PdfObjectFactory.escapeName(addSubsetPrefix(fontProgram.getFontName()))));
            setFontEmbedding(true);
            embeddedProgram = true;
            return;
        }

        embeddedProgram = false;
        setFontEmbedding(true);
    }

    public static String addSubsetPrefix(String baseFont) {
        // Double-checked locking creates the shared generator once; the second null test stops two
        // threads that both passed the first one from creating it twice.
        if (random == null) {
            synchronized (lock) {
                if (random == null) {
                    random = new SecureRandomSource();
                }
            }
        }

        StringBuilder prefix = new StringBuilder();
        // Six characters drawn with bounds 65 and 88, the codes of 'A' and 'X', so the result fits
        // the six-uppercase-letters-then-'+' pattern that splitSubsetName recognises.
        for (int i = 0; i < 6; i++) {
            prefix.append((char) RandomHelper.nextInt(random, 65, 88));
        }

        prefix.append("+");
        prefix.append(baseFont);
        return prefix.toString();
    }

    @Override
    public void embedType1Font() {
        // Builds a stream from the font bytes with Length1 set to their count, wraps it in an
        // indirect object with the next free number, and passes it to the subclass.
        byte[] fontFileBytes = getFontFileBytes();
        PdfElement stream = PdfObjectFactory.createStream(this, 2, fontFileBytes);
        stream.add("Length1", PdfObjectFactory.createNumber(fontFileBytes.length));
        setContentStream(PdfObjectFactory.createIndirectObject(this, getXref().getNextObjectNumber(), 0, stream));
        setFontEmbedding(true);
        embeddedProgram = true;

        // Cached program and definition are dropped so the next access reloads from the newly
        // embedded data.
        resetFontState();

        FontProgramRegistry.forDictionary(getFontDictionary()).markEmbedded(this);
    }

    @Override
    public boolean isOpenTypeFont() {
        // True only while the registry holds an entry for this dictionary, since getIFont returns
        // that entry first.
        return getIFont() instanceof FontProgramEntry;
    }

    public FontProgramEntry findFontProgramEntry() {
        // Entries are kept per font dictionary, so fonts that share a dictionary share the entry.
        return FontProgramRegistry.forDictionary(getFontDictionary()).find(this);
    }

    @Override
    public boolean isStandardFont() {
        return false;
    }

    public PdfDictionary getFontDictionary() {
        if (fontDictionary == null) {
            fontDictionary = TypeConverter.tryCast(getDocumentStream(), PdfDictionary.class);
        }
        return fontDictionary;
    }

    @Override
    public boolean isCidFont() {
        return cidFont;
    }

    @Override
    public boolean hasSubstitution() {
        // Substitution is decided only during loading, so loading must run before the null test.
        ensureFontLoaded();
        return substitution != null;
    }

    @Override
    public boolean isEmbeddedFontFile() {
        // A null prefix means the name has not been parsed; parsing sets embeddedProgram when a
        // prefix is found.
        if (subsetPrefix == null)
            refreshFontNames();

        return embeddedProgram;
    }

    @Override
    public boolean isSystemFont() {
        ensureFontLoaded();
        // Only the first source is checked; a FontSourceProxy is unwrapped once to reach a
        // FileFontSource inside it.
        if (fontDefinition != null && fontDefinition.getSources() != null && fontDefinition.getSources().length > 0) {
            FileFontSource fileSource = TypeConverter.tryCast(fontDefinition.getSources()[0].getFontSource(), FileFontSource.class);
            if (fileSource == null) {
                FontSourceProxy proxy = TypeConverter.tryCast(fontDefinition.getSources()[0].getFontSource(), FontSourceProxy.class);
                if (proxy != null)
                    fileSource = TypeConverter.tryCast(proxy.getInnerSource(), FileFontSource.class);
            }

            if (fileSource != null) {
                // The path is lowercased before comparison, so the prefixes match only if they are
                // lowercase too.
                String path = fileSource.getFilePath().toLowerCase();
                switch (PlatformDetector.getPlatformId()) {
                    // Platform 0 checks a single default prefix; every other platform accepts any
                    // prefix from the list.
                    case 0:
                        return path.startsWith(FontFileUtils.getDefaultFontPathPrefix());

                    default:
                    {
                        Iterator iterator = FontFileUtils.getFontPathPrefixes().iterator();
                        while (iterator.hasNext()) {
                            if (path.startsWith((String) iterator.next()))
                                return true;
                        }
                        break;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public String getBaseFontName() {
        // Parsed lazily; for BaseFont "ABCDEF+Arial" this returns "Arial".
        if (baseFontName == null)
            refreshFontNames();

        return baseFontName;
    }

    @Override
    public String getSubsetPrefix() {
        // For "ABCDEF+Arial" this returns "ABCDEF"; for a name without a prefix it returns an
        // empty string, which stops further reparsing.
        if (subsetPrefix == null)
            refreshFontNames();

        return subsetPrefix;
    }

    protected void setCidFont(boolean cidFont) {
        this.cidFont = cidFont;
    }

    @Override
    public boolean isFontAvailable() {
        ensureFontLoaded();
        return fontAvailable;
    }

    @Override
    public boolean isEmbedded() {
        // CID fonts answer from fontFileLoaded, seeded from the descriptor on the first call;
        // other fonts use the embedded field.
        if (isCidFont()) {
            if (fontFileCache[0] == null)
                refreshFontFileCache();

            return fontFileLoaded;
        }

        return embedded;
    }

    @Override
    public void setFontEmbedding(boolean value) {
        // CID fonts only update their flags: the cache is refreshed if it was computed before, the
        // new value is stored, and turning embedding off also marks the cache false and removes
        // the FontFile entry.
        if (isCidFont()) {
            if (fontFileCache[0] != null)
                refreshFontFileCache();

            fontFileLoaded = value;
            if (value)
                return;

            fontFileCache[0] = false;
            if (getFontDescriptor() != null && getFontDescriptor().getDictionary().containsKey("FontFile"))
                getFontDescriptor().getDictionary().remove("FontFile");

            return;
        } else {
            // A font backed by a registry entry only stores the flag; turning it off unregisters
            // the program, on the parent font for CidFont2 so that the parent's dictionary entry
            // is removed.
            if (findFontProgramEntry() != null) {
                embedded = value;
                if (!embedded) {
                    if (this instanceof CidFont2) {
                        CidFont2 cidFont2 = (CidFont2) this;
                        cidFont2.getParentFont().embedTrueTypeFont();
                    } else {
                        embedTrueTypeFont();
                    }
                }
                return;
            } else if (isFontAvailable() && !hasSubstitution() && !isCidFont()) {
                if (value) {
                    embedFont();
                } else {
                    if (getFontDescriptor() != null) {
                        // Each FontFile, FontFile2 and FontFile3 entry is removed from the
                        // descriptor and its stream object deleted from the cross-reference table,
                        // then the definition is dropped so the next access resolves the font
                        // without embedded data.
                        onEmbeddedStateCleared();
                        if (getFontDescriptor().getDictionary().containsKey("FontFile")) {
                            ContentStream contentStream = getFontDescriptor().getDictionary().get("FontFile").toContentStream();
                            if (contentStream != null)
                                getXref().removeObject(contentStream);
                            getFontDescriptor().getDictionary().remove("FontFile");
                        }

                        if (getFontDescriptor().getDictionary().containsKey("FontFile2")) {
                            ContentStream contentStream = getFontDescriptor().getDictionary().get("FontFile2").toContentStream();
                            if (contentStream != null)
                                getXref().removeObject(contentStream);
                            getFontDescriptor().getDictionary().remove("FontFile2");
                        }

                        if (getFontDescriptor().getDictionary().containsKey("FontFile3")) {
                            ContentStream contentStream = getFontDescriptor().getDictionary().get("FontFile3").toContentStream();
                            if (contentStream != null)
                                getXref().removeObject(contentStream);
                            getFontDescriptor().getDictionary().remove("FontFile3");
                        }

                        fontDefinition = null;
                        clearMetricsCache();
                    }

                    embedded = value;
                }
            }
        }
    }

    public int embedFont() {
        // already embedded
        if (embedded)
            return -1;

        // Existing font file entries are removed first so the descriptor never holds an old stream
        // next to the new one.
        if (getFontDescriptor() != null) {
            if (getFontDescriptor().getDictionary().containsKey("FontFile"))
                getFontDescriptor().getDictionary().remove("FontFile");
            if (getFontDescriptor().getDictionary().containsKey("FontFile2"))
                getFontDescriptor().getDictionary().remove("FontFile2");
            if (getFontDescriptor().getDictionary().containsKey("FontFile3"))
                getFontDescriptor().getDictionary().remove("FontFile3");
        }

        if (getIFont() == null) 
        {
            recordEmbeddingError("Can't load font");
            return 0;
        } else if (!isFontLicenseAllowed()) {
            recordEmbeddingError(StringHelper.concat(new String[]{"Font embedding is prohibited because of font license restrictions", " (", this.getBaseFontName(), ")"}));
            return 0;
        }

        PdfElement fontFile = null;

        // Fonts named "Times New Roman" or "MS Gothic" without a registered or embedded program
        // share one stream per name; all others read their own bytes.
        if (!"Times New Roman".equals(getIFont().getFontName()) && !"MS Gothic".equals(getIFont().getFontName()) || isEmbeddedFontFile() || getIFont() instanceof FontProgramEntry) {
            byte[] buf = getFontFileBytes();
            if (buf != null) {
                fontFile = PdfObjectFactory.createStream(this, 2, buf);
                fontFile.add("Length1", PdfObjectFactory.createNumber(buf.length));
            }
        } else {
            // one shared font file stream per font name
            PdfElement[] element = {null};
            // tryGetValue returns true when the name is already cached, so newAdded is true only
            // for the first font with that name in the document.
            boolean newAdded = !getDocument().getCache().getFontStreams().tryGetValue(
                    getIFont().getFontName(), element);

            PdfElement outStream = element[0];
            if (newAdded) {
                byte[] buf = getFontFileBytes();
                if (buf != null) {
                    outStream = PdfObjectFactory.createStream(this, 2, buf);
                    outStream.add("Length1", PdfObjectFactory.createNumber(buf.length));

                    getDocument().getCache().getFontStreams()
                            .set(getIFont().getFontName(), outStream);
                }
            }

            if (outStream != null) {
                // Each font gets its own copy of the shared stream, so the cached original is
                // never attached to a font directly.
                fontFile = outStream.copy().asStream();
            }
        }

        if (fontFile != null) {
            // The new stream becomes an indirect object with the next free object number before
            // the subclass attaches it and the hook runs.
            ContentStream contentStream = PdfObjectFactory.createIndirectObject(this, getXref().getNextObjectNumber(), 0, fontFile);

            int objectNumber = contentStream.getObjectNumber();
            setContentStream(contentStream);
            onFontEmbedded();
            embedded = true;
            return objectNumber;
        }

        // No bytes could be produced, so the font is marked unavailable as well as failed.
        fontAvailable = false;
        recordEmbeddingError("Can't load font");
        return 0;
    }

    /**
     * Empty here; package classes may override it to react when embedded font files are removed.
     */
    void onEmbeddedStateCleared() {
    }

    /**
     * Empty here; package classes may override it to react after a font file stream was attached.
     */
    void onFontEmbedded() {
    }

    private void recordEmbeddingError(String error) {
        // The message is stored before any throw, so getEmbeddingError reports it either way.
        embeddingError = error;
        if (notifyOnEmbeddingError)
            throw new FontEmbeddingException(embeddingError);
    }

    /**
     * Returns whether a failed font embedding throws an exception instead of only recording the message in {@link #getEmbeddingError()}.
     */
    boolean isNotifyOnEmbeddingError() {
        return notifyOnEmbeddingError;
    }

    /**
     * Sets whether a failed font embedding throws an exception instead of only recording the message in {@link #getEmbeddingError()}.
     *
     * @param value true to throw on embedding errors.
     */
    public void setNotifyOnEmbeddingError(boolean value) {
        notifyOnEmbeddingError = value;
    }

    /**
     * @return the recorded font embedding error, or an empty string when none was recorded.
     */
    public String getEmbeddingError() {
        return embeddingError;
    }

    public void copyErrorStateFrom(FontObject source) {
        // A null source or one that is not a PdfFont resets both the flag and the message.
        PdfFont other = TypeConverter.tryCast(source, PdfFont.class);
        if (other != null) {
            notifyOnEmbeddingError = other.notifyOnEmbeddingError;
            embeddingError = other.embeddingError;
        } else {
            clearEmbeddingError();
        }
    }

    private void clearEmbeddingError() {
        embeddingError = "";
        notifyOnEmbeddingError = false;
    }

    public void setFontOptions(Font value) {
        // Reference equality skips any work when the same Font is set again.
        if (font == value)
            return;

        font = value;
        // A non-null font supplies only the notify flag and leaves the recorded message; null
        // resets both.
        if (font != null)
            notifyOnEmbeddingError = value.getFontOptions().getNotifyAboutFontEmbeddingError();
        else
            clearEmbeddingError();
    }

    private byte[] getFontFileBytes() {
        try {
            // A registered program is saved into memory, so the embedded bytes are its current
            // program; other fonts read the raw data of the first definition source.
            if (isOpenTypeFont()) {
                MemoryStream ms = new MemoryStream();
                try {
                    findFontProgramEntry().getProgram().save(ms.toOutputStream());
                    ms.close();
                    return ms.toArray();
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
            }
            return FontFileUtils.readFontData(getFontDefinition().getSources()[0]);
        } catch (Exception e) {
            // Any failure is logged and turned into null, which callers such as embedFont treat as
            // "no font data".
            logger.log(Level.INFO, "Exception occur", e);
            return null;
        }
    }

    protected void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    abstract public void setContentStream(ContentStream contentStream);
    

    public void updateEmbeddedFlag() {
        // Recomputes the embedded field from the descriptor in the same way as
        // refreshEmbeddedFlag, but can be called from outside the class.
        if (getFontDescriptor() != null)
            setEmbedded(getFontDescriptor().getFontFile2() != null || getFontDescriptor().getFontFile3() != null || getFontDescriptor().getFontFile() != null);
        else
            setEmbedded(false);
    }

    @Override
    public final boolean hasEmbeddedFontFile() {
        // Reads the descriptor on every call, unlike hasFontFile, which caches the answer.
        return getFontDescriptor() != null && (getFontDescriptor().getFontFile2() != null || getFontDescriptor().getFontFile3() != null || getFontDescriptor().getFontFile() != null);
    }

    public final boolean hasFontFile() {
        // Computed once; setFontEmbedding refreshes it for CID fonts.
        if (fontFileCache[0] == null)
            refreshFontFileCache();

        return fontFileCache[0];
    }

    private void refreshFontFileCache() {
        // A new holder array is created and fontFileLoaded is set from it, so the CID embedded
        // state matches the descriptor again.
        fontFileCache = new Boolean[]{hasEmbeddedFontFile()};
        fontFileLoaded = fontFileCache[0];
    }

    public void setBaseFontWithFlag(PdfName baseFont, boolean isEmbeddedProgram) {
        // The flag is set after renaming; a later refreshFontNames may still set it to true if the
        // new name carries a subset prefix.
        this.subsetPrefix = null;
        setBaseFont(baseFont);
        embeddedProgram = isEmbeddedProgram;
    }

    protected void refreshFontNames() {
        // A missing BaseFont yields an empty name; for "ABCDEF+Arial" the split stores "Arial" and
        // "ABCDEF", and the non-empty prefix marks the program as embedded. This method never sets
        // embeddedProgram back to false.
        this.baseFontName = getBaseFont() != null ? getBaseFont().asName().getValue() : StringHelper.EMPTY;
        String[] baseFont = new String[]{baseFontName};
        String[] prefix = new String[]{subsetPrefix};
        splitSubsetName(baseFontName, baseFont, prefix);

        baseFontName = baseFont[0];
        subsetPrefix = prefix[0];
        if (!StringHelper.isNullOrEmpty(subsetPrefix))
            embeddedProgram = true;
    }

    public void resetFontState() {
        // Substitution and original definition are kept; the next getIFont or getFontDefinition
        // resolves the font again through ensureFontLoaded.
        this.iFont = null;
        this.fontDefinition = null;
        clearMetricsCache();
    }

    // Splits a subset name like "ABCDEF+Name" into its prefix and the font name
    private static void splitSubsetName(String name, String[] baseFont, String[] subsetPrefix) {
        // The first pattern tests for the prefix form; only then does the second split the name
        // into tokens.
        Regex subsetName = new Regex("([A-Z]{6})\\+(.*)");
        baseFont[0] = name;
        subsetPrefix[0] = StringHelper.EMPTY;
        if (subsetName.match(baseFont[0]).isSuccess()) {
            // For "ABCDEF+Arial" the tokens are "ABCDEF", "+" and "Arial", so index 0 is the
            // prefix and index 2 the name.
            MatchCollection matches = new Regex("([A-Z]{6})|(\\+)|((.*))")
                    .matches(baseFont[0]);
            subsetPrefix[0] = matches.get(0).getValue();
            baseFont[0] = matches.get(2).getValue();
        }
    }

    // lazy load
    private void ensureFontLoaded() {
        FontParseException parseError = null;
        // Loading runs only while no definition is cached.
        if (this.fontDefinition != null)
            return;

        // The prefix-free BaseFont name is used; when it is empty, the descriptor FontName takes
        // its place.
        String fontName = getBaseFontName();
        if (StringCheck.isNullOrEmpty(fontName) && getFontDescriptor() != null && getFontDescriptor().getFontNameObject() != null) {
            fontName = getFontDescriptor().getFontName();
        }

        if (this.fontDefinition == null) 
        {
            // set when loading finished without an exception; a missing font is then rethrown
            boolean completed = false;
            try {
                // CID fonts and standard-font names without embedded data keep the standard font
                // as the original and use the default substitution, reusing any substitution kept
                // from before, as the actual definition.
                if ((isCidFont() || getBaseFont() != null && StandardFonts.isStandardFont(getBaseFont().getValue())) && !isEmbedded()) {
                    originalFontDefinition = FontLoader.getInstance().loadStandardFont(getBaseFont().getValue(), true);
                    fontAvailable = true;
                    if (substitution == null)
                        substitution = FontResolver.getDefaultSubstitution(this);
                    this.fontDefinition = SubstitutionFactory.createDefinition(substitution);
                    notifyFontReplaced(originalFontDefinition, this.fontDefinition);
                    completed = true;
                    return;
                }

                // With a descriptor, a font without embedded data is looked up among system fonts;
                // an embedded one is parsed, and a parse error is kept for the check at the end.
                if (getFontDescriptor() != null) {
                    if (!isEmbedded()) {
                        loadSystemFont(fontName);
                        completed = true;
                        return;
                    }

                    try {
                        loadEmbeddedFontDefinition();
                    } catch (FontParseException e) {
                        parseError = e;
                    } finally {
                        // If parsing gave nothing, a system font named by the descriptor FontName
                        // is tried; if parsing succeeded, FontResolver may still supply a
                        // substitution, and the parsed definition then becomes the original.
                        if (this.fontDefinition == null) {
                            this.fontDefinition = FontLoader.getInstance().findSystemFont(
                                    getFontDescriptor().getFontNameObject().toString());
                            if (this.fontDefinition != null)
                                fontAvailable = true;
                        } else {
                            fontAvailable = true;
                            FontSubstitution fontSubstitution = FontResolver.findSubstitution(getBaseFontName(), embedded,
                                    this.fontDefinition);
                            if (fontSubstitution != null) {
                                substitution = fontSubstitution;
                                originalFontDefinition = this.fontDefinition;
                                this.fontDefinition = SubstitutionFactory.createDefinition(substitution);
                                notifyFontReplaced(originalFontDefinition, this.fontDefinition);
                            }
                        }
                    }
                    completed = true;
                    return;
                }

                // Without a descriptor the BaseFont name is needed; only Type3 fonts may lack it,
                // and any other font fails with InvalidOperationException.
                if (getBaseFont() == null) {
                    if (this instanceof Type3Font) {
                        completed = true;
                        return;
                    }
                    throw new InvalidOperationException("Invalid font");
                }

                this.fontDefinition = FontLoader.getInstance().findSystemFont(getBaseFontName());
                if (this.fontDefinition != null) {
                    fontAvailable = true;
                    completed = true;
                    return;
                }

                // Non-Type3 fonts end here as completed even though no system font was found;
                // Type3 fonts fall through with completed still false.
                if (!TypeConverter.isInstance(this, Type3Font.class)) {
                    completed = true;
                    return;
                }
            } finally {
                // fall back to a substitution font when none was resolved
                try {
                    // Runs after every path, including returns and exceptions, so any font that
                    // has no substitution yet is offered one by FontResolver against the default
                    // font definition.
                    if (substitution == null) {
                        FontSubstitution fontSubstitution = FontResolver.findSubstitution(fontName,
                                isEmbedded(), FontLoader.getInstance().getDefaultFontDefinition());
                        if (fontSubstitution != null) {
                            fontAvailable = true;
                            substitution = fontSubstitution;
                            FontDefinition previousDefinition = this.fontDefinition;

                            this.fontDefinition = SubstitutionFactory.createDefinition(substitution);

                            // When the substitution yields no definition and the absent-font
                            // option is set, the TextDefaults default font is used and also
                            // recorded in the substitution.
                            if (this.fontDefinition == null
                                    && getXref().getOptions() != null
                                    && getXref().getOptions().isAbsentFontTryToSubstitute()) {

                                FontDefinition defaultDefinition = TextDefaults.getDefaultFont().getIFont().getDefinition();
                                fontSubstitution.setSubstitutionFontDefinition(defaultDefinition);
                                this.fontDefinition = defaultDefinition;
                            }

                            // The standard font of the same name is reported as the original when
                            // one exists; otherwise the definition that was in place before is
                            // reported.
                            originalFontDefinition = FontLoader.getInstance()
                                    .loadStandardFont(getBaseFontName(), true);

                            notifyFontReplaced(
                                    originalFontDefinition != null ? originalFontDefinition
                                            : previousDefinition, this.fontDefinition);
                        }
                    }
                    // A failed parse of embedded data with no replacement at all is reported as
                    // FontNotFoundException naming the descriptor font.
                    if (this.fontDefinition == null
                            && parseError != null) {
                        throw new FontNotFoundException(StringHelper.format(
                                "Can't parse embedded font {0} and no suitable system font found",
                                new Object[]{getFontDescriptor().getFontName()}));
                    }
                } catch (FontNotFoundException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                    DebugLog.trace(e);
                    // Rethrown only after a completed path; otherwise it is logged and dropped, so
                    // an exception already leaving the try block keeps propagating unchanged.
                    if (completed)
                        throw e;
                }
            }
          
        }
    }
 
    public void reloadFont() {
        // Unlike resetFontState, loading runs at once; any kept substitution is reused, and the
        // final substitution lookup is skipped because substitution is already set.
        this.iFont = null;
        this.fontDefinition = null;
        clearMetricsCache();
        ensureFontLoaded();
    }

    private void clearMetricsCache() {
        metricsCache.clear();
    }


    private void loadEmbeddedFontDefinition() {
        // FontFile is read as TrueType when the dictionary Subtype is CIDFontType2 or TrueType,
        // and as Type1 for any other subtype.
        if (getFontDescriptor().getFontFile() != null) {
            switch (FONT_SUBTYPES.indexOf(getSubtype().getValue())) {
                case 0:
                case 1:
                    fontDefinition = FontDefinition.create(new StreamFontSource(getFontDescriptor().getFontFile().getStream()), FontFormat.TTF);
                    break;
                default:
                    fontDefinition = FontDefinition.create(new StreamFontSource(getFontDescriptor().getFontFile().getStream()), FontFormat.Type1);
                    break;
            }
        } else if (getFontDescriptor().getFontFile2() != null) {
                fontDefinition = FontDefinition.create(new StreamFontSource(getFontDescriptor().getFontFile2().getStream()), FontFormat.TTF);
        } else if (getFontDescriptor().getFontFile3() != null) {
            // FontFile3 is interpreted by its own Subtype; without one, no definition is set and
            // ensureFontLoaded goes on to look for a system font.
            PdfObject subtype = getFontDescriptor().getFontFile3().getEntry("Subtype");
            if (subtype != null) {
                try {
                    switch (FONT_SUBTYPES.indexOf(subtype.toString())) {
                        case 2:
                        case 3:
                            fontDefinition = new FontDefinition(FontFormat.CFF, new StreamFontSource(getFontDescriptor().getFontFile3().getStream()));
                            break;

                        case 4: // OpenType
                            // OpenType data is tagged with the code from getFontKindCode.
                            fontDefinition = new TypedFontDefinition(getFontKindCode(),
                                    new StreamFontSource(getFontDescriptor().getFontFile3().getStream()));
                            break;

                        default:
                            fontDefinition = FontDefinition.create(new StreamFontSource(getFontDescriptor().getFontFile3().getStream()),
                                    FontFormat.TTF);
                            break;
                    }
                } catch (RuntimeException e) {
                    logger.log(Level.INFO, "Exception occur", e);
                    fontDefinition = FontDefinition.create(new StreamFontSource(
                            getFontDescriptor().getFontFile3().getStream()), FontFormat.TTF);
                }
            }
        }
    }

    private int getFontKindCode() {
        // TrueTypeFont and Type1Font return 2; Type0Font and CidFont2 return 1, or 0 when their
        // CMap is a CharCodeMapping; every other class returns 0.
        if (!TypeConverter.isInstance(this, TrueTypeFont.class)
                && !TypeConverter.isInstance(this, Type1Font.class)) {
            if (!TypeConverter.isInstance(this, Type0Font.class)
                    && !TypeConverter.isInstance(this, CidFont2.class))
                return 0;
            if (TypeConverter.isInstance(getCMap(), CharCodeMapping.class))
                return 0;
            return 1;
        }

        return 2;
    }

    private void loadSystemFont(String baseFont) {
        // A found system font counts as available, and TrueType fonts record the name change;
        // otherwise the default substitution is used with no original definition.
        fontDefinition = FontLoader.getInstance().findSystemFont(baseFont);
        if (fontDefinition != null)
            applySubstitutionNames();
        else {
            fontAvailable = false;
            substitution = FontResolver.getDefaultSubstitution(this);
            fontDefinition = SubstitutionFactory.createDefinition(substitution);
            originalFontDefinition = null;
        }
    }

    protected void applySubstitutionNames() {
        // Only TrueTypeFont with a non-Type1 system definition records a simple substitution from
        // the PDF name to the found font's name.
        if (TypeConverter.isInstance(this, TrueTypeFont.class)) {
            if (fontDefinition.getFormat() != FontFormat.Type1) {
                substitution = new SimpleFontSubstitution(this.getBaseFontName(), fontDefinition.getFontName());
                substitution.setSubstitutionFontDefinition(fontDefinition);
            }
        }

        fontAvailable = true;
    }

    private void loadFallbackFont() {
        // Called when building the program from the definition throws; only embedded fonts are
        // retried here.
        if (!embedded)
            return;

        // FontFile2 data is read as a font collection, from the first definition source or else
        // the stream itself, and its first font is used.
        if (getFontDescriptor().getFontFile2() != null) {
            try {
                FontSource source;
                if (fontDefinition.getSources().length != 0) {
                    source = fontDefinition.getSources()[0].getFontSource();
                } else {
                    source = new StreamFontSource(getFontDescriptor().getFontFile2().getStream());
                }

                FontDefinition[] ttcDefinitions = new TtcFontLoader(source).loadFonts();
                if (ttcDefinitions.length != 0) {
                    iFont = PdfObjectFactory.createFont(getDocument(), ttcDefinitions[0]);
                    return;
                }
            } catch (RuntimeException e) {
                logger.log(Level.INFO, "Exception occur", e);
            }
        }

        try {
            // Otherwise FontFile3, or FontFile when FontFile3 is missing, is parsed as TrueType
            // and loaded directly.
            PdfElement fontFile = getFontDescriptor().getFontFile3() != null ? getFontDescriptor().getFontFile3() : getFontDescriptor().getFontFile();
            fontDefinition = FontDefinition.create(new StreamFontSource(
                    fontFile.getStream()), FontFormat.TTF);
            iFont = FontProgram.load(fontDefinition);
            clearMetricsCache();
        } catch (RuntimeException e) {
            logger.log(Level.INFO, "Exception occur", e);
            // If that also fails, the font is marked unavailable and built from the default
            // substitution with no original definition.
            fontAvailable = false;

            substitution = FontResolver.getDefaultSubstitution(this);
            fontDefinition = SubstitutionFactory.createDefinition(substitution);
            originalFontDefinition = null;
            iFont = PdfObjectFactory.createFont(getDocument(), fontDefinition);

            clearMetricsCache();
        }
    }

    private void notifyFontReplaced(FontDefinition original, FontDefinition replacement) {
        // Substitution events are reported only when the cross-reference table has options.
        if (getXref().getOptions() != null) {
            InternalHelper.onFontSubstituted(getXref(), original, replacement);
        }
    }

    private boolean isFontLicenseAllowed() {
        // Embedding is allowed when checks are disabled on this font, when LicenseCheck permits
        // it, or when the document options disable license verification.
        boolean result = licenseChecksDisabled || LicenseCheck.forFont(this).isEmbeddingAllowed();
        if (!result && getXref().getOptions() != null && getXref().getOptions().isDisableFontLicenseVerifications())
            result = true;
        return result;
    }

    public void disableLicenseChecks() {
        // Affects only this font's later embedFont calls; the document-wide option in
        // isFontLicenseAllowed is separate.
        licenseChecksDisabled = true;
    }

    public void enableLicenseChecks() {
        licenseChecksDisabled = false;
    }

    public void assignFontDescriptor(FontDescriptor fontDescriptor) {
        // Writes the dictionary entry and the cached descriptor together, the same way
        // setFontDescriptor does.
        getFontDictionary().add("FontDescriptor", fontDescriptor);
        this.fontDescriptor = fontDescriptor;
    }

    public void setFontFileAndName(FontDefinition fontDefinition, PdfName baseFont) {
        // A null definition leaves the font untouched.
        if (fontDefinition == null)
            return;

        // A font with an embedded program is unregistered and has its prefix stripped by
        // embedTrueTypeFont; in either branch the cached program and definition are dropped.
        if (isEmbeddedFontFile())
            embedTrueTypeFont();
        else
            resetFontState();

        // The new definition is installed after the reset, since the reset nulls it; renaming
        // comes next so the given name replaces the one embedTrueTypeFont wrote.
        this.fontDefinition = fontDefinition;
        applySubstitutionNames();
        setBaseFont(baseFont);
        if (getFontDescriptor() != null)
            getFontDescriptor().setFontName(baseFont);

        // Names are parsed again at once, so a subset prefix in the new name also sets
        // embeddedProgram.
        refreshFontNames();
    }
}
