/*
 * Reads a cmap format-10 subtable, which maps one contiguous run of character codes to 16-bit
 * glyph ids. It answers single-code lookups by offset from the start code and builds a
 * GlyphMapping with horizontal metrics for mapped codes up to 0xFFFF. read must run first, since
 * it fills the start code, count and id array that the other methods use.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.CmapTable;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.font2.LongHorMetric;

/// <summary>
    ///     Class CmapFormat10Subtable. Trimmed array of glyph indices for a contiguous range of character codes.
    /// </summary>
    public class CmapFormat10Subtable extends CmapSubtable
    {
        /**
         * Held in a long and masked with 0xffffffffL, so the unsigned 32-bit count from the font
         * never reads as negative.
         */
        private long numChars;
        private long startCharCode;
        private int[] glyphIdArray;

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapFormat10Subtable(int platformId, int encodingId, FontTable ft)
        {
            super(platformId, encodingId, ft);
        }

        /// <summary>
        ///     Reads the specified read.
        /// </summary>
        /// <param name="read">The read.</param>
        @Override
        public void read(FontDataReader read)
        {
            read.readUInt32(); // length
            // The second 32-bit field is read only to move past it.
            read.readUInt32();

            startCharCode = read.readUInt32();
            numChars = read.readUInt32();

            // Each glyph id takes two bytes, so the count is capped at the remaining bytes over
            // two; with 10 bytes left, a header claiming 1000 entries yields 5, keeping the array
            // and the read loop within the stream.
            long available = Math.max(0L, (read.getStream().getLength() - read.getStream().getPosition()) / 2);
            if ((numChars & 0xffffffffL) > available)
            {
                numChars = available;
            }

            glyphIdArray = new int[(int) (numChars & 0xffffffffL)];
            for (int i = 0; i < (numChars & 0xffffffffL); i++)
            {
                glyphIdArray[i] = read.readUInt16();
            }

            super.read(read);
        }


        /// <summary>
        ///     Gets the index of the glyph.
        /// </summary>
        /// <param name="unicode">The unicode.</param>
        /// <returns>The index of the glyph.</returns>
        @Override
        public int getGlyphIndex(int unicode)
        {
            // Covers codes from startCharCode up to but not including startCharCode + numChars;
            // for start 0x100 and 3 entries, 0x102 reads glyphIdArray[2] and 0x103 returns 0.
            if ((unicode >= (startCharCode & 0xffffffffL)) && (unicode < ((startCharCode & 0xffffffffL) + (numChars & 0xffffffffL) & 0xffffffffL)))
            {
                return glyphIdArray[(int) (unicode - (startCharCode & 0xffffffffL) & 0xffffffffL)] & 0xffff;
            }

            return 0;
        }


        /// <summary>
        ///     Creates the glyphs mapping.
        /// </summary>
        /// <param name="hmtx">The hmtx.</param>
        /// <returns>Instance of <see cref="GlyphMapping" /> class.</returns>
        @Override
        public GlyphMapping createGlyphs(HmtxTable hmtx)
        {
            GlyphMapping gm = new GlyphMapping(((CmapTable) (getTable())).hasSymbolSubtable());
            // The inclusive bound visits one code past the range, which getGlyphIndex answers with
            // 0 and the check below drops; the 0xFFFF cap keeps the char cast for Bounds lossless.
            for (long i = startCharCode & 0xffffffffL; i <= ((startCharCode & 0xffffffffL) + (numChars & 0xffffffffL) & 0xffffffffL) && i <= 0xFFFF; i++)
            {
                int index = getGlyphIndex((int) i);
                if (index != 0)
                {
                    LongHorMetric metric = hmtx.getMetric(index).duplicate();
                    Bounds b = new Bounds((char) i, index, metric.advanceWidth & 0xFFFF,
                            metric.leftSideBearing);
                    gm.add(b);
                    if (b.getTop() == 0)
                    {
                        gm.addIfMissing(b);
                    }
                }
            }

            return gm;
        }
    }
