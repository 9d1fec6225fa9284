package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Polyline;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.processor.FontSize;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.List;

/// <summary>
/// The sqrt command.
/// </summary>
public final class SqrtCommand extends TextComposer
{
    /// <summary>
    /// Default constructor.
    /// </summary>
    public SqrtCommand(FormulaMaker maker)
    {
        super(maker);
    }

    private static final int SQRT_LEVEL = 1;
    private static final int BASE_LEVEL = 1;
    private ElementFactory symbolFactory;

    {
        symbolFactory = FactoryBuilder.getInstance().getElementFactory();
    }

    /// <summary>Method determines state of formula command.</summary>
    /// <returns>true - command don't nessesatry append new child symbol (text symbol) and all attributes are initialized.</returns>
    @Override
    public boolean isReady()
    {
        return true;
    }

    /// <summary>
    /// Checks whether the command name is <code>\sqrt</code>.
    /// </summary>
    /// <param name="commandName">The name of command in string.</param>
    /// <returns>true - if command name is \sqrt.</returns>
    @Override
    public boolean accepts(String commandName)
    {
        return "\\sqrt".equals(commandName);
    }

    /// <summary>
    /// Creates formula objects according to the sqrt command and descripted that creates them.
    /// </summary>
    /// <param name="formula">The string containes non processed formula string.</param>
    /// <param name="formulaFont">Current font.</param>
    /// <param name="formulaPosition">The initial position of new graphical objects.</param>
    /// <param name="from">The index in formulaString pointed to the sqrt command.</param>
    /// <returns>
    /// New List containg the graphical objects, that decribe a course of development of the sqrt command.
    /// </returns>
    @Override
    public List<Element2> compose(
            String formula, FormulaFont formulaFont, FormulaMaker.FormulaPosition formulaPosition, int from)
    {
        // Skips the five characters of "\sqrt" so parsing starts at the optional root index or the
        // radicand.
        int currIdx = from + "\\sqrt".length();
        StringBuilder strBuilder = new StringBuilder();
        // Reads an optional bracket argument such as "[3]" into strBuilder; the text it reads is
        // the root index.
        int parsedLength = LatexParser.parseBracketArg(formula.substring(currIdx), strBuilder,
                false);
        String level = strBuilder.toString();
        // The parsed length is consumed only when an index was read; otherwise currIdx stays at
        // the start of the radicand.
        if (!level.isEmpty())
        {
            currIdx += parsedLength;
        }

        List<Element2> levelElements = null;
        if (!level.isEmpty())
        {
            // The index font keeps the name and style of formulaFont, but its size comes from
            // FontSize.fitSize on the maker's current size.
            FormulaFont levelFont = new FormulaFont(
                    formulaFont.getFontName(),
                    formulaFont.getFontStyle(),
                    FontSize.fitSize(maker.getFontSize()));
            levelElements = maker.parseFormula(level, levelFont, formulaPosition, false);
            // The builder is reused for the radicand, so the index text must be cleared first.
            strBuilder.delete(0, strBuilder.length()); // reset strBuilder
        }

        parsedLength = LatexParser.parseAtom(formula.substring(currIdx), strBuilder, false);
        // Subtracting one leaves count on the last consumed character rather than past it, as the
        // other commands do.
        currIdx += parsedLength - 1;
        String rootBase = strBuilder.toString();
        // The radicand gets a copy of the position, so its layout does not move formulaPosition
        // before layoutRadical uses xPos.
        List<Element2> baseElements = maker.parseFormula(rootBase, formulaFont, new FormulaMaker.FormulaPosition(formulaPosition), enabled);

        strBuilder.delete(0, strBuilder.length()); // reset strBuilder

        List<Element2> composedElements = layoutRadical(
                baseElements, levelElements, formulaFont.getFontSize(), formulaPosition.xPos);

        // Update formula position
        formulaPosition.xPos = TextLayoutUtils.getBound(composedElements, TextLayoutUtils.BoundsKind.Right);

        // count tells the caller where this command's text ends.
        count = currIdx;
        return composedElements;
    }

