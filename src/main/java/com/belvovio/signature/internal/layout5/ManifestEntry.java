/*
 * Holds one manifest file entry: its path, media type, size and optional encryption data. parse
 * reads the entry's attributes from the importer's reader, then walks its child elements, turning
 * an encryption-data child into an EncryptionData. write emits the same data as a
 * manifest:file-entry element. An entry built from a PackagePart takes its path, content type and
 * stream length from the part instead.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;

final class ManifestEntry {
    private String mediaType;
    private String fullPath;
    private int size;
    private EncryptionData encryptionData;

    ManifestEntry() {}

    ManifestEntry(String mediaType, String fullPath) {
        this.mediaType = mediaType;
        this.fullPath = fullPath;
    }

    ManifestEntry(PackagePart part) throws Exception {
        this.fullPath = ValueConverter2.getPathName(part.getName());
        this.mediaType = part.getContentType();
        this.size = (int)part.getStream().getLength();
    }

    /**
     * One table serves both passes: parse matches indices 0 to 2 against attribute names, and
     * parseEncryption matches index 3 against child element names.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(
            "full-path", "media-type", "size", "encryption-data");

    final void parse(OdfImporter importer) {
        OdfXmlReader reader = importer.getReader();
        // Loops over attributes until advance returns false; unknown names, and encryption-data
        // used as an attribute, fall to default and are ignored.
        while (reader.advance()) {
            switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                case 0:
                    fullPath = reader.getValue();
                    break;
                case 1:
                    mediaType = reader.getValue();
                    break;
                case 2:
                    size = reader.getIntValue();
                    break;
                default:
                    break;
            }
        }

        // Runs after the attribute loop, once the reader has moved past the attributes to the
        // entry's children.
        parseEncryption(reader);
    }

    final void write(WmlWriter writer) {
        writer.writeStartElement("manifest:file-entry");
        writer.writeAttributeText("manifest:media-type", mediaType);
        writer.writeAttribute("manifest:full-path", fullPath);
        // The size is written only alongside encryption data, so an unencrypted entry is written
        // without its size.
        if (isEncrypted()) {
            writer.writeIntAttribute("manifest:size", size);
            encryptionData.write(writer);
        }

        writer.writeEndElement("manifest:file-entry");
    }

    private void parseEncryption(SimpleXmlReader reader) {
        // Every child other than encryption-data is skipped; if several encryption-data children
        // appear, the last one replaces the earlier ones.
        while (reader.isElement("file-entry")) {
            switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
                case 3:
                    encryptionData = new EncryptionData();
                    encryptionData.parse(reader);
                    break;
                default:
                    reader.skip();
                    break;
            }
        }
    }

    final boolean isEncrypted() {
        return encryptionData != null;
    }

    final EncryptionData getEncryptionData() {
        return encryptionData;
    }

    final void setEncryptionData(EncryptionData value) {
        encryptionData = value;
    }

    final String getDecodedPath() {
        return ValueConverter2.toAbsolutePath(fullPath);
    }

    final boolean isDirectory() {
        // The result is whatever ValueConverter2.isKnownPartPath reports for the absolute form of
        // fullPath.
        return ValueConverter2.isKnownPartPath(getDecodedPath());
    }

    final String getMediaType() {
        return mediaType;
    }

    final String getFullPath() {
        return fullPath;
    }

    final int getSize() {
        return size;
    }
}
