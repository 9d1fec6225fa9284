/*
 * Models a TrueType-flavoured font on top of an OpenTypeFont table container. A font is either
 * built empty, with the core tables created and owned by this object, or wrapped around a parsed
 * program whose tables are registered one by one through addTable. Family, subfamily, full name
 * and weight are cached in fields and kept in step with the name table: setters write both, and a
 * listener on the name table refreshes the fields through updateNameFields. Glyph reads go to an
 * embedded CFF font when one is present, loaded lazily and at most once, and otherwise to the glyf
 * and post tables. Appending glyphs extends loca, hmtx, hhea and maxp together, and shaping
 * applies GSUB lookups and then GPOS lookups to a GlyphRun2.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.common.porting.core.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.porting.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.common.porting.core.system.collections.Generic.List;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TrueTypeFont extends FontBase {
    /**
     * Character mapper bound to this font; both table-building constructors create it, and
     * getGlyphs returns it.
     */
    private CharacterMapperImpl glyphs;
    /**
     * Created on the first getCmapTable call and reused afterwards; creation takes no lock.
     */
    private CmapTableImpl CmapTable;
    private OpenTypeFont fontProgram;
    private FontDefinition source;
    private FontBase cffFont;
    /**
     * cffLock and cffLoaded make loadCffFont parse the CFF table once; cffFont stays null when the
     * program has no CFF data.
     */
    private Object cffLock = new Object();
    private boolean cffLoaded;
    private String fullName;
    private String fontFamily;
    private String subfamily;
    /**
     * Derived from the subfamily through getStyleFlags each time the subfamily is set or a
     * subfamily change arrives from the name table; it starts at 0.
     */
    private int weight;
    /**
     * Both multi-language values are built lazily under their own lock unless a setter or a
     * name-table change supplies them first.
     */
    private MultiLanguageString fullNameValue;
    private MultiLanguageString postScriptNameValue;
    private Object fullNameLock = new Object();
    private Object postScriptNameLock = new Object();
    /**
     * Consulted only by getGlyphCount, and only when the program has no maxp table.
     */
    private boolean cffMode = false;
    private FontFormat2 outlineType = FontFormat2.TrueType;
    /**
     * The position of each tag in this map is the case number used in addTable's switch, so
     * inserting or reordering tags here would route tables to the wrong classes. Tags are matched
     * after trimming and lower-casing, so "OS/2" resolves to index 14 and a padded "CFF " to index
     * 10.
     */
    private static final StringIndexMap tableTags = new StringIndexMap("name",
            "maxp",
            "head",
            "glyf",
            "loca",
            "cmap",
            "hhea",
            "hmtx",
            "post",
            "kern",
            "cff",
            "cvt",
            "fpgm",
            "prep",
            "os/2",
            "vhea",
            "vmtx",
            "ltsh",
            "gdef",
            "gpos",
            "gsub");

    TrueTypeFont(TrueTypeFont fontProgram) {
    }

    /**
     * Builds a new, empty font: each core table is created with this object as owner and added to
     * a fresh program.
     */
    TrueTypeFont() {
        this.glyphs = new CharacterMapperImpl(this);

        this.fontProgram = OpenTypeFont.create();
        fontProgram.addExtraTable(new HeadTable2(fontProgram, this));
        // Format 1 selects long loca offsets, which matches addGlyph storing 32-bit offsets as
        // longs.
        fontProgram.getHead().setIndexToLocFormat((short) 1);
        fontProgram.addExtraTable(new HheaTable2(fontProgram, this));
        fontProgram.addExtraTable(new HmtxTable2(fontProgram, this));
        fontProgram.addExtraTable(new MaxpTable2(fontProgram, this));
        fontProgram.addExtraTable(new Os2Table(fontProgram, this));
        fontProgram.addExtraTable(new NameTable(fontProgram, this));
        // Registered so that later edits to the name table refresh the cached name fields and the
        // weight.
        fontProgram.getName().listeners.add(new CallbackDelegate() {
            @Override
            public void invoke(Object source, EventArgs e) {
                updateNameFields(source, e);
            }
        });
        fontProgram.addExtraTable(new PostTable(fontProgram, this));
        fontProgram.addExtraTable(new CmapTable2(fontProgram, this));
        fontProgram.addExtraTable(new LocaTable(fontProgram, this));
        fontProgram.addExtraTable(new GlyfTable(fontProgram, this));
        // setNameTable writes the parent of the glyf table's directory, so this must run after the
        // glyf table has been added.
        this.setNameTable(FontHelper2.createBorderPage(this));
        fontProgram.getCmap().applyToSubtables(0xffffL, 0L);
    }

    /**
     * Expects NameTable.ChangeArgs and casts to it. Only four name ids are handled and every other
     * id is ignored. A PostScriptName change refreshes only the multi-language value, a FullName
     * change refreshes both the plain and multi-language full name, and a subfamily change also
     * recomputes the weight.
     */
    private void updateNameFields(Object source, EventArgs e) {
        final NameTable.ChangeArgs changeInfo = (NameTable.ChangeArgs) e;

        switch (changeInfo.nameId) {
            case FontFamily:
                this.fontFamily = this.getFontProgram2().getName().getName(NameId.FontFamily);
                break;
            case PostScriptName:
                this.postScriptNameValue = this.getFontProgram2().getName().getMultiLanguageName(NameId.PostScriptName);
                break;
            case FullName:
                this.fullName = this.getFontProgram2().getName().getName(NameId.FullName);
                this.fullNameValue = this.getFontProgram2().getName().getMultiLanguageName(NameId.FullName);
                break;
            case FontSubfamily:
                this.subfamily = this.getFontProgram2().getName().getName(NameId.FontSubfamily);
                this.weight = getStyleFlags(this.subfamily);
                break;
        }
    }

    /**
     * Wraps an already-read program. The name fields stay null until setters run or a name table
     * registered through addTable reports changes.
     */
    TrueTypeFont(FontDefinition source, OpenTypeFont fontProgram) {
        this.glyphs = new CharacterMapperImpl(this);

        this.fontProgram = fontProgram;
        this.source = source;
        this.weight = 0;
    }

    /**
     * When the global font setting is enabled every font passes; otherwise only fonts that
     * isCjkFont recognises are supported.
     */
    boolean isSupportedFont() {
        if (FontSettings.getInstance().isEnabled())
            return true;

        return isCjkFont();
    }

    /**
     * Despite the name, both accessors read or write the parent of the glyf table's directory, so
     * they need a glyf table in the program.
     */
    FontSource3 getNameTable() {
        return this.getFontProgram2().getGlyf().getDirectory().getParent();
    }

    void setNameTable(FontSource3 value) {
        this.getFontProgram2().getGlyf().getDirectory().setParent(value);
    }

    public OpenTypeFont getFontProgram2() {
        return fontProgram;
    }

    void setFontProgram(OpenTypeFont fontProgram) {
        this.fontProgram = fontProgram;
    }

    /**
     * Triggers the one-time CFF load and returns null when the program carries no CFF table data.
     */
    public FontBase getCffFont() {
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
        setFontFamily(value, true);
    }

    void setFontFamilyNoUpdate(String value) {
        setFontFamily(value, false);
    }

    /**
     * The field is assigned even when value is null or there is no name table, but the name record
     * is written only when both are non-null. Setting null therefore leaves the previous record in
     * the table. The modified flag is raised only when updateVersion is true, which the NoUpdate
     * variant passes as false.
     */
    void setFontFamily(String value, boolean updateVersion) {
        this.fontFamily = value;
        if (getFontProgram2().getName() == null || value == null)
            return;

        getFontProgram2().getName().setName(NameId.FontFamily, this.fontFamily);
        if (updateVersion)
            getFontProgram2().getName().setModified(true);
    }

    @Override
    public String getSubfamily() {
        return subfamily;
    }

    @Override
    public void setSubfamily(String value) {
        setSubfamily(value, true);
    }

    void setSubfamilyNoUpdate(String value) {
        setSubfamily(value, false);
    }

    void setSubfamily(String value, boolean updateVersion) {
        this.subfamily = value;
        // The weight is recomputed before the null check, so getStyleFlags also receives a null
        // subfamily.
        this.weight = getStyleFlags(this.subfamily);

        if (getFontProgram2().getName() == null || value == null)
            return;

        getFontProgram2().getName().setName(NameId.FontSubfamily, this.subfamily);
        if (updateVersion)
            getFontProgram2().getName().setModified(true);
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public void setFullName(String value) {
        setFullName(value, true);
    }

    void setFullNameNoUpdate(String value) {
        setFullName(value, false);
    }

    /**
     * This follows the same rules as setFontFamily: the field is always assigned, the FullName
     * record is written only when there is a table and a non-null value, and the modified flag
     * follows updateVersion.
     */
    void setFullName(String value, boolean updateVersion) {
        this.fullName = value;
        if (getFontProgram2().getName() == null || this.fullName == null)
            return;

        getFontProgram2().getName().setName(NameId.FullName, this.fullName);
        if (updateVersion)
            getFontProgram2().getName().setModified(true);
    }

    /**
     * Double-checked lazy creation: the outer test skips the lock once a value exists, and the
     * inner test stops a second thread that waited on the lock from replacing the value.
     */
    @Override
    public MultiLanguageString getFullNameValue() {
        if (fullNameValue == null) {
            synchronized (fullNameLock) {
                if (fullNameValue == null)
                    fullNameValue = new MultiLanguageString(getFullName());
            }
        }

        return fullNameValue;
    }

    @Override
    void setFullNameValue(MultiLanguageString value) {
        fullNameValue = value;
    }

    /**
     * This uses the same double-checked pattern as getFullNameValue, with its own lock, so the two
     * values never block each other.
     */
    @Override
    public MultiLanguageString getPostScriptNameValue() {
        if (postScriptNameValue == null) {
            synchronized (postScriptNameLock) {
                if (postScriptNameValue == null)
                    postScriptNameValue = new MultiLanguageString(getFullName());
            }
        }

        return postScriptNameValue;
    }

    @Override
    void setPostScriptNameValue(MultiLanguageString value) {
        postScriptNameValue = value;
    }

    /**
     * With a maxp table, the count comes from numGlyphs. Without one, the count comes from the
     * embedded CFF font, but only in CFF mode with a CFF table and a loaded CFF font; otherwise it
     * is 0.
     */
    @Override
    public int getGlyphCount() {
        if (getFontProgram2().getMaxp() == null) {
            if (this.cffMode && getFontProgram2().getCff() != null && getCffFont() != null)
                return ((getCffFont().getGlyphCount()) & 0xFFFF);

            return 0;
        }

        // The mask keeps only the low 16 bits, so -1 yields 65535 and 65536 yields 0.
        return ((getFontProgram2().getMaxp().getNumGlyphs()) & 0xFFFF);
    }

    /**
     * True when the cmap returns at least one subtable for the selector pair 3, 0.
     */
    public boolean hasCmapEncoding() {
        if (getFontProgram2().getCmap().getSubtables(3, 0).length > 0)
            return true;

        return false;
    }

    @Override
    public GraphicsState getCmapTable() {
        if (CmapTable == null)
            CmapTable = new CmapTableImpl(this);

        return CmapTable;
    }

    @Override
    public CharacterMapper getGlyphs() {
        return glyphs;
    }

    @Override
    public IndexType getIndexFormat() {
        // Glyph identifiers for this font are 32-bit indices.
        return IndexType.Int32Index;
    }

    @Override
    public FontDefinition getSource() {
        return source;
    }

    boolean isCffMode() {
        return cffMode;
    }

    void setCffMode(boolean value) {
        this.cffMode = value;
    }

    FontFormat2 getOutlineType() {
        return outlineType;
    }

    void setOutlineType(FontFormat2 value) {
        this.outlineType = value;
    }

    /**
     * True only when GDEF is loaded, GSUB is parsed and a GPOS table exists; GPOS does not need to
     * be parsed.
     */
    boolean hasRequiredTables() {
        if (fontProgram.getGdef() != null && fontProgram.getGdef().isLoaded())
            if (fontProgram.getGsub() != null && fontProgram.getGsub().isParsed())
                if (fontProgram.getGpos() != null)
                    return true;

        return false;
    }

    static FontBase createFont() {
        return new TrueTypeFont();
    }

    /**
     * Always returns a new empty font and copies nothing unless the source is also a TrueTypeFont.
     * Glyph outlines are not copied here; copyGlyphs or copyGlyphsFromMap adds them afterwards.
     */
    static FontBase copyFont(FontBase font, ParseOptions parseOptions) {
        final TrueTypeFont target = new TrueTypeFont();
        if (font instanceof TrueTypeFont) {
            final TrueTypeFont source = (TrueTypeFont) font;
            // Only with the copy-tables option are the source's glyf directory parent and its cvt,
            // prep and fpgm programs carried over. Each program is serialised from the source and
            // its bytes are placed into a table newly created in the target.
            if (parseOptions.isCopyTables()) {
                if (source.getFontProgram2().getHead() != null)
                    target.setNameTable(source.getFontProgram2().getHead().getDirectory());

                // The three holders are reused across the cvt, prep and fpgm writes, so each write
                // starts from the previous write's values; after each write only the byte buffer
                // is consumed.
                byte[] buffer = null;
                long lBuffer = 0;
                long tBuffer = 0;

                // single-element arrays act as out parameters of the table writers
                if (source.getFontProgram2().getCvt() != null) {
                    target.getFontProgram2().addExtraTable(new CvtTable(target.getFontProgram2(), target));
                    byte[][] buffer_tmp = {buffer};
                    long[] lBuffer_tmp = {lBuffer};
                    long[] tBuffer_tmp = {tBuffer};
                    source.getFontProgram2().getCvt().write(buffer_tmp, lBuffer_tmp, tBuffer_tmp);
                    buffer = buffer_tmp[0];
                    lBuffer = lBuffer_tmp[0];
                    tBuffer = tBuffer_tmp[0];
                    target.getFontProgram2().getCvt().rawData = buffer;
                }

                if (source.getFontProgram2().getPrep() != null) {
                    target.getFontProgram2().addExtraTable(new PrepTable(target.getFontProgram2(), target));
                    byte[][] buffer_tmp = {buffer};
                    long[] lBuffer_tmp = {lBuffer};
                    long[] tBuffer_tmp = {tBuffer};
                    source.getFontProgram2().getPrep().write(buffer_tmp, lBuffer_tmp, tBuffer_tmp);
                    buffer = buffer_tmp[0];
                    lBuffer = lBuffer_tmp[0];
                    tBuffer = tBuffer_tmp[0];
                    target.getFontProgram2().getPrep().rawData = buffer;
                }

                if (source.getFontProgram2().getFpgm() != null) {
                    target.getFontProgram2().addExtraTable(new FpgmTable(target.getFontProgram2(), target));
                    byte[][] buffer_tmp = {buffer};
                    long[] lBuffer_tmp = {lBuffer};
                    long[] tBuffer_tmp = {tBuffer};
                    // The fpgm program is taken through writeSubset, not write, and its bytes go
                    // to the instructions field rather than to rawData.
                    source.getFontProgram2().getFpgm().writeSubset(buffer_tmp, lBuffer_tmp, tBuffer_tmp);
                    buffer = buffer_tmp[0];
                    lBuffer = lBuffer_tmp[0];
                    tBuffer = tBuffer_tmp[0];
                    target.getFontProgram2().getFpgm().instructions = buffer;
                }
            }

            // These maxp fields bound TrueType instruction execution, such as function
            // definitions, stack depth, storage and twilight points, so they travel with the
            // copied programs.
            if (source.getFontProgram2().getMaxp() != null) {
                target.getFontProgram2().getMaxp().setMaxFunctionDefs(source.getFontProgram2().getMaxp().getMaxFunctionDefs());
                target.getFontProgram2().getMaxp().setMaxInstructionDefs(source.getFontProgram2().getMaxp().getMaxInstructionDefs());
                target.getFontProgram2().getMaxp().setMaxSizeOfInstructions(source.getFontProgram2().getMaxp().getMaxSizeOfInstructions());
                target.getFontProgram2().getMaxp().setMaxTwilightPoints(source.getFontProgram2().getMaxp().getMaxTwilightPoints());
                target.getFontProgram2().getMaxp().setMaxStackElements(source.getFontProgram2().getMaxp().getMaxStackElements());
                target.getFontProgram2().getMaxp().setMaxStorage(source.getFontProgram2().getMaxp().getMaxStorage());
            }

            if (source.getFontProgram2().getHead() != null) {
                target.getFontProgram2().getHead().setFlags(source.getFontProgram2().getHead().getFlags());
                target.getFontProgram2().getHead().setMacStyle(source.getFontProgram2().getHead().getMacStyle());
                target.getFontProgram2().getHead().setXMin(source.getFontProgram2().getHead().getXMin());
                target.getFontProgram2().getHead().setYMin(source.getFontProgram2().getHead().getYMin());
                target.getFontProgram2().getHead().setXMax(source.getFontProgram2().getHead().getXMax());
                target.getFontProgram2().getHead().setYMax(source.getFontProgram2().getHead().getYMax());
                target.getFontProgram2().getHead().setFontDirectionHint(source.getFontProgram2().getHead().getFontDirectionHint());
                target.getFontProgram2().getHead().setUnitsPerEm(source.getFontProgram2().getHead().getUnitsPerEm());
            }

            if (source.getFontProgram2().getOs2() != null) {
                target.getFontProgram2().getOs2().copyFrom(source.getFontProgram2().getOs2());
                // After the bulk copy, fsType is overwritten with the fixed value 0x0008 whatever
                // the source held.
                target.getFontProgram2().getOs2().setFsType(0x0008);
            }

            // Only these six name ids are carried over, one record at a time.
            if (source.getFontProgram2().getName() != null) {
                copyNameRecord(target, source, NameId.FontFamily);
                copyNameRecord(target, source, NameId.FontSubfamily);
                copyNameRecord(target, source, NameId.UniqueFontId);
                copyNameRecord(target, source, NameId.FullName);
                copyNameRecord(target, source, NameId.Version);
                copyNameRecord(target, source, NameId.PostScriptName);
            }
        }

        return target;
    }

    /**
     * A record the source lacks, which comes back as null, is skipped, so the target keeps
     * whatever it already had for that id.
     */
    private static void copyNameRecord(TrueTypeFont target, TrueTypeFont oldFont, NameId id) {
        String item = oldFont.getFontProgram2().getName().getName(id);
        if (item != null)
            target.getFontProgram2().getName().setName(id, item);
    }

    /**
     * A new writer is created on every call, and none is cached.
     */
    @Override
    FontWriter getFontProgram() {
        return new FontWriterImpl(this);
    }

    /**
     * Components of a composite glyph are added first, recursively, so they already have indices
     * when the composite itself is encoded. A glyph already in the glyf cache returns its cached
     * index without growing any table.
     */
    int addGlyph(ShapeGroup value) {
        GlyphPath gp = TypeHelper.as(value, GlyphPath.class);
        if (gp != null) {
            for (GlyphRun glyphRun : gp.getGlyphRuns())
                addGlyph(glyphRun.getOwner());
        }

        if (getFontProgram2().getGlyf().isCached(value))
            return getFontProgram2().getGlyf().getCacheIndex(value);
        else {
            if (getFontProgram2().getGlyf() != null) {
                int numGlyphs = getFontProgram2().getMaxp().getNumGlyphs();
                byte[] buffer = null;
                boolean bResult = false;
                byte[][] buffer_tmp = {buffer};
                boolean[] bResult_tmp = {bResult};
                getFontProgram2().getGlyf().encodeGlyph(value, buffer_tmp, bResult_tmp);
                buffer = buffer_tmp[0];
                bResult = bResult_tmp[0];
                // Loca holds one more offset than there are glyphs, so an empty list is seeded
                // with the start offset 0 before the first glyph's end offset is appended.
                if (getFontProgram2().getLoca().getOffsets().size() == 0)
                    getFontProgram2().getLoca().getOffsets().add(0);

                // If the encoding succeeded, the glyph's bytes have been produced, and the loca,
                // hhea, hmtx and maxp tables are extended by one entry each.
                if (bResult) {
                    long prev = getFontProgram2().getLoca().getOffsets().get(getFontProgram2().getLoca().getOffsets().size() - 1);
                    // The previous offset is read as unsigned 32-bit before the glyph's byte
                    // length is added. For example, a last offset of 1200 and a 100-byte glyph
                    // append 1300.
                    getFontProgram2().getLoca().getOffsets().add((prev & 0xFFFFFFFFL) + buffer.length);
                    getFontProgram2().getHhea().setNumberOfHMetrics(getFontProgram2().getHhea().getNumberOfHMetrics() + 1);
                    // The coordinates are cast to int, dropping any fraction, and the second value
                    // is further narrowed to 16 bits.
                    HmtxTable2.LongHorMetric metric = new HmtxTable2.LongHorMetric((int) value.getOffsetX(), (short) (int) value.getLeft());
                    getFontProgram2().getHmtx().getMetrics().add(metric);
                    // numGlyphs grows by one so that the next appended glyph receives the next
                    // index.
                    getFontProgram2().getMaxp().setNumGlyphs(getFontProgram2().getHmtx().getOwner().getMaxp().getNumGlyphs() + 1);
                    BasePathRenderer.onGlyphAdded();
                }
                // Returns the glyph count captured before encoding, which is the new glyph's
                // index: a font with 5 glyphs returns 5 and then holds 6. The same value is
                // returned when encoding reports failure.
                return numGlyphs;
            } else
                return 0;
        }
    }

    /**
     * Appends every non-null glyph of another font in index order and returns how many were
     * appended. Components that point to a higher index than the current glyph are registered
     * early through addToIndex, and the returned key is kept in fix_map. When the loop reaches
     * that index, the early registration is removed just before the glyph is added properly.
     */
    int copyGlyphs(FontBase font) {
        int count = 0;
        Dictionary<Long, String> fix_map = new Dictionary<Long, String>();

        long start = 0;
        // If this font already has a glyph at index 0, copying starts at 1, so the source's glyph
        // 0 is skipped and the existing one is kept.
        if (getGlyphCount() > 0 && getGlyphByIndex(0L) != null)
            start = 1;

        for (long i = start; i < ((long) font.getGlyphCount()); i++) {
            ShapeGroup glyph = font.getGlyph(new LongValue(i));
            if (glyph != null) {
                GlyphPath gp = TypeHelper.as(glyph, GlyphPath.class);
                if (gp != null) {
                    for (GlyphRun glyphRun : gp.getGlyphRuns()) {
                        long index = ((LongValue) glyphRun.getOwner().getStyle().getIdentifier()).getValue();
                        // Components at a lower index have already been copied by earlier
                        // iterations, and a key already in the map was registered before, so only
                        // unseen forward references are registered.
                        if (index > i && !fix_map.containsKey(index))
                            fix_map.addItem(index, getFontProgram2().getGlyf().addToIndex(glyphRun.getOwner()));
                    }
                }

                if (fix_map.containsKey(i)) {
                    getFontProgram2().getGlyf().removeFromIndex(fix_map.get_Item(Long.valueOf(i)));
                    fix_map.removeItemByKey(i);
                }

                addGlyph(glyph);
                count++;
            }
        }
        return count;
    }

    /**
     * Works like copyGlyphs but reads from a subsetter and walks nested composites to any depth
     * through collectComponents; the return value counts the glyphs added.
     */
    int copyGlyphsFromMap(GlyphSubsetter map) {
        int count = 0;
        Map<Long, String> fixMap = new HashMap<Long, String>();

        long start = 0;
        if (getGlyphCount() > 0 && getGlyphByIndex(0L) != null)
            start = 1;

        for (long i = start; i < map.getCount(); i++) {
            ShapeGroup glyph = map.getGlyph(new LongValue(i));
            if (glyph != null) {
                GlyphPath gp = TypeHelper.as(glyph, GlyphPath.class);
                if (gp != null) {
                    collectComponents(i, gp, fixMap);
                }

                // The placeholder registered when this index was first seen as a component is
                // dropped before addGlyph stores the real glyph.
                if (fixMap.containsKey(i)) {
                    getFontProgram2().getGlyf().removeFromIndex(fixMap.get((long) i));
                    fixMap.remove((long) i);
                }

                addGlyph(glyph);
                count++;
            }
        }
        return count;
    }

    /**
     * Registers every forward-referenced component reachable from the composite at index source.
     * The comparison is against the outer index at every depth, and recursion goes only into
     * components newly registered, so a component that is shared or already mapped is not walked
     * twice.
     */
    private void collectComponents(long source, GlyphPath path, Map<Long, String> fixMap) {
        for (GlyphRun glyphRun : path.getGlyphRuns()) {
            long index = ((LongValue) glyphRun.getOwner().getStyle().getIdentifier()).getValue();
            if (index > source && !fixMap.containsKey(index)) {
                fixMap.put(index, getFontProgram2().getGlyf().addToIndex(glyphRun.getOwner()));

                GlyphPath gp = TypeHelper.as(glyphRun.getOwner(), GlyphPath.class);
                if (gp != null)
                    collectComponents(source, gp, fixMap);
            }
        }
    }

    /**
     * Dispatches on the identifier type: index ids and name ids are looked up, and any other id
     * type yields null. The loaded-glyph notification fires only when a glyph is found.
     */
    @Override
    public ShapeGroup getGlyph(GlyphId id) {
        ShapeGroup value = null;
        LongValue iId = TypeHelper.as(id, LongValue.class);
        if (iId != null)
            value = getGlyphByIndex(iId.getValue());
        else {
            GlyphName gId = TypeHelper.as(id, GlyphName.class);
            if (gId != null)
                value = getGlyphByName(gId.getValue());
        }
        if (value != null) {
            BasePathRenderer.onGlyphLoaded();
        }
        return value;
    }

    /**
     * The embedded CFF font takes precedence. Otherwise the post table maps the name to an index,
     * and without either source the result is null.
     */
    public ShapeGroup getGlyphByName(String name) {
        ShapeGroup group = null;
        if (getCffFont() != null) {
            CffFont cffFont = (CffFont) getCffFont();
            group = cffFont.getGlyphByName(name);
        } else if (getFontProgram2().getPost() != null)
            group = getGlyphByIndex(getFontProgram2().getPost().getGlyphIndex(name));

        return group;
    }

    /**
     * Outlines come from the CFF font when one is loaded, and otherwise from the glyf table.
     */
    public ShapeGroup getGlyphByIndex(long index) {
        ShapeGroup group = null;
        if (getCffFont() != null) {
            CffFont cffFont = (CffFont) getCffFont();
            group = cffFont.getGlyphByIndex(index);
        } else
            group = getFontProgram2().getGlyf().getGlyph(index);

        return group;
    }

    /**
     * Produces index ids 0 to count minus 1, where count is getGlyphCount; i always equals j.
     */
    @Override
    public GlyphId[] getGlyphKeys() {
        GlyphId[] result = new GlyphId[getGlyphCount()];
        int i = 0;
        for (int j = 0; j < getGlyphCount(); j++) {
            result[i] = new LongValue(j);
            i++;
        }

        return result;
    }

    public void setGlyph(GlyphId id, GlyphData value) {
        LongValue iId = TypeHelper.as(id, LongValue.class);
        if (iId != null)
            setGlyphByIndex(iId.getValue(), value);
        else {
            GlyphName gId = TypeHelper.as(id, GlyphName.class);
            if (gId != null)
                setGlyphByName(gId.getValue(), value);
        }
    }

    /**
     * Writing glyphs is refused for fonts carrying CFF data. Without a post table, a name lookup
     * does nothing.
     */
    public void setGlyphByName(String name, GlyphData value) {
        if (getCffFont() != null)
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        else if (getFontProgram2().getPost() != null)
            setGlyphByIndex(getFontProgram2().getPost().getGlyphIndex(name), value);
    }

    /**
     * The index is narrowed to int before it is handed to the glyf table.
     */
    public void setGlyphByIndex(long index, GlyphData value) {
        if (getCffFont() != null)
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        else
            getFontProgram2().getGlyf().collectComponentIds((int) index, value);
    }

    /**
     * Falls back to the base implementation when GDEF is not loaded, GSUB is not parsed, or no
     * language tag can be chosen for the text. Otherwise the text is read into a run, GSUB
     * substitutions are applied, and the resulting glyph ids are returned in run order.
     */
    @Override
    public GlyphId[] getGlyphKeysByScript(String script) {
        if (fontProgram.getGdef() == null || !fontProgram.getGdef().isLoaded() || fontProgram.getGsub() == null || !fontProgram.getGsub().isParsed())
            return super.getGlyphKeysByScript(script);

        String tag;
        // A one-element array serves as the out parameter through which the resolver returns the
        // shaping direction.
        byte[] dir = {0};
        if ((tag = ScriptResolver.selectLanguageTagWithScript(this, 1, script, dir)) == null)
            return super.getGlyphKeysByScript(script);

        byte shaping_direction = dir[0];
        int shaping_table = 1;
        TextSource sm = new TextSource();
        TextSource.Content s = sm.read(script, this);

        GlyphRun2 run = new GlyphRun2(s, this);
        // Table selector 1 means GSUB in applyScript.
        applyScript(this, shaping_table, run, tag, shaping_direction);

        List<GlyphId> result = new List<GlyphId>();
        for (GlyphInfo info : run.getGlyphs()) {
            result.addItem(info.getGlyphId());
        }

        return result.toArray(new GlyphId[0]);
    }

    /**
     * Shapes the text into a positioned run. The fallbacks return an unshaped run built straight
     * from the string.
     */
    GlyphRun2 buildFeatureSet(String script) {
        if (fontProgram.getGdef() == null || !fontProgram.getGdef().isLoaded() || fontProgram.getGsub() == null || !fontProgram.getGsub().isParsed())
            return new GlyphRun2(script, this);

        String tag;
        byte[] dir = {0};
        if ((tag = ScriptResolver.selectLanguageTagWithScript(this, 1, script, dir)) == null)
            return new GlyphRun2(script, this);

        byte shaping_direction = dir[0];
        int shaping_table = 1;

        TextSource sm = new TextSource();
        TextSource.Content s = sm.read(script, this);

        GlyphRun2 run = new GlyphRun2(s, this);
        applyScript(this, shaping_table, run, tag, shaping_direction);

        // Positioning runs after substitution because it must act on the substituted glyphs;
        // selector 0 means GPOS, and this step is skipped when GPOS is absent or unparsed.
        if (fontProgram.getGpos() != null && fontProgram.getGpos().isParsed()) {
            shaping_table = 0;
            applyScript(this, shaping_table, run, tag, shaping_direction);
        }

        // Advances are always set; offsets are accumulated only for a run that reports itself as
        // measured.
        GlyphPositioner positioner = new GlyphPositioner(this);
        positioner.setAdvances(run);

        if (run.isMeasured())
            positioner.accumulateOffsets(run);

        return run;
    }

    /**
     * Only TTF is accepted as a target format; any other format throws UnsupportedFontException.
     */
    @Override
    public FontBase convertTo(FontFormat format) {
        if (format != FontFormat.TTF)
            throw new UnsupportedFontException();

        return FontServices.getInstance().getMetricsStore().convert(this).build();
    }

    public FontBase subsetTo(FontFormat format, Collection<Integer> characters) {
        if (format != FontFormat.TTF)
            throw new UnsupportedFontException();

        // Fonts with TrueType outlines are subset by FontWrapper, and all other outline types by
        // GlyphOutlineHandler.
        if (outlineType == FontFormat2.TrueType)
            return new FontWrapper(this).subset(characters);
        else
            return new GlyphOutlineHandler(this).subset(characters);
    }

    /**
     * Double-checked once-only load. The flag is set even when there is no CFF table, so later
     * calls return at once. If loadFromBytes throws, the flag stays false and the next call tries
     * again.
     */
    private void loadCffFont() {
        if (this.cffLoaded)
            return;

        synchronized (this.cffLock) {
            if (this.cffLoaded)
                return;

            if (getFontProgram2().getCff() != null && getFontProgram2().getCff().getTable() != null)
                this.cffFont = loadFromBytes(FontFormat.CFF, getFontProgram2().getCff().getTable());

            this.cffLoaded = true;
        }
    }

    /**
     * An index id is returned as is, and a name id is resolved through the post table. An unknown
     * id type or a missing post table gives 0.
     */
    long getGlyphIndex(GlyphId value) {
        LongValue iValue = TypeHelper.as(value, LongValue.class);
        if (iValue != null)
            return iValue.getValue();
        else if (getFontProgram2().getPost() != null) {
            GlyphName gValue = TypeHelper.as(value, GlyphName.class);
            if (gValue != null)
                return getFontProgram2().getPost().getGlyphIndex(gValue.getValue());
        }

        return 0;
    }

    // recognises fonts by their fpgm program, their family name or their vendor id
    private boolean isCjkFont() {
        // The fpgm test applies only when the font has no name table, and both exact sizes must
        // match.
        if (getFontProgram2().getName() == null) {
            if (getFontProgram2().getFpgm() != null) {
                if (getFontProgram2().getFpgm().getParsedProgram().size() == 441 &&
                        getFontProgram2().getFpgm().getTag().length == 36963)
                    return true;
            }
        }

        if (getFontFamily() != null) {
            if (StringFormatter.indexOf(getFontFamily(), "MingLi") > -1)
                return true;

            if (StringFormatter.indexOf(getFontFamily(), "DFKai") > -1)
                return true;

            // For a family containing "+___", the first four vendor id elements, each passed
            // through TypeHelper.shiftRight by 6, must equal the four letters in order; the OS/2
            // table must exist for this check.
            if (StringFormatter.indexOf(getFontFamily(), "+___") > -1)
                if (TypeHelper.shiftRight(getFontProgram2().getOs2().getAchVendId()[0], 6) == 'D' &&
                        TypeHelper.shiftRight(getFontProgram2().getOs2().getAchVendId()[1], 6) == 'Y' &&
                        TypeHelper.shiftRight(getFontProgram2().getOs2().getAchVendId()[2], 6) == 'N' &&
                        TypeHelper.shiftRight(getFontProgram2().getOs2().getAchVendId()[3], 6) == 'A')
                    return true;
        }

        return false;
    }

    /**
     * Applies the lookups of one table to the run: selector 1 picks GSUB and any other value picks
     * GPOS. The script is found by tag, and a missing script throws FontFormatException3.
     */
    static void applyScript(TrueTypeFont font, int table, GlyphRun2 run, String tag, byte direction) {
        OpenTypeLookups openType = new OpenTypeLookups(font);

        ScriptEntry script = table == 1 ?
                font.getFontProgram2().getGsub().getScriptList().findScript(tag) :
                font.getFontProgram2().getGpos().getScriptList().findScript(tag);

        if (script == null)
            throw new FontFormatException3(StringFormatter.format("Can't find \"{0}\" script", new Object[]{tag}));

        // FontFormatException2 is caught before the general RuntimeException clause, so it is the
        // only exception swallowed; lookups applied before it was thrown stay in the run.
        try {
            IndexArrayTable table_scr = script.getIndexArray();
            // When this test holds, a single lookup list is applied directly; otherwise the
            // feature codes resolved for the direction and script are applied one after another.
            if (TypeHelper.shiftLeft(table_scr.getFormatValue(), 8) != 0xFFFF)
                openType.getLookupList(table).apply(TypeHelper.shiftRight(table_scr.getFormatValue(), 8), run);
            else {
                FeatureAccessor lists = openType.getLookupList(table);
                for (Integer i : TextSource.resolveCodes(table, direction, table_scr,
                        table == 1 ? font.getFontProgram2().getGsub().getFeatureList() : font.getFontProgram2().getGpos().getFeatureList()))
                    lists.apply(TypeHelper.shiftRight(i, 8), run);
            }
        } catch (FontFormatException2 ex) {
            // the run is left as it is
        } catch (RuntimeException ex) {
            throw ex;
        }
    }

    /**
     * Registers one table read from a font file. The tag is trimmed and lower-cased before lookup,
     * so "glyf" becomes case 3 and a GlyfTable. Any tag outside the list goes to the default
     * branch.
     */
    void addTable(String tag, FontSource3 fontSource, long tableOffset, long length, long checkSum) {
        switch (tableTags.indexOf(StringFormatter.toLower(StringFormatter.trim(tag)))) {
            case 0:
                fontProgram.addExtraTable(new NameTable(fontSource, tableOffset, length, checkSum));
                // A parsed name table gets the same listener as the empty-font constructor, so
                // changes reported by the table fill the cached name fields.
                fontProgram.getName().listeners.add(new CallbackDelegate() {
                    @Override
                    public void invoke(Object source, EventArgs e) {
                        updateNameFields(source, e);
                    }
                });
                break;
            case 1:
                fontProgram.addExtraTable(new MaxpTable2(fontSource, tableOffset, length, checkSum));
                break;
            case 2:
                fontProgram.addExtraTable(new HeadTable2(fontSource, tableOffset, length, checkSum));
                break;
            case 3:
                fontProgram.addExtraTable(new GlyfTable(fontSource, tableOffset, length, checkSum));
                break;
            case 4:
                fontProgram.addExtraTable(new LocaTable(fontSource, tableOffset, length, checkSum));
                break;
            case 5:
                fontProgram.addExtraTable(new CmapTable2(fontSource, tableOffset, length, checkSum));
                break;
            case 6:
                fontProgram.addExtraTable(new HheaTable2(fontSource, tableOffset, length, checkSum));
                break;
            case 7:
                fontProgram.addExtraTable(new HmtxTable2(fontSource, tableOffset, length, checkSum));
                break;
            case 8:
                fontProgram.addExtraTable(new PostTable(fontSource, tableOffset, length, checkSum));
                break;
            case 9:
                fontProgram.addExtraTable(new KernTable(fontSource, tableOffset, length, checkSum));
                break;
            case 10:
                fontProgram.addExtraTable(new CffTable(fontSource, tableOffset, length, checkSum));
                break;
            case 11:
                fontProgram.addExtraTable(new CvtTable(fontSource, tableOffset, length, checkSum));
                break;
            case 12:
                fontProgram.addExtraTable(new FpgmTable(fontSource, tableOffset, length, checkSum));
                break;
            case 13:
                fontProgram.addExtraTable(new PrepTable(fontSource, tableOffset, length, checkSum));
                break;
            case 14:
                fontProgram.addExtraTable(new Os2Table(fontSource, tableOffset, length, checkSum));
                break;
            case 15:
                fontProgram.addExtraTable(new VheaTable(fontSource, tableOffset, length, checkSum));
                break;
            case 16:
                fontProgram.addExtraTable(new VerticalMetricsTable(fontSource, tableOffset, length, checkSum));
                break;
            case 17:
                fontProgram.addExtraTable(new LtshTable(fontSource, tableOffset, length, checkSum));
                break;
            case 18:
                fontProgram.addExtraTable(new GdefTable(fontSource, tableOffset, length, checkSum));
                break;
            case 19:
                fontProgram.addExtraTable(new GposTable(fontSource, tableOffset, length, checkSum));
                break;
            case 20:
                fontProgram.addExtraTable(new GsubTable(fontSource, tableOffset, length, checkSum));
                break;
            // Unrecognised tables are kept as generic entries under the tag as given, neither
            // trimmed nor lower-cased.
            default: {
                final TableEntry item = new TableEntry(tag, fontSource, tableOffset, length, checkSum);
                getFontProgram2().addExtraTable(item);
                break;
            }
        }
    }
}
