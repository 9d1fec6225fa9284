/*
 * Describes a link between shapes by string ids for the source, destination and centre, plus a
 * v:ext code. The reader constructor zeroes ext, stores recognised attributes through the handler,
 * then calls readXml. writeElement writes each attribute only when it differs from its default: 0
 * for ext and null for the ids.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a connection between shapes given by their ids.
 */
public class ShapeIdLink extends ElementBase
{
    /**
     * Holds the code produced by DocumentViewMode.parseViewMode. 0 is the default and keeps v:ext
     * out of the output, so an input whose text parses to 0 is not written back.
     */
    private int ext;
    private String idSrc;
    private String idDest;
    private String idCntr;

    public ShapeIdLink(XmlReader reader)
    {
        initDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String text)
            {
                switch (ATTRIBUTES.indexOf(name))
                {
                    case 0:
                        // The text is converted to a code here and turned back into text by
                        // DocumentViewMode.formatViewMode when written.
                        ext = DocumentViewMode.parseViewMode(text);
                        return true;
                    case 1:
                        idSrc = text;
                        return true;
                    case 2:
                        idDest = text;
                        return true;
                    case 3:
                        idCntr = text;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readXml(reader);
    }

    public ShapeIdLink()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        ext = 0;
    }


    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Output order is fixed as v:ext, idsrc, iddest, idcntr, whatever the input order was.
        if (ext != 0)
        {
            writer.writeAttributeString("v:ext", DocumentViewMode.formatViewMode(ext));
        }
        if (idSrc != null)
        {
            writer.writeAttributeString("idsrc", idSrc);
        }
        if (idDest != null)
        {
            writer.writeAttributeString("iddest", idDest);
        }
        if (idCntr != null)
        {
            writer.writeAttributeString("idcntr", idCntr);
        }
        writer.writeEndElement();
    }

    /**
     * Sets the extension handling behavior. Default is 0.
     */
    public final void setExt(int value)
    {
        // Accepts any int. Only 0 keeps the attribute out of the output; any other value goes to
        // DocumentViewMode.formatViewMode as it is.
        ext = value;
    }

    /**
     * Source object of the connection.
     */
    public final String getIdSrc()
    {
        return idSrc;
    }

    /**
     * Source object of the connection.
     */
    public final void setIdSrc(String value)
    {
        idSrc = value;
    }

    /**
     * Destination object of the connection.
     */
    public final String getIdDest()
    {
        return idDest;
    }

    /**
     * Destination object of the connection.
     */
    public final void setIdDest(String value)
    {
        idDest = value;
    }

    /**
     * Center object of the connection.
     */
    public final void setIdCntr(String value)
    {
        idCntr = value;
    }

    /**
     * Indices 0 to 3 correspond to the attribute handler's cases; only the first name carries a
     * prefix.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "v:ext", "idsrc", "iddest", "idcntr" });
}
