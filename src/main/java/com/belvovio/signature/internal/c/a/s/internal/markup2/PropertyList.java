/*
 * Reads a form container whose children are property and list-property elements, keeps them in one
 * list in document order, and writes them back in that same order. Each child is stored as a
 * NamedValue tagged with its element name. At write time that tag is looked up again in the shared
 * keyword table to choose the cast and the write method, so the tags and the table entries must
 * match exactly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Represents a container of form property elements.
 */

public class PropertyList extends XmlElementBase
{
    /**
     * The property elements.
     */
    private List<NamedValue> properties;
    
    /**
     * Index order matters: both the reading switch and the writing switch take 0 for property and
     * 1 for list-property.
     */
    private final static KeywordTable attributeNames = new KeywordTable(
        "property",
        "list-property");

    /**
     * Initializes a new instance of the <see cref="PropertyList"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/>to read.
     */
    public PropertyList(final XmlReader reader)
    {
        // The list must exist before readElements runs, because the child handler appends to it.
        this.initDefaults();

        this.readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(XmlReader current)
            {
                // Any other local name falls to the default branch, and the handler reports that
                // child as not handled.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0: // <property>
                        FormProperty formProperty = new FormProperty(reader);
                        PropertyList.this.properties.addItem(new NamedValue("property", formProperty));
                        break;
                    case 1: // <list-property>
                        FormPropertyElement listProperty = new FormPropertyElement(reader);
                        PropertyList.this.properties.addItem(new NamedValue("list-property", listProperty));
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the <see cref="PropertyList" /> class.
     */
    public PropertyList()
    {
        this.initDefaults();
    }

    /**
     * Initialize defaults
     */
    private void initDefaults()
    {
        // Both constructors create an empty list, so writeXml never meets a null list, and an
        // instance with no children writes only the empty wrapper element.
        this.properties = new List<NamedValue>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String listPropertiesType)
    {
        writer.writeStartElement(prefix, listPropertiesType, null);

        Iterator iterator = properties.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue property = (NamedValue) iterator.next();
                // An entry whose tag is neither key matches no case and is skipped without output.
                switch (attributeNames.indexOf(property.getName()))
                {
                    case 0: // <property>
                        ((FormProperty)property.getValue()).writeElements("form", writer, property.getName());
                        break;
                    case 1: // <list-property>
                        ((FormPropertyElement)property.getValue()).writeContent("form", writer, property.getName());
                        break;
                }
            }
        }
        finally
        {
            // Disposal runs in finally, so an iterator that needs releasing is released even when
            // a child write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }
}
