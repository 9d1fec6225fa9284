/*
 * Reads one mapping subtable from a font stream into glyphMap. The constructor only records where
 * the stream is at that moment. parseSubtable then seeks to the given offset, decodes the entries
 * and seeks back to that recorded position. Because the return position is captured at
 * construction, moving the stream between the two calls does not change where it ends up.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Subtable of cmap table
 */
public class CmapSubtable 
{
    /**
     * Map filled by parseSubtable
     */
    private Dictionary<Long, Long> glyphMap;

    public final Dictionary<Long, Long> getGlyphMap()
    {
        return glyphMap;
    }

    /**
     * Data reader
     */
    private FontDataReader reader;

    /**
     * Original table position
     */
    private long originalPosition;

    /**
     * Table offset
     */
    private long subtableOffset;

    /**
     * Initializes new instance of <b>CmapSubtable</b>
     *
     * @param reader data reader
     * @param offset table offset
     */
    public CmapSubtable(FontDataReader reader, long offset)
    {
        this.reader = reader;
        this.originalPosition = reader.getStream().getPosition();
        this.subtableOffset = offset;
        this.glyphMap = new Dictionary<Long, Long>();
    }

    /**
     * Parse chars/glyphs map and restores the reader position
     */
    public final void parseSubtable()
    {
        reader.getStream().setPosition(subtableOffset);
        // Format and length are read as unsigned 16-bit values. For format 1, length counts single
        // values; for every other format it counts range records of three values each.
        final int format = reader.readUInt16() & 0xFFFF;
        int length = reader.readUInt16() & 0xFFFF;

        if (format == 1)
        {
            long i = 0;
            while ((i & 0xFFFFFFFFL) < length)
            {
                // Format 1 keys each value by its position, so values 7 and 9 become 0→7 and 1→9.
                glyphMap.addItem(i & 0xFFFFFFFFL, (long)(reader.readUInt16() & 0xFFFF));
                i++;
            }
        }
        else
        {
            for (int i = 0; i < length; i++)
            {
                long startCaracter = reader.readUInt16() & 0xFFFF;
                long endCaracter = reader.readUInt16() & 0xFFFF;
                long startGlyph = reader.readUInt16() & 0xFFFF;
                for (long j = 0; (j & 0xFFFFFFFFL) <
                    ((((endCaracter & 0xFFFFFFFFL) - (startCaracter & 0xFFFFFFFFL)) & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL); ++j) 
                {
                    // Each range maps glyph numbers to character codes: start 65, end 67 and start
                    // glyph 10 give 10→65, 11→66 and 12→67.
                    glyphMap.addItem(((startGlyph & 0xFFFFFFFFL) + (j & 0xFFFFFFFFL)) & 0xFFFFFFFFL, (startCaracter & 0xFFFFFFFFL) + (j & 0xFFFFFFFFL) & 0xFFFFFFFFL & 0xFFFFFFFFL);
                }
            }
        }

        reader.getStream().setPosition(originalPosition);
    }
}
