/*
 * Models the encryption-data entry of an OpenDocument manifest: a checksum type and checksum
 * bytes, plus cipher, key-derivation and start-key-generation settings kept in child objects.
 * readXml takes the attributes first and then the child elements. writeXml emits the element with
 * the checksum in Base64 and the children in a fixed order. setDefaults picks the SHA-256 1K
 * checksum type and defaults each child. setChecksum hashes bytes with the algorithm chosen from
 * checksumType, so a type must be set by setDefaults or readXml before setChecksum is called.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class EncryptionData
{
    private CipherInfo algorithm;
    private KeyDerivation keyDerivation;
    private ManifestKeyGeneration startKeyGeneration;
    private String checksumType;
    private byte[] checksum;
    /**
     * Index order matters to every switch here: 0–2 are the SHA1 checksum names, 3–5 the SHA256
     * names, 6–7 the attribute names and 8–10 the child element names.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;
    
    /**
     * The three children are created here and never replaced, so the getters hand out the same
     * objects that readXml and setDefaults fill in.
     */
    EncryptionData() {
        this.algorithm = new CipherInfo();
        this.keyDerivation = new KeyDerivation();
        this.startKeyGeneration = new ManifestKeyGeneration();
    }
    
    final void readXml(final SimpleXmlReader reader) {
        this.readAttributes(reader);
        this.readChildren(reader);
    }
    
    final void writeXml(final WmlWriter writer) {
        writer.writeStartElement("manifest:encryption-data");
        writer.writeStringAttribute("manifest:checksum-type", this.checksumType);
        writer.writeAttribute("manifest:checksum", ObjectUtil.toBase64(this.checksum));
        this.algorithm.writeXml(writer);
        this.keyDerivation.writeKeyDerivation(writer);
        this.startKeyGeneration.writeXml(writer);
        writer.writeEndElement("manifest:encryption-data");
    }
    
    final void setDefaults() {
        this.checksumType = "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k";
        this.algorithm.initDefaults();
        this.keyDerivation.setDefaults();
        this.startKeyGeneration.setDefaults();
    }
    
    final void setChecksum(final byte[] password) {
        this.checksum = this.computeChecksum(password);
    }
    
    private byte[] computeChecksum(final byte[] password) {
        int hashAlgorithm = 0;
        // Each of the three spellings in a family maps to one code for computeHash; a type outside
        // the six names throws instead of producing a checksum.
        switch (EncryptionData.ATTRIBUTE_NAMES.indexOf(this.checksumType)) {
            case 0:
            case 1:
            case 2: {
                hashAlgorithm = 1;
                break;
            }
            case 3:
            case 4:
            case 5: {
                hashAlgorithm = 3;
                break;
            }
            default: {
                throw new IllegalStateException(StringUtil.format("Unexpected checksum type: {0}", this.checksumType));
            }
        }
        // The "1K" checksum types cover only the first 1024 bytes.
        int buffSize = password.length;
        // Both suffix cases are compared ordinally, so "SHA1/1K" and the "#sha256-1k" name cap the
        // input while plain "SHA1" and "SHA256" hash all of it; for example, 3000 bytes hash only
        // the first 1024, and 500 bytes hash all 500.
        if (StringUtil.endsWith(this.checksumType, "1K", StringComparison.ORDINAL) || StringUtil.endsWith(this.checksumType, "1k", StringComparison.ORDINAL)) {
            buffSize = Math.min(1024, password.length);
        }
        return ObjectUtil.computeHash(hashAlgorithm, password, 0, buffSize);
    }
    
    private void readAttributes(final SimpleXmlReader reader) {
        while (reader.moveToNextAttribute()) {
            // Only checksum-type and checksum are kept, the latter decoded from Base64; other
            // attributes are skipped.
            switch (EncryptionData.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                case 6: {
                    this.checksumType = reader.getValue();
                    continue;
                }
                case 7: {
                    this.checksum = ObjectUtil.fromBase64(reader.getValue());
                    continue;
                }
            }
        }
    }
    
    private void readChildren(final SimpleXmlReader reader) {
        while (reader.readNextChild("encryption-data")) {
            // Each recognised child reads only its own attributes; other children are ignored, and
            // the loop runs while readNextChild still finds children inside encryption-data.
            switch (EncryptionData.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                case 8: {
                    this.algorithm.readAttributes(reader);
                    continue;
                }
                case 9: {
                    this.keyDerivation.parseAttributes(reader);
                    continue;
                }
                case 10: {
                    this.startKeyGeneration.parseAttributes(reader);
                    continue;
                }
            }
        }
    }
    
    final CipherInfo getAlgorithm() {
        return this.algorithm;
    }
    
    final KeyDerivation getKeyDerivation() {
        return this.keyDerivation;
    }
    
    final ManifestKeyGeneration getStartKeyGeneration() {
        return this.startKeyGeneration;
    }
    
    static {
        ATTRIBUTE_NAMES = new KeywordTable("SHA1", "SHA1/1K", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha1-1k", "SHA256", "SHA256/1K", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k", "checksum-type", "checksum", "algorithm", "key-derivation", "start-key-generation");
    }
}
