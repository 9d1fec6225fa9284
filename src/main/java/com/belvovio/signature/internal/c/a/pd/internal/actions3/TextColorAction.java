/*
 * Sets the text color from a PdfStringReference, taking an indirect reference's own color
 * directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfStringReference;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextColorAction extends ActionCommand {

    public TextColorAction(PdfStringReference command) {
        super(command);
    }

    @Override
    protected void apply() {
        PdfStringReference reference = TypeConverter.cast(getCommand(), PdfStringReference.class);

        if (reference.isIndirect()) {
            getContext().getTextState().setTextColor(reference.getColor().toNativeColor());
        } else {
            // Option 2 is read into a one-element out array, and the palette is used only when the
            // lookup succeeds and yields exactly 1; otherwise, the raw index is stored with
            // setTextColorIndex. For example, an option present with value 0 stores the index.
            int[] optionOut = {0};
            int usePalette = getContext().tryGetOption(2, optionOut) && optionOut[0] == 1 ? 1 : 0;
            int optionValue = optionOut[0];
            if (usePalette != 0) {
                getContext().getTextState().setTextColor(DefaultPalette.getColor(reference.getIndex()));
            } else {
                getContext().getTextState().setTextColorIndex(reference.getIndex());
            }
        }
    }

}
