/*
 * Copies CFF font data into the output through a BigEndianWriter. When the source font is a
 * CachingFont, it first makes sure the notdef glyph is in the wrapper's glyph set and reads the
 * header, the name section and the following INDEX from the source. In both branches the bytes
 * finally written are the whole stream of the definition's first file entry. writeFontFile instead
 * writes only the primary table's encoding.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.runtime.lib.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * CFF font data writer.
 */
class FontDataWriter extends TableWriter {

    @Override
    public void write() {
        // safeCast yields null for a source that is not a CachingFont, which sends it to the plain
        // copy branch.
        final CachingFont cff = TypeHelper.safeCast(this.sourceFont, CachingFont.class);
        if (cff != null) {
            // Passes false for leaveOpen, the flag that writeFontFile forwards, so this writer is
            // not asked to keep the output open when disposed.
            BigEndianWriter writer = new BigEndianWriter(this.output, false);
            try {
                CachingFont fd = (CachingFont) this.sourceFont;
                CffFont font = (CffFont) cff.getUnderlyingFont();
                // The notdef glyph is added only if missing; the set's added event then puts its
                // key into the CachingFont's cache.
                if (!fd.getListeners().contains(GlyphName.getNotdef())) {
                    fd.getListeners().add(GlyphName.getNotdef());
                }
                MemoryStream ms = new MemoryStream();
                try {
                    // Reads from offset zero of the first source entry: first the header bytes,
                    // then the name section, whose length is end minus start plus one because its
                    // end is inclusive, then one INDEX.
                    BigEndianReader mfr = new BigEndianReader(this.sourceFont.getDefinition().getSources()[0].getSource(), 0L);
                    try {
                        PrivateDict pd = new PrivateDict();
                        byte[] bytes = mfr.readBytes(font.getDictionary().getHeaderSection().getContent().getLength());
                        ms.write(bytes, 0, bytes.length);
                        bytes = mfr.readBytes((int) ((font.getDictionary().getNameSection().getEnd() - font.getDictionary().getNameSection().getStart()) + 1L));
                        ms.write(bytes, 0, bytes.length);
                        IndexReader ir = new IndexReader(mfr);
                        IndexData cs = new IndexData();
                        ir.readTable(cs);
                        FontSerializer serializer = new FontSerializer();
                        serializer.serialize(pd, cs);
                    } finally {
                        if (mfr != null) {
                            mfr.dispose();
                        }
                    }
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
                // The whole stream is read with one readBytes call of its full length, and the
                // reader is disposed in finally even if the read throws.
                BinaryReader reader = new BinaryReader(this.sourceFont.getDefinition().getSources()[0].getSource().getStream());
                byte[] cffData;
                try {
                    cffData = reader.readBytes((int) reader.getBaseStream().getLength());
                } finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
                writer.writeBytes(cffData);
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        } else {
            // A font that is not a CachingFont is copied byte for byte from the first source
            // entry's stream, with no glyph bookkeeping.
            BigEndianWriter writer = new BigEndianWriter(this.output, false);
            try {
                Stream stream = this.sourceFont.getDefinition().getSources()[0].getSource().getStream();
                BinaryReader reader = new BinaryReader(stream);
                byte[] cffData;
                try {
                    cffData = reader.readBytes((int) stream.getLength());
                } finally {
                    if (reader != null) {
                        reader.dispose();
                    }
                }
                writer.writeBytes(cffData);
            } finally {
                if (writer != null) {
                    writer.dispose();
                }
            }
        }
    }

    /**
     * Writes the font data and keeps the stream opened.
     */
    void writeFontData() {
        // Keeps the output open, so callers can go on writing after the encoding.
        writeFontFile(true);
    }

    /**
     * Writes the font data.
     *
     * @param leaveOpen if set to <b>true</b> [leave open].
     */
    void writeFontFile(boolean leaveOpen) {
        // Wraps the output in a writer that honours leaveOpen and hands the primary table's
        // encoding table to an EncodingWriter; the writer is disposed in finally.
        CffFont fd = TypeHelper.safeCast(this.sourceFont, CffFont.class);
        BigEndianWriter writer = new BigEndianWriter(this.output, leaveOpen);
        try {
            EncodingWriter font = new EncodingWriter(fd.getPrimaryTable().getEncodingTable(), writer);
            font.writeEncoding();
        } finally {
            writer.dispose();
        }
    }
}
