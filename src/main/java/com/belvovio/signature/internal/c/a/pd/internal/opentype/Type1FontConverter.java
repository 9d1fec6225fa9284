package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

class Type1FontConverter extends FontProgramConverter {
    private OpenTypeFont fontInfo;
    private CmapTable stringTable;
    /**
     * Requires whitespace after the digits: "FSType 8 " yields group 2 = "8", while "FSType 8" at
     * the very end of the string does not match.
     */
    private static Regex2 fsTypePattern = new Regex2("(FSType\\s+(\\d+)\\s+)");
    /**
     * Matches the first digits-separator-digits run and accepts a comma as well as a dot, so
     * "v2,5" gives groups "2" and "5".
     */
    private static Regex2 versionPattern = new Regex2("(\\d+)[.,](\\d+)");

    public Type1FontConverter(FontProgram fontProgram) {
        super(fontProgram);
        // Both fields are resolved once here and are used by every later step.
        this.fontInfo = TypeConverter.castAs(this.sourceFont, OpenTypeFont.class);
        this.stringTable = TypeConverter.castAs(this.fontInfo.getStringIndex(), CmapTable.class);
    }

    @Override
    public TrueTypeFontProgram convert() {
        TrueTypeFontProgram trueTypeFont = this.createFontProgram();
        this.applyNames(trueTypeFont);
        this.applyIdentifiers(trueTypeFont);
        this.applyMatrix(trueTypeFont);
        this.applyEncoding(trueTypeFont);
        this.applyPrivateData(trueTypeFont);
        return trueTypeFont;
    }

    private void applyNames(TrueTypeFontProgram trueTypeFont) {
        trueTypeFont.setFullName(this.sourceFont.getFullName());
        // The source family name wins and the target's existing family is the fallback; when both
        // are null, no family record is set.
        if (this.sourceFont.getFamilyName() != null) {
            trueTypeFont.getContext().getNameTable().setName(RecordType.FontFamily, this.sourceFont.getFamilyName());
        } else if (trueTypeFont.getFontFamily() != null) {
            trueTypeFont.getContext().getNameTable().setName(RecordType.FontFamily, trueTypeFont.getFontFamily());
        }

        trueTypeFont.getContext().getNameTable().setName(RecordType.UniqueFontId, trueTypeFont.getFullName());
        RenderParams privateData = this.fontInfo.getGlyphTable().getProperties();
        if (privateData.getRight() != -1 || privateData.getTop() != -1) {
            String text = "";
            if (privateData.getTop() != -1) {
                text = this.stringTable.getString(privateData.getTop());
            }

            if (privateData.getRight() != -1) {
                text = StringHelper.concat(text, this.stringTable.getString(privateData.getRight()));
            }

            trueTypeFont.getContext().getNameTable().setName(RecordType.CopyrightNotice, text);
        }

        if (privateData.getLeft() != -1) {
            trueTypeFont.getContext().getNameTable().setName(RecordType.Version, this.stringTable.getString(privateData.getLeft()));
        }

        if (privateData.getGlyphCount() != -1) {
            this.applyFsType(this.stringTable.getString(privateData.getGlyphCount()), trueTypeFont);
        }

        if (privateData.getHeight() != -1) {
            // A weight class of 0 leaves the existing OS/2 weight untouched.
            int weightClass = TableFactory.getWeightClass(this.stringTable.getString(privateData.getHeight()));
            if (weightClass != 0) {
                trueTypeFont.getContext().getOs2Table().setUsWeightClass(weightClass);
            }
        }

    }

