/*
 * Holds the fields of one named font resource record and writes them to a stream slice in a fixed
 * binary layout. Callers fill the record through the setters and can ask getSize for its byte
 * count. writeTo then emits the kind and sequence number, then the name, font name and font family
 * as Pascal strings, then style, weight and charset.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.embedded.imaging.core.formats.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;

public class ResourceEntry {
    private short kind;
    private int seqNumber;
    private String name;
    private String fontName;
    private String fontFamily;
    private short style;
    private int weight;
    private int charset;

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setStyle(short style) {
        this.style = style;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setCharset(int charset) {
        this.charset = charset;
    }

    /**
     * The constant 6 covers the leading short and int (2 + 4 bytes), and 16 - 6 = 10 covers the
     * trailing short and two ints (2 + 4 + 4). The three Pascal-string sizes are summed in
     * between, in a different order from writeTo, which leaves the total unchanged.
     */
    public int getSize() {
        return 6 + TiffStrings.getAsciiPascalSize(fontName) + TiffStrings.getAsciiPascalSize(name) +
                       TiffStrings.getAsciiPascalSize(fontFamily) + (16 - 6);
    }

    /**
     * A null stream is rejected before anything is written, so no partial record reaches the
     * stream.
     */
    public void writeTo(StreamSlice streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }
        streamContainer.write(ByteConverter.shortToBytes(kind));
        streamContainer.write(ByteConverter.intToBytes(seqNumber));
        TiffStrings.writePascalString(streamContainer, name);
        TiffStrings.writePascalString(streamContainer, fontName);
        TiffStrings.writePascalString(streamContainer, fontFamily);
        streamContainer.write(ByteConverter.shortToBytes(style));
        streamContainer.write(ByteConverter.intToBytes(weight));
        streamContainer.write(ByteConverter.intToBytes(charset));
    }
}
