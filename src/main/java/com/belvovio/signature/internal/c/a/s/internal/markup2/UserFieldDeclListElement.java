/*
 * Keeps an ordered list of OdfTableCell entries, one for each "user-field-decl" child. writeTo
 * writes them back inside a wrapper element whose name comes from the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class UserFieldDeclListElement extends ElementBase
{
	private List<OdfTableCell> userFieldDecls;
	private static final KeywordTable userFieldDeclKey = new KeywordTable("user-field-decl");

	public UserFieldDeclListElement(final XmlReader reader)
	{
		this.initUserFields();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Other child names return false and are not stored.
				switch (userFieldDeclKey.indexOf(reader.getLocalName()))
				{

					case 0:
						OdfTableCell cell = new OdfTableCell(reader);
						userFieldDecls.addItem(cell);
						return true;
					default:
						return false;

				}
			}
		});
	}

	public UserFieldDeclListElement()
	{
		this.initUserFields();
	}

	private void initUserFields()
	{
		this.userFieldDecls = new List<OdfTableCell>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// Entries are written in list order with the fixed "text" prefix. The finally block
		// disposes the iterator if it implements IDisposable, even after a failed write.
		Iterator iterator = this.userFieldDecls.iterator();
		try
		{
			while (iterator.hasNext())
				((OdfTableCell)iterator.next()).writeTo("text", writer, "user-field-decl");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		writer.writeEndElement();
	}}
