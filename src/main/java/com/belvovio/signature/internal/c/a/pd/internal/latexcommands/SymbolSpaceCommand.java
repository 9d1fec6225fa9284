package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.formula.SpaceElement;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;

import java.util.Collections;
import java.util.List;

/// <summary>
/// The symbol space commands.
/// </summary>
public final class SymbolSpaceCommand extends TextComposer
{
    /// <summary>
    /// Default constructor which describe a maker for this command.
    /// </summary>
    public SymbolSpaceCommand(FormulaMaker maker)
    {
        super(maker);
    }

    /// <summary>Method determines state of formula command.</summary>
    /// <returns>true - command don't nessesatry append new child symbol (text symbol) and all attributes are initialized.</returns>
    @Override
    public boolean isReady()
    {
        // A space command only moves the pen, so this command reports false here.
        return false;
    }

    /// <summary>
    /// Checks whether the command name is \, or \: or \; or \!.
    /// </summary>
    /// <param name="commandName">The name of command in string.</param>
    /// <returns>true - if command name is \, or \: or \; or \!.</returns>
    @Override
    public boolean accepts(String commandName)
    {
        return "\\,".equals(commandName) || "\\:".equals(commandName) || "\\;".equals(commandName) || "\\!".equals(commandName);
    }

    /// <summary>
    /// Creates formula objects according to symbol space command and descripted that creates them.
    /// </summary>
    /// <param name="formula">The string containes non processed formula string.</param>
    /// <param name="formulaFont">Current <see cref="FormulaFont"/>.</param>
    /// <param name="position">The initial position of new graphical objects.</param>
    /// <param name="from">The index in formulaString pointed to the symbol space command.</param>
    /// <returns>New List containg the graphical objects that describe the symbol space command.</returns>
    @Override
    public List<Element2> compose(
            String formula, FormulaFont formulaFont, FormulaMaker.FormulaPosition position, int from)
    {
        String spaceDefinition = LatexParser.extractCommandName(formula.substring(from));
        float k = 0f;

        // Index 1 is the character after the backslash. Every accepted command is two characters
        // long.
        switch (spaceDefinition.charAt(1))
        {
            case '!':
                // Spaces are in eighteenths of the font size: 3, 4 and 5 for \, \: \; and -3 for
                // \!. At 12 pt, \, adds 2.0 and \! moves back 2.0.
                k = -3.0f / 18.0f;
                break;
            case ',':
                k = 3.0f / 18.0f;
                break;
            case ':':
                k = 4.0f / 18.0f;
                break;
            case ';':
                k = 5.0f / 18.0f;
                break;
            default:
                // Only reached for a name that accepts rejects.
                throw new IllegalArgumentException("Specified symbol space is not maintained.");
        }

        position.xPos += k * formulaFont.getFontSize();
        // Two-character command, so count points at its second character.
        count = (from + 1);

        // just move the position to the right
        return Collections.<Element2>singletonList(new SpaceElement(null));
    }
}
