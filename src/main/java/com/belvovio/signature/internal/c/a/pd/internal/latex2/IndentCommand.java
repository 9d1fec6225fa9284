package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.Map;

/**
 * LaTeX indent command provider.
 */
public class IndentCommand extends Command {
    /**
     * Initializes a new instance of "\indent" command provider.
     *
     * @param textProcessor LaTex text processor.
     * @param renderContext Render context.
     */
    public IndentCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
        super(textProcessor, renderContext);
    }

    /**
     * Executes this command.
     *
     * @param value Text.
     * @return An element.
     */
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value) {
        // Flushes pending render state before the following text is processed. The keyword is only
        // removed; no space is emitted.
        renderContext.flush();
        setRemainder(TextLayoutUtils.stripTrailingBlankLines(value.substring("\\indent".length())));

        return null;
    }

    /**
     * Checks whether this command matches the text.
     *
     * @param value Text.
     * @return True if text starts with "\indent", false otherwise.
     */
    @Override
    public final boolean matches(String value) {
        // This is a prefix test, so "\indentx" also matches and leaves "x" as the remainder.
        return value.startsWith("\\indent");
    }

    /**
     * Registers this command.
     *
     * @param commands All commands.
     */
    @Override
    public void register(Map<String, Command> commands) {
        commands.put("\\indent", this);
    }
}
