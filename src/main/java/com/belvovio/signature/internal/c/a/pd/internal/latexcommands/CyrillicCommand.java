/*
 * Transliterates the rest of a line after \cyr or \CYR from Latin letters into the characters of a
 * fixed table. The result is laid out through the shared FormulaMaker in a Times New Roman font
 * that keeps the caller's style and size. compose consumes everything after the command name, and
 * transliterate is a static helper that works on any string by itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.List;

public final class CyrillicCommand extends TextComposer {
    /**
     * Pairs of source letter and replacement, searched in order. Some letters share a replacement
     * (q with k, w with v, x with h, y with i), so the output cannot be mapped back uniquely.
     */
    private static final char[][] cyrillicMap = {
            {'a', (char) 0x0430}, {'A', (char) 0x0410},
            {'b', (char) 0x0431}, {'B', (char) 0x0411},
            {'c', (char) 0x0446}, {'C', (char) 0x0426},
            {'d', (char) 0x0434}, {'D', (char) 0x0414},
            {'e', (char) 0x0435}, {'E', (char) 0x0415},
            {'f', (char) 0x0444}, {'F', (char) 0x0424},
            {'g', (char) 0x0433}, {'G', (char) 0x0413},
            {'h', (char) 0x0445}, {'H', (char) 0x0425},
            {'i', (char) 0x0438}, {'I', (char) 0x0418},
            {'j', (char) 0x0436}, {'J', (char) 0x0416},
            {'k', (char) 0x043a}, {'K', (char) 0x041a},
            {'l', (char) 0x043b}, {'L', (char) 0x041b},
            {'m', (char) 0x043c}, {'M', (char) 0x041c},
            {'n', (char) 0x043d}, {'N', (char) 0x041d},
            {'o', (char) 0x043e}, {'O', (char) 0x041e},
            {'p', (char) 0x043f}, {'P', (char) 0x041f},
            {'q', (char) 0x043a}, {'Q', (char) 0x041a},
            {'r', (char) 0x0440}, {'R', (char) 0x0420},
            {'s', (char) 0x0441}, {'S', (char) 0x0421},
            {'t', (char) 0x0442}, {'T', (char) 0x0422},
            {'u', (char) 0x044e}, {'U', (char) 0x042e},
            {'v', (char) 0x0432}, {'V', (char) 0x0412},
            {'w', (char) 0x0432}, {'W', (char) 0x0412},
            {'x', (char) 0x0445}, {'X', (char) 0x0425},
            {'y', (char) 0x0438}, {'Y', (char) 0x0418},
            {'z', (char) 0x0437}, {'Z', (char) 0x0417}
    };

    public CyrillicCommand(FormulaMaker formulaMaker) {
        super(formulaMaker);
    }

    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int pos) {
        pos = pos + LatexParser.extractCommandName(commandLine.substring(pos)).length();

        // There is no braced argument: the whole remainder of the line, spaces included, becomes
        // the text to transliterate.
        String strCyr = commandLine.substring(pos);

        // pos now equals commandLine.length(), so count marks the entire line as consumed.
        pos += strCyr.length();
        String transliterated = transliterate(strCyr);
        FormulaFont tmpFont = new FormulaFont("Times New Roman", font.getFontStyle(), font.getFontSize());

        count = pos;
        return maker.parseFormula(transliterated, tmpFont, coord);
    }

    @Override
    public boolean accepts(String commandLine) {
        return "\\cyr".equals(commandLine) || "\\CYR".equals(commandLine);
    }

    /**
     * Builds the output one character at a time with a linear scan of the table. The first
     * matching entry wins, and characters without an entry, such as digits, spaces or backslashes,
     * are copied unchanged. For "ab 1" the result is the entries for 'a' and 'b' followed by " 1".
     * An empty string gives an empty string.
     */
    public static String transliterate(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            boolean mapped = false;
            for (int j = 0; j < cyrillicMap.length; j++) {
                if (letter == cyrillicMap[j][0]) {
                    result.append(cyrillicMap[j][1]);
                    mapped = true;
                    break;
                }
            }

            if (!mapped) {
                result.append(letter);
            }
        }
        return result.toString();
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
