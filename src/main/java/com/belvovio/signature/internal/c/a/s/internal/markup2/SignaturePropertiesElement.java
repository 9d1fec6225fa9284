/*
 * Reads and writes a signature-properties element with an optional Id attribute and optional
 * SigningTime, SigningCertificate and SignaturePolicyIdentifier children. The reading constructor
 * fills the fields from the XML. Code that builds an element instead uses the create methods,
 * which each allow a single child, and setSigningTime. writeTo emits every field that is not null,
 * in a fixed order, under the xd prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.exceptions.Exception;
import com.belvovio.signature.internal.core.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SignaturePropertiesElement extends ElementBase {
    /**
     * The fields are left null when absent, with no init step, and null is how writeTo knows to
     * skip each one.
     */
    private String id;
    private String signingTime;
    private CertListElement signingCertificate;
    private SignaturePolicyImplied signaturePolicyIdentifier;
    /**
     * Index 0 is the only attribute; indices 1 to 3 are child element names looked up in the same
     * table.
     */
    private static final KeywordTable attributeNames = new KeywordTable("Id", "SigningTime", "SigningCertificate", "SignaturePolicyIdentifier");

    public SignaturePropertiesElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String atName, String atValue)
            {
                switch (attributeNames.indexOf(atName))
                {
                    case 0:
                        id = atValue;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node)
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1:
                        // Takes the text that readString returns. For a non-empty element it then
                        // keeps advancing and appending each further readString result until the
                        // reader stands on an end element, so text split over several nodes ends
                        // up as one value.
                        signingTime = reader.readString();
                        if (!reader.isEmptyElement())
                        {
                            // 15 is the end-element node type
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                signingTime = StringHelper.concat(signingTime, reader.readString());
                            }
                        }
                        break;
                    case 2:
                        signingCertificate = new CertListElement(reader);
                        break;
                    case 3:
                        signaturePolicyIdentifier = new SignaturePolicyImplied(reader);
                        break;
                    // Unknown children return false and leave every field unchanged.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SignaturePropertiesElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        if (id != null) {
            xmlWriter.writeAttributeString("Id", id);
        }
        if (signingTime != null) {
            // The children follow a fixed order, SigningTime, SigningCertificate and then
            // SignaturePolicyIdentifier, whatever their order in the source.
            writeTextElement("xd", xmlWriter, "SigningTime", signingTime, false);
        }
        if (signingCertificate != null) {
            signingCertificate.writeTo("xd", xmlWriter, "SigningCertificate");
        }
        if (signaturePolicyIdentifier != null) {
            signaturePolicyIdentifier.writeTo("xd", xmlWriter, "SignaturePolicyIdentifier");
        }
        xmlWriter.writeEndElement();
    }

    public final CertListElement createSigningCertificate() {
        // This also throws when the reading constructor has already set the field from a
        // SigningCertificate child, so the call works only on an element that has none.
        if (signingCertificate != null) {
            throw new Exception("Only one <signingCertificate> element can be added.");
        }
        signingCertificate = new CertListElement();
        return signingCertificate;
    }

    public final SignaturePolicyImplied createSignaturePolicyIdentifier() {
        // The same single-child rule applies: a policy read from XML or created earlier makes this
        // throw.
        if (signaturePolicyIdentifier != null) {
            throw new Exception("Only one <signaturePolicyIdentifier> element can be added.");
        }
        signaturePolicyIdentifier = new SignaturePolicyImplied();
        return signaturePolicyIdentifier;
    }

    /**
     * Unlike the create methods, this overwrites freely, and null removes SigningTime from the
     * output.
     */
    public final void setSigningTime(String value) {
        signingTime = value;
    }
}
