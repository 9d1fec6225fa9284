/*
 * Collects sequence-decl children in document order into a list and writes them back under the
 * "text" prefix inside a wrapper element. Other child names return false from the handler and are
 * not stored.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * 
 *             Sequence Declaration Collection
 *         
 */

public class SequenceDeclarations extends ElementBase
{
	/**
	 * Created by initFields in both constructors, so the list is never null when writing.
	 */
	private List<ChapterNumbering> declarations;

	public SequenceDeclarations(XmlReader reader)
	{
		initFields();
		parseChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader)
			{
				switch (NAMES.indexOf(reader.getLocalName()))
				{
					case 0: /* sequence-decl */
						ChapterNumbering declaration = new ChapterNumbering(reader);
						declarations.addItem(declaration);
						return true;
				}

				return false;
			}
		});
	}

	private void initFields()
	{
		declarations = new List<ChapterNumbering>();
	}

	public SequenceDeclarations()
	{
		initFields();
	}

	@Override
	public void writeElement(String ns, XmlWriter w, String name)
	{
		w.writeStartElement(ns, name, null);
		// Declarations are written in list order. The finally block disposes the iterator if it
		// implements IDisposable, even after a failed write.
		Iterator<ChapterNumbering> iterator = declarations.iterator();
		try
		{
			while (iterator.hasNext())
				iterator.next().writeXml("text", w, "sequence-decl");
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		w.writeEndElement();
	}

	private static final KeywordTable NAMES = new KeywordTable("sequence-decl");
}
