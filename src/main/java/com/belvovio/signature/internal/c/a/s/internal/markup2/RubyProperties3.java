/*
 * Reads and writes ruby text properties: a position and an alignment, each held as an integer code
 * where 0 means unset, plus any nested elements kept as SimpleElement objects. The reading
 * constructor handles attributes first, then walks child nodes until the matching end tag. writeTo
 * writes the non-zero codes, then the attributes list, then the stored children in read order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.vendor.office.slides.Collections.Generic.List;

import java.util.Iterator;

public class RubyProperties3 extends XmlElementBase
{
    private int rubyPosition;
    private int rubyAlign;
    private List<NamedValue> attributes;
    private List<SimpleElement> children;
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"style:ruby-position", "style:ruby-align");
	
    public RubyProperties3(final XmlReader reader)
    {
		// Both codes are reset to 0 and both lists are created before parsing begins.
		init();
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
					case 0:
						// The position goes through LabelPosition2 and the alignment through
						// AlignmentValues2. The writer uses the matching format methods of those
						// same classes.
						rubyPosition = LabelPosition2.parseLabelPosition(value);
						break;
					case 1:
						rubyAlign = AlignmentValues2.fromName(value);
						break;
					default:
						return false;
                }
                return true;
            }
		});
        // A self-closing element has no children to walk, so the lists stay empty.
        if (reader.isEmptyElement())
        {
            return;
        }
        // The start tag's name is saved so the loop can stop at its own end tag rather than at a
        // nested one.
        String startName = reader.getName();
        // After a child has been consumed, skip is true, so the next pass checks the reader's
        // current node without calling moveNext, unless the reader is at its end. Otherwise the
        // loop advances with moveNext and stops when it returns false.
        for (boolean skip = false; skip && !reader.isAtEnd() || reader.moveNext(); )
        {
            if (reader.getNodeType() == 15/*XmlNodeType.EndElement*/ && StringHelper.isEqual(reader.getName(), startName))
            {
                break;
            }
            skip = false;
            if (reader.getNodeType() == 1/*XmlNodeType.Element*/)
            {
                // The switch has only a default branch, so every child element becomes a
                // SimpleElement, whatever its name. Text and other non-element nodes are passed
                // over.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    default:
                        {
                            SimpleElement simpleElement = new SimpleElement(reader);
                            this.children.addItem(simpleElement);
                            skip = true;
                            continue;
                        }
                }
            }
        }
    }
    
    public RubyProperties3()
    {
		init();
    }
    
    private void init()
    {
        rubyPosition = 0;
        rubyAlign = 0;
        this.attributes = new List<NamedValue>();
        this.children = new List<SimpleElement>();
    }
    
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // A value of 0 means the attribute was absent, so it is omitted.
        if (rubyPosition != 0)
        {
            writer.writeAttribute("style:ruby-position", LabelPosition2.formatLabelPosition(this.rubyPosition));
        }
        if (rubyAlign != 0)
        {
            writer.writeAttribute("style:ruby-align", AlignmentValues2.toName(this.rubyAlign));
        }
        {
            Iterator<NamedValue> enumerator = this.attributes.iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    NamedValue entry = enumerator.next();
                    // Each entry's value is cast to String and written as an attribute after the
                    // two ruby attributes.
                    writer.writeAttribute(entry.getName(), (String) entry.getValue());
                }
            }
			finally
			{
                if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                    ((IDisposable) enumerator).dispose();
                }
            }
        }
        {
            Iterator<SimpleElement> enumerator = this.children.iterator();
            try
            {
                while (enumerator.hasNext())
                {
                    SimpleElement element = enumerator.next();
                    // Each stored child gets an empty prefix and name, leaving SimpleElement to
                    // supply its own.
                    element.writeTo("", writer, "");
                }
            }
			finally
			{
                if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                    ((IDisposable) enumerator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
