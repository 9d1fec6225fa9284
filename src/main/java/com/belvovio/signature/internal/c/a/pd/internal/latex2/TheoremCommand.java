/*
 * Handles \begin{theorem} and \end{theorem}. Opening closes the current text and prints a bold
 * Theorem n, adding a note in parentheses when a square argument is given, then switches to \em.
 * Closing ends the text, lowers the render mode and adds vertical space equal to the character
 * spacing. The pair leaves the render mode as before \begin, and the number is a counter kept in
 * the document's pattern map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;

import java.util.List;
import java.util.Map;

public class TheoremCommand extends Command {
    private static final String[] THEOREM_ENVS = {"\\begin{theorem}", "\\end{theorem}"};

    public TheoremCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    public static String findEnv(String token) {
        for (String env : THEOREM_ENVS)
            if (StringHelper.startsWith(token, env))
                return env;

        return null;
    }

    @Override
    public boolean matches(String token) {
        return findEnv(token) != null;
    }

    @Override
    public Element2 process(String token) {
        String env = findEnv(token);
        String remainingTokens = "";
        String rest = "";
        if (env.startsWith("\\begin")) {
            // Only the \begin or \end prefix is cut, so rest still starts with {theorem}, which
            // the curly tokenizing below consumes.
            rest = token.substring("\\begin".length());
        } else {
            rest = token.substring("\\end".length());
        }

        String[] remainingTokens1 = new String[]{rest};
        List list = this.parser.tokenizeArgs(remainingTokens1, TextLayoutUtils.Delimiter.CURLY);
        rest = remainingTokens1[0];
        if (list.size() != 1)
            throw new LatexException(env + ": Invalid environment argument.");
        String arg = (String) list.get(0);
        if (env.startsWith("\\begin")) {
            remainingTokens1[0] = rest;
            list = this.parser.tokenizeArgs(remainingTokens1, TextLayoutUtils.Delimiter.SQUARE);
            rest = remainingTokens1[0];
            this.document.commitText();
            this.document.endText();
            this.document.setRenderMode(this.document.getRenderMode() + 1);
            this.parser.transformText("\\noindent");
            this.parser.transformText("\\bfseries");
            this.parser.transformText("Theorem " + this.nextTheoremNumber() + " ");
            // With \begin{theorem}[Pythagoras] and a stored counter of 2, the heading reads
            // Theorem 3 (Pythagoras) followed by a space.
            if (list.size() > 0) {
                this.parser.transformText("(");
                this.parser.setTokens(list);
                this.parser.transformText(") ");
            }
            // The decrement and increment cancel out, so the render mode stays one above its value
            // before \begin while the emphasized body is parsed.
            this.document.setRenderMode(this.document.getRenderMode() - 1);
            this.document.setRenderMode(this.document.getRenderMode() + 1);
            this.parser.transformText("\\em");
        } else {
            this.document.commitText();
            this.document.endText();
            // Undoes the net increment left by \begin.
            this.document.setRenderMode(this.document.getRenderMode() - 1);
            this.parser.transformText("\\vspace{" + this.document.getCharSpacing() + "pt}");
        }

        this.setText(StringHelper.trim(rest));
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        for (String key : THEOREM_ENVS) {
            map.put(key, this);
        }

    }

    /**
     * Stores and returns the stored count plus one, so a stored 2 gives 3; if the lookup or parse
     * throws a RuntimeException, counting starts at 1.
     */
    private int nextTheoremNumber() {
        int x;
        try {
            x = IntParser.parse(this.document.getPattern().get("theorem")) + 1;
        } catch (RuntimeException e) {
            x = 1;
        }

        this.document.getPattern().put("theorem", x);
        return x;
    }
}
