/*
 * Reads and writes a key-derivation element made only of attributes: a derivation name, a salt, an
 * iteration count and a key size. The reading constructor parses the attributes, with both counts
 * going through parseLong, and then calls readToEnd to move the reader past the element's content.
 * writeElement always writes the first three attributes. It writes the key size only when it
 * differs from the sentinel set in initDefaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class KeyDerivation extends ElementBase {
    private String keyDerivationName;
    private String salt;
    /**
     * Has no explicit default, so it stays 0 when the attribute is absent, and that 0 is then
     * formatted and written.
     */
    private long iterationCount;
    private long keySize;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("manifest:key-derivation-name", "manifest:salt", "manifest:iteration-count", "manifest:key-size");

    public KeyDerivation(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String str, String str2) {
                switch (KeyDerivation.ATTRIBUTE_NAMES.indexOf(str)) {
                    case 0:
                        KeyDerivation.this.keyDerivationName = str2;
                        return true;
                    case 1:
                        KeyDerivation.this.salt = str2;
                        return true;
                    case 2:
                        KeyDerivation.this.iterationCount = ElementBase.parseLong(str2);
                        return true;
                    case 3:
                        KeyDerivation.this.keySize = ElementBase.parseLong(str2);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // readToEnd runs once the attributes are taken, since this element handles no child
        // elements.
        readToEnd(xmlReader);
    }

    public KeyDerivation() {
        initDefaults();
    }

    private void initDefaults() {
        // 4294967295L marks the key size as not set
        this.keySize = 4294967295L;
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        xmlWriter.writeAttributeString("manifest:key-derivation-name", this.keyDerivationName);
        xmlWriter.writeAttributeString("manifest:salt", this.salt);
        xmlWriter.writeAttributeString("manifest:iteration-count", LongFormatter.format(this.iterationCount));
        // Only the low 32 bits are compared, so any key size whose low 32 bits are all ones is
        // omitted. A key size of 16 gives 16 & 4294967295 = 16, which differs from the sentinel,
        // so it is written.
        if ((this.keySize & 4294967295L) != 4294967295L) {
            xmlWriter.writeAttributeString("manifest:key-size", LongFormatter.format(this.keySize));
        }
        xmlWriter.writeEndElement();
    }

    public final String getKeyDerivationName() {
        return this.keyDerivationName;
    }

    public final void setKeyDerivationName(String str) {
        this.keyDerivationName = str;
    }

    public final String getSalt() {
        return this.salt;
    }

    public final void setSalt(String str) {
        this.salt = str;
    }

    public final long getIterationCount() {
        return this.iterationCount;
    }

    public final void setIterationCount(long j) {
        this.iterationCount = j;
    }

    public final long getKeySize() {
        return this.keySize;
    }

    /**
     * Setting 4294967295 makes writeElement drop the key-size attribute.
     */
    public final void setKeySize(long j) {
        this.keySize = j;
    }
}
