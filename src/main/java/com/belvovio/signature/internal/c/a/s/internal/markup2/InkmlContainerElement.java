/*
 * Keeps the ink children of one container element as an ordered list of name/value pairs. The name
 * is the child's element name and the value is the object parsed from it. KEYS links reading and
 * writing: the reader maps each recognised local name to a parser class by its index. writeXml
 * looks the stored name up in the same table to pick the cast, and reuses the name as the output
 * element name under the "inkml" prefix. Items can also be added by hand through addItem, or
 * through the live list returned by getItems.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class InkmlContainerElement extends ElementBase
{

	public InkmlContainerElement(final XmlReader reader)
	{
		this.initItems();
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child)
			{
				// Each of the eleven KEYS indexes selects one element class built from the reader.
				// An unrecognised child returns false so readChildren deals with it instead.
				switch (KEYS.indexOf(reader.getLocalName()))
				{
					case 0:
						InkContainer brush = new InkContainer(reader);
						items.addItem(new NamedValue("brush", brush));
						break;

					case 1:
						Trace canvas = new Trace(reader);
						items.addItem(new NamedValue("canvas", canvas));
						break;

					case 2:
						InkContext canvasTransform = new InkContext(reader);
						items.addItem(new NamedValue("canvasTransform", canvasTransform));
						break;

					case 3:
						InkElement context = new InkElement(reader);
						items.addItem(new NamedValue("context", context));
						break;

					case 4:
						InkDeviceElement inkSource = new InkDeviceElement(reader);
						items.addItem(new NamedValue("inkSource", inkSource));
						break;

					case 5:
						SchemaMapping mapping = new SchemaMapping(reader);
						items.addItem(new NamedValue("mapping", mapping));
						break;

					case 6:
						TimedElement timestamp = new TimedElement(reader);
						items.addItem(new NamedValue("timestamp", timestamp));
						break;

					case 7:
						InkTraceTiming trace = new InkTraceTiming(reader);
						items.addItem(new NamedValue("trace", trace));
						break;

					case 8:
						InkChannelsElement traceFormat = new InkChannelsElement(reader);
						items.addItem(new NamedValue("traceFormat", traceFormat));
						break;

					case 9:
						InkElementGroup traceGroup = new InkElementGroup(reader);
						items.addItem(new NamedValue("traceGroup", traceGroup));
						break;

					case 10:
						TraceReference traceView = new TraceReference(reader);
						items.addItem(new NamedValue("traceView", traceView));
						break;

					default:
						return false;
				}
				return true;
			}
		});
	}

	public InkmlContainerElement()
	{
		this.initItems();
	}

	private void initItems()
	{
		this.items = new List<NamedValue>();
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		Iterator iterator = items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue item = (NamedValue) iterator.next();
				// The stored name decides the cast, so an item added through addItem must pair a
				// KEYS name with a value of the matching class, or this throws ClassCastException.
				// A name missing from KEYS matches no case and that item is not written. For
				// example, ("trace", x) hits index 7, so x must be an InkTraceTiming.
				switch (KEYS.indexOf(item.getName()))
				{
					case 0:
						((InkContainer) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 1:
						((Trace) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 2:
						((InkContext) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 3:
						((InkElement) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 4:
						((InkDeviceElement) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 5:
						((SchemaMapping) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 6:
						((TimedElement) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 7:
						((InkTraceTiming) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 8:
						((InkChannelsElement) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 9:
						((InkElementGroup) item.getValue()).writeXml("inkml", writer, item.getName());
						break;

					case 10:
						((TraceReference) item.getValue()).writeXml("inkml", writer, item.getName());
						break;
				}
			}
		}
		finally
		{
			// Disposal sits in finally so it still happens when a child's writeXml throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
		writer.writeEndElement();
	}

	/**
	 * Reading and writing both rely on these positions, so inserting a name shifts every case
	 * label that follows it in both switches.
	 */
	private static final KeywordTable KEYS = new KeywordTable("brush", "canvas", "canvasTransform", "context", "inkSource", "mapping", "timestamp", "trace", "traceFormat", "traceGroup", "traceView");
	private List<NamedValue> items;

	public final void addItem(NamedValue item)
	{
		items.addItem(item);
	}

	public final List<NamedValue> getItems()
	{
		// Returns the backing list itself, so changes made through it show up in later writeXml
		// output.
		return items;
	}
}
