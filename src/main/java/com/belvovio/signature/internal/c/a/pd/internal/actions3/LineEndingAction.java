/*
 * Converts a PdfLineEnding value into the context's line style and sets it on every call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfLineEnding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LineEndingAction extends ActionCommand {

    public LineEndingAction(PdfLineEnding command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfLineEnding style = TypeConverter.cast(getCommand(), PdfLineEnding.class);

        int lineStyle;
        // Values 1 to 5 shift down by one, to 0 to 4.
        switch (style.getValue()) {
            case 1:
                lineStyle = 0;
                break;
            case 2:
                lineStyle = 1;
                break;
            case 3:
                lineStyle = 2;
                break;
            case 4:
                lineStyle = 3;
                break;
            case 5:
                lineStyle = 4;
                break;
            default:
                // Negative values pass through unchanged, while zero and anything above 5 become
                // 0; for example, -2 stays -2 and 7 becomes 0. The style is overwritten even in
                // this branch.
                lineStyle = style.getValue() < 0 ? style.getValue() : 0;
                break;
        }
        getContext().setLineStyle(lineStyle);
    }

}
