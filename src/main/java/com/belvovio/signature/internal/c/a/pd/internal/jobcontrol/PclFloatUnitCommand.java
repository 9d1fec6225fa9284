/*
 * Reads a decimal from an "&l…U" sequence, converts it from decipoints to dots and stores it as
 * the page's left offset. toString writes the escape, then the template with "#" replaced by the
 * formatted value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jobcontrol;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclFloatUnitCommand extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand
{
    /// <summary>
    /// Prefix used to detect the command.
    /// </summary>
    public static final String Prefix = "&lU";
    /// <summary>
    /// Template for the command.
    /// </summary>
    public static final String Template = "&l#U";
    
    private float value;
    
    public PclFloatUnitCommand()
    {
    }

    @Override
    public int parse(String parameter)
    {
        // Keeps what lies between the two-character lead and the closing "U", so "&l-3.5U" gives
        // -3.5. Text that is not a number makes Float.parseFloat throw, and parse never reports an
        // error through its return value of 0.
        String digits = parameter.substring(2, (parameter.length() - 1));
        value = Float.parseFloat(digits);
        return 0;
    }

    @Override
    public void apply(PclComposer composer)
    {
        // The value is converted here rather than in parse, so the field and getValue stay in
        // decipoints.
        composer.getPageSettings().setLeftOffset(PCLCalculator.decipointsToDots(this.value));
    }

    @Override
    public String toString()
    {
        String val = fractionFormat.format(this.value);
        return com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand.Escape + PclFloatUnitCommand.Template.replace("#", val);
    }

    @Override
    public String getCode()
    {
        return PclFloatUnitCommand.Prefix;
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
