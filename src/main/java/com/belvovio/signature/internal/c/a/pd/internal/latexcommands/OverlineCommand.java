/*
 * Draws a horizontal line above or below a single argument. The argument is laid out through the
 * shared FormulaMaker. A polyline in the maker's current colour, running from the starting x to
 * the argument's right bound, is then wrapped in a form and appended. The position object is moved
 * past the argument, so following content starts after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.model.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker.FormulaPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;

import java.util.List;

public final class OverlineCommand extends TextComposer {
    private static final int argCount = 1;
    private ElementFactory factory;

    public OverlineCommand(FormulaMaker maker) {
        super(maker);
        // One factory per instance, created up front and reused for every line this composer
        // draws.
        factory = FactoryBuilder.instance().build();
    }

    @Override
    public List<Element> compose(String commandLine, FormulaFont font, FormulaPosition coord, int pos) {
        String type = LatexParser.extractCommandName(commandLine.substring(pos));
        // Any name other than the two supported ones throws here, before anything is parsed.
        if (!"\\overline".equals(type) && !"\\underline".equals(type)) {
            throw new IllegalArgumentException("Command parameter should be \\overline or \\underline");
        }

        // The start x is read before coord is passed to parseFormula, so the line begins where the
        // argument begins.
        float xPos = coord.xPos;
        float yPos = 0;
        StringBuilder temp = new StringBuilder();

        temp.delete(0, temp.length());
        int parsedLength = LatexParser.parseAtom(commandLine.substring(pos + type.length()), temp, false);
        List<Element> tmpElems = maker.parseFormula(temp.toString(), font, coord);
        temp.delete(0, temp.length());

        // The line ends at the argument's right edge, so its length follows the argument's width.
        float rightBound = TextLayoutUtils.getBound(tmpElems, TextLayoutUtils.BoundsKind.Right);

        if ("\\overline".equals(type)) {
            // Overline y is the position's y minus the argument's vertical span minus a 2-unit
            // gap. With yPos 100 and a span of 12, the line sits at 86.
            yPos = coord.yPos;
            yPos -= TextLayoutUtils.getVerticalSpan(tmpElems, false);

            yPos -= 2;

        } else if ("\\underline".equals(type)) {
            // Underline y is one unit past the argument's lower bound, with descenders left out.
            yPos = TextLayoutUtils.getBound(tmpElems, TextLayoutUtils.BoundsKind.DownWithOutDescent);
            yPos += 1;
        }

        Polyline line = factory.createPolyline(maker.getCurrentColor(), new float[]{xPos, yPos, rightBound, yPos});
        // The line is appended to the list returned by parseFormula, so that list must be mutable.
        tmpElems.add(AppearanceBuilder.wrapInForm(line.getColor(), line));

        // count is the index of the argument's last character: the name length plus parseAtom's
        // length, minus one.
        count = pos + type.length() + (parsedLength - 1);
        coord.xPos = rightBound;

        return tmpElems;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean accepts(String commandLine) {
        return "\\overline".equals(commandLine) || "\\underline".equals(commandLine);
    }
}
