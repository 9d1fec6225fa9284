/*
 * Sets the drawing context's alignment from a PdfAlignment command by mapping the command's code
 * onto the context's own numbering.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class AlignmentAction extends ActionCommand {

    public AlignmentAction(PdfAlignment command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfAlignment alignment = TypeConverter.cast(getCommand(), PdfAlignment.class);
        // Codes 1 to 4 become 3, 0, 2 and 1, so code 4 sets alignment 1. Any other code takes the
        // default branch and leaves the current alignment as it was.
        switch (alignment.getValue()) {
            case 1:
                getContext().setAlignment(3);
                break;
            case 2:
                getContext().setAlignment(0);
                break;
            case 3:
                getContext().setAlignment(2);
                break;
            case 4:
                getContext().setAlignment(1);
                break;
            default:
                break;
        }
    }
}
