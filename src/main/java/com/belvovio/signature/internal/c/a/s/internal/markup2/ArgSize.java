/*
 * Models a math argSz element that holds at most one MathValue child. The reading constructor
 * fills that child from the reader, and writeTo emits it nested inside the outer element. The
 * accessors let callers set the child or read it back before writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

/// math argSz
public class ArgSize extends XmlElementBase
{
    private MathValue argument;
	
	private static final KeywordTable ATTRIBUTE_NAME = new KeywordTable("argSz");
	
    public ArgSize(final XmlReader reader)
    {
        this.readChildren(reader, new ChildHandler()
		{
            @Override
            public boolean handleChild(XmlReader child)
            {
                // Matching uses the outer reader's local name, not the handler's parameter. Only
                // "argSz" (index 0) is consumed here; any other name returns false and is left to
                // readChildren.
                switch (ATTRIBUTE_NAME.indexOf(reader.getLocalName()))
                {
				case 0: ArgSize.this.argument = new MathValue(reader); break;
				default : return false;
                }
                return true;
            }
		});
    }
    
    public ArgSize()
    {
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // When no argument is set, an empty outer element is still written.
        writer.writeStartElement(prefix, name, null);
        if (argument != null)
        {
            // The child is always written as m:argSz, whatever prefix and name the outer element
            // was given.
            argument.writeTo("m", writer, "argSz");
        }
        writer.writeEndElement();
    }
    
    public final void setArgument(MathValue value)
    {
        argument = value;
    }
    
    public final MathValue getArgument()
    {
        return argument;
    }
}
