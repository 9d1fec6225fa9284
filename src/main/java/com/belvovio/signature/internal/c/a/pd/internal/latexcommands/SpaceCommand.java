/*
 * Handles horizontal spacing commands. It advances the shared position by an amount scaled to the
 * font size and returns a single SpaceElement built with null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.SpaceElement;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.Collections;
import java.util.List;

public final class SpaceCommand extends TextComposer {
    public SpaceCommand(FormulaMaker formulaMaker) {
        super(formulaMaker);
    }

    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int command) {

        String spaceCommand = LatexParser.extractCommandName(commandLine.substring(command));
        // At size 12, \quad adds 12, \qquad adds 24, and any other name, such as "\ ", adds 6.
        if ("\\quad".equals(spaceCommand)) {
            coord.xPos += font.getFontSize();
        } else if ("\\qquad".equals(spaceCommand)) {
            coord.xPos += font.getFontSize() * 2;
        } else {
            coord.xPos += font.getFontSize() / 2;
        }
        // count is the index of the command name's last character.
        count = command + (spaceCommand.length() - 1);

        // singletonList is immutable, so callers cannot append to this result.
        return Collections.singletonList(new SpaceElement(null));
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean accepts(String commandLine) {
        return ("\\quad".equals(commandLine) || "\\qquad".equals(commandLine) || "\\ ".equals(commandLine));
    }
}
