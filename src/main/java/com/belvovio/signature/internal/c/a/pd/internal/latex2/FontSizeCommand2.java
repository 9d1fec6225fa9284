/*
 * Reads the first brace group of a \fontsize token as a float and passes it to the render
 * context's setSpacing. Parsing continues after the second curly delimiter; the value in the
 * second group is not read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.Map;
import java.util.StringTokenizer;

/**
 * Handles the <code>\fontsize{...}{...}</code> command; the first argument is used as the size.
 */
public class FontSizeCommand2 extends Command {

    public FontSizeCommand2(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public Element2 process(String token) {
        String args = token.substring("\\fontsize".length()).trim();
        // For "\fontsize{12}{14} text" the first token between braces is "12". A token with
        // nothing after the name makes nextToken throw NoSuchElementException, and a non-numeric
        // value throws NumberFormatException.
        float baseline = Float.parseFloat(new StringTokenizer(args, "{}").nextToken().trim());
        renderContext.setSpacing(baseline, true);
        // The offset is found in the trimmed args string rather than in token, so the substring
        // below must also be taken from args.
        int end = TextLayoutUtils.indexOfNthDelimiter(args, TextLayoutUtils.Delimiter.CURLY, 2);
        parseRemainder(TextLayoutUtils.stripTrailingBlankLines(args.substring(end)));
        return null;
    }

    @Override
    public final boolean canHandle(String token) {
        return token.startsWith("\\fontsize");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\fontsize", this);
    }
}
