/*
 * Reads a DXF-style text stream as alternating group-code and value lines and returns each pair as
 * a TypedValue. The stream is decoded as ISO-8859-1 so that every byte stays one character;
 * text-type values are later turned back into bytes and decoded with the current code page and the
 * settings from encodingSource. Type 5 values that repeat the same group code are joined into one
 * value, which requires a one-line lookahead recorded in pending.
 */
package com.belvovio.signature.internal.c.a.i.internal.database;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.drawing.UnicodeEscapeDecoder;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.errors.CadException;
import com.belvovio.signature.internal.c.a.i.internal.streams.TextReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

public class DxfTokenReader implements DxfTokenReader2 {
    private final TextReader reader;
    private int groupCode;
    /**
     * True when groupCode already holds a code read ahead by the type 5 loop, so the next read
     * must not consume another code line.
     */
    private boolean pending;
    private final CounterState encodingSource;
    /**
     * Starts at encodingSource.getStart() and is changed only by setCodePage.
     */
    private int codePage;

    public DxfTokenReader(Stream stream, CounterState encodingSource) {
        this.encodingSource = encodingSource;
        this.codePage = encodingSource.getStart();
        reader = new StreamReader(stream, Encoding2.getEncoding(ISO_8859_1_CODEPAGE));
        pending = false;
    }

    @Override
    public final int getLevel() {
        return 0;
    }

    @Override
    public final void close() {
    }

    /**
     * Throws CadException when a code line does not parse as an integer; each call consumes one
     * code line and one value line, or several pairs for a joined type 5 value.
     */
    @Override
    public final TypedValue readNext() {
        if (!pending) {
            advanceGroupCode();
        } else {
            pending = false;
        }

        switch (ParameterFactory.getGroupType(groupCode)) {
            case 1:
            case 2:
            case 6: {
                String line = reader.readLine();
                return new TypedValue(groupCode, decodeText(line));
            }
            case 5: {
                // For a group code c of type 5, the lines c, AB, c, CD, 0 give (c, "ABCD"); the 0
                // is left in groupCode, and pending makes the next call start from it.
                int code = groupCode;

                TextBuilder2 hexValues = new TextBuilder2();
                do {
                    String val = reader.readLine();
                    hexValues.append(val);

                    advanceGroupCode();
                } while (groupCode == code);

                pending = true;
                return new TypedValue(code, hexValues.toString());
            }

            case 7: {
                // Type 7 values are read and dropped, and the recursive call returns the following
                // pair instead.
                reader.readLine();
                return readNext();
            }
            default:
                String val = reader.readLine();
                return new TypedValue(groupCode, val);
        }
    }

    /**
     * Works like readNext, but returns null instead of throwing when a code line fails to parse.
     * It has no type 7 case, so such values are returned raw rather than skipped.
     */
    @Override
    public final TypedValue readNextOrNull() {
        if (!pending) {
            if (!advanceGroupCodeChecked()) {
                return null;
            }
        } else {
            pending = false;
        }

        switch (ParameterFactory.getGroupType(groupCode)) {
            case 1:
            case 2:
            case 6: {
                String line = reader.readLine();
                return new TypedValue(groupCode, decodeText(line));
            }
            case 5: {
                int code = groupCode;

                TextBuilder2 hexValues = new TextBuilder2();
                do {
                    String val = reader.readLine();
                    hexValues.append(val);

                    // A failed code read inside a joined value drops the lines gathered so far and
                    // returns null.
                    if (!advanceGroupCodeChecked()) {
                        return null;
                    }
                } while (groupCode == code);

                pending = true;
                return new TypedValue(code, hexValues.toString());
            }
            default:
                String val = reader.readLine();
                return new TypedValue(groupCode, val);
        }
    }

    @Override
    public final void setCodePage(int value) {
        // once the code page is 45 it is no longer changed
        if (codePage != 45) {
            codePage = value;
        }
    }

    private void advanceGroupCode() {
        String val = reader.readLine();
        int[] group = new int[] {groupCode};
        boolean result = IntParser.tryParse(val, group);
        groupCode = group[0];
        if (!result) {
            throw new CadException("Invalid group code");
        }
    }

    /**
     * Same as advanceGroupCode, but reports a parse failure as false instead of throwing.
     */
    private boolean advanceGroupCodeChecked() {
        String val = reader.readLine();
        int[] group = new int[] {groupCode};
        boolean result = IntParser.tryParse(val, group);
        groupCode = group[0];
        return result;
    }

    private String decodeText(String source) {
        // ISO-8859-1 maps each char back to the single byte it came from, so this recovers the raw
        // bytes of the line before the real code page is applied.
        byte[] byteSource = Encoding2.getEncoding(ISO_8859_1_CODEPAGE).getBytes(source);
        return UnicodeEscapeDecoder.decodeBytes(byteSource, codePage, encodingSource.getEnd(), encodingSource.getLength(), encodingSource.isEnabled());
    }

    public static final int ISO_8859_1_CODEPAGE = 28591;
}
