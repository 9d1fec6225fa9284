package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// 
/// Holds the <b>&lt;ssml:workbookView&gt;</b> child elements.
/// 
public class WorkbookViews extends ElementBase
{
	private List<WorkbookView3> workbookViews;

        private static final KeywordTable childNames = new KeywordTable(new String[] { "workbookView" });

	/// 
	/// Initializes a new instance of the <see cref="WorkbookViews"/> class.
	/// 
	/// <param name="xmlReader">The XML reader.</param>
	public WorkbookViews(XmlReader xmlReader)
	{
		// The list must exist before readChildren runs, because the handler appends to it.
		initWorkbookViews();

		readChildren(xmlReader, new ChildHandler() {
				@Override
				public boolean handle(XmlReader child)
				{
					switch (WorkbookViews.childNames.indexOf(xmlReader.getName()))
					{
						case 0:
							{
								WorkbookView3 workbookView = new WorkbookView3(xmlReader);
								// Views are appended in document order and duplicates are kept;
								// write reproduces that order.
								workbookViews.addItem(workbookView);

								return true;
							}
						
						
						default:
							return false;
					}

				}
			});
	}

	/// 
	/// Initializes a new instance of the <see cref="WorkbookViews"/> class.
	/// 
	public WorkbookViews()
	{
		initWorkbookViews();
	}

	private void initWorkbookViews()
	{
		workbookViews = new List<WorkbookView3>();
	}

	/// 
	/// Writes the element structure.
	/// 
	/// <param name="prefix">The element prefix.</param>
	/// <param name="xmlWriter">The XML writer.</param>
	/// <param name="name">The element name.</param>
	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		// With no views this still writes an empty start and end element pair.
		xmlWriter.writeStartElement(prefix, name, null);

		Iterator<WorkbookView3> enumerator = workbookViews.iterator();
		try
		{
			while (enumerator.hasNext())
			{
				WorkbookView3 item = enumerator.next();

				item.write("ssml", xmlWriter, "workbookView");
			}
		}
		finally
		{
			// Disposal runs in finally, so it happens even if writing an item throws; it applies
			// only to iterators implementing IDisposable.
			if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
				((IDisposable) enumerator).dispose();
		}

		xmlWriter.writeEndElement();
	}
}
