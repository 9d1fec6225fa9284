package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.LinkedList;
import java.util.List;

/// <summary>
/// The named operator commands such as \sin or \log.
/// </summary>
public final class OperatorNameCommand extends TextComposer
{
    /**
     * Lookup takes the first prefix match, so longer names must come before their prefixes: \cosh
     * before \cos, \coth before \cot, \sinh before \sin, \tanh before \tan.
     */
    private static final String[] OPERATOR_NAMES = {
            "\\arg", "\\cosh", "\\cos", "\\coth", "\\cot", "\\csc", "\\det", "\\dim",
            "\\exp", "\\deg", "\\gcd", "\\hom", "\\inf", "\\ker", "\\liminf", "\\limsup",
            "\\lg", "\\ln", "\\log", "\\max", "\\min", "\\Pr", "\\sec", "\\sinh",
            "\\sin", "\\sup", "\\tanh", "\\tan", "\\arccos", "\\arcsin", "\\arctan",
    };
    private static final int DEFAULT_FLAG = 0;

    private ElementFactory symbolFactory;

    /// <summary>
    /// Default constructor.
    /// </summary>
    public OperatorNameCommand(FormulaMaker maker)
    {
        super(maker);
        initSymbolFactory();
    }

    /// <summary>Method determines state of formula command.</summary>
    /// <returns>true - command don't nessesatry append new child symbol (text symbol) and all attributes are initialized.</returns>
    @Override
    public boolean isReady()
    {
        return true;
    }

    /// <summary>
    /// Checks whether the command name is one of the known operator names.
    /// </summary>
    /// <param name="commandName">The name of command in string.</param>
    /// <returns>true - if command name is a known operator name;</returns>
    @Override
    public boolean accepts(String commandName)
    {
        // Only a whole operator name is accepted, not a longer name that begins with one.
        return findOperatorName(commandName) != null;
    }

    /// <summary>
    /// Creates new formula object according to the operator command.
    /// </summary>
    /// <param name="formula">The string containes non processed formula string.</param>
    /// <param name="formulaFont">Current <see cref="FormulaFont"/>.</param>
    /// <param name="formulaPosition">The initial position of new graphical objects.</param>
    /// <param name="from">The index in formulaString pointed to the operator command.</param>
    /// <returns>New List containg the text objects, that decribe a course of development of the operator command.</returns>
    @Override
    public List<Element2> compose(
            String formula, FormulaFont formulaFont, FormulaMaker.FormulaPosition formulaPosition, int from)
    {
        String operName = findOperatorName(LatexParser.extractCommandName(formula.substring(from)));
        List<Element2> operNameSymb = new LinkedList<Element2>();

        operNameSymb.add(
                symbolFactory.createText(
                        operName,
                        maker.getCurrentColor(),
                        formulaPosition.xPos,
                        formulaPosition.yPos,
                        maker.getFontName(),
                        DEFAULT_FLAG,
                        formulaFont.getFontSize(),
                        TextLayoutUtils.Coordinates.Screen));

        // Advances the pen by the rendered width so the next symbol follows the operator.
        formulaPosition.xPos += TextLayoutUtils.getWidth(operNameSymb);

        // operName has no backslash, so for "\sin" at from = 0 count is 3, the index of its last
        // character.
        count = (from + operName.length());
        return operNameSymb;
    }

    private void initSymbolFactory()
    {
        symbolFactory = FactoryBuilder.getInstance().getElementFactory();
    }

    private String findOperatorName(String commandName)
    {
        for (String operatorName : OPERATOR_NAMES)
        {
            if (commandName.startsWith(operatorName)
                    && (commandName.length() == operatorName.length()
                        || !Character.isLetter(commandName.charAt(operatorName.length()))))
            {
                // The backslash is stripped, so "\sin" renders as "sin".
                return operatorName.substring(1);
            }
        }

        return null;
    }
}