    private void applyIdentifiers(TrueTypeFontProgram trueTypeFont) {
        trueTypeFont.setFontSubfamily(this.sourceFont.getSubfamilyName());
        long fsSelection;
        // Style mask 2 sets macStyle bit 0 and fsSelection bit 5, the OpenType bold bits. Mask 4
        // sets macStyle bit 1 and fsSelection bit 0, the italic bits. A style code of 6 sets all
        // four, and this method only sets bits, never clears them.
        if ((trueTypeFont.getStyleCode() & 2) != 0) {
            fsSelection = MathUtils.setBit(TypeConverter.toUInt32(Integer.valueOf(trueTypeFont.getContext().getHeadTable().getMacStyle()), 8), 0);
            trueTypeFont.getContext().getHeadTable().setMacStyle(TypeConverter.toUInt16(Long.valueOf(fsSelection), 10));
            fsSelection = MathUtils.setBit(TypeConverter.toUInt32(Integer.valueOf(trueTypeFont.getContext().getOs2Table().getFsSelection()), 8), 5);
            trueTypeFont.getContext().getOs2Table().setFsSelection(TypeConverter.toUInt16(Long.valueOf(fsSelection), 10));
        }

        if ((trueTypeFont.getStyleCode() & 4) != 0) {
            fsSelection = MathUtils.setBit(TypeConverter.toUInt32(Integer.valueOf(trueTypeFont.getContext().getHeadTable().getMacStyle()), 8), 1);
            trueTypeFont.getContext().getHeadTable().setMacStyle(TypeConverter.toUInt16(Long.valueOf(fsSelection), 10));
            fsSelection = MathUtils.setBit(TypeConverter.toUInt32(Integer.valueOf(trueTypeFont.getContext().getOs2Table().getFsSelection()), 8), 0);
            trueTypeFont.getContext().getOs2Table().setFsSelection(TypeConverter.toUInt16(Long.valueOf(fsSelection), 10));
        }

    }

    @Override
    protected void applyMatrix(TrueTypeFontProgram trueTypeFont) {
        super.applyMatrix(trueTypeFont);
        // A zero-rectangle bounding box leaves the head extents as the base step left them;
        // otherwise each edge is converted to int16.
        if (!this.fontInfo.getFontInfo().getBoundingBox().matches(CffConstants.ZERO_RECT)) {
            Brush2 fontBbox = this.fontInfo.getFontInfo().getBoundingBox();
            trueTypeFont.getContext().getHeadTable().setXMin(TypeConverter.toInt16(Double.valueOf(fontBbox.getLeft()), 14));
            trueTypeFont.getContext().getHeadTable().setXMax(TypeConverter.toInt16(Double.valueOf(fontBbox.getRight()), 14));
            trueTypeFont.getContext().getHeadTable().setYMin(TypeConverter.toInt16(Double.valueOf(fontBbox.getBottom()), 14));
            trueTypeFont.getContext().getHeadTable().setYMax(TypeConverter.toInt16(Double.valueOf(fontBbox.getTop()), 14));
        }

        RenderParams privateData = this.fontInfo.getGlyphTable().getProperties();
        // These checks use the same values Type1CharStringWriter skips, so only non-default values
        // overwrite the post table.
        if (privateData.getTimeStep() != 50L) {
            trueTypeFont.getContext().getPostTable().setUnderlineThickness(TypeConverter.toInt16(Long.valueOf(privateData.getTimeStep()), 11));
        }

        if (privateData.getTimeLimit() != -100L) {
            trueTypeFont.getContext().getPostTable().setUnderlinePosition(TypeConverter.toInt16(Long.valueOf(privateData.getTimeLimit()), 11));
        }

        if (privateData.isVertical()) {
            trueTypeFont.getContext().getPostTable().setIsFixedPitch(1L);
        }

        if (privateData.getTimeOffset() != 0L) {
            trueTypeFont.getContext().getPostTable().setItalicAngle((float) privateData.getTimeOffset());
        }

    }

    private void applyFsType(String fsTypeStr, TrueTypeFontProgram trueTypeFont) {
        // A failed match or an empty digits group leaves fsType unchanged.
        Match2 m = fsTypePattern.match(fsTypeStr);
        if (m.isSuccess()) {
            String fsType = m.getGroups().get(2).getValue();
            if (!StringHelper.isNullOrEmpty(fsType)) {
                trueTypeFont.getContext().getOs2Table().setFsType(ValueConverter.toInt16(fsType));
            }

        }
    }

    private void applyEncoding(TrueTypeFontProgram trueTypeFont) {
        // Without a valid cmap, glyphs are mapped from the encoding array and glyph names and a
        // named post table is built. With one, only glyph 0 gets a mapping here and the post table
        // is not replaced.
        if (!this.fontInfo.hasValidCmap()) {
            this.buildStandardEncoding(trueTypeFont);
        } else {
            this.buildCustomEncoding(trueTypeFont);
        }

    }

