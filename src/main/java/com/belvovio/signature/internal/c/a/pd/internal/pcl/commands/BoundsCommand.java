/*
 * Handles the *m#W command. parse reads the integer between the two-character prefix and the
 * trailing W. execute passes the command's data and the composer's color state to
 * ColorSpaceLoader.readLookupTables. toString rebuilds the sequence from the stored value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BoundsCommand extends PclCommand
{
    public static final String CODE = "*mW";

    public static final String CODE_TEMPLATE = "*m#W";

    private int value = -1;

    @Override
    public int parse(String code)
    {
        // *m#W
        value = Integer.parseInt(code.substring(2, code.length() - 1));
        // Returns the parsed integer. For *m12W, substring(2, length - 1) yields "12". If the text
        // is not numeric, Integer.parseInt throws and value keeps its previous content.
        return value;
    }

    @Override
    public void execute(PclComposer composer)
    {
    	// Both bounds are exclusive, so 6, 32768 and the initial -1 (parse never called) skip
    	// reading the tables.
    	if (value > 6 && value < 32768)
		{
			ColorSpaceLoader.readLookupTables(getData(), composer.getColorState());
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
