/*
 * Adds no state to XmlContentWrapper; the reader constructor just passes its reader to the base.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ElementContainer2 extends XmlContentWrapper
{
	public ElementContainer2(XmlReader reader)
	{
		super(reader);
	}

	public ElementContainer2()
	{
	}

}
