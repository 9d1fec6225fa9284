/*
 * Reads the attributes of one element from an OoxmlAttributeReader into three byte arrays, each
 * decoded from Base64, and exposes them through getters. The constructor loops over every
 * attribute. Each one is offered to the base class first, and only then matched against the three
 * names of its own. An unmatched name ends construction with an IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class AgileEncryptionInfo extends EncryptionInfoBase
{
    /**
     * Stays null when the element has no matching attribute; the same holds for the two fields
     * below.
     */
    private byte[] encryptedVerifierHashInput;
    private byte[] encryptedVerifierHashValue;
    private byte[] encryptedKeyValue;
    private static final KeywordTable attributeNames = new KeywordTable(
            "encryptedVerifierHashInput", "encryptedVerifierHashValue", "encryptedKeyValue");

    AgileEncryptionInfo(final OoxmlAttributeReader reader)
    {
        while (reader.readNextAttribute())
        {
            // Base-class attributes are consumed first, so a name known to both is never decoded
            // here.
            if (readBaseAttribute(reader))
            {
                continue;
            }
            // The index follows the order of names in attributeNames, so 0, 1 and 2 select the
            // three fields.
            switch (attributeNames.indexOf(reader.getLocalName()))
            {
                case 0:
                    encryptedVerifierHashInput = ObjectUtil.decodeBase64(reader.getValue());
                    break;
                case 1:
                    encryptedVerifierHashValue = ObjectUtil.decodeBase64(reader.getValue());
                    break;
                case 2:
                    encryptedKeyValue = ObjectUtil.decodeBase64(reader.getValue());
                    break;
                default:
                    throw new IllegalStateException(new StringBuilder("Unknown tag name: ")
                            .append(reader.getLocalName()).toString());
            }
        }
    }

    final byte[] getEncryptedVerifierHashInput()
    {
        return encryptedVerifierHashInput;
    }

    final byte[] getEncryptedVerifierHashValue()
    {
        return encryptedVerifierHashValue;
    }

    final byte[] getEncryptedKeyValue()
    {
        return encryptedKeyValue;
    }

}
