/*
 * Holds a loaded font's names, metrics and style flags, and reads more data from its table stream
 * on demand. Text width is the sum of per-character advance widths from charMap, scaled from font
 * units to a point size. loadCmap and loadGlyphs each open a fresh stream from source, parse it
 * into cmap or glyphs, and skip the work when that field is already set. getGlyphOutline maps a
 * code point to a glyph index and, through buildOutline, reads layer records at hmtxTableOffset,
 * turns each layer's glyph points into a path and fills it on a new bitmap with a colour read at
 * locaTableOffset. Callers must fill the offsets and setters before any reader runs; a zero offset
 * makes the matching reader return early.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.paths.OrderedDictionary;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.ClassType;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Most state is plain data set from outside through setters and the public offset fields. The
 * readers below trust those offsets as absolute positions in the stream that source.getTable()
 * returns.
 */
public class TrueTypeFont {
    private boolean fixedWidth;
    private boolean italic;
    private boolean bold;
    private boolean symbolic;
    private boolean hinted;
    private CmapTable encoding;
    private String[] fontNames;
    private String familyName;
    private String subfamilyName;
    private String copyright;
    private String fullName;
    private String postScriptName;
    private CharacterMap charMap;
    private int ascender;
    private int descender;
    private int lineGap;
    private int bodyHeight;
    private int unitsPerEm;
    private int weightClass;
    private int xMin;
    private int glyphCount;
    private int xMax;
    private int yMin;
    private int yMax;
    private int numberOfHMetrics;
    private int numberOfTables;
    private int capHeight;
    private int xHeight;
    private int maxAdvanceWidth;
    private int weight;
    private float fontSize;
    private FontTableSource source;
    private byte[] bytes;
    private short flags;
    private short styleFlags;
    private short embeddingFlags = 0;
    private short fontFlags = 0;
    /**
     * Lookup keyed by left glyph, filled by loadCmap from readKerning or, failing that, readCmap;
     * getKerning reads it, and it stays null until a load succeeds.
     */
    private ObjectIndex cmap = null;
    /**
     * Filled once by loadGlyphs; null until then, or for good when glyfTableOffset is zero.
     */
    private FontCacheMap glyphs = null;
    /**
     * Absolute stream positions of the tables the readers use; each reader treats zero as table
     * absent and returns null or does nothing.
     */
    public long kernTableOffset;
    public long glyfTableOffset;
    public long hmtxTableOffset;
    public long locaTableOffset;
    public long headTableOffset;
    public long postTableOffset;
    /**
     * Both are handed unchanged to GlyphLoaderHolder.loadGlyphs when buildGlyphOutline loads glyph
     * shapes.
     */
    public TableRecord symbolCmap;
    public TableRecord unicodeCmap;

    public final String getFamilyName() {
        return familyName;
    }

    public final String getSubfamilyName() {
        return subfamilyName;
    }

