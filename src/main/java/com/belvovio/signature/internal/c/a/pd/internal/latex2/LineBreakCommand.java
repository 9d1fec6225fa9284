/*
 * Handles the double-backslash line break: unless the parser is in raw mode it starts new text on
 * the document, and it passes on the rest of the token, with trailing blank lines stripped, as the
 * remaining text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Map;

public class LineBreakCommand extends Command {
    public LineBreakCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        if (!this.parser.isRaw())
            this.document.beginText();
        // The literal is two backslash characters, so for a token made of two backslashes followed
        // by abc, two characters are cut and abc is passed to the stripping.
        this.setText(TextLayoutUtils.stripTrailingBlankLines(token.substring("\\\\".length())));
        return null;
    }

    @Override
    public final boolean matches(String token) {
        return token.startsWith("\\\\");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\\\", this);
    }
}
