/*
 * Accumulates CSS text in one shared builder. addFontFace appends an @font-face rule,
 * hasFontFamily searches the text built so far for a matching family declaration, and getCss
 * returns the whole text. readBase64 separately turns a stream's bytes into a Base64 string.
 */
package com.belvovio.signature.internal.svg.writer;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CssWriter {
    private final TextBuilder2 css = new TextBuilder2();

    public void addFontFace(String fontFamily, String url) {
        css.appendLine("");
        css.appendLine("@font-face {");
        css.appendLine(StringFormatter.format("font-family: \"{0}\";", new Object[]{fontFamily}));
        css.appendLine(StringFormatter.format("src: url(\"{0}\");", new Object[]{url}));
        css.appendLine("}");
    }

    public boolean hasFontFamily(String fontFamily) {
        String fontFamilyString = StringFormatter.format("font-family: \"{0}\";", new Object[]{fontFamily});
        int index = StringFormatter.indexOf(css.toString(), fontFamilyString, (short) 4);
        // Each rule begins with an empty line and "@font-face {", so a declaration is never found
        // at index 0.
        return index > 0;
    }

    public String readBase64(Stream ms) {
        // The buffer is sized from the stream length cast to int and filled by a single read call.
        byte[] data = new byte[(int) ms.getLength()];
        ms.read(data, 0, (int) ms.getLength());
        return Convert2.toBase64String(data);
    }

    public String getCss() {
        return css.toString();
    }
}
