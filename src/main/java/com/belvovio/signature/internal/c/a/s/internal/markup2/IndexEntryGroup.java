/*
 * Reads and writes a bibliography index entry template: a bibliography type, a style name, and an
 * ordered list of span, tab-stop and bibliography children. One keyword table serves both steps.
 * Indices 0 and 1 are attributes, and indices 2 to 4 are child element names. Each child is stored
 * with its element name in a NamedValue, so writeTo can restore both its type and its position in
 * document order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.vendor.office.slides.Collections.Generic.List;

import java.util.Iterator;

public class IndexEntryGroup extends XmlElementBase
{
    private int type;
    private String styleName;
    private List<NamedValue> entries;
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"text:bibliography-type", "text:style-name", "index-entry-span", "index-entry-tab-stop", "index-entry-bibliography");
	
    public IndexEntryGroup(final XmlReader reader)
    {
        // The entries list must exist before readChildren runs, because the child handler adds to
        // it.
        init();
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                // Only indices 0 and 1 are attribute names. A child element name used as an
                // attribute would return false here.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
					case 0:
						// When the attribute is absent, type keeps the 0 set by init.
						type = BibEntryType.typeIndex(value);
						break;
					case 1:
						styleName = value;
						break;
					default:
						return false;
                }
                return true;
            }
		});
		
        this.readChildren(reader, new ChildHandler()
		{
            @Override
            public boolean handleChild(XmlReader child)
            {
                // Each span, tab-stop or bibliography child is appended in the order read. Mixed
                // children such as span, tab-stop, span therefore come back out in that same
                // sequence.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
					case 2:
	                    TextStyleReference textStyle = new TextStyleReference(reader);
	                    entries.addItem(new NamedValue("index-entry-span", textStyle));
	                    break;
					case 3:
	                    TabStop2 tabStop = new TabStop2(reader);
	                    entries.addItem(new NamedValue("index-entry-tab-stop", tabStop));
	                    break;
					case 4:
	                    BibliographyField bibliography = new BibliographyField(reader);
	                    entries.addItem(new NamedValue("index-entry-bibliography", bibliography));
	                    break;
					default:
						return false;
                }
                return true;
            }
		});
    }
   
    public IndexEntryGroup()
    {
        init();
    }
   
    private void init()
    {
        type = 0;
        entries = new List<NamedValue>();
    }

   
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Both attributes are written unconditionally, so the type's 0 default is emitted through
        // typeName, and styleName is passed even when it was never read.
        writer.writeAttribute("text:bibliography-type", BibEntryType.typeName(type));
        writer.writeAttribute("text:style-name", styleName);
        {
            Iterator<NamedValue> enumerator = entries.iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    NamedValue entry = enumerator.next();
                    // Each entry is dispatched on its stored name. Only the reading constructor
                    // adds entries, and it always uses these table names, so every entry hits case
                    // 2, 3 or 4 and is cast back to the class it was built from.
                    switch (ATTRIBUTE_NAMES.indexOf(entry.getName()))
                    {
						case 2:
	                        ((TextStyleReference)entry.getValue()).writeTo("text", writer, entry.getName());
	                        break;
						case 3:
							((TabStop2)entry.getValue()).writeTo("text", writer, entry.getName());
							break;
						case 4:
							((BibliographyField)entry.getValue()).writeTo("text", writer, entry.getName());
							break;
                    }
                }
            }
			finally
			{
                // The iterator is disposed only when it implements IDisposable. The finally block
                // runs even if a child's writeTo throws.
                if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                    ((IDisposable) enumerator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
