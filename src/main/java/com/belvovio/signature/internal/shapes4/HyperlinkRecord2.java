/*
 * Fills the payload of a record with id 0x1EE for one hyperlink. It writes, in order, the cell
 * area, the address, an optional second address, the screen tip and the display text, with two
 * bytes per character.
 */
package com.belvovio.signature.internal.shapes4;

class HyperlinkRecord2 extends BiffRecord2 {
    HyperlinkRecord2() {
        recordId = 0x1EE;
    }

    void serialize(HyperlinkData hyperlinkData) throws Exception {
        // The buffer is sized up front: 32 fixed bytes plus two for each character of every string
        // that will be written; a null string adds nothing.
        int len = 32;
        if (hyperlinkData.address != null) {
            len += hyperlinkData.address.length() * 2;
        }
        String textToDisplay = hyperlinkData.hyperlink.getTextToDisplay();
        if (textToDisplay != null) {
            len += textToDisplay.length() * 2;
        }
        if (hyperlinkData.hyperlink.getScreenTip() != null) {
            len += hyperlinkData.hyperlink.getScreenTip().length() * 2;
        }
        if (hyperlinkData.index == 2) {
            len += hyperlinkData.hyperlink.getAddress().length() * 2;
        }

        data = new byte[len];

        UnicodeStringWriter.writeCellArea(hyperlinkData.hyperlink
                .getArea(), data, 0);
        int offset = UnicodeStringWriter.writeNullableString(data, 16,
                hyperlinkData.address);
        // Index 2 writes the hyperlink's own address here; otherwise these 4 bytes keep the zeros
        // of the freshly allocated array.
        if (hyperlinkData.index == 2) {
            offset = UnicodeStringWriter.writeString(data, offset,
                    hyperlinkData.hyperlink.getAddress());
        } else {
            offset += 4;
        }
        offset = UnicodeStringWriter.writeString(data, offset,
                hyperlinkData.hyperlink.getScreenTip());
        UnicodeStringWriter
                .writeString(data, offset, textToDisplay);
    }
}
