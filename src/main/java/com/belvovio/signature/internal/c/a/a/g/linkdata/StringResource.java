/*
 * Holds text as the byte array produced by TiffStrings.toPascalUtf16Bytes and decodes it with
 * TiffStrings.readStringAtStart. The same bytes give the length and are written after the default
 * header.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class StringResource extends SignatureRecord {
    private byte[] data;

    public String getText() {
        return TiffStrings.readStringAtStart(this.data);
    }

    public void setText(String value) {
        this.data = TiffStrings.toPascalUtf16Bytes(value);
    }

    @Override
    public int getSignatureCode() {
        return 943868237; /*8BIM*/
    }

    @Override
    public int getId() {
        return 0x6c756e69; /*luni*/
    }

    @Override
    public int getLength() {
        int l = 0;
        l += (this.data != null) ? this.data.length : 0;
        return l;
    }

    public void setData(byte[] value) {
        // Raw bytes are stored as given, bypassing setText's encoding, so getText relies on them
        // having the same layout.
        data = value;
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        writeDefault(stream);
        stream.write(this.data);
    }
}
