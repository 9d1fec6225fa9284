/*
 * Models an XML digital signature element with an optional Id, a SignedInfo, a signature value, an
 * optional KeyInfo and any number of Object children. The reading constructor reads the Id
 * attribute and then the child elements by name. The default constructor prepares an empty
 * SignedInfo and signature value for a signature being built, and createKeyInfo and addObject add
 * the rest. writeXml writes the children in the XML Signature schema order: SignedInfo,
 * SignatureValue, KeyInfo, then each Object.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class XmlSignature extends ElementBase {
    /**
     * Index 0 is the Id attribute; indexes 1 to 4 are child element names.
     */
    private static final KeywordTable ATTRIBUTE_NAMES;
    private String id;
    private SignedInfo signedInfo;
    private Identifier signatureValue;
    private KeyInfo keyInfo;
    /**
     * Object children, kept in the order they were read or added.
     */
    private List<DigitalSignature2> objects;

    public XmlSignature(XmlReader reader) {
        // The list must exist before the child pass below, because that pass adds each Object to
        // it.
        this.initObjects();
        this.read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (XmlSignature.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        XmlSignature.this.id = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // The name comes from the outer reader. A repeated SignedInfo, SignatureValue or
                // KeyInfo replaces the earlier one, while each Object is appended.
                switch (XmlSignature.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        XmlSignature.this.signedInfo = new SignedInfo(reader);
                        break;
                    case 2:
                        XmlSignature.this.signatureValue = new Identifier(reader);
                        break;
                    case 3:
                        XmlSignature.this.keyInfo = new KeyInfo(reader);
                        break;
                    case 4:
                        DigitalSignature2 object = new DigitalSignature2(reader);
                        XmlSignature.this.objects.addItem(object);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public XmlSignature() {
        this.initObjects();
        // writeXml uses signedInfo and signatureValue with no null check, so they are created
        // here. A signature built by reading holds them only if those elements were present.
        this.signedInfo = new SignedInfo();
        this.signatureValue = new Identifier();
    }

    private void initObjects() {
        this.objects = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // The prefix argument is not used: the element is written unprefixed in the XML Signature
        // namespace.
        writer.writeStartElement("", localName, "http://www.w3.org/2000/09/xmldsig#");
        // Each extra namespace is declared only when the writer has no prefix bound to it yet, so
        // a declaration already made by an enclosing element is not repeated. The mdssi and xd
        // prefixes are fixed.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/package/2006/digital-signature") == null) {
            writer.writeAttributeString("xmlns", "mdssi", (String) null, "http://schemas.openxmlformats.org/package/2006/digital-signature");
        }

        if (writer.lookupPrefix("http://uri.etsi.org/01903/v1.3.2#") == null) {
            writer.writeAttributeString("xmlns", "xd", (String) null, "http://uri.etsi.org/01903/v1.3.2#");
        }

        if (this.id != null) {
            writer.writeAttributeString("Id", this.id);
        }

        // Both are written on every call, with no null check.
        this.signedInfo.writeXml("", writer, "SignedInfo");
        this.signatureValue.writeXml("", writer, "SignatureValue");
        if (this.keyInfo != null) {
            this.keyInfo.writeElement("", writer, "KeyInfo");
        }

        Iterator iterator = this.objects.iterator();

        try {
            while (iterator.hasNext()) {
                DigitalSignature2 object = (DigitalSignature2) iterator.next();
                object.writeXml("", writer, "Object");
            }
        } finally {
            // The iterator is disposed when it implements IDisposable, even if writing an Object
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // This line comes after the finally block, so it is not reached if writing an Object
        // throws.
        writer.writeEndElement();
    }

    /**
     * Allows one KeyInfo per signature. A second call, or a call on a read signature that already
     * had a KeyInfo, throws instead of replacing it.
     */
    public final KeyInfo createKeyInfo() {
        if (this.keyInfo != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <keyInfo> element can be added.");
        } else {
            this.keyInfo = new KeyInfo();
            return this.keyInfo;
        }
    }

    /**
     * Appends an empty Object after any existing ones and returns it for the caller to fill.
     */
    public final DigitalSignature2 addObject() {
        DigitalSignature2 object = new DigitalSignature2();
        this.objects.addItem(object);
        return object;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final SignedInfo getSignedInfo() {
        return this.signedInfo;
    }

    public final Identifier getSignatureValue() {
        return this.signatureValue;
    }

    public final KeyInfo getKeyInfo() {
        return this.keyInfo;
    }

    public final DigitalSignature2[] getObjects() {
        return (DigitalSignature2[]) this.objects.toArray(new DigitalSignature2[0]);
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"Id", "SignedInfo", "SignatureValue", "KeyInfo", "Object"});
    }
}
