package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class OcxNameProperty extends BaseRecord {
    static OcxNameProperty readOcxName(OleStorage storage) throws Exception {
        if (storage.hasEntry("\u0003OCXNAME")) {
            return new OcxNameProperty(storage.openInput("\u0003OCXNAME"));
        } else {
            return null;
        }
    }

    private String value;

    OcxNameProperty(String value) {
        this.value = value;
    }

    private OcxNameProperty(XmlInput input) throws Exception {
        BaseReader reader = new BaseReader(input, TextEncoding.getUnicode());
        StringBuilder builder = new StringBuilder();

        // Reads two-byte characters up to the terminating null character.
        char readChar;
        while (ObjectUtil.canRead(reader, 2) && (readChar = reader.readChar()) != 0) {
            builder.append(readChar);
        }

        this.value = builder.toString();
    }

    @Override
    protected final void writeBody(ByteSink sink) throws Exception {
        // Each character is written as its low byte followed by a zero byte, then a zero terminator.
        if (StringUtil2.isNotEmpty(this.value)) {
            for(int i = 0; i < this.value.length(); ++i) {
                sink.writeByte((byte)this.value.charAt(i));
                sink.writeByte((byte)0);
            }
        }

        sink.writeInt(0);
    }

    @Override
    protected final String getName() {
        return "\u0003OCXNAME";
    }

    final String getValue() {
        return this.value;
    }
}
