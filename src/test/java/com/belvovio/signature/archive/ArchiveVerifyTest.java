/*
 * Builds one unsigned zip and signs a copy. QR-code verification must pass on the signed archive
 * and fail on the original, which ties a passing verify to the signatures actually written.
 */
package com.belvovio.signature.archive;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** Verifying an archive verifies each document inside with the same options. */
class ArchiveVerifyTest {
    @Test
    void signedArchiveVerifies() throws Exception {
        byte[] archive = ArchiveFixtures.zip(ArchiveFixtures.documents());
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        ArchiveFixtures.open(archive).sign(signed, ArchiveFixtures.qrCode());
        assertTrue(ArchiveFixtures.open(signed.toByteArray()).verify(ArchiveFixtures.qrCodeVerify()).isValid());
        assertFalse(ArchiveFixtures.open(archive).verify(ArchiveFixtures.qrCodeVerify()).isValid());
    }
}
