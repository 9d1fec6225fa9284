/*
 * Handles \mathrm, \mathbf, \mathbb and the related commands. It maps the command to a font family
 * and style variant, lays out the command's single argument in that font through the shared
 * FormulaMaker, and returns the laid-out elements. The private MathFont table drives both accepts
 * and compose, so one row there both makes a command recognised and decides how it renders.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.List;

public final class FontCommand extends TextComposer {
    /**
     * Each row ties a command name to a family and to the integer variant that is passed as the
     * FormulaFont style.
     */
    private enum MathFont {
        MathNormal("\\mathnormal", "Latin Modern Roman", 2),
        MathRm("\\mathrm", "Latin Modern Roman", 0),
        MathIt("\\mathit", "Latin Modern Roman", 2),
        MathBf("\\mathbf", "Latin Modern Roman", 1),
        MathSf("\\mathsf", "Computer Modern SansSerif", 0),
        MathTt("\\mathtt", "Computer Modern Typewriter", 0),
        MathCal("\\mathcal", "Computer Modern math symbols", 0),
        MathFrac("\\mathfrak", "Eufrak", 0),
        MathBb("\\mathbb", "AMSb", 0);

        private final String command;
        private final String family;
        private final int variant;

        public static MathFont[] allFonts() {
            return MathFont.values().clone();
        }

        /**
         * Looks up by constant name, not by command text: parse("MathRm") finds MathRm, while
         * parse("\mathrm") throws IllegalArgumentException.
         */
        public static MathFont parse(String command) {
            return MathFont.valueOf(MathFont.class, command);
        }

        MathFont(String command, String family, int variant) {
            this.command = command;
            this.family = family;
            this.variant = variant;
        }


        private String getCommand() {
            return command;
        }

        private String getFamily() {
            return family;
        }

        private int getVariant() {
            return variant;
        }
    }

    public FontCommand(FormulaMaker formulaMaker) {
        super(formulaMaker);
    }

    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int command) {
        FontCommand.MathFont mathFont = findFont(LatexParser.extractCommandName(commandLine.substring(command)));


        // The length of the matched table command is skipped, not the length of the extracted
        // name, so letters after a prefix match become part of the argument.
        int commandLength = mathFont.getCommand().length();
        commandLine = commandLine.substring(command + commandLength);
        StringBuilder builder = new StringBuilder();
        int length = LatexParser.parseAtom(commandLine, builder, false);
        String family = mathFont.getFamily();
        int variant = mathFont.getVariant();
        // Only the size comes from the caller's font; family and style come from the table row.
        FormulaFont borrowedFamily = new FormulaFont(family, variant, font.getFontSize());

        List<Element> result = maker.parseFormula(builder.toString(), borrowedFamily, coord);
        builder.delete(0, builder.length());
        // count points at the argument's last character. For "\mathbf{x}" at 0, if parseAtom
        // reports 3 for "{x}", then count = 0 + 7 + 2 = 9, the closing brace.
        count = command + commandLength + (length - 1);

        return result;
    }

    /**
     * Keeps the last table row whose command is a prefix of the input, not the first, and returns
     * null when none matches. compose would throw NullPointerException on a name that accepts
     * rejects.
     */
    private FontCommand.MathFont findFont(String commandLine) {
        FontCommand.MathFont mathFont = null;
        for (FontCommand.MathFont letter : FontCommand.MathFont.allFonts()) {
            if (commandLine.startsWith(letter.getCommand())) {
                mathFont = letter;
            }
        }
        return mathFont;
    }

    @Override
    public boolean accepts(String commandLine) {
        // Because matching is by prefix, any name that begins with a table command, such as
        // "\mathbfx", is accepted too.
        return findFont(commandLine) != null;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
