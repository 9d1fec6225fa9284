/*
 * Rewrites a Type 1 font program so that its CharStrings keep only the glyphs whose names match
 * the name set returned by getSessionLock(). save() reads the whole original stream and copies it
 * to the inherited encoding up to and including the "currentfile eexec" marker and its line end.
 * It then builds a filtered plaintext copy of the base font's table data, stores that copy as the
 * font's table data, encrypts it and writes it as one binary segment. The original bytes from the
 * trailing run of zeros onward are then copied unchanged. containsName decides for each glyph
 * entry whether it is kept.
 */
package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bytes.ByteMatcher;
import com.belvovio.signature.internal.imaging.codec.type1helpers.EexecCipher;
import com.belvovio.signature.internal.fontprogram.OpenTypeFont;
import com.belvovio.signature.internal.shaded.common.core.engine.fontprogram.SynchronizedFont;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.rendering.FontWriter;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.rendering.StringSet;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.shaded.common.core.system.io2.Stream2;

import java.util.Iterator;

/**
 * Type 1 Font writer
 * 
 */
public class Type1FontRewriter extends FontWriter {
    /**
     * Write font
     * 
     */
    @Override
    public void save() {
        // Only a SynchronizedFont is rewritten; for any other font save() writes nothing.
        if (TypeUtils.isInstanceOfType(this.font, SynchronizedFont.class)) {
            SynchronizedFont syncFont = (SynchronizedFont) this.font;
            // The contains check means NOT_DEF is added to the validator set at most once.
            if (!syncFont.getValidator().contains(NameKey.NOT_DEF))
                syncFont.getValidator().add(NameKey.NOT_DEF);
            // get the stream holding the Type1 font data
            Stream2 stream = this.font.getDefinition().getTables()[0].getStream().getBaseStream();

            // read Type1 font data
            byte[] data;
            DataReader reader = new DataReader(stream);
            try {
                // Reads the whole stream in one call, with its length narrowed to int.
                data = reader.readBytes((int) stream.getLength());
            }
            finally {
                {
                    if (reader != null)
                        reader.dispose();
                }
            }

            // rewrite Type1 font data
            MemoryStream2 decoded = new MemoryStream2();

            // Every output byte goes through this writer to the inherited encoding, and the
            // finally block disposes it.
            BinaryWriter writer = new BinaryWriter(encoding);
            try {
                // Each marker is an ASCII byte pattern that ByteMatcher.matchesAt compares byte
                // for byte against raw data.
                byte[] eexecMarker = AsciiEncoding.getInstance().getBytes("currentfile eexec");
                byte[] charStringsMarker = AsciiEncoding.getInstance().getBytes("/CharStrings");
                byte[] cr = AsciiEncoding.getInstance().getBytes("\r");
                byte[] lf = AsciiEncoding.getInstance().getBytes("\n");
                byte[] endMarker = AsciiEncoding.getInstance().getBytes("end");
                byte[] endMarker2 = AsciiEncoding.getInstance().getBytes("end");
                byte[] slash = AsciiEncoding.getInstance().getBytes("/");
                byte[] rdOpen = AsciiEncoding.getInstance().getBytes("-|");
                byte[] rd = AsciiEncoding.getInstance().getBytes("RD");
                byte[] putCr = AsciiEncoding.getInstance().getBytes("|-\r");
                byte[] putLf = AsciiEncoding.getInstance().getBytes("|-\n");
                byte[] ndCr = AsciiEncoding.getInstance().getBytes("ND\r");
                byte[] ndLf = AsciiEncoding.getInstance().getBytes("ND\n");

                // A run of 64 ASCII zero characters; the original encrypted section is skipped up
                // to the first such run.
                byte[] zeros = AsciiEncoding.getInstance()
                        .getBytes("0000000000000000000000000000000000000000000000000000000000000000");
                // This pair is looked for six bytes before the zero run, to tell whether a segment
                // header precedes it.
                byte[] segmentEnd = new byte[] { (byte) 0x80, (byte) 0x01 };
                int index = 0;
                // Scratch space for one glyph entry, from its slash through its closing line end,
                // held until the keep decision is known.
                byte[] charBuf = new byte[65535];

                // The CharStrings are filtered from the base font's table data, not from the bytes
                // read above.
                byte[] source = ((OpenTypeFont) syncFont.getBaseFont()).getTableData().getData();

                // copy header
                for (int i = 0; i < data.length; i++) {
                    // Each byte is written before it is tested, so the marker's first byte is
                    // already out when the marker matches.
                    writer.writeByte(data[i]);

                    if ((i == data.length - 1) || (!ByteMatcher.matchesAt(data, i, eexecMarker))) {
                        continue;
                    }

                    // Writes the marker's remaining bytes, 16 for the 17-byte "currentfile eexec",
                    // and position then points just past the marker.
                    writer.writeBytes(data, i + 1, eexecMarker.length - 1);
                    int position = i + eexecMarker.length;

                    // copy cr/lf
                    for (int k = 0; k < 2; k++) {
                        // Up to two line-end bytes are copied, which covers CR LF, a lone CR or a
                        // lone LF.
                        if (ByteMatcher.matchesAt(data, position, cr) || ByteMatcher.matchesAt(data, position, lf)) {
                            writer.writeByte(data[position]);
                            position++;
                        }
                    }

                    // decoded collects the filtered plaintext.
                    BinaryWriter csWriter = new BinaryWriter(decoded);
                    try {
                        int j;
                        // remove unnecessary glyphs
                        for (int cursor = 0; cursor < source.length; cursor++) {
                            // Everything before the first /CharStrings is copied unchanged.
                            if (!ByteMatcher.matchesAt(source, cursor, charStringsMarker)) {
                                csWriter.writeByte(source[cursor]);
                                continue;
                            }

                            // copy header
                            for (; !ByteMatcher.matchesAt(source, cursor, cr) && !ByteMatcher.matchesAt(source, cursor, lf);
                                    cursor++) {
                                // Copies the rest of the /CharStrings line up to its first CR or
                                // LF.
                                csWriter.writeByte(source[cursor]);
                            }

                            // copy cr/lf
                            for (int k = 0; k < 2; k++) {
                                if (ByteMatcher.matchesAt(source, cursor, cr) || ByteMatcher.matchesAt(source, cursor, lf)) {
                                    csWriter.writeByte(source[cursor]);
                                    cursor++;
                                }
                            }

                            // filter each glyph description
                            while (cursor < source.length) {
                                CharBuffer glyphName = new CharBuffer();
                                // At "end" the rest of the source is copied as is and filtering
                                // stops.
                                if (ByteMatcher.matchesAt(source, cursor, endMarker) || ByteMatcher.matchesAt(source, cursor, endMarker2)) {
                                    csWriter.writeBytes(source, cursor, source.length - cursor);
                                    cursor += source.length - cursor;
                                    break;
                                }

                                // write glyph if it is in subset
                                if (ByteMatcher.matchesAt(source, cursor, slash)) {
                                    // j restarts at 0, so charBuf holds only the current entry.
                                    j = 0;

                                    // get glyph
                                    for (; !ByteMatcher.matchesAt(source, cursor, rdOpen) && !ByteMatcher.matchesAt(source, cursor, rd);
                                            cursor++) {
                                        // The name collected runs from the slash up to the RD or
                                        // -| token, so it also holds the separator and byte count,
                                        // e.g. "/A 45 " for "/A 45 RD". Each byte is widened as an
                                        // unsigned value from 0 to 255.
                                        charBuf[j++] = source[cursor];
                                        glyphName.append((char) (source[cursor] & 0xFF));
                                    }

                                    // verify if glyph is requested
                                    boolean keep = containsName(glyphName.toString(), syncFont.getSessionLock());

                                    // get glyph data
                                    for (; !ByteMatcher.matchesAt(source, cursor, putCr) &&
                                            !ByteMatcher.matchesAt(source, cursor, putLf) &&
                                            !ByteMatcher.matchesAt(source, cursor, ndCr) &&
                                            !ByteMatcher.matchesAt(source, cursor, ndLf); cursor++) {
                                        // The data is scanned even for a dropped glyph so that
                                        // cursor reaches the end of the entry; only the bytes of a
                                        // kept glyph are buffered.
                                        if (keep) {
                                            charBuf[j++] = source[cursor];
                                        }
                                    }

                                    if (keep) {
                                        // The three terminator bytes, such as "|-" or "ND"
                                        // followed by CR or LF, close the kept entry.
                                        charBuf[j++] = source[cursor];
                                        charBuf[j++] = source[cursor + 1];
                                        charBuf[j++] = source[cursor + 2];
                                    }

                                    // The terminator is stepped over whether or not the glyph is
                                    // kept.
                                    cursor += 3;

                                    // copy cr/lf of kept glyphs, skip the others
                                    for (int k = 0; k < 2; k++) {
                                        // Up to two line-end bytes after the terminator belong to
                                        // the entry and are dropped with it when it is not kept.
                                        if (ByteMatcher.matchesAt(source, cursor, cr) || ByteMatcher.matchesAt(source, cursor, lf)) {
                                            if (keep) {
                                                charBuf[j++] = source[cursor];
                                            }

                                            cursor++;
                                        }
                                    }

                                    if (keep) {
                                        // A kept entry is written in one piece only once its full
                                        // extent is known.
                                        csWriter.writeBytes(charBuf, 0, j);
                                    }

                                    continue;
                                }

                                // Bytes between entries that are neither a slash nor "end" are
                                // passed over without being written.
                                cursor++;
                            }
                            // Only the first /CharStrings occurrence is filtered, and the outer
                            // scan ends here.
                            break;
                        }
                    }
                    finally {
                        {
                            if (csWriter != null)
                                csWriter.dispose();
                        }
                    }

                    // rewrite data
                    syncFont.getTableData().setData(decoded.toArray());

                    // encrypt data
                    EexecCipher cipher = new EexecCipher(0);
                    // The filtered plaintext has already replaced the font's table data, so the
                    // stored data stays unencrypted and only this copy is encrypted.
                    byte[] encrypted = new byte[syncFont.getTableData().getData().length];

                    // One cipher instance encrypts the bytes in order, from first to last.
                    for (int k = 0; k < syncFont.getTableData().getData().length; k++) {
                        encrypted[k] = cipher.encrypt(syncFont.getTableData().getData()[k]);
                    }

                    // write segment header
                    writer.writeByte((byte) 0x80);
                    // Together with the 0x80 before it, this marks the following bytes as a binary
                    // segment of the segmented Type 1 layout.
                    writer.writeByte((byte) 0x02);

                    // write segment length
                    writer.writeByte((byte) encrypted.length);
                    // The length is written low byte first: 74565 (0x012345) goes out as 0x45,
                    // 0x23, 0x01, 0x00.
                    writer.writeByte((byte) (encrypted.length >> 8));
                    writer.writeByte((byte) (encrypted.length >> 16));
                    writer.writeByte((byte) (encrypted.length >> 24));

                    // write segment data
                    writer.writeBytes(encrypted);

                    // skip prior data
                    for (; position != data.length - 1 && !ByteMatcher.matchesAt(data, position, zeros); position++) {
                        ;
                    }

                    // verify if the segment end marker was found
                    if (ByteMatcher.matchesAt(data, position - 6, segmentEnd)) {
                        position -= 6;
                    }

                    // write remaining data
                    writer.writeBytes(data, position, data.length - position);
                    // Only the first eexec marker is handled; if there is none, the loop copies
                    // the data unchanged byte by byte.
                    break;
                }

            }
            finally {
                {
                    if (writer != null)
                        writer.dispose();
                }
            }
        }
    }

    /**
     * Returns true as soon as any set entry occurs anywhere inside name, so an entry A matches "/A
     * 45 " and also "/Aacute 60 ". An empty set returns false.
     */
    private static boolean containsName(String name, StringSet names) {
        Iterator iterator = names.getIterator();

        try {
            while (iterator.hasNext()) {
                String symbol = (String) iterator.next();

                if (StringUtils.indexOf(name, symbol) != -1) {
                    return true;
                }
            }
        }
        finally {
            // The iterator is disposed when it implements Disposable, even after an early return.
            if (TypeUtils.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return false;
    }
}
