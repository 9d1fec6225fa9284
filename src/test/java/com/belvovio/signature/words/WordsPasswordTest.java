/*
 * Encrypts a generated two-page document with the password "secret" once before all tests. Each
 * test then opens it with the right password, a wrong one or none. It also checks that a document
 * signed while open stays encrypted and still holds the new signature.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.exception.IncorrectPasswordException;
import com.belvovio.signature.exception.PasswordRequiredException;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A document encrypted with a password opens with it, and without it or with a wrong one is refused. */
class WordsPasswordTest {
    private static byte[] protectedDocument;

    @BeforeAll
    static void protect() throws Exception {
        // Office agile encryption through Apache POI; every test reads these same bytes.
        protectedDocument = WordsFixtures.encrypted(WordsFixtures.document(), "secret");
    }

    /**
     * Each call opens the protected bytes through a new Signature, passing the given password in
     * LoadOptions.
     */
    private static Signature open(String password) throws Exception {
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.setPassword(password);
        return new Signature(new ByteArrayInputStream(protectedDocument), loadOptions);
    }

    @Test
    void opensWithItsPassword() throws Exception {
        // With the right password, the encrypted document reports the same two pages as the plain
        // one.
        assertEquals(2, open("secret").getDocumentInfo().getPageCount());
    }

    @Test
    void signsWithItsPasswordAndStaysProtected() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        open("secret").sign(out, new TextSignOptions("John Smith"));
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.setPassword("secret");
        // Reopening the signed output needs the same password, and exactly one text signature with
        // that text is found.
        assertEquals(1, new Signature(new ByteArrayInputStream(out.toByteArray()), loadOptions)
                .search(TextSignature.class, new TextSearchOptions("John Smith")).size());
        // Without a password the signed output is refused, so signing kept the encryption.
        assertThrows(PasswordRequiredException.class, () -> WordsFixtures.open(out.toByteArray()).getDocumentInfo());
    }

    @Test
    void withoutAPasswordItIsRequired() {
        assertThrows(PasswordRequiredException.class, () -> WordsFixtures.open(protectedDocument).getDocumentInfo());
    }

    @Test
    void aWrongPasswordIsIncorrect() {
        // A wrong password raises a different exception from a missing one.
        assertThrows(IncorrectPasswordException.class, () -> open("wrong").getDocumentInfo());
    }
}
