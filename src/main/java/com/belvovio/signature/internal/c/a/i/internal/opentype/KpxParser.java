/*
 * Collects the text after a KPX keyword, up to the end of the line, into a name string one byte at
 * a time.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;

class KpxParser extends ParserBase {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public KpxParser(ParseContext context, ParserBase parent) {
        super(context, parent);
        this.startMarkers = new byte[][] { Encoding2.getDefault().getBytes("KPX") };
        this.endMarkers = new byte[][]
                {
                        Encoding2.getDefault().getBytes("\r\n"),
                        Encoding2.getDefault().getBytes("\r"),
                        Encoding2.getDefault().getBytes("\n")
                };
        // With no children, every byte of the line goes through accept.
        super.setChildren(new FontMetricsPart[] { });
    }

    private StringBuilder buffer;

    @Override
    public void reset() {
        this.name = null;
        // A fresh buffer on each reset, so every line starts empty and name stays null until
        // finish.
        this.buffer = new StringBuilder();
        super.reset();
    }

    @Override
    protected void accept(int index) {
        // Masking with 0xFF turns a negative byte into 0 to 255; anything above 127 is stored as
        // '?', so the byte 0xE9 becomes '?'.
        int ch = this.data[index] & 0xFF;
        if (ch > 127) {
            ch = '?';
        }
        this.buffer.append((char) ch);
        super.accept(index);
    }

    @Override
    public void onItemParsed(Object value) {
        super.onItemParsed(value);
    }

    @Override
    protected void finish() {
        // The name is set only here, after the line's last byte has been accepted.
        this.name = this.buffer.toString();
        super.finish();
    }
}
