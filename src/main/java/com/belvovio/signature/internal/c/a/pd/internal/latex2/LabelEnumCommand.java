package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import java.util.Map;

/**
 * LaTeX "labelenum" command provider.
 */
public class LabelEnumCommand extends Command {
    /**
     * Known "labelenum" commands.
     */
    private static final String[] ENUM_LABELS = { "\\labelenumi", "\\labelenumii", "\\labelenumiii", "\\labelenumiv" };

    /**
     * Initializes a new instance of the <see cref="LabelEnumCommand"/> class.
     *
     * @param textProcessor LaTeX text processor.
     * @param renderContext   Render context.
     */
    public LabelEnumCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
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
        // matches requires the whole trimmed text to equal a label. For input without leading
        // whitespace, the remainder is therefore only trailing whitespace, trimmed to empty.
        setRemainder(value.substring(findLabel(value).length()).trim());
        return null;
    }

    /**
     * Checks whether this command matches the text.
     *
     * @param value Text.
     * @return True if the trimmed text equals one of "\\labelenum*", false otherwise.
     */
    @Override
    public final boolean matches(String value) {
        return findLabel(value) != null;
    }

    /**
     * Finds a label in a string.
     *
     * @param value Text.
     * @return A label.
     */
    private String findLabel(String value) {
        // Exact equality rather than a prefix test, so "\labelenumi" never captures "\labelenumii"
        // and the array order does not matter.
        for (String label : ENUM_LABELS)
            if (value.trim().equals(label))
                return label;

        return null;
    }

    /**
     * Registers this command.
     *
     * @param commands All commands.
     */
    @Override
    public void register(Map<String, Command> commands) {
        for (String value : ENUM_LABELS)
            commands.put(value, this);
    }
}
