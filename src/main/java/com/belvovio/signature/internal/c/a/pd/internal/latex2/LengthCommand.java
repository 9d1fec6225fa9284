/*
 * Handles \setlength and \addtolength by reading a length name and then a value as two consecutive
 * tokens. It then sets or adds to the named length in the text processor's font style. Both
 * commands share one instance, and the operation is picked by the command's position in
 * lengthOperations.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class LengthCommand extends Command {
    public LengthCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public Element2 parse(String input) {
        String command = findLengthCommand(input);
        String str = StringHelper.substring(input, command.length());
        String[] strBox = {str};
        // tokenize reads from strBox[0] and leaves the unread rest there; exactly one token must
        // come back, otherwise the name is rejected.
        List<String> token = textProcessor.tokenize(strBox);
        String chunk = strBox[0];
        if (token.size() != 1)
            throw new LatexException(command + ": Invalid length parameter.");
        // The length name is given with its leading backslash
        String lengthName = token.get(0).substring(1);
        // The rest left after the name becomes the input for reading the value.
        strBox[0] = chunk;
        token = textProcessor.tokenize(strBox);
        chunk = strBox[0];
        if (token.size() != 1)
            throw new LatexException(command + ": Invalid value parameter.");
        String lengthValue = token.get(0);
        // Position 0 (\setlength) sets the length and position 1 (\addtolength) adds to it; the
        // value is passed on as the token text.
        switch (lengthOperations.indexOf(command)) {
            case 0:
                textProcessor.getFontStyle().set(lengthName, lengthValue);
                break;
            case 1:
                textProcessor.getFontStyle().add(lengthName, lengthValue);
                break;
        }
        pushRemainder(TextLayoutUtils.stripTrailingBlankLines(chunk));
        return null;
    }

    /**
     * Returns the first command that prefixes the input, or null; parse assumes accepts has
     * already found one.
     */
    private static String findLengthCommand(String input) {
        for (String command : LENGTH_COMMANDS) {
            if (StringHelper.startsWith(input, command))
                return command;
        }
        return null;
    }

    @Override
    public final boolean accepts(String input) {
        return (findLengthCommand(input) != null);
    }

    @Override
    public void register(Map<String, Command> map) {
        for (String command : LENGTH_COMMANDS)
            map.put(command, this);
    }

    private static final String[] LENGTH_COMMANDS = new String[]{"\\setlength", "\\addtolength"};

    /**
     * Lists the commands in the same order as the switch cases in parse, which map position to
     * operation.
     */
    private static final ElementTagIndex lengthOperations = new ElementTagIndex("\\setlength", "\\addtolength");
}
