/*
 * Parses \oval(dx,dy)[portion] and adds the resulting element to the document. The round and the
 * optional square argument are consumed through the parser's tokenizeArgs and checked. The
 * document builds the element with its current colour, and that element becomes the document's
 * element list. What follows the arguments becomes the remaining text, and process always returns
 * null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.tex.LatexException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OvalCommand extends Command {
    public OvalCommand(TextProcessor parser, RenderContext2 document) {
        super(parser, document);
    }

    @Override
    public boolean matches(String token) {
        return StringHelper.startsWith(token, "\\oval");
    }

    @Override
    public Element2 process(String token) {
        Element2 firstElement;
        String remainingTokens = token.substring("\\oval".length());
        // One-slot array used as an out parameter: tokenizeArgs reads the input from slot 0 and
        // writes back what follows the arguments it consumed.
        String[] remainingTokens1 = new String[]{remainingTokens};
        List list = this.parser.tokenizeArgs(remainingTokens1, TextLayoutUtils.Delimiter.ROUND);
        remainingTokens = remainingTokens1[0];
        if (list.size() != 1)
            throw new LatexException("\\oval: Invalid diameters argument.");
        // For (4, 2) the split gives 4 and a space-led 2, and the trims below turn these into dx 4
        // and dy 2; any count of pieces other than two throws.
        String[] split = TextLayoutUtils.removeEmptyStrings(StringHelper.split((String) list.get(0), ','));
        if (split.length != 2)
            throw new LatexException("\\oval: Invalid diameters argument.");
        float dx = FloatUtil.parseFloat(split[0].trim());
        float dy = FloatUtil.parseFloat(split[1].trim());
        remainingTokens1[0] = remainingTokens;
        list = this.parser.tokenizeArgs(remainingTokens1, TextLayoutUtils.Delimiter.SQUARE);
        remainingTokens = remainingTokens1[0];
        if (list.size() > 1)
            throw new LatexException("\\oval: Invalid portion argument.");
        // The square argument is optional; without it the portion is empty, which the check below
        // accepts.
        String position = list.isEmpty() ? "" : (String) list.get(0);
        // the portion is empty or one of t, l, r, b
        if (!(position.isEmpty() || position.equals("t") || position.equals("l") || !(!position.equals("r") & !position.equals("b"))))
            throw new LatexException("\\oval: Invalid portion argument.");
        else {
            firstElement = this.document.addText(dx, dy, position, this.document.getColor());
            // Replaces the element list with a new list holding only this element; when the
            // document is rotated or visible the same element is appended again, so the list then
            // holds it twice.
            this.document.setElements(new LinkedList(Arrays.asList(firstElement)));
            if (this.document.isRotated() || this.document.isVisible())
                this.document.getElements().add(firstElement);
            this.setText(remainingTokens);
            return null;
        }
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("\\oval", this);
    }
}
