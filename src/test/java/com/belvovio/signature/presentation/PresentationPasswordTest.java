/*
 * Saves the fixture deck with a password while signing it, then opens those bytes three ways: with
 * the right password, with none, and with a wrong one. The protected bytes are built once before
 * any test runs, and each test opens its own Signature over them, so no state carries over between
 * tests.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.Signature;
import com.belvovio.signature.exception.IncorrectPasswordException;
import com.belvovio.signature.exception.PasswordRequiredException;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.saveoptions.PresentationSaveOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A deck saved with a password opens with it, and without it or with a wrong one is refused. */
class PresentationPasswordTest {
    /**
     * Bytes of the signed, password-protected deck, filled once by protect() and only read
     * afterwards.
     */
    private static byte[] protectedDeck;

    @BeforeAll
    static void protect() throws Exception {
        PresentationSaveOptions saveOptions = new PresentationSaveOptions();
        saveOptions.setPassword("secret");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PresentationFixtures.open(PresentationFixtures.deck()).sign(out, new TextSignOptions("Protected"), saveOptions);
        protectedDeck = out.toByteArray();
    }

    /**
     * Each call wraps the protected bytes in a new stream, so every Signature reads from the
     * start, with the given password in LoadOptions.
     */
    private static Signature open(String password) throws Exception {
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.setPassword(password);
        return new Signature(new ByteArrayInputStream(protectedDeck), loadOptions);
    }

    @Test
    void opensWithItsPassword() throws Exception {
        assertEquals(2, open("secret").getDocumentInfo().getPageCount());
    }

    @Test
    void withoutAPasswordItIsRequired() {
        // The fixture helper opens the deck with no password given; the lambda covers both opening
        // and reading the info, so the exception may come from either step.
        assertThrows(PasswordRequiredException.class, () -> PresentationFixtures.open(protectedDeck).getDocumentInfo());
    }

    @Test
    void aWrongPasswordIsIncorrect() {
        assertThrows(IncorrectPasswordException.class, () -> open("wrong").getDocumentInfo());
    }
}
