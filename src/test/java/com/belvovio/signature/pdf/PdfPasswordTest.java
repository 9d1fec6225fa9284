/*
 * Covers three outcomes for the encrypted fixture: no password, a wrong password, and the right
 * one given through LoadOptions. The errors are expected only when getDocumentInfo runs, not when
 * the Signature is built. A document signed with the right password must stay encrypted under that
 * same password.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.exception.IncorrectPasswordException;
import com.belvovio.signature.exception.PasswordRequiredException;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A password-protected PDF: opened with its password, refused without one or with a wrong one. */
class PdfPasswordTest {
    /**
     * Builds LoadOptions with the given password and opens the bytes from a stream.
     */
    private static Signature open(byte[] document, String password) throws Exception {
        LoadOptions options = new LoadOptions();
        options.setPassword(password);
        return new Signature(new ByteArrayInputStream(document), options);
    }

    @Test
    void withoutPassword() throws Exception {
        Signature document = PdfFixtures.open(PdfFixtures.encryptedDocument());
        // Passing the method reference means the exception must come from reading the document
        // info, after construction has succeeded.
        assertThrows(PasswordRequiredException.class, document::getDocumentInfo);
    }

    @Test
    void withWrongPassword() throws Exception {
        Signature document = open(PdfFixtures.encryptedDocument(), "wrong");
        assertThrows(IncorrectPasswordException.class, document::getDocumentInfo);
    }

    @Test
    void withItsPasswordTheSignedCopyKeepsIt() throws Exception {
        Signature document = open(PdfFixtures.encryptedDocument(), PdfFixtures.DOCUMENT_PASSWORD);
        assertEquals(2, document.getDocumentInfo().getPageCount());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Signing goes through the password that opened the document, and exactly one stamp must
        // succeed.
        assertEquals(1, document.sign(out, PdfSignTest.text("John Smith", TextSignatureImplementation.Stamp)).getSucceeded().size());
        // Loading the signed output without a password must fail, which shows the encryption
        // survived signing; close runs only if loading succeeds anyway.
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(out.toByteArray()).close());
        try (PDDocument signed = Loader.loadPDF(out.toByteArray(), PdfFixtures.DOCUMENT_PASSWORD)) {
            assertEquals(2, signed.getNumberOfPages());
        }
    }
}
