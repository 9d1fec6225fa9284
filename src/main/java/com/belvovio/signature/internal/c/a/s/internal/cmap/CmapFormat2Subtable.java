package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.font2.Bounds;
import com.belvovio.signature.internal.font2.CmapTable;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.font2.LongHorMetric;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <summary>
    ///     Class CmapFormat2Subtable. High-byte mapping through sub-headers.
    /// </summary>
    public class CmapFormat2Subtable extends CmapSubtable
    {
        private long baseOffset;
        private int[] glyphIndexArray;
        /// <summary>
        ///     The subHeaderKeys is an array of 256 sub-header keys. For the purposes of this array, think of the subHeader keys as
        ///     indices into an array of subheaders
        /// </summary>
        private int[] subHeaderKeys = new int[256];

        /// <summary>
        ///     The subHeaders, each consisting of 4 16-bit words plus the position of its glyph index data.
        /// </summary>
        private SubHeader[] subHeaders;

        static
        {
            TypeHelper.registerFactory(SubHeader.class, new Factory()
            {
                public SubHeader newInstance()
                {
                    return new SubHeader();
                }

                @Override
                public Object create()
                {
                    return newInstance();
                }
            });
        }

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapFormat2Subtable(int platformId, int encodingId, FontTable ft)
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
            read.readUInt16(); // language

            final Dictionary<Integer, SubHeader> subheaders = new Dictionary<Integer, SubHeader>();

            for (int a = 0; a < 256; a++)
            {
                subHeaderKeys[a] = read.readUInt16() & 0xFFFF;
                subheaders.set_Item(subHeaderKeys[a], null);
            }

            subHeaders = (SubHeader[]) (SubHeader[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(SubHeader.class), subheaders.size()));

            long end = 0;

            baseOffset = read.getStream().getLength() - 1;

            for (int a = 0; a < subHeaders.length; a++)
            {
                subHeaders[a] = new SubHeader();
                subHeaders[a].firstCode = read.readUInt16();
                subHeaders[a].entryCount = read.readUInt16();
                subHeaders[a].idDelta = read.readInt16();
                subHeaders[a].idRangeOffset = read.readUInt16();
                subHeaders[a].position = read.getStream().getPosition();

                long start = read.getStream().getPosition() + (subHeaders[a].idRangeOffset & 0xffff);
                long stop = read.getStream().getPosition() + (subHeaders[a].idRangeOffset & 0xffff) + (subHeaders[a].entryCount & 0xffff) * 2;

                /* save the start point if it's lower */
                if (start < baseOffset)
                {
                    baseOffset = start;
                }

                /* set the end */
                if (stop > end)
                {
                    end = stop;
                }
            }

            glyphIndexArray = new int[(int) ((end - baseOffset) / 2)];

            read.getStream().seek(baseOffset, 0);
            for (long a = 0; a < glyphIndexArray.length; a++)
            {
                glyphIndexArray[(int) a] = read.readUInt16();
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
            byte[] bytes = ByteConverter.getBytes((short) unicode);
            if (!isNotBig5())
            {
                bytes = toBytes(unicode);
            }

            byte high_byte = bytes[0];
            int high;
            byte low;

            if (bytes.length > 1)
            {
                high = subHeaderKeys[high_byte & 0xff] / 8;
                if (high == 0)
                {
                    low = high_byte; // low byte = hi byte
                }
                else
                {
                    low = bytes[1]; // low byte
                }
            }
            else
            {
                high = 0;
                low = high_byte;
            }

                SubHeader subHeader = subHeaders[high].duplicate();

                if (((subHeader.firstCode & 0xffff) <= (low & 0xff)) && ((low & 0xff) < (subHeader.firstCode & 0xffff) + (subHeader.entryCount & 0xffff)))
                {
                    int glyphIndex;

                    // glyphindex array
                    glyphIndex =
                            glyphIndexArray[(int) ((subHeader.position + (subHeader.idRangeOffset & 0xffff) - baseOffset) / 2L + ((low & 0xff) - (subHeader.firstCode & 0xffff)))] & 0xffff;

                    if (glyphIndex != 0)
                    {
                        glyphIndex = (glyphIndex + subHeader.idDelta) % 65536;
                    }

                    return glyphIndex;
                }

            return 0;
        }


        /// <summary>
        ///     Creates the glyphs mapping.
        /// </summary>
        /// <param name="hmtx">The horizontal metrics table.</param>
        /// <returns>Instance of <see cref="GlyphMapping" /> class.</returns>
        @Override
        public GlyphMapping createGlyphs(HmtxTable hmtx)
        {
            GlyphMapping gm = new GlyphMapping(((CmapTable) (getTable())).hasSymbolSubtable());
            for (char unicode = '\0'; unicode <= '\uFFFF'; unicode++)
            {
                int index = getGlyphIndex(unicode);

                if (index > 0)
                {
                    LongHorMetric metric = hmtx.getMetric(index).duplicate();
                    Bounds b = new Bounds(unicode, index, metric.advanceWidth & 0xFFFF,
                            metric.leftSideBearing);
                    gm.add(b);
                    if (b.getTop() == 0)
                    {
                        gm.addIfMissing(b);
                    }
                }

                // a char never exceeds 0xFFFF, so the loop has to be left explicitly before it wraps
                if ((int) unicode >= 65535)
                {
                    break;
                }
            }

            return gm;
        }

        private static class SubHeader extends CloneableBase
        {
            /// <summary>
            ///     The firstCode value corresponds to firstCode element in subHeader.
            /// </summary>
            public int firstCode;

            /// <summary>
            ///     The entryCount value corresponds to entryCount element in subHeader.
            /// </summary>
            public int entryCount;

            /// <summary>
            ///     The idDelta value corresponds to idDelta element in subHeader.
            /// </summary>
            public short idDelta;

            /// <summary>
            ///     The idRangeOffset value corresponds to idRangeOffset element in subHeader.
            /// </summary>
            public int idRangeOffset;

            /// <summary>
            ///     The glyphIndexArray position.
            /// </summary>
            public long position;

            public SubHeader()
            {
            }

            public void copyTo(SubHeader subHeader)
            {
                subHeader.firstCode = this.firstCode;
                subHeader.entryCount = this.entryCount;
                subHeader.idDelta = this.idDelta;
                subHeader.idRangeOffset = this.idRangeOffset;
                subHeader.position = this.position;
            }


            public SubHeader duplicate()
            {
                SubHeader target = new CmapFormat2Subtable.SubHeader();
                copyTo(target);
                return target;
            }

            /// <summary>
            ///     Creates a new object that is a copy of the current instance.
            /// </summary>
            /// <returns>
            ///     A new object that is a copy of this instance.
            /// </returns>
            @Override
            public Object clone()
            {
                return duplicate();
            }


            private boolean isSameAs(SubHeader other)
            {
                return other.firstCode == this.firstCode && other.entryCount == this.entryCount &&
                        other.idDelta ==
                        this.idDelta && other.idRangeOffset == this.idRangeOffset &&
                        other.position == this.position;
            }


            /// <summary>
            ///     Determines whether the specified object is equal to the current object.
            /// </summary>
            /// <param name="obj">The object to compare with the current object. </param>
            /// <returns>
            ///     <b>true</b> if the specified object  is equal to the current object; otherwise, <b>false</b>.
            /// </returns>
            @Override
            public boolean equals(Object obj)
            {
                if (ObjectUtils.referenceEquals(null, obj))
                {
                    return false;
                }

                if (ObjectUtils.referenceEquals(this, obj))
                {
                    return true;
                }

                if (!(obj instanceof SubHeader))
                {
                    return false;
                }

                return isSameAs((SubHeader) obj);
            }

            @Override
            public Object Clone()
            {
                return duplicate();
            }

            @Override
            public void CloneTo(Object obj)
            {
                copyTo((SubHeader) obj);
            }
        }
    }