    /// <summary>
    /// Lays out the radical sign around the content.
    /// </summary>
    /// <param name="content">Content under the radical sign.</param>
    /// <param name="index">Index of the root, or null if there is none.</param>
    /// <param name="mainSize">Required font size.</param>
    /// <param name="hShift">Horizontal shift for formula.</param>
    private List<Element2> layoutRadical(
            List<Element2> content, List<Element2> index, float mainSize, float hShift)
    {
        // Scale unit for small offsets: a 12 pt font gives coeff 1.2.
        float coeff = mainSize / 10;
        float contentHeight = TextLayoutUtils.getLogicalVerticalSpan(content, true);
        float contentWidth = TextLayoutUtils.getWidth(content);

        // compute the length of topVector
        float topVector = (float)(contentHeight <= mainSize
                ? mainSize / 2
                : (Math.log10(contentHeight) / 2) * mainSize);
        float halfTopVector = topVector / 2;

        // Move to x origin of radical
        TextLayoutUtils.moveLeft(content, halfTopVector * 1.5f + 1 / (1.5f * coeff));

        if (index != null)
        {
            // Move index to x origin of radical
            TextLayoutUtils.moveLeft(index, halfTopVector / 1.5f);
        }

        // All vertices of the sign are measured from the content's Down bound, so this must run
        // after the content is shifted.
        float origin = TextLayoutUtils.getBound(content, TextLayoutUtils.BoundsKind.Down);

        // Setup topLeft
        float sqrtTopLeftX = hShift - coeff;
        float sqrtTopLeftY = origin - topVector + coeff;

        // Setup origin
        float sqrtOriginX = hShift;
        float sqrtOriginY = origin - topVector;

        // Setup topRight
        float sqrtTopRightX = hShift + halfTopVector;
        float sqrtTopRightY = origin;

        // Setup bottom
        float lineEndX = hShift + 1.5f * halfTopVector;
        float lineEndY = origin - contentHeight - 1;

        // Five vertices in order: a short tick, the point at origin - topVector, a stroke to the
        // content's Down bound, a stroke to one unit past the content height, and a bar spanning
        // the content width plus one.
        Polyline radical = symbolFactory.createPolyline(
                maker.getCurrentColor(),
                new float[]
                        {
                                sqrtTopLeftX, sqrtTopLeftY,
                                sqrtOriginX, sqrtOriginY,
                                sqrtTopRightX, sqrtTopRightY,
                                lineEndX, lineEndY,
                                hShift + 1.5f * halfTopVector + contentWidth + 1, lineEndY
                        });

        // Each end of this segment is the origin-to-topRight segment shifted by (-0.4, +0.4),
        // which draws a parallel second line beside that stroke.
        float divLineStartX = hShift - 0.4f;
        float divLineStartY = origin - topVector + 0.4f;
        float divLineEndX = hShift + halfTopVector - 0.4f;
        float divLineEndY = origin + 0.4f;

        Polyline rightSep = symbolFactory.createPolyline(
                maker.getCurrentColor(),
                new float[]
                        {
                                divLineStartX, divLineStartY,
                                divLineEndX, divLineEndY
                        });

        if (index != null)
        {
            // dy brings the index's Down bound level with sqrtOriginY. The extra coeff pushes it
            // one more unit down.
            float dy = sqrtOriginY - TextLayoutUtils.getBound(index, TextLayoutUtils.BoundsKind.Down);
            TextLayoutUtils.moveDown(index, dy + coeff);

            // The content list is changed in place and also returned, so the caller's base list
            // ends up holding the index and both strokes.
            content.addAll(index);
        }

        // Each stroke is wrapped in its own form carrying the current color.
        content.add(AppearanceBuilder.wrapInForm(radical.getColor(), radical));
        content.add(AppearanceBuilder.wrapInForm(radical.getColor(), rightSep));

        return content;
    }
}
