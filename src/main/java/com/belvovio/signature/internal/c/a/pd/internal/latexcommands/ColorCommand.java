/*
 * Handles the \color command. It reads the name between the first pair of braces after the command
 * and stores it on the shared FormulaMaker, and it produces no elements of its own. Later content
 * composed through the same maker can read the colour, as OverlineCommand does through
 * getCurrentColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.List;

public class ColorCommand extends TextComposer {
    public ColorCommand(FormulaMaker maker) {
        super(maker);
    }

    @Override
    public boolean accepts(String commandLine) {
        return "\\color".equals(commandLine);
    }

    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int pos) {
        // For "\color{red}x" at pos 0, '{' is at 6, so the name spans 7 to 10 and is "red", and
        // count becomes 10, the index of the closing brace in the whole line. With no '}' after
        // the '{', substring throws.
        String tmp = commandLine.substring(pos);
        int colorBeginPos = tmp.indexOf('{') + 1;
        int colorEndPos = tmp.indexOf('}', colorBeginPos);
        String colorName = tmp.substring(colorBeginPos, colorEndPos);
        maker.setColor(colorName);
        this.count = pos + colorEndPos;
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
