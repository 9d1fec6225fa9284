/*
 * Maps a PdfLineCap command's value to the context's line cap code: 1 becomes 29, 2 becomes 1, 5
 * becomes 4 and 6 becomes 5.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfLineCap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LineCapAction extends ActionCommand {

    public LineCapAction(PdfLineCap command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfLineCap cap = TypeConverter.cast(getCommand(), PdfLineCap.class);

        // There is no default branch, so values such as 3 or 4 leave the current cap unchanged.
        switch (cap.getValue()) {
            case 1:
                getContext().setLineCap(29);
                break;
            case 2:
                getContext().setLineCap(1);
                break;
            case 5:
                getContext().setLineCap(4);
                break;
            case 6:
                getContext().setLineCap(5);
                break;
        }
    }

}
