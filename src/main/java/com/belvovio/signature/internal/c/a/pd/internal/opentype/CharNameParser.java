/*
 * Collects one line that opens with "C" or "CH" up to its CR LF, CR or LF ending. advance turns
 * each byte into text one byte at a time, and finish publishes the accumulated text as name, which
 * the parent section then reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class CharNameParser extends BaseParser {
    private String name;
    private StringBuilder buffer;

    public CharNameParser(FontStream fontStream, BaseParser baseParser) {
        super(fontStream, baseParser);
        this.startMarkers = new byte[][]{EncodingHelper.getInstance().getBytes("C"), EncodingHelper.getInstance().getBytes("CH")};
        this.endMarkers = new byte[][]{EncodingHelper.getInstance().getBytes("\r\n"), EncodingHelper.getInstance().getBytes("\r"), EncodingHelper.getInstance().getBytes("\n")};
        super.setChildren(new ContentToken[0]);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String string) {
        this.name = string;
    }

    @Override
    public void reset() {
        this.name = null;
        // advance appends to this buffer, so reset has to run before the first byte arrives.
        this.buffer = new StringBuilder();
        super.reset();
    }

    @Override
    protected void advance(int index) {
        this.buffer.append(EncodingHelper.getInstance().getString(new byte[]{this.data[index]}));
        super.advance(index);
    }

    @Override
    public void accept(Object sectionObj) {
        super.accept(sectionObj);
    }

    @Override
    protected void finish() {
        // name stays null from reset until this point, so reading it before finish yields null.
        this.name = this.buffer.toString();
        super.finish();
    }
}
