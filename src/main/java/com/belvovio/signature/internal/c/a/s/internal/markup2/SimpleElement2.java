package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// 
/// Element that is written without attributes or children.
/// 
public class SimpleElement2 extends ElementBase
{
	
	/// 
	/// Initializes simple element from the XML.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public SimpleElement2(XmlReader xmlReader)
	{
		// Nothing read here is stored, so write always emits an empty element whatever the input
		// held.
		readElement(xmlReader);
	}

	public SimpleElement2()
	{
	}

	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);
		xmlWriter.writeEndElement();
	}

}
