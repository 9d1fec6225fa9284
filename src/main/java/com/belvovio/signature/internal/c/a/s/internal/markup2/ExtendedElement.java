package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// 
/// Element whose content is handled by <see cref="XmlContentWrapper"/>.
/// 
public class ExtendedElement extends XmlContentWrapper
{
	/// 
	/// Initializes a new instance of the <see cref="ExtendedElement"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public ExtendedElement(XmlReader xmlReader)
	{
		// All parsing happens in the XmlContentWrapper constructor; this class adds no state of
		// its own.
		super(xmlReader);
	}

	/// 
	/// Initializes a new instance of the <see cref="ExtendedElement"/> class.
	/// 
	public ExtendedElement()
	{
	}
}
