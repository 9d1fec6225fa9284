package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Conditional block with a name, a list of "if" child nodes and an optional "else" definition.
 * 
 */
public class ConditionalBlock extends XmlElementBase
{
    /**
     * Value of the name attribute; empty when not set.
     */
    private String name;
    /**
     * Child nodes kept in the order they were read or added; writeElement writes each one as an
     * "if" element in that order.
     */
    private List<LayoutNode> children;

    /**
     * Definition read from and written as the "else" element.
     */
    private LayoutDefinition fallback;
    /**
     * Shared by attributes and child elements: index 0 is the only attribute handled, while
     * indexes 1 and 2 are matched against child element names.
     */
    private static final KeywordTable attributeNames = new KeywordTable("name", "if", "else");

    public ConditionalBlock(XmlReader reader)
    {
        initialize();
        // The callback returns true only for "name"; every other attribute name falls to default
        // and returns false.
        readAttributes(reader, (attributeName, attributeValue) ->
        {
            {
                {
                    switch (attributeNames.indexOf(attributeName))
                    {
                        case 0:
                        {
                            {
                                name = attributeValue;
                            }
                            return true;
                        }
                        default:
                        {
                            break;
                        }
                    }

                    return false;
                }
            }
        });

        // A child element named "name" maps to index 0, which has no case here, so it returns
        // false like any other unknown child.
        readChildren(reader, (XmlReader) ->
        {
            switch (attributeNames.indexOf(reader.getLocalName()))
            {
                case 1:
                {
                    LayoutNode layoutNode = new LayoutNode(reader);
                    // Any number of "if" children is accepted, and each one is appended.
                    children.addItem(layoutNode);
                    break;
                }
                case 2:
                {
                    // A later "else" element replaces an earlier one, so only the last one read is
                    // kept.
                    fallback = new LayoutDefinition(reader);
                    break;
                }
                default:
                {
                    return false;
                }
            }

            return true;
        });
    }

    /**
     * Creates a new empty conditional block.
     */
    public ConditionalBlock()
    {
        initialize();
    }

    /**
     * Fallback is not set here, so it stays null until an "else" element is read.
     */
    private void initialize()
    {
        name = "";
        children = new List<LayoutNode>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The empty string stands for "not set", so a blank name produces no attribute.
        if (!"".equals(name))
        {
            writer.writeAttribute("name", name);
        }

        Iterator<LayoutNode> childIterator = children.iterator();
        try
        {
            while (childIterator.hasNext())
            {
                LayoutNode child = childIterator.next();
                {
                    child.writeElement("dgm", writer, "if");
                }
            }
        }
        finally
        {
            // The iterator is disposed only if it implements IDisposable.
            if (TypeHelper.isInstance(childIterator, IDisposable.class))
                ((IDisposable)childIterator).dispose();
        }

        if (fallback != null)
        {{
            fallback.writeElement("dgm", writer, "else");
        }}
        writer.writeEndElement();
    }

    /**
     * Gets the value of the name attribute.
     * 
     * @return The name, or an empty string when not set.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Gets the child nodes written as "if" elements.
     * 
     * @return The child layout nodes.
     */
    public final LayoutNode[] getChildren()
    {
        return children.toArray(new LayoutNode[0]);
    }

    /**
     * Gets the definition written as the "else" element.
     * 
     * @return The fallback layout definition, or null.
     */
    public final LayoutDefinition getFallback()
    {
    {
            return fallback;
        }
    }

}
