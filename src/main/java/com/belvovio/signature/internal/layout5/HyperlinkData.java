/*
 * Holds a hyperlink's id, URI, tag and download URI and serializes them as a length-prefixed
 * record. The reading constructor consumes the same layout that writeTo produces: length, id, then
 * three strings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class HyperlinkData {
    int id;
    String uri;
    String tag;
    private String downloadUri = "";

    HyperlinkData(int id, String uri, String tag) {
        this.id = id;
        this.uri = uri;
        this.tag = tag;
    }

    HyperlinkData(BaseReader reader) throws Exception {
        // The leading record length is read and discarded.
        reader.readInt();
        // Only the low 16 bits of the stored id are kept, so 0x12345 reads as 0x2345.
        this.id = reader.readInt() & '\uffff';
        this.uri = MergeUtil.readString(reader);
        this.tag = MergeUtil.readString(reader);
        this.downloadUri = MergeUtil.readString(reader);
    }

    final void writeTo(ByteSink sink) throws Exception {
        // The length covers the 4-byte id plus the three encoded strings, and not the length field
        // itself.
        sink.writeInt32(4 + MergeUtil.sizeOf(this.uri) + MergeUtil.sizeOf(this.tag) + MergeUtil.sizeOf(this.downloadUri));
        sink.writeInt32(this.id);
        MergeUtil.writeString(sink, this.uri);
        MergeUtil.writeString(sink, this.tag);
        MergeUtil.writeString(sink, this.downloadUri);
    }

    @Override
    public final String toString() {
        String format = "Id:{0}, Uri:{1}, Tag:{2}, DownloadUri:{3}";
        Object[] args = new Object[]{this.id, this.uri, this.tag, this.downloadUri};
        return StringUtil.format(format, args);
    }
}
