/*
 * Holds a preset shape: an integer preset code parsed from the "prst" attribute and an optional
 * "avLst" child with adjust values, written back as a DrawingML element. The avLst comes either
 * from parsing or from a single call to addAvList.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PresetGeometry2 extends ElementBase
{
	private int presetType;
	private GuideList2 avList;
	
	private final static KeywordTable attributeNames = new KeywordTable("prst", "avLst");

	public PresetGeometry2(XmlReader reader)
    {
		this.readAttributes(reader, new ElementBase.AttributeHandler() 
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{	
					case 0:
					{
						// PresetGeometryTypes turns the text into the int code here and back into
						// text in writeElement.
						presetType = PresetGeometryTypes.parse(value);
						return true;
					}	
					default:
					{
						return false;
					}	
				}
			}
		});
		this.readChildren(reader, new ElementBase.ChildHandler() 
		{
			@Override
			public boolean handleChild(XmlReader childReader)
			{
				// Index 1 in the shared table is the child name. A second avLst child replaces the
				// first instead of being rejected.
				switch(attributeNames.indexOf(reader.getLocalName()))
				{	
					case 1:
					{
						avList = new GuideList2(reader);
						return true;
					}
					default:
					{
						return false;
					}	
				}
			}
		});
	}
	
	public PresetGeometry2() {}
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name) 
	{
		// When the DrawingML main namespace is not already bound to prefix "a" in the writer's
		// scope, the start element passes its URI so the writer can declare it. Otherwise null is
		// passed to avoid a repeated declaration.
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
		{
		    writer.writeStartElement(prefix, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
		}
		else
		{
		    writer.writeStartElement(prefix, name, null);
		}
		// prst is written every time, so an instance from the no-arg constructor writes code 0.
		writer.writeAttributeString("prst", PresetGeometryTypes.format(this.presetType));
		if (this.avList != null)
        {
            this.avList.writeElement("a", writer, "avLst");
        }
		writer.writeEndElement();
	}
	
	/**
	 * Throws when an avList already exists, whether it came from parsing or from an earlier call.
	 */
	public final GuideList2 addAvList()
    {
        if (this.avList != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <avLst> element can be added.");
        } 
        this.avList = new GuideList2();
        return this.avList;
    }

    public final int getPresetType()
    {
        return this.presetType;
    }

    public final void setPresetType(int value)
    {
        this.presetType = value;
    }

    public final GuideList2 getAvList()
    {
        return this.avList;
    }
}
