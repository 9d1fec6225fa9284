/*
 * Fills a vCard, signs it as QR-code data instead of text, then renders and searches the image.
 * The raw decoded text must be vCard markup, and getData must parse it back into a card. Six
 * fields are compared one by one, so a field lost or swapped in the vCard mapping shows up by
 * name.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.extensions.serialization.VCard;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** A QR code made from a vCard payload is read back from its image into the card's fields. */
class QrCodeVCardTest {

    @Test
    void vCardQrCodeReadsBackIntoItsFields() throws Exception {
        VCard card = new VCard();
        card.setFirstName("Ada");
        card.setLastName("Lovelace");
        card.setCompany("Analytical Engines Ltd");
        card.setJobTitle("Programmer");
        card.setEmail("ada@example.org");
        // A value with a plus sign and spaces checks that punctuation survives the vCard text
        // form.
        card.setCellPhone("+44 20 7946 0000");
        QrCodeSignOptions options = new QrCodeSignOptions();
        options.setData(card);

        List<BaseSignature> found = BarcodeImages.findQrCodes(BarcodeImages.render(options), new QrCodeSearchOptions());

        assertEquals(1, found.size());
        QrCodeSignature qrCode = assertInstanceOf(QrCodeSignature.class, found.get(0));
        // The full decoded text is the failure message, so a wrong encoding shows what was
        // produced instead.
        assertTrue(qrCode.getText().startsWith("BEGIN:VCARD"), qrCode.getText());
        VCard back = qrCode.getData(VCard.class);
        assertEquals("Ada", back.getFirstName());
        assertEquals("Lovelace", back.getLastName());
        assertEquals("Analytical Engines Ltd", back.getCompany());
        assertEquals("Programmer", back.getJobTitle());
        assertEquals("ada@example.org", back.getEmail());
        assertEquals("+44 20 7946 0000", back.getCellPhone());
    }
}
