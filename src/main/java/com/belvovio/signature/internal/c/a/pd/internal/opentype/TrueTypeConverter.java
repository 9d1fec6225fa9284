package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Collection;

/**
 * Converts a TrueType font program into a new TTF program, either whole or limited to a set of
 * character codes. The constructor rejects any other font type, so the casts in later methods
 * cannot fail.
 */
class TrueTypeConverter extends FontConverter {

    /**
     * Set on every convertSubset call. buildGlyphs and writeCmapTable read it, so it must be
     * assigned before they run.
     */
    protected GlyphSubsetter glyphSet;

    protected boolean hasNoGlyphs = false;

    /**
     * Initializes a new instance of the TrueTypeConverter class.
     *
     * @param font The font.
     */
    public TrueTypeConverter(FontProgram font) {
        super(font);

        // fontProgram is assigned by the super constructor, so this check can only come after it.
        if (!(fontProgram instanceof TrueTypeFontProgram)) {
            throw new FontException("Incorrect type of font passed to conversion into TTF format");
        }
    }

    /**
     * Converts all glyphs from this font to TrueType font.
     *
     * @return TrueType font.
     */
    @Override
    public TrueTypeFontProgram convert() {
        // A null set means every glyph is kept. See createGlyphSet.
        return convertSubset((Collection) null);
    }

    /**
     * Converts subset of glyphs from this font to TrueType font.
     *
     * @param charCodes Character codes of glyphs to include in new font.
     * @return TrueType font.
     */
    public TrueTypeFontProgram convertSubset(Collection<Integer> charCodes) {
        TrueTypeFontProgram source = TypeConverter.cast(fontProgram, TrueTypeFontProgram.class);
        TrueTypeFontProgram target = (TrueTypeFontProgram) FontProgram.convert(FontFormat.TTF, fontProgram, new FontOptions(true));

        // A header version below 255 is raised to 255. Higher versions are kept.
        if (TypeConverter.convertNumber(target.getContext().getFontHeader().getVersion(), 8) < 255) {
            target.getContext().getFontHeader().setVersion(255);
        }

        copyBounds(target);

        // This must be assigned before buildGlyphs and writeCmapTable, which both read glyphSet.
        glyphSet = charCodes != null ? createSubsetGlyphSet(source, charCodes) : createGlyphSet(source);

        // buildGlyphs runs before the cmap is written because it clears the glyph data and
        // initializes the cmap that writeCmapTable then fills.
        copyTable(source.getContext().getLocations(), target.getContext().getLocations());
        int indexToLocFormat = buildGlyphs(target);
        writeCmapTable(target);

        copyTable(source.getContext().getFontHeader(), target.getContext().getFontHeader());
        copyTable(source.getContext().getNameTable(), target.getContext().getNameTable());
        copyTable(source.getContext().getHorizontalHeader(), target.getContext().getHorizontalHeader());
        copyTable(source.getContext().getOs2Table(), target.getContext().getOs2Table());
        copyTable(source.getContext().getPostScriptTable(), target.getContext().getPostScriptTable());
        copyTable(source.getContext().getVerticalHeader(), target.getContext().getVerticalHeader());
        copyTable(source.getContext().getKerningTable(), target.getContext().getKerningTable());
        copyTable(source.getContext().getGaspTable(), target.getContext().getGaspTable());

        // Applied after the table copies, so the format returned by buildGlyphs is the value left
        // in head and loca.
        setIndexToLocFormat(target, indexToLocFormat);
        setHeadFlags(target);

        return target;
    }

    private GlyphSubsetter createGlyphSet(TrueTypeFontProgram source) {
        return createSubsetGlyphSet(source, null);
    }

    private GlyphSubsetter createSubsetGlyphSet(TrueTypeFontProgram source, Collection<Integer> charCodes) {
        return new GlyphSubsetter(source, charCodes);
    }

