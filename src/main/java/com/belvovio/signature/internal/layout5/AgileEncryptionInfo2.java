/*
 * Reads an XML description of encryption key data into memory and fills fields from the root
 * element's children. The source stream is first copied into a MemoryStream2, and an
 * OoxmlAttributeReader walks the children of the root, choosing a handler by the child's position
 * in elementNames. A keyData child has its attributes read through the inherited
 * readCommonAttribute. A dataIntegrity child supplies the two HMAC byte arrays, and an
 * encryptedKey child becomes an AgileEncryptionInfo. Unknown children or attributes throw
 * IllegalStateException, and the getters return null for parts that were never read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class AgileEncryptionInfo2 extends EncryptionKeyData {
    /**
     * Each name's position is the index the switch statements match, so reordering entries breaks
     * dispatch; indices 5 and 6 are matched as attribute names, not elements.
     */
    private static final KeywordTable elementNames = new KeywordTable("keyData", "dataIntegrity", "keyEncryptors", "keyEncryptor", "encryptedKey", "encryptedHmacKey", "encryptedHmacValue");
    private byte[] hmacKey;
    private byte[] hmacValue;
    private AgileEncryptionInfo encryptedKey;

    AgileEncryptionInfo2(BaseReader transform) throws Exception {
        // The whole source stream is copied before parsing, so the reader works on the in-memory
        // copy.
        MemoryStream2 stream = new MemoryStream2();
        ObjectUtil.copyStream(transform.getStream(), stream);
        OoxmlAttributeReader attributeReader;
        String tag = (attributeReader = new OoxmlAttributeReader(stream)).getLocalName();
        while (attributeReader.moveToNextChild(tag)) {
            switch (AgileEncryptionInfo2.elementNames.indexOf(attributeReader.getLocalName())) {
                case 0: {
                    this.readKeyEncryptors(attributeReader);
                    continue;
                }
                case 1: {
                    this.readEncryptedHmac(attributeReader);
                    continue;
                }
                case 4: {
                    this.encryptedKey = new AgileEncryptionInfo(attributeReader);
                    continue;
                }
                // keyEncryptors and keyEncryptor children are accepted but nothing is read from
                // them.
                case 2:
                case 3: {
                    continue;
                }
                default: {
                    throw new IllegalStateException("Unknown tag name.");
                }
            }
        }
    }

    /**
     * Every attribute of the keyData element must be one readCommonAttribute accepts; the first
     * unrecognised one throws.
     */
    private void readKeyEncryptors(OoxmlAttributeReader attributeReader) {
        while (attributeReader.moveToNextAttribute()) {
            if (!this.readCommonAttribute(attributeReader)) {
                throw new IllegalStateException("Unknown tag name.");
            }
        }
    }

    /**
     * Only encryptedHmacKey and encryptedHmacValue are allowed; each is decoded to bytes, and a
     * repeated attribute overwrites the earlier value.
     */
    private void readEncryptedHmac(OoxmlAttributeReader attributeReader) {
        while (attributeReader.moveToNextAttribute()) {
            switch (AgileEncryptionInfo2.elementNames.indexOf(attributeReader.getLocalName())) {
                case 5: {
                    this.hmacKey = ObjectUtil.decodeBytes(attributeReader.getValue());
                    continue;
                }
                case 6: {
                    this.hmacValue = ObjectUtil.decodeBytes(attributeReader.getValue());
                    continue;
                }
                default: {
                    throw new IllegalStateException("Unknown tag name.");
                }
            }
        }
    }

    /**
     * Null when no dataIntegrity element, or no such attribute, was read.
     */
    final byte[] getHmacKey() {
        return this.hmacKey;
    }

    final byte[] getHmacValue() {
        return this.hmacValue;
    }

    final AgileEncryptionInfo getEncryptedKey() {
        return this.encryptedKey;
    }
}
