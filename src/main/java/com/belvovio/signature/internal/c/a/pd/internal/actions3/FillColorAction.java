/*
 * Sets the text state's fill color from a PdfNumberReference. An indirect reference supplies its
 * own color directly. Otherwise, the index is turned into a color through DefaultPalette when the
 * context supports 2, and is stored as a raw fill color index when it does not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfNumberReference;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FillColorAction extends ActionCommand {

    public FillColorAction(PdfNumberReference command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfNumberReference reference = TypeConverter.cast(getCommand(), PdfNumberReference.class);

        if (reference.isIndirect()) {
            getContext().getTextState().setFillColor(reference.getColor().toNativeColor());
        } else {
            if (getContext().supports(2)) {
                getContext().getTextState().setFillColor(DefaultPalette.getColor(reference.getIndex()));
            } else {
                getContext().getTextState().setFillColorIndex(reference.getIndex());
            }
        }
    }

}
