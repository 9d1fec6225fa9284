/*
 * Holds up to four optional chart-text children and moves them between an XmlReader and an
 * XmlWriter. The reading constructor passes each child element to a handler. The handler looks up
 * the element's local name in childNames and builds the matching object. The empty constructor
 * leaves every child null, so callers fill the children through the add and set methods.
 * writeElement emits only the non-null children, always under the cx prefix and always in the
 * order tx, spPr, txPr, extLst, whatever order they were read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.exceptions.Exception;
import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Chart text element with optional tx, spPr, txPr and extLst children.
 */
public class ChartTextContainer extends ElementBase
{
    private RunContent text;

    private ShapeProperties5 shapeProperties;

    private TextBody textProperties;

    private ExtensionList extensions;

    /**
     * The index order here is the case order in the read handler: tx is 0, spPr 1, txPr 2 and
     * extLst 3.
     */
    private static final KeywordTable childNames = new KeywordTable("tx", "spPr", "txPr", "extLst");

    public ChartTextContainer(XmlReader reader)
    {
        read(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                // If a child name appears twice, the later object overwrites the earlier one, so
                // only the last tx, spPr, txPr or extLst read is kept.
                switch (childNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                    {
                        text = new RunContent(reader);
                        break;
                    }
                    case 1:
                    {
                        shapeProperties = new ShapeProperties5(reader);
                        break;
                    }
                    case 2:
                    {
                        textProperties = new TextBody(reader);
                        break;
                    }
                    case 3:
                    {
                        extensions = new ExtensionList(reader);
                        break;
                    }

                    // A name not in childNames matches no case and returns false; every matched
                    // child breaks out to the shared return true.
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ChartTextContainer()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        // Only this wrapper element uses the caller's prefix; the children below always use the
        // fixed cx prefix.
        writer.writeStartElement(prefix, localName, null);

        if (text != null)
        {
            text.writeElement("cx", writer, "tx");
        }

        if (shapeProperties != null)
        {
            shapeProperties.writeElement("cx", writer, "spPr");
        }

        if (textProperties != null)
        {
            textProperties.writeElement("cx", writer, "txPr");
        }

        if (extensions != null)
        {
            extensions.writeElement("cx", writer, "extLst");
        }

        writer.writeEndElement();
    }

    public final void setText(RunContent text)
    {
        this.text = text;
    }

    /**
     * setText and setExtensions replace their child freely, but this method throws once an spPr
     * exists, including one created by the reading constructor; addTextProperties applies the same
     * once-only rule to txPr.
     */
    public final ShapeProperties5 addShapeProperties()
    {
        if (shapeProperties != null)
        {
            throw new Exception("Only one <spPr> element can be added.");
        }

        shapeProperties = new ShapeProperties5();
        return shapeProperties;
    }

    public final TextBody addTextProperties()
    {
        if (textProperties != null)
        {
            throw new Exception("Only one <txPr> element can be added.");
        }

        textProperties = new TextBody();
        return textProperties;
    }

    public final void setExtensions(ExtensionList extensions)
    {
        this.extensions = extensions;
    }

    public final RunContent getText()
    {
        return text;
    }

    public final ShapeProperties5 getShapeProperties()
    {
        return shapeProperties;
    }

    public final TextBody getTextProperties()
    {
        return textProperties;
    }

    public final ExtensionList getExtensions()
    {
        return extensions;
    }
}
