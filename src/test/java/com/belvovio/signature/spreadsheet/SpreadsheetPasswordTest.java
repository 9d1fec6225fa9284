/*
 * Works with an agile-encrypted xlsx: it is opened through LoadOptions carrying the password, its
 * page count is read, and it is signed. The output must be encrypted again and searchable with the
 * same password. The second test checks which exception comes with no password and which with a
 * wrong one. password() builds a new LoadOptions for each Signature.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.exception.IncorrectPasswordException;
import com.belvovio.signature.exception.PasswordRequiredException;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A password-protected workbook. */
class SpreadsheetPasswordTest {
    private static LoadOptions password(String password) {
        LoadOptions options = new LoadOptions();
        options.setPassword(password);
        return options;
    }

    @Test
    void opensAndSignsWithItsPasswordAndStaysEncrypted() throws Exception {
        byte[] encrypted = SpreadsheetInputs.encryptedXlsx("secret");
        // The decrypted workbook has two sheets, so two pages.
        assertEquals(2, new Signature(new ByteArrayInputStream(encrypted), password("secret")).getDocumentInfo().getPageCount());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Signature(new ByteArrayInputStream(encrypted), password("secret"))
                .sign(out, SpreadsheetSignTest.text("Encrypted", TextSignatureImplementation.Stamp));
        // An encrypted package lives in an OLE2 container starting with 0xD0. Unencrypted xlsx
        // output would be a zip starting with 'P'.
        assertEquals(0xD0, out.toByteArray()[0] & 0xFF, "the signed workbook is encrypted again");
        // The output opens only with the password again, and the stamp added above is found in it.
        assertEquals(1, new Signature(new ByteArrayInputStream(out.toByteArray()), password("secret"))
                .search(TextSignature.class, new TextSearchOptions()).size());
    }

    @Test
    void raisesThePasswordErrors() throws Exception {
        byte[] encrypted = SpreadsheetInputs.encryptedXlsx("secret");
        // getDocumentInfo is enough to open the document, so it triggers the password checks.
        assertThrows(PasswordRequiredException.class,
                () -> new Signature(new ByteArrayInputStream(encrypted)).getDocumentInfo());
        // A wrong password gives a different exception from a missing one.
        assertThrows(IncorrectPasswordException.class,
                () -> new Signature(new ByteArrayInputStream(encrypted), password("wrong")).getDocumentInfo());
    }
}
