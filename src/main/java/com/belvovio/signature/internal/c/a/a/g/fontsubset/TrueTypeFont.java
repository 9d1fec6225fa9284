/*
 * Represents a TrueType-style font as per-tag tables held in one shared FontTables object. The
 * public constructor builds that set empty with a default glyph; addNamedTable fills it table by
 * table when a font is read. Changes to the name table flow back through onNameChanged into cached
 * family, subfamily, full-name and style fields, and the setters write the other way into the name
 * table. Glyphs are appended with addGlyph, which keeps glyf, loca, hhea, hmtx and maxp in step.
 * getGlyph reads from a lazily loaded CFF font when the cff table yields one, while the write
 * methods refuse that case. createFontCopy builds a new default font that carries over a source
 * font's hinting, limits, header, OS/2 and name data.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.TypedHandler;
import com.belvovio.signature.internal.c.a.a.g.opentype.ChainContextSubtable;
import com.belvovio.signature.internal.c.a.a.g.opentype.ContextTableLoader;
import com.belvovio.signature.internal.c.a.a.g.opentype.ExtensionPositioning;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.tables.CmapTable;
import com.belvovio.signature.internal.c.a.a.g.tables.ControlValueTable;
import com.belvovio.signature.internal.engine.core.common.graphics.tables.FontProgramTable;
import com.belvovio.signature.internal.c.a.a.g.tables.FontTables;
import com.belvovio.signature.internal.c.a.a.g.tables.GlyphLoader;
import com.belvovio.signature.internal.c.a.a.g.tables.HeadTable;
import com.belvovio.signature.internal.c.a.a.g.tables.LinkTableRecord;
import com.belvovio.signature.internal.c.a.a.g.tables.LocaTable;
import com.belvovio.signature.internal.c.a.a.g.tables.MetricsRecord;
import com.belvovio.signature.internal.c.a.a.g.tables.MetricsTable;
import com.belvovio.signature.internal.c.a.a.g.tables.NameTable;
import com.belvovio.signature.internal.c.a.a.g.tables.OffsetTableRecord;
import com.belvovio.signature.internal.c.a.a.g.tables.PairTableRecord;
import com.belvovio.signature.internal.c.a.a.g.tables.ParameterRecord;
import com.belvovio.signature.internal.engine.core.common.graphics.tables.PostTable;
import com.belvovio.signature.internal.c.a.a.g.tables.RawTable;
import com.belvovio.signature.internal.rendering.BooleanOption;
import com.belvovio.signature.internal.rendering.CompositeGeometry;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphComponent;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.engine.core.common.graphics.rendering.GlyphTable;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.rendering.NameObject;
import com.belvovio.signature.internal.rendering.TransformedShape;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.MetricsProvider;
import com.belvovio.signature.internal.io.signing.SignatureBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TrueTypeFont extends FontBase {
    /**
     * Shared table set; every table the public constructor creates and the TrueTypeMetrics from
     * getMetrics receive this same object, so all of them read the same current tables.
     */
    private FontTables tables;
    private ContentCommand sourceFont;
    private FontBase cffFont;
    /**
     * Guards the one-time load in loadCffFont; cffLoaded stays true after the first attempt even
     * when no CFF font is found.
     */
    private Object cffLock = new Object();
    private boolean cffLoaded;
    private String fullName;
    private String familyName;
    private String subFamily;
    /**
     * Bit set from parseStyleFlags: 4 for italic, 2 for bold, 1 when neither; the loading
     * constructor leaves it 0 until a subfamily is set or reported.
     */
    private int styleFlags;
    private NameObject fullNameEntry;
    private NameObject postScriptEntry;
    private Object nameLock = new Object();
    private Object outlineLock = new Object();
    /**
     * Every tag passed to addNamedTable, including tags that match no case in its switch.
     */
    private ItemList2<String> seenNames = new ItemList2<String>();
    private ShapePathRenderer fontInfo;
    private TrueTypeMetrics metrics;
    /**
     * The position of each tag here is the case number in addNamedTable's switch, so both must
     * change together; tags are compared after lowercasing, hence "os/2".
     */
    private static final KeywordTable tableTagIndex = new KeywordTable("name", "maxp", "head", "glyf", "loca", "cmap", "hhea", "hmtx", "post", "kern", "cff", "cvt", "fpgm", "prep", "os/2", "gdef", "gpos", "gsub");

    public TrueTypeFont() {
        this.fontInfo = new ShapePathRenderer(this);
        // Builds an empty font: each table that addGlyph writes into is created against this
        // font's own table set before the default glyph is added.
        this.tables = FontTables.create();
        this.getTables().setHead(new HeadTable(this.getTables(), this));
        // Index-to-loc format 1 selects 32-bit loca offsets, in line with the unsigned 32-bit
        // offset arithmetic in addGlyph.
        this.getTables().getHead().setIndexToLocFormat((short) 1);
        this.getTables().setHhea(new MetricsRecord(this.getTables(), this));
        this.getTables().setHmtx(new PairTableRecord(this.getTables(), this));
        this.getTables().setMaxp(new ParameterRecord(this.getTables(), this));
        this.getTables().setOs2(new MetricsTable(this.getTables(), this));
        this.getTables().setName(new NameTable(this.getTables(), this));
        // Keeps the cached name fields in step with the name table whenever that table raises its
        // change event.
        this.getTables().getName().changeEvent.add(new TypedHandler() {
            @Override
            public String getDelegateId() {
                return "Aspose.Fonts.TTF.TTFFont.NameTableOnNameChanged(System.Object,System.EventArgs)";
            }

            @Override
            public void handle(Object sender, Sentinel e) {
                TrueTypeFont.this.onNameChanged(sender, e);
            }
        });
        this.getTables().setPost(new PostTable(this.getTables(), this));
        this.getTables().setCmap(new CmapTable(this.getTables(), this));
        this.getTables().setLoca(new OffsetTableRecord(this.getTables(), this));
        this.getTables().setGlyf(new GlyphLoader(this.getTables(), this));
        // Default glyph: an outer rectangle with an inset inner rectangle.
        GlyphLayout g = new GlyphLayout();
        // MinX serves as the glyph's width: the outer rectangle spans x 0 to 600 and y 0 to
        // unitsPerEm, and the inner one is inset by buf on every side, so with unitsPerEm 1000 it
        // spans (5,5) to (595,995).
        g.setMinX(600);
        int buf = 5;
        g.getGlyphs().getSegments().add(new MoveSegment(0.0D, 0.0D));
        // The mask reads unitsPerEm as an unsigned 32-bit value before it becomes a coordinate.
        g.getGlyphs().getSegments().add(new LineSegment2(0.0D, this.getTables().getHead().getUnitsPerEm() & 4294967295L));
        g.getGlyphs().getSegments().add(new LineSegment2(g.getMinX(), this.getTables().getHead().getUnitsPerEm() & 4294967295L));
        g.getGlyphs().getSegments().add(new LineSegment2(g.getMinX(), 0.0D));
        g.getGlyphs().getSegments().add(new PointSegment(0.0D, 0.0D));
        g.getGlyphs().getSegments().add(new MoveSegment((double) (0 + buf), (double) (0 + buf)));
        g.getGlyphs().getSegments().add(new LineSegment2((double) (g.getMinX() - buf), (double) (0 + buf)));
        g.getGlyphs().getSegments().add(new LineSegment2((double) (g.getMinX() - buf), (this.getTables().getHead().getUnitsPerEm() & 4294967295L) - buf));
        g.getGlyphs().getSegments().add(new LineSegment2((double) (0 + buf), (this.getTables().getHead().getUnitsPerEm() & 4294967295L) - buf));
        g.getGlyphs().getSegments().add(new PointSegment((double) (0 + buf), (double) (0 + buf)));
        // The default glyph is added here, ahead of any glyph a caller adds.
        addGlyph(g);
        this.getTables().getCmap().relocate(65535, 0);
    }

    /**
     * Refreshes cached fields for name IDs 1 (family), 2 (subfamily, also re-deriving styleFlags),
     * 4 (full name and its entry) and 6 (PostScript entry); every other ID is ignored.
     */
    private void onNameChanged(Object sender, Sentinel e) {
        switch (((NameTable.NameIdArgs) e).nameId) {
            case 1:
                familyName = this.getTables().getName().getName(1);
                break;

            case 2:
                subFamily = this.getTables().getName().getName(2);
                styleFlags = parseStyleFlags(subFamily);
                break;

            case 4:
                fullName = this.getTables().getName().getName(4);
                fullNameEntry = this.getTables().getName().getNames(4);
                break;

            case 6:
                postScriptEntry = this.getTables().getName().getNames(6);
                break;
        }
    }

    /**
     * Used for a font being loaded: the table set comes from the caller, no tables or default
     * glyph are created, and no name-change handler is attached here; addNamedTable attaches one
     * when it installs a name table.
     */
    TrueTypeFont(ContentCommand sourceFont, FontTables tables) {
        this.fontInfo = new ShapePathRenderer(this);
        this.tables = tables;
        this.sourceFont = sourceFont;
        this.styleFlags = 0;
    }

    /**
     * Three tests are tried in order. With no name table but an fpgm table, only an exact hint
     * count of 441 and data length of 36963 match. Otherwise the family name must contain one of
     * two fixed substrings, or contain "+___" while the four OS/2 vendor id bytes match.
     */
    public final boolean isCjkFont() {
        if (this.getTables().getName() == null && this.getTables().getFpgm() != null) {
            if (this.getTables().getFpgm().getGlyphHints().size() == 441 && this.getTables().getFpgm().getData().length == 36963)
                return true;
        }

        if (this.getFamilyName() != null) {
            if (StringUtils.indexOf(this.getFamilyName(), "MingLi") > -1 || StringUtils.indexOf(this.getFamilyName(), "DFKai") > -1)
                return true;

            // OS/2 vendor id "DYNA"
            if (StringUtils.indexOf(this.getFamilyName(), "+___") > -1 && (this.getTables().getOs2().getVendorId()[0] & 255) == 68 && (this.getTables().getOs2().getVendorId()[1] & 255) == 89 && (this.getTables().getOs2().getVendorId()[2] & 255) == 78 && (this.getTables().getOs2().getVendorId()[3] & 255) == 65)
                return true;
        }

        // Reached when no test matches, including when the family name is null and the fpgm test
        // fails.
        return false;
    }

    final void setRenderContext(RenderContext2 v) {
        // Appends to the glyf table's source list rather than replacing an entry, so each call
        // adds another render context.
        this.getTables().getGlyf().getSource().add(v);
    }

    public FontTables getTables() {
        return this.tables;
    }

    public FontBase getCffFont() {
        // The first call may parse the cff table; later calls return the cached result, which is
        // null when the font has no CFF data.
        this.loadCffFont();
        return this.cffFont;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public void setFamilyName(String value) {
        // The cached field is set even without a name table; with one, name record 1 is written
        // too.
        this.familyName = value;
        if (this.getTables().getName() != null)
            this.getTables().getName().setName(1, value);

    }

    public void setSubFamily(String value) {
        // styleFlags is re-derived at once, without waiting for the name table's change event.
        this.subFamily = value;
        this.styleFlags = parseStyleFlags(value);
        if (this.getTables().getName() != null)
            this.getTables().getName().setName(2, value);

    }

    @Override
    public String getName() {
        return this.fullName;
    }

    public void setFullName(String value) {
        this.fullName = value;
        // A null full name clears the cached field but leaves name record 4 unchanged.
        if (this.getTables().getName() != null && value != null)
            this.getTables().getName().setName(4, value);

    }

    public void setFullNameEntry(NameObject value) {
        this.fullNameEntry = value;
    }

    public void setPostScriptEntry(NameObject value) {
        this.postScriptEntry = value;
    }

    public int getGlyphCount() {
        // Returns 0 without a maxp table; otherwise the mask keeps the low 16 bits as an unsigned
        // count, so a raw value of -1 reads as 65535.
        if (this.getTables().getMaxp() == null) {
            return 0;
        } else {
            return this.getTables().getMaxp().getNumGlyphs() & '\uffff';
        }
    }

    @Override
    public MetricsProvider getMetrics() {
        // Created on first use over the current table set, without locking, and kept for the life
        // of the font.
        if (this.metrics == null)
            this.metrics = new TrueTypeMetrics(this.getTables());

        return this.metrics;
    }

    public CharMapping getFontInfo() {
        return this.fontInfo;
    }

    @Override
    public ContentCommand getDefinition() {
        return this.sourceFont;
    }

    /**
     * Builds a fresh default font and copies table data into it only when the source is a
     * TrueTypeFont; any other font type yields the plain default font. Glyph outlines are not
     * copied, so the result holds just its default glyph.
     */
    public static FontBase createFontCopy(FontBase font, BooleanOption options) {
        TrueTypeFont result = new TrueTypeFont();
        TrueTypeFont source = TypeUtils.as(font, TrueTypeFont.class);
        if (source != null) {
            // With the option enabled, cvt, prep and fpgm are reproduced by serialising each
            // source table to bytes and storing them as the new table's raw data, and the source
            // head's render context is added to the result's glyf sources.
            if (options.isEnabled()) {
                result.setRenderContext(source.getTables().getHead().getSource());
                byte[] buf = null;
                long pos = (long) 0;
                long len = (long) 0;
                if (source.getTables().getCvt() != null) {
                    result.getTables().setCvt(new ControlValueTable(result.getTables(), result));
                    // The one-element arrays act as out-parameters: write fills buffer, position
                    // and length, which are read back right after the call.
                    byte[][] refResultBuf0 = {buf};
                    long[] refPos0 = {0L};
                    long[] refLen0 = {0L};
                    source.getTables().getCvt().write(refResultBuf0, refPos0, refLen0);
                    buf = refResultBuf0[0];
                    pos = refPos0[0];
                    len = refLen0[0];
                    result.getTables().getCvt().rawData = buf;
                }

                if (source.getTables().getPrep() != null) {
                    result.getTables().setPrep(new RawTable(result.getTables(), result));
                    byte[][] refResultBuf1 = {buf};
                    // Position and length left by the previous write are passed in as starting
                    // values.
                    long[] refPos1 = {pos};
                    long[] refLen1 = {len};
                    source.getTables().getPrep().write(refResultBuf1, refPos1, refLen1);
                    buf = refResultBuf1[0];
                    pos = refPos1[0];
                    len = refLen1[0];
                    result.getTables().getPrep().rawData = buf;
                }

                if (source.getTables().getFpgm() != null) {
                    result.getTables().setFpgm(new FontProgramTable(result.getTables(), result));
                    byte[][] refResultBuf2 = {buf};
                    long[] refPos2 = {pos};
                    long[] refLen3 = {len};
                    source.getTables().getFpgm().write(refResultBuf2, refPos2, refLen3);
                    buf = refResultBuf2[0];
                    pos = refPos2[0];
                    len = refLen3[0];
                    result.getTables().getFpgm().rawData = buf;
                }
            }

            // Only the maxp limits used by hinting programs are copied; the glyph count stays that
            // of the new font.
            if (source.getTables().getMaxp() != null) {
                result.getTables().getMaxp().setMaxStorage(source.getTables().getMaxp().getMaxStorage());
                result.getTables().getMaxp().setMaxFunctionDefs(source.getTables().getMaxp().getMaxFunctionDefs());
                result.getTables().getMaxp().setMaxStackElements(source.getTables().getMaxp().getMaxStackElements());
                result.getTables().getMaxp().setMaxZones(source.getTables().getMaxp().getMaxZones());
                result.getTables().getMaxp().setMaxInstructionDefs(source.getTables().getMaxp().getMaxInstructionDefs());
                result.getTables().getMaxp().setMaxTwilightPoints(source.getTables().getMaxp().getMaxTwilightPoints());
            }

            if (source.getTables().getHead() != null) {
                // Flags, style, bounding box and direction hint are copied, but unitsPerEm and the
                // index-to-loc format keep the new font's values.
                result.getTables().getHead().setFlags(source.getTables().getHead().getFlags());
                result.getTables().getHead().setMacStyle(source.getTables().getHead().getMacStyle());
                result.getTables().getHead().setXMin(source.getTables().getHead().getXMin());
                result.getTables().getHead().setYMin(source.getTables().getHead().getYMin());
                result.getTables().getHead().setXMax(source.getTables().getHead().getXMax());
                result.getTables().getHead().setYMax(source.getTables().getHead().getYMax());
                result.getTables().getHead().setFontDirectionHint(source.getTables().getHead().getFontDirectionHint());
            }

            if (source.getTables().getOs2() != null) {
                result.getTables().getOs2().copyFrom(source.getTables().getOs2());
                // After the full OS/2 copy the line gap is overridden with 8.
                result.getTables().getOs2().setLineGap(8);
            }

            if (source.getTables().getName() != null) {
                // Name IDs 1 to 6 are copied; an ID with no value in the source keeps the result's
                // existing record.
                copyNameRecord(result, source, 1);
                copyNameRecord(result, source, 2);
                copyNameRecord(result, source, 3);
                copyNameRecord(result, source, 4);
                copyNameRecord(result, source, 5);
                copyNameRecord(result, source, 6);
            }
        }
        return result;
    }

    private static void copyNameRecord(TrueTypeFont destination, TrueTypeFont source, int id) {
        // Copies one name record when the source has a value; a null leaves the destination's
        // record untouched.
        String v = source.getTables().getName().getName(id);
        if (v != null)
            destination.getTables().getName().setName(id, v);

    }

    /**
     * Returns an existing index when the glyf table already holds the glyph, otherwise the glyph
     * count from before the append.
     */
    public final int addGlyph(GlyphLayout glyph) {
        // Components of a composite are added first, recursively, so they have indices before the
        // composite itself is written.
        if (TypeUtils.isInstance(glyph, CompositeGeometry.class)) {
            Iterator iterator = ((CompositeGeometry) glyph).getShapes().iterator();
            while (iterator.hasNext()) {
                this.addGlyph(((TransformedShape) iterator.next()).getShape());
            }
        }

        if ((long) (this.getTables().getGlyf().contains(glyph) ? 1 : 0) == 0L) {
            if (this.getTables().getGlyf() != null) {
                int i = this.getTables().getMaxp().getNumGlyphs();
                byte[] data = null;
                byte[][] refData0 = {data};
                boolean[] refResultModified1 = {false};
                // write fills data with the glyph's bytes and sets a flag; only when the flag is
                // set are loca, hhea, hmtx and maxp extended.
                this.getTables().getGlyf().write(glyph, refData0, refResultModified1);
                data = refData0[0];
                boolean resultModified = refResultModified1[0];
                // loca gets a leading 0 so the first glyph's end offset has a start to pair with.
                if (this.getTables().getLoca().getOffsets().size() == 0)
                    this.getTables().getLoca().getOffsets().add(0);

                if ((long) (resultModified ? 1 : 0) != 0L) {
                    // The new end offset is the last offset plus the data length, taken as
                    // unsigned 32-bit and wrapping past 2^32; with offsets [0, 120] and 80 bytes
                    // of data, 200 is appended.
                    long length = this.getTables().getLoca().getOffsets().get(this.getTables().getLoca().getOffsets().size() - 1) & 4294967295L;
                    this.getTables().getLoca().getOffsets().addValue((long) ((int) (length + (long) data.length)) & 4294967295L);
                    // hhea's count rises by one within 16 bits, so 65535 wraps to 0; the hmtx
                    // entry is built from the glyph's MinX and MaxX.
                    this.getTables().getHhea().setIndex((this.getTables().getHhea().getIndex() & '\uffff') + 1 & '\uffff');
                    this.getTables().getHmtx().getEntries().add(new PairTableRecord.IndexedEntry(TypeUtils.toUnit(glyph.getMinX()), TypeUtils.toSignedUnit(glyph.getMaxX())));
                    this.getTables().getMaxp().setNumGlyphs(this.getTables().getMaxp().getNumGlyphs() + 1);
                }

                // The index is returned even when the flag was not set and nothing grew.
                return i;
            } else {
                return 0;
            }
        } else {
            return this.getTables().getGlyf().getIndex(glyph);
        }
    }

    /**
     * With a CFF font the glyph comes from it and is then scaled to the render context; otherwise
     * the glyf table loads it with the context directly.
     */
    public final GlyphLayout getGlyph(int id, GlyphRenderContext renderContext) {
        Object glyphs = null;
        if (this.getCffFont() != null) {
            glyphs = ((SignatureBase) this.getCffFont()).getGlyphLayout(id);
            this.scaleGlyph((GlyphLayout) glyphs, renderContext);
        } else {
            glyphs = this.getTables().getGlyf().load(id, renderContext);
        }

        return (GlyphLayout) glyphs;
    }

    /**
     * Integer keys are used as glyph ids, name keys go through the post table, and any other key
     * writes nothing.
     */
    public void writeGlyph(GlyphKey key, GlyphTable glyphTable) {
        IntKey iKey = TypeUtils.as(key, IntKey.class);
        if (iKey != null) {
            this.writeGlyphById(iKey.getValue(), glyphTable);
        } else {
            NameKey nKey = TypeUtils.as(key, NameKey.class);
            if (nKey != null)
                this.writeGlyphByName(nKey.getName(), glyphTable);

        }
    }

    public final void writeGlyphByName(String name, GlyphTable builder) {
        // A CFF-backed font always throws here; without a post table nothing is written.
        if (this.getCffFont() != null)
            throw new NotSupportedException2("TTF fonts support with CFF inside is not implemented");
        else if (this.getTables().getPost() != null)
            this.writeGlyphById(this.getTables().getPost().getGlyphIndex(name), builder);

    }

    public final void writeGlyphById(int id, GlyphTable builder) {
        // The CFF check loads the CFF font on first use before deciding.
        if (this.getCffFont() != null)
            throw new NotSupportedException2("TTF fonts support with CFF inside is not implemented");
        else
            this.getTables().getGlyf().writeGlyph(id, builder);
    }

    /**
     * Scales the outline uniformly by scale / unitsPerEm; with scale 12 and unitsPerEm 1000 the
     * factor is 0.012, so a MinX of 600 becomes 7.2.
     */
    private void scaleGlyph(GlyphLayout geometry, GlyphRenderContext renderContext) {
        FontScale ratio = this.getScaleTransform(renderContext.getScale());
        // A ratio of exactly 0 leaves the outline, MinX and MinY as they are.
        if (ratio.getRatio() != 0.0D) {
            double c = ratio.getRatio();
            geometry.transform(new GlyphComponent(new java.lang.Double[]{c, 0.0D, 0.0D, c, 0.0D, 0.0D}));
            geometry.setMinX(geometry.getMinX() * c);
            geometry.setMinY(0.0D);
        }

        // Skew is set on both paths, as MinX less the cached advance.
        geometry.setSkew(geometry.getMinX() - geometry.getCache().advance);
    }

    /**
     * Count is the scale rounded half to even, so 12.5 gives 12 and 13.5 gives 14; ratio divides
     * the scale by the metrics' size, which is unitsPerEm, or 1000 without a head table.
     */
    public final FontScale getScaleTransform(float scale) {
        FontScale result = new FontScale();
        result.setCount(TypeUtils.toInt(MathHelper.roundHalfEven(scale)));
        result.setRatio((double) scale / (double) (this.getMetrics().getSize() & 4294967295L));
        return result;
    }

    /**
     * Double-checked so concurrent first calls parse the cff table only once.
     */
    private void loadCffFont() {
        if (!this.cffLoaded) {
            synchronized (this.cffLock) {
                if (!this.cffLoaded) {
                    // A CFF font is built only when the cff table exists and exposes glyph
                    // offsets; the flag is set either way, so a font without CFF is not checked
                    // again.
                    if (this.getTables().getCff() != null && this.getTables().getCff().getGlyphOffsets() != null)
                        this.cffFont = createFontFromStream(2, this.getTables().getCff().getGlyphOffsets());

                    this.cffLoaded = true;
                }
            }
        }
    }

    /**
     * Case-insensitive substring tests: "Bold Italic" gives 4 | 2 = 6, while "Oblique" and null
     * both give 1.
     */
    private static int parseStyleFlags(String value) {
        int flags = 0;
        if (value != null) {
            String lower = StringUtils.toLower(value);
            if (StringUtils.indexOf(lower, "italic") != - 1)
                flags |= 4;

            if (StringUtils.indexOf(lower, "bold") != - 1)
                flags |= 2;

        }

        if (flags == 0)
            flags = 1;

        return flags;
    }

    /**
     * Integer keys are taken as glyph ids unchanged and name keys are looked up in the post table;
     * any other key, or a name key with no post table, gives 0.
     */
    final int getGlyphIndex(GlyphKey key) {
        IntKey iKey;
        if ((iKey = TypeUtils.as(key, IntKey.class)) != null)
            return iKey.getValue();

        NameKey nKey;
        if (this.getTables().getPost() != null && (nKey = TypeUtils.as(key, NameKey.class)) != null)
            return this.getTables().getPost().getGlyphIndex(nKey.getName());

        return 0;
    }

    /**
     * Installs one table found while reading a font, picking the table class from the lowercased,
     * normalised tag and replacing any table of that kind already set; a tag that matches no case
     * is only recorded in seenNames.
     */
    final void addNamedTable(String tag, RenderContext2 source, long position, long length, long checksum) {
        this.seenNames.addItem(tag);
        switch (tableTagIndex.indexOf(StringUtils.normalize(StringUtils.toLower(tag)))) {
            case 0:
                // The new name table object needs its own change handler, since a handler on an
                // earlier table is not moved to it.
                this.tables.setName(new NameTable(source, position, length, checksum));
                this.tables.getName().changeEvent.add(new TypedHandler() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Fonts.TTF.TTFFont.NameTableOnNameChanged(System.Object,System.EventArgs)";
                    }

                    @Override
                    public void handle(Object sender, Sentinel e) {
                        TrueTypeFont.this.onNameChanged(sender, e);
                    }
                });
                break;

            case 1:
                this.tables.setMaxp(new ParameterRecord(source, position, length, checksum));
                break;

            case 2:
                this.tables.setHead(new HeadTable(source, position, length, checksum));
                break;

            case 3:
                this.tables.setGlyf(new GlyphLoader(source, position, length, checksum));
                break;

            case 4:
                this.tables.setLoca(new OffsetTableRecord(source, position, length, checksum));
                break;

            case 5:
                this.tables.setCmap(new CmapTable(source, position, length, checksum));
                break;

            case 6:
                this.tables.setHhea(new MetricsRecord(source, position, length, checksum));
                break;

            case 7:
                this.tables.setHmtx(new PairTableRecord(source, position, length, checksum));
                break;

            case 8:
                this.tables.setPost(new PostTable(source, position, length, checksum));
                break;

            case 9:
                this.tables.setKern(new LinkTableRecord(source, position, length, checksum));
                break;

            case 10:
                // The cff table is held as a LocaTable; loadCffFont later builds a font from its
                // glyph offsets.
                this.tables.setCff(new LocaTable(source, position, length, checksum));
                break;

            case 11:
                this.tables.setCvt(new ControlValueTable(source, position, length, checksum));
                break;

            case 12:
                this.tables.setFpgm(new FontProgramTable(source, position, length, checksum));
                break;

            case 13:
                this.tables.setPrep(new RawTable(source, position, length, checksum));
                break;

            case 14:
                this.tables.setOs2(new MetricsTable(source, position, length, checksum));
                break;

            case 15:
                this.tables.setGdef(new ChainContextSubtable(source, position, length, checksum));
                break;

            case 16:
                this.tables.setGpos(new ExtensionPositioning(source, position, length, checksum));
                break;

            case 17:
                this.tables.setGsub(new ContextTableLoader(source, position, length, checksum));
        }

    }
}
