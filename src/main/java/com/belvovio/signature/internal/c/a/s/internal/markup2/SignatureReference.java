/*
 * Reads and writes an element in the ETSI 1.3.2 namespace holding a Target attribute, an optional
 * Id and at most one SignedProperties child. writeElement always uses the xd prefix with that
 * namespace, ignoring the prefix argument. It also declares the XML-DSig namespace as the default
 * namespace when no prefix is bound to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.runtime.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SignatureReference extends ElementBase
{
    private String target;
    private String id;
    private QualifyingProperties signedProperties;

    /**
     * Indexes 0 and 1 are attribute names; index 2 is the child local name, so each lambda handles
     * only its own part of the table.
     */
    private static final KeywordTable attributes = new KeywordTable(
        "Target",
        "Id", "SignedProperties"
    );

    public SignatureReference(XmlReader reader)
    {
        readAttributes(reader, (name, value) ->
        {
        	int idx = attributes.indexOf(name);
        	switch (idx) {
				case 0:
		            target = value;
					return true;
				case 1:
					id = value;
		            return true;
				default:
					break;
			}
            return false;        	
        });

        readChildren(reader, reader1 ->
        {
        	int idx = attributes.indexOf(reader.getLocalName());
        	switch (idx) {
			case 2:
        		signedProperties = new QualifyingProperties(reader);
        		return true;
			default:
				break;
			}
        	return false;        	
        });
    }

    public SignatureReference()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement("xd", elementName, "http://uri.etsi.org/01903/v1.3.2#");

        if (writer.lookupPrefix("http://www.w3.org/2000/09/xmldsig#") == null)
            writer.writePrefixedAttribute("xmlns", "", null, "http://www.w3.org/2000/09/xmldsig#");

        // Target is written on every call, so it needs to come from reading or setTarget before
        // writing.
        writer.writeAttributeString("Target", target);

        if (id != null)
            writer.writeAttributeString("Id", id);

        if (signedProperties != null)
            signedProperties.writeElement("xd", writer, "SignedProperties");
        writer.writeEndElement();
    }

    public final QualifyingProperties addSignedProperties()
    {
        // Only one child is allowed, so a second call throws instead of replacing the first.
        if (signedProperties != null)
            throw new Exception("Only one <signedProperties> element can be added.");

        signedProperties = new QualifyingProperties();
        return signedProperties;
    }

    public final void setTarget(String value)
    {
        target = value;
    }
}
