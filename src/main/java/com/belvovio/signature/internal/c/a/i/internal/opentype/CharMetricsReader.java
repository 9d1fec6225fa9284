/*
 * Collects one character-metrics line as text. It declares the start markers "C" and "CH", accepts
 * any of three line endings (CRLF, CR or LF) as the end, and has no child parts. Each accepted
 * byte is decoded and appended to a builder, and finish publishes the result. reset must run
 * before the first accept, because reset is where the builder is created.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;

class CharMetricsReader extends ParserBase {
    private String text;
    private StringBuilder builder;
    
    public CharMetricsReader(ByteSource source, ParserBase parent) {
        super(source, parent);
        startMarkers = new byte[][] { Encoding2.getInstance().encode("C"),
                Encoding2.getInstance().encode("CH") };
        endMarkers = new byte[][] { Encoding2.getInstance().encode("\r\n"), Encoding2.getInstance().encode("\r"),
                Encoding2.getInstance().encode("\n") };
        super.setParts(new FontMetricsPart[] {});
    }
    
    public String getToken() {
        return text;
    }
    
    public void setToken(String value) {
        text = value;
    }
    
    @Override
    public void reset() {
        text = null;
        // A fresh builder per reset keeps one line's characters from running into the next; before
        // any reset the builder is null, so accept would throw a NullPointerException.
        builder = new StringBuilder();
        super.reset();
    }
    
    @Override
    protected void accept(int value) {
        // value is an index into the inherited data array, not the byte itself; each byte is
        // decoded on its own.
        builder.append(Encoding2.getInstance().decode(new byte[] { data[value] }));
        super.accept(value);
    }
    
    @Override
    public void onItemParsed(Object sender) {
        super.onItemParsed(sender);
    }
    
    @Override
    protected void finish() {
        // Until finish runs, getToken returns null, because reset cleared text.
        text = builder.toString();
        super.finish();
    }
}