    private void buildStandardEncoding(TrueTypeFontProgram trueTypeFont) {
        IndexedDictionary unicodeMap = new IndexedDictionary();
        EncodingArray kerning = this.fontInfo.getGlyphTable().getKernPairs();
        GlyphNameTable glyphNames = this.fontInfo.getGlyphTable().getGlyphNames();

        // Each encoding position holds a glyph index, so the map is inverted to glyph index to
        // code, skipping zeros. For example, values[65] = 3 stores 3 to 65, so glyph 3 is later
        // mapped from code 65.
        for (long code = 0L; TypeConverter.toUInt32(code, 10) < kerning.values.length; code += 1L) {
            if (kerning.values[(int) code] != 0) {
                unicodeMap.addItem(Long.valueOf(TypeConverter.toUInt32(Integer.valueOf(kerning.values[(int) code]), 8)), Long.valueOf(code));
            }
        }

        int numGlyphs = this.sourceFont.getGlyphCount();
        this.initializeTables(trueTypeFont);
        Dictionary2 glyphNameMap = new Dictionary2();
        // Glyph 0 (.notdef) is mapped to code 0xFFFF.
        int notdefGlyph = trueTypeFont.addGlyph(this.convertGlyph(new LongObject(0L), trueTypeFont));
        trueTypeFont.getContext().getCmapBuilder().addMapping(TypeConverter.toUInt32(Integer.valueOf(65535), 9), TypeConverter.toUInt32(Integer.valueOf(notdefGlyph), 8));
        glyphNameMap.addItem(GlyphName.getNotdef().getName(), Long.valueOf(TypeConverter.toUInt32(Integer.valueOf(notdefGlyph), 8)));

        // Glyph indices start at 1 because glyph 0 was added above; addGlyph returns the target
        // glyph code, which the cmap and post name map record.
        for (long i = 1L; TypeConverter.toUInt32(i, 10) < numGlyphs; i += 1L) {
            int glyphCode = trueTypeFont.addGlyph(this.convertGlyph(new LongObject(i), trueTypeFont));
            String glyphName;
            if (TypeConverter.toUInt32(i, 10) < glyphNames.getNameIndices().length) {
                glyphName = this.stringTable.getString(TypeConverter.toInt32(Integer.valueOf(glyphNames.getNameIndices()[(int) i]), 8));
                // The first glyph to carry a name keeps it; a later glyph with the same name is
                // left out of the post name map.
                if (!glyphNameMap.containsKey(glyphName)) {
                    glyphNameMap.addItem(glyphName, Long.valueOf(TypeConverter.toUInt32(Integer.valueOf(glyphCode), 8)));
                }
            } else {
                glyphName = null;
            }

            // A code from the encoding array takes priority, and only unencoded named glyphs fall
            // back to the glyph list, where a Unicode value of 0 adds no mapping. A glyph beyond
            // the name indices that is not encoded gets no cmap entry.
            if (unicodeMap.containsKey(i)) {
                trueTypeFont.getContext().getCmapBuilder().addMapping(((Long) unicodeMap.get_Item(Long.valueOf(i))).longValue(), TypeConverter.toUInt32(Integer.valueOf(glyphCode), 8));
            } else if (glyphName != null) {
                long unicode = this.glyphList.getUnicodeMap().getUnicode(glyphName);
                if (TypeConverter.toUInt32(Long.valueOf(unicode), 10) != 0L) {
                    trueTypeFont.getContext().getCmapBuilder().addMapping(unicode, TypeConverter.toUInt32(Integer.valueOf(glyphCode), 8));
                }
            }
        }

        this.buildPostTable(trueTypeFont, glyphNameMap);
    }

    private void buildCustomEncoding(TrueTypeFontProgram trueTypeFont) {
        int numGlyphs = this.sourceFont.getGlyphCount();
        // The code map is cleared and 0xFFFF registered before glyph 0 is added; the loop below
        // then adds glyphs without adding any cmap mappings of its own.
        trueTypeFont.getContext().getCodeMap().clear();
        trueTypeFont.getContext().getCmapBuilder().addCode(TypeConverter.toUInt32(Integer.valueOf(65535), 9));
        int notdefGlyph = trueTypeFont.addGlyph(this.convertGlyph(new LongObject(0L), trueTypeFont));
        trueTypeFont.getContext().getCmapBuilder().addMapping(TypeConverter.toUInt32(Integer.valueOf(65535), 9), TypeConverter.toUInt32(Integer.valueOf(notdefGlyph), 8));

        for (long i = 1L; TypeConverter.toUInt32(i, 10) < numGlyphs; i += 1L) {
            trueTypeFont.addGlyph(this.convertGlyph(new LongObject(i), trueTypeFont));
        }

    }

