/*
 * Renders one QR code whose payload is encrypted with a Rijndael symmetric key. The same image is
 * then read three ways: searched with the same key, searched with no key, and the keyless result
 * decoded with a different key. Only the first may yield the original text.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.legacy.domain.extensions.encryption.SymmetricAlgorithmType;
import com.belvovio.signature.legacy.domain.extensions.encryption.SymmetricEncryption;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** An encrypted QR-code payload reads back only with its key. */
class QrCodeEncryptionTest {

    @Test
    void anEncryptedPayloadReadsBackOnlyWithItsKey() throws Exception {
        QrCodeSignOptions options = new QrCodeSignOptions();
        options.setText("Approved by the board");
        options.setDataEncryption(new SymmetricEncryption(SymmetricAlgorithmType.Rijndael, "board-key"));
        BufferedImage image = BarcodeImages.render(options);

        QrCodeSearchOptions withKey = new QrCodeSearchOptions();
        withKey.setDataEncryption(new SymmetricEncryption(SymmetricAlgorithmType.Rijndael, "board-key"));
        // The search key matches the sign key, so the decrypted text must equal what was set.
        assertEquals("Approved by the board", only(BarcodeImages.findQrCodes(image, withKey)).getText());

        QrCodeSignature withoutKey = only(BarcodeImages.findQrCodes(image, new QrCodeSearchOptions()));
        // Without a key the search still finds the code, but its text is the encrypted payload, so
        // the plain words must not appear.
        assertFalse(withoutKey.getText().contains("Approved"), withoutKey.getText());
        SymmetricEncryption wrongKey = new SymmetricEncryption(SymmetricAlgorithmType.Rijndael, "other-key");
        String wrong;
        // A wrong key may either throw or decode to other text. Both outcomes are acceptable, so
        // an exception becomes null and the assertion only rules out the original text.
        try {
            wrong = withoutKey.getData(wrongKey, String.class);
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals("Approved by the board", wrong);
    }

    private static QrCodeSignature only(List<BaseSignature> found) {
        assertEquals(1, found.size());
        return assertInstanceOf(QrCodeSignature.class, found.get(0));
    }
}
