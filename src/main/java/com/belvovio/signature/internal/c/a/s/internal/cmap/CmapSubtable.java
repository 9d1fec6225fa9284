package com.belvovio.signature.internal.c.a.s.internal.cmap;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.Charsets;
import com.belvovio.signature.internal.paths.FontDataReader;
import com.belvovio.signature.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.s.internal.truetype.GlyphMapping;
import com.belvovio.signature.internal.font2.HmtxTable;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;

/// <summary>
    ///     Class CmapSubtable. Base class for the subtables of the 'cmap' table.
    /// </summary>
    public class CmapSubtable
    {
        private int encodingId;
        private int platformId;
        private FontTable table;

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapSubtable(FontTable table)
        {
            this.table = table;
        }

        /// <summary>
        ///     Initializes a new instance of the class.
        /// </summary>
        public CmapSubtable(int platformId, int encodingId, FontTable table)
        {
            this(table);

            this.platformId = platformId;
            this.encodingId = encodingId;
        }

        /// <summary>
        ///     Gets the table.
        /// </summary>
        /// <value>The table.</value>
        public final FontTable getTable()
        {
            return table;
        }


        /// <summary>
        ///     Gets the platform identifier.
        /// </summary>
        /// <value>The platform identifier.</value>
        public final int getPlatformId()
        {
            return platformId;
        }


        /// <summary>
        ///     Gets the encoding identifier.
        /// </summary>
        /// <value>The encoding identifier.</value>
        public final int getEncodingId()
        {
            return encodingId;
        }


        /// <summary>
        ///     Reads the specified read.
        /// </summary>
        /// <param name="read">The read.</param>
        public void read(FontDataReader read)
        {
        }


        /// <summary>
        ///     Writes with the specified writer.
        /// </summary>
        /// <param name="writer">The writer.</param>
        public void write(BinaryWriter writer)
        {
        }


        /// <summary>
        ///     Creates the glyphs mapping.
        /// </summary>
        /// <param name="table">The hmtx table.</param>
        /// <returns>Instance of <see cref="GlyphMapping" /> class.</returns>
        public GlyphMapping createGlyphs(HmtxTable table)
        {
            return null;
        }


        /// <summary>
        ///     Determines whether this subtable is not Big5.
        /// </summary>
        /// <returns><c>true</c> if this subtable is not Big5; otherwise, <c>false</c>.</returns>
        public final boolean isNotBig5()
        {
            return (platformId & 0xffff) != 3 || (encodingId & 0xffff) != 4;
        }


        /// <summary>
        ///     Converts to bytes.
        /// </summary>
        /// <param name="value">The value.</param>
        /// <returns>The array of bytes.</returns>
        public final byte[] toBytes(int value)
        {
            if ((platformId & 0xffff) == 3 && (encodingId & 0xffff) == 4)
            {
                final Encoding2 big5 = Charsets.getEncoding("big5");
                byte[] bytes = Encoding2.getUnicode().getBytes(new char[]{(char) (value & 0xFFFF)});
                bytes = Encoding2.convert(Encoding2.getUnicode(), big5, bytes);
                return bytes;
            }

            return ByteConverter.getBytes((short) value);
        }

        /// <summary>
        ///     Gets the index of the glyph.
        /// </summary>
        /// <param name="unicode">The unicode.</param>
        /// <returns>The index of the glyph.</returns>
        public int getGlyphIndex(int unicode)
        {
            return 0;
        }
    }
