/*
 * Reads and writes a digest element made of a DigestMethod child, parsed into a CryptoAlgorithm2,
 * and a DigestValue child kept as text. The reader constructor fills both from matching children.
 * The default constructor supplies an empty algorithm so that writeContent always has one to
 * write, and the value is then given through setDigestValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Used to describe how a digest was created and the resulting value.
*/
public class DigestInfo extends ElementBase 
{
    private CryptoAlgorithm2 digestMethod;
    private String digestValue;

    public DigestInfo(final XmlReader reader)
    {
        readChildren(reader, new ChildHandler(){
            @Override
            public boolean handle(XmlReader xmlReader)
        {
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                        digestMethod = new CryptoAlgorithm2(reader);
                        break;
                    case 1:
                        // The value may arrive in several text pieces. After the first read, the
                        // loop advances and appends each further piece until the reader reports
                        // node type 15, while an empty element stops after the first read.
                        digestValue = reader.readElementText();
                        if (reader.isEmptyElement())
                            return true;

                        while (reader.getNodeType() != 15)
                        {
                            reader.moveNext();
                            digestValue = StringHelper.concat(digestValue, reader.readElementText());
                        }
                        break;
                    default:
                        return false;
                }

                return true;
        }
        });
    }

    public DigestInfo()
    {
        digestMethod = new CryptoAlgorithm2();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) 
    {
        // The method is written before the value, and both use an empty prefix.
        writer.writeStartElement(prefix, localName, null);

        digestMethod.writeContent("", writer, "DigestMethod");
        writeTextElement("", writer, "DigestValue", digestValue, false);

        writer.writeEndElement();
    }

    /**
     * Determines the algorithm under which the digest was created.
    */
    public final CryptoAlgorithm2 getDigestMethod()
    {
        return digestMethod;
    }

    /**
     * Result of the computed digest.
    */
    public final void setDigestValue(String value)
    {
        digestValue = value;
    }

    private static final KeywordTable elementNames = new KeywordTable(new String[] {"DigestMethod", "DigestValue" });
}
