/*
 * Resolves \ref and \eqref by looking up the braced key in the render context's image pattern. The
 * label found, or "??" when the lookup returns null, goes back through the text processor, wrapped
 * in parentheses for \eqref. An unresolved label sets stroke flags at index 1 and at the word
 * count read before the label was emitted. The text after the argument becomes the remainder, with
 * no blank-line stripping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class ReferenceCommand extends Command {

    private static final String[] REFERENCE_COMMANDS = { "\\ref", "\\eqref" };

    public ReferenceCommand(com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor textProcessor, com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2 renderContext) {
        super(textProcessor, renderContext);
    }

    @Override
    public boolean matches(String value) {
        return findCommand(value) != null;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2 execute(String value) {
        String command = findCommand(value);
        String argumentsString = value.substring(command.length());

        String[] stripped = new String[] { argumentsString };
        List<String> arguments = textProcessor.tokenizeArgs(stripped, TextLayoutUtils.Delimiter.CURLY);
        argumentsString = stripped[0];

        // Exactly one braced argument is required, and any other count raises TexException naming
        // the command.
        if (arguments.size() != 1)
            throw new com.belvovio.signature.internal.c.a.pd.internal.tex.TexException(command + ": Invalid reference argument.");
        String key = arguments.get(0);

        String lookup = renderContext.getImagePattern().lookup(key);
        String label = lookup == null ? "??" : lookup;

        boolean isUnresolved = label.equals("??");
        // The word count is read before transformText runs, so the second setStrokeFlag call uses
        // the position from before the label text was added.
        int pos = renderContext.getWordCount();
        if (isUnresolved)
            renderContext.setStrokeFlag(1, true);

        // If the key resolves to "3", this builds "(3)" for \eqref and "3" for \ref.
        String internalCommand = (command.equals("\\eqref") ? "(" : StringHelper.EMPTY) + label + (command.equals("\\eqref") ? ")" : StringHelper.EMPTY);
        textProcessor.transformText(internalCommand);

        if (isUnresolved)
            renderContext.setStrokeFlag(pos, true);

        setRemainder(argumentsString);
        return null;
    }

    /**
     * Returns the first listed command that prefixes the trimmed text. "\ref" is tested before
     * "\eqref", and neither is a prefix of the other.
     */
    private static String findCommand(String s) {
        for (String v : REFERENCE_COMMANDS)
            if (s.trim().startsWith(v))
                return v;

        return null;
    }

    @Override
    public void register(Map<String, Command> commands) {
        for (String v : REFERENCE_COMMANDS)
            commands.put(v, this);
    }
}
