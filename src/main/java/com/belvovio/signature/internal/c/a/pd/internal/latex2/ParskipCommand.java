/*
 * Handles \parskip by cutting that prefix off the token and keeping the rest as the remaining
 * text; it changes no document state and returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Map;

public class ParskipCommand extends Command {
    public ParskipCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        // Unlike the sibling commands, trailing blank lines are not stripped here; for
        // \parskip{5pt} the remaining text is {5pt}.
        this.setText(token.substring("\\parskip".length()));
        return null;
    }

    @Override
    public boolean matches(String token) {
        return token.startsWith("\\parskip");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\parskip", this);
    }
}
