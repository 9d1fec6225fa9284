/*
 * Models an element with an Id attribute and at most one each of the SignedSignatureProperties and
 * SignedDataObjectProperties children. Reading fills the id from the attributes, then builds the
 * two children from the matching child elements. When building in code, the create methods refuse
 * a second instance of either child. writeElement emits Id and then each child that is present
 * under the xd prefix, skipping any null part.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.lib.slides.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class QualifyingProperties extends XmlElementBase {
    private String id;
    private SignaturePropertiesElement signedSignatureProperties;
    private CommitmentList signedDataObjectProperties;

    /**
     * One table serves both passes. Index 0 is matched only as an attribute name, and indexes 1
     * and 2 only as child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
        "Id",
        "SignedSignatureProperties",
        "SignedDataObjectProperties"
    );

    public QualifyingProperties(final XmlReader reader) {
        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                QualifyingProperties.this.id = value;
                                return true;
                            }
                    }
                    return false;
                }
            }
        );

        readChildren(reader,
            new ChildHandler() {
                @Override
                public final boolean handle(XmlReader childReader) {
                    // A repeated child with the same name replaces the earlier instance, because
                    // the field is simply reassigned. Unknown names return false.
                    switch (attributeNames.indexOf(reader.getLocalName())) {
                        case 1:
                            {
                                QualifyingProperties.this.signedSignatureProperties = new SignaturePropertiesElement(reader);
                                break;
                            }
                        case 2:
                            {
                                QualifyingProperties.this.signedDataObjectProperties = new CommitmentList(reader);
                                break;
                            }
                        default:
                            return false;
                    }
                    return true;
                }
            }
        );
    }

    public QualifyingProperties() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.id != null) { writer.writeAttributeString("Id", id); }
        // Children are written in a fixed order, signature properties first, no matter in which
        // order they were read or created.
        if (this.signedSignatureProperties != null) { this.signedSignatureProperties.writeElement("xd", writer, "SignedSignatureProperties"); }
        if (this.signedDataObjectProperties != null) { this.signedDataObjectProperties.writeElement("xd", writer, "SignedDataObjectProperties"); }
        writer.writeEndElement();
    }

    public final SignaturePropertiesElement createSignedSignatureProperties() {
        // The guard also covers children that came from reading. Calling this on an instance
        // parsed from a document that already had the child throws.
        if (signedSignatureProperties != null) { throw new Exception("Only one <signedSignatureProperties> element can be added."); }
        this.signedSignatureProperties = new SignaturePropertiesElement();
        return this.signedSignatureProperties;
    }

    public final CommitmentList createSignedDataObjectProperties() {
        if (signedDataObjectProperties != null) { throw new Exception("Only one <signedDataObjectProperties> element can be added."); }
        this.signedDataObjectProperties = new CommitmentList();
        return this.signedDataObjectProperties;
    }

    /**
     * Setting null removes Id from the output, because writeElement skips a null id.
     */
    public final void setId(String value) {
        this.id = value;
    }
}
