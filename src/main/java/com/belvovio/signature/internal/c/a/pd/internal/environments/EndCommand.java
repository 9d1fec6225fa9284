/*
 * Handles an "\end" command. It strips the prefix and reads the first curly-brace argument as the
 * environment name, then passes the name and the remaining text to the parser's mapArgument. The
 * result goes to processBody, and parse returns null. register stores this command under "\end".
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils.Delimiter;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex2.Command;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;
import java.util.Map;

public class EndCommand extends Command {
    public EndCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public Element2 parse(String x) {
        String env = StringHelper.trim(x.substring(END_COMMAND.length()));
        // The one-element array lets tokenizeArgs hand back the text left after the argument,
        // which is read from rest[0] below.
        String[] rest = new String[]{env};
        List<String> args = parser.tokenizeArgs(rest, Delimiter.CURLY);
        // Needs at least one curly argument; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        env = args.get(0);
        x = rest[0];
        processBody(parser.mapArgument(env, x));
        return null;
    }

    @Override
    public boolean matches(String x) {
        // A plain prefix test: any string that starts with the prefix matches.
        return x.startsWith(END_COMMAND);
    }

    private static final String END_COMMAND = "\\end";

    @Override
    public void register(Map<String, Command> commands) {
        commands.put("\\end", this);
    }
}
