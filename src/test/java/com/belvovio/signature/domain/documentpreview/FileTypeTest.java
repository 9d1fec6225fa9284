/*
 * Checks the lookup from a file extension to its file type constant, including the inputs that
 * find nothing.
 */
package com.belvovio.signature.domain.documentpreview;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FileTypeTest {
    @Test
    void anExtensionMapsToItsTypeWithOrWithoutTheDotInAnyCase() {
        // A leading dot is optional and letter case is ignored in the lookup.
        assertSame(FileType.PDF, FileType.fromExtension(".pdf"));
        assertSame(FileType.PDF, FileType.fromExtension("PDF"));
        assertSame(FileType.PPTX, FileType.fromExtension(".PpTx"));
        assertSame(FileType.PNG, FileType.fromExtension("png"));
        // Unknown, empty and null extensions all give null rather than throwing.
        assertNull(FileType.fromExtension(".nosuch"));
        assertNull(FileType.fromExtension(""));
        assertNull(FileType.fromExtension(null));
    }
}
