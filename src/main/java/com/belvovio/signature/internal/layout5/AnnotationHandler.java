/*
 * Claims just the annotation element, passing its attributes and the builder to BodyHandler; every
 * other element name returns false, leaving it unhandled by this reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class AnnotationHandler extends CellWidthReader
{
	private static final KeywordTable TAG_NAMES = new KeywordTable("annotation");
	
	AnnotationHandler(XmlBodyReader reader)
	{
		super(reader);
	}
	
	@Override
	protected final boolean handle(String elementName, DocumentBuilderBase builder, CellAttributes attributes) throws Exception
	{
		switch (TAG_NAMES.lookup(elementName))
		{
			case 0: // annotation
				BodyHandler.handle(attributes, builder);
				return true;
			
			default:
				return false;
		}
	}
}
