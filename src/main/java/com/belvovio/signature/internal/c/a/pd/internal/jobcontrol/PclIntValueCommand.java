/*
 * Carries the integer from an "&l…S" sequence. parse reads it, getValue and setValue expose it,
 * and toString writes it back into the template after the inherited escape.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jobcontrol;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclIntValueCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
    /// <summary>
    /// Prefix used to detect the command.
    /// </summary>
    public static final String Prefix = "&lS";
    /// <summary>
    /// Template for the command.
    /// </summary>
    public static final String Template = "&l#S";
    
    private int value;
    
    public PclIntValueCommand()
    {
    }

    @Override
    public int parse(String parameter)
    {
        // Strips the two-character lead and the closing "S", so "&l2S" gives "2". Integer.parseInt
        // accepts a leading "+" or "-" and throws NumberFormatException on an empty or non-numeric
        // remainder.
        String digits = parameter.substring(2, (parameter.length() - 1));
        value = Integer.parseInt(digits);
        if (value > 0)
        {
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer)
    {
        
    }

    @Override
    public String toString()
    {
        // String.valueOf writes plain digits with no grouping, so the output can be read again by
        // parse.
        return Escape + PclIntValueCommand.Template.replace("#", String.valueOf(value));
    }

    @Override
    public String getCode()
    {
        return PclIntValueCommand.Prefix;
    }
    
    public int getValue()
    {
        return value;
    }
    
    public void setValue(int x)
    {
        this.value = x;
    }
}
