/*
 * Builds a verify options collection from two text options and one QR code option. It then checks
 * the typed lists, the highest page number, the all-valid rule and removal. Pages 2, 5 and none
 * give a limit of 5, and after the page-5 option is removed the limit falls to 2, so a null page
 * number is skipped.
 */
package com.belvovio.signature.options.verify;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The verify handlers take their options by type from the collection and read its page limit and validity. */
class VerifyOptionsCollectionTest {
    @Test
    void optionsAreFiledByTypeWithTheHighestPageAndValidOnlyWhenAllAre() {
        TextVerifyOptions text = new TextVerifyOptions("John Smith");
        text.setPageNumber(2);
        QrCodeVerifyOptions qrCode = new QrCodeVerifyOptions();
        qrCode.setPageNumber(5);
        TextVerifyOptions anyPage = new TextVerifyOptions("Any page");
        anyPage.setPageNumber(null);
        VerifyOptionsCollection collection = new VerifyOptionsCollection(List.<VerifyOptions>of(text, qrCode, anyPage));

        // Text options keep the order in which they were given, and the absence of barcode options
        // yields an empty list rather than null.
        assertEquals(List.of(text, anyPage), collection.getTextOptions());
        assertEquals(List.of(qrCode), collection.getQrCodeOptions());
        assertTrue(collection.getBarcodeOptions().isEmpty());
        assertEquals(5, collection.getMaxPageNumber());

        // The collection is valid only when every option is, so it stays false while two of the
        // three are set.
        assertFalse(collection.isValid());
        text.setValid(true);
        qrCode.setValid(true);
        assertFalse(collection.isValid());
        anyPage.setValid(true);
        assertTrue(collection.isValid());

        // remove returns true for an option that was present, and also drops it from its typed
        // list and from the page limit.
        assertTrue(collection.remove(qrCode));
        assertTrue(collection.getQrCodeOptions().isEmpty());
        assertEquals(2, collection.getMaxPageNumber());
    }
}
