package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.CmapTable;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.font2.LongHorMetric;

/// <summary>
    ///     Class CmapFormat6Subtable. Trimmed table mapping for a contiguous range of character codes.
    /// </summary>
    public class CmapFormat6Subtable extends CmapSubtable
    {
        private int entryCount;

        private int[] glyphIdArray;

        /// <summary>
        ///     First character code of subrange.
        /// </summary>
        private int firstCode;

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapFormat6Subtable(int platformId, int encodingId, FontTable ft)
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
            read.readUInt16(); // length
            read.readUInt16();

            firstCode = read.readUInt16();
            entryCount = read.readUInt16();

            glyphIdArray = new int[entryCount & 0xffff];
            for (int i = 0; i < (entryCount & 0xffff); i++)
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
            if (unicode >= (firstCode & 0xffff) && unicode < (firstCode & 0xffff) + (entryCount & 0xffff))
            {
                return glyphIdArray[unicode - (firstCode & 0xffff)] & 0xffff;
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
            for (int c = (firstCode & 0xFFFF); c <= (firstCode & 0xFFFF) + (entryCount & 0xffff) && c <= 0xFFFF; c++)
            {
                char i = (char) c;
                int index = getGlyphIndex(c);
                if (index != 0)
                {
                    LongHorMetric metric = hmtx.getMetric(index).duplicate();
                    Bounds b = new Bounds(i, index, metric.advanceWidth & 0xffff,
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
