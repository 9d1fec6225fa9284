/*
 * Collects CSS @font-face rules in one CharBuffer that all methods share. addFontFace appends one
 * rule for a family and URL, hasFontFace searches the text collected so far for that family's
 * declaration, and getCss returns everything added. encodeStream turns a whole stream into Base64
 * text.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.svg;

import com.belvovio.signature.internal.core.engine.impl.io.streams.Stream;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class FontFaceStyles {

    private final CharBuffer buffer = new CharBuffer();

    public void addFontFace(String fontFamily, String url) {
        buffer.appendLine("");
        buffer.appendLine("@font-face {");
        buffer.appendLine(StringUtils.format("font-family: \"{0}\";", new Object[]{fontFamily}));
        buffer.appendLine(StringUtils.format("src: url(\"{0}\");", new Object[]{url}));
        buffer.appendLine("}");
    }

    public boolean hasFontFace(String fontFamily) {
        String test = StringUtils.format("font-family: \"{0}\";", new Object[]{fontFamily});
        // Each rule starts with an empty line and the @font-face line, so a font-family match
        // never sits at index 0 and the > 0 test still finds every added family.
        return StringUtils.indexOf(buffer.toString(), test, (short) 4) > 0;
    }

    public String encodeStream(Stream stream) {
        // The array is sized from the stream length, so the stream is read in a single call and
        // its length must fit an int.
        byte[] data = new byte[(int) stream.getLength()];
        stream.read(data, 0, (int) stream.getLength());
        return ValueConverter.encodeBase64(data);
    }

    public String getCss() {
        return buffer.toString();
    }
}
