/*
 * Models an element that carries xlink link attributes, an optional filter name, inline binary
 * data, and paragraph or list children, read from XML and written back. The reader constructor
 * fills the fields from attributes and child elements, and writeTo serializes them again. One
 * keyword table indexes both attribute names (0–4) and child local names (5–7), and the read
 * switches and the write switch depend on those positions. Attributes are emitted only when
 * non-null or different from the values initialize sets, so an unchanged default never appears in
 * the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.bundled.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.bundled.office.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ImageFrame extends ElementBase
{
    private String filterName;
    private String href;
    /**
     * Stored as the integer codes returned by the parse helpers; for show and actuate, 0 means
     * unset and suppresses the attribute on write.
     */
    private int type;
    private int show;
    private int actuate;
    /**
     * Accumulated text of the binary-data child; null means no such child was read, and then no
     * element is written.
     */
    private String binaryData;
    /**
     * Paragraph and list children in the order read or added, each tagged with its element name so
     * writeTo can choose the cast.
     */
    private List<NamedValue> children;

    /**
     * Code for "simple"; a frame whose type equals it omits xlink:type on output.
     */
    public static final int DEFAULT_TYPE = SimpleFieldType.parseSimpleFieldType("simple");

    /**
     * Positions matter: indices 0–4 are matched against attribute names, 5–7 against child local
     * names, and writeTo reuses 6 and 7.
     */
    private static final KeywordTable attributeNames = new KeywordTable("draw:filter-name", "xlink:href",
            "xlink:type", "xlink:show", "xlink:actuate", "binary-data", "p", "list");

    public ImageFrame(XmlReader reader)
    {
        // Must run first so the defaults exist for attributes to overwrite and the children list
        // exists for readElements to append to.
        initialize();

        readAttributes(reader, new AttributeHandler()
                     {
                         @Override
                         public boolean handle(String name, String value)
                         {
                             switch (attributeNames.indexOf(name))
                             {
                                 case 0: // draw:filter-name
                                     filterName = value;
                                     return true;
                                 case 1: // xlink:href
                                     href = value;
                                     return true;
                                 case 2: // xlink:type
                                     type = SimpleFieldType.parseSimpleFieldType(value);
                                     return true;
                                 case 3: // xlink:show
                                     show = EmbedType.parseEmbedType(value);
                                     return true;
                                 case 4: // xlink:actuate
                                     actuate = LinkActuateCodes.parse(value);
                                     return true;

                                 default:
                                     return false;
                             }
                         }
                     }
        );

        readElements(reader, new ChildHandler()
                     {
                         @Override
                         public boolean handle(XmlReader childReader)
                         {
                             switch (attributeNames.indexOf(reader.getLocalName()))
                             {
                                 case 5: // binary-data
                                     // Takes the first chunk of content; a self-closing element
                                     // stops here with that chunk alone.
                                     binaryData = reader.readContent();

                                     if (reader.isEmptyElement())
                                     {
                                         break;
                                     }

                                     // 15 is the end-element node type
                                     while (reader.getNodeType() != 15)
                                     {
                                         // Each further node's content is appended until the
                                         // closing tag is reached, so content split into "AAA" and
                                         // "BBB" ends as "AAABBB".
                                         reader.read();
                                         binaryData = StringHelper.concat(binaryData, reader.readContent());
                                     }
                                     break;
                                 case 6: // p
                                     // Paragraph and list children are parsed by their own classes
                                     // and kept in the order met.
                                     OdfTextContainer odfText = new OdfTextContainer(reader);
                                     children.addItem(new NamedValue("p", odfText));
                                     break;
                                 case 7: // list
                                     ListElement2 list = new ListElement2(reader);
                                     children.addItem(new NamedValue("list", list));
                                     break;

                                 default:
                                     // Any other child element is reported as unhandled and
                                     // nothing is stored.
                                     return false;
                             }

                             return true;
                         }
                     }
        );
    }

    /**
     * Shared by both constructors: sets the defaults writeTo compares against and creates an empty
     * children list.
     */
    private void initialize()
    {
        type = DEFAULT_TYPE;
        show = 0;
        actuate = 0;
        children = new List<NamedValue>();
    }

    /**
     * Builds an empty frame with defaults, to be filled through the setters.
     */
    public ImageFrame()
    {
        initialize();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // All attributes go out before any child element, since they must follow the start tag
        // directly.
        writer.writeStartElement(prefix, localName, (String) null);

        if (filterName != null)
        {
            writer.writeAttribute("draw:filter-name", filterName);
        }

        if (href != null)
        {
            writer.writeAttribute("xlink:href", href);
        }

        // Skipped when equal to the default, so a parsed frame does not gain an xlink:type it did
        // not have.
        if (type != DEFAULT_TYPE)
        {
            writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(type));
        }

        if (show != 0)
        {
            writer.writeAttribute("xlink:show", EmbedType.formatEmbedType(show));
        }

        if (actuate != 0)
        {
            writer.writeAttribute("xlink:actuate", LinkActuateCodes.format(actuate));
        }

        if (binaryData != null)
        {
            // Binary data is written before the children, under the office prefix, regardless of
            // where it appeared in the input.
            writeElement("office", writer, "binary-data", binaryData, false);
        }

        {
            Iterator<NamedValue> currentItem = children.iterator();
            try
            {
                while (currentItem.hasNext())
                {
                    NamedValue item = currentItem.next();
                    // Children are written with the text prefix; an entry whose name is not at
                    // index 6 or 7 matches no case and is skipped.
                    switch (attributeNames.indexOf(item.getName()))
                    {
                        case 6:
                            ((OdfTextContainer) item.getValue()).writeTo("text", writer, item.getName());
                            break;
                        case 7:
                            ((ListElement2) item.getValue()).writeTo("text", writer, item.getName());
                            break;
                    }
                }
            }
            finally
            {
                // Disposes the iterator only if it implements IDisposable, and does so even when
                // writing a child throws.
                if (TypeHelper.isInstanceOf(currentItem, IDisposable.class))
                {
                    ((IDisposable) currentItem).dispose();
                }
            }
        }

        writer.writeEndElement();
    }

    public final String getHref()
    {
        return href;
    }

    public final void setHref(String value)
    {
        href = value;
    }

    public final void setShow(int value)
    {
        show = value;
    }

    public final void setActuate(int value)
    {
        actuate = value;
    }

    public final String getBinaryData()
    {
        return binaryData;
    }

    public final void setBinaryData(String value)
    {
        binaryData = value;
    }

}
