/*
 * Skips a \documentclass declaration without rendering anything and resumes parsing at the
 * position found for the first curly-brace delimiter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public class DocumentClassCommand extends Command {
    public DocumentClassCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public Element2 parse(String input) {
        // Everything before the index returned for the first curly delimiter is dropped, which
        // includes the command name and any option text.
        pushRemainder(input.substring(TextLayoutUtils.indexOfNthDelimiter(input, TextLayoutUtils.Delimiter.CURLY, 1)));
        return null;
    }

    @Override
    public boolean accepts(String input) {
        return input.startsWith("\\documentclass");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\documentclass", this);
    }
}
