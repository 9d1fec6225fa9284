/*
 * Reads text framed by the start marker "CC" and the end markers CRLF, CR and LF, and declares no
 * child tokens. It decodes each byte passed to advance into a buffer and stores the joined string
 * as text in finish.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class TextLineReader extends BaseParser {    
    private String text;
    private StringBuilder buffer;

    public TextLineReader(FontStream stream, BaseParser relative) {
        super(stream, relative);
        startMarkers = new byte[][] { EncodingHelper.getEncoding().encode("CC") };
        endMarkers = new byte[][] { EncodingHelper.getEncoding().encode("\r\n"), EncodingHelper.getEncoding().encode("\r"), EncodingHelper.getEncoding().encode("\n") };
        super.setChildren(new ContentToken[0]);
    } 


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    @Override
    public void reset() {
        text = null;
        // reset must run before parsing, since advance appends to the buffer created here.
        buffer = new StringBuilder();
        super.reset();
    }

    @Override
    protected void advance(int offset) {
        // Bytes are decoded one at a time, so a character spread over several bytes is not decoded
        // as a unit.
        buffer.append(EncodingHelper.getEncoding().decode(new byte[]{data[offset]}));        
        super.advance(offset);
    }
    @Override
    public void accept(Object visitor) {
        super.accept(visitor);
    }

    @Override
    protected void finish() {
        text = buffer.toString();
        super.finish();
    }
    
}
