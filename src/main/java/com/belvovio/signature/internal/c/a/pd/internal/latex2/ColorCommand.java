/*
 * Reads the first curly-brace argument of a \color token and passes it as a name to the document's
 * setFontFamily. The text after the argument goes to setText once trailing blank lines are
 * stripped. No element is returned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexException;

import java.util.List;
import java.util.Map;

/**
 * Handles the <code>\color{colorname}</code> command.
 */
public class ColorCommand extends Command {

    public ColorCommand(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public final boolean matches(String token) {
        // This is a prefix match, so it also accepts any longer command name beginning with
        // \color.
        return token.startsWith("\\color");
    }

    @Override
    public Element2 process(String token) {
        String remainder = token.substring("\\color".length());
        // A one-element array lets tokenizeArgs hand back the text left after the braces, which
        // the code then reads back as the remainder.
        String[] args = {remainder};
        List<String> content = parser.tokenizeArgs(args, TextLayoutUtils.Delimiter.CURLY);
        remainder = args[0];
        // An empty argument list is rejected here, so content.get(0) below cannot throw
        // IndexOutOfBoundsException.
        if (content.size() == 0) {
            throw new TexException("\\color: Invalid argument.");
        }

        final String colorName = content.get(0);
        document.setFontFamily(colorName);

        setText(TextLayoutUtils.stripTrailingBlankLines(remainder));
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\color", this);
    }

}
