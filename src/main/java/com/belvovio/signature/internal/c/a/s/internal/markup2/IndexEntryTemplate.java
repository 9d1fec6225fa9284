/*
 * Models an index entry template: an outline level, a style name and an ordered list of entry
 * children of five kinds. One table, attributeNames, serves both roles, and the switch cases line
 * up with its order: the two attributes come first and the five child names follow as cases 2 to
 * 6. The reading constructor resets, reads the attributes, then reads the children, wrapping each
 * recognized one in a NamedValue with its literal name. writeElement writes both attributes, then
 * each entry in stored order under the text prefix, picking the cast from the name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class IndexEntryTemplate extends XmlElementBase
{
    private int outlineLevel;
    /**
     * reset does not touch this field, so it stays null unless the attribute is read.
     */
    private String styleName;
    private List<NamedValue> entries;
    
    public IndexEntryTemplate(XmlReader reader)
    {
        reset();
        readAttributes
        (
            reader,
            new AttributeHandler()
            {
                @Override
                public boolean handle(String name, String value)
                {
                    switch (attributeNames.indexOf(name))
                    {
                        case 0:
                            // Converts the text with SeparatorTypeLookup; writeElement turns the
                            // code back into text with formatSeparatorType from the same class.
                            outlineLevel = SeparatorTypeLookup.parseSeparatorType(value);
                            return true;
                        case 1:
                            styleName = value;
                            return true;
                    }
                    
                    return false;
                }
            }
        );
        
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    // Child names are looked up in the attribute table too, but only cases 2 to 6
                    // are handled, so a child named like an attribute falls to default.
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        case 2:
                            {
                                TextNumberStyle chapter = new TextNumberStyle(reader);
                                // Each stored name repeats the table entry for its case, so the
                                // writer's lookup lands on the same case and cast.
                                entries.addItem(new NamedValue("index-entry-chapter", chapter));
                                break;
                            }
                        case 3:
                            {
                                StyleNameElement2 pageNumber = new StyleNameElement2(reader);
                                entries.addItem(new NamedValue("index-entry-page-number", pageNumber));
                                break;
                            }
                        case 4:
                            {
                                TextStyleRef3 text = new TextStyleRef3(reader);
                                entries.addItem(new NamedValue("index-entry-text", text));
                                break;
                            }
                        case 5:
                            {
                                TextStyleReference span = new TextStyleReference(reader);
                                entries.addItem(new NamedValue("index-entry-span", span));
                                break;
                            }
                        case 6:
                            {
                                TabStop2 tabStop = new TabStop2(reader);
                                entries.addItem(new NamedValue("index-entry-tab-stop", tabStop));
                                break;
                            }
                        default:
                            // Unlisted children return false and are not stored.
                            return false;
                    }
                    
                    return true;
                }
            }
        );
    }
    
    public IndexEntryTemplate()
    {
        reset();
    }
    
    private void reset()
    {
        // Sets the level to 0 and starts an empty entry list; styleName keeps its current value.
        outlineLevel = 0;
        entries = new List<NamedValue>();
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Unlike the entries, both attributes are written on every call, including outline level 0
        // after a reset.
        writer.writeAttribute("text:outline-level", SeparatorTypeLookup.formatSeparatorType(outlineLevel));
        writer.writeAttribute("text:style-name", styleName);
        Iterator<NamedValue> iterator = entries.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedValue namedValue = iterator.next();
                // Names that match no case from 2 to 6 are skipped. A listed name holding a
                // different type fails at the cast with ClassCastException.
                switch (attributeNames.indexOf(namedValue.getName()))
                {
                    case 2:
                        ((TextNumberStyle)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    
                    case 3:
                        ((StyleNameElement2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    
                    case 4:
                        ((TextStyleRef3)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    
                    case 5:
                        ((TextStyleReference)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                    
                    case 6:
                        ((TabStop2)namedValue.getValue()).writeElement("text", writer, namedValue.getName());
                        break;
                }
            }
        }
        finally
        {
            // Disposes the iterator only if it implements IDisposable, including when a write
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        
        writer.writeEndElement();
    }
    
    /**
     * The switches in this class test positions in this table, so the two attribute names must
     * stay first and the five child names after them.
     */
    private static final KeywordTable attributeNames = new KeywordTable
    (
        "text:outline-level",
        "text:style-name",
        "index-entry-chapter",
        "index-entry-page-number",
        "index-entry-text",
        "index-entry-span",
        "index-entry-tab-stop"
    );
}
