package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class FontRecordHeader {
    private short formatType;
    private int offset;
    private String copyright;
    private String family;
    private String subfamily;
    private short langId;
    private int length;
    private int position;

    public short getFormatType() {
        return this.formatType;
    }

    public void setFormatType(short value) {
        this.formatType = value;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public void setCopyright(String value) {
        this.copyright = value;
    }

    public String getFamily() {
        return this.family;
    }

    public void setFamily(String value) {
        this.family = value;
    }

    public String getSubfamily() {
        return this.subfamily;
    }

    public void setSubfamily(String value) {
        this.subfamily = value;
    }

    public short getLangId() {
        return this.langId;
    }

    public void setLangId(short value) {
        this.langId = value;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public int getRecordSize() {
        // 6 covers the short format type and int offset written before the strings, and 10 covers
        // the short language id and the two ints written after them; the three string lengths are
        // only summed, so their order here need not match write.
        return ((6 + PsdStreamUtils.pascalStringLength(this.family)) + PsdStreamUtils.pascalStringLength(this.copyright)) + PsdStreamUtils.pascalStringLength(this.subfamily) + 10;
    }

    /**
     * Writes the numeric fields through BitConverter2 and the strings through PsdStreamUtils; a
     * null container is rejected before any bytes go out, so nothing partial is written in that
     * case.
     */
    public void write(StreamContainer streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }
        streamContainer.write(BitConverter2.shortToBytes(this.formatType));
        streamContainer.write(BitConverter2.intToBytes(this.offset));
        PsdStreamUtils.writePascalString(streamContainer, this.copyright);
        PsdStreamUtils.writePascalString(streamContainer, this.family);
        PsdStreamUtils.writePascalString(streamContainer, this.subfamily);
        streamContainer.write(BitConverter2.shortToBytes(this.langId));
        streamContainer.write(BitConverter2.intToBytes(this.length));
        streamContainer.write(BitConverter2.intToBytes(this.position));
    }
}
