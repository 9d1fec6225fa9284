/*
 * Reads and writes a key-information element made of X.509 children: an issuer-serial sub-element
 * and four text values (subject key identifier, subject name, certificate and CRL). The reader
 * constructor routes each child through a handler passed to readChildren. writeElement emits the
 * non-null values in a fixed order under the given name. Only the certificate text has a getter
 * and a setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Contains the information about the format of key.
 * 
 */
public class KeyInfoElement extends ElementBase
{
    /**
     * Stays null unless an X509IssuerSerial child was read; it is written back under that same tag
     * name.
     */
    private X509IssuerSerial issuerSerial;
    private String subjectKeyId;
    private String subjectName;
    private String certificate;
    private String crl;

    /**
     * Indexes 0 to 4 match the switch cases below and the tag names used in writeElement.
     */
    private static final KeywordTable childNames = new KeywordTable("X509IssuerSerial", "X509SKI", "X509SubjectName",
        "X509Certificate", "X509CRL");

    /**
     * Initializes a new instance of the KeyInfoElement class.
     * 
     * @param reader XML reader to load element from.
     */
    public KeyInfoElement(XmlReader reader)
    {
        // Add child tag handler
        readChildren(reader, new ChildHandler() {
            // Returns true once a known child has been consumed and false for any name outside the
            // table.
            @Override
            public boolean handle(XmlReader child)
            {
                switch (childNames.lookup(reader.getLocalName()))
                {
                    case 0:
                        issuerSerial = new X509IssuerSerial(reader);
                        break;
                    case 1:
                        // Text children are gathered in pieces. readString gives the first run of
                        // text, and unless the tag is self-closing the loop keeps advancing and
                        // appending further text until the reader reaches an end-element node
                        // (type 15). Text split across several nodes therefore ends up as one
                        // string.
                        subjectKeyId = reader.readString();
                        if (reader.isEmptyElement())
                            break;
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            subjectKeyId = StringHelper.concat(subjectKeyId, reader.readString());
                        }
                        break;
                    // Subject name, certificate and CRL repeat the X509SKI accumulation, each into
                    // its own field.
                    case 2:
                        subjectName = reader.readString();
                        if (reader.isEmptyElement())
                            break;
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            subjectName = StringHelper.concat(subjectName, reader.readString());
                        }
                        break;
                    case 3:
                        certificate = reader.readString();
                        if (reader.isEmptyElement())
                            break;
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            certificate = StringHelper.concat(certificate, reader.readString());
                        }
                        break;
                    case 4:
                        crl = reader.readString();
                        if (reader.isEmptyElement())
                            break;
                        while (reader.getNodeType() != 15)
                        {
                            reader.read();
                            crl = StringHelper.concat(crl, reader.readString());
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            } 
        });
    } 

    /**
     * Initializes a new instance of the KeyInfoElement class.
     */
    public KeyInfoElement()
    {
    } 

    /**
     * Writes children in the same order as the lookup table and skips any that are null. Text
     * values go out through writeTextElement with an empty prefix.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (issuerSerial != null)
            issuerSerial.writeContent("", writer, "X509IssuerSerial");
        if (subjectKeyId != null)
            writeTextElement("", writer, "X509SKI", subjectKeyId, false);
        if (subjectName != null)
            writeTextElement("", writer, "X509SubjectName", subjectName, false);
        if (certificate != null)
            writeTextElement("", writer, "X509Certificate", certificate, false);
        if (crl != null)
            writeTextElement("", writer, "X509CRL", crl, false);
        writer.writeEndElement();
    } 

    /**
     * Gets or sets a Certificate holding the key value.
     */
    public final String getCertificate()
    {
        return certificate;
    } 

    /**
     * Setting null drops the X509Certificate child from the next write.
     */
    public final void setCertificate(String value)
    {
        certificate = value;
    } 
}
