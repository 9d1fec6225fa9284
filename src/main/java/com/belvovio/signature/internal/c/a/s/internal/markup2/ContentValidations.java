/*
 * Collects a list of validation entries from child elements and writes them back in the order
 * read. The reader constructor starts from an empty list and turns each child named
 * "content-validation" into a TableElement3; writeXml wraps them all in one element and writes
 * each under the "table" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ContentValidations extends XmlElementBase
{
	private List<TableElement3> validations;

	private static final KeywordTable attributeNames = new KeywordTable(
		"content-validation");

	public ContentValidations(XmlReader reader)
	{
		resetFields();
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// The lookup uses the outer reader's local name; any other child returns false and
				// is left to readChildren.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					case 0:
						TableElement3 tableElement3 = new TableElement3(reader);
						ContentValidations.this.validations.addItem(tableElement3);
						return true;
				}
				return false;
			}
		});
	}

	public ContentValidations()
	{
		resetFields();
	}

	private void resetFields()
	{
		validations = new List<TableElement3>();
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		Iterator iterator = validations.iterator();
		try
		{
			while (iterator.hasNext())
				((TableElement3) iterator.next()).writeXml("table", writer, "content-validation");
		}
		finally
		{
			// The iterator is disposed only if it implements IDisposable, and the finally block
			// does so even when writing an entry throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		writer.writeEndElement();
	}
}
