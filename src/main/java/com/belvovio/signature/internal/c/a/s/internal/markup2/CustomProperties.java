/*
 * Holds an ordered list of CustomProperty children and writes them under a custom-properties root
 * element. The list is filled from a reader, taking each "property" child, or by addProperty.
 * writeXml gives the root its own default namespace and declares the vt prefix if needed. Each
 * child is then written with an empty prefix and the local name "property".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.office.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.runtime.ms.System.IDisposable;
import com.belvovio.signature.internal.core.office.runtime.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CustomProperties extends XmlElementBase
{
    /**
     * Created in both constructors through initItems, so it is never null when children are added
     * or written.
     */
    private List<CustomProperty> items;
    private static final com.belvovio.signature.internal.util2.KeywordTable ELEMENT_NAMES = new com.belvovio.signature.internal.util2.KeywordTable(
            "property");

    public CustomProperties(XmlReader reader)
    {
        initItems();
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                // The match uses the reader's current name. Any other child returns false and is
                // left to readChildren.
                switch (ELEMENT_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        CustomProperty property = new CustomProperty(reader);
                        items.addItem(property);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public CustomProperties()
    {
        initItems();
    }

    private void initItems()
    {
        items = new List<CustomProperty>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        // The prefix argument is ignored, and the element takes the custom-properties namespace as
        // its default namespace.
        writer.writeStartElement("", localName, "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties");
        // The vt prefix is declared here only when the writer has no prefix in scope for that
        // namespace, so an enclosing declaration is not repeated.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes") == null)
            writer.writeAttributeString("xmlns", "vt", null, "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
        Iterator<CustomProperty> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                CustomProperty item = iterator.next();
                item.writeXml("", writer, "property");
            }
        }
        finally {
            // Runs in the finally block, so an iterator that implements IDisposable is disposed
            // even if writing a child throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    /**
     * Appends an empty property and returns it so the caller can fill it in place. It is written
     * with the others in insertion order.
     */
    public final CustomProperty addProperty()
    {
        CustomProperty property = new CustomProperty();
        items.addItem(property);
        return property;
    }

    public final CustomProperty[] getProperties()
    {
        return items.toArray(new CustomProperty[0]);
    }
}
