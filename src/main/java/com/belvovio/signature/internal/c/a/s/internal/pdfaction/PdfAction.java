/*
 * Turns a hotspot into a PDF action through create, and each concrete action writes itself into
 * the output stream through write.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextBox2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;

/// Base class for PDF Actions.
public abstract class PdfAction {
    public abstract void write(PdfWriter2 stream);

    public static PdfAction create(TextBox2 hotSpot) {
        // For kind 0 only quoting decides: unquoted text becomes a URI action, and quoted text
        // becomes a goto by destination name.
        if (hotSpot.getKind() == 0) {
            if (!hotSpot.isQuoted()) {
                return new UriAction(hotSpot.getText());
            } else {
                return new NamedGotoAction(hotSpot.getText());
            }
        } else {
            switch (hotSpot.getStyle()) {
                case 0:
                    return new NamedGotoAction(hotSpot.getText());
                case 1:
                    return NamedAction.nextPage();
                case 2:
                    return NamedAction.prevPage();
                case 3:
                    return NamedAction.firstPage();
                case 4:
                // Styles 4 and 6 both yield the last-page action.
                case 6:
                    return NamedAction.lastPage();
                case 5:
                    return NamedAction.goBack();
                case 7:
                    // The slot is shifted by one, so slot 0 gives a PageGotoAction that looks up
                    // the key "1".
                    return new PageGotoAction(hotSpot.getSlot() + 1);
            }
        }

        // Any style outside 0 to 7 ends up here, so callers receive null and no action.
        return null;
    }

}
