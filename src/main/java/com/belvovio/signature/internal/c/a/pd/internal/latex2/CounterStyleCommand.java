/*
 * Consumes the counter-style commands listed in COUNTER_COMMANDS without producing an element.
 * register maps every listed name to this one instance, and matches checks whether the text starts
 * with one of them. execute hands the whole text to the LaTeX argument parser and keeps only what
 * follows the index it returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import java.util.Map;

public final class CounterStyleCommand extends Command {
    private static final String[] COUNTER_COMMANDS = {
            "\\arabic", "\\alph",
            "\\Alph", "\\roman",
            "\\Roman" };

    public CounterStyleCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
        super(textProcessor, renderContext);
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value) {
        StringBuilder result = new StringBuilder();
        // The parser fills result and returns the index where the command and its arguments end.
        // Everything from that index on becomes the remainder, and the text gathered in result is
        // not added to the output.
        setRemainder(value.substring(com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser.parseCommandArguments(value, com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser.ParseMode.Simple, result)));

        return null;
    }

    @Override
    public boolean matches(String value) {
        return findCommand(value) != null;
    }

    private String findCommand(String value) {
        for (String arab : COUNTER_COMMANDS)
            if (value.startsWith(arab))
                return arab;

        return null;
    }

    @Override
    public void register(Map<String, Command> commands) {
        for (String name : COUNTER_COMMANDS)
            commands.put(name, this);
    }
}