    /**
     * Writes data to the cmap table.
     *
     * @param target The target font.
     */
    protected void writeCmapTable(TrueTypeFontProgram target) {
        CmapContext vCmapContext = target.getContext().getCmap();

        // With composite glyphs, each glyph id is added to the existing cmap, and the subtables
        // are left in place.
        if (glyphSet.hasComposite()) {
            for (long glyphId : glyphSet.getGlyphIds()) {
                vCmapContext.addMapping(glyphId, glyphSet.mapId(glyphId));
            }

            return;
        }

        // Otherwise the existing encoding records are removed, and one format 4 subtable is added
        // and filled with every glyph id.
        for (CmapContext.EncodingRecord sr : vCmapContext.getEncodingRecords()) {
            vCmapContext.removeSubtable(sr.getPlatformId(), sr.getEncodingId());
        }

        vCmapContext.addSubtable(
                TypeConverter.toInt(glyphSet.getMaxPoints(), 8),
                TypeConverter.toInt(glyphSet.getMaxContours(), 8),
                4);

        CmapSubtable subtable = vCmapContext.getSubtables(glyphSet.getMaxPoints(), glyphSet.getMaxContours())[0];
        for (long glyphId : glyphSet.getGlyphIds()) {
            subtable.addMapping(glyphId, glyphSet.mapId(glyphId));
        }
    }

    /**
     * Copies glyphs used in target font program.
     *
     * @param target The target font.
     * @return The index-to-location format of the target font.
     */
    protected int buildGlyphs(TrueTypeFontProgram target) {
        target.getContext().getGlyphData().clear();

        target.getContext().getCmap().initialize(
                TypeConverter.toLong(0xFFFF, 9));

        // An empty glyph set still gets a glyph table. In that case format 1 is returned instead
        // of the result of copyGlyphsByMap.
        if (glyphSet.getGlyphCount() == 0) {
            // create empty glyph table
            TableFactory.createEmptyGlyphTable(target);
            hasNoGlyphs = true;
            return 1;
        } else {
            return target.copyGlyphsByMap(glyphSet);
        }
    }

    @Override
    protected void copyBounds(TrueTypeFontProgram target) {
        TrueTypeFontProgram source = TypeConverter.cast(fontProgram, TrueTypeFontProgram.class);
        if (source.getContext() != null && source.getContext().getOs2Table() == null) {
            double xMin = 0.0,
                    yMin = 0.0,
                    xMax = 0.0,
                    yMax = 0.0;
            double[] xMinOut = new double[]{xMin};
            double[] yMinOut = new double[]{yMin};
            getBounds(fontProgram, xMinOut, yMinOut);
            xMin = xMinOut[0];
            yMin = yMinOut[0];
            target.getContext().getOs2Table().setAscent(TypeConverter.convertNumber(xMin, 14));
            target.getContext().getOs2Table().setDescent(TypeConverter.convertNumber(MathHelper.abs(yMin), 14));
        }
    }

    /**
     * Calculates the font bounds.
     *
     * @param font The font.
     * @param xMin Receives the first bound value.
     * @param yMin Receives the second bound value.
     */
    @Override
    protected void getBounds(BaseFont font, double[] xMin, double[] yMin) {
        TableFactory.calculateBounds(TypeConverter.cast(fontProgram, TrueTypeFontProgram.class), xMin, yMin);
    }

    /**
     * Copies the table.
     *
     * @param sourceTable The source table.
     * @param targetTable The target table.
     */
    protected void copyTable(FontTable2 sourceTable, FontTable2 targetTable) {
        // If the table is missing on either side, nothing is copied and the target table keeps its
        // current content.
        if (sourceTable == null || targetTable == null) {
            return;
        }

        targetTable.copyFrom(sourceTable);
    }

    /**
     * Sets the indexToLocFormat (indicator of Single or Double byte offset) in tables.
     *
     * @param target     The target font.
     * @param currentRun The index-to-location format.
     */
    protected void setIndexToLocFormat(TrueTypeFontProgram target, int currentRun) {
        TrueTypeFontProgram source = TypeConverter.cast(fontProgram, TrueTypeFontProgram.class);

        target.getContext().getFontHeader().setIndexToLocFormat(currentRun);
        target.getContext().getLocations().setIndexToLocFormat(currentRun);
    }

    /**
     * Sets flags in the head table.
     *
     * @param target The target font.
     */
    protected void setHeadFlags(TrueTypeFontProgram target) {
        // ORs in 0x1000 and keeps all other head flags as they are.
        target.getContext().getHead().setFlags(
                target.getContext().getHead().getFlags() | 0x1000);
    }
}
