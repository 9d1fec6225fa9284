/*
 * Reads text records as line pairs, a group-code line then a value line, turning each into a
 * PropertyValue whose handling depends on the category PropertyFactory gives the code. Hex chunk
 * records with the same code on consecutive pairs are joined into one value, which forces a
 * look-ahead code kept in groupCode and flagged by pendingRecord for the next call. String
 * categories are decoded with the current charset; other values are returned as read. readRecord
 * throws on a bad group code, while tryReadRecord returns null.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.cad.lib.core.errors.data.InvalidDataException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.EscapeDecoder;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.io.TextReader;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.cad.lib.core.impl.text.Encoding;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgDataType;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.cad.lib.core.system.io.Stream;

/**
 * Reads records from a line-by-line codeset-agnostic DXF text file.
 */
public class LineRecordReader implements RecordReader {
    private TextReader reader;
    private final Stream source;
    private int groupCode;
    /**
     * True when groupCode already holds the next record's code, read while collecting a chunk, so
     * the next read must not take another line for it.
     */
    private boolean pendingRecord;
    private CharsetOptions settings;
    private CodePage charset;

    public LineRecordReader(Stream stream, CharsetOptions options) {
        source = stream;
        settings = options;
        charset = options.getSourceEncoding();
        // Lines are read with one fixed encoding; decodeText turns them back into bytes with the
        // same encoding, so charset decoding happens per string value, after any charset change.
        reader = new LineReader(stream, Encoding.getEncoding(28591));
        pendingRecord = false;
    }

    @Override
    public void flush() {
        // not buffered
    }

    @Override
    public PropertyValue readRecord() {
        if (!pendingRecord) {
            advanceGroup();
        } else {
            pendingRecord = false;
        }

        DwgDataType cat = PropertyFactory.categoryOf(groupCode);
        switch (cat) {
            case StringHexBinaryChunk: {
                int lastCode = groupCode;
                CharBuffer sb = new CharBuffer();
                // Example: codes 310, 310, 310 then 0 join three value lines into one; the loop
                // stops after reading the 0 line, which becomes the pending code.
                do {
                    sb.append(reader.readLine());
                    advanceGroup();
                } while (groupCode == lastCode);

                // the next group code has already been read
                pendingRecord = true;
                return new PropertyValue(lastCode, sb.toString());
            }
            case String:
            case String255:
            case StringEx:
            case ArbitraryText: {
                String line = decodeText(reader.readLine());
                return new PropertyValue(groupCode, line);
            }
            case Comment: {
                // skip any comments
                reader.readLine();
                // Recurses once per comment record, so consecutive comments nest calls.
                return readRecord();
            }
            default:
                String line = reader.readLine();
                return new PropertyValue(groupCode, line);
        }
    }

    @Override
    public PropertyValue tryReadRecord() {
        if (!pendingRecord) {
            if (!tryAdvanceGroup())
            {
                return null;
            }
        } else {
            pendingRecord = false;
        }

        // Unlike readRecord there is no Comment case, so comments come back as ordinary values
        // through default.
        DwgDataType cat = PropertyFactory.categoryOf(groupCode);
        switch (cat) {
            case StringHexBinaryChunk: {
                int lastCode = groupCode;
                CharBuffer sb = new CharBuffer();
                do {
                    sb.append(reader.readLine());
                    // A bad code inside a chunk returns null and drops the lines joined so far.
                    if (!tryAdvanceGroup()) {
                        return null;
                    }
                } while (groupCode == lastCode);

                // the next group code has already been read
                pendingRecord = true;
                return new PropertyValue(lastCode, sb.toString());
            }
            case String:
            case String255:
            case StringEx:
            case ArbitraryText: {
                String line = decodeText(reader.readLine());
                return new PropertyValue(groupCode, line);
            }
            default:
                String line = reader.readLine();
                return new PropertyValue(groupCode, line);
        }
    }

    @Override
    public final void setCharset(CodePage cp) {
        // Once charset is Utf8, from the options or an earlier call, later calls leave it
        // unchanged.
        if (charset != CodePage.Utf8) {
            charset = cp;
        }
    }

    private void advanceGroup() {
        String gcode = reader.readLine();

        int[] codeHolder = {groupCode};
        boolean parsed = NumberFormatter.tryParseInt(gcode, codeHolder);
        // groupCode takes the holder's value even when parsing fails, before the exception is
        // thrown.
        groupCode = codeHolder[0];
        if (!(parsed)) {
            throw new InvalidDataException("Invalid group code");
        }
    }

    private boolean tryAdvanceGroup() {
        String gcode = reader.readLine();

        int[] codeHolder = {groupCode};
        boolean parsed = NumberFormatter.tryParseInt(gcode, codeHolder);
        groupCode = codeHolder[0];
        if (!(parsed)) {
            return false;
        }
        else return true;
    }

    private String decodeText(String s) {
        return EscapeDecoder.decodeBytes(Encoding.getEncoding(28591).getBytes(s), charset, settings.getFallbackEncoding(), settings.getCount(), settings.isEnabled());
    }
}
