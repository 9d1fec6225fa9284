/*
 * Fallback for any token that TextLayoutUtils.isCommand accepts. It records error code 99 with the
 * command name on the parser and passes on the text after the command as the remaining text. When
 * the document reports kerning, the remaining text is empty instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.tex.ErrorCodeException;

public class UnknownCommand extends Command {
    public UnknownCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 process(String token) {
        String command = null;
        String remainingTokens = null;
        // Escaped tokens skip the split, so command and remainingTokens stay null; the error then
        // names null, and the remaining text stays null unless kerning empties it.
        if (!this.parser.isEscaped()) {
            String[] command1 = new String[]{command};
            String[] remainingTokens1 = new String[]{remainingTokens};
            // splitCommandAndRest writes its two results into slot 0 of the one-element arrays.
            LatexParser.splitCommandAndRest(token, command1, remainingTokens1);
            command = command1[0];
            remainingTokens = remainingTokens1[0];
        }

        this.parser.addError(new ErrorCodeException(99, "Specified command hasn't maintained yet: " + command));
        if (this.document.isKerning())
            remainingTokens = "";

        this.setText(remainingTokens);
        return null;
    }

    @Override
    public final boolean matches(String token) {
        return TextLayoutUtils.isCommand(token);
    }
}
