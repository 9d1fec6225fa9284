/*
 * Adds a pattern name to the colour operator base: when a command is read, integer parameters
 * become colour components and a name parameter becomes the pattern name. Reading takes two passes
 * over the parameters, the first to size the component array and the second to fill it.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base class for set stroking/non-stroking colour operators SCN
 * and scn.
 */
public abstract class BasicSetColorAndPatternOperator extends BasicSetColorOperator {
    /**
     * Pattern identifier.
     * 
     * @return Pattern identifier.
     */
    protected String patternName;

    /**
     * Stays null until fromCommand runs, and stays null if the command held no name parameter.
     */
    public String getPatternName() {
        return patternName;
    }

    /**
     * Initializes new instance of {@link BasicSetColorAndPatternOperator} class.
     */
    BasicSetColorAndPatternOperator(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    /**
     * Reads data from command container.
     */
    protected void fromCommand(CommandContainer command) {
        // Only integer parameters are counted; for operands 0 1 0 /P1 the count is 3, components
        // fill indices 0 to 2, and the name at index 3 becomes the pattern name.
        int count = 0;

        for (int i = 0; i < command.getParameterCount(); i++) {
            if (TypeConverter.isInstance(command.getParameterAt(i).getValue(), PdfInteger.class)) {
                count++;
            }
        }

        // Replaces the whole array, so components from an earlier read are dropped.
        components = new double[count];

        for (int i = 0; i < command.getParameterCount(); i++) {
            if (TypeConverter.isInstance(command.getParameterAt(i).getValue(), PdfInteger.class)) {
                components[i] = command.getParameterAt(i).getNumber();
            } else if (TypeConverter.isInstance(command.getParameterAt(i).getValue(), PdfName.class)) {
                // If more than one name parameter appears, the last one is kept.
                patternName = command.getParameterAt(i).toString();
            }
        }
    }
}
