/*
 * Sets horizontal and vertical alignment on the context from a PdfTextAlignment command, handling
 * each axis independently; a code outside the listed cases leaves that axis untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfTextAlignment;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextAlignmentAction extends ActionCommand {

    public TextAlignmentAction(PdfTextAlignment command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfTextAlignment alignment = TypeConverter.cast(getCommand(), PdfTextAlignment.class);

        // Horizontal codes 1 and 2 both map to 0, while 3 maps to 2, 4 to 1 and 5 to 3; for
        // example, code 5 gives 3.
        switch (alignment.getHorizontal()) {
            case 1:
                getContext().setHorizontalAlignment(0);
                break;
            case 2:
                getContext().setHorizontalAlignment(0);
                break;
            case 3:
                getContext().setHorizontalAlignment(2);
                break;
            case 4:
                getContext().setHorizontalAlignment(1);
                break;
            case 5:
                getContext().setHorizontalAlignment(3);
                break;
            default:
                break;
        }

        // Vertical codes 1, 2 and 3 all set 0, so any listed vertical code produces the same
        // alignment.
        switch (alignment.getVertical()) {
            case 1:
                getContext().setVerticalAlignment(0);
                break;
            case 2:
                getContext().setVerticalAlignment(0);
                break;
            case 3:
                getContext().setVerticalAlignment(0);
                break;
            default:
                break;
        }
    }

}
