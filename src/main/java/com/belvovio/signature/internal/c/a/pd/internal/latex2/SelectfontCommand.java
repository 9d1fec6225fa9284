/*
 * Handles \selectfont by calling the document's clearText and passing on the text after the
 * command, with trailing blank lines stripped, as the remaining text; it returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Map;

public class SelectfontCommand extends Command {
    public SelectfontCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        this.document.clearText();
        // Eleven characters are cut, so for \selectfont abc the string handed to the stripping is
        // a space followed by abc.
        this.setText(TextLayoutUtils.stripTrailingBlankLines(token.substring("\\selectfont".length())));
        return null;
    }

    @Override
    public final boolean matches(String token) {
        return token.startsWith("\\selectfont");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\selectfont", this);
    }
}
