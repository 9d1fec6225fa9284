/*
 * Writes a CFF font program to the output stream held by the FontWriter base. When the font is a
 * CffGlyphReader subset, write() first makes sure the .notdef glyph is in the subset cache. It
 * then reads the source stream in order: the leading bytes up to the metrics table's start, the
 * private dict range, and an offset table that EncodingReader parses and FontSubsetWriter turns
 * into subset data. Both branches finish by copying the source's whole base stream to the output
 * through a BigEndianWriter, and every reader and writer is disposed in a finally block.
 * subsetTable writes encoding data built from the glyph table's kern pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class CffFontWriter extends FontWriter {
    @Override
    public void write() {
        // TypeConverter.convert yields null when the font is not a CffGlyphReader, and that null
        // selects the plain copy in the else branch.
        CffGlyphReader font = TypeConverter.convert(this.font, CffGlyphReader.class);

        if (font != null) {
            BigEndianWriter writer = new BigEndianWriter(this.output, false);

            try {
                CffGlyphReader cffState = (CffGlyphReader) this.font;
                OpenTypeFont fontState = (OpenTypeFont) font.getFontProgram();

                // Checking first keeps .notdef from being added twice. Each add fires
                // CffGlyphReader.onAdded, which records the glyph's name in its tracker.
                if (!cffState.getCache().containsElement(GlyphName.getNotdef()))
                    cffState.getCache().addElement(GlyphName.getNotdef());

                MemoryStream2 stream = new MemoryStream2();
                try {
                    // The reader starts at offset 0 of the first source, and the reads below are
                    // sequential, each one continuing where the previous one stopped.
                    OffsetStreamReader reader = new OffsetStreamReader(this.font.getDefinition().getSources()[0].getStream(), 0);

                    try {
                        SubsetBuffer subsetBuffer = new SubsetBuffer();

                        // copy plain text part
                        byte[] buffer_0 = reader.readBytes(fontState.getMetricsTable().getHeader().getTableRecord().getStart());
                        stream.write(buffer_0, 0, buffer_0.length);

                        // copy private dict
                        byte[] buffer_1 = reader.readBytes((int) (fontState.getMetricsTable().getPrivateDictRange().getEnd() - fontState.getMetricsTable().getPrivateDictRange().getStart() + 1L));
                        stream.write(buffer_1, 0, buffer_1.length);

                        // scan encoding data
                        EncodingReader dataReader = new EncodingReader(reader);
                        GlyphMetrics3 table = new GlyphMetrics3();
                        dataReader.readTable(table);

                        // filter subset encoding information
                        FontSubsetWriter subsetWriter = new FontSubsetWriter();
                        subsetWriter.buildFontData(subsetBuffer, table);
                    } finally {
                        if (reader != null) {
                            reader.dispose();
                        }
                    }
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }

                // The full copy reads the base stream of the same first source; its length is cast
                // to int, so the source must fit in one array.
                BinaryReader binaryReader = new BinaryReader(this.font.getDefinition().getSources()[0].getStream().getBaseStream());
                byte[] buffer;

                try {
                    buffer = binaryReader.readBytes((int) binaryReader.getBaseStream().getLength());
                } finally {
                    if (binaryReader != null) {
                        binaryReader.dispose();
                    }
                }
                writer.writeBytes(buffer);
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        } else {
            // A font that is not a subset is copied unchanged, byte for byte, from its first
            // source.
            BigEndianWriter writer = new BigEndianWriter(this.output, false);

            try {
                Stream stream = this.font.getDefinition().getSources()[0].getStream().getBaseStream();
                BinaryReader binaryReader = new BinaryReader(stream);
                byte[] buffer;

                try {
                    buffer = binaryReader.readBytes((int) stream.getLength());
                } finally {
                    if (binaryReader != null) {
                        binaryReader.dispose();
                    }
                }

                writer.writeBytes(buffer);
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        }
    }

    void subsetFull() {
        subsetTable(true);
    }

    /**
     * The font must convert to OpenTypeFont, or getGlyphTable fails on null. The flag is passed
     * straight to BigEndianWriter, and the writer is disposed even if writing the encoding throws.
     */
    void subsetTable(boolean smth) {
        OpenTypeFont fontState = TypeConverter.convert(this.font, OpenTypeFont.class);
        BigEndianWriter writer = new BigEndianWriter(this.output, smth);

        try {
            CffEncodingWriter encodingWriter = new CffEncodingWriter(fontState.getGlyphTable().getKernPairs(), writer);
            encodingWriter.writeEncoding();
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }
}
