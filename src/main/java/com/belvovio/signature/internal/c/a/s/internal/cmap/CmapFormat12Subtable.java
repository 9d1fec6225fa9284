package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.CmapTable;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.font2.LongHorMetric;

/// <summary>
    ///     Class CmapFormat12Subtable. Groups of sequential character codes mapped to sequential glyph indices.
    /// </summary>
    public class CmapFormat12Subtable extends CmapSubtable
    {
        private SequentialMapGroup[] groups;

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapFormat12Subtable(int platformId, int encodingId, FontTable ft)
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
            read.readUInt32();

            long numGroups = read.readUInt32() & 0xffffffffL;

            long available = Math.max(0L, (read.getStream().getLength() - read.getStream().getPosition()) / 12);
            if (numGroups > available)
            {
                numGroups = available;
            }

            groups = new SequentialMapGroup[(int) numGroups];
            for (int i = 0; i < (numGroups & 0xffffffffL); i++)
            {
                groups[i] = new SequentialMapGroup();
                groups[i].startCharCode = read.readUInt32();
                groups[i].endCharCode = read.readUInt32();
                groups[i].startGlyphId = read.readUInt32();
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
            for (int i = 0; i < groups.length; i++)
            {
                if ((unicode >= (groups[i].startCharCode & 0xffffffffL)) && (unicode <= (groups[i].endCharCode & 0xffffffffL)))
                {
                    return (int) (((groups[i].startGlyphId & 0xffffffffL) + unicode & 0xffffffffL) - (groups[i].startCharCode & 0xffffffffL));
                }

                if ((unicode < (groups[i].endCharCode & 0xffffffffL)) && (unicode < (groups[i].startCharCode & 0xffffffffL)))
                {
                    break;
                }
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
            for (int i = 0; i < groups.length; i++)
            {
                for (long j = groups[i].startCharCode; (j & 0xFFFFFFFFL) <= (groups[i].endCharCode & 0xFFFFFFFFL); j++)
                {
                    int index = (int) (((groups[i].startGlyphId & 0xffffffffL) + (j & 0xffffffffL) & 0xffffffffL) - (groups[i].startCharCode & 0xffffffffL));
                    LongHorMetric metric = hmtx.getMetric(index).duplicate();
                    Bounds b = new Bounds((int) j, index, metric.advanceWidth & 0xFFFF,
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

        private static class SequentialMapGroup
        {
            /// <summary>
            ///     first Unicode character in this group
            /// </summary>
            public long startCharCode;

            /// <summary>
            ///     last Unicode character in this group
            /// </summary>
            public long endCharCode;

            /// <summary>
            ///     glyph index corresponding to the starting character code
            /// </summary>
            public long startGlyphId;
        }
    }
