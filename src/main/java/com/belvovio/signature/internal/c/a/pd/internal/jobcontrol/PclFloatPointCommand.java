/*
 * Holds one decimal value read from an "&l…Z" sequence. When applied, it converts that value from
 * decipoints to dots and sets it as the page's top offset. toString rebuilds the sequence from the
 * stored value through the inherited fractionFormat.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jobcontrol;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclFloatPointCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
    /// <summary>
    /// Prefix used to detect the command.
    /// </summary>
    public static final String Prefix = "&lZ";
    /// <summary>
    /// Template for the command.
    /// </summary>
    public static final String Template = "&l#Z";
    
    /**
     * Stored in decipoints; the conversion to dots happens only in apply, so getValue returns the
     * parsed figure.
     */
    private float value;
    
    public PclFloatPointCommand()
    {
    }

    @Override
    public int parse(String parameter)
    {
        // Drops the two leading characters and the final letter, so "&l12.5Z" yields "12.5". A
        // bare "&lZ" leaves an empty string, and Float.parseFloat then throws
        // NumberFormatException.
        String digits = parameter.substring(2, (parameter.length() - 1));
        value = Float.parseFloat(digits);
        return 0;
    }

    @Override
    public void apply(PclComposer composer)
    {
        composer.getPageSettings().setTopOffset(PCLCalculator.decipointsToDots(this.value));
    }

    @Override
    public String toString()
    {
        return Escape + PclFloatPointCommand.Template.replace("#", fractionFormat.format(this.value));
    }

    @Override
    public String getCode()
    {
        return PclFloatPointCommand.Prefix;
    }
    
    public float getValue()
    {
        return value;
    }
    
    public void setValue(float x)
    {
        this.value = x;
    }
}
