/*
 * Updates the context's dash settings from a PdfNumericArray. The array values become a
 * GraphemeString pattern, and the array's flag serves as the pattern's first argument, the dash
 * phase and the line style alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfNumericArray;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class DashPatternAction extends ActionCommand {

    public DashPatternAction(PdfNumericArray command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfNumericArray array = TypeConverter.cast(getCommand(), PdfNumericArray.class);

        float[] values = new float[array.getValues().length];
        for (int i = 0; i < array.getValues().length; i++) {
            float value = array.getValues()[i];
            // Zero entries are replaced by 1, so [3, 0, 2] is stored as [3, 1, 2].
            values[i] = value == 0 ? 1 : value;
        }

        GraphemeString pattern = new GraphemeString(array.getFlag(), values);
        getContext().getDashPattern().setPattern(pattern);

        int dashPhase = array.getFlag();
        getContext().setDashPhase(dashPhase);

        getContext().setLineStyle(dashPhase);
    }

}
