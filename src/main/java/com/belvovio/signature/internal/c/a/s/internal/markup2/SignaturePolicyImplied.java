/*
 * Reads and writes a wrapper element whose single child, SignaturePolicyImplied, carries text kept
 * as the policy string. The reading constructor gathers that child's value. writeXml writes the
 * wrapper with the given prefix and name, and the child with the "xd" prefix through writeValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

public class SignaturePolicyImplied extends XmlElementBase
{
    private String policy;
    private static final com.belvovio.signature.internal.util2.KeywordTable ELEMENT_NAME = new com.belvovio.signature.internal.util2.KeywordTable(
            "SignaturePolicyImplied");

    public SignaturePolicyImplied(XmlReader reader)
    {
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                switch (ELEMENT_NAME.indexOf(reader.getName()))
                {
                    case 0:
                        // Starts with the value at the element node itself. For a non-empty
                        // element, it then appends each following node's value.
                        SignaturePolicyImplied.this.policy = reader.getValue();
                        if (!reader.isEmptyElement())
                        {
                            // Append the values of all nodes up to the end element
                            while (reader.nodeType() != 15)
                            {
                                // The reader moves before each value is read, so the value of the
                                // end node that stops the loop is appended too.
                                reader.moveNext();
                                SignaturePolicyImplied.this.policy = StringHelper.concat(SignaturePolicyImplied.this.policy,
                                        reader.getValue());
                            }
                        }
                        return true;
                }
                // Any other child name returns false and is left to readChildren.
                return false;
            }
        });
    }

    public SignaturePolicyImplied()
    {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        writeValue("xd", writer, "SignaturePolicyImplied", policy, false);
        writer.writeEndElement();
    }

    /**
     * An instance built empty has a null policy until this is called.
     */
    public final void setPolicy(String policy)
    {
        this.policy = policy;
    }
}
