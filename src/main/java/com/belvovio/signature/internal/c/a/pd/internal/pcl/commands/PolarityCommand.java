/*
 * Parses the integer in *b#F. On execute, the color state's alpha mode is set to the AlphaMode
 * found at that position in AlphaMode.getValues(). toString rebuilds the sequence from the stored
 * value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.AlphaMode;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PolarityCommand extends PclCommand
{
    public static final String CODE = "*bF";

    public static final String CODE_TEMPLATE = "*b#F";
    
    private int value = -1;

    @Override
    public int parse(String code)
    {
        // *b#F
        value = Integer.parseInt(code.substring(2, code.length() - 1));
        return 0;
    }

    @Override
    public void execute(PclComposer composer)
    {
    	// Only 0 and 1 reach the array lookup. *b1F picks getValues()[1], while *b2F or the unset
    	// -1 change nothing.
    	if (value == 0 || value == 1)
		{
			composer.getColorState().setAlphaMode(AlphaMode.getValues()[value]);
		}
    }
    
    @Override
    public String toString()
    {
        return PclCommand.ESCAPE + CODE_TEMPLATE.replace("#", String.valueOf(value));
    }

    @Override
    public String getCode()
    {
        return CODE;
    }
}
