/*
 * Represents a TrueType font program whose sfnt tables sit in a shared FontTables context. That
 * context is a fresh set built by the no-argument constructor, a set handed in by the caller, or
 * tables registered one by one through addTable while a font is read. Name-table load events fill
 * the cached family, subfamily, full name and style code, and the setters write values back into
 * the name table. Glyphs come from an embedded CFF font when one exists, loaded lazily once, and
 * otherwise from glyf, with an optional glyph cache in front. Adding a glyph grows loca, hmtx,
 * hhea and maxp together, and text shaping applies GSUB and GPOS lookups only when GDEF and GSUB
 * are loaded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrueTypeFontProgram extends FontProgram {

    /**
     * Maps characters to glyph codes; both table-building constructors create it with a back
     * reference to this font.
     */
    private GlyphCodeMapper glyphSource;
    /**
     * Created on the first call to getGlyphsLoader and reused after that.
     */
    private TrueTypeFontMetrics fontTables;
    /**
     * Every table accessor in this class reads through getContext, so replacing this object with
     * setContext changes what all other methods see.
     */
    private FontTables context;
    private FontDefinition fontSource;
    /**
     * Guards the one-time CFF load together with cffLoaded. That flag becomes true even when no
     * CFF table exists, so the lookup is not repeated.
     */
    private Object cffLock = new Object();
    private boolean cffLoaded;
    private String fullName;
    private String fontFamily;
    private String fontSubfamily;
    /**
     * Derived from the subfamily string by computeStyleCode whenever the subfamily is set or
     * loaded; it stays zero until then.
     */
    private int styleCode;
    /**
     * Filled when the name table's full-name record loads, or set directly; otherwise built lazily
     * from the full name on first read.
     */
    private FontEncoding fullNameMap;
    private FontEncoding postScriptNameMap;
    private Object glyphLock = new Object();
    private Object nameLock = new Object();
    /**
     * When true and maxp is absent, getGlyphCount takes the count from the CFF font instead of
     * returning zero.
     */
    private boolean legacyCmap = false;
    /**
     * Chooses which converter the subset overload of convertFont uses.
     */
    private OutlineType outlineType = OutlineType.TrueType;
    /**
     * Stays null when the context has no CFF table or that table holds no data.
     */
    private FontProgram cffFont;
    /**
     * Lowercase tags whose positions match the case numbers in addTable's switch. Reordering or
     * inserting a tag here would send tables to the wrong setters.
     */
    private static final ElementTagIndex tableNames = new ElementTagIndex("name", "maxp", "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "vhea", "vmtx", "ltsh", "gasp", "gdef", "gpos", "gsub");

    TrueTypeFontProgram(TrueTypeFontProgram clone) {
    }

    /**
     * Builds an empty font whose head, hhea, hmtx, maxp, OS/2, name, post, cmap, loca and glyf
     * tables are all owned by this font. Index-to-loc format 1 selects long 32-bit loca offsets,
     * matching the unsigned 32-bit offsets that addGlyph appends.
     */
    TrueTypeFontProgram() {
        glyphSource = new GlyphCodeMapper(this);
        context = FontTables.create();

        context.setHead(new HeadTable(context, this));
        context.getHead().setIndexToLocFormat((short) 1);
        context.setHhea(new HorizontalHeaderTable2(context, this));
        context.setHmtx(new HmtxTable(context, this));
        context.setMaxp(new MaxpTable(context, this));
        context.setOs2(new Os2Table(context, this));
        context.setName(new RecordWriter(context, this));
        // Keeps the cached name fields in step with records that the name table reports as loaded.
        context.getName().onLoaded.addHandler(new EventHandler() {
            @Override
            public void invoke(Object sender, EventArgs e) {
                TrueTypeFontProgram.this.onTableLoaded(sender, e);
            }
        });
        context.setPost(new FontTableWriter(context, this));
        context.setCmap(new CmapContext(context, this));
        context.setLoca(new LocaTable(context, this));
        context.setGlyf(new TableFlusher(context, this));

        // Options are created only after every table exists, because the factory receives this
        // font.
        setOptions(FontOptionsFactory.create(this));
        context.getCmap().addMapping(65535L, 0L);
    }

    /**
     * The record type of the event selects which cached field is refreshed. Family and subfamily
     * take only the string, the PostScript name takes only the encoding, and the full name takes
     * both. The subfamily case also recomputes styleCode. Other record types change nothing.
     */
    private void onTableLoaded(Object sender, EventArgs e) {
        RecordWriter.RecordEvent rec = (RecordWriter.RecordEvent)e;
        switch (rec.type) {
            case FontFamily:
                fontFamily = getContext().getName().getString(RecordType.FontFamily);
                break;
            case PostScriptName:
                postScriptNameMap = getContext().getName().getEncoding(RecordType.PostScriptName);
                break;
            case FullName:
                fullName = getContext().getName().getString(RecordType.FullName);
                fullNameMap = getContext().getName().getEncoding(RecordType.FullName);
                break;
            case FontSubfamily:
                fontSubfamily = getContext().getName().getString(RecordType.FontSubfamily);
                styleCode = computeStyleCode(fontSubfamily);
        }
    }

    /**
     * Wraps tables already read from a font source. Unlike the no-argument constructor, it creates
     * no tables, adds no load handler and sets no options, so the caller must supply a populated
     * context.
     */
    TrueTypeFontProgram(FontDefinition opener, FontTables context) {
        glyphSource = new GlyphCodeMapper(this);
        this.context = context;
        fontSource = opener;
        styleCode = 0;
    }

    /**
     * The platform check comes first. When it reports unavailable, only fonts matched by the
     * recognition checks in isKnownCjkFont count as supported.
     */
    boolean isSupported() {
        if (PlatformInfo.instance().isAvailable()) {
            return true;
        }
        return isKnownCjkFont();
    }

    /**
     * The glyph table is the parent of the glyf table's owner table. setGlyphTable rewires the
     * same link, so both need a glyf table in the context.
     */
    GlyphTable getGlyphTable() {
        return getContext().getGlyf().getOwnerTable().getParent();
    }

    void setGlyphTable(GlyphTable glyphTable) {
        getContext().getGlyf().getOwnerTable().setParent(glyphTable);
    }

    public FontTables getContext() {
        return context;
    }

    void setContext(FontTables context) {
        this.context = context;
    }

    /**
     * Every call goes through the lazy CFF load. The result is null for fonts without CFF data.
     */
    public FontProgram getCffFont() {
        loadCffFont();
        return cffFont;
    }

    @Override
    public FontFormat getFormat() {
        return FontFormat.TTF;
    }

    @Override
    public String getFontFamily() {

        return fontFamily;

    }

    @Override
    public void setFontFamily(String value) {

        updateFontFamily(value, true);

    }

    void setFontFamilyQuietly(String value) {
        updateFontFamily(value, false);
    }

    /**
     * The cached field always takes the value. The name record is written only when a name table
     * exists and the value is non-null, so a null clears the field but leaves the table unchanged.
     * updateState decides whether the name table is marked dirty: the public setter passes true
     * and the quiet variant passes false.
     */
    void updateFontFamily(String value, boolean updateState) {
        fontFamily = value;
        if (getContext().getName() != null && value != null) {
            getContext().getName().setString(RecordType.FontFamily, fontFamily);
            if (updateState)
                getContext().getName().setDirty(true);
        }
    }

    @Override
    public String getFontSubfamily() {

        return fontSubfamily;

    }

    @Override
    public void setFontSubfamily(String value) {

        updateFontSubfamily(value, true);

    }

    void setFontSubfamilyQuietly(String value) {
        updateFontSubfamily(value, false);
    }

    /**
     * styleCode is recomputed before the name-table check, so it follows the field even when there
     * is no name table.
     */
    void updateFontSubfamily(String value, boolean updateState) {
        fontSubfamily = value;
        styleCode = computeStyleCode(fontSubfamily);
        if (getContext().getName() != null && value != null) {
            getContext().getName().setString(RecordType.FontSubfamily, fontSubfamily);
            if (updateState)
                getContext().getName().setDirty(true);
        }
    }

    @Override
    public int getStyleCode() {

        return styleCode;

    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public void setFullName(String value) {

        updateFullName(value, true);

    }

    void setFullNameQuietly(String value) {
        updateFullName(value, false);
    }

    /**
     * updateHeader plays the same role as updateState in the family and subfamily variants: only
     * true marks the name table dirty.
     */
    void updateFullName(String value, boolean updateHeader) {
        fullName = value;
        if (getContext().getName() != null && fullName != null) {
            getContext().getName().setString(RecordType.FullName, value);
            if (updateHeader)
                getContext().getName().setDirty(true);
        }
    }

    @Override
    public FontEncoding getFullNameMap() {

        // Double-checked creation under glyphLock. When nothing was loaded or set, an encoding is
        // built once from the full name.
        if (fullNameMap == null)
            synchronized (glyphLock) {
                if (fullNameMap == null)
                    fullNameMap = new FontEncoding(getFullName());
            }
        return fullNameMap;

    }

    @Override
    void setFullNameMap(FontEncoding value) {
        fullNameMap = value;
    }

    @Override
    public FontEncoding getPostScriptNameMap() {

        // Same lazy pattern as getFullNameMap, but under nameLock. The fallback encoding is built
        // from getFullName().
        if (postScriptNameMap == null)
            synchronized (nameLock) {
                if (postScriptNameMap == null)
                    postScriptNameMap = new FontEncoding(getFullName());
            }
        return postScriptNameMap;

    }

    @Override
    void setPostScriptNameMap(FontEncoding value) {
        postScriptNameMap = value;
    }

    @Override
    public int getGlyphCount() {

        // Without maxp, a count comes from the CFF font only in legacy cmap mode with a CFF table
        // present; otherwise the result is zero.
        if (getContext().getMaxp() == null) {
            if (legacyCmap && getContext().getCff() != null && getCffFont() != null)
                return getCffFont().getGlyphCount() & '\uffff';
            return 0;
        }

        // maxp stores the count as a short, so it is masked to 16 bits and read as unsigned. For
        // example, a stored -1 becomes 65535.
        return getContext().getMaxp().getNumGlyphs() & '\uffff';

    }

    public boolean hasCmap() {
        // True when cmap has at least one subtable with platform ID 3 and encoding ID 0.
        return getContext().getCmap().getSubtable(3, 0).length > 0;
    }

    @Override
    public ExpressionEvaluator getGlyphsLoader() {
        // Lazily created and then reused for every later call.
        if (fontTables == null)
            fontTables = new TrueTypeFontMetrics(this);
        return fontTables;
    }

    @Override
    public CharacterMapping getGlyphSource() {
        return glyphSource;
    }

    @Override
    public IndexFormat getIndexType() {
        return IndexFormat.Int32Index;
    }

    @Override
    public FontDefinition getFontSource() {
        return fontSource;
    }

    boolean isLegacyCmap() {

        return legacyCmap;
    }

    void setLegacyCmap(boolean value) {
        legacyCmap = value;
    }

    OutlineType getOutlineType() {
        return outlineType;
    }

    void setOutlineType(OutlineType value) {
        outlineType = value;
    }

    boolean hasValidNames() {
        // Requires GDEF and GSUB to be present and loaded, but GPOS only to be present.
        return context.getGdef() != null && context.getGdef().isLoaded() && context.getGsub() != null && context.getGsub().isLoaded() && context.getGpos() != null;
    }

    static FontProgram createFont() {
        return new TrueTypeFontProgram();
    }

    /**
     * Starts from an empty font. Data is copied only when the source is also a TrueType program;
     * any other source yields the empty clone unchanged.
     */
    static FontProgram copyFont(FontProgram sourceFont, FontOptions options) {
        TrueTypeFontProgram clonedFont = new TrueTypeFontProgram();
        if (sourceFont instanceof TrueTypeFontProgram) {
            TrueTypeFontProgram sourceTrueTypeFont = (TrueTypeFontProgram)sourceFont;

            // With tables included, the clone takes over the source head's owner table as its
            // glyph table. cvt, prep and fpgm are each copied by writing the source table into a
            // byte buffer and storing that buffer in a new table of the clone.
            if (options.includeTables()) {
                if (sourceTrueTypeFont.getContext().getHead() != null)
                    clonedFont.setGlyphTable(sourceTrueTypeFont.getContext().getHead().getOwnerTable());
                byte[] commonRawData = null;
                long commonOffset = 0L;
                long commonLength = 0L;

                if (sourceTrueTypeFont.getContext().getCvt() != null) {
                    clonedFont.getContext().setCvt(new CvtTable(clonedFont.getContext(), clonedFont));

                    // One-element arrays act as out-parameters for write. The buffer, offset and
                    // length it returns are passed into the next table's write call, so the three
                    // copies run in sequence over shared variables.
                    byte[][] buff1 = {commonRawData};
                    long[] off = {commonOffset};
                    long[] len = {commonLength};

                    sourceTrueTypeFont.getContext().getCvt().write(buff1, off, len);

                    commonRawData = buff1[0];
                    commonOffset = off[0];
                    commonLength = len[0];

                    clonedFont.getContext().getCvt().rawData = commonRawData;
                }

                if (sourceTrueTypeFont.getContext().getPrep() != null) {
                    clonedFont.getContext().setPrep(new PrepTable(clonedFont.getContext(), clonedFont));


                    byte[][] buff = {commonRawData};
                    long[] off = {commonOffset};
                    long[] len = {commonLength};

                    sourceTrueTypeFont.getContext().getPrep().write(buff, off, len);
                    commonRawData = buff[0];
                    commonOffset = off[0];
                    commonLength = len[0];

                    clonedFont.getContext().getPrep().program = commonRawData;
                }

                if (sourceTrueTypeFont.getContext().getFpgm() != null) {
                    clonedFont.getContext().setFpgm(new FpgmTable(clonedFont.getContext(), clonedFont));

                    byte[][] buff = {commonRawData};
                    long[] off = {commonOffset};
                    long[] len = {commonLength};

                    sourceTrueTypeFont.getContext().getFpgm().write(buff, off, len);
                    commonRawData = buff[0];
                    commonOffset = off[0];
                    commonLength = len[0];

                    clonedFont.getContext().getFpgm().data = commonRawData;
                }
            }

            // Only the hinting limits are copied from maxp. numGlyphs is not copied, so the clone
            // keeps its own glyph count.
            if (sourceTrueTypeFont.getContext().getMaxp() != null) {
                clonedFont.getContext().getMaxp().setMaxFunctionDefs(sourceTrueTypeFont.getContext().getMaxp().getMaxFunctionDefs());
                clonedFont.getContext().getMaxp().setMaxInstructionDefs(sourceTrueTypeFont.getContext().getMaxp().getMaxInstructionDefs());
                clonedFont.getContext().getMaxp().setMaxSizeOfInstructions(sourceTrueTypeFont.getContext().getMaxp().getMaxSizeOfInstructions());
                clonedFont.getContext().getMaxp().setMaxTwilightPoints(sourceTrueTypeFont.getContext().getMaxp().getMaxTwilightPoints());
                clonedFont.getContext().getMaxp().setMaxStackElements(sourceTrueTypeFont.getContext().getMaxp().getMaxStackElements());
                clonedFont.getContext().getMaxp().setMaxStorage(sourceTrueTypeFont.getContext().getMaxp().getMaxStorage());
            }

            // Copies flags, mac style, bounding box, direction hint and units per em. Every other
            // head field keeps the clone's defaults.
            if (sourceTrueTypeFont.getContext().getHead() != null) {
                clonedFont.getContext().getHead().setFlags(sourceTrueTypeFont.getContext().getHead().getFlags());
                clonedFont.getContext().getHead().setMacStyle(sourceTrueTypeFont.getContext().getHead().getMacStyle());
                clonedFont.getContext().getHead().setXMin(sourceTrueTypeFont.getContext().getHead().getXMin());
                clonedFont.getContext().getHead().setYMin(sourceTrueTypeFont.getContext().getHead().getYMin());
                clonedFont.getContext().getHead().setXMax(sourceTrueTypeFont.getContext().getHead().getXMax());
                clonedFont.getContext().getHead().setYMax(sourceTrueTypeFont.getContext().getHead().getYMax());
                clonedFont.getContext().getHead().setFontDirectionHint(sourceTrueTypeFont.getContext().getHead().getFontDirectionHint());
                clonedFont.getContext().getHead().setUnitsPerEm(sourceTrueTypeFont.getContext().getHead().getUnitsPerEm());
            }

            if (sourceTrueTypeFont.getContext().getOs2() != null) {
                clonedFont.getContext().getOs2().copyFrom(sourceTrueTypeFont.getContext().getOs2());
                // After the copy, fsType is set to 8 regardless of the source value.
                clonedFont.getContext().getOs2().setFsType(8);
            }

            // Six name records are copied. copyNameRecord skips records that are null in the
            // source, and the clone keeps its own value for those.
            if (sourceTrueTypeFont.getContext().getName() != null) {
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.FontFamily);
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.FontSubfamily);
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.UniqueFontId);
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.FullName);
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.Version);
                copyNameRecord(clonedFont, sourceTrueTypeFont, RecordType.PostScriptName);
            }
        }

        return clonedFont;
    }

    private static void copyNameRecord(TrueTypeFontProgram fontProgramClone, TrueTypeFontProgram sourceFont, RecordType family) {
        String str = sourceFont.getContext().getName().getString(family);
        if (str != null)
            fontProgramClone.getContext().getName().setString(family, str);
    }

    @Override
    FontProgramEntry createProxy() {
        return new CachedFontProxy(this);
    }

    /**
     * Components of a composite are added first, recursively, so they exist before the composite
     * that refers to them. If glyf's addGlyph returns true, the index glyf reports is returned at
     * once. Otherwise the glyph is serialized and appended.
     */
    int addGlyph(GraphicsElement glyph) {
        if (glyph instanceof CompositeGlyph) {
            CompositeGlyph compositeTemp = (CompositeGlyph)glyph;
            for (CompositeComponent comp : compositeTemp.getComponents()) {
                addGlyph(comp.getGlyph());
            }
        }

        if (getContext().getGlyf().addGlyph(glyph))
            return getContext().getGlyf().indexOf(glyph);

        if (getContext().getGlyf() != null) {
            // The new glyph's index is the glyph count read before maxp is incremented below. For
            // example, a font holding 10 glyphs gives the new one index 10.
            int index = getContext().getMaxp().getNumGlyphs();

            byte[] buff = null;
            // writeGlyph fills the byte buffer and the pending flag through these one-element
            // out-parameter arrays.
            byte[][] buffOut = {buff};
            boolean[] pending = {false};
            getContext().getGlyf().writeGlyph(glyph, buffOut, pending);
            buff = buffOut[0];
            boolean pen = pending[0];
            // loca needs a leading zero offset so that the first glyph's start is defined. With
            // it, n glyphs have n + 1 offsets.
            if (getContext().getLoca().getOffsets().size() == 0)
                getContext().getLoca().getOffsets().add(0);
            // Tables grow only when writeGlyph reports pending data. Otherwise the index is
            // returned but loca, hhea, hmtx and maxp stay unchanged.
            if (pen) {
                // The last offset is read as unsigned 32 bits, and it plus the glyph size is
                // appended as the new end offset; for example, 100 plus a 24-byte glyph adds 124.
                long offset = getContext().getLoca().getOffsets().get(getContext().getLoca().getOffsets().size() - 1);
                getContext().getLoca().getOffsets().addOffset((offset & 0xFFFFFFFFL) + buff.length);

                // hhea's metric count, hmtx's metric list and maxp's glyph count each grow by one,
                // which keeps them in step with the new loca entry. The glyph's thickness and X
                // value are truncated to int and short for the new long metric.
                getContext().getHhea().setNumberOfHMetrics(getContext().getHhea().getNumberOfHMetrics() + 1);
                getContext().getHmtx().getHorMetrics().add(new HmtxTable.LongHorMetric((int)glyph.getThickness(), (short)(int)glyph.getX()));
                getContext().getMaxp().setNumGlyphs(getContext().getHmtx().getTables().getMaxp().getNumGlyphs() + 1);



                BitmapException.check();
            }

            return index;
        }

        return 0;
    }

    /**
     * Copies glyphs from another font in index order and returns how many were added; null glyphs
     * are skipped and not counted. Index 0 is skipped when this font already has a glyph 0, so the
     * existing one is kept.
     */
    int copyGlyphs(FontProgram anotherFont) {
        int glyphCount = 0;

        Dictionary2<Long, String> prev = new Dictionary2<Long, String>();
        long firstGlyph = 0L;
        if (getGlyphCount() > 0 && getGlyphByIndex(0L) != null)
            firstGlyph = 1L;

        for (long i = firstGlyph;i < anotherFont.getGlyphCount(); i++) {
            GraphicsElement glyph = anotherFont.getGlyph(new LongObject(i));


            if (glyph != null) {
                // Remembers the names of direct components whose IDs are above the current index.
                // When the loop reaches such an ID, that name becomes glyf's pending name before
                // the glyph is added. For example, if composite 5 uses component 9, the name of 9
                // is stored and then applied and removed at i = 9.
                if (glyph instanceof CompositeGlyph) {
                    for (CompositeComponent c : TypeConverter.as(glyph, CompositeGlyph.class).getComponents()) {
                        long glyphId = ((LongObject)c.getGlyph().getState().getGlyphId()).getValue();
                        if (glyphId > i && !prev.containsKey(glyphId)) {
                            prev.addItem(glyphId, getContext().getGlyf().nameOf(c.getGlyph()));
                        }
                    }
                }
                if (prev.containsKey(i)) {
                    getContext().getGlyf().setPendingName(prev.get_Item(i));
                    prev.removeItemByKey(i);
                }
                addGlyph(glyph);
                glyphCount++;
            }
        }

        return glyphCount;
    }

    /**
     * Same flow as copyGlyphs, but glyphs come from the subsetter map and component names are
     * gathered recursively through collectNames.
     */
    int copyGlyphsByMap(GlyphSubsetter map) {
        int glyphCount = 0;

        Map<Long, String> prev = new HashMap<Long, String>();
        long firstGlyph = 0L;
        if (getGlyphCount() > 0 && getGlyphByIndex(0L) != null)
            firstGlyph = 1L;

        for (long i = firstGlyph;i < map.getGlyphCount(); i++) {
            GraphicsElement glyph = map.resolveGlyph(new LongObject(i));

            if (glyph != null) {
                if (glyph instanceof CompositeGlyph)
                    collectNames(i, (CompositeGlyph)glyph, prev);
                if (prev.containsKey(i)) {
                    getContext().getGlyf().setPendingName(prev.get(i));
                    prev.remove(i);
                }
                addGlyph(glyph);
                glyphCount++;
            }
        }

        return glyphCount;
    }

    /**
     * Records component names with IDs above parentId. It descends only into composites it has
     * just recorded, so a component already in the map is not walked again. Nested calls keep the
     * top-level parentId, so every comparison is against the glyph being copied.
     */
    private void collectNames(long parentId, CompositeGlyph composite, Map<Long, String> names) {
        for (CompositeComponent c : composite.getComponents()) {
            long glyphId = ((LongObject)c.getGlyph().getState().getGlyphId()).getValue();

            if (glyphId > parentId && !names.containsKey(glyphId)) {
                names.put(glyphId, getContext().getGlyf().nameOf(c.getGlyph()));
                if (c.getGlyph() instanceof CompositeGlyph)
                    collectNames(parentId, (CompositeGlyph)c.getGlyph(), names);
            }
        }
    }

    @Override
    public GraphicsElement getGlyph(GlyphId id) {
        GraphicsElement glyph = null;

        LongObject longId;
        if ((longId = TypeConverter.as(id, LongObject.class)) != null) {
            glyph = getGlyphByIndex(longId.getValue());
        } else {
            GlyphName nameId;

            if ((nameId = TypeConverter.as(id, GlyphName.class)) != null) {

                glyph = getGlyphByName(nameId.getName());
            }
        }if (glyph != null)
            BitmapException.validate();
        return glyph;
    }

    /**
     * Names resolve through the CFF font when it exists, otherwise through post's name lookup.
     * With neither, the result is null.
     */
    public GraphicsElement getGlyphByName(String glyphName) {
        GraphicsElement glyph = null;
        if (getCffFont() != null) {
            glyph = ((OpenTypeFont)getCffFont()).getGlyphByName(glyphName);
        } else if (getContext().getPost() != null) {
            glyph = getGlyphByIndex(getContext().getPost().lookupName(glyphName));
        }

        return glyph;
    }

    /**
     * A cache hit returns immediately. On a miss, the glyph is created by the CFF font or read
     * from glyf, and the result is passed to putCached whatever its value.
     */
    public GraphicsElement getGlyphByIndex(long glyphIndex) {
        GraphicsElement glyph = null;

        if (GlyphCache.isEnabled()) {
            glyph = GlyphCache.getCached(this, glyphIndex);
        }
        if (glyph == null) {

            if (getCffFont() != null) {
                glyph = ((OpenTypeFont)getCffFont()).createGlyph(glyphIndex);
            } else {
                glyph = getContext().getGlyf().getGlyph(glyphIndex);
            }
            GlyphCache.putCached(this, glyphIndex, glyph);
        }

        return glyph;
    }

    @Override
    public GlyphId[] getGlyphKeys() {
        // Keys are the indexes from 0 to count minus 1 as LongObject values; a count of 3 gives 0,
        // 1 and 2.
        GlyphId[] result = new GlyphId[getGlyphCount()];

        int index = 0;
        for (int i = 0; i < getGlyphCount(); ) {
            result[index] = new LongObject(i);
            index++;i++;
        }

        return result;
    }

    /**
     * Dispatches the same way as getGlyph. IDs of any other type leave the consumer untouched.
     */
    public void getPath(GlyphId id, ObservableElementList consumer) {
        LongObject longId;
        if ((longId = TypeConverter.as(id, LongObject.class)) != null) {
            getPathByIndex(longId.getValue(), consumer);
        } else {
            GlyphName nameId;

            if ((nameId = TypeConverter.as(id, GlyphName.class)) != null) {
                getPathByName(nameId.getName(), consumer);
            }
        }

    }

    /**
     * Path extraction is implemented only for glyf outlines, so any embedded CFF font raises
     * NotSupportedException3. Without post, nothing reaches the consumer.
     */
    public void getPathByName(String glyphName, ObservableElementList consumer) {
        if (getCffFont() != null)
            throw new NotSupportedException3("TTF fonts support with CFF inside is not implemented");
        if (getContext().getPost() != null)
            getPathByIndex(getContext().getPost().lookupName(glyphName), consumer);
    }

    public void getPathByIndex(long glyphIndex, ObservableElementList consumer) {
        if (getCffFont() != null)
            throw new NotSupportedException3("TTF fonts support with CFF inside is not implemented");
        // The glyph index is narrowed to int before the glyf lookup.
        getContext().getGlyf().getPath((int)glyphIndex, consumer);
    }

    @Override
    public GlyphId[] getGlyphIds(String text) {
        // Substitution through GSUB needs both GDEF and GSUB to be loaded
        if (context.getGdef() != null && context.getGdef().isLoaded() && context.getGsub() != null && context.getGsub().isLoaded()) {
            // Type 1 selects GSUB. The resolver returns the script name and fills languageOut with
            // the language ID.
            byte[] languageOut = {0};
            String scriptName = ScriptResolver.resolve(this, 1, text, languageOut);
            byte languageId = languageOut[0];
            if (scriptName == null) {
                return super.getGlyphIds(text);
            }
            // Glyphs found for the text form a run, and GSUB lookups for the script are applied to
            // it. The IDs returned come from the run entries, so substitutions can change how many
            // there are. Unlike createGlyphRun, no GPOS lookups or processor run here.
            GlyphSearcher.GlyphMatch match = new GlyphSearcher().findGlyphs(text, this);
            GlyphRun2 run = new GlyphRun2(match, this);
            loadScript(this, 1, run, scriptName, languageId);
            List2 ids = new List2<>();
            Iterator iterator = run.getEntries().iterator();
            while (iterator.hasNext()) {
                ids.addItem(((GlyphRunEntry) iterator.next()).getGlyphId());
            }
            return (GlyphId[]) ids.toArray(new GlyphId[0]);
        }
        return super.getGlyphIds(text);
    }

    /**
     * Same script resolution as getGlyphIds. Afterwards GSUB lookups and, when GPOS is loaded,
     * GPOS lookups (type 0) are registered on the run, the processor runs, and post-processing
     * follows only when the run asks for it. Without GDEF and GSUB, or without a script, the run
     * is built straight from the text.
     */
    GlyphRun2 createGlyphRun(String text) {
        if (context.getGdef() != null && context.getGdef().isLoaded() && context.getGsub() != null && context.getGsub().isLoaded()) {
            byte[] languageOut = {0};
            String scriptName = ScriptResolver.resolve(this, 1, text, languageOut);
            byte languageId = languageOut[0];
            if (scriptName == null) {
                return new GlyphRun2(text, this);
            }
            GlyphSearcher.GlyphMatch match = new GlyphSearcher().findGlyphs(text, this);
            GlyphRun2 run = new GlyphRun2(match, this);
            loadScript(this, 1, run, scriptName, languageId);
            if (context.getGpos() != null && context.getGpos().isLoaded()) {
                loadScript(this, 0, run, scriptName, languageId);
            }
            GlyphRunProcessor processor = new GlyphRunProcessor(this);
            processor.process(run);
            if (run.requiresPostProcessing()) {
                processor.postProcess(run);
            }
            return run;
        }
        return new GlyphRun2(text, this);
    }

    @Override
    public FontProgram convertFont(FontFormat format) {
        // Only TTF is accepted as the target; the conversion goes to the char-strings converter
        // from the global settings.
        if (format != FontFormat.TTF)
            throw new UnsupportedFormatException();
        return FontSettings.getInstance().getCharStrings().convert(this).build();
    }

    public FontProgram convertFont(FontFormat format, Collection<Integer> subset) {
        if (format != FontFormat.TTF)
            throw new UnsupportedFormatException();

        // TrueType outlines go through TrueTypeConverter; any other outline type goes through
        // GlyphOutlineLoader.
        if (outlineType == OutlineType.TrueType) {
            return (new TrueTypeConverter(this)).convertSubset(subset);
        }
        return (new GlyphOutlineLoader(this)).convertSubset(subset);
    }

    /**
     * The flag is checked outside the lock and again inside it, so only one thread reads the CFF
     * data. The CFF table's bytes are wrapped in a FontDefinition and read by the reader for its
     * font type, and the result shares this font's options.
     */
    private void loadCffFont() {
        if (cffLoaded)
            return;
        synchronized (cffLock) {
            if (cffLoaded)
                return;
            if (getContext().getCff() != null && getContext().getCff().getTable() != null) {
                FontDefinition opener = new FontDefinition(FontFormat.CFF, getContext().getCff().getTable());
                cffFont = FontReader.open(opener.getFontType()).read(opener);
                cffFont.setOptions(getOptions());
            }
            cffLoaded = true;
        }
    }

    /**
     * Numeric IDs return their own value and names resolve through post. Any other ID, or a name
     * when post is absent, gives 0.
     */
    long getGlyphIndex(GlyphId id) {
        LongObject longId;
        if ((longId = TypeConverter.as(id, LongObject.class)) != null) {
            return longId.getValue();
        }

        GlyphName nameId;
        if (getContext().getPost() != null && (nameId = TypeConverter.as(id, GlyphName.class)) != null) {

            return getContext().getPost().lookupName(nameId.getName());
        }
        return 0L;
    }

    private boolean isKnownCjkFont() {
        // Recognized either by a specific fpgm program, by the family name or by the OS/2 vendor id
        if (getContext().getName() == null && getContext().getFpgm() != null && getContext().getFpgm().getInstructions().size() == 441 && getContext().getFpgm().getBytes().length == 36963)
            return true;
        // The family checks run only when a family name is known. The third check also compares
        // each of the four OS/2 vendor ID bytes, after shiftRight by 6, with a fixed value.
        if (getFontFamily() != null) {
            if (StringHelper.indexOf(getFontFamily(), "MingLi") > -1)
                return true;
            if (StringHelper.indexOf(getFontFamily(), "DFKai") > -1)
                return true;
            if (StringHelper.indexOf(getFontFamily(), "+___") > -1 && TypeConverter.shiftRight(Byte.valueOf(getContext().getOs2().getAchVendId()[0]), 6) == 68 && TypeConverter.shiftRight(Byte.valueOf(getContext().getOs2().getAchVendId()[1]), 6) == 89 && TypeConverter.shiftRight(Byte.valueOf(getContext().getOs2().getAchVendId()[2]), 6) == 78 && TypeConverter.shiftRight(Byte.valueOf(getContext().getOs2().getAchVendId()[3]), 6) == 65)
                return true;
        }
        return false;
    }

    /**
     * Type 1 selects GSUB and any other value selects GPOS. A script missing from the chosen
     * script list raises FontParseException naming the script.
     */
    static void loadScript(TrueTypeFontProgram font, int type, GlyphRun2 run, String scriptName, byte languageId) {
        LookupSubtableFactory factory = new LookupSubtableFactory(font);

        ScriptEntry entry = (type == 1) ? font.getContext().getGsub().getScriptList().findScript(scriptName) : font.getContext().getGpos().getScriptList().findScript(scriptName);

        if (entry == null)
            throw new FontParseException(StringHelper.format("Can't find \"{0}\" script", new Object[] { scriptName }));
        try {
            ScriptRecord record = entry.getRecord();
            // Unless the high part of the record's feature index equals 65535, a single lookup
            // built from the shifted index is added. Otherwise the features matching the language
            // are searched, and each one found is added.
            if (TypeConverter.highBits(Integer.valueOf(record.getFeatureIndex()), 8) != 65535) {
                factory.getLookupTable(type).addRun(TypeConverter.shiftRight(Integer.valueOf(record.getFeatureIndex()), 8), run);
            } else {
                LookupTable table = factory.getLookupTable(type);

                for (Integer featureId : GlyphSearcher.search(type, languageId, record, (type == 1) ? font.getContext().getGsub().getFeatureList() : font.getContext().getGpos().getFeatureList()))
                    table.addRun(TypeConverter.shiftRight(Integer.valueOf(featureId.intValue()), 8), run);
            }
        } catch (FontFormatException2 fontFormatException2) {

        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * The tag is trimmed and lowercased before lookup, so a tag such as "CFF " matches "cff". A
     * known tag replaces that slot in the context with a table built over map at the given offset
     * and lengths. An unknown tag is stored as an extra table under its original, untrimmed
     * spelling.
     */
    void addTable(String tagName, GlyphTable map, long offset, long realLength, long length) {
        switch (tableNames.indexOf(StringHelper.toLower(StringHelper.trim(tagName)))) {
            case 0:
                // A name table read from the file gets the same load handler as the constructor's,
                // so its records refresh the cached names.
                context.setName(new RecordWriter(map, offset, realLength, length));
                context.getName().onLoaded.addHandler(new EventHandler() {
                    @Override
                    public void invoke(Object sender, EventArgs e) {
                        TrueTypeFontProgram.this.onTableLoaded(sender, e);
                    }
                });
                break;

            case 1:
                context.setMaxp(new MaxpTable(map, offset, realLength, length));
                break;
            case 2:
                context.setHead(new HeadTable(map, offset, realLength, length));
                break;
            case 3:
                context.setGlyf(new TableFlusher(map, offset, realLength, length));
                break;
            case 4:
                context.setLoca(new LocaTable(map, offset, realLength, length));
                break;
            case 5:
                context.setCmap(new CmapContext(map, offset, realLength, length));
                break;
            case 6:
                context.setHhea(new HorizontalHeaderTable2(map, offset, realLength, length));
                break;
            case 7:
                context.setHmtx(new HmtxTable(map, offset, realLength, length));
                break;
            case 8:
                context.setPost(new FontTableWriter(map, offset, realLength, length));
                break;
            case 9:
                context.setKern(new KerningTable(map, offset, realLength, length));
                break;
            case 10:
                context.setCff(new CffTable(map, offset, realLength, length));
                break;
            case 11:
                context.setCvt(new CvtTable(map, offset, realLength, length));
                break;
            case 12:
                context.setFpgm(new FpgmTable(map, offset, realLength, length));
                break;
            case 13:
                context.setPrep(new PrepTable(map, offset, realLength, length));
                break;
            case 14:
                context.setOs2(new Os2Table(map, offset, realLength, length));
                break;
            case 15:
                context.setVhea(new VerticalHeaderTable(map, offset, realLength, length));
                break;
            case 16:
                context.setVmtx(new VerticalMetricsTable(map, offset, realLength, length));
                break;
            case 17:
                context.setLtsh(new LtshTable(map, offset, realLength, length));
                break;
            case 18:
                context.setGasp(new GaspTable(map, offset, realLength, length));
                break;
            case 19:
                context.setGdef(new GdefTable(map, offset, realLength, length));
                break;
            case 20:
                context.setGpos(new GposTable(map, offset, realLength, length));
                break;
            case 21:
                context.setGsub(new GsubTable(map, offset, realLength, length));
                break;
            default:
                getContext().addExtraTable(new FontTable(tagName, map, offset, realLength, length));
                break;
        }
    }
}
