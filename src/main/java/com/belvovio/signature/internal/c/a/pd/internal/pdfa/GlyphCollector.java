/*
 * Collects the character codes that one font uses in page content streams, keeping one glyph entry
 * per distinct code plus the font-subset data needed later. processStreams passes each string
 * operand, and each string inside an array operand, to collectCharacters. On first use after
 * construction or reset, collectCharacters builds a CharCodeProcessor whose modes depend on the
 * font kind and the target PDF/A format. The processor decodes codes, marks new ones in charFlags,
 * appends CacheKey entries to glyphs, and routes them to the simple, CID or width collectors and
 * the private-use handling. attachFontResource, applyWidthTable and decrementUsage then apply the
 * results, and reset drops per-pass state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.OperandEntry;
import com.belvovio.signature.internal.c.a.pd.internal.chars.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.chars.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.chars.FontOptions;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.CodedEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.CompositeFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.SymbolCharMaps;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidSet;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontResource;
import com.belvovio.signature.internal.c.a.pd.internal.font6.GlyphNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type1Font;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type3Font;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.ContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.glyphs.GlyphMetrics2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;

import java.util.Iterator;

public class GlyphCollector {
    /**
     * Font whose codes are collected. It is replaced by rebindContext, nulled by clearState, and
     * read by the processor through its outer reference.
     */
    protected FontObject context;
    protected FontObject pendingContext;
    /**
     * Distinct integer codes registered with this collector. The constructor seeds it with
     * firstCode, and addCode skips values already present.
     */
    protected GenericList<Integer> codes = new GenericList<>();
    /**
     * One flag byte per 16-bit code. The value 1 marks a code already turned into a glyph entry,
     * and 0 means unseen. reset releases the array.
     */
    protected byte[] charFlags = new byte[65536];
    /**
     * Largest code that received a new glyph entry through the flag check. Codes from 65535 up on
     * the composite path do not update it.
     */
    protected int maxCharCode = 0;
    /**
     * Glyph entries in first-seen order. getText and getTextObject build their strings from this
     * order.
     */
    protected GenericList<CacheKey> glyphs = new GenericList<>();
    /**
     * Cached result of getText. Once built, it does not reflect glyphs added later.
     */
    protected String text = null;
    protected NameObject textObject = null;
    protected GlyphNameSet fontRef = null;
    protected CidSet cidFontRef = null;
    /**
     * Created by addGlyphWidth with beginUpdate already called. getWidthTable ends that update.
     */
    protected CodeMap widthTable = null;
    protected CharCodeProcessor charCodeProcessor = null;
    protected Type0Font fontDict = null;
    protected CharHandler converter;
    /**
     * Stays false until ensureLookup runs. The processor consults charLookup only when this is
     * true.
     */
    protected boolean lookupEnabled = false;
    /**
     * Set by handleCharacter when a character is not private-use itself but maps to a private-use
     * character under strategy 2.
     */
    protected boolean puaCharSeen = false;
    protected IndexedDictionary<Character, CacheKey> charLookup;
    protected short fontFlags = 0;
    protected CMapTable encoding = null;
    /**
     * Flag updated by findFontProgram through a one-element array in getOrCreateEncoding.
     */
    protected byte cmapFlag;
    protected FontOptions fontOptions = FontFactory.createCollection();
    protected FontDictionary graphicsState;

    /**
     * Reads the graphics state from the font and seeds codes with firstCode. The initialize hook
     * runs last, after every field is set.
     */
    public GlyphCollector(FontObject context, CharHandler converter, int firstCode) {
        this.context = context;
        this.graphicsState = context.getGraphicsState();
        this.converter = converter;
        this.codes.addItem(firstCode);
        this.initialize();
    }

    public FontObject getContext() {
        return context;
    }

    public final FontObject getBaseContext() {
        return context;
    }

    public final FontObject getPendingContext() {
        return pendingContext;
    }

    public final void setPendingContext(FontObject value) {
        pendingContext = value;
    }

    /**
     * Returns a snapshot array, so later addCode calls do not change an array already handed out.
     */
    public final Integer[] getCodes() {
        return this.codes.toArray(new Integer[0]);
    }

    public CacheKey[] getGlyphs() {
        return this.glyphs.toArray(new CacheKey[0]);
    }

    public GlyphNameSet getFontRef() {
        return this.fontRef;
    }

    public CidSet getCidFontRef() {
        return this.cidFontRef;
    }

    public Type0Font getFontDict() {
        return this.fontDict;
    }

    public void setFontDict(Type0Font value) {
        this.fontDict = value;
    }

    public boolean hasFontRef() {
        return this.fontRef != null;
    }

    public boolean hasCidFontRef() {
        return this.cidFontRef != null;
    }

    public boolean hasWidthTable() {
        return this.widthTable != null;
    }

    public boolean isLookupEnabled() {
        return this.lookupEnabled;
    }

    public IndexedDictionary<Character, CacheKey> getCharLookup() {
        return this.charLookup;
    }

    public boolean isPuaCharSeen() {
        return this.puaCharSeen;
    }

    protected final short getFontFlags() {
        return this.fontFlags;
    }

    /**
     * Precondition: hasWidthTable() is true. The table is created only by addGlyphWidth. The
     * update opened there is closed and the table refreshed before it is returned.
     */
    public CodeMap getWidthTable() {
        this.widthTable.endUpdate();
        this.widthTable.refresh();
        return this.widthTable;
    }

    /**
     * Joins each glyph's decoded character in collection order. For example, entries decoded as
     * 'H' and 'i' give "Hi". The result is cached on the first call.
     */
    public String getText() {
        if (this.text == null) {
            TextBuilder2 builder = new TextBuilder2();
            Iterator iterator = this.glyphs.iterator();
            while (iterator.hasNext()) {
                final CacheKey glyph = (CacheKey) iterator.next();
                builder.append(glyph.getCode());
            }
            this.text = builder.toString();
        }
        return this.text;
    }

    /**
     * Builds a name object whose characters are the glyphs' primary ids, the raw codes, cast to
     * 16-bit chars. For example, ids 0x41 and 0x42 give "AB". The object is bound to the font's
     * mapper and cached.
     */
    public NameObject getTextObject() {
        if (this.textObject == null) {
            TextBuilder2 builder = new TextBuilder2();
            Iterator iterator = this.glyphs.iterator();
            while (iterator.hasNext()) {
                final CacheKey glyph = (CacheKey) iterator.next();
                builder.append((char) (int) glyph.getPrimaryId());
            }
            this.textObject = PdfObjectFactory.createName(builder.toString(), this.context, false);
            this.textObject.setMapper(this.context.getFontMapper());
        }
        return this.textObject;
    }

    public final CMapTable getEncoding() {
        return this.encoding;
    }

    public final void setEncoding(CMapTable value) {
        this.encoding = value;
    }

    /**
     * The one-element array acts as an out-parameter. findFontProgram may change the flag, and the
     * new value is copied back into cmapFlag.
     */
    public final CMapTable getOrCreateEncoding() {
        if (this.encoding == null) {
            final byte[] array = {this.cmapFlag};
            this.encoding = GlyphMetrics2.findFontProgram(this.getContext(), array);
            this.cmapFlag = array[0];
        }
        return this.encoding;
    }

    public final byte getCmapFlag() {
        return this.cmapFlag;
    }

    public final FontOptions getFontOptions() {
        return this.fontOptions;
    }

    public final FontDictionary getGraphicsState() {
        return this.graphicsState;
    }

    public final void setGraphicsState(FontDictionary value) {
        this.graphicsState = value;
    }

    public final void collectFromPage(ContentGlyphOp op, Page context) {
        this.processStreams(op, context);
    }

    /**
     * Font references are kept when usage tracking, CID set attachment or width output is enabled.
     * decrementUsage, attachFontResource and applyWidthTable read context, encoding and fontDict
     * after collection. Glyph entries, the processor and the flag array are always dropped.
     */
    public void reset() {
        if (!this.fontOptions.isTrackingUsage() && !this.fontOptions.isAttachRequired() && !this.fontOptions.isWidthRequired()) {
            this.clearState();
        }
        this.pendingContext = null;
        this.glyphs.clear();
        this.charCodeProcessor = null;
        this.charFlags = null;
    }

    public void clearState() {
        this.encoding = null;
        this.graphicsState = null;
        this.context = null;
        this.fontDict = null;
    }

    /**
     * Runs only when usage tracking is on and no fontDict has been assigned. A composite font is
     * resolved to its descendant before its embedded program is looked up. The writer always
     * releases the font. The reference count keyed by the program's object id is then lowered, and
     * at zero the program object is replaced with a PDF null. For example, a count of 2 becomes 1
     * and the program is kept, while 1 becomes 0 and it is nulled.
     */
    final public void decrementUsage(ContentWriter writer, Dictionary2<Integer, Integer> fontRefCounts) {
        if (!this.getFontOptions().isTrackingUsage()) {
            return;
        }
        if (this.fontDict != null) {
            return;
        }
        PdfFont font;
        if (TypeConverter.isOfType(this.context, Type0Font.class)) {
            font = TypeConverter.castTo(TypeConverter.castTo(this.context, Type0Font.class).getDescendantFont(), PdfFont.class);
        } else {
            font = TypeConverter.castTo(this.context, PdfFont.class);
        }
        CMapTable subtypeByContext = GlyphMetrics2.findFontProgramIn(font, font.getFontDescriptor());
        // A one-slot array with a null element stands for no embedded program, which ends the
        // method after the writer release.
        Integer[] key = subtypeByContext != null ? new Integer[]{Integer.valueOf(subtypeByContext.getDocument().getObjectId())} : new Integer[1];
        writer.releaseFont(font, this.encoding);
        if (key[0] == null) {
            return;
        }
        if (!fontRefCounts.containsKey(key[0])) {
            return;
        }
        fontRefCounts.set_Item(key[0], fontRefCounts.get_Item(key[0]).intValue() - 1);
        if (fontRefCounts.get_Item(key[0]).intValue() == 0) {
            subtypeByContext.getDocument().setValue(PdfObjectFactory.createNullObject());
        }
    }

    /**
     * Precondition: cidFontRef exists, since addCidGlyph built it, and the context is a Type0 font
     * with a CidFont2 descendant. The set is written to the descriptor dictionary as a stream and
     * also wrapped as the descriptor's CidSet.
     */
    public final void attachFontResource() {
        if (!this.getFontOptions().isAttachRequired()) {
            return;
        }
        CMapTable buildCidSetStream = this.getCidFontRef().buildCidSetStream();
        ((FontDescriptor) this.getContext().getFontDescriptor()).getDictionary().putEntry("", buildCidSetStream.getDocument());
        this.getContext().getFontDescriptor().setCidSet(new CidSet(TypeConverter.castTo(TypeConverter.castTo(this.getContext(), Type0Font.class).getDescendantFont(), CidFont2.class), buildCidSetStream));
    }

    /**
     * Loads the descendant CID font when it has no kerning data yet, then assigns the finished
     * width table from getWidthTable.
     */
    public final void applyWidthTable() {
        if (!this.getFontOptions().isWidthRequired()) {
            return;
        }
        final CidFont2 cidFont = TypeConverter.castTo(TypeConverter.castTo(this.getContext(), Type0Font.class).getDescendantFont(), CidFont2.class);
        if (cidFont.getKerning() == null) {
            cidFont.ensureFontLoaded();
        }
        cidFont.setFontStyle(this.getWidthTable());
    }

    /**
     * Switches to another font object and re-reads its graphics state. The collected glyphs, flags
     * and subset data are kept.
     */
    public void rebindContext(FontObject ctx) {
        this.context = ctx;
        this.graphicsState = ctx.getGraphicsState();
        if (this.encoding == null) {
            return;
        }
        this.getOrCreateEncoding();
    }

    /**
     * Only string operands feed collection. Inside array operands, elements that are not strings,
     * such as numbers, are skipped.
     */
    private void processStreams(ContentGlyphOp context, Page activeContext) {
        final Iterator iterator = context.getContent().getOperators().getCommand().iterator();
        while (iterator.hasNext()) {
            final OperandEntry entry = (OperandEntry) iterator.next();
            final PdfObject operand = entry.getOperand();
            if (operand.isArray()) {
                for (PdfObject element : operand.asArray()) {
                    if (element.isName()) {
                        this.collectCharacters(element.asName(), context, activeContext);
                    }
                }
            } else if (operand.isName()) {
                this.collectCharacters(operand.asName(), context, activeContext);
            }
        }
    }

    /**
     * The processor is built once per pass. Type3Font and FontResource contexts get neither
     * embedded mode. A CidFont2 context is resolved to its Type0 parent for the CID check.
     */
    protected void collectCharacters(NameObject text, ContentGlyphOp context, Page activeContext) {
        if (this.charCodeProcessor == null) {
            boolean embedded = false;
            boolean cidEmbedded = false;
            boolean widthEmbedded = false;
            if (!TypeConverter.isOfType(this.context, Type3Font.class) && !TypeConverter.isOfType(this.context, FontResource.class)) {
                Type0Font type0font = TypeConverter.castTo(this.context, Type0Font.class);
                final CidFont2 cidFont = TypeConverter.castTo(this.context, CidFont2.class);
                if (type0font == null && cidFont != null) {
                    type0font = (Type0Font) cidFont.getResourceSource();
                }
                // CID set mode needs an embedded program in the Type0 font or its descendant, a
                // descendant descriptor, and PDF/A-1a or PDF/A-1b output.
                if (type0font != null && (type0font.getDescendantFont().isEmbeddedFontFile() || type0font.isEmbeddedFontFile()) && (this.converter.getConverter().getFormat() == PdfFormat.PDF_A_1B || this.converter.getConverter().getFormat() == PdfFormat.PDF_A_1A) && type0font.getDescendantFont().getFontDescriptor() != null) {
                    cidEmbedded = true;
                }
                final Type1Font resource2 = TypeConverter.castTo(this.context, Type1Font.class);
                // Simple-font mode needs an embedded Type1Font with a descriptor, under the same
                // two PDF/A formats.
                if (resource2 != null && resource2.isEmbeddedFontFile() && resource2.getFontDescriptor() != null && (this.converter.getConverter().getFormat() == PdfFormat.PDF_A_1B || this.converter.getConverter().getFormat() == PdfFormat.PDF_A_1A)) {
                    embedded = true;
                }
            }
            final Type0Font type0Font2 = TypeConverter.castTo(this.context, Type0Font.class);
            // Width collection depends only on the context being Type0 with a described
            // CIDFontType2 descendant, whatever the output format. A CidFont2 context is not
            // resolved to its parent here.
            if (type0Font2 != null && type0Font2.getDescendantFont().getFontDescriptor() != null && "CIDFontType2".equals(type0Font2.getDescendantFont().getSubtype().getName())) {
                widthEmbedded = true;
            }
            this.charCodeProcessor = new CharCodeProcessor(this, embedded, cidEmbedded, widthEmbedded);
        }
        this.processCharacters(text, context, activeContext);
    }

    /**
     * Points the processor at the current stream and page, then decodes in one of two ways. With
     * an EncodingMapper, each char of the string is one code and its index is the offset. With a
     * CompositeFont, the font's decoder splits the string into codes. Any other mapper type
     * collects nothing.
     */
    protected void processCharacters(NameObject text, ContentGlyphOp context, Page activeContext) {
        this.charCodeProcessor.setStream(context, activeContext);
        if (TypeConverter.isOfType(this.context.getFontMapper(), EncodingMapper.class)) {
            long index = 0;
            for (int i = 0; i < text.getValue().length(); ++i) {
                final char b = text.getValue().charAt(i);
                this.charCodeProcessor.processCharCode((long) b, index);
                ++index;
            }
        } else {
            final CompositeFont mapper = TypeConverter.castTo(this.context.getFontMapper(), CompositeFont.class);
            if (mapper != null) {
                final EncodedText encodedText = TypeConverter.castTo(text, EncodedText.class);
                // Hex strings are decoded from their trimmed text form, and literal strings from
                // their raw bytes. Both callbacks forward each code and byte offset to the
                // processor.
                if (text.isHex()) {
                    mapper.getFont().processText(StringHelper.trimEnd(StringHelper.trim(encodedText.getString(), new char[]{}), new char[]{}), new CodedEncoding.CharCodeCallback() {
                        public String getDelegateName() {
                            return "" + System.identityHashCode(GlyphCollector.this.charCodeProcessor) + "Aspose.Pdf.Engine.IO.ConvertStrategies.ConversionFontData.CharCodeProcessor.ProcessCharCodeDelegate(uint,uint)";
                        }

                        @Override
                        public void processCharCode(long charCode, long byteOffset) {
                            GlyphCollector.this.charCodeProcessor.processCharCode(charCode, byteOffset);
                        }
                    });
                } else {
                    mapper.getFont().processCodes(encodedText.getBytes(), new CodedEncoding.CharCodeCallback() {
                        public String getDelegateName() {
                            return "" + System.identityHashCode(GlyphCollector.this.charCodeProcessor) + "Aspose.Pdf.Engine.IO.ConvertStrategies.ConversionFontData.CharCodeProcessor.ProcessCharCodeDelegate(uint,uint)";
                        }

                        @Override
                        public void processCharCode(long charCode, long byteOffset) {
                            GlyphCollector.this.charCodeProcessor.processCharCode(charCode, byteOffset);
                        }
                    });
                }
            }
        }
    }

    /**
     * A strategy value of 0 turns off all private-use handling. Private-use characters are
     * registered and possibly forwarded. A character whose dot-to-bullet replacement is
     * private-use only sets puaCharSeen, and only under strategy 2.
     */
    protected void handleCharacter(CacheKey glyph, ContentGlyphOp context, Page activeContext, int streamOffset) {
        if (this.converter.getConverter().getPuaOptions().getPuaTextProcessingStrategy() == 0) {
            return;
        }
        final char code = glyph.getCode();
        if (CharClassifier.isPrivateUse(code)) {
            this.collectPuaGlyph(glyph, context, streamOffset, activeContext);
        } else if (SymbolCharMaps.getDotToBulletMap().containsKey(code) && this.converter.getConverter().getPuaOptions().getPuaTextProcessingStrategy() == 2 && CharClassifier.isPrivateUse(((Character) SymbolCharMaps.getDotToBulletMap().get_Item(Character.valueOf(code))).charValue())) {
            this.puaCharSeen = true;
        }
    }

    /**
     * The glyph name set is created on the first simple glyph. The raw code is mapped to a glyph
     * id, which is added to the set and stored as the entry's tag.
     */
    protected void addSimpleGlyph(CacheKey glyph, Type1Font fontData) {
        if (this.fontRef == null) {
            this.fontRef = new GlyphNameSet(fontData);
        }
        final GlyphId glyphId = fontData.getFontMapper().getGlyph(TypeConverter.toIntValue(Long.valueOf(glyph.getPrimaryId()), 10));
        this.fontRef.addGlyph(glyphId);
        glyph.setTag(glyphId);
    }

    /**
     * Adds the entry's secondary id, the CID from the CMap, to the CID set, which is created from
     * the descendant font on first use.
     */
    protected void addCidGlyph(CacheKey glyph, Type0Font compositeFont) {
        if (this.cidFontRef == null) {
            this.cidFontRef = new CidSet((CidFont2) compositeFont.getDescendantFont());
        }
        this.cidFontRef.addGlyph(TypeConverter.toIntValue(Long.valueOf(glyph.getSecondaryId()), 10));
    }

    /**
     * Each CID gets one width entry. Later glyphs with a CID already present are ignored. The
     * glyph id comes from mapping the raw code through the font mapper, and it is also stored as
     * the entry's tag.
     */
    protected void addGlyphWidth(CacheKey glyph, Type0Font compositeFont) {
        if (this.widthTable == null) {
            this.widthTable = new CodeMap((CidFont2) compositeFont.getDescendantFont());
            this.widthTable.beginUpdate();
        }
        if (this.widthTable.isAvailable(TypeConverter.toIntValue(Long.valueOf(glyph.getSecondaryId()), 10))) {
            return;
        }
        final GlyphId glyphId = compositeFont.getFontMapper().getGlyph(TypeConverter.toIntValue(Long.valueOf(glyph.getPrimaryId()), 10));
        this.widthTable.setValueFrom(TypeConverter.toIntValue(Long.valueOf(glyph.getSecondaryId()), 10), glyphId);
        glyph.setTag(glyphId);
    }

    /**
     * The mask turns the signed byte into 0 to 255 before comparing, so only an exact flag of 1
     * counts as collected.
     */
    public boolean isCollected(char ch) {
        return (this.charFlags[ch] & 255) == 1;
    }

    /**
     * containsItem is a linear check, so adding the same code twice keeps one copy.
     */
    final public void addCode(int code) {
        if (!this.codes.containsItem(code)) {
            this.codes.addItem(code);
        }
    }

    /**
     * Empty hook called at the end of the constructor.
     */
    void initialize() {
    }

    /**
     * Registers the glyph before the enabled check, so repeated occurrences of the same code are
     * still re-dispatched by the processor. Forwarding to the converter, with the stream offset,
     * happens only when the converter is enabled and the strategy is 1.
     */
    protected void collectPuaGlyph(CacheKey glyph, ContentGlyphOp context, int streamOffset, Page activeContext) {
        this.ensureLookup();
        this.putLookup(glyph.getCode(), glyph);
        if (!this.converter.getConverter().isEnabled()) {
            return;
        }
        if (this.converter.getConverter().getPuaOptions().getPuaTextProcessingStrategy() == 1) {
            this.converter.handlePuaChar(context, glyph.getCode(), streamOffset, activeContext, this);
        }
    }

    /**
     * Idempotent. The first call creates the lookup, and later calls keep its contents.
     */
    public void ensureLookup() {
        if (this.lookupEnabled) {
            return;
        }
        this.lookupEnabled = true;
        this.charLookup = new IndexedDictionary<>();
    }

    /**
     * Precondition: ensureLookup has run. The first entry registered for a character wins, and
     * later ones are ignored.
     */
    public void putLookup(char code, CacheKey info) {
        if (this.charLookup.containsKey(code)) {
            return;
        }
        this.charLookup.addItem(code, info);
    }

    /**
     * Per-pass decoder bound to one collector. fontDict is non-null only for composite fonts, and
     * it selects the CMap-based path in processCharCode. The three modes fix which subset
     * collectors addGlyph calls.
     */
    public static class CharCodeProcessor {
        protected GlyphCollector outer;
        protected Type0Font fontDict = null;
        protected boolean type1Mode = false;
        protected boolean cidMode = false;
        protected boolean needsWidthTable = false;
        protected ContentGlyphOp contentStream;
        protected Page currentPage;

        /**
         * Resolves the composite font only for Type0 or CidFont2 contexts, so simple fonts keep
         * fontDict null.
         */
        public CharCodeProcessor(GlyphCollector outer, boolean type1Mode, boolean cidMode, boolean needsWidthTable) {
            this.outer = outer;
            if (TypeConverter.isOfType(outer.context, Type0Font.class) || TypeConverter.isOfType(outer.context, CidFont2.class)) {
                this.fontDict = this.resolveFontDict();
            }
            this.type1Mode = type1Mode;
            this.cidMode = cidMode;
            this.needsWidthTable = needsWidthTable;
        }

        /**
         * First sighting of a code creates an entry and dispatches it. A repeat is re-dispatched
         * only if the code is in the private-use lookup. For example, code 0x41 seen twice adds
         * one entry, and the second occurrence is only checked against the lookup.
         */
        public void processCharCode(long charCode, long byteOffset) {
            if (this.fontDict != null) {
                // Codes below 65535 are deduplicated through charFlags. Larger codes cannot index
                // the array and are handled after this block.
                if (TypeConverter.toLongValue(charCode, 10) < 65535L) {
                    if (TypeConverter.toIntValue(Byte.valueOf(this.outer.charFlags[(int) charCode]), 6) == 0) {
                        this.outer.charFlags[(int) charCode] = 1;
                        final CacheKey glyph = this.createGlyph(charCode);
                        this.outer.glyphs.addItem(glyph);
                        if (this.outer.maxCharCode < TypeConverter.toLongValue(charCode, 10)) {
                            this.outer.maxCharCode = TypeConverter.toIntValue(charCode, 10);
                        }
                        this.addGlyph(glyph, byteOffset);
                    } else if (this.outer.isLookupEnabled() && this.outer.getCharLookup().containsKey((char) charCode)) {
                        final CacheKey info = this.outer.getCharLookup().get_Item((char) charCode);
                        this.outer.handleCharacter(info, this.contentStream, this.currentPage, TypeConverter.toIntValue(Long.valueOf(byteOffset), 10));
                    }
                    return;
                }
                // Codes of 65535 and up skip the flag check. The entry is appended only if glyphs
                // does not already contain it, but addGlyph runs for every occurrence.
                final CacheKey glyph = this.createGlyph(charCode);
                if (!this.outer.glyphs.containsItem(glyph)) {
                    this.outer.glyphs.addItem(glyph);
                }
                this.addGlyph(glyph, byteOffset);
                return;
            }
            // On the simple-font path the code indexes charFlags directly, with no range check, so
            // codes must stay below 65536. The character comes from the font mapper, with
            // secondary id 0 and no ids.
            if (TypeConverter.toIntValue(Byte.valueOf(this.outer.charFlags[(int) charCode]), 6) == 0) {
                this.outer.charFlags[(int) charCode] = 1;
                final char c = this.outer.context.getFontMapper().mapCodeToChar(TypeConverter.toIntValue(Long.valueOf(charCode), 10), true);
                final CacheKey glyph2 = new CacheKey(charCode, 0L, c, new GenericList<Integer>(), this.outer.context);
                this.outer.glyphs.addItem(glyph2);
                if (this.outer.maxCharCode < TypeConverter.toLongValue(charCode, 10)) {
                    this.outer.maxCharCode = TypeConverter.toIntValue(charCode, 10);
                }
                this.addGlyph(glyph2, byteOffset);
            } else if (this.outer.isLookupEnabled() && this.outer.getCharLookup().containsKey((char) charCode)) {
                final CacheKey info2 = this.outer.getCharLookup().get_Item((char) charCode);
                this.outer.handleCharacter(info2, this.contentStream, this.currentPage, TypeConverter.toIntValue(Long.valueOf(byteOffset), 10));
            }
        }

        /**
         * Must be called before decoding, since handleCharacter receives these values for each
         * code.
         */
        public void setStream(ContentGlyphOp stream, Page activeContext) {
            this.contentStream = stream;
            this.currentPage = activeContext;
        }

        /**
         * Composite fonts feed the CID set and/or width table according to their modes, and simple
         * fonts feed the glyph name set only in Type1 mode. Private-use handling is skipped only
         * when the decoded char is NUL and ids are present.
         */
        protected void addGlyph(CacheKey glyph, long byteOffset) {
            if (this.fontDict != null) {
                if (this.cidMode) {
                    this.outer.addCidGlyph(glyph, this.fontDict);
                }
                if (this.needsWidthTable) {
                    this.outer.addGlyphWidth(glyph, this.fontDict);
                }
            } else if (this.type1Mode) {
                this.outer.addSimpleGlyph(glyph, TypeConverter.castTo(this.outer.context, Type1Font.class));
            }
            // createGlyph yields NUL when a code maps to several ids. A ligature-like code with
            // two ids therefore never reaches handleCharacter from here.
            if (glyph.getCode() != '\0' || glyph.getIds().length == 0) {
                this.outer.handleCharacter(glyph, this.contentStream, this.currentPage, TypeConverter.toIntValue(Long.valueOf(byteOffset), 10));
            }
        }

        /**
         * The secondary id is the CID from the font's CMap. With a CID mapping, the char is set
         * only when exactly one id is listed. For example, a code mapped to [0x66, 0x69] yields
         * NUL with both ids kept. Without a mapping, the font mapper supplies the char and the id
         * list is empty.
         */
        protected CacheKey createGlyph(long charCode) {
            new GenericList<Integer>();
            final long key = TypeConverter.toLongValue(this.fontDict.getCMap().getMapping().mapCharCode(charCode), 9);
            char char1;
            GenericList<Integer> glyphIds;
            if (this.fontDict.getCidMapping() != null) {
                glyphIds = this.fontDict.getCidMapping().getEntries().lookupList(charCode);
                char1 = (glyphIds.size() == 1) ? ((char) ((Integer) glyphIds.get_Item(0)).intValue()) : '\0';
            } else {
                char1 = this.fontDict.getFontMapper().mapCodeToChar(TypeConverter.toIntValue(Long.valueOf(charCode), 10), true);
                glyphIds = new GenericList<Integer>();
            }
            return new CacheKey(charCode, key, char1, glyphIds, this.outer.context);
        }

        /**
         * Returns the context itself when it is Type0, the resource source of a CidFont2 context,
         * or null otherwise.
         */
        protected Type0Font resolveFontDict() {
            Type0Font baseFont = TypeConverter.castTo(this.outer.context, Type0Font.class);
            if (baseFont == null) {
                final CidFont2 cidFont = TypeConverter.castTo(this.outer.context, CidFont2.class);
                if (cidFont != null) {
                    baseFont = TypeConverter.castTo(cidFont.getResourceSource(), Type0Font.class);
                }
            }
            return baseFont;
        }
    }
}
