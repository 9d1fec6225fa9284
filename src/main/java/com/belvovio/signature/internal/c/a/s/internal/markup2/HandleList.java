/*
 * Collects h child elements as PlotAreaOptions objects and writes them back inside a wrapper
 * element. resetFields creates the list in both constructors. Items come from XML children or from
 * addHandle, and they are written in insertion order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class HandleList extends XmlElementBase
{
	private List<PlotAreaOptions> handles;

	private static final KeywordTable handleKey = new KeywordTable("h");

	public HandleList(XmlReader reader)
	{
		resetFields();
		final XmlReader reader_final = reader;
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader__)
			{
				// Any child other than h returns false and is not stored.
				switch (handleKey.indexOf(reader_final.getLocalName()))
				{
					case 0: /* h */
						{
							PlotAreaOptions handle = new PlotAreaOptions(reader_final);
							handles.addItem(handle);
							return true;
						}
					default:
						return false;
				}
			}
		});
	}

	public HandleList()
	{
		resetFields();
	}

	private void resetFields()
	{
		handles = new List<PlotAreaOptions>();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		writer.writeStartElement(prefix, ln, null);
		Iterator<PlotAreaOptions> handle = handles.iterator();
		try
		{
			while (handle.hasNext())
			{
				PlotAreaOptions handle_item = (PlotAreaOptions)handle.next();
				// Handles go out as v:h elements, whatever prefix the wrapper itself uses.
				handle_item.writeContent("v", writer, "h");
			}
		}
		finally
		{
			// Disposes the iterator only if it is IDisposable, including after a failed write.
			if (TypeHelper.isInstance(handle, IDisposable.class))
				((IDisposable)handle).dispose();
		}

		writer.writeEndElement();
	}

	/**
	 * Appends a new, empty handle and returns it for the caller to configure; it is written after
	 * all earlier handles.
	 */
	public final PlotAreaOptions addHandle()
	{
		PlotAreaOptions h = new PlotAreaOptions();
		handles.addItem(h);
		return h;
	}
}
