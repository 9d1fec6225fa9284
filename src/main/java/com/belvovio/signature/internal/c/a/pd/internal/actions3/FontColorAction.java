/*
 * Sets the text color from a PdfNameReference. An indirect reference gives its color directly, and
 * a plain index is turned into a color through DefaultPalette if the context supports 12.
 * Otherwise, the raw index is passed to the text state's setFillColor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfNameReference;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontColorAction extends ActionCommand {

    public FontColorAction(PdfNameReference command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfNameReference reference = TypeConverter.cast(getCommand(), PdfNameReference.class);

        if (reference.isIndirect()) {
            getContext().getTextState().setColor(reference.getColor().toNativeColor());
        } else {
            if (getContext().supports(12)) {
                getContext().getTextState().setColor(DefaultPalette.getColor(reference.getIndex()));
            } else {
                getContext().getTextState().setFillColor(reference.getIndex());
            }
        }
    }

}
