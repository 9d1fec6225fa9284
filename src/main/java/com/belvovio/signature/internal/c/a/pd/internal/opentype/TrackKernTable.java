/*
 * Token parser for a line introduced by TrackKern that collects the bytes the base parser advances
 * over, up to a CR, LF or CRLF, as its name. reset must run before parsing because it creates the
 * builder that advance appends to. finish turns the collected text into the name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TrackKernTable extends BaseParser {
    private String name;
    private TextBuilder2 nameBuilder;

    public TrackKernTable(FontStream pdfFont, BaseParser parent) {
        super(pdfFont, parent);
        startMarkers = new byte[][]{
                EncodingHelper.getEncoding().getBytes("TrackKern")
        };
        // Three end markers let any of the common line endings close the token.
        endMarkers = new byte[][]{
                EncodingHelper.getEncoding().getBytes("\r\n"),
                EncodingHelper.getEncoding().getBytes("\r"),
                EncodingHelper.getEncoding().getBytes("\n")
        };
        // An empty child list means this parser yields only its own name.
        super.setChildren(new ContentToken[0]);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    @Override
    public void reset() {
        name = null;
        // A fresh builder per reset keeps text from an earlier parse out of the new name; calling
        // advance before any reset would hit a null builder.
        nameBuilder = new TextBuilder2();
        super.reset();
    }

    @Override
    protected void advance(int index) {
        // Each byte is decoded on its own with the shared encoding before being appended.
        nameBuilder.append(EncodingHelper.getEncoding().getString(new byte[]{data[index]}));
        super.advance(index);
    }

    @Override
    public void accept(Object visitor) {
        super.accept(visitor);
    }

    @Override
    protected void finish() {
        name = nameBuilder.toString();
        super.finish();
    }
}
