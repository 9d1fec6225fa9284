/*
 * Reads an input as text lines, taking its first line as an encoding name when
 * TextEncoding.forName accepts it. readLines seeks, sniffs that line with readFirstLine, seeks
 * again, then decodes the whole input with a LineReader. It stores the encoding and the lines for
 * getEncoding and getLines. When the first line names no known encoding, the default encoding is
 * used and that line stays part of the content.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChunkSink;
import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.ArrayList;

final class EncodedLinesReader {
    private TextEncoding encoding;
    /**
     * getLines returns this empty array, not null, before readLines runs.
     */
    private String[] lines = new String[0];

    final void readLines(XmlInput xmlInput) throws Exception {
        xmlInput.seek(0, 0);
        this.encoding = detectEncoding(xmlInput);
        boolean usesDefaultEncoding = this.encoding == null;
        if (usesDefaultEncoding) {
            this.encoding = TextEncoding.getDefault();
        }
        // readFirstLine has already consumed bytes, so without this seek the LineReader would
        // start partway through the input.
        xmlInput.seek(0, 0);
        ArrayList arrayList = new ArrayList();
        LineReader lineReader = new LineReader(xmlInput, this.encoding);
        try {
            // A recognised first line only names the encoding and is skipped.
            if (!usesDefaultEncoding) {
                lineReader.readLine();
            }
            while (true) {
                String data = lineReader.readLine();
                if (data == null) {
                    break;
                }
                ListUtil.add(arrayList, data);
            }
        } finally {
            lineReader.close();
        }
        this.lines = (String[]) arrayList.toArray(new String[0]);
    }

    final TextEncoding getEncoding() {
        return this.encoding;
    }

    final String[] getLines() {
        return this.lines;
    }

    /**
     * Returns null for an input with no first line or with an unknown name; the
     * IllegalArgumentException from forName is swallowed.
     */
    private static TextEncoding detectEncoding(XmlInput xmlInput) throws Exception {
        String name = readFirstLine(xmlInput);
        if (name == null) {
            return null;
        }
        try {
            return TextEncoding.forName(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Skips leading CR and LF bytes, then collects bytes up to the next CR, LF or end of input,
     * and decodes them with the default encoding. The bytes CR LF a b c LF give "abc", and an
     * input of only line breaks gives null.
     */
    private static String readFirstLine(XmlInput xmlInput) throws Exception {
        ChunkSink chunkSink = new ChunkSink();
        char[] cArr = new char[250];
        int read = xmlInput.read();
        while (read >= 0) {
            byte b = (byte) read;
            if (b != 13 && b != 10) {
                chunkSink.write(b);
            } else if (chunkSink.getCount() != 0) {
                break;
            }
            read = xmlInput.read();
        }
        if (chunkSink.getCount() == 0) {
            return null;
        }
        byte[] toByteArray = chunkSink.toByteArray();
        // The 250-char buffer grows to the byte count when the line is longer.
        if (cArr.length < chunkSink.getCount()) {
            cArr = new char[chunkSink.getCount()];
        }
        return new String(cArr, 0, TextEncoding.getDefault().getDecoder().decode(toByteArray, 0, chunkSink.getCount(), cArr, 0));
    }
}
