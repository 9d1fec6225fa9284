/*
 * Handles \noindent by closing the document's current path and passing on the text after the
 * command, with trailing blank lines stripped, as the remaining text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Map;

public class NoindentCommand extends Command {
    public NoindentCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        this.document.closePath();
        this.setText(TextLayoutUtils.stripTrailingBlankLines(token.substring("\\noindent".length())));
        // No element is produced in any case; the command's effect lives only in the document
        // state.
        return null;
    }

    @Override
    public final boolean matches(String token) {
        return token.startsWith("\\noindent");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\noindent", this);
    }
}
