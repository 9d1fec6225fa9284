/*
 * Collects the text of one KPX line of an AFM stream, from the KPX marker up to the next line
 * break. The text is exposed through attachChildren once finish has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class KernPairName extends BaseParser {
    private String kernName;
    private StringBuilder nameBuffer;

    public KernPairName(FontStream fontStream, BaseParser parent) {
        super(fontStream, parent);

        startMarkers = new byte[][]{EncodingHelper.getEncoding().encode("KPX")};
        endMarkers = new byte[][]{
                EncodingHelper.getEncoding().encode("\r\n"),
                EncodingHelper.getEncoding().encode("\r"),
                EncodingHelper.getEncoding().encode("\n")
        };

        super.setChildren(new ContentToken[0]);
    }

    public String attachChildren() {
        return kernName;
    }

    public void setKernName(String value) {
        this.kernName = value;
    }

    @Override
    public void reset() {
        kernName = null;
        // The buffer is created only here, so reset must run before advance is called.
        nameBuffer = new StringBuilder();

        super.reset();
    }

    @Override
    protected void advance(int index) {
        byte b = data[index];
        // Non-ASCII bytes are replaced with '?'
        if ((b & 0xff) > 127) {
            b = '?';
        }

        nameBuffer.append((char) b);

        super.advance(index);
    }

    @Override
    public void accept(Object token) {
        super.accept(token);
    }

    @Override
    protected void finish() {
        // kernName stays null until finish runs, so reading it earlier returns null.
        kernName = nameBuffer.toString();

        super.finish();
    }
}
