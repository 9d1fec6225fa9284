/*
 * Signs a sample image with one QR code, then finds that code and tries an update and three forms
 * of delete. Each attempt is expected to throw the unsupported-file-type error. A second search
 * afterwards shows that the file still holds its signature. The helpers signed, assertRefused and
 * find hold the shared steps, so each test states only which change it attempts.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Signatures found in an image cannot be updated or deleted: the image processors have no modify
 * context, so update and every delete (by signature, by id, by type) are refused as unsupported
 * file types (PNG, JPEG and the page-based TIFF alike), and the image keeps its signature.
 */
class UpdateAndDeleteTest {
    @TempDir
    Path dir;

    private Path signed(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("signed." + format.extension);
        QrCodeSignOptions options = new QrCodeSignOptions("John Smith");
        options.setLeft(250);
        options.setTop(100);
        options.setWidth(150);
        options.setHeight(150);
        new Signature(input.toString()).sign(output.toString(), options);
        return output;
    }

    private static void assertRefused(Executable modify) {
        // The exact message is compared, so any change in the library's wording fails these tests.
        assertEquals("The file type is not supported.", assertThrows(BelvoVioSignatureException.class, modify).getMessage());
    }

    private static List<QrCodeSignature> find(Path file) throws Exception {
        return new Signature(file.toString()).search(QrCodeSignature.class, new QrCodeSearchOptions());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void updateIsRefused(Format format) throws Exception {
        Path file = signed(format);
        // The first QR code found is used; the helper signed exactly one, with its left edge at
        // 250.
        QrCodeSignature found = find(file).get(0);
        int left = found.getLeft();
        // Only the in-memory result is changed; the search afterwards reads the file through a new
        // Signature and must still report the old left value.
        found.setLeft(left + 50);
        // Output goes to a throwaway stream, and the cast selects the overload that takes one
        // BaseSignature.
        assertRefused(() -> new Signature(file.toString()).update(new ByteArrayOutputStream(), (BaseSignature) found));
        assertEquals(left, find(file).get(0).getLeft());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void deleteIsRefused(Format format) throws Exception {
        Path file = signed(format);
        QrCodeSignature found = find(file).get(0);
        assertRefused(() -> new Signature(file.toString()).delete(new ByteArrayOutputStream(), (BaseSignature) found));
        assertRefused(() -> new Signature(file.toString()).delete(new ByteArrayOutputStream(), 4));
        // The id form takes no output stream and must be refused as well, here for an id that was
        // never signed.
        assertRefused(() -> new Signature(file.toString()).delete("any-signature-id"));
        // The QR code is still found, so none of the refused calls changed the file.
        assertFalse(find(file).isEmpty());
    }
}