    private void buildPostTable(TrueTypeFontProgram trueTypeFont, Dictionary2<String, Long> glyphNameMap) {
        // The new writer carries the glyph name map; copying the four values keeps what
        // applyMatrix stored in the post table it replaces.
        FontTableWriter fontTableWriter = new FontTableWriter(trueTypeFont.getContext(), trueTypeFont, glyphNameMap);
        if (trueTypeFont.getContext().getPostTable() != null) {
            FontTableWriter opT = trueTypeFont.getContext().getPostTable();
            fontTableWriter.setUnderlineThickness(opT.getUnderlineThickness());
            fontTableWriter.setUnderlinePosition(opT.getUnderlinePosition());
            fontTableWriter.setIsFixedPitch(opT.getIsFixedPitch());
            fontTableWriter.setItalicAngle(opT.getItalicAngle());
        }

        trueTypeFont.getContext().setPostTable(fontTableWriter);
    }

    private void applyPrivateData(TrueTypeFontProgram trueTypeFont) {
        this.applyWidths(trueTypeFont);
        this.applyVersion(trueTypeFont);
    }

    private void applyWidths(TrueTypeFontProgram trueTypeFont) {
        TrueTypeMetricsProvider fontMetricsProvider = new TrueTypeMetricsProvider(trueTypeFont);
        CmapSubtable cmap = trueTypeFont.getContext().getCmapBuilder().getSubtable();
        Os2Table os2 = trueTypeFont.getContext().getOs2Table();
        // OS/2 metrics are recomputed from the cmap and glyphs only when both tables exist;
        // otherwise nothing changes.
        if (cmap != null && os2 != null) {
            fontMetricsProvider.updateOs2Metrics(os2, cmap, trueTypeFont.getContext().getGlyphs());
        }

    }

    private void applyVersion(TrueTypeFontProgram trueTypeFont) {
        RenderParams privateData = this.fontInfo.getGlyphTable().getProperties();
        if (privateData.getLeft() != -1) {
            String versionStr = this.stringTable.getString(privateData.getLeft());
            float version = 0.0F;
            float[] versionF = new float[]{version};
            // A plain float such as "1.5" is used directly. Otherwise the regex splits major and
            // minor, and the minor part is divided by 10 to the power of its digit count: "Version
            // 1.05" gives 1 + 5/100 = 1.05 and "v2,5" gives 2.5. If neither works, fontRevision
            // keeps its earlier value.
            boolean versionDbl = FloatUtil.tryParse(versionStr, versionF);
            version = versionF[0];
            if (versionDbl) {
                trueTypeFont.getContext().getHeadTable().setFontRevision(version);
            } else {
                Match2 m = versionPattern.match(versionStr);
                if (m.isSuccess()) {
                    String major = m.getGroups().get(1).getValue();
                    String minor = m.getGroups().get(2).getValue();
                    if (!StringHelper.isNullOrEmpty(major) && !StringHelper.isNullOrEmpty(minor)) {
                        int majorInt = ValueConverter.toInt32(major);
                        int minorInt = ValueConverter.toInt32(minor);
                        float minorFloat = (float) (minorInt / Math.pow(10, minor.length()));
                        trueTypeFont.getContext().getHeadTable().setFontRevision((float) majorInt + minorFloat);
                    }
                }
            }
        }

        // Whatever the version outcome, head flags bit 12 is set and the direction hint is fixed
        // at 2.
        long flags = MathUtils.setBit(TypeConverter.toUInt32(Integer.valueOf(trueTypeFont.getContext().getHeadTable().getFlags()), 8), 12);
        trueTypeFont.getContext().getHeadTable().setFlags(TypeConverter.toUInt16(Long.valueOf(flags), 10));
        trueTypeFont.getContext().getHeadTable().setFontDirectionHint((short) 2);
    }
}
