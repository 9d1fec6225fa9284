/*
 * Models an index entry template element with an outline level, a style name and an ordered mix of
 * seven kinds of child entries. The reader constructor wraps each recognised child in a NamedValue
 * that pairs its element name with the parsed object, so one list keeps document order across all
 * kinds. write emits the two attributes and then walks that list, using each stored name both to
 * choose the cast for its object and as the element name to write under the text prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class IndexEntries extends XmlElementBase
{

    /**
     * Indexes 0 and 1 are attribute names and 2 to 8 are child element names; the read handler and
     * write both switch on these positions, so the array and both switches must stay in step.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "text:outline-level", "text:style-name", "index-entry-chapter", "index-entry-page-number", "index-entry-text", "index-entry-span", "index-entry-tab-stop", "index-entry-link-start", "index-entry-link-end"
    });
    private long outlineLevel;
    private String styleName;
    private List<NamedValue> indexEntries;

    public IndexEntries(XmlReader reader)
    {
        // The list is created before reading so the child handler can append to it.
        initIndexEntries();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean onAttribute(String namespacePrefix, String value)
            {
                switch(IndexEntries.attributeNames.indexOf(namespacePrefix))
                {
                case 0: // '\0'
                    outlineLevel = XmlElementBase.parseUnsignedInt(value);
                    return true;

                case 1: // '\001'
                    styleName = value;
                    return true;
                }
                return false;
            }

        });
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current)
            {
                // Attribute names at index 0 or 1 and names missing from the table fall to the
                // default and return false.
                switch(IndexEntries.attributeNames.indexOf(reader.getLocalName()))
                {
                case 2: // '\002'
                    TextNumberStyle obj2 = new TextNumberStyle(reader);
                    // Each stored name is the same literal as the table entry matched here, so
                    // write resolves it to the same case; for example a tab stop child gives 6
                    // when read and 6 again when written, choosing TabStop2 both times.
                    indexEntries.addItem(new NamedValue("index-entry-chapter", obj2));
                    break;

                case 3: // '\003'
                    ConnectorShape obj3 = new ConnectorShape(reader);
                    indexEntries.addItem(new NamedValue("index-entry-page-number", obj3));
                    break;

                case 4: // '\004'
                    PresetShadowData obj4 = new PresetShadowData(reader);
                    indexEntries.addItem(new NamedValue("index-entry-text", obj4));
                    break;

                case 5: // '\005'
                    TextStyleReference obj5 = new TextStyleReference(reader);
                    indexEntries.addItem(new NamedValue("index-entry-span", obj5));
                    break;

                case 6: // '\006'
                    TabStop2 obj6 = new TabStop2(reader);
                    indexEntries.addItem(new NamedValue("index-entry-tab-stop", obj6));
                    break;

                case 7: // '\007'
                    LinkStartIndexEntry obj7 = new LinkStartIndexEntry(reader);
                    indexEntries.addItem(new NamedValue("index-entry-link-start", obj7));
                    break;

                case 8: // '\b'
                    TextStyleRef2 obj8 = new TextStyleRef2(reader);
                    indexEntries.addItem(new NamedValue("index-entry-link-end", obj8));
                    break;

                default:
                    return false;
                }
                return true;
            }

        });
    }

    public IndexEntries()
    {
        initIndexEntries();
    }

    private void initIndexEntries()
    {
        indexEntries = new List<>();
    }

    @Override
    public void write(String namespacePrefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespacePrefix, elementName, null);
        // Both attributes are written even when they were not read, the outline level then as 0.
        writer.writeAttributeString("text:outline-level", LongFormatter.formatUnsigned(outlineLevel));
        writer.writeAttributeString("text:style-name", styleName);
        Iterator enumerator = indexEntries.iterator();
        try
        {
            while (enumerator.hasNext()) {
                NamedValue el = (NamedValue)enumerator.next();
                // A NamedValue whose name matches none of cases 2 to 8 is passed over and writes
                // nothing; entries built by the reader always match.
                switch(attributeNames.indexOf(((NamedValue)el).getName()))
                {
                case 2: // '\002'
                    ((TextNumberStyle)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 3: // '\003'
                    ((ConnectorShape)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 4: // '\004'
                    ((PresetShadowData)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 5: // '\005'
                    ((TextStyleReference)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 6: // '\006'
                    ((TabStop2)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 7: // '\007'
                    ((LinkStartIndexEntry)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;

                case 8: // '\b'
                    ((TextStyleRef2)((NamedValue)el).getValue()).write("text", writer, ((NamedValue)el).getName());
                    break;
                }
            }
        }
        finally
        {
            // The iterator is disposed in the finally block when it implements IDisposable, even
            // if a child's write throws.
            if(TypeHelper.isInstanceOf(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }
        writer.writeEndElement();
    }
}
