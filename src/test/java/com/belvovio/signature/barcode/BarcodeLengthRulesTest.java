/*
 * Calls validate() on barcode sign options directly, with no document involved. Each refusal must
 * throw the library exception with a message naming both the type and the rule that was broken.
 * The message is also passed as the assertion text, so a mismatch shows what was actually said.
 */
package com.belvovio.signature.barcode;

import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The length and character rules of each barcode type, as the sign options check them before a
 * job signs: EAN-8 takes exactly seven digits (the eighth, the check digit, is the symbology's).
 */
class BarcodeLengthRulesTest {

    @Test
    void ean8RefusesLetters() {
        // Seven characters is the right length, so only the letter can cause this refusal.
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> new BarcodeSignOptions("12A4567", BarcodeTypes.EAN8).validate());
        assertTrue(error.getMessage().contains("EAN8") && error.getMessage().contains("digits only"), error.getMessage());
    }

    @Test
    void ean8RefusesTheWrongLength() {
        // Five digits, all valid characters, so only the length is wrong.
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> new BarcodeSignOptions("12345", BarcodeTypes.EAN8).validate());
        assertTrue(error.getMessage().contains("EAN8") && error.getMessage().contains("exactly 7"), error.getMessage());
    }

    @Test
    void ean13RefusesTextTooLong() {
        // Fourteen digits, two more than EAN-13 takes. The type is obtained through parse, so the
        // name-to-type lookup is exercised as well.
        BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                () -> new BarcodeSignOptions("12345678901234", BarcodeTypes.parse("EAN13")).validate());
        assertTrue(error.getMessage().contains("EAN13") && error.getMessage().contains("exactly 12"), error.getMessage());
    }

    @Test
    void goodCodeTextsAreAccepted() {
        // Exactly seven and exactly twelve digits, the lengths the refusal messages name, must
        // pass.
        assertDoesNotThrow(() -> new BarcodeSignOptions("1234567", BarcodeTypes.EAN8).validate());
        assertDoesNotThrow(() -> new BarcodeSignOptions("123456789012", BarcodeTypes.EAN13).validate());
    }
}
