/*
 * Holds the key size and algorithm name of a manifest start-key-generation element. The values
 * come either from XML attributes through parseAttributes or from fixed values through
 * setDefaults, and writeXml emits them back as one element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;

final class ManifestKeyGeneration
{
    private int keySize;
    private String algorithmName;
    private static final KeywordTable attributeLookup;
    
    /**
     * Attribute names are matched by position in attributeLookup, 0 for key-size and 1 for
     * start-key-generation-name; other names fit no case and are skipped, and absent attributes
     * leave earlier values in place.
     */
    final void parseAttributes(final SimpleXmlReader reader) {
        while (reader.moveToNextAttribute()) {
            switch (ManifestKeyGeneration.attributeLookup.indexOf(reader.getLocalName())) {
                case 0: {
                    this.keySize = reader.getValueAsInt();
                    break;
                }
                case 1: {
                    this.algorithmName = reader.getValue();
                    break;
                }
            }
        }
    }
    
    /**
     * The name attribute is written before the key size; if neither parseAttributes nor
     * setDefaults ran, the name is null and the size 0.
     */
    final void writeXml(final WmlWriter writer) {
        writer.writeStartElement("manifest:start-key-generation");
        writer.writeAttribute("manifest:start-key-generation-name", this.algorithmName);
        writer.writeIntAttribute("manifest:key-size", this.keySize);
        writer.writeEndElement();
    }
    
    /**
     * Fills in a fixed xmldsig SHA-256 identifier and a key size of 32, replacing any parsed
     * values.
     */
    final void setDefaults() {
        this.algorithmName = "http://www.w3.org/2000/09/xmldsig#sha256";
        this.keySize = 32;
    }
    
    final String getName() {
        return this.algorithmName;
    }
    
    static {
        attributeLookup = new KeywordTable("key-size", "start-key-generation-name");
    }
}
