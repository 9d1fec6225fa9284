/*
 * Opens a font part from a zip archive.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

final class FontNameResolver implements KeyProvider {
    private ZipArchive documentModel;

    FontNameResolver(ZipArchive zipArchive) {
        this.documentModel = zipArchive;
    }

    @Override
    public final MemoryStream2 resolveFont(XmlReference xmlReference) {
        // The reference name is made absolute before the archive entry lookup, and a stream over
        // that entry is returned.
        return this.documentModel.getEntries().getEntry(TextEscaper.toAbsolutePath(xmlReference.getName())).openStream();
    }
}
