/*
 * Reads and writes a list element: the style-name and continue-numbering attributes, an optional
 * header and a sequence of item children. Content arrives either through the reader constructor,
 * which dispatches attributes and children via ATTRIBUTE_NAMES (indices 0 and 1 are attributes, 2
 * and 3 are child local names), or through createListHeader and createListItem. writeElement emits
 * the attributes, then the header, then every item in stored order, with all children under the
 * "text" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ListElement2 extends XmlElementBase
{
    ///<summary>Name of the style that formats the list (text:style-name).</summary>
    private String styleName;
    
    ///<summary>Whether this list continues the numbering (text:continue-numbering); -1 when not set.</summary>
    private byte continueNumbering;

    ///<summary>The optional list-header element, written before the list items. Only one can be added.</summary>
    private TextContent2 listHeader;
    
    ///<summary>The list-item elements of this list.</summary>
    private List<TextParagraph2> listItems;

    /**
     * The case labels in both handlers depend on this order.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:style-name","text:continue-numbering","list-header",
            "list-item");

    public ListElement2(XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        // writeElement turns 1 back into "true" and any other value except -1 into
                        // "false".
                        continueNumbering = parseByte(value);
                        return true;
                }

                return false;
            }
        });
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader element)
            {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    // Unlike createListHeader, reading does not reject a second list-header; each
                    // one replaces the previous.
                    case 2:
                        listHeader = new TextContent2(reader);
                        break;
                    case 3:
                        // Every list-item is kept, in document order.
                        TextParagraph2 item = new TextParagraph2(reader);
                        listItems.addItem(item);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ListElement2()
    {
        initialize();
    }

    private void initialize()
    {
        continueNumbering = -1;
        // The item list exists from construction; the header stays null until read or created.
        listItems = new List<TextParagraph2>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (styleName != null)
        {
            writer.writeAttribute("text:style-name", styleName);
        }

        // -1 stays unwritten, so a list built through the no-argument constructor omits this
        // attribute.
        if (continueNumbering != -1)
        {
            writer.writeAttribute("text:continue-numbering", continueNumbering == 1 ? "true" : "false");
        }


        // The header is written before the items even if it appeared after them in the input.
        if (listHeader != null)
        {
            listHeader.writeElement("text", writer,"list-header");
        }

        Iterator<TextParagraph2> iterator = listItems.iterator();
        try
        {
            while (iterator.hasNext())
            {
                TextParagraph2 item = iterator.next();
                item.writeElement("text", writer, "list-item");
            }
        }
        finally
        {
            // Disposed in finally so the iterator is released even when writing an item throws.
            if (Operators.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    ///<summary>Creates the list header of this list.</summary>
    ///<returns>The new <see cref="com.belvovio.signature.internal.c.a.s.internal.markup2.TextContent2"></see>; only one list header can be created.</returns>
    public final TextContent2 createListHeader()
    {
        // A header from the input counts too, so calling this on a list that was read with a
        // header fails.
        if (listHeader != null)
            throw new Exception("Only one <list_header> element can be added.");

        this.listHeader = new TextContent2();
        return this.listHeader;
    }

    ///<summary>Creates and adds new <see cref="com.belvovio.signature.internal.c.a.s.internal.markup2.TextParagraph2"></see>.</summary>
    ///<returns><see cref="com.belvovio.signature.internal.c.a.s.internal.markup2.TextParagraph2"></see> - new item of this list.</returns>
    public final TextParagraph2 createListItem()
    {
        // Items are appended after any read from the input and are written in that order.
        TextParagraph2 p = new TextParagraph2();
        listItems.addItem(p);
        return p;
    }

    ///<summary>Name of the style that formats the list (text:style-name).</summary>
    public final String getStyleName()
    {
        return styleName;
    }
    public final void setStyleName( String value)
    {
        styleName = value;
    }

    ///<summary>The list-header element of this list, or null if there is none.</summary>
    public final TextContent2 getListHeader()
    {
        return listHeader;
    }

    ///<summary>The list-item elements of this list.</summary>
    public final TextParagraph2[] getListItems()
    {
        // The array is sized to the list's current count.
        List<TextParagraph2> list = this.listItems;
        return list.toArray(new TextParagraph2[list.size()]);
    }
}
