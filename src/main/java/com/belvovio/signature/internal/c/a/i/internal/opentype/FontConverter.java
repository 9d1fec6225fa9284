/*
 * Converts a CFF font into a TrueTypeFont by mutating one target through fixed steps: names, flag
 * bits, metrics, cmap and glyphs, then hints and version-derived values. Many string values are
 * stored in the primary table's header as indices; -1 marks an absent index, and a present one is
 * resolved through the cmap table. Later steps read values that earlier steps write: flag handling
 * reads the weight set while applying names, and the units-per-em step reads the scale parsed from
 * the version. The constructor dereferences the cast CffFont immediately.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.common.lib.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.common.lib.system.collections.Generic.SortedDictionary;

class FontConverter extends FontConverter2 {
    
    /**
     * The base font cast to CffFont; every step reads its primary table through this field.
     */
    private CffFont cffFont;
    private CmapTable cmapTable;
    
    /**
     * Group 2 captures the digits that follow "FSType" and whitespace; trailing whitespace is also
     * required. For example, "x FSType 8 y" yields "8".
     */
    private static RegexUtil fsTypePattern = new RegexUtil("(FSType\\s+(\\d+)\\s+)");
    /**
     * Group 1 holds the major digits and group 2 the minor digits; a comma is accepted as the
     * separator, so "1,25" gives 1 and 25.
     */
    private static RegexUtil versionPattern = new RegexUtil("(\\d+)[.,](\\d+)");
    
    /**
     * Constructs a new {@link FontConverter}.
     * 
     * @param font
     *            The generic font.
     */
    public FontConverter(FontBase font) {
        super(font);
        this.cffFont = TypeHelper.cast(this.font, CffFont.class);
        this.cmapTable = TypeHelper.cast(cffFont.getCmapSource(), CmapTable.class);
    }
    
    @Override
    public TrueTypeFont convert() {
        // The order matters: applyNames may set the OS/2 weight that applyFlagOffsets reads, and
        // applyExtras derives units per em from the scale it has just parsed.
        final TrueTypeFont ttf = createTrueTypeFont();
        
        applyNames(ttf);
        applyFlagOffsets(ttf);
        applyMetrics(ttf);
        
        buildCmap(ttf);
        
        applyExtras(ttf);
        
        return ttf;
    }
    
    private void applyNames(TrueTypeFont ttf) {
        // The full name must be set first, because UniqueFontId below copies it.
        ttf.setFullName(font.getFontSource());
        
        // The family name comes from the source font if it has one, otherwise from the target's
        // existing family, and otherwise it is left unset.
        if (font.getFontFamilyName() != null) {
            ttf.getFontProgram2().getNameTable().setValue(NameId.FontFamily, font.getFontFamilyName());
        } else if (ttf.getFontFamily() != null) {
            ttf.getFontProgram2().getNameTable().setValue(NameId.FontFamily, ttf.getFontFamily());
        }
        
        ttf.getFontProgram2().getNameTable().setValue(NameId.UniqueFontId, ttf.getFullName());
        
        RenderSettings settings = cffFont.getPrimaryTable().getHeader();
        if (settings.getBaseIndex() != -1 || settings.getMaxIndex() != -1) {
            String value = "";
            if (settings.getMaxIndex() != -1) {
                value = cmapTable.getString(settings.getMaxIndex());
            }
            if (settings.getBaseIndex() != -1) {
                value = StringFormatter.concat(value, cmapTable.getString(settings.getBaseIndex()));
            }
            
            ttf.getFontProgram2().getNameTable().setValue(NameId.CopyrightNotice, value);
        }
        
        if (settings.getMinIndex() != -1) {
            ttf.getFontProgram2().getNameTable().setValue(NameId.Version, cmapTable.getString(settings.getMinIndex()));
        }
        
        // The string at limitA is scanned for an FSType entry; if none is found, fsType is left
        // unchanged.
        if (settings.getLimitA() != -1) {
            applyFsType(cmapTable.getString(settings.getLimitA()), ttf);
        }
        
        if (settings.getStepIndex() != -1) {
            // A result of 0 means no weight was derived, so the existing OS/2 weight is kept.
            int weight = FontHelper2.getWeightFromName(cmapTable.getString(settings.getStepIndex()));
            if (weight != 0) {
                ttf.getFontProgram2().getOs2Table().setWeight(weight);
            }
        }
    }
    
    private void applyFlagOffsets(TrueTypeFont ttf) {
        ttf.setFamilyName(font.getEncodingName());
        
        // Flag value 2 writes setBit(boundsTop, 0) to YSubscriptXSize and setBit(weight, 5) to
        // YSuperscriptXSize. Both blocks read the unchanged sources, so with flags 6 the block for
        // value 4 overwrites these results rather than adding to them.
        if ((ttf.getFlags() & ((int) 2)) != 0)
        {
            ttf.getFontProgram2().getCffFont()
                    .setYSubscriptXSize(TypeHelper.narrow(
                            Long.valueOf(PrimitiveHelper.setBit(TypeHelper.widen(ttf.getFontProgram2().getCffFont()
                                    .getBoundsTop(), 8), 0)), 10));
            ttf.getFontProgram2()
                    .getOs2Table()
                    .setYSuperscriptXSize(TypeHelper.narrow(
                            Long.valueOf(PrimitiveHelper.setBit(TypeHelper.widen(ttf.getFontProgram2().getOs2Table()
                                    .getWeight(), 8), 5)), 10));
        }
        
        if ((ttf.getFlags() & ((int) 4)) != 0)
        {
            ttf.getFontProgram2().getCffFont()
                    .setYSubscriptXSize(TypeHelper.narrow(
                            Long.valueOf(PrimitiveHelper.setBit(TypeHelper.widen(ttf.getFontProgram2().getCffFont()
                                    .getBoundsTop(), 8), 1)), 10));
            ttf.getFontProgram2()
                    .getOs2Table()
                    .setYSuperscriptXSize(TypeHelper.narrow(
                            Long.valueOf(PrimitiveHelper.setBit(TypeHelper.widen(ttf.getFontProgram2().getOs2Table()
                                    .getWeight(), 8), 0)), 10));
        }
        
    }
    
    @Override
    protected void applyMetrics(TrueTypeFont ttf) {
        // The base metrics are applied first, so the values set below take precedence.
        super.applyMetrics(ttf);
        
        // The bounding box is copied only when it differs from the default; each coordinate goes
        // through TypeHelper.scale with mode 14.
        if (!cffFont.getFontInfo().getBoundingBox().sameAs(FontDefaults.DEFAULT_BOUNDS)) {
            BoundingBox box = cffFont.getFontInfo().getBoundingBox();
            
            ttf.getFontProgram2().getCffFont().setXMin(TypeHelper.scale(Double.valueOf((double) box.getXMin()), 14));
            ttf.getFontProgram2().getCffFont().setXMax(TypeHelper.scale(Double.valueOf((double) box.getXMax()), 14));
            ttf.getFontProgram2().getCffFont().setYMin(TypeHelper.scale(Double.valueOf((double) box.getYMin()), 14));
            ttf.getFontProgram2().getCffFont().setYMax(TypeHelper.scale(Double.valueOf((double) box.getYMax()), 14));
        }
        
        RenderSettings settings = cffFont.getPrimaryTable().getHeader();
        // 50 and -100 are the unset values for these limits, the same ones FontTableWriter checks
        // before emitting operators 4 and 3.
        if (settings.getMaxLimit() != 50) {
            ttf.getFontProgram2().getFontMatrix()
                    .setLowerOpticalPointSize(TypeHelper.scale(Long.valueOf(settings.getMaxLimit()), 11));
        }
        
        if (settings.getMinLimit() != -100) {
            ttf.getFontProgram2().getFontMatrix()
                    .setUpperOpticalPointSize(TypeHelper.scale(Long.valueOf(settings.getMinLimit()), 11));
        }
        
        if (settings.isReversed()) {
            ttf.getFontProgram2().getFontMatrix().setFlag(1L);
        }
        
        // A time start of 0 is treated as unset, so the matrix scale is left alone.
        if (settings.getTimeStart() != 0) {
            ttf.getFontProgram2().getFontMatrix().setScale((float) settings.getTimeStart());
        }
    }
    
    private void applyFsType(String license, TrueTypeFont ttf) {
        RegexMatch match;
        
        match = fsTypePattern.match(license);
        if (!match.isSuccess()) {
            return;
        }
        
        String value = match.getGroups().get_Item(2).getValue();
        
        if (!StringFormatter.isNullOrEmpty(value)) {
            ttf.getFontProgram2().getOs2Table().setFsType(Convert2.parseInt(value));
        }
    }
    
    private void buildCmap(TrueTypeFont ttf) {
        // Outside CFF mode, glyphs get full cmap and name mappings; in CFF mode only the notdef
        // glyph is mapped.
        if (!cffFont.isCffMode()) {
            buildFullCmap(ttf);
        } else {
            buildSparseCmap(ttf);
        }
    }
    
    private void buildFullCmap(TrueTypeFont ttf) {
        SortedDictionary codeMap = new SortedDictionary();
        
        GlyphIndexTable gidList = cffFont.getPrimaryTable().getHmtxTable();
        GlyphMap os2 = cffFont.getPrimaryTable().getOs2Table();
        
        // Each non-zero entry maps the value stored there to its array position. For example,
        // glyphIndices[65] = 3 stores key 3 with value 65, so glyph 3 is later mapped to code 65;
        // zero entries are skipped.
        for (long i = 0; TypeHelper.widen(Long.valueOf(i), 10) < gidList.glyphIndices.length; i++) {
            if (gidList.glyphIndices[((int) i)] != 0) {
                codeMap.addItem(Long.valueOf(TypeHelper.widen(Integer.valueOf(gidList.glyphIndices[((int) i)]), 8)),
                        Long.valueOf(i));
            }
        }
        
        int count = font.getGlyphCount();
        initializeGlyphs(ttf);
        
        Dictionary nameMap = new Dictionary();
        // Glyph 0 is added first, mapped to code 65535 and registered under the notdef name.
        int code = ttf.addGlyph(getGlyphFor(new GlyphId(0L), ttf));
        ttf.getFontProgram2().getCmapTable()
                .addRange(TypeHelper.widen(Integer.valueOf(65535), 9), TypeHelper.widen(Integer.valueOf(code), 8));
        nameMap.addItem(GlyphName.getNotdef().getValue(),
                Long.valueOf(TypeHelper.widen(Integer.valueOf(code), 8)));
        
        String glyphId = null;
        
        for (long i = 1; TypeHelper.widen(Long.valueOf(i), 10) < count; i++) {
            code = ttf.addGlyph(getGlyphFor(new GlyphId(i), ttf));
            
            // A glyph beyond the name-id array gets no name.
            if (TypeHelper.widen(Long.valueOf(i), 10) < os2.getNameIds().length) {
                glyphId =
                        cmapTable.getString(TypeHelper.shrink(
                                Integer.valueOf(os2.getNameIds()[((int) i)]), 8));
                // When several glyphs resolve to the same name, only the first one is recorded in
                // nameMap.
                if (!nameMap.containsKey(glyphId)) {
                    nameMap.addItem(glyphId, Long.valueOf(TypeHelper.widen(Integer.valueOf(code), 8)));
                }
            } else {
                // The name is cleared so that a name from a previous glyph cannot be used for this
                // one.
                glyphId = null;
            }
            
            // An explicit code from codeMap takes precedence; otherwise the glyph name is looked
            // up, and a lookup result of 0 adds no mapping.
            if (codeMap.containsKey(i)) {
                ttf.getFontProgram2()
                        .getCmapTable()
                        .addRange(((Long) codeMap.get_Item(i)).longValue(),
                                TypeHelper.widen(Integer.valueOf(code), 8));
            } else if (glyphId != null) {
                long id = GlyphCodeLookup.getInstance().getCode(glyphId);
                if (TypeHelper.widen(Long.valueOf(id), 10) != 0) {
                    ttf.getFontProgram2().getCmapTable().addRange(id, TypeHelper.widen(Integer.valueOf(code), 8));
                }
            }
        }
        
        // Only the full path replaces the cmap table; the sparse path keeps the existing one.
        applyKerning(ttf, nameMap);
    }
    
    private void buildSparseCmap(TrueTypeFont ttf) {
        int count = font.getGlyphCount();
        
        // The sparse path clears any existing glyphs, whereas the full path calls
        // initializeGlyphs.
        ttf.getFontProgram2().getGlyphs().clear();
        ttf.getFontProgram2().getCmapTable().addRange(TypeHelper.widen(Integer.valueOf(65535), 9));
        
        int code = ttf.addGlyph(getGlyphFor(new GlyphId(0L), ttf));
        ttf.getFontProgram2()
                .getCmapTable()
                .addRange(TypeHelper.widen(Integer.valueOf(65535), 9),
                        TypeHelper.widen(Integer.valueOf(code), 8));
        
        // The remaining glyphs are added in id order without any cmap entries.
        for (long i = 1; TypeHelper.widen(Long.valueOf(i), 10) < count; i++) {
            ttf.addGlyph(getGlyphFor(new GlyphId(i), ttf));
        }
    }
    
    private void applyKerning(TrueTypeFont ttf, Dictionary<String, Long> nameMap) {
        // The new subtable is built from the name map; when a font matrix already exists, four of
        // its fields are carried over before the cmap table is replaced.
        CmapSubtable2 newSubtable = new CmapSubtable2(ttf.getFontProgram2(), ttf, nameMap);
        
        if (ttf.getFontProgram2().getFontMatrix() != null) {
            CmapSubtable2 prev = ttf.getFontProgram2().getFontMatrix();
            newSubtable.setSegmentStart(prev.getSegmentEnd());
            newSubtable.setSegmentLength(prev.getSegmentStart());
            newSubtable.setData(prev.getGlyphIds());
            newSubtable.setFormat(prev.getFormat());
        }
        
        ttf.getFontProgram2().setCmapTable(newSubtable);
    }
    
    private void applyHints(TrueTypeFont ttf) {
        HintApplier hinter = new HintApplier(ttf);
        
        RangeTable rangeTable = ttf.getFontProgram2().getCmapTable().getRangeTable();
        Os2Table os2 = ttf.getFontProgram2().getOs2Table();
        
        // Hints are applied only when both the range table and the OS/2 table exist.
        if (rangeTable != null && os2 != null) {
            hinter.apply(os2, rangeTable, ttf.getFontProgram2().getFormat());
        }
    }
    
    private void applyExtras(TrueTypeFont ttf) {
        applyHints(ttf);
        {
            RenderSettings settings = cffFont.getPrimaryTable().getHeader();
            if (settings.getMinIndex() != -1) {
                String version = cmapTable.getString(settings.getMinIndex());
                float[] ver = { 0.0f };
                // A plain float parse is tried first, so "2.5" gives 2.5.
                boolean parsed = SingleHelper.tryParseDefault(version, ver);
                
                if (parsed) {
                    ttf.getFontProgram2().getCffFont().setFontMatrixScale(ver[0]);
                } else {
                    // The fallback finds digits separated by a dot or comma anywhere in the
                    // string. For "v1.05", major is 1 and minor is "05", giving 1 + 5/10^2 = 1.05.
                    // Dividing by a power of ten based on the string length keeps leading zeros;
                    // if nothing matches, the scale is left unchanged.
                    RegexMatch match = versionPattern.match(version);
                    if (match.isSuccess()) {
                        String major = match.getGroups().get_Item(1).getValue();
                        String minor = match.getGroups().get_Item(2).getValue();
                        
                        if (!StringFormatter.isNullOrEmpty(major)
                                && !StringFormatter.isNullOrEmpty(minor)) {
                            int majorVersion = Convert2.parseIntValue(major);
                            int minorVersion = Convert2.parseIntValue(minor);
                            ttf.getFontProgram2().getCffFont().setFontMatrixScale(
                                    majorVersion + (float) (minorVersion / Math.pow(10, minor.length())));
                        }
                    }
                }
            }
            
            // Units per em are derived from the scale set just above, so this must come after the
            // version parsing.
            ttf.getFontProgram2()
                    .getCffFont()
                    .setUnitsPerEm(
                            TypeHelper.narrow(Long.valueOf(PrimitiveHelper.setBit(TypeHelper.widen(ttf
                                    .getFontProgram2().getCffFont().getFontMatrixScale(), 8), 12)), 10));
            ttf.getFontProgram2().getCffFont().setLineGap((short) 2);
        }
    }
    
}
