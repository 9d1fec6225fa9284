/*
 * Decodes UTF-8 byte values from the wrapped stream into code points, returning ASCII values and
 * the end-of-input value 0x10000 unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css5;

@SuppressWarnings("UnusedDeclaration")
class Utf8Reader extends CssCharStream {

    public Utf8Reader(CssCharStream reader) {
        super(reader);
    }

    @Override
    public int read() {
        int c;

        // Stray continuation bytes (10xxxxxx) are skipped. Example: C3 A9 gives (3 << 6) | 0x29 =
        // 0xE9.
        do {
            c = super.read();
        } while (c >= 0x80 && ((c & 0xC0) != 0xC0) && c != 0x10000);
        if (c < 0x80 || c == 0x10000)
            return c;

        if ((c & 0xF0) == 0xF0)
            c = (((((((c & 0x7) << 6) | (super.read() & 0x3F)) << 6) |
                (super.read() & 0x3F)) << 6) | (super.read() & 0x3F));
        else if ((c & 0xE0) == 0xE0)
            c = ((((((c & 0xf) << 6) | (super.read() & 0x3F)) << 6) |
                (super.read() & 0x3F)));
        else if ((c & 0xC0) == 0xC0)
            c = (((c & 0x1F) << 6) | (super.read() & 0x3F));

        return c;
    }
}
