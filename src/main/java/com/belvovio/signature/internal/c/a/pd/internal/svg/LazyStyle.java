/*
 * Holds a style string and parses it into a CssDocument only when the parsed form is first
 * requested, then keeps that result. Parsing encodes the text with the default codec into an
 * in-memory stream and runs the CSS tokenizer and parser over it. A document passed to setParsed
 * is returned as is, and changing the text after a document is cached does not trigger a new
 * parse.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.css5.CssDocument;
import com.belvovio.signature.internal.c.a.pd.internal.css5.CssParser;
import com.belvovio.signature.internal.c.a.pd.internal.css5.CssTokenizer;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextCodecs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamWriter2;

class LazyStyle {
    private String styleText;
    private CssDocument parsed = null;

    public String getStyleText() {
        return styleText;
    }

    public void setStyleText(String value) {
        styleText = value;
    }

    public static CssDocument parseString(String value) {
        MemoryStream2 ms = new MemoryStream2();
        byte[] buf = TextCodecs.defaultCodec().encode(value);
        ms.write(buf, 0, buf.length);
        return parseStream(ms);
    }

    public static CssDocument parseStream(Stream stream) {
        TextBuilder2 sb = new TextBuilder2();
        // The parser context needs a writer, so one is built over a fresh text builder; only
        // css.document is returned, and the builder's text is discarded.
        StreamWriter2 writer = new StreamWriter2(sb);
        CssTokenizer input = new CssTokenizer(stream);
        CssParser css = new CssParser(input);
        css.context.writer = writer;
        css.parse();
        return css.document;
    }


    // Parses the style text on first access.
    public CssDocument getParsed() {
        // With no text and no document set, the result stays null; parsing happens at most once
        // while the cached document is non-null.
        if (parsed == null && styleText != null)
            parsed = parseString(styleText);
        return parsed;
    }

    public void setParsed(CssDocument value) {
        parsed = value;
    }

}
