package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.List;
import java.util.StringTokenizer;

/// <summary>
/// The \definecolor command.
/// </summary>
public class DefineColorCommand extends TextComposer
{
    /// <summary>
    /// Default constructor wich described what maker this command binded with.
    /// </summary>
    /// <param name="maker">The <see cref="FormulaMaker"/> that uses this command.</param>
    public DefineColorCommand(FormulaMaker maker)
    {
        super(maker);
    }

    /// <summary>
    /// Method determines state of formula command.
    /// </summary>
    /// <returns>true - command don't nessesatry append new child symbol (text symbol) and all attributes are initialized.</returns>
    @Override
    public boolean isReady()
    {
        // Defining a color draws nothing, so this command reports false here.
        return false;
    }

    /// <summary>
    /// Checks whether the command name is <code>\definecolor</code>.
    /// </summary>
    /// <param name="commandName">The name of command in string.</param>
    /// <returns>true - if command name is \definecolor.</returns>
    @Override
    public boolean accepts(String commandName)
    {
        return "\\definecolor".equals(commandName);
    }

    /// <summary>
    /// Defines new color in formula.
    /// </summary>
    /// <param name="formula">The string containes non processed formula string.</param>
    /// <param name="formulaFont">Current <see cref="FormulaFont"/>.</param>
    /// <param name="formulaPosition">The initial position of new graphical objects.</param>
    /// <param name="from">The index in formulaString pointed to the \definecolor command.</param>
    /// <returns><code>null</code>.</returns>
    @Override
    public List<Element2> compose(
            String formula, FormulaFont formulaFont, FormulaMaker.FormulaPosition formulaPosition, int from)
    {
        int currIdx = from + "\\definecolor".length();

        // get color info
        String colorInfo = formula.substring(currIdx);
        // Commas and braces are both delimiters, so "{name}{rgb}{r,g,b}" yields name, model, r, g,
        // b. Empty tokens are skipped. Missing tokens make nextToken throw NoSuchElementException.
        StringTokenizer strTokenizer = new StringTokenizer(colorInfo, ",{}");

        String colorName = strTokenizer.nextToken();
        String colorModel = strTokenizer.nextToken();
        Color2 definedColor = null;

        if ("rgb".equals(colorModel))
        {
            // Components are expected in 0..1 and are scaled to 0..255 by truncation: 0.5 gives
            // 127.
            int red = (int) (Float.parseFloat(strTokenizer.nextToken()) * 255);
            int green = (int) (Float.parseFloat(strTokenizer.nextToken()) * 255);
            int blue = (int) (Float.parseFloat(strTokenizer.nextToken()) * 255);
            definedColor = new Color2(red, green, blue);
            maker.addColor(colorName, definedColor);
        }
        else if ("gray".equals(colorModel))
        {
            // The gray level is expected in 0..1 and is scaled to 0..255 like the rgb components.
            int level = (int) (Float.parseFloat(strTokenizer.nextToken()) * 255);
            definedColor = new Color2(level, level, level);
            maker.addColor(colorName, definedColor);
        }
        else
        {
            // Any model other than rgb or gray aborts composition.
            throw new IllegalArgumentException("Specified color model: <" + colorModel + "> hasn't supported yet");
        }

        // count stops just before the third curly delimiter in the remaining text, which covers
        // the three brace groups.
        count = (currIdx + TextLayoutUtils.indexOfNthDelimiter(colorInfo, TextLayoutUtils.Delimiter.CURLY, 3)) - 1;
        // The command only registers the color in the maker and produces no elements.
        return null;
    }
}
