/*
 * Builds a subset of a glyph data table, together with a matching offset index and a per-glyph
 * entry stream. build is the entry point: it reads the source offset table, copies each mapped
 * glyph into locaStream with 4-byte alignment while renumbering composite components, and then
 * encodes the collected offsets into glyphStream. Each glyph entry also writes one IntShortPair
 * from fontProgram into cmapStream. When useTable is set, gaps between new indices are filled with
 * empty glyphs so the indices stay continuous.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.engine.core.document.platform.runtime.collections.ListUtil;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.io.ByteStream;
import java.util.ArrayList;

public class GlyphTableWriter {

    public ByteStream getGlyphStream() {
        return glyphStream;
    }

    public ByteStream getLocaStream() {
        return locaStream;
    }

    public ByteStream getCmapStream() {
        return cmapStream;
    }


    private GlyphReader reader;
    /**
     * True selects 16-bit offset entries that store the offset divided by two; false selects
     * 32-bit entries.
     */
    private boolean shortOffsets;
    private boolean useTable;
    private FontProgram fontProgram;

    private GlyphMap glyphMap;
    /**
     * Byte offsets of each source glyph in the glyph table; glyph i spans entries i to i + 1, so
     * the last entry only closes the glyph before it.
     */
    private int[] glyphOffsets;
    /**
     * Offsets of each output glyph in locaStream, plus one trailing end offset.
     */
    private ArrayList glyphLocations;
    private ByteStream glyphStream;
    private ByteStream locaStream;
    private ByteStream cmapStream;
    /**
     * Counts the IntShortPair entries written to cmapStream, empty fillers included.
     */
    private int writtenCount = 0;

    public int getWrittenCount() {
        return writtenCount;
    }

    public GlyphTableWriter(GlyphReader reader, boolean shortIndexEntry, boolean _useTable, FontProgram fontProgram)
    {
        this.reader = reader;
        this.shortOffsets = shortIndexEntry;
        this.useTable = _useTable;
        this.fontProgram = fontProgram;
    }

    /**
     * The steps must run in this order, because each reads what the previous one built; the result
     * is the number of output glyphs, one less than the number of recorded offsets.
     */
    public int build(TableEntry locaTable, TableEntry glyfTable, GlyphMap glyphMap) throws Exception {
        readOffsets(locaTable);
        writeGlyphs(glyfTable, glyphMap);
        buildGlyphStream();
        return glyphLocations.size() - 1;
    }

    private void readOffsets(TableEntry locaTable) throws Exception {
        // The entry's getSize() value serves as the stream position and getChecksum() as the byte
        // length, here and for the glyph table.
        reader.getStream().setPosition(locaTable.getSize());
        if (shortOffsets)
        {
            int length = locaTable.getChecksum() / 2;
            glyphOffsets = new int[length];
            for (int i = 0; i < length; i++)
            {
                // Short entries hold half the real offset, so they are doubled back to bytes.
                glyphOffsets[i] = (reader.readUInt16() & 0xFFFF) * 2;
            }
        }
        else
        {
            int length = locaTable.getChecksum() / 4;
            glyphOffsets = new int[length];
            for (int i = 0; i < length; i++)
            {
                glyphOffsets[i] = reader.readInt32();
            }
        }
    }

    private void buildGlyphStream() throws Exception
    {
        glyphStream = new ByteStream();
        ByteWriter glyphWriter = new ByteWriter(glyphStream);
        if (shortOffsets)
        {
            for (int i = 0; i < glyphLocations.size(); i++)
            {
                // Every offset is a multiple of 4, so halving it loses nothing.
                glyphWriter.writeUint16((int) glyphLocations.get(i) / 2);
            }
        }
        else
        {
            for (int i = 0; i < glyphLocations.size(); i++)
            {
                glyphWriter.writeInt32((int) glyphLocations.get(i));
            }
        }
        glyphWriter.finish();
    }

    private void writeGlyphs(TableEntry glyfTable, GlyphMap inputEncodingMap) throws Exception {
        glyphMap = new GlyphMap();
        // Only the first glyph index seen for each key is kept.
        for (int k = 0; k < inputEncodingMap.size(); k++)
        {
            int glyphIndex = inputEncodingMap.getValueAt(k);
            int charCode = (int) inputEncodingMap.getKeyAt(k);
            if (!glyphMap.containsKey(charCode))
            {
                glyphMap.put(charCode, glyphIndex);
            }
        }
        glyphLocations = new ArrayList();
        locaStream = new ByteStream();
        ByteWriter locaWriter = new ByteWriter(locaStream);
        cmapStream = new ByteStream();
        ByteWriter cmapWriter = new ByteWriter(cmapStream);
        int lastCharCode = -1;
        // The bound is re-read on every pass, so components appended to glyphMap further down are
        // copied by later passes of this same loop.
        for (int k = 0; k < glyphMap.size(); k++)
        {
            int charCode = (int) glyphMap.getKeyAt(k);
            // Keys outside the source offset table are skipped without writing anything.
            if (charCode < 0 || charCode >= glyphOffsets.length - 1) continue;
            int glyphIndex = (int) inputEncodingMap.get(charCode);
            // Rounds the write position up to a multiple of 4: 13 gives 16, and 16 stays 16.
            int locaOffset = ((int) locaWriter.build().getPosition() + 3) & 0xFFFFFFFC; // align to 4 bytes

            if (useTable && lastCharCode >= 0)
            {
                IntShortPair newLine = new IntShortPair(0, (short) 0);
                // Each new index between the previous one and this one gets an empty glyph at the
                // same offset and a zero pair.
                for (int i = lastCharCode + 1; i < glyphIndex; i++)
                {
                    ListUtil.add(glyphLocations, locaOffset);
                    newLine.write(cmapWriter);
                    writtenCount++;
                }
            }

            ListUtil.add(glyphLocations, locaOffset);
            IntShortPair cmap = fontProgram.getEntry(charCode);
            cmap.write(cmapWriter);
            writtenCount++;


            lastCharCode = glyphIndex;
            // Writes zero to three zero bytes so the glyph starts at the aligned offset.
            locaWriter.writeBytes(new byte[4], 0, 0 + locaOffset - (int) locaWriter.build().getPosition());

            int glyphStart = (int) glyphOffsets[charCode];
            int glyphEnd = (int) glyphOffsets[charCode + 1];
            if (glyphStart < 0 || glyphEnd > glyfTable.getChecksum())
            {
                continue;
            }
            reader.getStream().setPosition((int) glyfTable.getSize() + glyphStart);
            int count = glyphEnd - glyphStart;
            // An empty glyph keeps only its offset entry, so it shares its position with the next
            // glyph.
            if (count <= 0)
            {
                continue;
            }
            short numberOfContours = reader.readInt16();
            // A contour count of zero or below is copied as a composite: first the header and
            // bounding box, then each component with its glyph index renumbered.
            if (numberOfContours <= 0)
            {
                locaWriter.writeInt16(numberOfContours);
                byte[] bb = reader.readBytes(8);
                locaWriter.writeBytes(bb, 0, 0 + bb.length);
                count -= bb.length;
                int FLAGS;
                do
                {
                    FLAGS = reader.readUInt16() & 0xFFFF;
                    locaWriter.writeUint16(FLAGS);
                    count -= 2;
                    int compositeGlyphIndex = reader.readUInt16() & 0xFFFF;
                    int DesiredGlyphIndex;
                    Integer tempInt;
                    tempInt = (Integer) inputEncodingMap.get((int) compositeGlyphIndex);
                    if (tempInt != null)
                    {
                        DesiredGlyphIndex = (int) tempInt;
                    }
                    else
                    {
                        // A component missing from the map gets one more than the value at the
                        // map's last position and is added to both maps, so the main loop copies
                        // it later.
                        DesiredGlyphIndex = (int) glyphMap.getValueAt(glyphMap.size() - 1) + 1;
                        inputEncodingMap.put(compositeGlyphIndex, DesiredGlyphIndex);
                        glyphMap.put(compositeGlyphIndex, DesiredGlyphIndex);
                    }

                    bb = reader.readBytes(getCompositeSize(FLAGS));
                    locaWriter.writeUint16(DesiredGlyphIndex);
                    count -= 2;
                    locaWriter.writeBytes(bb, 0, 0 + bb.length);
                    count -= bb.length;
                } while ((FLAGS & 0x0020) != 0); // continue bit
                if ((FLAGS & 0x0100) != 0) // instructions
                {
                    int numInsts = reader.readUInt16() & 0xFFFF;
                    bb = reader.readBytes(numInsts);
                    locaWriter.writeUint16(numInsts);
                    count -= 2;
                    locaWriter.writeBytes(bb, 0, 0 + bb.length);
                    count -= bb.length;
                }
                // Whatever remains of the source glyph is written as zeros of the same length.
                if (count > 0)
                {
                    bb = reader.readBytes(count);
                    locaWriter.writeBytes(new byte[count], 0, 0 + count);
                }
            }
            else
            {
                // Steps back over the contour count already read, so a simple glyph is copied
                // whole.
                reader.getStream().setPosition(reader.getStream().getPosition() - 2);
                byte[] bb = reader.readBytes(count);
                locaWriter.writeBytes(bb, 0, 0 + bb.length);
            }
        }

        // The final offset marks the end of the last glyph after padding.
        int nextOffset = ((int) locaWriter.build().getPosition() + 3) & 0xFFFFFFFC;
        locaWriter.writeBytes(new byte[4], 0, 0 + nextOffset - (int) locaWriter.build().getPosition());
        locaWriter.finish();

        if (useTable)
        {
            // Adds offsets up to one per source glyph; every added glyph is empty.
            for (int i = lastCharCode + 1; i < glyphOffsets.length - 1; i++)
            {
                ListUtil.add(glyphLocations, nextOffset); // loca index
            }
            // Only one zero pair is written for the trailing range; the rest gets bare 16-bit
            // zeros, which writtenCount does not count.
            if (lastCharCode + 1 < glyphOffsets.length - 1)
            {
                IntShortPair newLine = new IntShortPair(0, (short) 0);
                newLine.write(cmapWriter);
                writtenCount++;
            }
            for (int i = lastCharCode + 2; i < glyphOffsets.length - 1; i++)
            {
                cmapWriter.writeInt16(0);
            }
        }
        // This closing offset means glyph i always spans entries i and i + 1.
        ListUtil.add(glyphLocations, nextOffset);
        cmapWriter.finish();
    }

    private static int getCompositeSize(int flags)
    {
        // Counts the argument and transform bytes after a component's flags and glyph index: two
        // bytes, or four for word arguments, plus any scale; flags 0x0001 and 0x0008 give 4 + 2 =
        // 6.
        int x = 2;
        if ((flags & 0x0001) != 0) // arguments are words
        {
            x = 4;
        }
        if ((flags & 0x0008) != 0) //WE_HAVE_A_SCALE
        {
            x += 2;
        }
        else if ((flags & 0x0040) != 0) //WE_HAVE_AN_X_AND_Y_SCALE
        {
            x += 4;
        }
        else if ((flags & 0x0080) != 0) //WE_HAVE_A_TWO_BY_TWO
        {
            x += 8;
        }
        return x;
    }

}
