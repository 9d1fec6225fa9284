/*
 * Renders the argument of \emph{...} with bit 2 of the current style flipped. The previous style
 * and text alignment are saved, and the new style is applied to the stroke flag and the alignment.
 * Drawing is switched on while the argument tokens are handed to the text processor. The saved
 * state is then restored before the text after the argument is parsed, which keeps the emphasis
 * from leaking into the following text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.tex.TexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

/**
 * Handles the <code>\emph{text}</code> command: the argument is rendered with the
 * emphasis style toggled and the previous style restored afterwards.
 */
public class EmphCommand extends Command {

    public EmphCommand(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }


    @Override
    public final boolean canHandle(String token) {
        return token.startsWith("\\emph");
    }

    @Override
    public Element2 process(String token) {
        // Both values are captured before any change so they can be put back after the argument.
        int prevStyle = renderContext.getWordCount();
        int prevAlignment = renderContext.getTextAlign();
        String remainder = StringHelper.substring(token, "\\emph".length());
        String[] args = {remainder};
        List<String> content = textProcessor.tokenizeArgs(args, TextLayoutUtils.Delimiter.CURLY);
        remainder = args[0];
        if (content.size() == 0) {
            throw new TexException("\\emph: Invalid content argument.");
        }


        // toggle bit 2, keep bit 1
        int nextStyle = 0;
        // Worked cases: a current style of 0 gives 2, 1 gives 3, 2 gives 0 and 3 gives 1. Bits
        // above 2 are dropped, so 4 gives 2.
        if ((renderContext.getWordCount() & 2) != 2) {
            nextStyle |= 2;
        }
        if ((renderContext.getWordCount() & 1) == 1) {
            nextStyle |= 1;
        }

        renderContext.setStrokeFlag(nextStyle, true);
        renderContext.setTextAlign(nextStyle);
        renderContext.setDrawn(true);
        // The argument is handed over while the new style and the drawn flag are in effect; the
        // three restoring calls below must come after it.
        textProcessor.setTokens(content);

        renderContext.setDrawn(false);
        renderContext.setStrokeFlag(prevStyle, true);
        renderContext.setTextAlign(prevAlignment);
        parseRemainder(remainder);

        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\emph", this);
    }

}
