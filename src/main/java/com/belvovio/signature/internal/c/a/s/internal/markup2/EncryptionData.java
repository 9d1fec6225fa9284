/*
 * Reads an encryption description made of two attributes, checksum type and checksum, and up to
 * three children, then writes the children back under the manifest prefix. Reading runs in two
 * passes over the same reader, attributes first and then children, both keyed by one shared
 * KeywordTable. Writing always emits the two attributes and the algorithm and key-derivation
 * children, plus start-key-generation only when present, in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EncryptionData extends ElementBase {
    private String checksumType;
    private String checksum;
    private ManifestEncryption algorithm;
    private ManifestKeyEntry startKeyGeneration;
    private KeyDerivation keyDerivation;
    /**
     * Indices 0 and 1 are attribute names and indices 2 to 4 are child element names. Each handler
     * accepts only its own range, so the order here must match both switches.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable("manifest:checksum-type", "manifest:checksum", "algorithm", "start-key-generation", "key-derivation");

    public EncryptionData(XmlReader reader) {
        // Attribute names are matched with their manifest: prefix included, as the table lists
        // them, and any other attribute returns false.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        checksumType = value;
                        return true;
                    case 1:
                        checksum = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 2:
                        algorithm = new ManifestEncryption(reader);
                        break;
                    case 3:
                        startKeyGeneration = new ManifestKeyEntry(reader);
                        break;
                    case 4:
                        keyDerivation = new KeyDerivation(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates algorithm and keyDerivation because writeElement calls them unconditionally.
     * startKeyGeneration stays null until addStartKeyGeneration is called.
     */
    public EncryptionData() {
        algorithm = new ManifestEncryption();
        keyDerivation = new KeyDerivation();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Attributes must be written right after the start element and before any child, so they
        // come first.
        writer.writeAttributeString("manifest:checksum-type", checksumType);
        writer.writeAttributeString("manifest:checksum", checksum);
        algorithm.writeXml("manifest", writer, "algorithm");
        if (startKeyGeneration != null) {
            startKeyGeneration.writeContent("manifest", writer, "start-key-generation");
        }
        keyDerivation.writeElement("manifest", writer, "key-derivation");
        writer.writeEndElement();
    }

    public final ManifestKeyEntry addStartKeyGeneration() {
        // Enforces the single-entry rule: a second call throws and leaves the existing entry
        // untouched.
        if (startKeyGeneration != null) {
            throw new Exception("Only one <start_key_generation> element can be added.");
        }
        startKeyGeneration = new ManifestKeyEntry();
        return startKeyGeneration;
    }

    public final String getChecksumType() {
        return checksumType;
    }

    public final void setChecksumType(String value) {
        checksumType = value;
    }

    public final String getChecksum() {
        return checksum;
    }

    public final void setChecksum(String value) {
        checksum = value;
    }

    public final ManifestEncryption getAlgorithm() {
        return algorithm;
    }

    public final ManifestKeyEntry getStartKeyGeneration() {
        return startKeyGeneration;
    }

    public final KeyDerivation getKeyDerivation() {
        return keyDerivation;
    }

}
