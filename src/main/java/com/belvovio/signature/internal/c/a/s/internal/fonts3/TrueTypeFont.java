/*
 * Wraps a set of TrueType/OpenType tables (FontTables) as a Font2 that can either come from a
 * parsed file or be built up glyph by glyph. A parser feeds tables in through addTableRecord,
 * which maps each tag to its slot. The no-argument constructor instead creates empty tables for
 * writing, and writeTableData then grows the glyf, loca, hmtx, hhea and maxp tables together.
 * Glyph lookup goes through an embedded CFF font when one loads, else through the post and glyf
 * tables. A nameChanged listener on the name table pushes edits back into the cached family,
 * subfamily and full name fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;
import com.belvovio.signature.internal.c.a.s.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.ms.System.TypedAction;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TrueTypeFont extends Font2 {
    private GlyphMapper glyphMapper;
    private FontMetrics3 metrics;
    private FontTables fontTables;
    private FontDescriptor descriptor;
    /**
     * Font parsed from the embedded CFF table; loaded once by ensureSubsetFontLoaded and left null
     * when there is no CFF data.
     */
    private Font2 subsetFont;
    private Object subsetFontLock = new Object();
    /**
     * Set after the first load attempt even when subsetFont stays null, so a font without CFF data
     * is not probed again.
     */
    private boolean subsetFontLoaded;

    private String fullName;
    private String familyName;
    private String subfamilyName;
    /**
     * Bit set from parseStyleFlags: 0x2 for bold, 0x4 for italic, 1 when neither; it is 0 only
     * after the table-wrapping constructor.
     */
    private int styleFlags;
    /**
     * Name entry for name id 4, either set by onNameChanged or built lazily from the full name.
     */
    private NameTable cmapTable;
    /**
     * Name entry for name id 6, either set by onNameChanged or built lazily from the full name.
     */
    private NameTable panoseTable;
    private Object cmapTableLock = new Object();
    private Object panoseTableLock = new Object();
    /**
     * Every tag passed to addTableRecord, in arrival order and as given, including tags that have
     * no table slot.
     */
    private List<String> tableTags = new List();

    /**
     * Tag lookup shared by addTableRecord and shapeText; the case numbers in both switches are
     * positions in this list, e.g. 0 is "arab", 3 is "head" and 15 is "os/2".
     */
    private static final KeywordTable TABLE_KEYWORDS = new KeywordTable("arab", "name", "maxp", "head", "glyf", "loca",
            "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub");

    /**
     * Builds an empty font for writing, with fresh tables and loca format 1.
     */
    public TrueTypeFont() {
        glyphMapper = new GlyphMapper(this);
        fontTables = FontTables.create();
        fontTables.setHeadTable(new FontHeadTable(fontTables, this));
        fontTables.getHeadTable().setIndexToLocFormat((short) 1);
        fontTables.setHheaTable(new HheaTable(fontTables, this));
        fontTables.setHmtxTable(new MappingTable(fontTables, this));
        fontTables.setMaxpTable(new RasterSettings(fontTables, this));
        fontTables.setOs2Table(new FontHeaderTable(fontTables, this));
        fontTables.setNameTable(new NameTableData(fontTables, this));
        // Routes nameChanged events from the table to onNameChanged so the cached name fields
        // follow the table.
        fontTables.getNameTable().nameChanged.add(new TypedAction() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Fonts.TTF.TTFFont.NameTableOnNameChanged(System.Object,System.EventArgs)";
                    }

                    @Override
                    public void invoke(Object sender, EventArgs args) {
                        TrueTypeFont.this.onNameChanged(sender, args);
                    }
                }
        );
        fontTables.setPostTable(new PostTable(fontTables, this));
        fontTables.setCmapTable(new CmapTable(fontTables, this));
        fontTables.setLocaTable(new LocaTable(fontTables, this));
        fontTables.setGlyfTable(new GlyphCache(fontTables, this));
    }

    /**
     * Refreshes the cached field that matches the changed name id: 1 is the family, 2 the
     * subfamily plus style flags, 4 the full name and cmapTable entry, and 6 the panoseTable
     * entry; other ids are ignored. The event args must be NameTableData.ChangedArgs or the cast
     * fails.
     */
    private void onNameChanged(Object sender, EventArgs args) {
        switch (((NameTableData.ChangedArgs) args).id) {
            case 1:
                familyName = getFontFile().getNameTable().getName(1);
                break;
            case 2:
                subfamilyName = getFontFile().getNameTable().getName(2);
                styleFlags = parseStyleFlags(subfamilyName);
                break;
            case 4:
                fullName = getFontFile().getNameTable().getName(4);
                cmapTable = getFontFile().getNameTable().getNameEntry(4);
                break;
            case 6:
                panoseTable = getFontFile().getNameTable().getNameEntry(6);
                break;
        }
    }

    /**
     * Wraps tables that are already loaded, without subscribing to name changes, so the name
     * fields stay null until a setter runs; styleFlags starts at 0, a value parseStyleFlags never
     * returns.
     */
    public TrueTypeFont(FontDescriptor descriptor, FontTables fontTables) {
        glyphMapper = new GlyphMapper(this);
        this.fontTables = fontTables;
        this.descriptor = descriptor;
        styleFlags = 0x0;
    }


    /**
     * Because && binds tighter than ||, this is true in either of two cases. The first is a font
     * with no name table whose fpgm table has exactly the fixed cached size and data length. The
     * second is a family name that contains "MingLi" or "DFKai", or that contains "+___" and has
     * the four fixed leading bytes in its OS/2 checksum; only the "+___" test also checks the
     * checksum.
     */
    public final boolean isSpecialFont() {
        return getFontFile().getNameTable() == null && getFontFile().getFpgmTable() != null
                && getFontFile().getFpgmTable().getCachedValue().size() == 441
                && getFontFile().getFpgmTable().getData().length == 36963 ||
                getFamilyName() != null && (StringHelper.indexOf(getFamilyName(), "MingLi") > -1 ||
                        StringHelper.indexOf(getFamilyName(), "DFKai") > -1 ||
                        StringHelper.indexOf(getFamilyName(), "+___") > -1 &&
                                (getFontFile().getOs2Table().getChecksum()[0x0] & 0xff) == 0x44 &&
                                (getFontFile().getOs2Table().getChecksum()[0x1] & 0xff) == 0x59 &&
                                (getFontFile().getOs2Table().getChecksum()[0x2] & 0xff) == 0x4E &&
                                (getFontFile().getOs2Table().getChecksum()[0x3] & 0xff) == 0x41);
    }

    /**
     * Appends the candidate to the glyf table's candidate list; createSubset uses this to pass the
     * source head table's candidate to a new font.
     */
    public final void applyTableRecord(Candidate candidate) {
        getFontFile().getGlyfTable().getCandidates().add(candidate);
    }

    public FontTables getFontFile() {
        return fontTables;
    }

    /**
     * Triggers the one-time CFF load on the first call; returns null for fonts without CFF data.
     */
    public Font2 getSubsetFont() {
        ensureSubsetFontLoaded();
        return subsetFont;
    }

    @Override
    public int getFontType() {
        return 0;
    }

    public String getFamilyName() {
        return familyName;
    }

    /**
     * Writes name id 1 into the name table when one exists; a null value is written through as
     * well.
     */
    public void setFamilyName(String value) {
        familyName = value;
        if (getFontFile().getNameTable() != null)
            getFontFile().getNameTable().setName(1, familyName);
    }

    public String getSubfamilyName() {
        return subfamilyName;
    }

    /**
     * Recomputes styleFlags before storing name id 2, e.g. "Bold Italic" gives 0x6.
     */
    public void setSubfamilyName(String value) {
        subfamilyName = value;
        styleFlags = parseStyleFlags(subfamilyName);
        if (getFontFile().getNameTable() != null)
            getFontFile().getNameTable().setName(2, subfamilyName);
    }

    public int getStyleFlags() {
        return styleFlags;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    /**
     * Unlike the family and subfamily setters, a null full name is kept locally but not written to
     * the name table.
     */
    public void setFullName(String value) {
        fullName = value;
        if (getFontFile().getNameTable() != null && fullName != null)
            getFontFile().getNameTable().setName(4, fullName);
    }

    /**
     * Created once from the full name on first use; the null check is repeated inside the lock so
     * concurrent first calls build a single instance.
     */
    public NameTable getCmapTable() {
        if (cmapTable == null) {
            synchronized (cmapTableLock) {
                if (cmapTable == null)
                    cmapTable = new NameTable(getFullName());
            }
        }
        return cmapTable;
    }

    public void setCmapTable(NameTable value) {
        cmapTable = value;
    }

    /**
     * Same lazy, lock-guarded creation as getCmapTable, but with its own lock.
     */
    public NameTable getPanoseTable() {
        if (panoseTable == null) {
            synchronized (panoseTableLock) {
                if (panoseTable == null)
                    panoseTable = new NameTable(getFullName());
            }
        }
        return panoseTable;
    }

    public void setPanoseTable(NameTable value) {
        panoseTable = value;
    }

    /**
     * Reads the glyph count from maxp as an unsigned 16-bit value, so a stored -1 reads as 65535;
     * returns 0 when there is no maxp table.
     */
    public int getNumGlyphs() {
        if (getFontFile().getMaxpTable() == null)
            return 0x0;

        return getFontFile().getMaxpTable().getMode() & 0xffff;
    }

    @Override
    public TableCollection getMetrics() {
        // Built from the current tables on the first call and cached without locking.
        if (metrics == null)
            metrics = new FontMetrics3(getFontFile());
        return metrics;
    }

    @Override
    public GlyphMap getGlyphMap() {
        return glyphMapper;
    }

    @Override
    public FontDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Builds a fresh empty TrueTypeFont and copies font-wide settings from the source. When
     * options are set, it copies the head candidate and the cvt, prep and fpgm data. It then
     * copies the maxp limits, the head flags, style and bounds, the OS/2 table and name ids 1 to
     * 6. A source that is not a TrueTypeFont yields the empty font, and no glyphs are copied here.
     */
    public static Font2 createSubset(Font2 font, FlagHolder options) {
        TrueTypeFont subset = new TrueTypeFont();
        TrueTypeFont source = TypeHelper.tryCast(font, TrueTypeFont.class);
        if (source != null) {
            if (options.isSet()) {
                subset.applyTableRecord(source.getFontFile().getHeadTable().getCandidate());
                byte[] data = null;
                long offset = 0;
                long length = 0;
                if (source.getFontFile().getCvtTable() != null) {
                    subset.getFontFile().setCvtTable(new ShortValueTable(subset.getFontFile(), subset));
                    // readData fills these single-element arrays as out parameters.
                    byte[][] dataRef = new byte[][]{data};
                    long[] offsetRef = new long[]{0};
                    long[] lengthRef = new long[]{0};
                    source.getFontFile().getCvtTable().readData(dataRef, offsetRef, lengthRef);
                    data = dataRef[0];
                    offset = offsetRef[0];
                    length = lengthRef[0];
                    subset.getFontFile().getCvtTable().data = data;
                }
                if (source.getFontFile().getPrepTable() != null) {
                    subset.getFontFile().setPrepTable(new RawFontTable(subset.getFontFile(), subset));
                    byte[][] dataRef = new byte[][]{data};
                    long[] offsetRef = new long[]{offset};
                    long[] lengthRef = new long[]{length};
                    source.getFontFile().getPrepTable().readData(dataRef, offsetRef, lengthRef);
                    data = dataRef[0];
                    offset = offsetRef[0];
                    length = lengthRef[0];
                    subset.getFontFile().getPrepTable().data = data;
                }
                if (source.getFontFile().getFpgmTable() != null) {
                    subset.getFontFile().setFpgmTable(new LazyDataTable(subset.getFontFile(), subset));
                    byte[][] dataRef = new byte[][]{data};
                    long[] offsetRef = new long[]{offset};
                    long[] lengthRef = new long[]{length};
                    source.getFontFile().getFpgmTable().readData(dataRef, offsetRef, lengthRef);
                    byte[] fpgmData = dataRef[0];
                    long fpgmOffset = offsetRef[0];
                    long fpgmLength = lengthRef[0];
                    subset.getFontFile().getFpgmTable().data = fpgmData;
                }
            }
            // Only the size limits are copied; the new font's glyph count is left unchanged.
            if (source.getFontFile().getMaxpTable() != null) {
                subset.getFontFile().getMaxpTable().setMaxPoints(source.getFontFile().getMaxpTable().getMaxPoints());
                subset.getFontFile().getMaxpTable().setMaxContours(source.getFontFile().getMaxpTable().getMaxContours());
                subset.getFontFile().getMaxpTable().setMaxComponentPoints(source.getFontFile().getMaxpTable().getMaxComponentPoints());
                subset.getFontFile().getMaxpTable().setMaxComponentContours(source.getFontFile().getMaxpTable().getMaxComponentContours());
                subset.getFontFile().getMaxpTable().setMaxZones(source.getFontFile().getMaxpTable().getMaxZones());
                subset.getFontFile().getMaxpTable().setMaxTwilightPoints(source.getFontFile().getMaxpTable().getMaxTwilightPoints());
            }
            if (source.getFontFile().getHeadTable() != null) {
                subset.getFontFile().getHeadTable().setFlags(source.getFontFile().getHeadTable().getFlags());
                subset.getFontFile().getHeadTable().setMacStyle(source.getFontFile().getHeadTable().getMacStyle());
                subset.getFontFile().getHeadTable().setXMin(source.getFontFile().getHeadTable().getXMin());
                subset.getFontFile().getHeadTable().setYMin(source.getFontFile().getHeadTable().getYMin());
                subset.getFontFile().getHeadTable().setXMax(source.getFontFile().getHeadTable().getXMax());
                subset.getFontFile().getHeadTable().setYMax(source.getFontFile().getHeadTable().getYMax());
                subset.getFontFile().getHeadTable().setFontDirectionHint(source.getFontFile().getHeadTable().getFontDirectionHint());
            }
            if (source.getFontFile().getOs2Table() != null) {
                subset.getFontFile().getOs2Table().copyFrom(source.getFontFile().getOs2Table());
                subset.getFontFile().getOs2Table().setBufferSize(8);
            }
            // Each id is copied only when the source has a value for it, because copyName skips
            // nulls.
            if (source.getFontFile().getNameTable() != null) {
                copyName(subset, source, 1);
                copyName(subset, source, 2);
                copyName(subset, source, 3);
                copyName(subset, source, 4);
                copyName(subset, source, 5);
                copyName(subset, source, 6);
            }
        }
        return subset;
    }


    private static void copyName(TrueTypeFont target, TrueTypeFont source, int nameId) {
        String name = source.getFontFile().getNameTable().getName(nameId);
        if (name != null)
            target.getFontFile().getNameTable().setName(nameId, name);
    }


    /**
     * Each call returns a new SynchronizedFont around this font.
     */
    @Override
    public RenderContext createRenderContext() {
        return new SynchronizedFont(this);
    }

    /**
     * Registers a glyph in the font's tables and returns its index. Components of a GlyphOutline
     * are written first, by recursion, so they already have indices. A glyph already in glyf
     * returns its existing index. Otherwise the index is the current maxp count (5 glyphs give
     * index 5), and it is returned even when encodeGlyph reports that nothing was added.
     */
    public final int writeTableData(GlyphObject glyph) {
        if (TypeHelper.is(glyph, GlyphOutline.class)) {
            for (FontPair path : ((GlyphOutline) glyph).getPaths()) {
                writeTableData(path.getGlyph());
            }
        }

        if (!getFontFile().getGlyfTable().containsGlyph(glyph)) {
            if (getFontFile().getGlyfTable() != null) {
                int glyphIndex = getFontFile().getMaxpTable().getMode();
                byte[] glyphData = null;
                int firstOffset = 0x0;
                byte[][] glyphDataRef = new byte[][]{glyphData};
                boolean[] addedRef = new boolean[]{false};
                getFontFile().getGlyfTable().encodeGlyph(glyph, glyphDataRef, addedRef);
                glyphData = glyphDataRef[0];
                firstOffset = 0;
                boolean added = addedRef[0];
                // loca needs a leading 0 before the first glyph's end offset can be appended.
                if (getFontFile().getLocaTable().getOffsets().getCount() == 0x0)
                    getFontFile().getLocaTable().getOffsets().addOffset(firstOffset);
                // loca gets the previous end plus the encoded length, kept as unsigned 32-bit:
                // offsets [0, 40] plus 12 new bytes give [0, 40, 52]. The hhea metric count, hmtx
                // and the maxp count each grow by one in the same step.
                if (added) {
                    long lastOffset = getFontFile().getLocaTable().getOffsets().getOffset(getFontFile().getLocaTable().getOffsets().getCount() - 0x1) &
                            0xffffffffL;
                    getFontFile().getLocaTable().getOffsets().add((lastOffset + glyphData.length & 0xffffffffL) & 0xffffffffL);
                    getFontFile().getHheaTable().setNumberOfHMetrics
                            (((getFontFile().getHheaTable().getNumberOfHMetrics() & 0xffff) + 0x1) & 0xffff);
                    // The new hmtx entry takes the glyph's max X as an unsigned 16-bit value and
                    // its min X as a signed one.
                    getFontFile().getHmtxTable().getMetrics().add
                            (new MappingTable.Entry(TypeHelper.toUInt16(glyph.getMaxX(), 14),
                                            TypeHelper.toInt16(glyph.getMinX(), 14)
                                    )
                            );
                    getFontFile().getMaxpTable().setMode(getFontFile().getMaxpTable().getMode() + 1);
                }
                return glyphIndex;
            } else {
                return 0;
            }
        } else {
            return getFontFile().getGlyfTable().getGlyphIndex(glyph);
        }
    }

    @Override
    public GlyphObject findGlyph(Token token) {
        GlyphObject glyph = null;
        GlyphId glyphId;
        if ((glyphId = TypeHelper.tryCast(token, GlyphId.class)) != null) {
            glyph = findGlyphByIndex(glyphId.getGlyphId());
        } else {
            GlyphName glyphName;
            if ((glyphName = TypeHelper.tryCast(token, GlyphName.class)) != null) {
                glyph = findGlyphByName(glyphName.getName());
            }
        }
        return glyph;
    }


    /**
     * Uses the CFF font's names when one is loaded; otherwise maps the name to an index through
     * post, and returns null when there is no post table.
     */
    public final GlyphObject findGlyphByName(String name) {
        GlyphObject glyph = null;
        if (getSubsetFont() != null) {
            glyph = ((GlyphMapFont) getSubsetFont()).getGlyphByName(name);
        } else {
            if (getFontFile().getPostTable() != null)
                glyph = findGlyphByIndex(getFontFile().getPostTable().getGlyphIndex(name));
        }
        return glyph;
    }

    /**
     * Prefers the CFF font; otherwise reads the glyph from the glyf table.
     */
    public final GlyphObject findGlyphByIndex(int index) {
        GlyphObject glyph;
        if (getSubsetFont() != null) {
            glyph = ((GlyphMapFont) getSubsetFont()).getGlyphByIndex(index);
        } else {
            glyph = getFontFile().getGlyfTable().getGlyph(index);
        }
        return glyph;
    }


    /**
     * Same dispatch as findGlyph, but hands the glyph to the handlers instead of returning it;
     * other token types do nothing.
     */
    public void collectGlyphs(Token token, ContextHandlerSet handlers) {
        GlyphId glyphId;
        if ((glyphId = TypeHelper.tryCast(token, GlyphId.class)) != null) {
            collectGlyphsByIndex(glyphId.getGlyphId(), handlers);
        } else {
            GlyphName glyphName;
            if ((glyphName = TypeHelper.tryCast(token, GlyphName.class)) != null) {
                collectGlyphsByName(glyphName.getName(), handlers);
            }
        }
    }

    /**
     * Fonts backed by an embedded CFF font are rejected with NotImplementedException; a missing
     * post table makes this do nothing.
     */
    public final void collectGlyphsByName(String name, ContextHandlerSet handlers) {
        if (getSubsetFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        } else {
            if (getFontFile().getPostTable() != null)
                collectGlyphsByIndex(getFontFile().getPostTable().getGlyphIndex(name), handlers);
        }
    }

    /**
     * Applies the same CFF rejection, then lets glyf pass the glyph at this index to the handlers.
     */
    public final void collectGlyphsByIndex(int index, ContextHandlerSet handlers) {
        if (getSubsetFont() != null) {
            throw new NotImplementedException("TTF fonts support with CFF inside is not implemented");
        }
        getFontFile().getGlyfTable().collectGlyph(index, handlers);
    }

    @Override
    public Token[] textToGlyphs(String text) {
        if (this.fontTables.getGdefTable() == null || this.fontTables.getGsubTable() == null) {
            return super.textToGlyphs(text);
        }
        String scriptTag = OpenTypeLayout.findScriptTag(this, 1, text);
        if (scriptTag == null)
            return super.textToGlyphs(text);
        GlyphRun run = shapeText(text, scriptTag);
        addScriptGlyphs(this, 1, run, scriptTag);
        List<Token> tokens = new List<Token>();
        Iterator<GlyphEntry2> iterator = run.getItems().iterator();
        try {
            while (iterator.hasNext())
                tokens.addItem(iterator.next().getToken());
        } finally {
            // The iterator is disposed when it supports IDisposable, even if collecting the tokens
            // throws.
            if (TypeHelper.implementsType(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        return tokens.toArray(new Token[0]);
    }

    /**
     * Gathers the distinct glyph tokens of the text into a new render context and returns that
     * context saved as font bytes. The context must itself be a TrueTypeFont, or
     * InvalidOperationException is thrown.
     */
    public final byte[] createSubsetBytes(String text) {
        final RenderContext[] context = {createRenderContext()};
        SystemArray.forEach(textToGlyphs(text), new Action() {
            public void addGlyph(Token token) {
                // Tokens already in the glyph set are not added again.
                if (!context[0].getGlyphSet().contains(token)) {
                    context[0].getGlyphSet().add(token);
                }
            }

            @Override
            public void invoke(Object token) {
                addGlyph((Token) token);
            }
        });

        TrueTypeFont subset = TypeHelper.tryCast(context[0], TrueTypeFont.class);

        if (subset == null) {
            throw new InvalidOperationException("Failed to create a font subset");
        }

        MemoryStream2 stream = new MemoryStream2();
        try {
            subset.save(stream);
            return stream.toArray();
        } finally {
            if (stream != null) stream.dispose();
        }
    }

    /**
     * The flag is checked again inside the lock so concurrent first calls load the CFF data only
     * once.
     */
    private void ensureSubsetFontLoaded() {
        if (!subsetFontLoaded) {
            synchronized (subsetFontLock) {
                if (!subsetFontLoaded) {
                    if (getFontFile().getCffTable() != null && getFontFile().getCffTable().getData() != null)
                        subsetFont = loadFont(
                                2,
                                getFontFile().getCffTable().getData()
                        );
                    subsetFontLoaded = true;
                }

            }
        }
    }

    /**
     * Case-insensitive substring test: "Italic" sets 0x4, "bold" sets 0x2 and "Bold Italic" gives
     * 0x6, while a null name or one with neither, such as "Regular", gives 1.
     */
    private static int parseStyleFlags(String styleName) {
        int flags = 0;
        if (styleName != null) {
            String lowerName = StringHelper.toLower(styleName);
            if (StringHelper.indexOf(lowerName, "italic") != -1)
                flags |= 0x4;
            if (StringHelper.indexOf(lowerName, "bold") != -1)
                flags |= 0x2;
        }
        if (flags == 0x0) {
            flags = 1;
        }
        return flags;
    }


    /**
     * Returns a GlyphId's id directly and resolves a GlyphName through post; falls back to 0 for
     * other tokens or when post is missing.
     */
    public final int getGlyphIndex(Token token) {
        GlyphId glyphId;
        if ((glyphId = TypeHelper.tryCast(token, GlyphId.class)) != null) {
            return glyphId.getGlyphId();
        } else {
            GlyphName glyphName;
            if (getFontFile().getPostTable() != null && ((glyphName = TypeHelper.tryCast(token, GlyphName.class)) != null)) {
                return getFontFile().getPostTable().getGlyphIndex(glyphName.getName());
            }
        }
        return 0;
    }

    /**
     * The "arab" tag, position 0 in TABLE_KEYWORDS, uses TextBreakAnalyzer and marks the run as
     * Arabic; every other script goes through TextShaper.
     */
    private GlyphRun shapeText(String text, String script) {
        boolean isArabic = false;
        CharStringEntry item;
        switch (TABLE_KEYWORDS.getIndex(script)) {
            default:
                item = (new TextShaper()).shape(text, 10);
                break;
            case 0:
                item = (new TextBreakAnalyzer()).analyze(text);
                isArabic = true;
                break;
        }
        return new GlyphRun(item, this, isArabic);
    }

    /**
     * Looks up the script in GSUB when tableKind is 1 and in GPOS otherwise, and throws
     * FontFormatException2 when the script is absent. When the default language's flags are not
     * 0xFFFF, only that single feature index is applied. Otherwise each listed feature kept by
     * filterGlyphIndices is applied in order.
     */
    private static void addScriptGlyphs(TrueTypeFont font, int tableKind, GlyphRun run, String scriptTag) {
        ScriptTable script;
        if (tableKind == 1) {
            script = font.getFontFile().getGsubTable().getScriptList().getScript(scriptTag);
        } else {
            script = font.getFontFile().getGposTable().getScriptList().getScript(scriptTag);
        }

        if (script == null) {
            throw new FontFormatException2(StringHelper.format("Can't find \"{0}\" script", new Object[]{scriptTag}));
        }

        try {
            FeatureFactory factory = new FeatureFactory(font);
            ArrayIndexList language = script.getDefaultLanguage();
            if ((language.getFlags() & 0xffff) != 65535) {
                factory.getHandler(tableKind).apply(language.getFlags() & 0xffff, run);
            } else {
                ItemCallback handler = factory.getHandler(tableKind);
                for (Integer featureIndex : filterGlyphIndices(font, language.getItems())) {
                    handler.apply(featureIndex & 0xffff, run);
                }
            }
        } catch (FontParseException e) {
            // features that cannot be parsed are skipped
        }
    }


    /**
     * Keeps the feature indices whose GSUB feature name equals the name of an entry in
     * FeatureTags.FEATURES, ordered by that list rather than by the input; indices with no match
     * are dropped.
     */
    private static Integer[] filterGlyphIndices(TrueTypeFont font, Integer[] indices) {
        List<Integer> result = new List<Integer>();
        RecordTable2 features = font.getFontFile().getGsubTable().getFeatureList();
        for (NameRecord feature : FeatureTags.FEATURES) {
            for (int index : indices) {
                if (StringHelper.equalsOrdinal(features.getEntry(index & 0xffff).getName(), feature.name)) {
                    result.addItem(index);
                }
            }
        }
        return result.toArray(new Integer[0]);
    }


    /**
     * Records the tag, then stores a table object for it in the matching slot. Tags are
     * lower-cased and trimmed first, so "OS/2" maps to "os/2" (15) and "CFF " maps to "cff" (11).
     * Tags not in TABLE_KEYWORDS, and "arab", only end up in tableTags.
     */
    public final void addTableRecord(String tag, Candidate source, long checksum, long offset, long length) {
        tableTags.addItem(tag);
        switch (TABLE_KEYWORDS.getIndex(StringHelper.trim(StringHelper.toLower(tag)))) {
            default:
                break;
            case 15:
                fontTables.setOs2Table(new FontHeaderTable(source, checksum, offset, length));
                break;
            case 3:
                fontTables.setHeadTable(new FontHeadTable(source, checksum, offset, length));
                break;
            case 7:
                fontTables.setHheaTable(new HheaTable(source, checksum, offset, length));
                break;
            case 6:
                fontTables.setCmapTable(new CmapTable(source, checksum, offset, length));
                break;
            case 11:
                fontTables.setCffTable(new EmbeddedFontTable(source, checksum, offset, length));
                break;
            case 5:
                fontTables.setLocaTable(new LocaTable(source, checksum, offset, length));
                break;
            case 4:
                fontTables.setGlyfTable(new GlyphCache(source, checksum, offset, length));
                break;
            case 2:
                fontTables.setMaxpTable(new RasterSettings(source, checksum, offset, length));
                break;
            case 13:
                fontTables.setFpgmTable(new LazyDataTable(source, checksum, offset, length));
                break;
            case 14:
                fontTables.setPrepTable(new RawFontTable(source, checksum, offset, length));
                break;
            case 12:
                fontTables.setCvtTable(new ShortValueTable(source, checksum, offset, length));
                break;
            case 8:
                fontTables.setHmtxTable(new MappingTable(source, checksum, offset, length));
                break;
            case 9:
                fontTables.setPostTable(new PostTable(source, checksum, offset, length));
                break;
            case 1:
                // The new name table gets the same onNameChanged listener that the constructor
                // attaches.
                fontTables.setNameTable(new NameTableData(source, checksum, offset, length));
                fontTables.getNameTable().nameChanged.add(new TypedAction() {
                            @Override
                            public String getDelegateId() {
                                return "Aspose.Fonts.TTF.TTFFont.NameTableOnNameChanged(System.Object,System.EventArgs)";
                            }

                            @Override
                            public void invoke(Object sender, EventArgs args) {
                                TrueTypeFont.this.onNameChanged(sender, args);
                            }
                        }
                );
                break;
            case 10:
                fontTables.setKernTable(new KerningTable(source, checksum, offset, length));
                break;
            case 17:
                fontTables.setGposTable(new GposTable(source, checksum, offset, length));
                break;
            case 16:
                fontTables.setGdefTable(new LookupTable(source, checksum, offset, length));
                break;
            case 18:
                fontTables.setGsubTable(new LookupTable2(source, checksum, offset, length));
                break;
        }
    }
}
