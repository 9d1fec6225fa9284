package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * <p>List of attribute names.</p>
 */
public class AttributeNameList extends ElementBase
{
    /**
     * List of attribute names.
     */
    private List<String> attrNames;

    /**
     * <p>Initializes a new instance of the {@code AttributeNameList} class</p> during parsing from XML content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public AttributeNameList(XmlReader reader)
    {
        // The list is created before reading so that parsed names can be added to it.
        initList();
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            @SuppressWarnings("deprecation")
            public boolean handle(XmlReader childReader)
            {
                // attrName is the only recognised child, and anything else is reported unhandled.
                switch (ATTRS.indexOf(reader.getName()))
                {
                    case 0: 
                        // The text of one attrName may arrive in several nodes, so the pieces are
                        // joined in order.
                        String value = reader.getValue();
                        // A self-closing attrName adds no entry to the list.
                        if (!reader.isEmptyElement())
                        {
                            // collect the text until the end element
                            while (reader.getNodeType() != 15)
                            {
                                reader.read();
                                value = StringHelper.concat(value, reader.getValue());
                            }
                            attrNames.addItem(value);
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
     * <p>Initializes a new instance of the {@code AttributeNameList} class.</p>
     */
    @SuppressWarnings("deprecation")
    public AttributeNameList()
    {
        initList();
    }

    /**
     * <p>Initializes the attribute name list.</p>
     */
    @SuppressWarnings("deprecation")
    private void initList()
    {
        attrNames = new List<String>();
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        {
            // Names are written in list order, each as its own p:attrName element.
            Iterator<String> iterator = attrNames.iterator();
            try
            {
                while (iterator.hasNext())
                    writeValueElement("p", writer, "attrName", iterator.next(), false);
            }
            finally
            {
                // The iterator is disposed in finally only when it implements IDisposable, so it
                // is released even if writing throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    ((IDisposable)(iterator)).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * <p>Adds {@code attrName} element to the list.</p>
     * 
     * @param strAttrName String to add to {@code attrNames} list.
     */
    public final void addAttrName(String strAttrName)
    {
        // No duplicate check is made, and names are appended in call order.
        attrNames.addItem(strAttrName);
    }

    /**
     * <p>Gets <c>attrNames</c> property of the {@code AttributeNameList} class.</p>
     */
    public final String[] getAttrNames()
    {
        return attrNames.toArray(new String[] {});
    }

    private static final KeywordTable ATTRS = new KeywordTable("attrName");
}
