package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UsePackageCommand extends Command {
    public UsePackageCommand(TextProcessor textProcessor, RenderContext2 context) {
        super(textProcessor, context);
    }

    @Override
    public Element2 parse(String input) {
        String str = StringHelper.substring(input, "\\usepackage".length());
        String[] strBox = {str};
        List<String> args = textProcessor.tokenizeArgs(strBox, TextLayoutUtils.Delimiter.SQUARE);
        String chunk = strBox[0];
        // Zero or one bracket group is accepted; more than one raises a LatexException.
        if (args.size() > 1)
            throw new LatexException("\\usepackage: Invalid argument parameter.");
        strBox[0] = chunk;
        // The package token is read from what remains after the options, and exactly one token is
        // required.
        List<String> packages = textProcessor.tokenize(strBox);
        chunk = strBox[0];
        if (packages.size() != 1)
            throw new LatexException("\\usepackage: Invalid package name parameter.");
        // For example, "amsmath, amssymb" splits into "amsmath" and " amssymb", and each is
        // trimmed before it is stored.
        for (String packageName : StringHelper.split(packages.get(0), ',')) {
            List<String> list = new LinkedList<>();
            // The options are parsed again from the full input into a new list for each name, so
            // no two names share one list object.
            LatexParser.parseCommandParams(input, TextLayoutUtils.Delimiter.SQUARE, list);
            textProcessor.setArguments(packageName.trim(), list);
        }
        pushRemainder(TextLayoutUtils.stripTrailingBlankLines(chunk));
        return null;
    }

    @Override
    public final boolean accepts(String input) {
        // Plain case-sensitive prefix match, unlike the case-insensitive check in CyrCommand.
        return input.startsWith("\\usepackage");
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\usepackage", this);
    }
}
