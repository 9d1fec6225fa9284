/*
 * Record that adds a LogFont and a raw byte array to BaseRecord. The LogFont starts as a new
 * instance, while the byte array stays null until setBytes is called.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.core.records.LogFont;

public class BinaryRecord extends BaseRecord {
    private LogFont palette;
    private byte[] bytes;

    public BinaryRecord() {
        super();
        palette = new LogFont();
    }

    public LogFont getPalette() {
        return palette;
    }

    public void setPalette(LogFont value) {
        palette = value;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] value) {
        bytes = value;
    }
}
