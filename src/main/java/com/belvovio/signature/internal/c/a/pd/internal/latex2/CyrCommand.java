/*
 * Handles the \cyr switch by marking the shared render context as filled; it produces no element
 * and passes on the text that follows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.Map;

public class CyrCommand extends Command {
    public CyrCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public Element2 parse(String input) {
        context.setFilled(true);
        // Only the command name is cut off; whitespace after it is kept in the remainder.
        pushRemainder(input.substring("\\cyr".length()));
        return null;
    }

    @Override
    public final boolean accepts(String input) {
        // The match ignores case, so "\CYR" is also accepted, while register adds only the
        // lower-case key.
        return input.toLowerCase().startsWith("\\cyr");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\cyr", this);
    }
}
