/*
 * Models the SignedInfo element of an XML signature: an optional Id, a canonicalization method, a
 * signature method and an ordered list of references. The reader constructor fills these from the
 * element's attributes and child elements. The no-argument constructor creates empty method
 * elements, so callers can fill them and add references with addReference before writeXml emits
 * the element. Children are written with an empty prefix, in the order canonicalization method,
 * signature method, then references.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SignedInfo extends XmlElementBase
{
    private String signatureId;
    private AlgorithmElement canonicalizationMethod;
    private AlgorithmElement2 signatureMethod;
    private List<SignatureReferenceElement> references;

    private final static KeywordTable attributeNames = new KeywordTable("Id",
            "CanonicalizationMethod",
            "SignatureMethod",
            "Reference");

    public SignedInfo(XmlReader reader)
    {
        initialize();

        readAttribute(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (attributeNames.indexOf(localName))
                {
                    case 0:
                        signatureId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChild(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Dispatches on the reader's local name; a repeated CanonicalizationMethod or
                // SignatureMethod child keeps only the last one, while each Reference is appended.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 1:
                        canonicalizationMethod = new AlgorithmElement(reader);
                        break;

                    case 2:
                        signatureMethod = new AlgorithmElement2(reader);
                        break;

                    case 3:
                    {
                        SignatureReferenceElement reference = new SignatureReferenceElement(reader);
                        references.addItem(reference);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Unlike the reader constructor, creates both method elements up front, so writeXml can use
     * them even though no child was read.
     */
    public SignedInfo()
    {
        initialize();
        this.canonicalizationMethod = new AlgorithmElement();
        this.signatureMethod = new AlgorithmElement2();
    }

    private void initialize()
    {
        this.references = new List<SignatureReferenceElement>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Id is optional and is omitted when null.
        if (this.signatureId != null)
            writer.writeAttribute("Id", signatureId);

        // Both method elements are dereferenced unconditionally, so writeXml requires them to be
        // non-null; a SignedInfo read without one of these children leaves that field null.
        this.canonicalizationMethod.writeTo("", writer, "CanonicalizationMethod");

        this.signatureMethod.writeContent("", writer, "SignatureMethod");

        {
            Iterator<SignatureReferenceElement> iterator = references.iterator();

            try
            {
                while (iterator.hasNext())
                    ((SignatureReferenceElement) iterator.next()).write("", writer, "Reference");
            }
            finally
            {
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable)iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Appends a new empty reference and returns it for the caller to fill; references are written
     * in the order of these calls, after any that were read from input.
     */
    public final SignatureReferenceElement addReference()
    {
        SignatureReferenceElement reference = new SignatureReferenceElement();
        references.addItem(reference);
        return reference;
    }

    public final AlgorithmElement getCanonicalizationMethod()
    {
        return canonicalizationMethod;
    }

    public final AlgorithmElement2 getSignatureMethod()
    {
        return signatureMethod;
    }
}
