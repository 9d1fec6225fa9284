/*
 * Keeps an ordered list of LabelRotation entries read from cxn children and writes them back as
 * a:cxn elements inside the container element. Parsing, addConnection and writeTo all share the
 * one list created by initConnections. Both constructors call initConnections first, so the list
 * is never null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ConnectionCollection extends ElementBase
	{
		private List<LabelRotation> connections;
		public ConnectionCollection(XmlReader reader)
		{
			initConnections();
			readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader childReader)
				{
					// Children are matched by local name, so a cxn child is accepted whatever
					// prefix it carries; any other child is declined by returning false.
					switch (ATTRIBUTES.indexOf(reader.getLocalName()))
					{
						case 0:
							LabelRotation rotation = new LabelRotation(reader);
							connections.addItem(rotation);
							return true;
						default:
							return false;
					}
				}
			});
		}
		public ConnectionCollection()
		{
			initConnections();
		}
		private void initConnections()
		{
			connections = new List<LabelRotation>();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			{
				Iterator iterator = connections.iterator();
				try
				{
					while (iterator.hasNext())
					{
						LabelRotation rotation = (LabelRotation)iterator.next();
						// Entries are written with the a prefix and the cxn name regardless of the
						// arguments passed to writeTo.
						rotation.writeTo("a", writer, "cxn");
					}
				}
				finally
				{
					// The iterator is disposed only when it implements IDisposable, and the
					// finally block makes this happen even if writing an entry throws.
					if (TypeHelper.isInstance(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
			}
			writer.writeEndElement();
		}
		public final LabelRotation addConnection()
		{
			LabelRotation rotation = new LabelRotation();
			connections.addItem(rotation);
			return rotation;
		}
		public final LabelRotation[] getConnections()
		{
			return connections.toArray(new LabelRotation[0]);
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("cxn");
	}
