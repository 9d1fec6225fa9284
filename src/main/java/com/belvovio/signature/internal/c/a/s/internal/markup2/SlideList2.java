/*
 * Keeps an ordered list of sld children, each a RelationshipRef, that are either read from an
 * XmlReader or appended through addSlide. write emits them under the p prefix in list order, which
 * is read order followed by later additions. getSlides hands the entries back as an array.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class SlideList2 extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipRef> slides;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable elementNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"sld");
	
	public SlideList2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initSlides();
		readChildren(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.ChildHandler(){ 
		@Override
		public boolean handleElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
		{
			// Any child other than sld makes the handler return false and is not added to the
			// list.
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 0:
				{
					RelationshipRef item = new RelationshipRef(reader);
					slides.addItem(item);
				}
				break;
				default:
					return false;
			}
			return true;
		}});
	}
	
	public SlideList2()
	{
		initSlides();
	}
	
	private void initSlides()
	{
		slides = new com.belvovio.signature.internal.slides.Collections.Generic.List<com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipRef>();
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		Iterator iterator = slides.iterator();
		try
		{
			while (iterator.hasNext())
			{
				RelationshipRef relationshipRef = (RelationshipRef)iterator.next();
				relationshipRef.write("p", writer, "sld");
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.util2.TypeCheck.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		
		writer.writeEndElement();
	}
	
	/**
	 * Appends a default-constructed reference and returns it for the caller to fill in; it will be
	 * written after every slide already present.
	 */
	public final RelationshipRef addSlide()
	{
		RelationshipRef slide = new RelationshipRef();
		slides.addItem(slide);
		return slide;
	}
	
	public final RelationshipRef[] getSlides()
	{
		// Array order matches the list, so index 0 is the first slide read or added.
		return slides.toArray(new RelationshipRef[0]);
	}
}
