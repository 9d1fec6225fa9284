package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.XmlReader;

/// <summary>
/// Non-visual properties of a picture: the drawing (cNvPr), picture (cNvPicPr)
/// and application (nvPr) non-visual properties.
/// </summary>
public class NonVisualProperties extends OdfPropsBase
{
    private NonVisualProperties2 drawingProps;
    private NonVisualPictureProperties pictureProps;
    private NvPr applicationProps;

    /**
     * A name's position in this table is its case number in the child handler. These are child
     * element names, not attributes.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "cNvPr",
        "cNvPicPr",
        "nvPr");

    /**
     * Creates an instance
     */
    public NonVisualProperties(XmlReader reader)
    {
        readChildren(reader, new XmlElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // A repeated child replaces the one read before it. An unknown name returns false,
                // reporting it as not handled.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        drawingProps = new NonVisualProperties2(reader);
                        break;
                    case 1:
                        pictureProps = new NonVisualPictureProperties(reader);
                        break;
                    case 2:
                        applicationProps = new NvPr(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates an instance
     */
    public NonVisualProperties()
    {
        // writeTo calls all three children without a null check, so this constructor creates each
        // one.
        drawingProps = new NonVisualProperties2();
        pictureProps = new NonVisualPictureProperties();
        applicationProps = new NvPr();
    }

    /**
     * Writes the XML element to a writer.
     * @param writer Xml writer
     * @param localName The local name.
     * @param prefix Prefix string.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Children are always written in the order cNvPr, cNvPicPr, nvPr with the "p" prefix,
        // whatever order they were read in.
        writer.writeStartElement(prefix, localName, null);
        drawingProps.writeTo("p", writer, "cNvPr");
        pictureProps.writeTo("p", writer, "cNvPicPr");
        applicationProps.writeTo("p", writer, "nvPr");
        writer.endElement();
    }

    /// <summary>
    /// cNvPr (Non-Visual Drawing Properties)
    /// </summary>
    @Override
    public NonVisualProperties2 getDrawingProps()
    {
        return drawingProps;
    }

    /// <summary>
    /// cNvPicPr (Non-Visual Picture Drawing Properties)
    /// </summary>
    @Override
    public NonVisualPictureProperties getPictureProps()
    {
        return pictureProps;
    }

    /// <summary>
    /// nvPr (Non-Visual Properties)
    /// </summary>
    @Override
    public NvPr getApplicationProps()
    {
        return applicationProps;
    }
}
