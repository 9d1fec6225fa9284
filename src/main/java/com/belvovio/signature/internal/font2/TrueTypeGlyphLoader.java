package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.c.a.s.internal.fontdata.GlyphDataUtils;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.paths.IntList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TrueTypeGlyphLoader {
    /**
     * Reads binary TTF data
     */
    private FontDataReader reader;
    /**
     * Specifies whether loca table is short
     */
    private boolean shortLocFormat;
    /**
     * Specifies glyph offsets read from loca table
     */
    private int[] glyphOffsets;
    /**
     * Specifies glyph locations in copied glyph data
     */
    private IntList glyphLocations;
    /**
     * Specifies table data built from glyph locations
     */
    private MemoryStream glyfTable;
    /**
     * Specifies copied glyph data
     */
    private MemoryStream simpleGlyphData;
    /**
     * Specifies data written for each glyph metric
     */
    private MemoryStream compositeGlyphData;
    /**
     * Specifies glyph indices currently being read along the component chain
     */
    private final Set<Integer> glyphsInProgress = new HashSet<Integer>();

    /**
     * Gets table data built from glyph locations
     */
    public final MemoryStream getGlyfTable() {
        return glyfTable;
    }

    /**
     * Gets copied glyph data
     */
    public final MemoryStream getSimpleGlyphData() {
        return simpleGlyphData;
    }

    /**
     * Gets data written for each glyph metric
     */
    public final MemoryStream getCompositeGlyphData() {
        return compositeGlyphData;
    }

    /**
     * Constructor for TrueType glyph loader
     *
     * @param reader         TTF data reader
     * @param shortLocFormat Specifies whether loca table index format
     */
    public TrueTypeGlyphLoader(FontDataReader reader, boolean shortLocFormat) {
        this.reader = reader;
        this.shortLocFormat = shortLocFormat;
    }

    /**
     * Loads all glyphs into glyf table data
     *
     * @param loca     Source loca table
     * @param glyf     Source glyph table
     * @param hmtx     Source metrics table
     * @param charMap  Map of glyphs used in resulting font
     * @return Number of loaded glyphs
     */
    public final int loadAllGlyphs(TableRecord loca, TableRecord glyf, HmtxTable hmtx, GlyphIndexMap charMap) {
        readLocaTable(loca);
        buildGlyphTable(glyf, hmtx, charMap);
        buildGlyfTable();

        return glyphLocations.getCount() - 1;
    }

    /**
     * Loads glyphs into Cff fonts types structures
     *
     * @param loca     Source locaRecord table
     * @param glyf     Source glyph table
     * @param charMap  Map of glyphs used
     * @param cffType  CFF font type
     * @return A dictionary collection of glyphs
     */
    public final Dictionary<Integer, GlyphCache> loadGlyphsByIndex(TableRecord loca, TableRecord glyf, GlyphIndexMap charMap, int cffType) {
        readLocaTable(loca);
        Dictionary<Integer, GlyphCache> glyphs = new Dictionary<Integer, GlyphCache>();

        GlyphIndexMap charMapClone = copyIndexMap(charMap);
        for (int glyphIndex = 0; glyphIndex < charMapClone.size(); glyphIndex++) {
            GlyphCache glyph = new GlyphCache(cffType);
            readGlyph(TypeHelper.cast(charMapClone.getKey(glyphIndex), int.class), glyf, glyph, 1, 1);
            glyphs.set_Item(glyphIndex, glyph);
        }

        return glyphs;
    }

    /**
     * Loads glyphs into Cff fonts types structures
     *
     * @param loca      Source locaRecord table
     * @param glyf      Source glyf table
     * @param charCodes Contains a list of used character codes of the font
     * @return A dictionary collection of glyphs
     */
    public final Dictionary<Long, GlyphCache> loadGlyphsByCodes(TableRecord loca, TableRecord glyf, List<Long> charCodes, int cffType) {
        Dictionary<Long, GlyphCache> glyphs = new Dictionary<Long, GlyphCache>();
        readLocaTable(loca);

        Iterator<Long> charCode$iterator = charCodes.iterator();
        try {
            for (; charCode$iterator.hasNext(); ) {
                long charCode = TypeHelper.cast(charCode$iterator.next(), long.class);
                GlyphCache glyph = new GlyphCache(cffType);
                readGlyph((int) charCode, glyf, glyph, 1, 1);
                glyphs.set_Item(charCode, glyph);
            }
        } finally {
            if (TypeHelper.isInstance(charCode$iterator, IDisposable.class)) {
                ((IDisposable) charCode$iterator).dispose();
            }
        }

        return glyphs;
    }

    /**
     * Reads specified glyph from TTF data
     *
     * @param index    Specifies glyph index
     * @param glyfTable TTF glyf table
     * @param glyph    Specifies glyph to read
     */
    private void readGlyph(int index, TableRecord glyfTable, GlyphCache glyph, float wScale, float hScale) {
        if (index < 0 || index >= glyphOffsets.length
                || (index + 1 < glyphOffsets.length && glyphOffsets[index + 1] == glyphOffsets[index])
                || !glyphsInProgress.add(index)) {
            return;
        }
        try {
            reader.getStream().setPosition(glyfTable.offset + glyphOffsets[index]);
            short contoursNum = reader.readInt16();
            reader.getStream().setPosition(reader.getStream().getPosition() - 2);
            if (contoursNum < 0) {
                readCompositeGlyph(glyph, glyfTable);
            } else {
                readSimpleGlyph(glyph, wScale, hScale);
            }
        } finally {
            glyphsInProgress.remove(index);
        }
    }

    /**
     * Reads a composite glyph and its nested glyphs, restoring the reader
     * position after every nested glyph
     *
     * @param glyph    Glyph for filling
     * @param glyfTable TTF glyf table
     */
    private void readCompositeGlyph(GlyphCache glyph, TableRecord glyfTable) {
        int flags;
        reader.readInt16(); // Skip total counter of contours
        glyph.setGlyphIndex(reader.readInt16()); // Read bounds rect
        glyph.setGlyphWidth(reader.readInt16());
        glyph.setGlyphHeight(reader.readInt16()); // Y - min coordinate
        glyph.setGlyphDepth(reader.readInt16());

        do {
            // Read flags. Flag bit meaning = see definition of "FLAGS" in TrueType documentation
            flags = reader.readUInt16() & 0xffff;
            int glyphIndex = reader.readUInt16() & 0xffff;
            // Component scale and arguments
            float wScale = 1;
            float hScale = 1;
            int argument1, argument2;
            if ((flags & 1) != 0) {
                argument1 = reader.readUInt16() & 0xffff;
                argument2 = reader.readUInt16() & 0xffff;
            } else {
                argument1 = reader.readByte() & 0xff;
                argument2 = reader.readByte() & 0xff;
            }
            // Read additional data
            if ((flags & 8) != 0) //  single point format
            {
                readF2Dot14();
            } else if ((flags & 64) != 0) {
                // two component point format
                wScale = readF2Dot14();
                hScale = readF2Dot14();
            } else if ((flags & 128) != 0) {
                // Affine is unsupported
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
                readF2Dot14();
            }

            long npos = reader.getStream().getPosition();

            // Filling with nested glyph
            if (((flags & 2) != 0) && (flags & 4) != 0) {
                // relative points
                if ((argument2 & 0x8000) != 0) {
                    argument2 = -((argument2 ^ 0xffff) + 1);
                }
                glyph.getStore().translate((short) (argument1) * 10, argument2 * 10);
            }

            readGlyph(glyphIndex, glyfTable, glyph, wScale, hScale);

            reader.getStream().setPosition(npos);
        } // continue reading while more components flag is set (0x0020)
        while ((flags & 32) != 0);

        if ((flags & 0x0100) != 0) {
            int instrBytesCnt = reader.readUInt16() & 0xffff;
            reader.readBytes(instrBytesCnt);
        }
    }

    /**
     * Load simple glyph as follow ("GLYF" table structure in TrueType):
     * - countour numbers
     * - x_min, x_max, y_min, y_max
     * - end points of contours
     * - instructions that describe glyph
     * - flag bytes
     * - x and y coordinates
     *
     * @param glyph Glyph for filling
     */
    private void readSimpleGlyph(GlyphCache glyph, float wScale, float hScale) {
        short totalContoursNumber = reader.readInt16();
        glyph.setGlyphIndex(reader.readInt16());
        glyph.setGlyphWidth(reader.readInt16());
        glyph.setGlyphHeight(reader.readInt16());
        glyph.setGlyphDepth(reader.readInt16());

        //Reading endPtsOfContours
        int[] endPtsOfContours = new int[totalContoursNumber];
        for (int i = 0; i < totalContoursNumber; i++) {
            endPtsOfContours[i] = reader.readUInt16() & 0xffff;
        }

        int cEndIndex = 0;
        for (int i = 0; i < endPtsOfContours.length; i++) {
            cEndIndex = 1 + (cEndIndex < endPtsOfContours[i] ?
                    endPtsOfContours[i] :
                    cEndIndex);
        }

        // Skipping instructions
        int instrBytesCnt = reader.readUInt16() & 0xffff;
        reader.readBytes(instrBytesCnt);

        // Decoded flag bits: 0 on curve, 1/2 short x/y, 3 repeat, 4/5 same or positive x/y
        // Reading flags
        int i = 0;
        byte[] flags = new byte[cEndIndex];
        while (i < cEndIndex) {
            flags[i] = reader.readByte();
            if (GlyphDataUtils.decodeFlags(flags[i])[3]) {
                int times = reader.readByte() & 0xff;
                for (int j = 0; j < times; j++) {
                    i++;
                    flags[i] = flags[i - 1];
                }
            }
            i++;
        }

        // Reading coordinates x
        int[] xCoordinates = new int[cEndIndex];
        for (int j = 0; j < cEndIndex; j++) {
            boolean[] portions = GlyphDataUtils.decodeFlags(flags[j]);

            if (portions[1]) {
                int coordinate = reader.readByte() & 0xff;
                xCoordinates[j] = coordinate * (portions[4] ? 1 : -1);
            } else {
                xCoordinates[j] = portions[4] ? xCoordinates[j] : reader.readInt16();
            }
        }

        // Reading coordinates y
        int[] yCoordinates = new int[cEndIndex];
        for (int j = 0; j < cEndIndex; j++) {
            boolean[] portions = GlyphDataUtils.decodeFlags(flags[j]);

            if (portions[2]) {
                int coordinate = reader.readByte() & 0xff;
                yCoordinates[j] = coordinate * (portions[5] ? 1 : -1);
            } else {
                yCoordinates[j] = portions[5] ? yCoordinates[j] : reader.readInt16();
            }
        }

        int cEndPtr = 0;
        for (int j = 0; j < cEndIndex; j++) {
            boolean[] portions = GlyphDataUtils.decodeFlags(flags[j]);
            boolean endOfContour = endPtsOfContours[cEndPtr] == j;
            if (endOfContour) {
                cEndPtr++;
            }

            glyph.getStore().addPoint(TypeHelper.convert(Float.valueOf(xCoordinates[j] * wScale), 13),
                    TypeHelper.convert(Float.valueOf(yCoordinates[j] * hScale), 13), portions[0], endOfContour);
        }
    }

    /**
     * Reads 2.14 signed fixed value
     *
     * @return two dot fourteen fixed value
     */
    private float readF2Dot14() {
        short resultInt16 = reader.readInt16();

        float result = (resultInt16 >> 14) + (resultInt16 & 0x3fff) / 16383.0f;
        return result;
    }

    /**
     * Reads loca table enabling access to all glyphs in TTF
     *
     * @param locaRecord Source loca table
     */
    private void readLocaTable(TableRecord locaRecord) {
        reader.getStream().setPosition(locaRecord.offset);

        int count;
        if (shortLocFormat) {
            count = locaRecord.length / 2;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                glyphOffsets[i] = ((int) reader.readUInt16() & 0xffff) * 2;
            }
        } else {
            count = locaRecord.length / 4;
            glyphOffsets = new int[count];
            for (int i = 0; i < count; i++) {
                glyphOffsets[i] = reader.readInt32();
            }
        }
    }

    /**
     * Writes collected glyph locations into table data
     */
    private void buildGlyfTable() {
        glyfTable = new MemoryStream();
        BinaryWriter glyfWriter = new BinaryWriter(glyfTable);

        if (shortLocFormat) {
            for (int i = 0; i < glyphLocations.getCount(); i++) {
                glyfWriter.writeShort(glyphLocations.getItem(i) / 2);
            }
        } else {
            for (int i = 0; i < glyphLocations.getCount(); i++) {
                glyfWriter.writeInt(glyphLocations.getItem(i));
            }
        }
    }

    /**
     * Builds glyf table from collected information about glyphs
     *
     * @param glyf    Source glyph table
     * @param hmtx    Source metrics table
     * @param charMap Map of glyphs used in resulting font
     */
    private void buildGlyphTable(TableRecord glyf, HmtxTable hmtx, GlyphIndexMap charMap) {
        GlyphIndexMap formattedMap = copyIndexMap(charMap);

        glyphLocations = new IntList();
        simpleGlyphData = new MemoryStream();
        BinaryWriter glyphWriter = new BinaryWriter(simpleGlyphData);
        compositeGlyphData = new MemoryStream();
        BinaryWriter pathWriter = new BinaryWriter(compositeGlyphData);

        for (int i = 0; i < formattedMap.size(); i++) {
            // Storing offset value
            glyphLocations.add((int) glyphWriter.getBuffer().getPosition());

            // Copying glyph content
            int index = TypeHelper.cast(formattedMap.getKey(i), int.class);

            reader.getStream().setPosition(glyf.offset + glyphOffsets[index]);
            int length = glyphOffsets[index + 1] - glyphOffsets[index];

            if (length > 0) {
                short contoursNum = reader.readInt16();

                if (contoursNum < 0) {
                    int flags = 0;

                    glyphWriter.writeShort(contoursNum);
                    byte[] buffer = reader.readBytes(8);
                    glyphWriter.writeBytes(buffer, 0, buffer.length);

                    do {
                        // Read flags
                        flags = reader.readUInt16() & 0xffff;
                        glyphWriter.writeShort(flags);

                        // Get glyph index
                        int oldGlyphIndex = reader.readUInt16() & 0xffff;
                        int glyphIndex;

                        Object cached;
                        if ((cached = charMap.get(oldGlyphIndex)) != null) {
                            glyphIndex = TypeHelper.cast(cached, int.class);
                        } else {
                            glyphIndex = formattedMap.getValue(formattedMap.size() - 1) + 1;
                            charMap.put(oldGlyphIndex, glyphIndex);
                            formattedMap.put(oldGlyphIndex, glyphIndex);
                        }

                        // Read the rest
                        buffer = reader.readBytes(getComponentSize(flags));
                        // Write index and the rest
                        glyphWriter.writeShort(glyphIndex);
                        glyphWriter.writeBytes(buffer, 0, buffer.length);
                    } while ((flags & 32) != 0);

                    if ((flags & 0x0100) != 0) {
                        int instrNum = reader.readUInt16() & 0xffff;
                        buffer = reader.readBytes(instrNum);
                        glyphWriter.writeShort(instrNum);
                        glyphWriter.writeBytes(buffer, 0, buffer.length);
                    }
                } else {
                    reader.getStream().setPosition(reader.getStream().getPosition() - 2);
                    byte[] buffer = reader.readBytes(length);
                    glyphWriter.writeBytes(buffer, 0, buffer.length);
                }

                if (GlyphDataUtils.needsPadding(glyphWriter.getBuffer().getPosition())) {
                    glyphWriter.writeByte((byte) 0);
                }
            }

            hmtx.getMetric(index).getGlyph().write(pathWriter);
        }

        glyphLocations.add((int) glyphWriter.getBuffer().getPosition());
    }

    /**
     * Calculates number of bytes that must be readed for composite glyph
     *
     * @param flags Flag that describe some properties of composite glyph
     * @return Size of composite glyph
     */
    private static int getComponentSize(int flags) {
        int compSize = (flags & 1) != 0 ? 4 : 2;

        if ((flags & 8) != 0) // single point format
        {
            compSize += 2;
        } else if ((flags & 64) != 0) {
            // two component point format
            compSize += 4;
        } else if ((flags & 128) != 0) {
            // Affine is unsupported
            compSize += 8;
        }

        return compSize;
    }

    /**
     * Shallow copy of given map
     */
    private static GlyphIndexMap copyIndexMap(GlyphIndexMap charMap) {
        GlyphIndexMap clone = new GlyphIndexMap();

        for (int i = 0; i < charMap.size(); i++) {
            int value = charMap.getValue(i);
            clone.put(TypeHelper.cast(charMap.getKey(i), int.class), value);
        }

        return clone;
    }
}
