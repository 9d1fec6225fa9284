/*
 * Keeps an ordered list of Transform child elements as AlgorithmReference objects and writes them
 * back inside a wrapper element. resetFields in each constructor creates the list. Items then come
 * from XML children or from addTransform, and they are written in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TransformList extends XmlElementBase
{
	private List<AlgorithmReference> transforms;

	private static final KeywordTable transformKey = new KeywordTable("Transform");

	public TransformList(XmlReader reader)
	{
		resetFields();
		final XmlReader reader_final = reader;
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				// Only the local name Transform is stored; any other child returns false.
				switch (transformKey.indexOf(reader_final.getLocalName()))
				{
					case 0: /* Transform */
						{
							AlgorithmReference transform = new AlgorithmReference(reader_final);
							transforms.addItem(transform);
							return true;
						}
					default:
						return false;
				}
			}
		});
	}

	public TransformList()
	{
		resetFields();
	}

	private void resetFields()
	{
		transforms = new List<AlgorithmReference>();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		writer.writeStartElement(prefix, ln, null);
		Iterator<AlgorithmReference> transform = transforms.iterator();
		try
		{
			while (transform.hasNext())
			{
				AlgorithmReference transform_item = (AlgorithmReference)transform.next();
				// Transform items are written with an empty prefix, unlike the wrapper, which uses
				// the prefix argument.
				transform_item.writeContent("", writer, "Transform");
			}
		}
		finally
		{
			// Disposes the iterator only when it implements IDisposable, even if a write throws.
			if (TypeHelper.isInstance(transform, IDisposable.class))
				((IDisposable)transform).dispose();
		}

		writer.writeEndElement();
	}

	public final AlgorithmReference addTransform()
	{
		// The new reference is empty; the caller fills it after it is already in the list.
		AlgorithmReference a = new AlgorithmReference();
		transforms.addItem(a);
		return a;
	}

	public final AlgorithmReference[] getTransforms()
	{
		return transforms.toArray(new AlgorithmReference[0]);
	}
}