    public final String getCopyright() {
        return copyright;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getPostScriptName() {
        return postScriptName;
    }

    /**
     * A file-backed source yields its path; any other source yields a synthetic name from
     * buildFileName, so a family name must be loaded for non-file sources.
     */
    public final String getUniqueName() {
        if (getSource() == null) {
            return null;
        }

        return TypeHelper.isInstance(getSource(), FileFontSource2.class)
                ? ((FileFontSource2) getSource()).getPath()
                : buildFileName();
    }

    public final CharacterMap getCharMap() {
        return charMap;
    }

    public final void setCharMap(CharacterMap value) {
        charMap = value;
    }

    public final int getAscender() {
        return ascender;
    }

    public final void setAscender(int value) {
        ascender = value;
    }

    public final int getDescender() {
        return descender;
    }

    public final void setDescender(int value) {
        descender = value;
    }

    public final int getLineGap() {
        return lineGap;
    }

    public final void setLineGap(int value) {
        lineGap = value;
    }

    public final int getBodyHeight() {
        return bodyHeight;
    }

    public final void setBodyHeight(int value) {
        bodyHeight = value;
    }

    /**
     * Also serves as the bitmap height in buildGlyphOutline.
     */
    public final int getTotalHeight() {
        return lineGap + bodyHeight;
    }

    public final int getUnitsPerEm() {
        return unitsPerEm;
    }

    public final void setUnitsPerEm(int value) {
        unitsPerEm = value;
    }

    public final void setWeightClass(int value) {
        weightClass = value;
    }

    public final void setGlyphCount(int value) {
        glyphCount = value;
    }

    public final void setXMax(int value) {
        xMax = value;
    }

    public final void setYMin(int value) {
        yMin = value;
    }

    public final void setYMax(int value) {
        yMax = value;
    }

    public final void setXMin(int value) {
        xMin = value;
    }

    public final int getNumberOfHMetrics() {
        return numberOfHMetrics;
    }

    public final void setNumberOfHMetrics(int value) {
        numberOfHMetrics = value;
    }

    public final int getNumberOfTables() {
        return numberOfTables;
    }

    public final void setNumberOfTables(int value) {
        numberOfTables = value;
    }

    public final int getCapHeight() {
        return capHeight;
    }

    public final void setCapHeight(int value) {
        capHeight = value;
    }

    public final int getXHeight() {
        return xHeight;
    }

    public final void setXHeight(int value) {
        xHeight = value;
    }

    public final short getStyleFlags() {
        return styleFlags;
    }

    public final void setStyleFlags(short value) {
        styleFlags = value;
    }

    public final int getMaxAdvanceWidth() {
        return maxAdvanceWidth;
    }

    public final void setMaxAdvanceWidth(int value) {
        maxAdvanceWidth = value;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int value) {
        weight = value;
    }

    public final float getFontSize() {
        return fontSize;
    }

    public final void setFontSize(float value) {
        fontSize = value;
    }

    public final float measureString(String str, float fontSize) {
        return measureSubstring(str, 0, str.length(), fontSize);
    }

    /**
     * endIndex is clamped to the string length, but startIndex is not checked, so it must be
     * within the string; a zero or negative length leaves the loop empty and gives 0. Widths are
     * summed in font units as an int and scaled once at the end.
     */
    public final float measureSubstring(String str, int startIndex, int length, float fontSize) {
        int width = 0;
        int endIndex = startIndex + length;
        if (endIndex > str.length()) {
            endIndex = str.length();
        }

        for (int index = startIndex; index < endIndex; index++) {
            char ch = str.charAt(index);
            width += getCharWidth(ch);
        }

        return scaleToSize((float) width, fontSize);
    }

    public final float measureChar(char ch, float fontSize) {
        return scaleToSize((float) getCharWidth(ch), fontSize);
    }

    public final float measureCodePoint(int codePoint, float fontSize) {
        return scaleToSize((float) getCodePointWidth(codePoint), fontSize);
    }

    /**
     * charMap must be set before any measuring call, since it is dereferenced without a null
     * check.
     */
    private int getCharWidth(char ch) {
        return charMap.lookupChar(ch).getAdvanceWidth();
    }

    private int getCodePointWidth(int codePoint) {
        return charMap.lookupCodePoint(codePoint).getAdvanceWidth();
    }

    /**
     * The em size divided by the point size gives font units per point, and the width is divided
     * by that. Example: unitsPerEm 2048, width 1024, fontSize 12 gives 2048/12 ≈ 170.67 and
     * 1024/170.67 = 6.0. With fontSize 0 and a positive unitsPerEm the divisor is infinite, so the
     * result is 0 with no exception.
     */
    public final float scaleToSize(float width, float fontSize) {
        float size = getUnitsPerEm() / fontSize;
        return width / size;
    }

    /**
     * Missing names fall back: an absent family name takes the full name, and an absent subfamily
     * takes the table's default name for argument 4. fontNames keeps every name for argument 1 and
     * is what matchesName searches, so this must run before matchesName.
     */
    public final void loadNames(NameTable nameTable) {
        familyName = nameTable.getEnglishName(1);
        subfamilyName = nameTable.getDefaultName(1);
        copyright = nameTable.getRequiredName(2);
        fullName = nameTable.getRequiredName(4);

        if (familyName == null) {
            familyName = fullName;
        }

        if (subfamilyName == null) {
            subfamilyName = nameTable.getDefaultName(4);
        }

        postScriptName = nameTable.getEnglishName(6);
        fontNames = nameTable.getAllNames(1);
    }

    /**
     * Tries up to four spellings of the requested name: as given, cut at the last hyphen, with
     * spaces removed, and cut then unspaced. For "Arial Bold-Italic" these are "Arial
     * Bold-Italic", "Arial Bold", "ArialBold-Italic" and "ArialBold". A name without spaces or
     * hyphens just repeats one spelling, which only adds comparisons.
     */
    public final boolean matchesName(String fontName, boolean matchFullName) {
        ArrayList possibleNames = new ArrayList();
        possibleNames.add(fontName);

        if (fontName.lastIndexOf("-") != -1) {
            possibleNames.add(fontName.substring(0, fontName.lastIndexOf("-")));
        }

        possibleNames.add(fontName.replace(" ", ""));

        if (fontName.lastIndexOf("-") != -1) {
            possibleNames.add(fontName.substring(0, fontName.lastIndexOf("-")).replace(" ", ""));
        }

        // When a full-name match is not required and there are at least two stored names, the
        // first stored name is skipped and the search starts at index 1. With a single name it is
        // always checked.
        boolean skipFamilyName = !matchFullName && fontNames.length >= 2;
        for (String name : (ArrayList<String>)possibleNames) {
            int index = skipFamilyName ? 1 : 0;

            while (index < fontNames.length) {
                if (GeometryConverter.equalNames(fontNames[index], name)) {
                    return true;
                }

                // A stored name is also tried cut at its own last hyphen, so "Foo-Regular" in the
                // font matches a request for "Foo".
                if (fontNames[index].lastIndexOf("-") != -1) {
                    String trimmedName = fontNames[index].substring(0, fontNames[index].lastIndexOf("-"));
                    if (GeometryConverter.equalNames(trimmedName, name)) {
                        return true;
                    }
                }

                index++;
            }
        }

        return false;
    }

    public final CmapTable getEncoding() {
        return encoding;
    }

    public final void setEncoding(CmapTable value) {
        encoding = value;
    }

    public final void setHinted(boolean value) {
        hinted = value;
    }

    public final boolean isBold() {
        return bold;
    }

    public final void setBold(boolean value) {
        bold = value;
    }

    public final boolean isSymbolic() {
        return symbolic;
    }

    public final void setSymbolic(boolean value) {
        symbolic = value;
    }

    public final FontTableSource getSource() {
        return source;
    }

    public final void setSource(FontTableSource value) {
        source = value;
    }

    /**
     * encoding must be set first; it is dereferenced directly.
     */
    public final boolean hasEncoding() {
        return encoding.hasMappings();
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final ObjectIndex getCmap() {
        return cmap;
    }

    public final void setCmap(ObjectIndex value) {
        cmap = value;
    }

    public final FontCacheMap getGlyphs() {
        return glyphs;
    }

    public final void setGlyphs(FontCacheMap value) {
        glyphs = value;
    }

    public final boolean isFixedWidth() {
        return fixedWidth;
    }

    public final void setFixedWidth(boolean value) {
        fixedWidth = value;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final void setItalic(boolean value) {
        italic = value;
    }

    /**
     * Single-element arrays act as out-parameters for tryGetValue. The outer lookup is by left
     * glyph and the inner one by right glyph. A hit returns the first CmapInfo's format plus the
     * second one's offset; readKerning stores the pair's kern value as that format. A null cmap or
     * a miss at either level gives 0.0.
     */
    public final double getKerning(long leftGlyph, long rightGlyph) {
        Dictionary[] dictRef = new Dictionary[]{null};
        boolean foundDict = getCmap() != null && getCmap().tryGetValue(leftGlyph, dictRef);
        Dictionary kernDict = dictRef[0];

        LookupRecord[] kernRef = new LookupRecord[]{null};
        boolean foundKern = foundDict && kernDict != null && kernDict.tryGetValue(rightGlyph, kernRef);
        LookupRecord kernValue = kernRef[0];

        if (foundDict && foundKern) {
            return kernValue.getFirst().getFormat() + kernValue.getSecond().getOffset();
        }
        return 0.0;
    }

    /**
     * Only the first eight of the sixteen bytes are written: the family name's hash at 0 and the
     * ascender at 4, so fonts that share both get the same name. getFamilyName() must not be null.
     * The extension depends only on the bold flag.
     */
    private String buildFileName()
    {
        byte[] bytes = new byte[16];
        GeometryConverter.writeInt(getFamilyName().hashCode(), bytes, 0);
        GeometryConverter.writeInt(getAscender(), bytes, 4);
        String str = new ClassType(bytes).toString("D");
        String fontExt = bold ? "otf" : "ttf";
        return StringHelper.format("{0}.{1}", new Object[] {str, fontExt });
    }

    /**
     * Kerning data wins; readCmap runs only when readKerning returns null, which happens when
     * kernTableOffset is zero. A runtime error is logged and swallowed, leaving cmap null so a
     * later call tries again. The stream is disposed in every case.
     */
    public final void loadCmap() {
        if (getCmap() != null) {
            return;
        }

        Stream2 data = source.getTable();
        try {
            FontDataReader joinBinaryReader = new FontDataReader(data);
            try {
                setCmap(readKerning(joinBinaryReader));
                if (getCmap() == null) {
                    setCmap(readCmap(joinBinaryReader));
                }
            } catch (RuntimeException e) {
                Debug2.warning(e.getMessage());
            }
        } finally {
            if (data != null) {
                data.dispose();
            }
        }
    }

    /**
     * Both guards make repeat calls cheap; a null result from readGlyphs also leaves the field
     * null, so the table is read again next time.
     */
    public final void loadGlyphs() {
        if (glyfTableOffset == 0) {
            return;
        }

        if (getGlyphs() != null) {
            return;
        }

        Stream2 data = source.getTable();
        try {
            FontDataReader joinBinaryReader = new FontDataReader(data);
            try {
                setGlyphs(readGlyphs(joinBinaryReader));
            } catch (RuntimeException e) {
                Debug2.warning(e.getMessage());
            }
        } finally {
            if (data != null) {
                data.dispose();
            }
        }
    }

    /**
     * The caller's stream position is saved and restored, so this can run in the middle of other
     * reads. Each subtable's format comes from the high byte of its coverage word: coverage 0x0001
     * gives 0 and 0x0201 gives 2. Only format 0 subtables add pairs.
     */
    private ObjectIndex readKerning(FontDataReader reader) {
        if (kernTableOffset == 0) {
            return null;
        }

        long previousPosition = reader.getBaseStream().getPosition();
        ObjectIndex kernLookup = new ObjectIndex();

        reader.getBaseStream().setPosition(kernTableOffset);

        reader.readUShort();
        int numTables = reader.readUShort() & 0xFFFF;
        for (int t = 0; t < numTables; t++) {
            reader.readUShort();
            reader.readUShort();
            int coverage = (reader.readUShort() & 0xFFFF);
            int format = (coverage & 0xFF00) >> 8;

            if (format == 0) {
                // The count is read as a raw ushort and masked in the loop test, so counts above
                // 32767 still loop the right number of times.
                int subtableLength = reader.readUShort();
                reader.readUShort();
                reader.readUShort();
                reader.readUShort();
                for (int i = 0; i < (subtableLength & 0xFFFF); i++) {
                    int leftSide = reader.readUShort();
                    int rightSide = reader.readUShort();
                    // The value is signed, unlike the glyph ids, and is kept in the first CmapInfo
                    // for getKerning to return.
                    short value = reader.readShort();

                    CmapInfo left = new CmapInfo();
                    left.setFormat(value);
                    kernLookup.add(leftSide & 0xFFFF,
                            new LookupRecord(rightSide & 0xFFFF, left, new CmapInfo()));
                }
            }
        }

        reader.getBaseStream().setPosition(previousPosition);
        return kernLookup;
    }

    /**
     * Walks a layout at glyfTableOffset: four skipped header fields, an offset to an entry list,
     * then per entry an offset to a subtable holding a format, a skipped word and a record count.
     * Only format 2 data is parsed, by LookupReader, and merged into one lookup. Positions are
     * restored after each record and entry, so the sequential header reads stay in step.
     * readGlyphs walks the same layout, so layout changes must be made in both.
     */
    public final ObjectIndex readCmap(FontDataReader reader) {
        if (glyfTableOffset == 0) {
            return null;
        }

        ObjectIndex lookup = new ObjectIndex();
        reader.getBaseStream().setPosition(glyfTableOffset);
        reader.readShort();
        reader.readShort();
        reader.readUShort();
        reader.readUShort();

        long subtableOffset = reader.readUShort() & 0xFFFF;
        reader.getBaseStream().setPosition(glyfTableOffset + subtableOffset);
        long subtableCount = reader.readUShort() & 0xFFFF;
        long tableIdentifier = 0;
        
        for (tableIdentifier = 0; (tableIdentifier & 0xFFFFFFFFL) < (subtableCount & 0xFFFFFFFFL); tableIdentifier += 1) {
            long encodingOffset = reader.readUShort() & 0xFFFF;
            long resumePosition = reader.getBaseStream().getPosition();
            // Example: glyfTableOffset 1000, subtableOffset 10, encodingOffset 20 gives a subtable
            // start of 1030.
            long tableStartOffset = glyfTableOffset + (subtableOffset + encodingOffset);
            reader.getBaseStream().setPosition(glyfTableOffset + (subtableOffset + encodingOffset));
            long formatIndicator = reader.readUShort();
            reader.readUShort();
            long cmapFormat = formatIndicator & 0xffff;
            // Format 9 entries point to further subtables with their own format and length.
            boolean isSegmented = (cmapFormat == 9);
            int subtableBodyOffset = reader.readUShort();
            for (long recordIndex = 0; (recordIndex & 0xFFFFFFFFL) < (subtableBodyOffset & 0xFFFF); recordIndex += 1) {
                long cmapRecordSize = (reader.readUShort() & 0xFFFF);
                long justPastRecord = reader.getBaseStream().getPosition();
                
                if (isSegmented) {
                    // The record value is then an offset from the entry start; with the numbers
                    // above and a record value of 40 the nested subtable is at 1070. Its format
                    // comes from the second ushort and its length from the following 32-bit value.
                    long segmentedOffset = glyfTableOffset + (subtableOffset + (encodingOffset + cmapRecordSize));
                    reader.getBaseStream().setPosition(segmentedOffset);
                    reader.readUShort();
                    cmapFormat = reader.readUShort();
                    tableStartOffset = glyfTableOffset + (subtableOffset + (encodingOffset + cmapRecordSize));
                    cmapRecordSize = (reader.readUInt() & 0xFFFFFFFFL);
                }

                if ((cmapFormat & 0xFFFF) == 2) {
                    LookupReader represent = new LookupReader(reader, tableStartOffset, cmapRecordSize);
                    represent.parse();
                    lookup.merge(represent.getLookup());
                }

                // Nested reads move the stream, so it returns to just past the record before
                // reading the next record value.
                reader.getBaseStream().setPosition(justPastRecord);
            }
            reader.getBaseStream().setPosition(resumePosition);
        }
        return lookup;
    }

    /**
     * Same walk as readCmap, but only format 4 data is parsed, by MarkAttachment, and merged into
     * one FontCacheMap.
     */
    public final FontCacheMap readGlyphs(FontDataReader reader) {
        if (glyfTableOffset == 0) {
            return null;
        }

        FontCacheMap store = new FontCacheMap();
        reader.getBaseStream().setPosition(glyfTableOffset);
        reader.readShort();
        reader.readShort();
        reader.readUShort();
        reader.readUShort();

        long subtableOffset = reader.readUShort() & 0xFFFF;
        reader.getBaseStream().setPosition(glyfTableOffset + subtableOffset);
        long subtableCount = reader.readUShort() & 0xFFFF;
        long tableIdentifier = 0;
        for (tableIdentifier = 0; (tableIdentifier & 0xFFFFFFFFL) < (subtableCount & 0xFFFFFFFFL); tableIdentifier += 1) {
            long encodingOffset = reader.readUShort() & 0xFFFF;
            long resumePosition = reader.getBaseStream().getPosition();
            long tableStartOffset = glyfTableOffset + (subtableOffset + encodingOffset);
            reader.getBaseStream().setPosition(glyfTableOffset + (subtableOffset + encodingOffset));
            long formatIndicator = reader.readUShort();
            reader.readUShort();

            long cmapFormat = formatIndicator & 0xffff;
            boolean isSegmented = (cmapFormat == 9);

            int subtableBodyOffset = reader.readUShort();
            for (long recordIndex = 0; (recordIndex & 0xFFFFFFFFL) < (subtableBodyOffset & 0xFFFF); recordIndex += 1) {
                long cmapRecordSize = (reader.readUShort() & 0xFFFF);
                long justPastRecord = reader.getBaseStream().getPosition();
                if (isSegmented) {
                    long segmentedOffset = glyfTableOffset + (subtableOffset + (encodingOffset + cmapRecordSize));
                    reader.getBaseStream().setPosition(segmentedOffset);
                    reader.readUShort();
                    cmapFormat = reader.readUShort();
                    tableStartOffset = glyfTableOffset + (subtableOffset + (encodingOffset + cmapRecordSize));
                    cmapRecordSize = (reader.readUInt() & 0xFFFFFFFFL);
                }

                if ((cmapFormat & 0xFFFF) == 4) {
                    MarkAttachment positionReader = new MarkAttachment(reader, tableStartOffset, cmapRecordSize);
                    positionReader.load();

                    store.merge(positionReader.getAttachment());
                }

                reader.getBaseStream().setPosition(justPastRecord);
            }
            reader.getBaseStream().setPosition(resumePosition);
        }
        return store;
    }

    /**
     * Returns null unless the italic flag is set and hmtxTableOffset is non-zero; characterCode
     * must hold at least one element. Only the first element is mapped to a glyph index; a second
     * element from 127995 to 127999 gives italicFlag 1 to 5, for example 127997 gives 3, and any
     * other second element gives 0.
     */
    public final Bitmap2 getGlyphOutline(List<Integer> characterCode) {
        if (!isItalic()) {
            return null;
        }

        int character = getCharMap().lookupCodePoint(characterCode.get_Item(0)).getGlyphIndex();
        int italicFlag = 0;
        // Code points U+1F3FB..U+1F3FF select which of the following entries is used.
        if (characterCode.size() > 1 && characterCode.get_Item(1) > 127994 &&
                characterCode.get_Item(1) <= 127999) {
            italicFlag = characterCode.get_Item(1) - 127994;
        }

        return hmtxTableOffset == 0L
                ? null
                : buildOutline(character, italicFlag);
    }

    /**
     * Opens a fresh stream for each call. A runtime error while building is logged and turned into
     * null, and the stream is disposed either way.
     */
    private Bitmap2 buildOutline(int characterCode, int italicFlag) {
        Bitmap2 glyphOutline;
        Stream2 data = source.getTable();
        try {
            FontDataReader binaryReader = new FontDataReader(data);
            try {
                glyphOutline = buildGlyphOutline(binaryReader, characterCode, italicFlag);
            } catch (RuntimeException e) {
                Debug2.warning(e.getMessage());
                return null;
            }
        } finally {
            if (data != null) {
                data.dispose();
            }
        }
        return glyphOutline;
    }

    /**
     * Returns null when the italic flag, hmtxTableOffset, locaTableOffset or charMap is missing.
     * It scans every six-byte entry (code, first index, count) at hmtxTableOffset plus the
     * header's base offset. A matching entry yields a layer list, each layer's glyph is loaded and
     * turned into a path, and all are filled onto one bitmap. Because the scan does not stop at a
     * match, the bitmap from the last drawn match is returned.
     */
    public final Bitmap2 buildGlyphOutline(FontDataReader reader, int characterCode, int italicFlag) {
        if (!isItalic()) {
            return null;
        }

        if (hmtxTableOffset == 0) {
            return null;
        }

        if (locaTableOffset == 0) {
            return null;
        }

        if (getCharMap() == null) {
            return null;
        }

        Bitmap2 glyphOutline = null;

        reader.getBaseStream().setPosition(hmtxTableOffset);
        // The header holds a first word, an entry count and two 32-bit offsets relative to
        // hmtxTableOffset: one to the entry array and one to the layer array. A first word of 1
        // ends the call with null.
        long originalFirstGlyph = reader.readUShort() & 0xFFFF;
        long originalEntryCount = reader.readUShort() & 0xFFFF;
        long hmtxBaseOffset = reader.readUInt() & 0xFFFFFFFFL;
        long glyphTableOffset = reader.readUInt() & 0xFFFFFFFFL;

        if ((originalFirstGlyph & 0xFFFFFFFFL) == 0x00000001L) {
            return glyphOutline;
        }

        // After four skipped words the colour header gives a 32-bit offset from locaTableOffset to
        // the four-byte colour records.
        reader.getBaseStream().setPosition(locaTableOffset);
        reader.readUShort();
        reader.readUShort();
        reader.readUShort();
        reader.readUShort();
        long locationOffset = reader.readUInt() & 0xFFFFFFFFL;

        reader.getBaseStream().setPosition(hmtxTableOffset + hmtxBaseOffset);
        for (long characterIndex = 0x00000000L; (characterIndex & 0xFFFFFFFFL) < (originalEntryCount & 0xFFFFFFFFL); characterIndex += 0x00000001L) {
            long sysEncoding = reader.readUShort() & 0xFFFF;
            long firstGlyph = reader.readUShort() & 0xFFFF;
            long entryCount = reader.readUShort() & 0xFFFF;
            long previousOffset = reader.getBaseStream().getPosition();
            Dictionary hmtxToLoca = new Dictionary();

            // characterCode here is the glyph index that getGlyphOutline obtained from charMap,
            // compared with the entry's first field.
            if ((sysEncoding & 0xFFFFFFFFL) == characterCode) {
                long glyphLink = 0x0000000000000000L;
                // Reads italicFlag further entries straight after the match and keeps the last
                // one's index and count, so a flag of 2 uses the second entry after the matching
                // one. The outer loop's position is restored later from previousOffset, so this
                // extra reading does not disturb it.
                for (glyphLink = 0x0000000000000000L; (glyphLink & 0xFFFFFFFFL) < italicFlag; glyphLink += 0x0000000000000001L) {
                    sysEncoding = reader.readUShort() & 0xFFFF;
                    firstGlyph = reader.readUShort() & 0xFFFF;
                    entryCount = reader.readUShort() & 0xFFFF;
                }

                List glyphCodes = new List();
                // Layer records are four bytes each, so a first index of 3 starts 12 bytes into
                // the layer array; the & 0xFFFFFFFFL masks keep the offset to 32 bits.
                reader.getBaseStream().setPosition(hmtxTableOffset + (glyphTableOffset + ((firstGlyph & 0xFFFFFFFFL) * 0x0000000000000004L & 0xFFFFFFFFL)));
                for (long glyphIdentifier = 0x0000000000000000L; (glyphIdentifier & 0xFFFFFFFFL) < (entryCount & 0xFFFFFFFFL); glyphIdentifier += 0x0000000000000001L) {
                    long glyphOffset = reader.readUShort() & 0xFFFF;
                    long sepOffset = reader.readUShort() & 0xFFFF;
                    // glyphCodes keeps layer order for drawing, while hmtxToLoca maps each glyph
                    // id to its colour index; a glyph id repeated within an entry is added again
                    // to the map.
                    glyphCodes.addItem(glyphOffset);
                    hmtxToLoca.addItem(glyphOffset, sepOffset);
                }

                // The loader receives true exactly when the style flags are zero.
                boolean leftSideBearing = getStyleFlags() == 0;
                GlyphLoaderHolder factory = new GlyphLoaderHolder(reader, leftSideBearing);
                Dictionary glyphCache = factory.loadGlyphs(symbolCmap, unicodeCmap, glyphCodes, getDescender());
                OrderedDictionary paths = new OrderedDictionary(Long.class, GraphicsPath2.class);
                Iterator tempVar = glyphCodes.iterator();
                try {
                    while (tempVar.hasNext()) {
                        long glyphCode = TypeHelper.unboxValue(tempVar.next(), long.class).longValue();
                        GraphicsPath2 glyphPath = toPath((GlyphCache) glyphCache.get_Item(glyphCode));
                        paths.addItem(glyphCode, glyphPath);
                    }
                } finally {
                    if (TypeHelper.isAssignable(tempVar, IDisposable.class)) {
                        ((IDisposable) tempVar).dispose();
                    }
                }

                try {
                    // Bitmap width is the first layer's glyph width plus its left side bearing,
                    // and the height is the font's total height. Anything that throws here,
                    // including a missing cache entry or an empty layer list, makes the whole call
                    // return null.
                    int boundsWidth = ((GlyphCache) glyphCache.get_Item(glyphCodes.get_Item(0))).getWidth() + ((GlyphCache) glyphCache.get_Item(glyphCodes.get_Item(0))).getLeftSideBearing();
                    int boundsHeight = getTotalHeight();

                    // An empty or negative width skips this entry without drawing, after restoring
                    // the scan position.
                    if (boundsWidth <= 0) {
                        reader.getBaseStream().setPosition(previousOffset);
                        continue;
                    }

                    glyphOutline = new Bitmap2(boundsWidth, boundsHeight);
                    GraphicsContext g = GraphicsContext.fromImage(glyphOutline);
                    try {
                        // The transform is reset before scaling and translating, so every bitmap
                        // starts from the same mapping of font units to pixels.
                        g.setTransform(new Matrix2());
                        g.scaleTransform(0.1f, 0.1f, 0);
                        g.translateTransform(0.0f, 20480f, 0);

                        Iterator glyphPos = paths.iterator();
                        try {
                            while (glyphPos.hasNext()) {
                                KeyValuePair pathPos = (KeyValuePair) glyphPos.next();
                                // Colour records are four bytes, so colour index 5 is read 20
                                // bytes past locaTableOffset plus locationOffset.
                                reader.getBaseStream().setPosition(locaTableOffset + (locationOffset + ((Long) hmtxToLoca.get_Item(pathPos.getKey()) & 0xFFFFFFFFL) * 0x0000000000000004L & 0xFFFFFFFFL));

                                // The four colour bytes are passed in reverse order.
                                int blue = reader.readByte() & 0xFF;
                                int green = reader.readByte() & 0xFF;
                                int red = reader.readByte() & 0xFF;
                                // The fourth byte is the alpha.
                                ColorValue cv = ColorValue.fromArgb(reader.readByte() & 0xFF, red, green, blue);
                                cv = cv.normalize();
                                g.fillPath(new SolidBrush2(cv.normalize()), (GraphicsPath2) pathPos.getValue());
                            }
                        } finally {
                            if (TypeHelper.isAssignable(glyphPos, IDisposable.class)) {
                                ((IDisposable) glyphPos).dispose();
                            }
                        }
                    } finally {
                        if (g != null) {
                            g.dispose();
                        }
                    }
                } catch (RuntimeException e) {
                    return null;
                }
            }

            // Returns to the byte after the entry just read, so the next iteration reads the
            // following entry whether or not this one matched.
            reader.getBaseStream().setPosition(previousOffset);
        }

        return glyphOutline;
    }

    /**
     * Converts the glyph's point list into a path, with y negated so font-space up becomes down in
     * the image. Points whose isBold and isSelected are both false are treated as quadratic
     * control points and become cubic Béziers; any other point is joined by a straight line. The
     * pending entry holds the start of the current contour and is used to close it, and isItalic
     * on a point ends a contour.
     */
    private static GraphicsPath2 toPath(GlyphCache glyph) {
        GraphicsPath2 path = new GraphicsPath2();
        glyph.setPendingEntry(glyph.getStore().get(0));
        glyph.getPendingEntry().setSelected(true);

        GlyphMetrics2 left = glyph.getPendingEntry();
        // The loop runs one index past the last point; at that index, or when left ends a contour,
        // replacePendingEntry supplies the point instead of a direct read.
        for (int i = 1; i <= glyph.getStore().size(); i++) {
            GlyphMetrics2 middle = i < glyph.getStore().size() && !left.isItalic()
                    ? glyph.getStore().get(i)
                    : glyph.replacePendingEntry(glyph.getStore().get(i));

            if (!middle.isBold() && !middle.isSelected()) {
                GlyphMetrics2 right = (i + 1) < glyph.getStore().size() && !middle.isItalic()
                        ? glyph.getStore().get(i + 1)
                        : glyph.replacePendingEntry(glyph.getStore().get(i + 1));

                if (right.isBold()) {
                    PointF2 leftPoint = new PointF2(left.getLeft(), -left.getTop());
                    PointF2 middlePoint = new PointF2(middle.getLeft(), -middle.getTop());
                    PointF2 rightPoint = new PointF2(right.getLeft(), -right.getTop());
                    PointF2 start = new PointF2(interpolateControlPoint(leftPoint.getX(), middlePoint.getX()), interpolateControlPoint(leftPoint.getY(), middlePoint.getY()));
                    PointF2 end = new PointF2(interpolateControlPoint(rightPoint.getX(), middlePoint.getX()), interpolateControlPoint(rightPoint.getY(), middlePoint.getY()));
                    path.addBezier(leftPoint.toPoint(), start.toPoint(), end.toPoint(), rightPoint.toPoint());
                    left = middle;
                    middle = right;
                    // The right point has already been drawn to, so the index skips it.
                    i++;
                } else {
                    // Two off-curve points in a row imply an on-curve point halfway between them.
                    right = new GlyphMetrics2(GeometryConverter.round((right.getLeft() - middle.getLeft()) / 2f), GeometryConverter
                            .round((right.getTop() - middle.getTop()) / 2f), middle.getLeft() + GeometryConverter
                            .round((right.getLeft() - middle.getLeft()) / 2f), middle.getTop() + GeometryConverter
                            .round((right.getTop() - middle.getTop()) / 2f), true, false);
                    PointF2 leftPoint = new PointF2(left.getLeft(), -left.getTop());
                    PointF2 middlePoint = new PointF2(middle.getLeft(), -middle.getTop());
                    PointF2 rightPoint = new PointF2(right.getLeft(), -right.getTop());
                    PointF2 start = new PointF2(interpolateControlPoint(leftPoint.getX(), middlePoint.getX()), interpolateControlPoint(leftPoint.getY(), middlePoint.getY()));
                    PointF2 end = new PointF2(interpolateControlPoint(rightPoint.getX(), middlePoint.getX()), interpolateControlPoint(rightPoint.getY(), middlePoint.getY()));
                    path.addBezier(leftPoint.toPoint(), start.toPoint(), end.toPoint(), rightPoint.toPoint());
                    // The synthesized midpoint becomes the next start, so a run of control points
                    // becomes a chain of curves through those midpoints.
                    left = middle;
                    middle = right;
                }
            } else {
                path.addLine((float) left.getLeft(), (float) -left.getTop(), (float) middle.getLeft(), (float) -middle.getTop());
            }

            // When left ends a contour the figure is closed and middle is reloaded from the
            // current index so the next contour starts from a stored point.
            if (left.isItalic()) {
                path.closeFigures();
                if ((i) < glyph.getStore().size()) {
                    middle = glyph.getStore().get(i);
                }
            }

            left = middle;
        }

        // Draws the last segment back to the contour's first point before the final close.
        if (glyph.getPendingEntry() != null) {
            path.addLine((float) left.getLeft(), (float) -left.getTop(), (float) glyph.getPendingEntry().getLeft(), (float) -glyph.getPendingEntry().getTop());
        }

        path.closeFigures();
        return path;
    }

    // Cubic control point two thirds of the way from a point towards the quadratic control point.
    private static float interpolateControlPoint(float point, float control) {
        // Example: point 0 and control 30 give (0 + 60) / 3 = 20.
        return (point + 2.0F * control) / 3.0F;
    }
}
