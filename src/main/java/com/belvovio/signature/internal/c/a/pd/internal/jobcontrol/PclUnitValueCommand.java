/*
 * Reads the integer from a "&u…D" sequence and, when applied, stores it as the page's unit of
 * measure. toString writes the same integer back through the template.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jobcontrol;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclUnitValueCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
    /// <summary>
    /// Prefix used to detect the command.
    /// </summary>
    public static final String Prefix = "&uD";
    /// <summary>
    /// Template for the command.
    /// </summary>
    public static final String Template = "&u#D";
    
    private int value;
    
    public PclUnitValueCommand()
    {
    }

    @Override
    public int parse(String parameter)
    {
        // Keeps the text between the two-character lead and the closing "D", so "&u600D" sets
        // value to 600. Decimal text such as "600.5" makes Integer.parseInt throw.
        String digits = parameter.substring(2, (parameter.length() - 1));
        value = Integer.parseInt(digits);
        return 0;
    }

    @Override
    public void apply(PclComposer composer)
    {
        // The positioning commands read this setting back and cast it to int before unitsToDots,
        // so a whole number keeps that round trip exact.
        composer.getPageSettings().setUnitOfMeasure((float)value);
    }

    @Override
    public String toString()
    {
        return Escape + PclUnitValueCommand.Template.replace("#", String.valueOf(value));
    }

    @Override
    public String getCode()
    {
        return PclUnitValueCommand.Prefix;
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
