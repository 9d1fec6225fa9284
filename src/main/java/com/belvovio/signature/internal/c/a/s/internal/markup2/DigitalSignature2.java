/*
 * Represents a signature element with an Id attribute and up to three child parts: Manifest,
 * SignatureProperties and QualifyingProperties. The reader constructor fills them from the input,
 * while the add methods let code build each part once on an instance; both paths set the same
 * fields, so an add call for a part that was already read throws. write emits the Id and then each
 * part that is set, in that fixed order and with an empty namespace prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DigitalSignature2 extends XmlElementBase
{

    /**
     * Index 0 is the Id attribute and indexes 1 to 3 are child element names, matched by the two
     * handlers below.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "Id", "Manifest", "SignatureProperties", "QualifyingProperties"
    });
    private String signatureId;
    private DataReferences manifest;
    private SignatureSet signatureProperties;
    private SignatureReference qualifyingProperties;

    public DigitalSignature2(XmlReader reader)
    {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                // Only index 0 is accepted; a child name found in the table reaches no case and
                // returns false.
                switch(DigitalSignature2.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    signatureId = value;
                    return true;
                }
                return false;
            }

        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current)
            {
                // If a child name appears more than once, each later occurrence replaces the
                // object built for the earlier one.
                switch(DigitalSignature2.attributeNames.indexOf(reader.getLocalName()))
                {
                case 1: // '\001'
                    manifest = new DataReferences(reader);
                    break;

                case 2: // '\002'
                    signatureProperties = new SignatureSet(reader);
                    break;

                case 3: // '\003'
                    qualifyingProperties = new SignatureReference(reader);
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
    }

    public DigitalSignature2()
    {
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        if(signatureId != null)
            writer.writeAttributeString("Id", signatureId);
        if(manifest != null)
            manifest.write("", writer, "Manifest");
        if(signatureProperties != null)
            signatureProperties.write("", writer, "SignatureProperties");
        if(qualifyingProperties != null)
            qualifyingProperties.write("", writer, "QualifyingProperties");
        writer.writeEndElement();
    }

    /**
     * Creates the manifest only when none exists yet; a second call, or a call after a Manifest
     * was read, throws instead of replacing it. The new object is returned so the caller can fill
     * it in place.
     */
    public final DataReferences addManifest()
    {
        if(manifest != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <manifest> element can be added.");
        manifest = new DataReferences();
        return manifest;
    }

    public final SignatureSet addSignatureProperties()
    {
        if(signatureProperties != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <signatureProperties> element can be added.");
        signatureProperties = new SignatureSet();
        return signatureProperties;
    }

    public final SignatureReference addQualifyingProperties()
    {
        if(qualifyingProperties != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <qualifyingProperties> element can be added.");
        qualifyingProperties = new SignatureReference();
        return qualifyingProperties;
    }

    public final String getSignatureId()
    {
        return signatureId;
    }

    public final void setSignatureId(String value)
    {
        signatureId = value;
    }

    public final DataReferences getManifest()
    {
        return manifest;
    }

    public final SignatureSet getSignatureProperties()
    {
        return signatureProperties;
    }
}
