/*
 * Handles \hspace and \vspace. It finds which of the two prefixes the token starts with and
 * requires exactly one brace argument. That argument is parsed as a length and passed to the
 * render context's setBorderWidth, with a flag that is true only for \vspace. Parsing then
 * continues after the argument.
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
 * Responsible for working with spaces. Space commands is:
 * <ul>
 *  <li><pre>\hspace{...}</pre></li>
 *  <li><pre>\vspace{...}</pre></li>
 * </ul>
 */
public class SpaceCommand2 extends Command {

    /**
     * The prefix list is shared by canHandle, process and register, and its order decides which
     * entry matches first.
     */
    private static final String[] spaceCommands;

    static {
        spaceCommands = new String[]{
                "\\hspace",
                "\\vspace"
        };
    }

    private static String findSpaceCommand(String token) {
        for (String spaceCommand : spaceCommands) {
            // This is a prefix test only; a null result means neither command applies.
            if (StringHelper.startsWith(token, spaceCommand)) {
                return spaceCommand;
            }
        }
        return null;
    }

    public SpaceCommand2(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public boolean canHandle(String token) {
        return findSpaceCommand(token) != null;
    }

    @Override
    public Element2 process(String token) {

        // Non-null, because canHandle accepted the token using the same lookup.
        String command = findSpaceCommand(token);
        String remainder = token.substring(command.length());
        String[] args = {remainder};
        List<String> content = textProcessor.tokenizeArgs(args, TextLayoutUtils.Delimiter.CURLY);
        remainder = args[0];
        // Zero arguments, or more than one, raise a TexException that names the command.
        if (content.size() != 1) {
            throw new TexException(StringHelper.concat(new String[]{command, ": Invalid lenght argument."}));
        }

        // The flag is true for \vspace and false for \hspace, so "\vspace{1cm}" passes the parsed
        // "1cm" with true.
        renderContext.setBorderWidth(TextLayoutUtils.parseLength(content.get(0).trim()),
                command.startsWith("\\vspace"));

        parseRemainder(TextLayoutUtils.stripTrailingBlankLines(remainder));
        return null;
    }


    @Override
    public void register(Map<String, Command> map) {
        // Both prefixes map to this one instance.
        for (String command : spaceCommands) {
            map.put(command, this);
        }
    }

}
